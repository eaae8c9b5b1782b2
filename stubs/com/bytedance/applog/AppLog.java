// Stand-in for the AppLog analytics SDK (com.bytedance.applog): keeps the config and makes a device id.
package com.bytedance.applog;

import android.content.Context;

import java.util.UUID;

public class AppLog {
    private static InitConfig sConfig;
    private static String sDid = "";

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        if (sDid.isEmpty()) {
            sDid = UUID.randomUUID().toString();
        }
    }

    public static synchronized String getDid() {
        return sDid;
    }

    public static String getSdkVersion() {
        return "stand-in-1.0";
    }
}
