/*
 * Fetches a JSON configuration from two remote addresses and stores every top-level field as a
 * string in the private "cfg" shared preferences, where the getters read it back. syncCfg decodes
 * each Base64 address and enqueues an asynchronous OkHttp request. Each successful, non-empty
 * response is passed to pushdata, which writes one setValue per field, so when both responses
 * arrive, the later one overwrites any key they share. Callers reach the store through a lazily
 * created singleton, and until a sync has written a key, its getters return their defaults.
 */
package com.alralin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CfgSyncUtils {

    /**
     * Base64-encoded request addresses; syncCfg decodes each with Base64.DEFAULT before building
     * its request.
     */
    public final static String CFG_GADDR = "aHR0cHM6Ly9zdG9yYWdlLmdvb2dsZWFwaXMuY29tL3hzY2ZnL3Rhb3lvdWppX2RhcmFtY2ZnLmpzb24=";
    public final static String CFG_CADDR = "aHR0cHM6Ly9ib29rc291cmNlLmNjL3Rhb3lvdWppX2RhcmFtY2ZnLmpzb24=";

    /**
     * Names under which values are read back; pushdata stores any JSON field under its own name,
     * so a field with one of these names fills that entry.
     */
    public static String KEY_UPDATEURL = "updateurl";
    public static String KEY_LOCKSET = "lockset";
    public static String KEY_FREESET = "freeset";
    public static String KEY_UMENG = "umeng";


    private final boolean DEBUG = true;

    private final static String CFG_SP = "cfg";
    private Context ctx;
    private static CfgSyncUtils utils;

    /**
     * Creates the instance on the first call and keeps the context given then; later calls return
     * it and ignore their argument.
     */
    public static CfgSyncUtils getInstance(Context context){
        if(utils == null){
            utils = new CfgSyncUtils(context);
        }
        return utils;
    }
    private CfgSyncUtils(Context ctx){
        this.ctx = ctx;
    }

    /**
     * Stores each field through getString, so numbers keep their text form, e.g. {"lockset":3}
     * stores "3". A parse or conversion error is printed and ends the loop, leaving fields already
     * written in place.
     */
    public void pushdata(String result){
        try {
            JSONObject object = new JSONObject(result);
            Iterator<String> keys = object.keys();
            while(keys.hasNext()){
                String key = keys.next();
                if(!object.has(key)){
                    continue;
                }
                setValue(key, object.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One client serves both requests.
     */
    OkHttpClient okHttpClient = new OkHttpClient();
    public void syncCfg(){
        // Carries the label of the address it serves, so the analytics event and the log name the
        // source that delivered the config.
        class CallBackEx implements Callback{
            public String source;
            public CallBackEx(String source){
                this.source = source;
            }
            @Override
            public void onFailure(Call call, IOException e) {
                if(DEBUG){
                    Log.e("Sync", "onfailure:" + call.request().url() + ", msg:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful status reads the body; string() consumes it, so it is read
                // once into data.
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    if(DEBUG){
                        Log.e("Sync", "response success: "+ call.request().url() + ", data = " + data);
                    }
                    if(TextUtils.isEmpty(data)){
                        return;
                    }else{
                        // The analytics event is sent only when the analytics SDK reports it is
                        // initialised; the config is stored either way.
                        if(UMConfigure.getInitStatus()){
                            Map<String, Object> map = new HashMap<>();
                            map.put("source", source);
                            MobclickAgent.onEventObject(ctx, "cfg_source", map);
                        }
                        // Callbacks run on OkHttp's background threads, so parsing and preference
                        // writes happen off the main thread.
                        pushdata(data);
                        Log.e("Sync", "init " + source + " success");
                    }
                }
                else {
                    response.close();
                    if(DEBUG){
                        Log.e("Sync", "response fail: " + call.request().url());
                    }
                }
            }
        }


        // Each request has its own try, so an error building the first still lets the second be
        // sent; both then run concurrently.
        try{
            String url = new String(Base64.decode(CfgSyncUtils.CFG_GADDR, Base64.DEFAULT));
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new CallBackEx("google"));
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String url = new String(Base64.decode(CfgSyncUtils.CFG_CADDR, Base64.DEFAULT));
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new CallBackEx("cloudflare"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Every accessor reopens the private "cfg" file through the context; writes use apply, so
     * later reads see them at once while the disk write is asynchronous.
     */
    public SharedPreferences getSP(){
        return ctx.getSharedPreferences(CFG_SP, Context.MODE_PRIVATE);
    }
    public String getUpdateURL(){
        return getSP().getString(KEY_UPDATEURL, "");
    }

    public void setUpdateURL(String url){
        getSP().edit().putString(KEY_UPDATEURL, url).apply();
    }


    public String getUmengKey(){
        return getSP().getString(KEY_UMENG, "");
    }

    public void setUmengKey(String key){
        getSP().edit().putString(KEY_UMENG, key).apply();
    }


    public String getValue(String key){
        return getSP().getString(key, "");
    }
    public String getValue(String key, String def){
        return getSP().getString(key, def);
    }
    /**
     * The integer default is returned as text, e.g. getValue(KEY_FREESET, 100) gives "100" until a
     * value is stored.
     */
    public String getValue(String key, int def){
        return getSP().getString(key, ""+def);
    }
    public void setValue(String key, String value){
        getSP().edit().putString(key, value).apply();
    }
}
