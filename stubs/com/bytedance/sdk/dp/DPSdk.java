// Stand-in for the DP content SDK (com.bytedance.sdk.dp): entry point; init reads the settings asset and the drama catalogue.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DPSdk {
    static final String TAG = "DPSdk";

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg);
    }

    static Context context;
    static final List<DPDrama> catalogue = new ArrayList<>();
    private static boolean inited;
    private static boolean started;

    /**
     * The config argument is ignored, so none of its settings take effect, unlike the real SDK,
     * which applies them at init.
     */
    public static void init(Context ctx, String settingsAssetName, DPSdkConfig config) {
        context = ctx.getApplicationContext();
        inited = false;
        try {
            JSONObject settings = new JSONObject(read(ctx.getAssets().open(settingsAssetName)));
            JSONArray items = new JSONArray(read(DPSdk.class.getResourceAsStream("catalogue.json")));
            catalogue.clear();
            for (int i = 0; i < items.length(); i++) {
                catalogue.add(DPDrama.from(items.getJSONObject(i)));
            }
            inited = true;
            Log.d(TAG, "init site " + settings.optString("site_id") + ", " + catalogue.size() + " dramas");
        } catch (Exception e) {
            Log.e(TAG, "init failed: " + e);
        }
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void start(StartListener listener) {
        started = inited;
        listener.onStartComplete(started, started ? "success" : "init failed");
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDPWidgetFactory factory() {
        return DPFactory.INSTANCE;
    }

    public static String getVersion() {
        return "1.0.0";
    }
}
