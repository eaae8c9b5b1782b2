/*
 * Lets a tester send sample drama-home log events through the SDK factory, with one button for
 * each event type. The buttons are wired only after the SDK has started. onCreate checks the
 * current start state and also listens on the Bus for a later successful DPStartEvent. The
 * isInited flag in init keeps these two paths from wiring the views twice, and the listener is
 * removed in onDestroy.
 */
package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.DPSdk
import com.alralin.R
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.BusEvent
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

class DramaApiLogActivity : AppCompatActivity() {
    /**
     * Stays true after the first init, so a start event that arrives after the direct check in
     * onCreate does not rebind the buttons.
     */
    private var isInited = false

    private val startListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent) {
            if (event is DPStartEvent) {
                if (event.isSuccess) {
                    init()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_api_log)

        // The listener is registered before the start check, so a start that finishes after the
        // check is still caught.
        Bus.getInstance().addListener(startListener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(startListener)
    }

    private fun init() {
        if (isInited) return
        initView()
        isInited = true
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_log_drama_home_activate).setOnClickListener {
            DPSdk.factory().uploadDramaHomeLog(DPDramaLog.obtain(DPDramaLog.DramaEvent.APP_ACTIVATE))
        }

        findViewById<Button>(R.id.btn_log_drama_home_item_show).setOnClickListener {
            DPSdk.factory().uploadDramaHomeLog(DPDramaLog.obtain(DPDramaLog.DramaEvent.CLIENT_SHOW).apply {
                // Only the item-show event carries a drama, here one with id 1; the other events
                // are sent with nothing attached.
                drama = DPDrama().apply {
                    id = 1L
                }
            })
        }
        findViewById<Button>(R.id.btn_log_drama_home_enter).setOnClickListener {
            DPSdk.factory().uploadDramaHomeLog(DPDramaLog.obtain(DPDramaLog.DramaEvent.ENTER_CATEGORY))
        }
        findViewById<Button>(R.id.btn_log_drama_home_stay).setOnClickListener {
            DPSdk.factory().uploadDramaHomeLog(DPDramaLog.obtain(DPDramaLog.DramaEvent.STAY_CATEGORY))
        }
    }
}
