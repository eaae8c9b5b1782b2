/*
 * Builds the all-in-one main screen. It inflates a layout that holds a media entry button, then
 * adds two entry rows built in code, for drama and for quiz. Below those it adds one selectable
 * text line per SDK version and one line for the AppLog device id. The two code-built rows go into
 * a LinearLayout looked up on the host activity, while the text lines go into the fragment's own
 * root view. The fragment must therefore be attached when onViewCreated runs, as the !! on
 * activity and context require.
 */
package com.alralin.business.main

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.alralin.R
import com.alralin.business.drama.DramaServiceImpl
import com.alralin.business.media.MediaServiceImpl
import com.alralin.common.ui.widget.ItemButton
import com.alralin.common.utility.SdkVersionUtils
import com.alralin.common.utility.UIUtil

class AllInOneFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the XML root's layout params are not resolved against
        // container.
        return LayoutInflater.from(context).inflate(R.layout.main_fragment_all_in_one, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<ItemButton>(R.id.btn_media).setOnClickListener{
            MediaServiceImpl.instance.openVideoActivity(context!!)
        }

        // Built in code with the right arrow shown, the right text hidden and a black left label;
        // a tap starts the drama screen.
        val itemButton = ItemButton(activity)
        itemButton.setShowRightIcon(true)
        itemButton.setShowRightText(false)
        itemButton.setLeftText("短剧")
        itemButton.setLeftTextColor(Color.parseColor("#FF000000"))
        itemButton.setOnClickListener{
            DramaServiceImpl.instance.startDramaActivity(context!!)
        }
        // Looked up on the host activity with an id from another R class, not on this fragment's
        // view.
        val layout = activity!!.findViewById<LinearLayout>(uni.A18F86D.taoyouji.R.id.ui_ll_root)
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts 5dp top and bottom margins to pixels to space the stacked rows.
        lp.setMargins(0, UIUtil.dp2px(5f), 0, UIUtil.dp2px(5f))
        layout.addView(itemButton,lp)

        //答题
        val itemButton2 = ItemButton(activity)
        itemButton2.setShowRightIcon(true)
        itemButton2.setShowRightText(false)
        itemButton2.setLeftText("答题")
        itemButton2.setLeftTextColor(Color.parseColor("#FF000000"))
        itemButton2.setOnClickListener{
            MediaServiceImpl.instance.openQuizVideoActivity(context!!)
        }
        val layout2 = activity!!.findViewById<LinearLayout>(uni.A18F86D.taoyouji.R.id.ui_ll_root)
        val lp2 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp2.setMargins(0, UIUtil.dp2px(5f), 0, UIUtil.dp2px(5f))
        layout2.addView(itemButton2,lp2)

        // Each entry is a pair and is shown as "first:second".
        val versionList = SdkVersionUtils.inst(context).allSdkVersions
        for (version in versionList) {
            val textView = createTextView()
            textView.first.text = version.first +":"+version.second
            getView()!!.findViewById<LinearLayout>(R.id.ui_ll_root).addView(textView.first,textView.second)
        }

        val textView = createTextView()
        // Added after all the version lines, so it comes last.
        textView.first.text = "tob_did:"+ AppLog.getDid()
        getView()!!.findViewById<LinearLayout>(R.id.ui_ll_root).addView(textView.first,textView.second)


    }

    /**
     * Returns the view together with its params so callers add both at once. The text is centered
     * and selectable so the values can be copied.
     */
    private fun createTextView(): Pair<TextView,LinearLayout.LayoutParams> {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextIsSelectable(true)
        val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        return Pair(textView,lp)
    }

}
