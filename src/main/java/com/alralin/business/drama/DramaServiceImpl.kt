/*
 * Exposes the drama screens through IDramaService: a shared instance returns a new
 * DramaTabFragment on each call and opens DramaActivity with an explicit intent from the given
 * context.
 */
package com.alralin.business.drama

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.alralin.business.drama.view.DramaActivity
import com.alralin.business.drama.view.DramaTabFragment
import com.alralin.service_api.drama.IDramaService

class DramaServiceImpl : IDramaService {
    companion object {
        val instance = DramaServiceImpl()
    }

    override fun getDramaTabFragment(): Fragment = DramaTabFragment()

    override fun startDramaActivity(context: Context) { context.startActivity(Intent(context, DramaActivity::class.java)) }
}
