/*
 * Converts dp to pixels using the system density, and sets text on a nullable view.
 */
package com.alralin.common.utility

import android.content.res.Resources
import android.widget.TextView

object UIUtil {
    /**
     * Adding 0.5 before truncating rounds the result: 5 dp at density 1.5 gives 8 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun setText(textView: TextView?, text: String?) {
        textView?.text = text
    }
}
