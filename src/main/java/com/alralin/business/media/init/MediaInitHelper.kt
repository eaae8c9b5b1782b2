/*
 * Configures and starts the content SDK at application startup and records whether the start
 * succeeded. The mutable fields disableABTest, newUser and aliveSec are read into the config
 * builder, so they must be set before init to take effect. The font size comes from a private
 * preference. Start completes asynchronously: the listener stores the result in isDPStarted and
 * sends a DPStartEvent on the app bus, so callers can wait for that event instead of checking
 * right after init.
 */
package com.alralin.business.media.init

import android.app.Application
import android.content.Context
import android.util.Log

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.event.DPStartEvent

object MediaInitHelper {
    const val TAG = "MediaInitHelper"

    var isDPStarted: Boolean = false

    @JvmField
    var isTeenMode = false
    var disableABTest = false
    var newUser = false
    var aliveSec = 0

    /**
     * Catches any exception from configuration or start and logs it instead of letting it crash
     * startup; in that case isDPStarted stays false.
     */
    fun init(application: Application) {
        try {
            initDp(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDp(application: Application) {
        // A missing key yields false, which selects FONT_NORMAL below.
        val isXLText = application.getSharedPreferences("sp_dpsdk", Context.MODE_PRIVATE)
            ?.getBoolean("sp_key_xl_font", false) ?: false

        val builder = DPSdkConfig.Builder()
            .debug(true)
            .disableABTest(disableABTest)
            .newUser(newUser)
            .aliveSeconds(aliveSec)
            .fontStyle(
                if (isXLText) {
                    DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                } else {
                    DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL
                }
            )

        // Luck features are disabled, but the config still carries the application reference.
        val luckConfig = DPSdkConfig.LuckConfig()
            .application(application)
            .enableLuck(false)
        builder.luckConfig(luckConfig)
        val config = builder.build()
        // Keeps the SDK's default privacy settings
        config.privacyController = object : IDPPrivacyController() {}
        // The privacy controller is attached before init so the SDK receives it, and init runs
        // before start.
        DPSdk.init(application, "SDK_Setting_5175152.json", config)
        DPSdk.start(object : DPSdk.StartListener {
            override fun onStartComplete(isSuccess: Boolean, msg: String?) {
                // Set from the SDK callback, so a failed start leaves it false.
                isDPStarted = isSuccess
                Log.e(TAG, "start result=$isSuccess, msg=$msg")
                Bus.getInstance().sendEvent(DPStartEvent(isSuccess))
            }
        })

    }

}
