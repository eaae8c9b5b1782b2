/*
 * Shows the drama group id taken from the launching intent's long extra.
 */
package com.alralin.business.drama.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.alralin.R

import java.util.Locale

class DramaCustomReportActivity : AppCompatActivity() {

    companion object{
        const val DRAMA_GROUP_ID = "drama_group_id"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_custom_report)
        intent?.let {
            val contentText = findViewById<TextView>(R.id.tv_drama_group_id)
            // If the extra is missing, -1 is shown. The number is formatted with the device
            // locale.
            contentText.text =  "gid = ${String.format(Locale.getDefault(),"%d",it.getLongExtra(DRAMA_GROUP_ID,-1L))}"
        }
    }
}
