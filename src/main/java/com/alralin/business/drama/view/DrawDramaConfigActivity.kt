/*
 * Collects settings for a draw-style drama screen and launches DrawDramaActivity with them. Switch
 * listeners and a bottom dialog write into the activity's fields as the user changes them. The
 * enter button reads those fields and three text inputs at click time, so whatever the controls
 * hold at that moment is what gets passed. Nothing is persisted: the fields start from their
 * initializers each time the activity is created.
 */
package com.alralin.business.drama.view

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.alralin.R

class DrawDramaConfigActivity: AppCompatActivity() {
    /**
     * Starts at 7, the value of the dialog's first option, and is changed only by
     * showBottomDialog, to 7, 3 or 1.
     */
    private var drawChannelType = 7
    /**
     * Set by the mixed switch: 4 when off, 5 when on.
     */
    private var drawContentType = 4
    /**
     * Set by the specific switch: "common" unless it is on.
     */
    private var mode = "common"
    private var isHideInfo: Boolean = false  // 信息是否隐藏
    private var isHideEnter: Boolean = false  // 进入短剧按钮是否隐藏
    /**
     * Assigned in onCreate before the channel row can be tapped, which the non-null assertions in
     * showBottomDialog rely on.
     */
    private var mChannelTv: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draw_drama_config_activity)
        mChannelTv = findViewById(R.id.item_btn_tv_channel_text)
        findViewById<View>(R.id.item_btn_channel).setOnClickListener {
            showBottomDialog()
        }

        findViewById<SwitchButton>(R.id.item_btn_info_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            isHideInfo = isChecked
        }

        findViewById<SwitchButton>(R.id.item_btn_enter_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            isHideEnter = isChecked
        }
        findViewById<SwitchButton>(R.id.item_btn_specific_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            mode = if (isChecked)  "specific" else "common"
        }
        findViewById<SwitchButton>(R.id.item_btn_draw_mixed_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            drawContentType = if (isChecked) {
                5
            } else {
                4
            }
        }

        findViewById<View>(R.id.btn_enter_mixed).setOnClickListener {
            // Unparsable input falls back to the defaults below
            val dramaFree: Int = try {
                // Empty or non-numeric text makes toInt throw, so an empty free field gives 1 here
                // while the other two fields give -1.
                findViewById<EditText>(R.id.et_drama_free).text.toString().toInt()
            } catch (e: Exception) {
                1
            }
            val dramaDetailFree: Int = try {
                findViewById<EditText>(R.id.et_drama_detail_free).text.toString().toInt()
            } catch (e: Exception) {
                -1
            }
            val topId : Int = try {
                findViewById<EditText>(R.id.et_drama_top_id).text.toString().toInt()
            } catch (e: Exception) {
                -1
            }
            // Argument order must match the start signature: channel, content, mode, two hide
            // flags, then the two free counts and the top id.
            DrawDramaActivity.start(this,drawChannelType,drawContentType,mode,isHideInfo,isHideEnter,dramaFree,dramaDetailFree,topId)
        }

    }

    /**
     * A new dialog is inflated on every tap of the channel row. Each of its three rows dismisses
     * it, sets drawChannelType and updates the channel label.
     */
    private fun showBottomDialog() {
        val dialog = Dialog(this, R.style.media_BottomDialog)
        val contentView = View.inflate(this, R.layout.dialog_bottom, null)
        dialog.setContentView(contentView)
        val window = dialog.getWindow()!!
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Showing before the listeners are attached is harmless, because they are set in this same
        // main-thread call before any tap is handled.
        dialog.show()
        dialog.findViewById<View>(R.id.tv_all_with_theater).setOnClickListener(View.OnClickListener { v ->
            dialog.dismiss()
            drawChannelType = 7
            mChannelTv!!.text = "推荐+关注+剧场"
        })

        dialog.findViewById<View>(R.id.tv_all).setOnClickListener(View.OnClickListener { v ->
            dialog.dismiss()
            drawChannelType = 3
            mChannelTv!!.text = "推荐+关注"
        })

        dialog.findViewById<View>(R.id.tv_recommend).setOnClickListener(View.OnClickListener { v ->
            dialog.dismiss()
            drawChannelType = 1
            mChannelTv!!.text = "推荐"
        })
    }
}
