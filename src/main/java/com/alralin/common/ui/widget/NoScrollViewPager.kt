/*
 * A ViewPager whose touch handlers both return false, so it neither intercepts nor consumes touch
 * events and the user cannot swipe between pages; only calls from code change the page.
 */
package com.alralin.common.ui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        //不拦截 viewGroup 的事件分发，此时 viewPager 无法滑动
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        //返回 false，此时  viewPager 无法滑动
        return false
    }
}
