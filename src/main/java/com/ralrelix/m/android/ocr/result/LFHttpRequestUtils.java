package com.ralrelix.m.android.ocr.result;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a captured card's result to the card-parse service. initClient keeps the url; when the
 * system property "linkface.base_url" is set, it replaces the url's scheme, host and port.
 * Callbacks arrive on the main thread.
 */
public class LFHttpRequestUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private static String requestUrl;

    public static void initClient(String url) {
        String base = System.getProperty("linkface.base_url");
        requestUrl = base == null ? url : base + URI.create(url).getRawPath();
    }

    /**
     * Multipart POST: api_id, api_secret and file=cardResult. completed(body) when the answer's
     * status is "OK", failed(code, reason) otherwise (code -1 when no answer came).
     */
    public static void postDecodeCard(String appId, String appSecret, byte[] cardResult, final LFNetworkCallback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_id", appId)
                .addFormDataPart("api_secret", appSecret)
                .addFormDataPart("file", "file",
                        RequestBody.create(MediaType.parse("application/octet-stream"), cardResult))
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(requestUrl).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String result = response.body().string();
                String status = null;
                String reason = result;
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.optString("status");
                    reason = object.optString("reason", result);
                } catch (Exception e) {
                    // not JSON: handled as a failure below
                }
                final boolean ok = response.isSuccessful() && "OK".equals(status);
                final String failReason = reason;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.completed(result);
                        } else {
                            callback.failed(code, failReason);
                        }
                    }
                });
            }
        });
    }
}
