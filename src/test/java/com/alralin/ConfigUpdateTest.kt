/*
 * Tests config sync, third-party init and the update check against a local MockWebServer. Every
 * sync or update request is routed to that server, so each test queues answers and then reads what
 * the app stored, logged or showed. until polls the main looper for results that arrive later.
 * Reflection resets singletons and library flags so that each test starts from a known state.
 */
package com.alralin

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import com.alralin.business.main.HomeActivity
import com.alralin.business.media.init.MediaInitHelper
import com.bytedance.sdk.dp.DPSdk
import com.umeng.commonsdk.UMConfigure
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class ConfigUpdateTest {
    private val app = RuntimeEnvironment.getApplication() as AlralinApplication
    /**
     * With fail-fast set, the server answers at once with an error when its queue is empty instead
     * of blocking; JUnit builds a new instance, and so a new server, for each test.
     */
    private val s = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(true); start() }

    @After
    fun stop() = s.shutdown()

    /**
     * Makes up to 250 tries, 20 ms apart, idling the main looper each time, and returns the first
     * non-null value; this gives about five seconds before it times out.
     */
    private fun <T> until(f: () -> T?): T {
        repeat(250) { shadowOf(Looper.getMainLooper()).idle(); f()?.let { return it }; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    // Fresh CfgSyncUtils on this test's app; every sync request goes to the local server.
    private fun cfg(): CfgSyncUtils {
        // Clears the private static singleton so that getInstance builds a new instance bound to
        // this app.
        CfgSyncUtils::class.java.getDeclaredField("utils").apply { isAccessible = true }.set(null, null)
        return CfgSyncUtils.getInstance(app).also {
            it.getSP().edit().clear().commit()
            // With retries off, a dropped connection fails once instead of consuming a second
            // queued answer.
            it.okHttpClient = OkHttpClient.Builder().retryOnConnectionFailure(false)
                .addInterceptor { c -> c.proceed(c.request().newBuilder().url(s.url("/cfg")).build()) }.build()
        }
    }

    private fun sync(c: CfgSyncUtils, vararg r: MockResponse) {
        r.forEach(s::enqueue)
        c.syncCfg()
        // Each sync sends two requests, and both must reach the server within five seconds.
        repeat(2) { assertNotNull(s.takeRequest(5, SECONDS)) }
        // Waits until no call is running, so the response callbacks have finished before the
        // asserts run.
        until { (c.okHttpClient.dispatcher.runningCallsCount() == 0).takeIf { it } }
    }

    @Test
    fun startInitsUmengOnlyWithStoredKeyThenAdAndDpSdk() {
        val c = cfg()
        // Resets both init flags so the status reads uninitialised; with no stored key yet, the
        // first onCreate must leave it that way.
        UMConfigure.isInit = false
        UMConfigure::class.java.getDeclaredField("isFinish").apply { isAccessible = true }.setBoolean(null, false)
        app.onCreate()
        assertFalse(UMConfigure.getInitStatus())
        c.umengKey = "5f881b4e3be2aae22be5f039"
        // Cleared so that the next onCreate starts the DP SDK again.
        MediaInitHelper.isDPStarted = false
        app.onCreate()
        assertTrue(UMConfigure.getInitStatus())
        assertEquals("5f881b4e3be2aae22be5f039", UMConfigure.sAppkey)
        assertTrue(MediaInitHelper.isDPStarted && DPSdk.isStartSuccess())
    }

    @Test
    fun syncStoresJsonKeysIgnoresEmptyBadAndFailedAnswers() {
        val c = cfg()
        c.setValue("keep", "old")
        c.setValue("a", "0")
        // The number 1 is stored as the string "1", and keys the answer does not name, such as
        // keep, stay as they were.
        sync(c, MockResponse().setBody("""{"a":1,"updateurl":"http://u.test/v"}"""), MockResponse().setBody(""))
        assertEquals("1", c.getValue("a"))
        assertEquals("http://u.test/v", c.updateURL)
        assertEquals("old", c.getValue("keep"))
        // A truncated JSON body and a dropped connection must leave every stored value unchanged,
        // with the failure logged under the Sync tag.
        sync(c, MockResponse().setBody("""{"a":2"""), MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(mapOf("keep" to "old", "a" to "1", "updateurl" to "http://u.test/v"), c.getSP().all)
        assertTrue(ShadowLog.getLogsForTag("Sync").any { it.msg.startsWith("onfailure:") })
    }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /**
     * Queues one answer, points the update URL at /u and opens the home screen, which sends the
     * check; the request must carry versionCode 429 in its query.
     */
    private fun check(body: MockResponse): HomeActivity {
        s.enqueue(body)
        cfg().updateURL = s.url("/u").toString()
        val h = home()
        val r = s.takeRequest(5, SECONDS)!!
        assertEquals("/u", r.requestUrl!!.encodedPath)
        assertEquals("429", r.requestUrl!!.queryParameter("versionCode"))
        return h
    }

    @Test
    fun newerVersionShowsDialogWhoseUpdateOpensDownload() {
        // 430 is above the 429 that was sent, so a dialog appears, and its positive button starts
        // a view intent for the download URL.
        val h = check(MockResponse().setBody("""{"VersionCode":430,"VersionName":"4.3.0","DownloadUrl":"http://d.test/a.apk"}"""))
        val d = until { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val i = shadowOf(h).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("http://d.test/a.apk", i.dataString)
    }

    @Test
    fun noNewerVersionIsSilentOtherFailuresAreLogged() {
        // Wraps the stored failure listener so every code is recorded and still passed on to the
        // original handler.
        val f = XUpdate::class.java.getDeclaredField("failureListener").apply { isAccessible = true }
        val app0 = f.get(XUpdate.get()) as OnUpdateFailureListener
        val codes = CopyOnWriteArrayList<Int>()
        XUpdate.get().setOnUpdateFailureListener { codes.add(it.code); app0.onFailure(it) }
        val bodies = listOf(MockResponse().setBody("""{"VersionCode":429}"""),
            MockResponse().setResponseCode(500), MockResponse().setBody("not json"))
        // Each pass waits for one more code before it queues the next answer.
        for ((n, b) in bodies.withIndex()) { check(b); until { codes.takeIf { it.size > n } } }
        // The same version code yields 2004, while a 500 status and a non-JSON body yield other
        // codes.
        assertEquals(2004, codes[0])
        assertTrue(codes[1] != 2004 && codes[2] != 2004)
        // Only the two codes other than 2004 are logged under JIJIAN, each message holding code=N
        // right after its opening brace.
        assertEquals(codes.drop(1).map { "code=$it" }, ShadowLog.getLogsForTag("JIJIAN").map { it.msg.substringAfter("{").substringBefore(",") })
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
