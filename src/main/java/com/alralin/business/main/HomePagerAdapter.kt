/*
 * Backs a view pager with a fixed list of fragments; the page count is the list size.
 */
package com.alralin.business.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment, in list order.
 */
class HomePagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * The pager asks only for positions below getCount.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
