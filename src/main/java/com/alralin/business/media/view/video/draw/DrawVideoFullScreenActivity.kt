/*
 * Full-screen draw feed in quiz mode 0, so no quiz content is requested and the close button stays
 * hidden.
 */
package com.alralin.business.media.view.video.draw

import android.support.v4.app.Fragment

import com.alralin.business.media.view.DrawFragment
import com.alralin.business.media.view.MediaContainerActivity

/** The draw video feed, full screen. */
class DrawVideoFullScreenActivity : MediaContainerActivity(true) {
    override fun createFragment(): Fragment = DrawFragment.newInstance()
}
