/*
 * Sends requests through one lazily created, shared OkHttpClient. postForm and postJson only build
 * a body for post, which rewrites the address with resolve, enqueues the call and reduces each
 * outcome to RequestCallback: body text on success, or a message for a bad address, a network
 * error, a non-2xx status or an unreadable body. getAsync hands the raw response to an OkHttp
 * Callback instead.
 */
package com.quarero.newRetailjv.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：表单 / JSON POST 与 GET，全部异步执行（回调在 OkHttp 的工作线程，界面操作由调用方切回主线程）。
 * 设置了系统属性 server.url（如 http://127.0.0.1:8089）时，所有请求改发到它的协议、主机和端口，路径和参数不变。
 */
public class OkHttpManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpManager instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * 账号已在别处登录
     */
    public boolean loggedOutElsewhere;

    /**
     * The lock is on the class, so concurrent first calls still create one instance.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private OkHttpManager() {
    }

    /**
     * 表单 POST，params 为 null 时发送空表单
     */
    public void postForm(String url, Map<String, String> params, RequestCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        post(url, form.build(), callback);
    }

    /**
     * JSON POST
     */
    public void postJson(String url, String json, RequestCallback callback) {
        post(url, RequestBody.create(JSON, json), callback);
    }

    public void getAsync(String url, Callback callback) {
        // Unlike post, a bad address throws IllegalArgumentException to the caller here, and the
        // callback gets every status and is responsible for closing the body.
        Request request = new Request.Builder().url(resolve(url)).build();
        client.newCall(request).enqueue(callback);
    }

    private void post(String url, RequestBody body, final RequestCallback callback) {
        Request request;
        // A bad address fails before any call exists, so onFailure then runs at once on the
        // calling thread, not on an OkHttp thread.
        try {
            request = new Request.Builder().url(resolve(url)).post(body).build();
        } catch (IllegalArgumentException e) {
            // 地址不合法（如空串）
            callback.onFailure(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result;
                // try-with-resources closes the body on every path, including the non-2xx return,
                // which frees the connection.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure("HTTP " + response.code());
                        return;
                    }
                    result = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 按 server.url 替换协议、主机和端口；地址不合法时抛 IllegalArgumentException
     */
    private static HttpUrl resolve(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        // Read on every call, so setting the property at run time affects the next request.
        String server = System.getProperty("server.url");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            // Path, query and fragment stay. With no port in server.url, HttpUrl reports the
            // scheme's default, so 80 or 443 replaces the original port.
            httpUrl = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return httpUrl;
    }

    public interface RequestCallback {
        void onFailure(String msg);

        void onSuccess(String body);
    }
}
