/*
 * Stand-in for com.authreal.api.AuthBuilder (face/ID verification service): there is no camera
 * or remote verifier. faceAuth "verifies" the person of the captured ID card front
 * (<external storage>/linkface_capture/idcard_front/card.json) and answers the listener on the
 * main thread with a JSON text:
 *   {"order_id":"<orderId given>","result":"T","name":"<name>","id_no":"<number>"}
 * or, with nothing captured,
 *   {"order_id":"<orderId given>","result":"F","message":"..."}.
 * It reads the capture folder of the Linkface recogniser stand-ins through LFCaptureFolder.
 */
package com.authreal.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkface.utils.LFCaptureFolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class AuthBuilder {

    private final String orderId;
    private final OnResultListener listener;

    /** authKey and urlNotify name the remote verifier, which does not exist here. */
    public AuthBuilder(String orderId, String authKey, String urlNotify, OnResultListener listener) {
        this.orderId = orderId;
        this.listener = listener;
    }

    public void faceAuth(Context context) {
        final String result = makeResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private String makeResult() {
        byte[] card = LFCaptureFolder.read(new File(LFCaptureFolder.folder("idcard_front"), "card.json"));
        JSONObject out = new JSONObject();
        try {
            out.put("order_id", orderId);
            try {
                JSONObject captured = new JSONObject(new String(card, "UTF-8"));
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
}
