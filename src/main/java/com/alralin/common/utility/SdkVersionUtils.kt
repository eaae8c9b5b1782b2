package com.alralin.common.utility

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPSdk

/**
 * Lists the versions of the SDKs this app is built with, as each SDK reports its own.
 */
class SdkVersionUtils private constructor() {
    companion object {
        private val instance = SdkVersionUtils()

        @JvmStatic
        fun inst(context: Context?): SdkVersionUtils = instance
    }

    /**
     * Read anew on each access, dpsdk first, then applog.
     */
    val allSdkVersions: List<Pair<String, String>>
        get() = listOf(Pair("dpsdk", DPSdk.getVersion()), Pair("applog", AppLog.getSdkVersion()))
}
