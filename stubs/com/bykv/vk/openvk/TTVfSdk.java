// Stand-in for the ad SDK (com.bykv.vk.openvk): init answers success at once.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTVfConfig config, InitCallback callback) {
        callback.success();
    }
}
