/*
 * Offers two buttons that call the drama SDK's factory, one to fetch watch history and one to
 * clear it. Both results are only written to the log.
 */
package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.R

class DramaHistoryActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DramaHistoryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_history)
        findViewById<Button>(R.id.btn_get_drama_history).setOnClickListener {
            // Fetching runs only once the SDK reports a successful start, and a tap before then
            // does nothing. The clear button has no such check.
            if (DPSdk.isStartSuccess()) {
                DPSdk.factory()
                    .getDramaHistory(0, 0, object : IDPWidgetFactory.DramaCallback {
                        // The list is only logged, and nothing on screen changes.
                        override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                            Log.d(TAG, "getDramaHistory success, dramaList = $dataList")
                        }

                        // A failure is only logged, and the button can simply be tapped again.
                        override fun onError(code: Int, msg: String?) {
                            Log.e(
                                TAG,
                                "clearDramaHistory error code = $code, msg = $msg"
                            )
                        }

                    })
            }
        }
        findViewById<Button>(R.id.btn_clear_drama_history).setOnClickListener {
            DPSdk.factory()
                .clearDramaHistory(object : IDPWidgetFactory.DramaCallback {
                    // The callback type is shared with the fetch, and the list and map are not
                    // used here.
                    override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                        Log.d(TAG, "clearDramaHistory success")
                    }

                    override fun onError(code: Int, msg: String?) {
                        Log.e(
                            TAG,
                            "clearDramaHistory error code = $code, msg = $msg"
                        )
                    }

                })
        }
    }

}
