package com.alralin.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alralin.R
import com.alralin.common.utility.UIUtil

/**
 * A clickable row: a left label, then an optional right text and an optional right arrow. The
 * texts can come from the layout (app:leftText, app:rightText) or from the setters. The context
 * is nullable so callers can pass a fragment's activity as it is.
 */
class ItemButton @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The three children are built in code and added in order: label, right text, arrow.
     */
    private val leftTv = TextView(context)
    private val rightTv = TextView(context)
    private val rightIcon = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        // 12 dp on every side; at density 2.0 that is 24 px.
        val padding = UIUtil.dp2px(12)
        setPadding(padding, padding, padding, padding)
        leftTv.textSize = 16f
        // The arrow is a text glyph, so it sizes with textSize, here 20 sp.
        rightIcon.text = "›"
        rightIcon.textSize = 20f
        rightIcon.setPadding(UIUtil.dp2px(8), 0, 0, 0)
        // Width 0 with weight 1 gives the label all space the right views leave.
        addView(leftTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightTv)
        addView(rightIcon)

        // this.context is the view's own context; the constructor parameter may be null.
        val a = this.context.obtainStyledAttributes(attrs, R.styleable.ItemButton)
        // An attribute not set in the layout reads null, leaving the text empty.
        leftTv.text = a.getString(R.styleable.ItemButton_leftText)
        rightTv.text = a.getString(R.styleable.ItemButton_rightText)
        // The typed array is not touched after recycle.
        a.recycle()
    }

    fun setLeftText(text: String) {
        leftTv.text = text
    }

    fun setLeftTextColor(color: Int) {
        leftTv.setTextColor(color)
    }

    fun setShowRightIcon(show: Boolean) {
        rightIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowRightText(show: Boolean) {
        rightTv.visibility = if (show) View.VISIBLE else View.GONE
    }
}
