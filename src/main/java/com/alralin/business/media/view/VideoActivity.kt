/*
 * Hosts a draw feed in quiz mode 0, close button hidden.
 */
package com.alralin.business.media.view

import android.support.v4.app.Fragment

/** The draw video feed. */
class VideoActivity : MediaContainerActivity(false) {
    override fun createFragment(): Fragment = DrawFragment.newInstance()
}
