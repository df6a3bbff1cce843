/*
 * Stand-in for com.authreal.api.AuthBuilder (face/ID verification service): there is no camera
 * or remote verifier. faceAuth "verifies" the person of the captured ID card front
 * (<external storage>/linkface_capture/idcard_front/card.json) and answers the listener on the
 * main thread with a JSON text:
 *   {"order_id":"<orderId given>","result":"T","name":"<name>","id_no":"<number>"}
 * or, with nothing captured,
 *   {"order_id":"<orderId given>","result":"F","message":"..."}.
 */
package com.authreal.api;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class AuthBuilder {

    private final String orderId;
    private final String authKey;
    private final String urlNotify;
    private final OnResultListener listener;

    public AuthBuilder(String orderId, String authKey, String urlNotify, OnResultListener listener) {
        this.orderId = orderId;
        this.authKey = authKey;
        this.urlNotify = urlNotify;
        this.listener = listener;
    }

    public void faceAuth(Context context) {
        final String result = makeResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    private String makeResult() {
        File card = new File(Environment.getExternalStorageDirectory(), "linkface_capture/idcard_front/card.json");
        JSONObject out = new JSONObject();
        try {
            out.put("order_id", orderId);
            try {
                JSONObject captured = new JSONObject(readText(card));
                out.put("result", "T");
                out.put("name", captured.optString("name"));
                out.put("id_no", captured.optString("number"));
            } catch (Exception e) {
                out.put("result", "F");
                out.put("message", "未采集到身份证信息");
            }
        } catch (JSONException e) {
            // put() only fails on non-finite numbers
        }
        return out.toString();
    }

    private static String readText(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
