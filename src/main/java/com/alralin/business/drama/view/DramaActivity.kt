/*
 * Shows a menu whose six buttons each open a separate drama demo screen: home, API calls, API
 * logging, draw config, card config and history. Each click starts the target with an explicit
 * Intent and expects no result, so this menu stays underneath on the back stack.
 */
package com.alralin.business.drama.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alralin.R

class DramaActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain all six button ids, because each lookup is used directly without
        // a null check.
        setContentView(R.layout.drama_activity)
        findViewById<View>(R.id.btn_drama_home).setOnClickListener {
            startActivity(Intent(this, DramaHomeActivity::class.java))
        }
        findViewById<View>(R.id.btn_drama_api).setOnClickListener {
            startActivity(Intent(this, DramaApiActivity::class.java))
        }
        findViewById<View>(R.id.btn_drama_api_log).setOnClickListener {
            startActivity(Intent(this, DramaApiLogActivity::class.java))
        }
        findViewById<View>(R.id.btn_drama_draw).setOnClickListener {
            startActivity(Intent(this, DrawDramaConfigActivity::class.java))
        }
        findViewById<View>(R.id.btn_drama_card).setOnClickListener {
            startActivity(Intent(this, DramaCardConfigActivity::class.java))
        }
        findViewById<View>(R.id.btn_drama_history).setOnClickListener {
            startActivity(Intent(this, DramaHistoryActivity::class.java))
        }
    }
}
