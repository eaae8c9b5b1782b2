/*
 * Shows a menu screen whose buttons open the video, news and drama screens. The video and news
 * buttons go through clickIntent, which adds FLAG_ACTIVITY_NEW_TASK. The drama button instead
 * passes this activity to the drama service, which starts its own screen.
 */
package com.alralin.business.media.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.alralin.R
import com.alralin.business.drama.DramaServiceImpl
import com.alralin.common.ui.widget.ItemButton

class MediaAllInOneActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_fragment_all_in_one)
        findViewById<ItemButton>(R.id.btn_video).setOnClickListener {
            clickIntent(VideoActivity::class.java)
        }

        findViewById<ItemButton>(R.id.btn_news).setOnClickListener {
            clickIntent(NewsActivity::class.java)
        }
        findViewById<ItemButton>(R.id.btn_drama).visibility = View.GONE
        // The later assignment takes effect, so the drama button is shown.
        findViewById<ItemButton>(R.id.btn_drama).visibility = View.VISIBLE
        findViewById<ItemButton>(R.id.btn_drama).setOnClickListener {
            DramaServiceImpl.instance.startDramaActivity(this)
        }
    }

    /**
     * Used by the video and news buttons; it takes any activity class and starts it in a new task.
     */
    fun clickIntent(clazz: Class<*>) {
        val intent = Intent(this, clazz)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
