package com.alralin.business.media.view.video.draw

import android.support.v4.app.Fragment

import com.alralin.business.media.view.DrawFragment
import com.alralin.business.media.view.MediaContainerActivity

/** The draw video feed with quiz content, full screen. */
class DrawVideoFullScreenQuizActivity : MediaContainerActivity(true) {
    /**
     * Quiz mode 1 asks for quiz content and shows the close button.
     */
    override fun createFragment(): Fragment = DrawFragment.newInstance(quizMode = 1)
}
