/*
 * Robolectric tests that drive the home, search, history and player screens through their views,
 * checking shown text, visibility, the intents started and what is saved in preferences. Each
 * screen is launched through ctl, which finishes setup and then drains the main looper so that
 * posted work has landed before any assertion runs. The tests share state across screens: the two
 * preference files, the SDK's drama history and the static DramaPlayActivity.outerDrama field.
 * reset empties the preferences and history before each test, and restore initialises the SDK
 * again after each one, because several tests stop it.
 */
package com.alralin

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alralin.business.drama.view.DramaPlayActivity
import com.alralin.business.main.HistoryActivity
import com.alralin.business.main.HomeActivity
import com.alralin.business.main.SearchActivity
import com.alralin.business.media.MediaServiceImpl
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFlowTest {
    /**
     * These are computed on every access rather than stored, so they always use the Application of
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val cfg get() = CfgSyncUtils.getInstance(app)
    private val G = View.GONE
    private val V = View.VISIBLE

    /**
     * Runs the tasks queued on the main looper, so work that a screen posts is finished before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Returns the controller rather than the activity, so that player callers can pause the screen
     * later.
     */
    private fun <T : Activity> ctl(c: Class<T>, i: Intent = Intent(app, c)) =
        Robolectric.buildActivity(c, i).setup().also { idle() }
    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent(app, c)) = ctl(c, i).get()
    private fun home() = open(HomeActivity::class.java)
    /**
     * Takes the next intent the activity started and checks the class it targets. It throws if
     * nothing was started, and it returns the intent so a test can launch exactly that intent.
     */
    private fun next(a: Activity, c: Class<*>) = shadowOf(a).nextStartedActivity.also { assertEquals(c.name, it.component!!.className) }
    private fun Activity.v(id: Int) = findViewById<View>(id)
    private fun tabs(h: Activity) = h.findViewById<TabLayout>(R.id.tab_layout)
    /**
     * Selects the tab and then takes the page's view from the pager adapter's getItem(i). This
     * only works if getItem returns the fragment already shown, because a new fragment would have
     * no view and view!! would throw.
     */
    private fun page(h: HomeActivity, i: Int): View {
        tabs(h).getTabAt(i)!!.select(); idle()
        return (h.findViewById<ViewPager>(R.id.vp).adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i).view!!
    }
    /**
     * Flattens a view tree depth first, joining leaves with "|", and non-text leaves count as
     * empty. For example, TextView "a", then an ImageView, then TextView "b" gives "a||b".
     */
    private fun text(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString("|") { text(v.getChildAt(it)) } else (v as? TextView)?.text?.toString() ?: ""
    /**
     * Builds row i anew from the adapter, with no view to reuse, so a click on it reaches only a
     * listener the adapter sets on the row itself.
     */
    private fun row(lv: ListView, i: Int) = lv.adapter.getView(i, null, lv)
    private fun titles(lv: ListView) = (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as DPDrama).title }
    /**
     * Both outcomes go to the same lambda, and an error is passed as null. A caller such as
     * drama() that uses it!! therefore throws on an error.
     */
    private fun cb(f: (List<DPDrama>?) -> Unit = {}) = object : IDPWidgetFactory.DramaCallback {
        override fun onError(code: Int, msg: String?) = f(null)
        override fun onSuccess(list: List<DPDrama>?, map: Map<String, Any>?) = f(list)
    }
    /**
     * Relies on requestDrama calling back before it returns. If it did not, d would still be null
     * and d!! would throw. Only the first drama of the answer is used.
     */
    private fun drama(id: Long): DPDrama { var d: DPDrama? = null; DPSdk.factory().requestDrama(listOf(id), cb { d = it!![0] }); return d!! }
    /**
     * The launch intent carries no extras, so the play screen is handed its drama through this
     * static field, set before the launch.
     */
    private fun player(d: DPDrama): ActivityController<DramaPlayActivity> {
        DramaPlayActivity.outerDrama = d
        return ctl(DramaPlayActivity::class.java)
    }
    /**
     * Reads the "drama_history" JSON from the private "alralin_demo" file. The "{}" default keeps
     * JSONObject from getting null when nothing has been saved yet.
     */
    private fun saved() = JSONObject(app.getSharedPreferences("alralin_demo", 0).getString("drama_history", "{}"))
    /**
     * Re-initialises the SDK with that file name and starts it with a callback that does nothing.
     * The tests that call this then expect SDK-backed screens to behave as though the SDK has not
     * started.
     */
    private fun stopSdk() { DPSdk.init(app, "missing.json", null); DPSdk.start { _, _ -> } }
    private fun startSdk() = MediaServiceImpl.instance.init(app)
    /**
     * getDeclaredField sees only the exact class, so this walks up the superclasses until one
     * declares n. If none does, it fails with IllegalStateException carrying the name.
     */
    private fun Any.f(n: String): Any? {
        var c: Class<*>? = javaClass
        while (c != null) try { return c.getDeclaredField(n).also { it.isAccessible = true }.get(this) } catch (e: NoSuchFieldException) { c = c.superclass }
        error(n)
    }

    /**
     * commit writes synchronously, so the cleared values are gone before the activity under test
     * reads them.
     */
    @Before fun reset() {
        cfg.getSP().edit().clear().commit()
        app.getSharedPreferences("alralin_demo", 0).edit().clear().commit()
        DPSdk.factory().clearDramaHistory(cb())
    }

    /**
     * Runs after every test, including those that called stopSdk.
     */
    @After fun restore() = startSdk()

    @Test fun homeTabsTitleIconsSearchAndPermissions() {
        val h = home()
        val t = tabs(h)
        val title = h.findViewById<TextView>(R.id.title_text)
        assertEquals(listOf("剧场", "推荐", "我的"), (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() })
        val on = listOf(R.drawable.video_selected, R.drawable.live_selected, R.drawable.all_selected)
        val off = listOf(R.drawable.video_unselected, R.drawable.live_unselected, R.drawable.all_unselected)
        // Tab 0 is already selected when home opens, so it needs no page() call. Visiting 2 before
        // 1 checks that the search icon, hidden on tab 2, comes back on tab 1.
        for (i in listOf(0, 2, 1)) {
            if (i > 0) page(h, i)
            assertEquals(t.getTabAt(i)!!.text, title.text.toString())
            assertEquals(i, h.findViewById<ViewPager>(R.id.vp).currentItem)
            assertEquals(if (i == 2) G else V, h.v(R.id.img_search).visibility)
            // createdFromResId gives the drawable resource that each tab icon was built from. For
            // i = 2, only tab 2 shows all_selected, and the other two show their unselected icons.
            for (k in 0..2) assertEquals(if (k == i) on[k] else off[k], shadowOf(t.getTabAt(k)!!.icon).createdFromResId)
        }
        h.v(R.id.img_search).performClick()
        next(h, SearchActivity::class.java)
        // Home is expected to have asked for five permissions under request code 10000. Once they
        // are granted, a newly opened home asks for none.
        val req = shadowOf(h).lastRequestedPermission
        assertEquals(10000, req.requestCode)
        assertEquals(5, req.requestedPermissions.size)
        shadowOf(app).grantPermissions(*req.requestedPermissions)
        assertNull(shadowOf(home()).lastRequestedPermission)
    }

    @Test fun theatreWidgetWithCfgCounts() {
        // Reads freeSet and lockSet from the first fragment's widget, through params and
        // detailConfig, by reflection. With empty preferences these should equal DefaultCfg. After
        // "freeset" is set to "7" and "lockset" to "2", the stored strings come back as the ints 7
        // and 2.
        fun counts(h: HomeActivity): List<Any?> {
            val v = page(h, 0)
            assertTrue(text(v).contains("逆光而行 共30集"))
            val dc = (h.supportFragmentManager.fragments[0].f("widget")!!.f("params")!!.f("detailConfig"))!!
            return listOf(dc.f("freeSet"), dc.f("lockSet"))
        }
        assertEquals(listOf(DefaultCfg.FREESET, DefaultCfg.LOCKSET), counts(home()))
        cfg.setValue("freeset", "7"); cfg.setValue("lockset", "2")
        assertEquals(listOf(7, 2), counts(home()))
    }

    @Test fun recommendListRowOpensPlayer() {
        val h = home()
        val lv = page(h, 1).findViewById<ListView>(R.id.lv_drama)
        var all: List<DPDrama>? = null
        // Fetches page 1 of 20 directly from the SDK and expects the list to show the same titles
        // in the same order.
        DPSdk.factory().requestAllDramaByRecommend(1, 20, cb { all = it })
        assertEquals(all!!.map { it.title }, titles(lv))
        row(lv, 2).performClick()
        next(h, DramaPlayActivity::class.java)
        assertEquals(all!![2].id, DramaPlayActivity.outerDrama!!.id)
    }

    /**
     * Once the SDK is stopped, only two tabs remain, so index 0 is the recommend page. Its list
     * has no adapter until startSdk and a looper drain fill it, without the screen being reopened.
     */
    @Test fun homeBeforeSdkStartHasNoTheatreAndRecommendWaitsForStart() {
        stopSdk()
        val h = home()
        assertEquals(listOf("推荐", "我的"), (0 until tabs(h).tabCount).map { tabs(h).getTabAt(it)!!.text.toString() })
        assertEquals("推荐", h.findViewById<TextView>(R.id.title_text).text.toString())
        val lv = page(h, 0).findViewById<ListView>(R.id.lv_drama)
        assertNull(lv.adapter)
        startSdk(); idle()
        assertEquals("逆光而行", titles(lv)[0])
    }

    @Test fun profileHistoryRowOpensHistory() {
        val h = home()
        page(h, 2).findViewById<View>(R.id.lay_history).performClick()
        next(h, HistoryActivity::class.java)
    }

    @Test fun historyNewestFirstAndBack() {
        // Plays dramas 41, 12 and 7 in that order. History should list them newest first, so 7,
        // 12, 41 gives "甜蜜的约定", "长安月下", "逆光而行".
        player(drama(41)); player(drama(12)); player(drama(7))
        val a = open(HistoryActivity::class.java)
        val lv = a.findViewById<ListView>(R.id.listview)
        assertEquals(V, lv.visibility)
        assertEquals(G, a.v(R.id.btn_retry).visibility)
        assertEquals(listOf("甜蜜的约定", "长安月下", "逆光而行"), titles(lv))
        a.v(R.id.img_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun historyFailsBeforeSdkStartThenRetries() {
        player(drama(7))
        stopSdk()
        val a = open(HistoryActivity::class.java)
        val lv = a.findViewById<ListView>(R.id.listview)
        // In order, these are retry, list and progress. Only retry shows when history cannot load.
        assertEquals(listOf(V, G, G), listOf(a.v(R.id.btn_retry), lv, a.v(R.id.progress)).map { it.visibility })
        startSdk()
        a.v(R.id.btn_retry).performClick()
        assertEquals(listOf(G, V), listOf(a.v(R.id.btn_retry), lv).map { it.visibility })
        assertEquals(listOf("甜蜜的约定"), titles(lv))
    }

    @Test fun searchListsMatchesRowOpensPlayerAndBack() {
        val h = home()
        h.v(R.id.img_search).performClick()
        // Opens search with the exact intent home started, so any extras it carries reach the
        // screen.
        val s = open(SearchActivity::class.java, next(h, SearchActivity::class.java))
        val ed = s.findViewById<EditText>(R.id.edit_query)
        // Sends the keyboard's search action. "光" should match two titles.
        ed.setText("光")
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val lv = s.findViewById<ListView>(R.id.listview)
        assertEquals(V, lv.visibility)
        assertEquals(listOf("逆光而行", "星光恋人"), titles(lv))
        val rows = (0..1).map { row(lv, it) }
        assertEquals("逆光而行|共30集|落魄设计师在城市里重新站起来。", listOf(R.id.text_titile, R.id.text_count, R.id.text_desc).joinToString("|") { rows[0].findViewById<TextView>(it).text })
        assertEquals("共28集", rows[1].findViewById<TextView>(R.id.text_count).text.toString())
        // The two rows should differ in the background of text_finish: green for the first and
        // gray for the second.
        assertEquals(listOf(Color.GREEN, Color.GRAY), rows.map { (it.findViewById<View>(R.id.text_finish).background as ColorDrawable).color })
        rows[1].performClick()
        next(s, DramaPlayActivity::class.java)
        assertEquals("星光恋人", DramaPlayActivity.outerDrama!!.title)
        s.v(R.id.img_back).performClick()
        assertTrue(s.isFinishing)
    }

    @Test fun searchEmptyKeywordClearFieldAndFailureRetry() {
        val s = open(SearchActivity::class.java)
        val ed = s.findViewById<EditText>(R.id.edit_query)
        val lv = s.findViewById<ListView>(R.id.listview)
        stopSdk()
        // With the field empty, pressing go only shows a toast. Neither progress nor retry
        // appears.
        s.v(R.id.btn_go).performClick()
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(V, G, G), listOf(R.id.lay_search, R.id.progress, R.id.btn_retry).map { s.v(it).visibility })
        ed.setText("长安")
        s.v(R.id.img_delete).performClick()
        assertEquals("", ed.text.toString())
        ed.setText("长安")
        // With the SDK stopped, a search shows retry and sets no adapter. Pressing retry after
        // startSdk fills the list.
        s.v(R.id.btn_go).performClick()
        assertEquals(V, s.v(R.id.btn_retry).visibility)
        assertNull(lv.adapter)
        startSdk()
        s.v(R.id.btn_retry).performClick()
        assertEquals(G, s.v(R.id.btn_retry).visibility)
        assertEquals(listOf("长安月下"), titles(lv))
    }

    @Test fun playerHeaderStartIndexAndProgressSavedOnPause() {
        // Under the default settings, drama 41 opened at episode 3 should play straight away, with
        // no block view.
        val c = player(drama(41).apply { index = 3 })
        val a = c.get()
        assertEquals("《逆光而行》共30集", a.findViewById<TextView>(R.id.tv_info).text.toString())
        assertEquals(3, a.dpWidget!!.currentDramaIndex)
        assertTrue(text(a.v(R.id.fl_container)).contains("第3集 / 共30集 播放中"))
        assertEquals(G, a.blockView!!.visibility)
        c.pause()
        // Pausing should save the drama's id, episode and title to the history preferences.
        assertEquals(listOf(41L, 3, "逆光而行"), saved().run { listOf(getLong("id"), getInt("index"), getString("title")) })
    }

    @Test fun lockedEpisodeUnlocksThenLeave() {
        // With two free episodes, opening drama 12 at episode 3 should show the block view.
        // Unlocking hides it and starts playback at episode 3.
        cfg.setValue("freeset", "2")
        val c = player(drama(12).apply { index = 3 })
        val a = c.get()
        val block = a.v(R.id.block_view)
        assertEquals(V, block.visibility)
        assertFalse(text(a.v(R.id.fl_container)).contains("播放中"))
        a.v(R.id.unlock).performClick()
        assertEquals(G, block.visibility)
        assertTrue(text(a.v(R.id.fl_container)).contains("第3集 / 共24集 播放中"))
        c.pause()
        assertEquals(3, saved().getInt("index"))
        // Moving the widget to episode 9 brings the block view back, so unlocking episode 3 did
        // not also unlock episode 9.
        a.dpWidget!!.currentDramaIndex = 9
        assertEquals(V, block.visibility)
        a.v(R.id.leave).performClick()
        assertTrue(a.isFinishing)
    }
}
