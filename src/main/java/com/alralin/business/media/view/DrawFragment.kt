package com.alralin.business.media.view

import android.os.Bundle

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

/**
 * The DP draw (video) feed; with a quiz mode other than 0 it asks for quiz content and shows the
 * close button.
 */
class DrawFragment : DPWidgetFragment() {
    companion object {
        private const val ARG_QUIZ_MODE = "quiz_mode"

        /**
         * Quiz mode 0 is the plain feed; DrawVideoFullScreenQuizActivity passes 1.
         */
        fun newInstance(quizMode: Int = 0): DrawFragment {
            return DrawFragment().apply {
                arguments = Bundle().apply { putInt(ARG_QUIZ_MODE, quizMode) }
            }
        }
    }

    override fun createWidget(): IDPWidget? {
        // A fragment without arguments reads as quiz mode 0.
        val quizMode = arguments?.getInt(ARG_QUIZ_MODE) ?: 0
        // The close button is hidden only for quiz mode 0.
        return DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .adOffset(0)
                .hideClose(quizMode == 0, null)
                .quizMode(quizMode)
        )
    }
}
