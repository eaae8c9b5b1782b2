/*
 * Robolectric runs the app's launcher activity, found through the package manager. It finishes
 * setup and drains the looper, then prints the tab labels and title. Finally it renders the decor
 * view into a bitmap.
 */
package com.alralin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.design.widget.TabLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here (README): Robolectric creates the Application from the manifest, this launches the
 * manifest's launcher activity, prints what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text }
        println("Application: ${app.javaClass.name}, activity: ${activity.javaClass.name}")
        println("Title: ${activity.findViewById<TextView>(R.id.title_text).text}, tabs: $labels")
        val root = activity.window.decorView
        // The qualifiers fix the screen at 360×640 dp, which is 720×1280 px at the xhdpi density
        // of 2. The bitmap takes the decor view's laid-out size, and createBitmap throws if either
        // side is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode is what makes draw produce real pixels in the bitmap.
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. outputStream throws if the target folder
        // does not exist.
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath}")
    }
}
