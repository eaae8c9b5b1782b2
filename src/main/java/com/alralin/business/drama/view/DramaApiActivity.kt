/*
 * A debug screen that drives the drama SDK's content APIs from buttons and text fields, logging
 * and toasting each result, and launches DramaPlayActivity for a chosen or remembered drama. Every
 * request goes through DPSdk.factory() with an anonymous callback, and most buttons first check
 * DPSdk.isStartSuccess(). The detail and history buttons hand the drama over through
 * DramaPlayActivity.outerDrama and enterFrom, with the other settings carried as Intent extras
 * keyed by the companion constants. onResume and the history button both read the last drama back
 * from shared preferences through getHistory, which returns null unless the stored record has a
 * positive id and total.
 */
package com.alralin.business.drama.view

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.alralin.R
import com.alralin.common.utility.BaseApplication

import org.json.JSONObject

class DramaApiActivity : AppCompatActivity() {

    private var isInited: Boolean = false
    /**
     * Found in onCreate and filled in onResume, so it is still null if onResume ran before
     * onCreate had set it; the safe calls cover that case.
     */
    private var historyTv: TextView? = null

    companion object {
        private const val TAG = "DramaApiActivity"

        /**
         * KEY_DRAMA_HISTORY names the preference entry that getHistory parses. The other keys name
         * the Intent extras put on the DramaPlayActivity launch.
         */
        const val KEY_DRAMA_HISTORY = "drama_history"
        const val KEY_DRAMA_CURRENT_DURATION = "drama_current_duration"

        const val KEY_DRAMA_MODE = "key_drama_mode"
        const val KEY_DRAMA_FREE_SET = "key_drama_free_set"
        const val KEY_DRAMA_LOCK_SET = "key_drama_lock_set"
        const val KEY_DRAMA_UNLOCK_INDEX = "key_drama_unlock_index"
        const val KEY_DRAMA_INFINITE_SCROLL_ENABLED = "key_drama_infinite_scroll_enabled"
        const val KEY_DRAMA_HIDE_LEFT_TOP_TIPS = "key_drama_hide_left_top_tips"
        const val KEY_DRAMA_CUSTOM_REPORT_ENABLED = "key_drama_custom_report_enabled"
    }

    /**
     * All history reads use the "alralin_demo" preferences file, so the detail screen must write
     * KEY_DRAMA_HISTORY to the same file for it to show here.
     */
    private var sp =
            BaseApplication.instance.getSharedPreferences("alralin_demo", Context.MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_api)

        // Checking the common-mode button shows the gl_mn grid and unchecking it hides it, so that
        // grid is visible only while common mode is selected.
        findViewById<RadioButton>(R.id.rb_mode_common)
                .setOnCheckedChangeListener { _, isChecked ->
                    run {
                        findViewById<GridLayout>(R.id.gl_mn).visibility =
                                if (isChecked) View.VISIBLE else View.GONE
                    }
                }

        // 首页-推荐
        findViewById<Button>(R.id.btn_request_category_feed).setOnClickListener {
            // Unlike the other request buttons, this one does not check DPSdk.isStartSuccess()
            // before calling the factory; it requests with the arguments 1 and 20.
            DPSdk.factory()
                    .requestAllDramaByRecommend(1, 20, object : IDPWidgetFactory.DramaCallback {
                        override fun onSuccess(dpDramaList: List<DPDrama>?, isHasMore: Map<String, Any>?) {
                            Toast.makeText(this@DramaApiActivity, "请求成功", Toast.LENGTH_SHORT).show()
                            Log.d(TAG, "request success, drama size = ${dpDramaList?.size}")
                            // A null list logs a null size and no drama lines, but the success
                            // toast still shows.
                            dpDramaList?.forEach{Log.d(TAG,"drama:$it")}
                        }

                        override fun onError(code: Int, msg: String?) {
                            Toast.makeText(this@DramaApiActivity, "请求失败", Toast.LENGTH_SHORT)
                                    .show()
                            Log.d(TAG, "request failed, code = $code, msg = $msg")
                        }

                    })

        }


