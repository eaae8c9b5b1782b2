/*
 * Implements the media service interface by passing startup and readiness checks to
 * MediaInitHelper and by opening each media screen with an explicit intent built from the caller's
 * context. Callers reach it through the shared companion instance. isDPInited returns only what
 * the asynchronous SDK start callback has recorded, so it stays false until that callback reports
 * success. The open methods add no intent flags, so the context passed in decides how each screen
 * is launched.
 */
package com.alralin.business.media

import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.alralin.business.media.init.MediaInitHelper
import com.alralin.business.media.view.DrawFragment
import com.alralin.business.media.view.MediaAllInOneActivity
import com.alralin.business.media.view.VideoActivity
import com.alralin.business.media.view.news.tabs.NewsFullScreenActivity
import com.alralin.business.media.view.video.draw.DrawVideoFullScreenActivity
import com.alralin.business.media.view.video.draw.DrawVideoFullScreenQuizActivity
import com.alralin.service_api.media.IMediaService

class MediaServiceImpl : IMediaService {
    companion object {
        /**
         * One shared instance; its only state is the static state held in MediaInitHelper.
         */
        val instance = MediaServiceImpl()
    }

    override fun init(application: Application) {
        MediaInitHelper.init(application)
    }

    /**
     * Returns true on every call; whether the SDK has started is reported separately by
     * isDPInited.
     */
    override fun hasDpSDK(): Boolean {
        return true
    }

    override fun isDPInited(): Boolean {
        return MediaInitHelper.isDPStarted
    }

    /**
     * Builds a new fragment on each call, so each caller gets its own instance to attach.
     */
    override fun getDrawFragment(): Fragment {
        return DrawFragment.newInstance()
    }

    override fun openMediaAllInOneActivity(context: Context) {
        context.startActivity(Intent(context, MediaAllInOneActivity::class.java))
    }

    override fun openVideoActivity(context: Context) {
        context.startActivity(Intent(context, VideoActivity::class.java))
    }

    override fun openMediaDrawFullScreenActivity(context: Context) {
        context.startActivity(Intent(context, DrawVideoFullScreenActivity::class.java))
    }

    override fun openNewsActivity(context: Context) {
        context.startActivity(Intent(context, NewsFullScreenActivity::class.java))
    }

    override fun openQuizVideoActivity(context: Context) {
        context.startActivity(Intent(context, DrawVideoFullScreenQuizActivity::class.java))
    }
}
