/*
 * Renders a map as comma-joined key:value pairs, so {a=1, b=2} becomes "a:1,b:2". An empty map
 * gives "" because of maxOf, and a null map also gives "".
 */
package com.alralin.common.utility

private val sb = StringBuilder()
fun Map<String, Any>?.flatten(): String {
    return if (this != null) {
        sb.setLength(0)
        for (entry in entries) {
            sb.append(entry.key).append(":").append(entry.value ?: "null").append(",")
        }
        // drop the trailing comma
        sb.substring(0, maxOf(sb.length - 1, 0))
    } else {
        ""
    }
}
