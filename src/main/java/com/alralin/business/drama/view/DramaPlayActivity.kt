/*
 * Hosts a short-drama detail player from the DPSdk inside an activity. The drama to play comes
 * from the static outerDrama field, which must be set before the activity is created, while
 * playback options come from intent extras and the free and locked episode counts come from
 * CfgSyncUtils. onCreate reads all of these and, once the SDK has started, init builds the widget,
 * puts its fragment into the container and wires the buttons. The drama listener logs player
 * events, tracks the last played episode, and shows blockView as an unlock overlay whenever the
 * SDK asks for an ad. onPause saves the drama and that episode to shared preferences as JSON.
 */
package com.alralin.business.drama.view

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.CfgSyncUtils
import com.alralin.DefaultCfg
import com.alralin.R
import com.alralin.common.utility.BaseApplication
import org.json.JSONObject

class DramaPlayActivity : AppCompatActivity() {


    /**
     * Static fields shared by every instance: onCreate and initWidget read outerDrama and
     * enterFrom, so a caller sets them before starting the activity, and they keep their values
     * after it finishes.
     */
    companion object {
        //外部传入的待播放短剧
        @JvmField
        var outerDrama: DPDrama? = null

        @JvmField
        var enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT

        const val FROM_GID = "from_gid"

        const val IS_FROM_CARD = "is_from_card"
        private const val TAG = "DramaPlayActivity"
        var tipsTopMargin = -1
    }

    /**
     * Copy of outerDrama taken in onCreate; while it is null, no widget is created and onPause
     * saves nothing.
     */
    private var drama: DPDrama? = null

    var dpWidget: IDPWidget? = null

    /**
     * Guards init so the player fragment is added only once per instance.
     */
    private var isInited = false

    private var currentDuration = 0
    private var enableInfiniteScroll = true
    private var enableCustomReport = false
    private var hideLeftTopTips = false

    private var hideMore = false

    /**
     * Defaults only: onCreate overwrites both fields from CfgSyncUtils, and initWidget reads the
     * config again rather than using these fields.
     */
    private var freeSet = 5
    private var lockSet = 2

    /**
     * onCreate always overwrites this; when the extra is missing it becomes "specific", not
     * "common".
     */
    private var mode = "common"


    var blockView : View ?=null
    var unlockBtn : Button ?=null
    private var leaveBtn : Button ?=null
    var indexEt : EditText ?=null

    private var goBtn : Button ?=null


    /**
     * Per drama id, the unlock index passed in through the "key_drama_unlock_index" extra.
     */
    private val mUnlockIndexMap = mutableMapOf<Long, Int>()
    private var mInitUnlockIndex : Int = 0
    /**
     * Per drama id, the episode indices unlocked through unlockBtn; unlocking the same index twice
     * adds it to the list twice.
     */
    var mHasUnlockIndexMap = mutableMapOf<Long, MutableList<Int>>()

    /**
     * Preferences file where onPause keeps the "drama_history" entry.
     */
    private val sp: SharedPreferences = BaseApplication.instance.getSharedPreferences("alralin_demo", Context.MODE_PRIVATE)

    private val isFromCard by lazy { intent?.getBooleanExtra(IS_FROM_CARD, false) ?: false }

    /**
     * -1 when the extra is absent; initWidget passes it on as a string, so that case becomes "-1".
     */
    private val fromGid by lazy { intent?.getLongExtra(FROM_GID, -1L) }

    /**
     * Updated from the "index" entry of each onDPVideoPlay event and saved by onPause; stays 1 if
     * no play event carries an Int index.
     */
    var lastIndex = 1

    /**
     * 回调监听
     */
    private val dramaAdListener: IDPAdListener = object : IDPAdListener() {
        override fun onDPAdRequest(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequest map =  $map")
        }

        override fun onDPAdRequestSuccess(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequestSuccess map = $map")
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String, Any>) {
            Log.d(TAG, "onDPAdRequestFail map = $map")
        }

        override fun onDPAdFillFail(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdFillFail map = $map")
        }

        override fun onDPAdShow(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdShow map = $map")
        }

        override fun onDPAdPlayStart(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayStart: map = $map")
        }

        override fun onDPAdPlayPause(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayPause map = $map")
        }

        override fun onDPAdPlayContinue(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayContinue map = $map")
        }

        override fun onDPAdPlayComplete(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdPlayComplete map = $map")
        }

        override fun onDPAdClicked(map: Map<String, Any>) {
            Log.d(TAG, "onDPAdClicked map = $map")
        }
    }

