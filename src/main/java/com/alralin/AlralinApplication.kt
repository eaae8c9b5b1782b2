/*
 * Per-process application setup that starts analytics with a key read from CfgSyncUtils and gives
 * miniapp processes their own WebView data directory. It also starts AppLog, starts the ad SDK
 * through AdSDKHelper and configures XUpdate. Whether this is the main process is worked out
 * first, by comparing the process name from ActivityManager with the package name. That result
 * decides, inside the ad SDK callback, whether the media service is set up.
 */
package com.alralin

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.alralin.business.media.MediaServiceImpl
import com.alralin.common.utility.BaseApplication
import com.umeng.commonsdk.UMConfigure
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.utils.UpdateUtils
import android.util.Log

class AlralinApplication : BaseApplication() {
    val APPID = 553942
    val SITE_ID = 5443879
    private val mChannel = "taoyouji"

    var mApplication: AlralinApplication? = null

    private val TAG: String = "AlralinApplication"

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()

        // Any process whose name differs from the package name counts as not main, including the
        // empty name returned when no match is found.
        val inMainProcess = (applicationContext.packageName == currentProcessName)

        CfgSyncUtils.getInstance(this).also {
            val umengKey = it.umengKey
            // UMConfigure is called only for a non-empty key. The key is read before syncCfg runs,
            // so it is whatever the instance holds at that moment.
            if (!TextUtils.isEmpty(umengKey)){
                UMConfigure.preInit(this, umengKey, "HLX")
                UMConfigure.init(this, umengKey, "HLX", UMConfigure.DEVICE_TYPE_PHONE, "")
            }
            it.syncCfg()
        }

        mApplication = this

        initWebviewInfoSDK28()

        initAppLog()

        initADSDK {
            // initDP runs only after the ad SDK reports success, and only in the main process.
            if (inMainProcess) initDP()
            mainHandler.post {
            }
        }

        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)
                .isGet(true)//默认设置使用get请求检查版本
                .isAutoMode(false)//默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("appKey", packageName)
                .setOnUpdateFailureListener(OnUpdateFailureListener { e ->
                    if (e.code != UpdateError.CHECK_NO_NEW_VERSION) {
                        Log.e("JIJIAN", e.toString())
                    }
                })
                .supportSilentInstall(true)//设置是否支持静默安装
                .setIUpdateHttpService(OKHttpUpdateHttpService())//实现网络请求功能
                .init(this)
    }

    private fun initWebviewInfoSDK28() {
        // miniapp 进程使用单独的 WebView 数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android requires the suffix to be set before the process first uses WebView; here it
            // is called ahead of the SDK setup in onCreate.
            if (currentProcessName.contains("miniapp")) WebView.setDataDirectorySuffix(currentProcessName)
        }
    }

    private fun initAppLog() {
        val config = InitConfig(APPID.toString(), mChannel)
        config.setUriConfig(UriConfig.createUriConfig(0))
        // The logger ignores both arguments, discarding all AppLog output.
        config.setLogger(ILogger { _, _ -> })
        config.setAbEnable(true)
        config.setAutoStart(true)
        AppLog.init(this, config)
    }

    private fun initADSDK(callback: () -> Unit) {
        AdSDKHelper.init(this, SITE_ID.toString(), callback)
    }

    private fun initDP() {
        MediaServiceImpl.instance.init(this)
    }

    private val currentProcessName: String
        get() {
            // The getter queries ActivityManager on each read, so every use scans the process list
            // again. If several entries share the pid, the last one wins.
            val pid = Process.myPid()
            val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
            return run {
                var processName = ""
                // runningAppProcesses can be null on some devices; that counts as no match.
                for (processInfo in (am as ActivityManager).runningAppProcesses.orEmpty()) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName
                    }
                }
                processName
            }
        }
}
