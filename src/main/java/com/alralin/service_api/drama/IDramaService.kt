/*
 * Declares the drama feature's entry points: an optional tab Fragment and an activity launcher.
 */
package com.alralin.service_api.drama

import android.content.Context
import android.support.v4.app.Fragment

interface IDramaService {
    fun getDramaTabFragment(): Fragment?

    fun startDramaActivity(context: Context)
}
