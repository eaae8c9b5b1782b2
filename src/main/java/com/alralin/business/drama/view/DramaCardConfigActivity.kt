/*
 * Collects settings for a drama card and opens DramaCardActivity with them. Each switch listener
 * writes one field and updates the switch's label. The spinner listener writes the click event.
 * The enter button reads every field at the moment it is tapped. No field is read or written
 * anywhere else, so the values passed on are whatever the user last chose, or the field defaults
 * if a control was never touched.
 */
package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton
import com.alralin.R

class DramaCardConfigActivity : AppCompatActivity() {


    /**
     * Raw text for the card's view size, parsed only when the enter button is tapped.
     */
    private lateinit var viewSizeEditor: EditText
    /**
     * Stored as the inverse of the speaker switch: checked means the button is visible, so checked
     * gives false here.
     */
    private var hideSoundButton: Boolean = false
    private var hideReplayButton: Boolean = false
    /**
     * Unlike the two hide fields, this one follows the switch directly: checked gives true.
     */
    private var isMuteDefault: Boolean = true
    private var isLooping: Boolean = false
    private var isAutoPlay: Boolean = true
    /**
     * Set only by the spinner below; it starts as NONE, matching spinner position 0.
     */
    private var clickEvent: DramaCardActivity.ClickEvent = DramaCardActivity.ClickEvent.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_card_config_activity)
        viewSizeEditor = findViewById(R.id.item_et_view_width)

        val btnHideSpeaker = findViewById<SwitchButton>(R.id.item_btn_hide_speaker)
        // The second lambda argument is the checked state, named for what it means here: a checked
        // switch shows the sound button.
        btnHideSpeaker.setOnCheckedChangeListener { _, isVisible ->
            hideSoundButton = !isVisible
            val hideSoundTv = findViewById<TextView>(R.id.item_tv_hide_speaker)
            hideSoundTv.text = if (isVisible) "显示" else "隐藏"
        }
        // Runs after the listener is attached, so any state change this assignment makes also goes
        // through the listener and updates the label. With the default false, the switch is set
        // checked.
        btnHideSpeaker.isChecked = !hideSoundButton
        val btnHideReplay = findViewById<SwitchButton>(R.id.item_btn_hide_replay)
        btnHideReplay.setOnCheckedChangeListener { _, isVisible ->
            hideReplayButton = !isVisible
            val tv = findViewById<TextView>(R.id.item_tv_hide_replay)
            tv.text = if (isVisible) "显示" else "隐藏"
        }

        // As with the speaker switch, false here gives a checked switch.
        btnHideReplay.isChecked = !hideReplayButton

        val btnCloseDefaultMute = findViewById<SwitchButton>(R.id.item_btn_close_default_mute)
        btnCloseDefaultMute.setOnCheckedChangeListener { _, isChecked ->
            isMuteDefault = isChecked
            val tv = findViewById<TextView>(R.id.item_tv_close_default_mute)
            tv.text = if (isChecked) "开启" else "关闭"
        }
        // With the default true, this starts checked, meaning mute is on by default.
        btnCloseDefaultMute.isChecked = isMuteDefault

        val btnOpenLooping = findViewById<SwitchButton>(R.id.item_btn_open_looping)
        btnOpenLooping.setOnCheckedChangeListener { _, isChecked ->
            isLooping = isChecked
            val tv = findViewById<TextView>(R.id.item_tv_open_looping)
            tv.text = if (isChecked) "开启" else "关闭"
        }
        // Looping starts off, so this switch starts unchecked.
        btnOpenLooping.isChecked = isLooping

        val btnCloseAutoPlay = findViewById<SwitchButton>(R.id.item_btn_close_auto_play)
        btnCloseAutoPlay.setOnCheckedChangeListener { _, isChecked ->
            isAutoPlay = isChecked
            val tv = findViewById<TextView>(R.id.item_tv_close_auto_play)
            tv.text = if (isChecked) "开启" else "关闭"
        }
        // Auto play starts on, so this switch starts checked.
        btnCloseAutoPlay.isChecked = isAutoPlay

        val clickEventSpinner = findViewById<Spinner>(R.id.item_sp_click_event)

        //2.定义一个ArrayAdapter适配器，ArrayAdapter<CharSequence>这个中的泛型需要和后面的资源文件 R.array.drama_click_event_planets_array里面的类型相同
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.drama_click_event_planets_array,
            R.layout.drama_spinner_item
        )
        //3.为Spinner设置下拉的显示布局
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //4.将适配器与下拉列表进行绑定
        clickEventSpinner.setAdapter(adapter)
        //5.调用setOnItemSelectedListener(OnItemSelectedListener listener)方法设置监听事件
        clickEventSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions follow the order of the string array: 0 is NONE, 1 is PLAY_CONTROL, 2
                // is ENTER. Any other position keeps the previous value, so an array with more
                // than three entries leaves the choice unchanged.
                clickEvent = when (position) {
                    0 -> DramaCardActivity.ClickEvent.NONE
                    1 -> DramaCardActivity.ClickEvent.PLAY_CONTROL
                    2 -> DramaCardActivity.ClickEvent.ENTER
                    else -> clickEvent
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Clearing the selection falls back to the same value as position 0.
                clickEvent = DramaCardActivity.ClickEvent.NONE
            }

        }
        // Every argument is read when the button is tapped, so the latest switch and spinner state
        // is what DramaCardActivity receives.
        findViewById<View>(R.id.btn_enter_drama_card).setOnClickListener {
            // Every character outside 0-9 is stripped, so "12px" becomes 12; blank input, or a
            // value above Int range, falls back to 100.
            DramaCardActivity.start(
                this,
                viewSizeEditor.text.toString().replace("[^0-9]".toRegex(), "")
                    .toIntOrNull() ?: 100,
                hideSoundButton,
                hideReplayButton, isMuteDefault, isLooping, isAutoPlay, clickEvent
            )
        }
    }

}
