/*
 * Connects the update library's http calls to OkHttp. Both request methods first pass the URL to
 * parse. If the URL is bad, parse reports it to the callback and returns null, and the method
 * stops. Otherwise the method builds a GET with query parameters or a POST with a form body and
 * hands it to enqueue. enqueue runs the request on the shared client and passes the body text to
 * onSuccess on a 2xx status, or calls onError for any other status or a network failure.
 */
package com.alralin;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update checker's http client on okhttp: GET sends the params as query parameters, POST as a
 * form body. Results arrive on an OkHttp worker thread.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client serves every call, so all requests share its connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        HttpUrl httpUrl = parse(url, callBack);
        if (httpUrl == null) {
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // String.valueOf turns each value into text, and a null value into the text null; for
            // example, versionCode 429 is sent as versionCode=429.
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        HttpUrl httpUrl = parse(url, callBack);
        if (httpUrl == null) {
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(httpUrl).post(body.build()).build(), callBack);
    }

    private static HttpUrl parse(String url, Callback callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // This error reaches the callback on the caller's own thread, before any request is
            // made.
            callBack.onError(new IllegalArgumentException("bad url: " + url));
        }
        return httpUrl;
    }

    private void enqueue(Request request, Callback callBack) {
        // The type is written in full because, inside this class, the bare name Callback means the
        // update service's callback type.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response here releases its connection on both the success branch and
                // the error branch.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callBack.onSuccess(r.body().string());
                    } else {
                        callBack.onError(new IOException("http " + r.code() + ": " + call.request().url()));
                    }
                }
            }
        });
    }
}
