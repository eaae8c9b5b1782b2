package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.R
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

/**
 * The 推荐 tab: the SDK's recommended dramas in a list, requested at once or when the SDK later
 * reports a successful start. A row opens the player (ListDramaAdapter).
 */
class DramaTabFragment : Fragment() {
    companion object {
        private const val TAG = "DramaTabFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.drama_tab_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the start check so a start that finishes later still loads the list.
        Bus.getInstance().addListener(startListener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed with the view, since init reads the view.
        Bus.getInstance().removeListener(startListener)
    }

    private fun init() {
        // Without a view there is nothing to fill, so the call is dropped.
        val listView = view?.findViewById<ListView>(R.id.lv_drama) ?: return
        // The bus event and onViewCreated can both call this; a list already shown is kept.
        if (listView.adapter != null) {
            return
        }
        // One request is made per view; the adapter, not a flag, marks it as done.
        DPSdk.factory().requestAllDramaByRecommend(1, 20, object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                // A null list shows as an empty list, which still sets the adapter and stops later
                // requests.
                listView.adapter = ListDramaAdapter(listView.context, dataList ?: emptyList())
            }

            override fun onError(code: Int, msg: String?) {
                // A failure only logs; the adapter stays null, so a later start event requests
                // again.
                Log.e(TAG, "request recommend failed, code = $code, msg = $msg")
            }
        })
    }

    /**
     * One listener instance for the fragment's life, so removeListener matches the one added.
     */
    private val startListener = IBusListener { event ->
        if (event is DPStartEvent && event.isSuccess) {
            init()
        }
    }
}
