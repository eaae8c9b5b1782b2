/*
 * Opens the news tabs fragment in the media container, not full screen.
 */
package com.alralin.business.media.view

import android.support.v4.app.Fragment

/** The news tabs. */
class NewsActivity : MediaContainerActivity(false) {
    override fun createFragment(): Fragment = NewsFragment()
}