        findViewById<Button>(R.id.btn_request_all_drama).setOnClickListener {
            if (DPSdk.isStartSuccess()) {
                // Passes 1, Int.MAX_VALUE and the current state of the order checkbox, so the
                // checkbox is read at click time rather than when the listener is set.
                DPSdk.factory().requestAllDrama(1, Int.MAX_VALUE, findViewById<CheckBox>(R.id.cb_order).isChecked, object :
                        IDPWidgetFactory.DramaCallback {
                    override fun onSuccess(dataList: List<DPDrama>?, isHasMore: Map<String, Any>?) {
                        Toast.makeText(this@DramaApiActivity, "请求成功", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "request success, drama size = ${dataList?.size}")

                        dataList?.forEach { Log.d(TAG, "drama:$it") }
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(this@DramaApiActivity, "请求失败", Toast.LENGTH_SHORT)
                                .show()
                        Log.d(TAG, "request failed, code = $code, msg = $msg")
                    }

                })
            } else {
                Toast.makeText(this@DramaApiActivity, "sdk还未初始化", Toast.LENGTH_SHORT)
                        .show()
            }
        }

        // 首页-分类
        findViewById<Button>(R.id.btn_request_category_list).setOnClickListener {
            // There is no else branch, so when the SDK has not started, a click here does nothing
            // and shows no toast.
            if(DPSdk.isStartSuccess()){
                DPSdk.factory().requestDramaCategoryList(object :
                    IDPWidgetFactory.DramaCategoryCallback {
                    override fun onSuccess(categoryList: List<String>?) {
                        categoryList?.listIterator()?.let { iterator ->
                            while (iterator.hasNext()) {
                                // nextIndex() is read before next() advances the iterator, so each
                                // logged index matches its category, starting from 0.
                                Log.d(TAG, "Index: ${iterator.nextIndex()}, Category: ${iterator.next()}")
                            }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(this@DramaApiActivity, "请求失败", Toast.LENGTH_SHORT)
                            .show()
                        Log.d(TAG, "request failed, code = $code, msg = $msg")
                    }

                })
            }
        }

        // 列表页-按ID查询
        val dramaIdsEt: EditText = findViewById(R.id.et_drama_ids)
        findViewById<Button>(R.id.btn_request_id_drama).setOnClickListener {
            if (DPSdk.isStartSuccess()) {
                val ids = ArrayList<Long>()
                // The first id that fails to parse throws and ends the loop, keeping the ids
                // parsed before it: "12,ab,34" gives [12], and an empty field gives an empty list,
                // which is still sent to requestDrama.
                try {
                    val splitId = dramaIdsEt.editableText.toString().split(",");
                    for (id in splitId) {
                        ids.add(id.toLong())
                    }
                } catch (ignored: Exception) {
                }
                DPSdk.factory().requestDrama(ids, object :
                        IDPWidgetFactory.DramaCallback {
                    override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                        Toast.makeText(this@DramaApiActivity, "请求成功", Toast.LENGTH_SHORT).show()
                        Log.d(TAG, "request success, drama size = ${dataList?.size}")

                        dataList?.forEach { Log.d(TAG, "drama:$it") }
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(this@DramaApiActivity, "请求失败", Toast.LENGTH_SHORT)
                                .show()
                        Log.d(TAG, "request failed, code = $code, msg = $msg")
                    }
                })
            } else {
                Toast.makeText(this@DramaApiActivity, "sdk还未初始化", Toast.LENGTH_SHORT)
                        .show()
            }
        }

