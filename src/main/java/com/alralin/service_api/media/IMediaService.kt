/*
 * Declares the media feature's contract: an optional draw Fragment, init with the Application, DP
 * status checks, and five launchers that each open an activity from a given Context.
 */
package com.alralin.service_api.media

import android.app.Application
import android.content.Context
import android.support.v4.app.Fragment

interface IMediaService {
    fun getDrawFragment(): Fragment?

    fun init(application: Application)

    fun isDPInited(): Boolean

    fun hasDpSDK(): Boolean

    fun openVideoActivity(context: Context)

    fun openNewsActivity(context: Context)

    fun openQuizVideoActivity(context: Context)

    fun openMediaAllInOneActivity(context: Context)

    fun openMediaDrawFullScreenActivity(context: Context)
}
