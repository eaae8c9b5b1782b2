/*
 * Hosts two drama cards loaded from the SDK, each in its own container. The first card is
 * configured from the Intent extras set by start(), and the second uses default params. Loading
 * waits for the SDK to start, either directly in onCreate or through a successful DPStartEvent on
 * the Bus, and isInited prevents a second load. Loaded elements are kept by drama id. Taps on the
 * first card look it up there, onPause reports the visible time to each loaded element, and
 * onDestroy destroys them.
 */
package com.alralin.business.drama.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.ViewGroup

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaCardParams
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaCardListener
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.R
import com.alralin.common.utility.UIUtil
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.BusEvent
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

class DramaCardActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "DramaCardActivity"

        private const val VIEW_WIDTH = "view_width"
        private const val HIDE_SPEAKER = "hide_speaker"
        private const val HIDE_REPLAYER = "hide_replayer"
        private const val IS_MUTE_DEFAULT = "is_mute_default"
        private const val IS_LOOPING = "is_looping"
        private const val IS_AUTO_PLAY = "is_auto_play"
        private const val CLICK_MODE = "click_mode"

        private const val DRAMA_ID_1 = 40
        private const val DRAMA_ID_2 = 41

        /**
         * Height-to-width ratio of a portrait card: a width of 100 dp gives a height of about
         * 177.8 dp.
         */
        private const val SIZE_SCALE = 16f / 9

        /**
         * Packs every card option into extras under the keys above, and initView reads them back.
         * ClickEvent is an enum and therefore Serializable, so it is stored as a Serializable
         * extra and later read with getSerializableExtra.
         */
        fun start(activity: Activity, viewWidth: Int, hideSpeaker: Boolean,
                  hideReplayer: Boolean, isMuteDefault: Boolean, isLooping: Boolean,
                  isAutoPlay: Boolean, clickEvent: ClickEvent) {
            val intent = Intent(activity, DramaCardActivity::class.java)
            intent.putExtra(VIEW_WIDTH, viewWidth)
            intent.putExtra(HIDE_SPEAKER, hideSpeaker)
            intent.putExtra(HIDE_REPLAYER, hideReplayer)
            intent.putExtra(IS_MUTE_DEFAULT, isMuteDefault)
            intent.putExtra(IS_LOOPING, isLooping)
            intent.putExtra(IS_AUTO_PLAY, isAutoPlay)
            intent.putExtra(CLICK_MODE, clickEvent)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    enum class ClickEvent {
        ENTER,          // 进入剧场
        PLAY_CONTROL,   // 暂停/播放切换
        NONE
    }

    private var isInited = false
    /**
     * Set in onResume and read in onPause to measure how long the screen was visible.
     */
    private var lastShowTime: Long = 0

    /**
     * Width in dp of the first card; it stays 100 when no width extra is given.
     */
    private var layout1Width = 100

    private lateinit var layout1: ViewGroup
    private lateinit var layout2: ViewGroup

    /**
     * Insertion-ordered map from drama id to loaded card element. An id appears only after its
     * load succeeds, so taps and show reports made earlier find nothing.
     */
    private val elementMap = linkedMapOf<Int, IDPElement>()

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
        setContentView(R.layout.drama_card_activity)

        Bus.getInstance().addListener(startListener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    private fun init() {
        if (isInited) return
        initView()
        isInited = true
    }

    private fun initView() {
        layout1 = findViewById(R.id.fl_container1)
        layout2 = findViewById(R.id.fl_container2)

        val params1 = DPWidgetDramaCardParams.obtain()
        intent?.let { dataIntent ->
            layout1Width = dataIntent.getIntExtra(VIEW_WIDTH, 100)
            params1.width(layout1Width)
            params1.hideSoundButton(dataIntent.getBooleanExtra(HIDE_SPEAKER, false))
            params1.hideReplayButton(dataIntent.getBooleanExtra(HIDE_REPLAYER, false))
            params1.muteDefault(dataIntent.getBooleanExtra(IS_MUTE_DEFAULT, true))
            params1.looping(dataIntent.getBooleanExtra(IS_LOOPING, false))
            params1.autoPlay(dataIntent.getBooleanExtra(IS_AUTO_PLAY, true))
            params1.clickListener(object : DPWidgetDramaCardParams.ICardClickListener {
                override fun onClick() {
                    // A tap before the first card has loaded finds no element and does nothing.
                    // The click mode is read at tap time and cast to a non-null ClickEvent, so the
                    // extra must be present, as start() always puts it.
                    elementMap[DRAMA_ID_1]?.let { element ->
                        when (dataIntent.getSerializableExtra(CLICK_MODE) as ClickEvent) {
                            ClickEvent.ENTER -> enterDramaDetail(element)
                            ClickEvent.PLAY_CONTROL -> toggleCardPlayState(element)
                            ClickEvent.NONE -> {}
                        }
                    }
                }
            })
        }

        // This listener passes each playback and request callback to the base class and then only
        // logs it; it is attached to the first card only.
        params1.listener(object : IDPDramaCardListener() {
            override fun onDPVideoPlay(data: MutableMap<String, Any>?) {
                super.onDPVideoPlay(data)
                Log.d(TAG, "onDPVideoPlay:${data?.toString()}")
            }

            override fun onDPVideoPause(data: MutableMap<String, Any>?) {
                super.onDPVideoPause(data)
                Log.d(TAG, "onDPVideoPause:${data?.toString()}")
            }

            override fun onDPVideoContinue(data: MutableMap<String, Any>?) {
                super.onDPVideoContinue(data)
                Log.d(TAG, "onDPVideoContinue:${data?.toString()}")
            }

            override fun onDPVideoCompletion(data: MutableMap<String, Any>?) {
                super.onDPVideoCompletion(data)
                Log.d(TAG, "onDPVideoCompletion:${data?.toString()}")
            }

            override fun onDPVideoOver(data: MutableMap<String, Any>?) {
                super.onDPVideoOver(data)
                Log.d(TAG, "onDPVideoOver:${data?.toString()}")
            }

            override fun onDPRequestFail(code: Int, msg: String?, data: MutableMap<String, Any>?) {
                super.onDPRequestFail(code, msg, data)
                Log.d(TAG, "onDPRequestFail:${data?.toString()}")
            }

            override fun onDPRequestSuccess(data: MutableList<MutableMap<String, Any>>?) {
                super.onDPRequestSuccess(data)
                data?.forEach {
                    Log.d(TAG, "onDPRequestSuccess: $it")
                }
            }
        })

        // The second card keeps default params, with no width, listener or click handling set.
        val params2 = DPWidgetDramaCardParams.obtain()
        // dp2px converts to pixels, so a width of 100 gives a container of 100 dp by about 177.8
        // dp, matching the card's portrait shape.
        layout1.layoutParams.width = UIUtil.dp2px(layout1Width)
        layout1.layoutParams.height = UIUtil.dp2px(layout1Width * SIZE_SCALE)

        layout2.layoutParams.width = UIUtil.dp2px(100f)
        // Same 16:9 ratio as SIZE_SCALE, for a width of 100.
        layout2.layoutParams.height = UIUtil.dp2px(100 * SIZE_SCALE)

        // Both loads are asynchronous; each result goes into its own container and into elementMap
        // under its id.
        createCard(params1, DRAMA_ID_1, layout1)
        createCard(params2, DRAMA_ID_2, layout2)
    }

    private fun createCard(params: DPWidgetDramaCardParams, id: Int, layout: ViewGroup) {
        DPSdk.factory().loadDramaCard(params, id, object : IDPWidgetFactory.Callback {
            override fun onError(code: Int, msg: String?) {
                Log.e(TAG, "load drama card failed code = $code, msg = $msg")
            }

            // A non-null element replaces whatever its container holds. It is stored even when it
            // has no view, so it still receives show reports and is destroyed.
            override fun onSuccess(iDPElement: IDPElement?) {
                if (iDPElement != null) {
                    Log.d(TAG, "load drama card success, drama is ${iDPElement.drama}")
                    iDPElement.view?.let { view ->
                        layout.removeAllViews()
                        layout.addView(view)
                    }
                    elementMap.put(id, iDPElement)
                } else {
                    Log.e(TAG, "load drama card return is NULL") // 兜底，出错
                }
            }
        })
    }

    /**
     * The drama and entry source are passed through static fields on DramaPlayActivity rather than
     * the Intent, so they must be set before startActivity. The extras mark the entry as coming
     * from a card and carry the element's gid.
     */
    internal fun enterDramaDetail(element: IDPElement) {
        val intent = Intent(this@DramaCardActivity, DramaPlayActivity::class.java)
        DramaPlayActivity.outerDrama = element.drama
        DramaPlayActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DRAMA_CARD
        intent.putExtra("key_drama_unlock_index", 1)
        intent.putExtra(DramaPlayActivity.IS_FROM_CARD, true)
        intent.putExtra(DramaPlayActivity.FROM_GID, element.gid)
        startActivity(intent)
    }

    /**
     * A null playing state is left unchanged; otherwise a playing card is paused and a paused card
     * is started.
     */
    internal fun toggleCardPlayState(element: IDPElement) {
        element.isPlaying?.let {
            if (it) element.pause() else element.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(startListener)
        // Every element that loaded is destroyed, whether or not its view was attached.
        for ((_, element) in elementMap) {
            element.destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        lastShowTime = System.currentTimeMillis()
    }

    /**
     * Example: if the screen resumes at 10000 ms and pauses at 25000 ms, 15000 ms is reported to
     * each loaded card. A card that finished loading after onResume still receives the full span.
     */
    override fun onPause() {
        super.onPause()
        val currentTime = System.currentTimeMillis()
        val showDuration = currentTime - lastShowTime
        for ((_, element) in elementMap) {
            element.reportShow(showDuration)
        }
    }
}
