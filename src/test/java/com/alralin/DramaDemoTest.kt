/*
 * Drives the drama demo screens end to end under Robolectric. Each test opens the menu through
 * DramaServiceImpl, clicks a button, and builds the activity named by the next started intent. It
 * then checks toasts, logs, intent extras and on-screen texts. DramaPlayActivity's static fields
 * show what the player was last opened with. sdkDown runs a block while the DP SDK is not started,
 * which lets tests check screens that must catch up on a later start.
 */
package com.alralin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.*
import android.widget.*
import com.alralin.R.id.*
import com.alralin.business.drama.DramaServiceImpl
import com.alralin.business.drama.view.*
import com.alralin.business.media.MediaServiceImpl
import com.alralin.common.utility.UIUtil.dp2px
import com.bytedance.sdk.dp.*
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams.DPDramaEnterFrom.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaDemoTest {
    val API = "DramaApiActivity"
    val HIST = "DramaHistoryActivity"
    /**
     * Card 40's label while it plays; several tests tap it or look for it.
     */
    val P40 = "城南旧事录 播放中"
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * The last drama passed to the player, as (id, index, enter source); throws if none was set.
     */
    val play get() = DramaPlayActivity.run { Triple(outerDrama!!.id, outerDrama!!.index, enterFrom) }
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Walks the tree in pre-order: the view, then each child's subtree in child order.
     */
    fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())
    /**
     * Returns texts in tree order, so a test can read the text that follows a label.
     */
    fun texts(a: Activity) = views(a.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
    fun tv(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Clicks the first TextView whose text equals t, and throws if none matches.
     */
    fun tapText(a: Activity, t: String) = views(a.window.decorView).first { (it as? TextView)?.text == t }.performClick()
    fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity
    /**
     * Reads the pending intent's extras without consuming it, returning one value per key in
     * order.
     */
    fun peek(a: Activity, vararg k: String) = shadowOf(a).peekNextStartedActivity().extras!!.run { k.map { get(it) } }
    fun player(a: Activity, vararg k: String) = peek(a, *k).also { open<DramaPlayActivity>(a) }
    fun click(a: Activity, vararg ids: Int) = ids.forEach { a.findViewById<View>(it).performClick() }
    fun type(a: Activity, vararg f: Pair<Int, String>) = f.forEach { a.findViewById<EditText>(it.first).setText(it.second) }
    fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    /**
     * Returns the number after the first id= in each message of the tag, skipping messages without
     * one.
     */
    fun ids(tag: String) = logs(tag).mapNotNull { Regex("id=(\\d+)").find(it)?.groupValues?.get(1)?.toLong() }
    /**
     * Clears toasts and logs first, so the returned toast (null if none) and the later logs belong
     * to this click alone.
     */
    fun tap(a: Activity, id: Int): String? {
        ShadowToast.reset(); ShadowLog.clear(); click(a, id); idle(); return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Consumes the next intent, asserts that it targets T, then creates and resumes T and runs
     * pending tasks.
     */
    inline fun <reified T : Activity> open(a: Activity) = T::class.java.let { c ->
        buildActivity(c, next(a)!!.also { assertEquals(c.name, it.component!!.className) }).setup().also { idle() } }

    /**
     * A bare host activity lets the service start DramaActivity, which is then built from that
     * intent.
     */
    fun menu() = buildActivity(Activity::class.java).setup().get()
        .let { DramaServiceImpl.instance.startDramaActivity(it); open<DramaActivity>(it).get() }

    inline fun <reified T : Activity> screen(id: Int) = menu().let { click(it, id); open<T>(it) }

    /**
     * Reinitialises the SDK with the config none.json and a start whose result is ignored, which
     * the tests treat as not started. The finally block starts it again through MediaServiceImpl,
     * even when the body fails.
     */
    fun <R> sdkDown(body: () -> R): R {
        DPSdk.init(app, "none.json", null); DPSdk.start { _, _ -> }
        try { return body() } finally { MediaServiceImpl.instance.init(app) }
    }

    fun card(width: String, mode: Int) = screen<DramaCardConfigActivity>(btn_drama_card).get().let {
        type(it, item_et_view_width to width)
        // Idling lets the spinner's selection reach the screen before the enter button reads it.
        it.findViewById<Spinner>(item_sp_click_event).setSelection(mode); idle()
        click(it, btn_enter_drama_card)
        open<DramaCardActivity>(it)
    }

    fun drawCfg() = screen<DrawDramaConfigActivity>(btn_drama_draw).get()
    val drawKeys = arrayOf("channel_type", "content_type", "detail_mode", "hide_info", "hide_enter", "drama_free",
        "drama_detail_free", "drama_top_id")
    val detailKeys = arrayOf("key_drama_unlock_index", "key_drama_mode", "key_drama_free_set", "key_drama_lock_set",
        "drama_current_duration", "key_drama_hide_left_top_tips")

    /**
     * Each menu button starts its own screen; next consumes each intent, so every click is checked
     * on its own.
     */
    @Test
    fun menuOpensSixScreens() {
        val m = menu()
        mapOf(btn_drama_home to DramaHomeActivity::class, btn_drama_api to DramaApiActivity::class,
            btn_drama_api_log to DramaApiLogActivity::class, btn_drama_draw to DrawDramaConfigActivity::class,
            btn_drama_card to DramaCardConfigActivity::class, btn_drama_history to DramaHistoryActivity::class
        ).forEach { (id, c) -> click(m, id); assertEquals(c.java.name, next(m)!!.component!!.className) }
    }

    /**
     * The home widget shows at once when the SDK is started. When the screen is opened while the
     * SDK is down, then stopped with its state saved, the widget still appears once the restart in
     * sdkDown has run.
     */
    @Test
    fun homeWidgetAtOnceOrOnStartEvent() {
        val t = "逆光而行 共30集"
        assertTrue(t in texts(screen<DramaHomeActivity>(btn_drama_home).get()))
        val late = sdkDown { screen<DramaHomeActivity>(btn_drama_home).also { assertFalse(t in texts(it.get())) }
            .pause().saveInstanceState(Bundle()).stop() }
        idle()
        assertTrue(t in texts(late.get()))
    }

    @Test
    fun apiRequestsDetailAndHistory() {
        CfgSyncUtils.getInstance(app).setValue(CfgSyncUtils.KEY_FREESET, "100")
        val c = screen<DramaApiActivity>(btn_drama_api)
        val a = c.get()
        fun req(id: Int, toast: String, vararg l: Long) {
            assertEquals(toast, tap(a, id)); assertEquals(l.toList(), ids(API))
        }
        // The category feed returns ids in the SDK's own order.
        req(btn_request_category_feed, "请求成功", 41, 12, 40, 7, 25, 33, 18)
        click(a, cb_order, cb_search_fuzzy)
        // With order and fuzzy search ticked, all dramas come back in ascending id order.
        req(btn_request_all_drama, "请求成功", 7, 12, 18, 25, 33, 40, 41)
        // The category list raises no toast; it logs each category, the last being index 3.
        assertNull(tap(a, btn_request_category_list))
        assertEquals("Index: 3, Category: 逆袭", logs(API).last())
        type(a, et_drama_ids to "40,12", et_drama_category to "古装", et_drama_search to "逆")
        // Ids come back in the order typed, and the category and search requests each return their
        // matching subset.
        req(btn_request_id_drama, "请求成功", 40, 12)
        req(btn_request_category_drama, "按分类查询短剧成功", 12, 25)
        req(btn_search_drama, "搜索短剧成功", 41, 33)
        type(a, et_drama_detail_id to "12", et_drama_detail_index to "3", et_drama_detail_unlock_index to "2",
            et_drama_detail_duration to "5", et_drama_free_set to "1", et_drama_lock_set to "2")
        click(a, rb_mode_specific, cb_hide_left_top_tips)
        assertEquals("请求成功", tap(a, btn_enter_detail))
        // The extras mirror the typed fields: unlock 2, mode specific, free 1, lock 2, duration 5
        // and tips hidden.
        assertEquals(listOf(2, "specific", 1, 2, 5, true), peek(a, *detailKeys))
        assertEquals(Triple(12L, 3, DEFAULT), play)
        open<DramaPlayActivity>(a).pause()
        // Pausing and resuming the API screen reloads the history line from the drama the player
        // recorded.
        c.pause().resume()
        assertEquals("Title:长安月下 CurrentIndex:3", tv(a, tv_history))
        // Cleared so that the history button must set the player's drama itself.
        DramaPlayActivity.outerDrama = null
        click(a, btn_enter_history)
        assertEquals(listOf(2), player(a, "key_drama_unlock_index"))
        assertEquals(Triple(12L, 3, DEFAULT), play)
    }

    @Test
    fun apiBadFieldsAndInvalidHistory() {
        val sp = app.getSharedPreferences("alralin_demo", 0).apply { edit().clear().commit() }
        val c = screen<DramaApiActivity>(btn_drama_api)
        val a = c.get()
        // Writes a raw history value to the screen's preferences and reloads the screen through
        // pause and resume.
        fun hist(s: String) = sp.edit().putString("drama_history", s).commit().let { c.pause().resume(); tv(a, tv_history) }
        assertEquals("无历史记录", tv(a, tv_history))
        // An id of 0 counts as no history, and the history button then starts nothing.
        assertEquals("无历史记录", hist("{\"id\":0,\"total\":5}"))
        click(a, btn_enter_history)
        assertNull(next(a))
        assertEquals("无历史记录", hist(""))
        // An entry with no index field shows index 1.
        assertEquals("Title:甜蜜的约定 CurrentIndex:1", hist("{\"id\":7,\"total\":40,\"title\":\"甜蜜的约定\"}"))
        type(a, et_drama_ids to "40,x,41")
        tap(a, btn_request_id_drama)
        // From 40,x,41 only 40 comes back.
        assertEquals(listOf(40L), ids(API))
        type(a, et_drama_detail_id to "999")
        // An unknown id still toasts success but opens no player.
        assertEquals("请求成功", tap(a, btn_enter_detail))
        assertNull(next(a))
        type(a, et_drama_detail_id to "41", et_drama_detail_index to "x", et_drama_detail_unlock_index to "5",
            et_drama_free_set to "1")
        tap(a, btn_enter_detail)
        // Unlock 5 and free 1 pass through, the blank lock set becomes -1 and the blank duration
        // 0, and index x opens episode 1.
        assertEquals(listOf(5, "common", 1, -1, 0), peek(a, *detailKeys).take(5))
        assertEquals(Triple(41L, 1, DEFAULT), play)
    }

    @Test
    fun apiLogUploadsEachEvent() {
        val a = screen<DramaApiLogActivity>(btn_drama_api_log).get()
        click(a, btn_log_drama_home_activate, btn_log_drama_home_item_show, btn_log_drama_home_enter, btn_log_drama_home_stay)
        // Only the item-show event carries a drama id; the other three log none.
        assertEquals(listOf("APP_ACTIVATE, drama id none", "CLIENT_SHOW, drama id 1", "ENTER_CATEGORY, drama id none",
            "STAY_CATEGORY, drama id none").map { "drama home log $it" }, logs("DPSdk").filter { it.startsWith("drama home") })
    }

    @Test
    fun drawOptionsFeedEnterAndBack() {
        val cfg = drawCfg()
        click(cfg, item_btn_info_switch, item_btn_specific_switch, item_btn_draw_mixed_switch, item_btn_channel)
        // Picking all in the channel dialog updates the row's label.
        ShadowDialog.getLatestDialog().findViewById<View>(tv_all).performClick()
        assertEquals("推荐+关注", tv(cfg, item_btn_tv_channel_text))
        type(cfg, et_drama_free to "2", et_drama_detail_free to "3", et_drama_top_id to "25")
        click(cfg, btn_enter_mixed)
        // Values follow the drawKeys order, and the typed free counts and top id pass through as
        // numbers.
        assertEquals(listOf(3, 5, "specific", true, false, 2, 3, 25), peek(cfg, *drawKeys))
        val d = open<DrawDramaActivity>(cfg).get()
        val t = texts(d)
        // The text right after the feed label is the top drama's title.
        assertEquals("剑影江湖", t[t.indexOf("视频流") + 1])
        tapText(d, "进入短剧")
        assertEquals(listOf(100), player(d, "key_drama_unlock_index"))
        assertEquals(Triple(25L, 1, DEFAULT), play)
        // Two presses 3001 ms apart leave the feed open, and a press 2000 ms after the last one
        // finishes it.
        fun back(fin: Boolean) { d.onBackPressed(); assertEquals(fin, d.isFinishing) }
        // Robolectric's uptime starts near 0, a device's is far past 3 s: advance it first.
        idle(3001); back(false); idle(3001); back(false); idle(2000); back(true)
        // The two presses that did not finish the feed each logged one refresh.
        assertEquals(2, logs("DrawDramaActivity").count { it == "onDPRefreshFinish" })
    }

    @Test
    fun drawBadFieldsAndHiddenEnter() {
        val cfg = drawCfg()
        type(cfg, et_drama_free to "x", et_drama_detail_free to "1.5", et_drama_top_id to "")
        click(cfg, item_btn_enter_switch, btn_enter_mixed)
        // x and 1.5 are not whole numbers and the top id is blank, so free, detail free and top id
        // fall back to 1, -1 and -1.
        assertEquals(listOf(7, 4, "common", false, true, 1, -1, -1), peek(cfg, *drawKeys))
        val t = texts(open<DrawDramaActivity>(cfg).get())
        assertTrue("逆光而行 共30集" in t)
        // With enter hidden, the feed shows no enter-drama button.
        assertFalse("进入短剧" in t)
    }

    @Test
    fun cardsSizeEnterReportDestroy() {
        val c = card("120", 2)
        val a = c.get()
        val l = listOf(fl_container1, fl_container2).map { a.findViewById<View>(it).layoutParams }
        // A width of 120 dp gives the first container a 16:9 height of 213.33 dp, while the second
        // keeps 100 by 177.78 dp.
        assertEquals(listOf(dp2px(120), dp2px(120 * 16f / 9), dp2px(100), dp2px(177.77779f)),
            l.flatMap { listOf(it.width, it.height) })
        tapText(a, "逆光而行 播放中")
        // In click mode 2, tapping the playing card 41 opens nothing, and card 40 opens the player
        // marked as coming from the card.
        assertNull(next(a))
        tapText(a, P40)
        assertEquals(listOf(true, 40L), player(a, "is_from_card", "from_gid"))
        assertEquals(Triple(40L, 1, DRAMA_CARD), play)
        // Sleeps so that both cards report a shown time of at least 50 ms.
        Thread.sleep(50)
        ShadowLog.clear()
        c.pause().stop().destroy()
        val m = logs("DPSdk")
        // In "drama card 40 shown N ms" the fifth word is N, and both cards must report the same
        // N.
        val n = m[0].split(" ")[4]
        assertEquals(listOf("40 shown $n ms", "41 shown $n ms", "40 destroyed", "41 destroyed").map { "drama card $it" }, m)
        assertTrue(n.toLong() in 50..60000)
    }

    @Test
    fun cardClickModesWidthAndUnknownId() {
        fun w(a: Activity) = a.findViewById<View>(fl_container1).layoutParams.width
        val none = card("", 0).get()
        assertEquals(dp2px(100), w(none))
        // Mode 0 ignores taps: no player opens and the label stays on playing.
        tapText(none, P40)
        assertNull(next(none))
        assertTrue(P40 in texts(none))
        // The width " 9,0px" is read as 90 dp.
        val pp = card(" 9,0px", 1).get()
        assertEquals(dp2px(90), w(pp))
        tapText(pp, P40)
        // Mode 1 toggles in place: one tap pauses card 40, a second resumes it, and no screen
        // opens.
        tapText(pp, "城南旧事录 已暂停")
        assertTrue(P40 in texts(pp))
        assertNull(next(pp))
        // Removing 41 from the SDK's private catalogue makes its card fail to load with code -2,
        // so only card 40 is shown and destroyed; the finally block reinitialises the SDK.
        val cat = DPSdk::class.java.getDeclaredField("catalogue").apply { isAccessible = true }.get(null) as MutableList<*>
        try {
            cat.removeIf { (it as DPDrama).id == 41L }
            val c = card("", 2)
            assertTrue("load drama card failed code = -2, msg = no drama 41" in logs("DramaCardActivity"))
            assertFalse("逆光而行 播放中" in texts(c.get()))
            ShadowLog.clear()
            c.pause().stop().destroy()
            assertEquals(listOf("drama card 40", "drama card 40 destroyed"), logs("DPSdk").map { it.substringBefore(" shown") })
        } finally { MediaServiceImpl.instance.init(app) }
    }

    @Test
    fun historyGetAndClear() {
        val h = screen<DramaHistoryActivity>(btn_drama_history).get()
        click(h, btn_clear_drama_history)
        // Building the player with this drama records it in history.
        DramaPlayActivity.outerDrama = DPDrama().apply { id = 12; index = 2; title = "长安月下"; total = 24 }
        buildActivity(DramaPlayActivity::class.java).setup()
        idle()
        tap(h, btn_get_drama_history)
        // Expects one entry with the recorded fields and status 1.
        assertTrue(logs(HIST).single().contains("{id=12, title=长安月下, total=24, status=1, index=2"))
        tap(h, btn_clear_drama_history)
        assertEquals(listOf("clearDramaHistory success"), logs(HIST))
        tap(h, btn_get_drama_history)
        assertEquals(listOf("getDramaHistory success, dramaList = []"), logs(HIST))
    }

    @Test
    fun customReportShowsGid() {
        val i = Intent(app, DramaCustomReportActivity::class.java)
        fun gid() = tv(buildActivity(DramaCustomReportActivity::class.java, i).setup().get(), tv_drama_group_id)
        // Without the extra, the gid reads -1.
        assertEquals("gid = -1", gid())
        i.putExtra(DramaCustomReportActivity.DRAMA_GROUP_ID, 7L)
        assertEquals("gid = 7", gid())
    }

    /**
     * Screens opened while the SDK is down refuse requests or stay empty, then catch up once it
     * restarts.
     */
    @Test
    fun sdkNotStarted() {
        val api = screen<DramaApiActivity>(btn_drama_api).get()
        val logIds = intArrayOf(btn_log_drama_home_activate, btn_log_drama_home_stay)
        val (log, cards, feed) = sdkDown {
            listOf(btn_request_all_drama, btn_request_id_drama, btn_request_category_drama, btn_search_drama, btn_enter_detail)
                .forEach { assertEquals("sdk还未初始化", tap(api, it)) }
            assertEquals("请求失败", tap(api, btn_request_category_feed))
            assertNull(tap(api, btn_request_category_list))
            val hist = screen<DramaHistoryActivity>(btn_drama_history).get()
            tap(hist, btn_get_drama_history)
            assertTrue(logs(HIST).isEmpty())
            tap(hist, btn_clear_drama_history)
            // Getting history logs nothing, while clearing it logs error -1.
            assertEquals(listOf("clearDramaHistory error code = -1, msg = sdk not started"), logs(HIST))
            val log = screen<DramaApiLogActivity>(btn_drama_api_log).get()
            ShadowLog.clear(); click(log, *logIds)
            val cards = card("", 2).get()
            val feed = drawCfg().also { click(it, btn_enter_mixed) }.let { open<DrawDramaActivity>(it).get() }
            feed.onBackPressed()
            // With the SDK down, back does not finish the feed and no drama events are logged.
            assertFalse(feed.isFinishing)
            assertFalse(logs("DPSdk").any { it.startsWith("drama") })
            assertFalse("视频流" in texts(feed))
            Triple(log, cards, feed)
        }
        // After the restart and idle, the log buttons upload both events, the cards load and the
        // feed shows its content.
        idle()
        click(log, *logIds)
        assertEquals(2, logs("DPSdk").count { it.startsWith("drama home log") })
        assertTrue(P40 in texts(cards))
        assertTrue("视频流" in texts(feed))
    }
}
