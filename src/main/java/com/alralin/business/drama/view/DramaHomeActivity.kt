/*
 * Hosts the SDK's drama home widget as a fragment inside fl_container. The widget is built either
 * in onCreate, if the SDK has already started, or later when a successful DPStartEvent arrives on
 * the bus. The isInited flag makes sure the fragment is inserted at most once. The bus listener is
 * registered in onCreate and removed in onDestroy, so events stop reaching a destroyed activity.
 */
package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams
import com.bytedance.sdk.dp.IDPDramaHomeListener
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.R
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.BusEvent
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

class DramaHomeActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DramaHomeActivity"
    }

    private var dpWidget: IDPWidget? = null
    /**
     * Set only after the fragment transaction is committed, and it is never reset.
     */
    private var isInited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_home_frag_wrapper)
        // Registered before the start check, so a start that finishes after this point still
        // triggers init.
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
        // Guards against a second insertion when a start event comes after init has already run
        // from onCreate.
        if (isInited) {
            return
        }
        initWidget()
        // If the factory returns null, isInited stays false, so a later successful start event
        // retries.
        dpWidget?.apply {
            // Allowing state loss lets the commit go through even if the bus event comes after the
            // activity has saved its state.
            supportFragmentManager.beginTransaction().replace(R.id.fl_container,fragment).commitAllowingStateLoss()
            isInited = true
        }
    }
    private fun initWidget() {
        dpWidget = DPSdk.factory().createDramaHome(
            DPWidgetDramaHomeParams.obtain()
                .listener(object : IDPDramaHomeListener() {
                    override fun onItemClick(drama: DPDrama?, map: MutableMap<String, Any>?) {
                        super.onItemClick(drama, map)
                        // Clicks are logged only when both the drama and its parameters are
                        // present.
                        if(drama != null && map != null){
                            Log.d(
                                TAG,
                                "onItemClick Drama = $drama, CommonParams = $map"
                            )
                        }
                    }
                })
        )
    }


    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    private val startListener : IBusListener =  object : IBusListener{
        override fun onBusEvent(event: BusEvent) {
            // Failed start events are ignored, which leaves the container empty.
            if(event is DPStartEvent && event.isSuccess){
                init()
            }
        }
    }
}
