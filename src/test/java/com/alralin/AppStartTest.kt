/*
 * Checks the app's start chain and its launcher screen under Robolectric. The application instance
 * must be registered and the DP SDK started. A repeated onCreate posts one successful start event
 * on the Bus, while an onCreate with an empty process list posts none. The launch intent must open
 * HomeActivity with three tabs, showing the first tab's title.
 */
package com.alralin

import android.app.ActivityManager
import android.support.design.widget.TabLayout
import android.widget.TextView
import com.alralin.business.main.HomeActivity
import com.alralin.business.media.init.MediaInitHelper
import com.alralin.common.utility.BaseApplication
import com.alralin.common.utility.bus.Bus
import com.alralin.common.utility.bus.BusEvent
import com.alralin.common.utility.bus.IBusListener
import com.alralin.common.utility.bus.event.DPStartEvent
import com.bytedance.sdk.dp.DPSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun initChainStartsDpSdkAndLauncherShowsThreeTabs() {
        val app = RuntimeEnvironment.getApplication() as AlralinApplication
        assertSame(app, BaseApplication.instance)
        // Robolectric has already run onCreate before the test body, so the SDK is expected to be
        // started here.
        assertTrue(DPSdk.isStartSuccess() && MediaInitHelper.isDPStarted)

        val events = mutableListOf<BusEvent>()
        val listener = IBusListener { events.add(it) }
        // The listener is removed right after onCreate, so only that call's events are collected.
        Bus.getInstance().addListener(listener)
        app.onCreate()
        Bus.getInstance().removeListener(listener)
        assertTrue((events.single() as DPStartEvent).isSuccess)
        // An empty shadow list reads as a null process list: the start goes on, as outside the main process.
        val am = app.getSystemService(ActivityManager::class.java)
        val processes = am.runningAppProcesses
        shadowOf(am).setProcesses(emptyList())
        Bus.getInstance().addListener(listener)
        // The finally block restores the process list and drops the listener even if onCreate
        // throws.
        try { app.onCreate() } finally { Bus.getInstance().removeListener(listener); shadowOf(am).setProcesses(processes) }
        // Still one event: the start with an empty process list posted nothing to the Bus.
        assertEquals(1, events.size)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("剧场", "推荐", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("剧场", home.findViewById<TextView>(R.id.title_text).text.toString())
    }
}