        // 列表页-按类型查询
        val dramaCategoryEt: EditText = findViewById(R.id.et_drama_category)
        findViewById<Button>(R.id.btn_request_category_drama).setOnClickListener {
            if (DPSdk.isStartSuccess()) {
                // The category text is sent exactly as typed, with no trimming and no empty check.
                val category = dramaCategoryEt.editableText.toString()
                DPSdk.factory()
                    .requestDramaByCategory(category, 1, 20, object :
                        IDPWidgetFactory.DramaCallback {
                        override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                            Toast.makeText(this@DramaApiActivity, "按分类查询短剧成功", Toast.LENGTH_SHORT)
                                .show()
                            Log.d(TAG, "request success, drama size = ${dataList?.size}")

                            dataList?.forEach { Log.d(TAG, "drama category: $it") }
                        }

                        override fun onError(code: Int, msg: String?) {
                            Toast.makeText(this@DramaApiActivity, "按分类查询短剧失败", Toast.LENGTH_SHORT)
                                .show()
                            Log.d(TAG, "drama category: request failed, code = $code, msg = $msg")
                        }
                    })
            } else {
                Toast.makeText(this@DramaApiActivity, "sdk还未初始化", Toast.LENGTH_SHORT)
                    .show()
            }

        }



        // 搜索页->查询
        val dramaSearchEt: EditText = findViewById(R.id.et_drama_search)
        val dramaSearchCb: CheckBox = findViewById(R.id.cb_search_fuzzy)
        findViewById<Button>(R.id.btn_search_drama).setOnClickListener {
            if (DPSdk.isStartSuccess()) {
                val keyword = dramaSearchEt.editableText.toString()
                // The fuzzy checkbox state goes in as the second argument, with 1 and 20 after the
                // keyword.
                DPSdk.factory()
                    .searchDrama(keyword, dramaSearchCb.isChecked, 1, 20, object : IDPWidgetFactory.DramaCallback {
                        override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                            Toast.makeText(this@DramaApiActivity, "搜索短剧成功", Toast.LENGTH_SHORT)
                                    .show()
                            Log.d(TAG, "request success, drama size = ${dataList?.size}")

                            dataList?.forEach { Log.d(TAG, "drama search: $it") }
                        }

                        override fun onError(code: Int, msg: String?) {
                            Toast.makeText(this@DramaApiActivity, "搜索短剧失败", Toast.LENGTH_SHORT)
                                    .show()
                            Log.d(TAG, "drama search: request failed, code = $code, msg = $msg")
                        }
                    })
            } else {
                Toast.makeText(this@DramaApiActivity, "sdk还未初始化", Toast.LENGTH_SHORT)
                        .show()
            }
        }


        val dramaDetailIdEt: EditText = findViewById(R.id.et_drama_detail_id)
        val dramaDetailIndexEt: EditText = findViewById(R.id.et_drama_detail_index)
        val dramaDetailUnlockIndexEt: EditText = findViewById(R.id.et_drama_detail_unlock_index)
        // 进入详情
        findViewById<Button>(R.id.btn_enter_detail).setOnClickListener {
            if (DPSdk.isStartSuccess()) {
                val ids = ArrayList<Long>()
                var currentIndex = 1
                var unlockIndex = 1
                var duration = 0

                var freeSet = -1
                var lockSet = -1
                // An id that does not parse ends the id list; any other field that does not
                // parse keeps only its own default: index and unlock index 1, duration 0, set
                // counts -1.
                val splitId = dramaDetailIdEt.editableText.toString().split(",");
                for (i in splitId) {
                    ids.add(i.toLongOrNull() ?: break)
                }
                currentIndex = dramaDetailIndexEt.editableText.toString().toIntOrNull() ?: currentIndex
                unlockIndex = dramaDetailUnlockIndexEt.editableText.toString().toIntOrNull() ?: unlockIndex
                duration = findViewById<EditText>(R.id.et_drama_detail_duration).text.toString().toIntOrNull() ?: duration

                freeSet = findViewById<EditText>(R.id.et_drama_free_set).text.toString().toIntOrNull() ?: freeSet
                lockSet = findViewById<EditText>(R.id.et_drama_lock_set).text.toString().toIntOrNull() ?: lockSet
                // The ids are requested again so that the SDK returns a full DPDrama object; the
                // index and unlock values parsed above are captured by the callback and applied
                // only when it succeeds.
                DPSdk.factory().requestDrama(ids, object : IDPWidgetFactory.DramaCallback {
                    override fun onSuccess(dataList: List<DPDrama>?, info: Map<String, Any>?) {
                        Toast.makeText(this@DramaApiActivity, "请求成功", Toast.LENGTH_SHORT).show()
                        // Only the first drama of the result is used. A null or empty list still
                        // shows the success toast but opens nothing.
                        dataList?.let {
                            val drama = it.firstOrNull()
                            if (drama != null) {
                                Log.d(TAG, "request success, $drama")

                                // Overwrites whatever index the SDK returned with the typed one,
                                // which defaults to 1, so playback starts at the requested
                                // episode.
                                drama.index = currentIndex

                                val intent = Intent(this@DramaApiActivity, DramaPlayActivity::class.java)
                                // The drama and entry source are passed through
                                // DramaPlayActivity's shared fields rather than the Intent, so
                                // both must be assigned before startActivity.
                                DramaPlayActivity.outerDrama = drama
                                DramaPlayActivity.enterFrom =
                                        DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT

                                intent.putExtra(KEY_DRAMA_UNLOCK_INDEX, unlockIndex)
                                // The mode is sent as the string "specific" when that radio button
                                // is checked, and as "common" otherwise.
                                intent.putExtra(KEY_DRAMA_MODE, if (findViewById<RadioButton>(R.id.rb_mode_specific).isChecked) "specific" else "common")
                                intent.putExtra(KEY_DRAMA_FREE_SET, freeSet)
                                intent.putExtra(KEY_DRAMA_LOCK_SET, lockSet)
                                intent.putExtra(KEY_DRAMA_CURRENT_DURATION, duration)
                                // The three checkboxes are read when the request succeeds, not
                                // when the button was clicked.
                                intent.putExtra(KEY_DRAMA_INFINITE_SCROLL_ENABLED, findViewById<CheckBox>(R.id.cb_enable_infinite_scroll).isChecked)
                                intent.putExtra(KEY_DRAMA_CUSTOM_REPORT_ENABLED, findViewById<CheckBox>(R.id.cb_enable_custom_report).isChecked)
                                intent.putExtra(KEY_DRAMA_HIDE_LEFT_TOP_TIPS, findViewById<CheckBox>(R.id.cb_hide_left_top_tips).isChecked)

                                startActivity(intent)
                            }
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(this@DramaApiActivity, "请求失败", Toast.LENGTH_SHORT)
                                .show()
                        Log.d(TAG, "request failed, code = $code, msg = $msg")
                    }
                })
            } else {
                Toast.makeText(this@DramaApiActivity, "sdk还未初始化", Toast.LENGTH_SHORT)
                        .show()
            }
        }



        // 历史记录
        historyTv = findViewById(R.id.tv_history)
        // Opens the stored drama without checking DPSdk.isStartSuccess(). When getHistory returns
        // null the click does nothing.
        findViewById<Button>(R.id.btn_enter_history).setOnClickListener {
            val drama = getHistory()
            if (drama != null) {
                var unlockIndex = 1

                // A blank or non-numeric unlock index keeps the default 1, so "" and "x" both give
                // 1.
                try {
                    unlockIndex = dramaDetailUnlockIndexEt.editableText.toString().toInt()
                } catch (ignored: Exception) {
                }

                val intent = Intent(this@DramaApiActivity, DramaPlayActivity::class.java)
                DramaPlayActivity.outerDrama = drama
                DramaPlayActivity.enterFrom =
                        DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT
                // Only the unlock index is sent here, so DramaPlayActivity receives none of the
                // mode, set, duration or checkbox extras on this path.
                intent.putExtra(KEY_DRAMA_UNLOCK_INDEX, unlockIndex)
                startActivity(intent)
            }

        }
    }

    /**
     * Runs on every return to this screen, so a history entry saved while another screen was in
     * front shows up without a restart.
     */
    override fun onResume() {
        super.onResume()
        val drama = getHistory()
        if (drama != null) {
            historyTv?.let {
                // Shows the stored title and index, for example "Title:Foo CurrentIndex:3".
                it.text =
                        String.format("Title:%s CurrentIndex:%d", drama.title, drama.index)
            }
        } else {
            historyTv?.let { it.text = "无历史记录" }
        }
    }

    /**
     * Rebuilds a DPDrama from the JSON stored under KEY_DRAMA_HISTORY. A missing or empty entry,
     * or a record without a positive id and total, gives null.
     */
    private fun getHistory(): DPDrama? {
        var drama: DPDrama? = null
        var stringPref = sp.getString(KEY_DRAMA_HISTORY, null)
        // Since stringPref is already non-null here, this treats an empty stored string the same
        // as a missing entry.
        if (stringPref != null && stringPref.isNullOrEmpty()) {
            stringPref = null
        }
        stringPref?.let {
            val dramaJson = JSONObject(stringPref)
            val dramaT = DPDrama()
            // The opt* getters return 0 or an empty string for absent keys, so a record without
            // "id" or "total" fails the check below.
            dramaT.id = dramaJson.optLong("id")
            dramaT.status = dramaJson.optInt("status")
            dramaT.total = dramaJson.optInt("total")
            dramaT.title = dramaJson.optString("title")
            dramaT.coverImage = dramaJson.optString("cover_image")
            // An absent index defaults to 1, matching the default the detail button uses.
            dramaT.index = dramaJson.optInt("index", 1)
            // The JSON key "class" fills the type field.
            dramaT.type = dramaJson.optString("class")
            dramaT.desc = dramaJson.optString("desc")
            dramaT.scriptAuthor = dramaJson.optString("script_author")
            dramaT.scriptName = dramaJson.optString("script_name")

            // Both values must be positive: {"id":5,"total":0} is rejected and returns null, while
            // {"id":5,"total":10} is accepted with index 1.
            if (dramaT.id > 0 && dramaT.total > 0) {
                drama = dramaT
            }
        }
        return drama
    }
}
