/*
 * Robolectric tests of MediaServiceImpl and the screens it opens. The next helper runs an action
 * on a host activity and returns the intent that action started, and ctl launches that intent's
 * own class with the intent itself. Together they check which activity each open method targets,
 * what each screen's widget shows, and whether each screen is full screen. They also check that
 * screens opened before the SDK started fill in once svc.init runs, that their widgets are
 * destroyed on teardown, and that two WeChat callback activities are declared and finish at once.
 */
package com.alralin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.TextView
import com.alralin.business.drama.DramaServiceImpl
import com.alralin.business.drama.view.DramaActivity
import com.alralin.business.drama.view.DramaTabFragment
import com.alralin.business.media.MediaServiceImpl
import com.alralin.business.media.view.*
import com.alralin.business.media.view.news.tabs.NewsFullScreenActivity
import com.alralin.business.media.view.video.draw.DrawVideoFullScreenActivity
import com.alralin.business.media.view.video.draw.DrawVideoFullScreenQuizActivity
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MediaServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is one shared instance, so SDK start state carries from one test to the next.
     */
    private val svc = MediaServiceImpl.instance

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The class named by the intent is cast to Activity without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ctl(i: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().also { idle() }

    private fun host() = Robolectric.buildActivity(MediaAllInOneActivity::class.java).setup().get()

    private fun next(a: Activity, open: (Activity) -> Unit): Intent {
        open(a); return shadowOf(a).nextStartedActivity
    }

    /**
     * Unlike the flattening in the home tests, this returns a list and drops leaves that are not
     * text.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    // The five screens, each from its caller's intent, with what it shows and whether it is full screen.
    private fun screens(a: Activity) = listOf(
        Triple(next(a) { svc.openVideoActivity(it) }, "视频流", false),
        Triple(next(a) { svc.openMediaDrawFullScreenActivity(it) }, "视频流", true),
        Triple(next(a) { svc.openQuizVideoActivity(it) }, "答题视频流", true),
        Triple(next(a) { it.findViewById<View>(R.id.btn_news).performClick() }, "资讯", false),
        Triple(next(a) { svc.openNewsActivity(it) }, "资讯", true))

    @Test
    fun mediaServiceOpensScreensAndGivesFragments() {
        val a = host()
        // The expected classes are listed in the same order as the open methods. For example,
        // openNewsActivity should target NewsFullScreenActivity.
        assertEquals(
            listOf(VideoActivity::class.java, NewsFullScreenActivity::class.java, DrawVideoFullScreenQuizActivity::class.java,
                MediaAllInOneActivity::class.java, DrawVideoFullScreenActivity::class.java).map { it.name },
            listOf<(Activity) -> Unit>({ svc.openVideoActivity(it) }, { svc.openNewsActivity(it) }, { svc.openQuizVideoActivity(it) },
                { svc.openMediaAllInOneActivity(it) }, { svc.openMediaDrawFullScreenActivity(it) })
                .map { next(a, it).component!!.className })
        assertTrue(svc.getDrawFragment() is DrawFragment)
        assertTrue(svc.hasDpSDK())
        assertTrue(DPSdk.isStartSuccess() && svc.isDPInited())
        assertTrue(DramaServiceImpl.instance.getDramaTabFragment() is DramaTabFragment)
    }

    @Test
    fun allInOneEntriesOpenVideoNewsAndDrama() {
        val a = ctl(next(host()) { svc.openMediaAllInOneActivity(it) }).get()
        assertEquals(
            listOf(VideoActivity::class.java, NewsActivity::class.java, DramaActivity::class.java).map { it.name },
            listOf(R.id.btn_video, R.id.btn_news, R.id.btn_drama).map { id ->
                next(a) { it.findViewById<View>(id).performClick() }.component!!.className
            })
    }

    @Test
    fun mediaScreensShowTheirWidget() {
        for ((i, text, full) in screens(host())) {
            val a = ctl(i).get()
            val shown = texts(a.window.decorView)
            assertTrue("$text in $shown", text in shown)
            // Matching is by whole text, so a plain video screen must not also show the quiz
            // label. None of the screens should show the drama entry text.
            assertFalse(text == "视频流" && "答题视频流" in shown)
            assertFalse("进入短剧" in shown)
            assertEquals(full, a.window.attributes.flags and FLAG_FULLSCREEN != 0)
        }
    }

    @Test
    fun mediaScreensWaitForLaterStartAndDestroyWidgets() {
        // Restarts the SDK with that file name and a start callback that does nothing. The five
        // screens opened in this state should show no widget text until svc.init runs and the
        // looper drains.
        val hostAct = host()
        DPSdk.init(app, "missing.json", DPSdkConfig.Builder().build())
        DPSdk.start { _, _ -> }
        val ctls = screens(hostAct).map { ctl(it.first) to it.second }
        for ((c, text) in ctls) assertFalse(text in texts(c.get().window.decorView))
        svc.init(app)
        idle()
        assertTrue(svc.isDPInited())
        for ((c, text) in ctls) assertTrue(text in texts(c.get().window.decorView))
        // The log is cleared here so that only messages from the teardown are counted.
        ShadowLog.clear()
        ctls.forEach { it.first.pause().stop().destroy() }
        val logs = ShadowLog.getLogsForTag("DPSdk").map { it.msg }
        // The first three screens are draw widgets and the last two are news widgets, which is why
        // the counts are 3 and 2.
        assertEquals(3, logs.count { it == "Draw widget destroyed" })
        assertEquals(2, logs.count { it == "News widget destroyed" })
    }

    @Test
    fun weChatCallbacksAreRegisteredAndFinish() {
        for (n in listOf("WXEntryActivity", "WXPayEntryActivity")) {
            // Both classes must be declared in the manifest for resolveActivity to find them, and
            // each must finish as soon as it is created.
            val i = Intent().setClassName(app.packageName, "uni.A18F86D.taoyouji.wxapi.$n")
            assertNotNull(app.packageManager.resolveActivity(i, 0))
            assertTrue(ctl(i).get().isFinishing)
        }
    }
}
