package com.alralin.business.media.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.WindowManager

import com.alralin.R

/**
 * Base of the media screens: one container holding the fragment a subclass gives, full screen when
 * asked.
 */
abstract class MediaContainerActivity(private val fullScreen: Boolean) : FragmentActivity() {

    /**
     * Called only on a first creation, never after a re-creation.
     */
    protected abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fullScreen) {
            // The flag is set before the content view is inflated, so the first layout is already
            // full screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentView(R.layout.media_activity_container)
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, createFragment()).commit()
        }
    }
}
