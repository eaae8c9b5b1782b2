/*
 * Reads manifest meta-data values by key, looking up the app's ApplicationInfo once and caching it
 * for every later call.
 */
package com.alralin.common.utility

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object MetaDataUtils {
    private var applicationInfoCache: ApplicationInfo? = null

    /**
     * 传入指定key获取manifest中metadata中对应的值
     */
    fun getMetaDataInApp(context: Context, key: String): String? {
        // The package of the first context passed in fills the cache. If that lookup fails, the
        // cache stays null and the next call tries again.
        if (applicationInfoCache == null) {
            val packageManager = context.packageManager
            val packageName = context.packageName
            try {
                applicationInfoCache = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return if (applicationInfoCache != null) {
            // A missing key, or a manifest with no meta-data, yields null.
            applicationInfoCache!!.metaData?.get(key)?.toString()
        } else {
            // Reached only when the ApplicationInfo lookup threw.
            null
        }
    }
}
