/*
 * Hosts a short-drama feed widget from DPSdk in a single fragment container and opens
 * DramaPlayActivity when the user enters a drama's detail page. Callers launch it through start,
 * which packs the options into Intent extras. onCreate reads them back into fields, then builds
 * the widget at once if the SDK has already started, or later when the Bus delivers a successful
 * DPStartEvent. initDrawWidget turns the fields into a detail config and feed params, wiring in
 * four listener objects that only log SDK callbacks. init adds the widget fragment once,
 * onBackPressed asks the widget before refreshing or closing, and onDestroy releases the widget
 * and the Bus listener.
 */
package com.alralin.business.drama.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDramaDetailEnterDelegate
import com.alralin.R
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.BusEvent
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent

class DrawDramaActivity : AppCompatActivity() {
    private val TAG = "DrawDramaActivity"
    /**
     * Set only after the widget fragment has been committed, so a widget that failed to build lets
     * a later start event try again.
     */
    private var isInited: Boolean = false
    private var dpWidget: IDPWidget? = null
    private var mIsHideInfo: Boolean = false
    private var mIsHideEnter: Boolean = false
    /**
     * The defaults here match the defaults used in onCreate, so a missing extra and a missing
     * Intent give the same settings.
     */
    private var channelType: Int = 1
    private var contentType: Int = 4
    private var detailMode: String = "common"
    private var mDramaFree: Int = 1
    /**
     * Passed to the detail config's freeSet. LOCK_SET goes to lockSet.
     */
    private var mDramaDetailFree: Int = FREE_SET
    private var mDramaTopId: Int = -1

    /**
     * Lets the activity open before the SDK finishes starting. Events of any other type, and
     * failed starts, are ignored. A successful DPStartEvent builds the widget through init, whose
     * guard stops a second fragment if onCreate already did so.
     */
    private val startListener = object : IBusListener {
        override fun onBusEvent(event: BusEvent?) {
            if (event !is DPStartEvent || !event.isSuccess) {
                return
            }
            init()
        }
    }

