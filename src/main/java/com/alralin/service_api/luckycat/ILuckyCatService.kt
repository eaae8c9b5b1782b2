/*
 * Declares the luckycat feature's contract: two main-fragment getters, init with an app id and a
 * site id, state checks, activity launchers and TTWebView setup.
 */
package com.alralin.service_api.luckycat

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.v4.app.Fragment

interface ILuckyCatService {
    /**
     * Returns a framework android.app.Fragment, whereas getMainFragment returns a support-library
     * Fragment.
     */
    fun getMainFragmentV11(): android.app.Fragment?

    fun getMainFragment(): Fragment?

    fun init(application: Application, appid: String, siteId: String)

    fun isInited(): Boolean

    fun isDpInited(): Boolean

    fun openLuckycatActivity(activity: Activity)

    fun onDebugActivity(activity: Activity)

    fun getIsBoe(): Boolean

    fun initTTWebView(context: Context, appId: String)

    fun needInitTTWebViewIndependent(context: Context): Boolean
}
