/*
 * Declares the live feature's entry points: two optional Fragments, an activity launcher and an
 * untyped config.
 */
package com.alralin.service_api.live

import android.content.Context
import android.support.v4.app.Fragment

interface ILiveService {
    fun getLivePreviewFragment(): Fragment?

    fun getLiveCardFragment(): Fragment?

    fun startLiveActivity(context: Context)

    fun getLiveConfig(): Any?
}
