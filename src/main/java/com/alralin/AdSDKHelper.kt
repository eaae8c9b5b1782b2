/*
 * Starts one of two ad SDKs, chosen by which one is on the classpath, and passes the caller's
 * callback into its init callback. init probes for the TTVfNative class. If that class loads,
 * TTVfSdk is set up, otherwise TTAdSdk, each with the same app id, builder options and log lines.
 * The callback runs only after a successful asynchronous start. On failure only a log line is
 * written, so code placed in the callback never runs.
 */
package com.alralin

import android.content.Context
import android.util.Log
import com.bykv.vk.openvk.TTVfConfig
import com.bykv.vk.openvk.TTVfSdk
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object AdSDKHelper {
    const val TAG = "AdSDKHelper"

    fun init(context: Context, siteId: String, callback: () -> Unit) {
        // The check is made on every call, so whichever SDK class is bundled in the build decides
        // the path.
        if (isOppo()) {
            initOppoAdSdk(context, siteId, callback)
        } else {
            initAdSdk(context, siteId, callback)
        }
    }

    private fun initAdSdk(context: Context, siteId: String, callback: () -> Unit) {
        TTAdSdk.init(
                context,
                TTAdConfig.Builder()
                        .appId(siteId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("pangolin_demo")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)
                        .needClearTaskReset()
                        .build(), object : TTAdSdk.InitCallback {
            override fun success() {
                callback()
                Log.e(TAG, "TTAdSdk aysnc init success")
            }

            // There is no retry and the callback is not called here; the failure code and message
            // reach only the log.
            override fun fail(code: Int, msg: String) {
                Log.e(TAG, "TTAdSdk aysnc init fail, code = $code msg = $msg")
            }
        })
    }

    private fun initOppoAdSdk(context: Context, siteId: String, callback: () -> Unit) {
        TTVfSdk.init(
                context,
                TTVfConfig.Builder()
                        .appId(siteId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("pangolin_demo")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(true)
                        .needClearTaskReset()
                        .build(), object : TTVfSdk.InitCallback {
            // Mirrors the TTAdSdk branch, including its log text.
            override fun success() {
                callback()
                Log.e(TAG, "TTAdSdk aysnc init success")
            }

            override fun fail(code: Int, msg: String) {
                Log.e(TAG, "TTAdSdk aysnc init fail, code = $code msg = $msg")
            }
        })
    }

    /**
     * Loading the class by name tests whether it is present without linking to it directly. A
     * missing class throws ClassNotFoundException, which maps to false; other errors raised while
     * loading are not caught.
     */
    private fun isOppo(): Boolean {
        try {
            Class.forName("com.bykv.vk.openvk.TTVfNative")
            return true
        } catch (e: ClassNotFoundException) {
            return false
        }
    }
}
