/*
 * Sends form or JSON POST requests through one shared OkHttp client and turns each reply into a
 * fastjson object. Both post methods build a request and hand it to enqueue, whose callbacks run
 * on OkHttp's threads. Every outcome is then posted through a main-looper handler, so a callback
 * may touch views.
 */
package com.qualezo.utils.manage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs to the server and hands the answer, parsed as a JSON object, to the callback on the main
 * thread. A network error, an HTTP error or a body that is no JSON object goes to onFailure.
 */
public class OkHttpManager {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpManager instance;

    /**
     * All requests share this client, so connections and threads are reused. Connecting waits up
     * to 15 s and reading up to 30 s.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onResponse(JSONObject result);

        void onFailure(String errMsg);
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot build two clients.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * The params as a url-encoded form.
     */
    public void post(List<Param> params, String url, HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Param param : params) {
            // A null value is sent as an empty field, since the form builder takes only non-null
            // strings.
            form.add(param.key, param.value == null ? "" : param.value);
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    /**
     * The params as a JSON object body.
     */
    public void postJson(String url, Map<String, Object> params, HttpCallBack callBack) {
        // fastjson writes the map as one JSON object, and the media type marks the body as UTF-8
        // JSON.
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
        enqueue(new Request.Builder().url(url).post(body).build(), callBack);
    }

    private void enqueue(Request request, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, "网络连接失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check. An error reply is reported by
                // its code only, e.g. "服务器错误:500".
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    fail(callBack, "服务器错误:" + response.code());
                    return;
                }
                final JSONObject result;
                try {
                    result = JSON.parseObject(body);
                } catch (Exception e) {
                    fail(callBack, "服务器返回数据格式不正确");
                    return;
                }
                // parseObject can return null without throwing. That case fails the same way as
                // unparsable text.
                if (result == null) {
                    fail(callBack, "服务器返回数据格式不正确");
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(result);
                    }
                });
            }
        });
    }

    private void fail(final HttpCallBack callBack, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(msg);
            }
        });
    }
}