    /**
     * 播放生命周期等监听
     */
    private val dramaListener: IDPDramaListener = object : IDPDramaListener() {

        override fun onDPSeekTo(position: Int, time: Long) {
            super.onDPSeekTo(position, time)
            Log.d(TAG, "onDPSeekTo:")
        }

        override fun onDPPageChange(position: Int, map: Map<String, Any>?) {
            super.onDPPageChange(position, map)
            Log.d(TAG, "onDPPageChange:${map?.toString()}")
        }

        override fun onDPVideoPlay(map: Map<String, Any>?) {
            super.onDPVideoPlay(map)
            Log.d(TAG, "onDPVideoPlay:${map?.toString()}")
            (map?.get("index") as? Int)?.let {
                lastIndex = it
            }
        }

        override fun onDPVideoPause(map: Map<String, Any>?) {
            super.onDPVideoPause(map)
            Log.d(TAG, "onDPVideoPause:${map?.toString()}")
        }

        override fun onDPVideoContinue(map: Map<String, Any>?) {
            super.onDPVideoContinue(map)
            Log.d(TAG, "onDPVideoContinue:${map?.toString()}")
        }

        override fun onDPVideoCompletion(map: Map<String, Any>?) {
            super.onDPVideoCompletion(map)
            Log.d(TAG, "onDPVideoCompletion:${map?.toString()}")
        }

        override fun onDPVideoOver(map: Map<String, Any>?) {
            super.onDPVideoOver(map)
            Log.d(TAG, "onDPVideoOver:${map?.toString()}")
        }

        override fun onDPClose() {
            super.onDPClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDPRequestStart(map: Map<String, Any>?) {
            super.onDPRequestStart(map)
            Log.d(TAG, "onDPRequestStart:${map?.toString()}")
        }

        override fun onDPRequestFail(code: Int, msg: String?, map: Map<String, Any>?) {
            super.onDPRequestFail(code, msg, map)
            Log.d(TAG, "onDPRequestFail:${map?.toString()}")
        }

        override fun onDPRequestSuccess(list: List<Map<String, Any>?>?) {
            super.onDPRequestSuccess(list)
            list?.forEach {
                Log.d(TAG, "onDPRequestSuccess:$it")
            }
        }

        // Returns false for every input, null drama or not.
        override fun isNeedBlock(drama: DPDrama?, index: Int, map: Map<String, Any?>?): Boolean {
            if (drama != null) {
                Log.d(TAG, "isNeedBlock: index = $index")
                return false
            }
            return false
        }

        override fun showAdIfNeeded(
            drama: DPDrama?,
            callback: IDPDramaListener.Callback?,
            map: Map<String, Any?>?
        ) {
            // Shows the overlay and sets a fresh click handler on unlockBtn, so the callback used
            // is always the one from the most recent request. Clicking it records the widget's
            // current episode, hides the overlay and calls onDramaRewardArrived. If dpWidget is
            // null, the overlay still appears, but the button keeps whatever listener it had
            // before.
            super.showAdIfNeeded(drama, callback, map)
            if (drama != null) {
                Log.d(TAG, "showAdIfNeeded:${map?.toString()}")
                //show common view
                blockView?.visibility = View.VISIBLE

                val widget = dpWidget
                if (widget != null) {
                    unlockBtn?.setOnClickListener {
                        // Creates the list the first time this drama id is unlocked, then stores
                        // it back under the id.
                        val list = mHasUnlockIndexMap[drama.id] ?: mutableListOf()
                        list.add(widget.currentDramaIndex)
                        mHasUnlockIndexMap[drama.id] = list
                        blockView?.visibility = View.GONE
                        callback?.onDramaRewardArrived()
                    }
                }

            }
        }

        override fun onDramaSwitch(map: Map<String, Any?>?) {
            super.onDramaSwitch(map)
            Log.d(TAG, "onDramaSwitch:${map?.toString()}")
            // If a key is missing or has another type, the cast yields null and the info line
            // shows "null" in that slot.
            val fromTitle = (map?.get("title") as? String)
            val fromDramaTotal = (map?.get("total") as? Int)
            findViewById<TextView>(R.id.tv_info).text = String.format("《%s》共%d集", fromTitle, fromDramaTotal)
        }

        override fun onDramaGalleryClick(map: Map<String, Any?>?) {
            super.onDramaGalleryClick(map)
            if (map != null) {
                Log.d(TAG, "onDramaGalleryClick: $map")
            }
        }

        override fun onDramaGalleryShow(map: Map<String, Any?>?) {
            super.onDramaGalleryShow(map)
            if (map != null) {
                Log.d(TAG, "onDramaGalleryShow: $map")
            }
        }

        override fun onRewardDialogShow(map: Map<String, Any?>?) {
            super.onRewardDialogShow(map)
            if (map != null) {
                Log.d(TAG, "onRewardDialogShow: $map")
            }
        }

        override fun onUnlockDialogAction(action: String?, map: Map<String, Any?>?) {
            super.onUnlockDialogAction(action, map)
            if (map != null) {
                Log.d(TAG, "onUnlockDialogAction: action=$action map=$map")
            }
        }

        override fun onDurationChange(current: Long) {
            super.onDurationChange(current)
            Log.d(TAG, "onDurationChange: current = $current")
        }

        // Every custom view request gets an empty FrameLayout.
        override fun createCustomView(
            container: ViewGroup,
            map: Map<String?, Any>?
        ): View {
            return FrameLayout(container.context)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.drama_activity_play)

        blockView = findViewById(R.id.block_view)
        // Clickable so that touches landing on the overlay stop there and do not reach the player
        // below it.
        blockView?.isClickable = true

        unlockBtn = findViewById(R.id.unlock)
        leaveBtn = findViewById(R.id.leave)

        // Starts hidden; only showAdIfNeeded makes it visible, and only the unlock click hides it
        // again.
        blockView?.visibility = View.GONE




        drama = outerDrama
        drama?.let {
            // The value from the extra (default 1) goes into mUnlockIndexMap. The field itself is
            // overwritten a few lines later with the free-episode count, but the map keeps the
            // extra's value.
            mInitUnlockIndex = intent.getIntExtra("key_drama_unlock_index", 1)
            mUnlockIndexMap[it.id] = mInitUnlockIndex





            findViewById<TextView>(R.id.tv_info).text = String.format("《%s》共%d集", it.title, it.total)
        }
        // Playback options from the launching intent; each falls back to its default when the
        // extra is absent.
        currentDuration = intent.getIntExtra("drama_current_duration", 0)
        enableInfiniteScroll = intent.getBooleanExtra("key_drama_infinite_scroll_enabled", true)
        enableCustomReport = intent.getBooleanExtra("key_drama_custom_report_enabled", false)
        mode = intent.getStringExtra("key_drama_mode") ?: "specific"
        hideLeftTopTips = intent.getBooleanExtra("key_drama_hide_left_top_tips", false)


        // This replaces the unlock index read from the intent with the configured free-episode
        // count.
        this.mInitUnlockIndex = CfgSyncUtils.getInstance(this).getValue(CfgSyncUtils.KEY_FREESET, DefaultCfg.FREESET).toInt()
        this.freeSet = CfgSyncUtils.getInstance(this).getValue(CfgSyncUtils.KEY_FREESET, DefaultCfg.FREESET).toInt()
        this.lockSet = CfgSyncUtils.getInstance(this).getValue(CfgSyncUtils.KEY_LOCKSET, DefaultCfg.LOCKSET).toInt()


        // If the SDK has not started yet, onCreate does not build the player.
        if (DPSdk.isStartSuccess())
            init()
    }

    private fun init() {
        if (isInited) return
        initWidget()
        // Runs only when initWidget produced a widget; replace puts the SDK fragment into
        // fl_container in place of anything already there.
        dpWidget?.apply {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit()


            goBtn?.setOnClickListener {
                // The text is parsed as an Int, so an empty or non-numeric entry throws
                // NumberFormatException.
                val index = indexEt?.text.toString().toInt()
                setCurrentDramaIndex(index)
            }
            leaveBtn?.setOnClickListener {
                finish()
            }
        }
        // Set even when no widget was created, so a later call to init does nothing.
        isInited = true
    }

    private fun initWidget() {

        // The free and locked counts come straight from CfgSyncUtils, with "more" kept visible and
        // both listeners attached; the same config instance serves the single widget built below.
        val detailConfig = DPDramaDetailConfig.obtain(mode)
                .freeSet(CfgSyncUtils.getInstance(this).getValue(CfgSyncUtils.KEY_FREESET, DefaultCfg.FREESET).toInt())
                .lockSet(CfgSyncUtils.getInstance(this).getValue(CfgSyncUtils.KEY_LOCKSET, DefaultCfg.LOCKSET).toInt())
                .hideMore(false)
                .hideLeftTopTips(hideLeftTopTips,null).listener(dramaListener).adListener(dramaAdListener)


        // The widget is created only for a non-null drama. It starts at drama.index and
        // currentDuration, with fromGid converted to text, for example -1 becomes "-1".
        drama?.let {
            dpWidget = DPSdk.factory().createDramaDetail(
                DPWidgetDramaDetailParams.obtain()
                        .detailConfig(detailConfig)
                        .id(it.id)
                        .index(it.index)
                        .currentDuration(currentDuration)
                        .fromGid(fromGid.toString())
                        .from(enterFrom)
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the SDK widget together with the activity; when no widget was built, the null
        // check skips this.
        dpWidget?.destroy()
    }

    override fun onPause() {
        super.onPause()
        drama?.let {
            // Each pause overwrites the previous entry, so only one drama is kept. For example, if
            // play events last reported index 4 while drama.index is 1, the saved "index" is 4.
            sp.edit().putString("drama_history", JSONObject().apply {
                put("id", drama?.id)
                put("status", drama?.status)
                put("total", drama?.total)
                put("title", drama?.title)
                put("cover_image", drama?.coverImage)
                put("index", lastIndex)
                put("class", drama?.type)
                put("desc", drama?.desc)
            }.toString()).apply()

        }
    }

    /**
     * Opens DramaCustomReportActivity with the given group id as "drama_group_id", but only while
     * a drama is set; the passed context is used only to build the intent.
     */
    private fun enterCustomReport(context: Context, gid: Long) {
        drama?.let {
            val intent = Intent(context, DramaCustomReportActivity::class.java)
            intent.putExtra("drama_group_id", gid)
            startActivity(intent)
        }
    }


}