    companion object {

        private const val FREE_SET = -1

        private const val LOCK_SET = -1

        const val CHANNEL_TYPE = "channel_type"

        const val CONTENT_TYPE = "content_type"

        const val DETAIL_MODE = "detail_mode"

        const val HIDE_INFO = "hide_info"

        const val HIDE_ENTER = "hide_enter"

        const val DRAMA_FREE = "drama_free"

        const val DRAMA_DETAIL_FREE = "drama_detail_free"

        const val DRAMA_TOP_ID = "drama_top_id"

        /**
         * Each argument is stored under the matching key constant and read back in onCreate.
         * FLAG_ACTIVITY_NEW_TASK is added before starting, as the detail entry in initDrawWidget
         * also does.
         */
        fun start(
            activity: Activity,
            channelType: Int,
            contentType: Int,
            detailMode: String,
            hideInfo: Boolean,
            hideEnter: Boolean,
            dramaFree: Int,
            dramaDetailFree: Int,
            dramaTopId: Int
        ) {
            val intent = Intent(activity, DrawDramaActivity::class.java)
            intent.putExtra(CHANNEL_TYPE, channelType)
            intent.putExtra(CONTENT_TYPE, contentType)
            intent.putExtra(DETAIL_MODE, detailMode)
            intent.putExtra(HIDE_INFO, hideInfo)
            intent.putExtra(HIDE_ENTER, hideEnter)
            intent.putExtra(DRAMA_FREE, dramaFree)
            intent.putExtra(DRAMA_DETAIL_FREE, dramaDetailFree)
            intent.putExtra(DRAMA_TOP_ID, dramaTopId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.draw_drama_activity)
        intent?.run {
            channelType = getIntExtra(CHANNEL_TYPE, 1)
            contentType = getIntExtra(CONTENT_TYPE, 4)
            // A null extra leaves detailMode at "common" instead of overwriting it with null.
            getStringExtra(DETAIL_MODE)?.let { detailMode = it }
            mIsHideInfo = getBooleanExtra(HIDE_INFO, false)
            mIsHideEnter = getBooleanExtra(HIDE_ENTER, false)
            mDramaFree = getIntExtra(DRAMA_FREE, 1)
            mDramaDetailFree = getIntExtra(DRAMA_DETAIL_FREE, FREE_SET)
            mDramaTopId = getIntExtra(DRAMA_TOP_ID, -1)
        }
        // Registered before the started check so that a start event arriving after this point is
        // still caught. It is removed in onDestroy.
        Bus.getInstance().addListener(startListener)
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    /**
     * Reached from onCreate or from startListener, possibly both, so it returns early once a
     * fragment is in place. If createDraw gave no widget, nothing is committed and isInited stays
     * false.
     */
    private fun init() {
        if (isInited) {
            return
        }
        initDrawWidget()
        dpWidget?.let {
            // commitAllowingStateLoss lets the commit go through even if the start event arrives
            // after the activity's state has been saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.draw_drama_frame, it.fragment)
                .commitAllowingStateLoss()
            isInited = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Overwrites the support library's saved-fragments entry so a recreated activity does not
        // restore the old widget fragment. onCreate then builds a fresh one through init instead.
        outState.putParcelable("android:support:fragments", null)
    }

    /**
     * Only assigns dpWidget and does not attach it. init must add the fragment afterwards. The
     * listener properties it uses are initialised when the object is constructed, before onCreate
     * runs.
     */
    private fun initDrawWidget() {
        // channelType 4 selects SKIT_MIXED and 5 selects VIDEO_SKIT_MIXED. Any other value keeps
        // DEFAULT. The chosen value is captured by the enter delegate below.
        var enterFrom: DPWidgetDramaDetailParams.DPDramaEnterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
        if (channelType == 4) {
            enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.SKIT_MIXED
        } else if (channelType == 5) {
            enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.VIDEO_SKIT_MIXED
        }
        val config =
            DPDramaDetailConfig.obtain(detailMode).setEnterDelegate(object : IDramaDetailEnterDelegate {
                // The SDK calls this when a drama in the feed is entered. The drama and the
                // enterFrom value are assigned to DramaPlayActivity properties before the Intent
                // is built, and the playback position goes along as an extra.
                override fun onEnter(context: Context?, outerDrama: DPDrama?, currentDuration: Int) {
                    // 跳转到详情页
                    DramaPlayActivity.outerDrama = outerDrama
                    DramaPlayActivity.enterFrom = enterFrom
                    val intent = Intent(context, DramaPlayActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra(
                        "key_drama_unlock_index",
                        100
                    )
                    intent.putExtra(
                        "drama_current_duration",
                        currentDuration
                    )
                    // If the SDK passes a null context, no activity starts, but the two
                    // DramaPlayActivity properties have already been overwritten.
                    context?.startActivity(intent)
                }
            }).freeSet(mDramaDetailFree).lockSet(LOCK_SET).listener(dramaListener).adListener(dramaAdListener)

        // Feed options come from the Intent-derived fields. For example, channelType 1 hides the
        // channel name, while channelType 4 shows it and also sets SKIT_MIXED in the detail
        // config. drawListener and drawAdListener receive the feed's own events, while
        // dramaListener and dramaAdListener receive those of the detail config.
        dpWidget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain().adOffset(0).drawContentType(contentType)
                .drawChannelType(channelType)
                .hideChannelName(channelType == 1)
                .hideDramaInfo(mIsHideInfo).hideDramaEnter(mIsHideEnter).dramaFree(mDramaFree)
                .topDramaId(mDramaTopId).dramaDetailConfig(config).hideClose(false, null)
                .listener(drawListener).adListener(drawAdListener)
        )
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * Receives detail-page callbacks. Each override calls the base method first and then logs.
     * onDPRequestFail logs only the map, not the code or message.
     */
    private var dramaListener: IDPDramaListener = object : IDPDramaListener() {

        override fun onDPSeekTo(position: Int, time: Long) {
            super.onDPSeekTo(position, time)
            Log.d(TAG, "onDPSeekTo:")
        }

        override fun onDPPageChange(position: Int, map: MutableMap<String, Any>?) {
            super.onDPPageChange(position, map)
            Log.d(TAG, "onDPPageChange:${map?.toString()}")
        }

        override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
            super.onDPVideoPlay(map)
            Log.d(TAG, "onDPVideoPlay:${map?.toString()}")
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>?) {
            super.onDPVideoPause(map)
            Log.d(TAG, "onDPVideoPause:${map?.toString()}")
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
            super.onDPVideoContinue(map)
            Log.d(TAG, "onDPVideoContinue:${map?.toString()}")
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
            super.onDPVideoCompletion(map)
            Log.d(TAG, "onDPVideoCompletion:${map?.toString()}")
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>?) {
            super.onDPVideoOver(map)
            Log.d(TAG, "onDPVideoOver:${map?.toString()}")
        }

        override fun onDPClose() {
            super.onDPClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: MutableMap<String, Any>?) {
            super.onDPRequestStart(map)
            Log.d(TAG, "onDPRequestStart:${map?.toString()}")
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: MutableMap<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Log.d(TAG, "onDPRequestFail:${map?.toString()}")
        }

        override fun onDPRequestSuccess(list: MutableList<MutableMap<String, Any>>?) {
            super.onDPRequestSuccess(list)
            list?.forEach {
                Log.d(TAG, "onDPRequestSuccess:${it.toString()}")
            }
        }

        override fun onDramaSwitch(map: MutableMap<String, Any>?) {
            super.onDramaSwitch(map)
            Log.d(TAG, "onDramaSwitch:${map?.toString()}")
        }
    }

    /**
     * Receives the feed's callbacks. Unlike dramaListener, these overrides do not call the base
     * methods and only write to the debug log.
     */
    private val drawListener = object : IDPDrawListener() {
        override fun onDPRefreshFinish() {
            log("onDPRefreshFinish")
        }

        override fun onDPPageChange(position: Int) {
            log("onDPPageChange: $position")
        }

        override fun onDPVideoPlay(map: MutableMap<String, Any>) {
            log("onDPVideoPlay: $map")
        }

        override fun onDPVideoPause(map: MutableMap<String, Any>) {
            log("onDPVideoPause: $map")
        }

        override fun onDPVideoContinue(map: MutableMap<String, Any>) {
            log("onDPVideoContinue: $map")
        }

        override fun onDPVideoCompletion(map: MutableMap<String, Any>) {
            log("onDPVideoCompletion: $map")
        }

        override fun onDPVideoOver(map: MutableMap<String, Any>) {
            log("onDPVideoOver: $map")
        }

        override fun onDPClickAvatar(map: MutableMap<String, Any>) {
            log("onDPClickAvatar: $map")
        }

        override fun onDPClickAuthorName(map: MutableMap<String, Any>) {
            log("onDPClickAuthorName: $map")
        }

        override fun onDPClickLike(isLike: Boolean, map: MutableMap<String, Any>) {
            log("onDPClickLike: isLike = $isLike, map = $map")
        }

        override fun onDPClickComment(map: MutableMap<String, Any>) {
            log("onDPClickComment: $map")
        }

        override fun onDPClickShare(map: MutableMap<String, Any>?) {
            log("onDPClickShare $map")
        }

        override fun onDPClose() {
            log("onDPClose")
        }

        override fun onDPRequestStart(map: MutableMap<String, Any>?) {
            log("onDPRequestStart: $map")
        }

        override fun onDPRequestSuccess(list: MutableList<MutableMap<String, Any>>) {
            log("onDPRequestSuccess: $list")
        }

        override fun onDPRequestFail(code: Int, msg: String, map: MutableMap<String, Any>?) {
            log("onDPRequestFail: code = $code, msg = $msg, map = $map")
        }
    }

    /**
     * Attached to the detail config. Its messages are the same as drawAdListener's, so the log
     * alone does not show which of the two fired.
     */
    private val dramaAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: MutableMap<String, Any>) {
            log("onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: MutableMap<String, Any>) {
            log("onDPAdRequestSuccess map = $map")
        }

        // Only the map is logged. The code and msg are dropped.
        override fun onDPAdRequestFail(code: Int, msg: String?, map: MutableMap<String, Any?>) {
            log("onDPAdRequestFail map = $map")

        }

        override fun onDPAdFillFail(map: MutableMap<String, Any>) {
            log("onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: MutableMap<String, Any?>) {
            log("onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: MutableMap<String, Any?>) {
            log("onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: MutableMap<String, Any?>) {
            log("onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: MutableMap<String, Any>) {
            log("onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: MutableMap<String, Any>) {
            log("onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: MutableMap<String, Any>) {
            log("onDPAdClicked map = $map")
        }

    }

    /**
     * Attached to the feed params. It logs the same way as dramaAdListener.
     */
    private val drawAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: MutableMap<String, Any>) {
            log("onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: MutableMap<String, Any>) {
            log("onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: MutableMap<String, Any?>) {
            log("onDPAdRequestFail map = $map")

        }

        override fun onDPAdFillFail(map: MutableMap<String, Any>) {
            log("onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: MutableMap<String, Any>) {
            log("onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: MutableMap<String, Any>) {
            log("onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: MutableMap<String, Any>) {
            log("onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: MutableMap<String, Any>) {
            log("onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: MutableMap<String, Any>) {
            log("onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: MutableMap<String, Any>) {
            log("onDPAdClicked map = $map")
        }
    }

    /**
     * Time of the last back press that triggered a refresh, on the elapsedRealtime clock. Starting
     * at -1 makes the first press count as more than 3000 ms after the previous one, unless the
     * device booted under 3 s ago.
     */
    private var lastBackTime: Long = -1
    override fun onBackPressed() {
        var isCanBackPress = true
        dpWidget?.let {
            // When the widget reports it cannot go back, the press is treated as handled by the
            // widget and the activity stays.
            isCanBackPress = it.canBackPress()
        }
        if (!isCanBackPress) {
            return
        }
        // Without a widget, the method returns here and super.onBackPressed is not called.
        dpWidget ?: return
        dpWidget?.run {
            val current = SystemClock.elapsedRealtime()
            // The return below leaves onBackPressed itself, since run is inline. For example, a
            // press at 50000 ms refreshes the feed and records the time. A second press at 51500
            // ms is only 1500 ms later, so it falls through to super and the activity closes. A
            // second press at 54000 ms refreshes again instead.
            if (current - lastBackTime > 3000) {
                lastBackTime = current
                backRefresh()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the widget before unregistering from the Bus, so that the Bus no longer holds
        // this activity through startListener.
        dpWidget?.destroy()
        Bus.getInstance().removeListener(startListener)
    }
}
