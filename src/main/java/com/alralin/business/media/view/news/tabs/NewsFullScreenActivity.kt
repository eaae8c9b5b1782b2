/*
 * Same as NewsActivity, except that the container sets the full-screen window flag before setting
 * its content.
 */
package com.alralin.business.media.view.news.tabs

import android.support.v4.app.Fragment

import com.alralin.business.media.view.MediaContainerActivity
import com.alralin.business.media.view.NewsFragment

/** The news tabs, full screen. */
class NewsFullScreenActivity : MediaContainerActivity(true) {
    override fun createFragment(): Fragment = NewsFragment()
}
