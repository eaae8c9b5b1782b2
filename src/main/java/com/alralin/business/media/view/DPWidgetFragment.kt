package com.alralin.business.media.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.R
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

/**
 * Shows the DP widget that a subclass creates as a child fragment, creating it at once or when the
 * SDK later reports a successful start; the widget is destroyed with this fragment.
 */
abstract class DPWidgetFragment : Fragment() {
    /**
     * Null until createWidget gives a widget; set once and destroyed in onDestroy.
     */
    private var dpWidget: IDPWidget? = null

    /**
     * One instance, so the removal in onDestroy matches the registration.
     */
    private val startListener = IBusListener { event ->
        if (event is DPStartEvent && event.isSuccess) {
            init()
        }
    }

    /** Returns the widget, or null while the SDK has not started. */
    protected abstract fun createWidget(): IDPWidget?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.media_frag_draw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the start check so a start that finishes later still creates the
        // widget.
        Bus.getInstance().addListener(startListener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        // The bus event and onViewCreated can both call this; while the widget is null a later
        // start event retries.
        if (dpWidget != null) {
            return
        }
        dpWidget = createWidget()?.also {
            // commitAllowingStateLoss: the start event can arrive after the state is saved, where
            // commit would throw.
            childFragmentManager.beginTransaction().replace(R.id.fl_widget, it.fragment).commitAllowingStateLoss()
        }
    }

    /**
     * The listener stays registered until onDestroy, past the view's end.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(startListener)
        dpWidget?.destroy()
    }
}
