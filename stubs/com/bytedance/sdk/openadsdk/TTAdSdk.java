// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): init answers success at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Always succeeds here, unlike the real init.
        callback.success();
    }
}
