/*
 * Gives DPWidgetFragment a news tabs widget built from default params; the base class handles
 * timing and teardown.
 */
package com.alralin.business.media.view

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPWidget

/**
 * The DP news tabs widget.
 */
class NewsFragment : DPWidgetFragment() {
    override fun createWidget(): IDPWidget? = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain())
}
