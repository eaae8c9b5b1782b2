/*
 * Reads keys from properties files in assets, loading and parsing each path once and then serving
 * lookups from a map keyed by that path.
 */
package com.alralin.common.utility

import android.content.Context

import java.util.HashMap
import java.util.Properties

object PropertiesUtils {
    private val mPropertiesMap = HashMap<String, Properties>()

    fun getProperty(context: Context, assetsPath: String, key: String): String? {
        val value: Properties? = mPropertiesMap[assetsPath]
        if (value != null) {
            return value.getProperty(key);
        }
        val properties = Properties()
        try {
            context.assets.open(assetsPath).use { properties.load(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even when loading failed, so a missing asset stays empty and its keys return null
        // without being read again.
        mPropertiesMap[assetsPath] = properties

        return properties.getProperty(key)
    }
}
