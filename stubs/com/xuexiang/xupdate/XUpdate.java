// Stand-in for the XUpdate update checker (com.xuexiang.xupdate): keeps the settings, asks the
// update url through the app's IUpdateHttpService and offers a newer version in a dialog.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    private Application app;
    /**
     * The debug, wifiOnly, autoMode and silentInstall settings are stored but never read in this
     * stub, so checks run on any network and nothing installs on its own, unlike XUpdate, which
     * honours them.
     */
    private boolean debug;
    private boolean wifiOnly;
    private boolean get = true;
    private boolean autoMode;
    private boolean silentInstall;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public XUpdate debug(boolean debug) { this.debug = debug; return this; }

    public XUpdate isWifiOnly(boolean wifiOnly) { this.wifiOnly = wifiOnly; return this; }

    public XUpdate isGet(boolean get) { this.get = get; return this; }

    public XUpdate isAutoMode(boolean autoMode) { this.autoMode = autoMode; return this; }

    public XUpdate param(String key, Object value) { params.put(key, value); return this; }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) { failureListener = listener; return this; }

    public XUpdate supportSilentInstall(boolean silentInstall) { this.silentInstall = silentInstall; return this; }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) { httpService = service; return this; }

    public void init(Application app) { this.app = app; }

    private void fail(int code, String message) {
        if (failureListener != null) failureListener.onFailure(new UpdateError(code, message));
    }

    public static class Builder {
        private final Context context;
        private String url;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update() {
            XUpdate x = INSTANCE;
            Handler main = new Handler(Looper.getMainLooper());
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    main.post(() -> onAnswer(x, result));
                }

                @Override
                public void onError(Throwable error) {
                    main.post(() -> x.fail(UpdateError.CHECK_NET_REQUEST, String.valueOf(error)));
                }
            };
            if (x.get) {
                x.httpService.asyncGet(url, x.params, callback);
            } else {
                x.httpService.asyncPost(url, x.params, callback);
            }
        }

        private void onAnswer(XUpdate x, String result) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                if (json.getInt("VersionCode") <= UpdateUtils.getVersionCode(context)) {
                    x.fail(UpdateError.CHECK_NO_NEW_VERSION, "no new version");
                    return;
                }
            } catch (JSONException e) {
                x.fail(UpdateError.CHECK_PARSE, e + ": " + result);
                return;
            }
            String downloadUrl = json.optString("DownloadUrl");
            // Unlike XUpdate, which downloads and installs the apk itself, this stub only opens
            // DownloadUrl in a viewer through ACTION_VIEW.
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + json.optString("VersionName"))
                    .setMessage(json.optString("ModifyContent"))
                    .setPositiveButton("更新", (d, w) ->
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
