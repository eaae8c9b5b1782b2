/*
 * Builds the app's main tabbed screen. On create it may start an update check, then collects up to
 * three tab pages: the SDK drama home widget, a drama tab from DramaServiceImpl, and the profile
 * page. These pages go into a view pager that cannot be swiped, with a tab layout bound to it.
 * createFragments fills mTitle and mRes alongside the fragment list, so tab index i maps to title
 * i and icon pair i, and the tab listener and the tab-building loop both rely on that. Permissions
 * are checked last, after the UI is in place.
 */
package com.alralin.business.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams
import com.bytedance.sdk.dp.IDPDramaHomeListener
import com.bytedance.sdk.dp.IDPWidget
import com.alralin.CfgSyncUtils
import com.alralin.DefaultCfg
import com.alralin.R
import com.alralin.business.drama.DramaServiceImpl
import com.alralin.common.ui.widget.NoScrollViewPager
import com.alralin.common.utility.UIUtil
import com.xuexiang.xupdate.XUpdate

class HomeActivity : FragmentActivity() {

    var TAG ="HomeActivity"
    private var dpWidget: IDPWidget? = null

    var mTitle: MutableList<String> = mutableListOf()
    /**
     * Each pair is (selected icon, unselected icon), indexed the same as mTitle and the pager's
     * fragments.
     */
    var mRes: MutableList<Pair<Int, Int>> = mutableListOf()

    // 需要申请的权限
    var permissions = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Cleared and refilled by each checkPermissions call with only the permissions not yet
     * granted.
     */
    var mPermissionList: ArrayList<String> = arrayListOf<String>()
    private val MY_PERMISSIONS_REQUEST_CODE = 10000


    /**
     * Clearing the bundle after super has written to it throws away everything super stored,
     * including fragment state, so a recreated activity builds its tabs from scratch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_home)

        // The update check runs only when the synced config supplies a non-empty URL.
        val updateURL = CfgSyncUtils.getInstance(this).updateURL
        if (!TextUtils.isEmpty(updateURL)) {
            XUpdate.newBuild(this).updateUrl(updateURL).update();
        }

        // Must run before the tab loop below, because it fills mTitle and mRes as a side effect.
        var mFragments = createFragments()
        findViewById<NoScrollViewPager>(R.id.vp).adapter =
            HomePagerAdapter(mFragments, supportFragmentManager)
        // A limit equal to the page count keeps every tab page alive once it is created, so
        // switching tabs never rebuilds the widget fragment.
        findViewById<NoScrollViewPager>(R.id.vp).offscreenPageLimit = mFragments.size

        // 拦截触摸事件，禁止滑动切换页面
        findViewById<NoScrollViewPager>(R.id.vp).setOnTouchListener { v, event ->  return@setOnTouchListener true }
        findViewById<ImageButton>(R.id.img_search).setOnClickListener(View.OnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        })
        val titleView = findViewById<TextView>(R.id.title_text)
        // Registered before any tab is added. Adding the first tab to an empty layout selects it,
        // which fires onTabSelected for index 0 and sets the initial title and icon.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].first)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].second)
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.setIcon(mRes[tab.position].first)
                UIUtil.setText(titleView, mTitle[tab.position])

                // The search button is hidden only on the profile tab, which is matched by its
                // title string.
                if (mTitle[tab.position] == "我的") {
                    findViewById<ImageButton>(R.id.img_search).visibility = View.GONE
                } else {
                    findViewById<ImageButton>(R.id.img_search).visibility = View.VISIBLE
                }
            }
        })

        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vp))
        // setupWithViewPager fills tabs from the adapter. They are dropped here so the loop can
        // rebuild them with icons, keeping the pager link.
        findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
        mTitle.forEachIndexed { index, s ->
            val tabAt = findViewById<TabLayout>(R.id.tab_layout).newTab()
            // Every tab starts with its unselected icon. The selected icon is applied only through
            // onTabSelected.
            tabAt.setIcon(mRes[index].second)
            tabAt.text = mTitle[index]
            findViewById<TabLayout>(R.id.tab_layout).addTab(tabAt)
        }

        checkPermissions()
    }

    /**
     * Reads freeSet and lockSet from the synced config, falling back to DefaultCfg. It then builds
     * the drama home widget with its page title hidden and stores it in dpWidget for
     * createFragments.
     */
    private fun initWidget() {
        val freeSet = CfgSyncUtils.getInstance(this)
                .getValue(CfgSyncUtils.KEY_FREESET, DefaultCfg.FREESET).toInt()
        val lockSet = CfgSyncUtils.getInstance(this)
                .getValue(CfgSyncUtils.KEY_LOCKSET, DefaultCfg.LOCKSET).toInt()

        dpWidget = DPSdk.factory().createDramaHome(DPWidgetDramaHomeParams.obtain()
                .showPageTitle(false)
                .listener(object : IDPDramaHomeListener() {
                    // Clicks are only logged here; anything else is left to the superclass.
                    override fun onItemClick(drama: DPDrama?, map: MutableMap<String, Any>?) {
                        super.onItemClick(drama, map)
                        if (drama != null && map != null) {
                            Log.d(TAG, "onItemClick Drama = $drama, CommonParams = $map")
                        }
                    }
                }).detailConfig(
                        DPDramaDetailConfig.obtain("common")
                                .freeSet(freeSet)
                                .lockSet(lockSet)
            )
        )
    }

    /**
     * The order of the adds sets the tab order. A source that yields null is skipped, so if both
     * SDK sources are missing, only the profile tab remains.
     */
    private fun createFragments(): MutableList<Fragment> {
        val mFragments = mutableListOf<Fragment>()

        initWidget()
        // Copied to a local so the null check smart-casts.
        val widget = dpWidget
        if (widget != null) {
            val fragment = widget.fragment
            mFragments.add(fragment)
            mTitle.add("剧场")
            mRes.add(Pair(R.drawable.video_selected, R.drawable.video_unselected))
        }


        val dramaTabFragment = DramaServiceImpl.instance.getDramaTabFragment()
        if (dramaTabFragment != null) {
            mFragments.add(dramaTabFragment)
            mTitle.add("推荐")
            mRes.add(Pair(R.drawable.live_selected, R.drawable.live_unselected))
        }

        // Always appended last, so the profile tab is present in every case.
        mFragments.add(ProfileFragment())
        mTitle.add("我的")
        mRes.add(Pair(R.drawable.all_selected, R.drawable.all_unselected))

        return mFragments
    }


    /**
     * Requests the whole permissions array, not just mPermissionList. The list only decides
     * whether a request is made at all.
     */
    private fun checkPermissions() {
        mPermissionList.clear()
        val iterator = permissions.iterator()
        while (iterator.hasNext()) {
            val s = iterator.next()
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                //如果没有授予权限，就保存起来接下来进行请求权限
                mPermissionList.add(s)
            }
        }
        //存在未授予的权限时
        if (mPermissionList.size > 0) {
            //请求权限
            ActivityCompat.requestPermissions(this , permissions, MY_PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (MY_PERMISSIONS_REQUEST_CODE == requestCode) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    break
                }
            }
        }
    }
}
