/*
 * Shows the profile tab page and opens the history screen when the history row is tapped.
 */
package com.alralin.business.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alralin.R

class ProfileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the layout root's layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(R.layout.main_fragment_profile, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is set once onCreateView has returned, so the non-null assertion holds at this
        // point.
        this.view!!.findViewById<LinearLayoutCompat>(R.id.lay_history).setOnClickListener {
            val intent = Intent(activity, HistoryActivity::class.java)
            startActivity(intent)
        }

    }
}
