package com.ralrelix.m.android;

import android.content.Context;
import android.os.Looper;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.server.MockServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, main-looper pumping and a logged-in user. */
public final class TestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestSupport() {
    }

    /** Starts the server stand-in (once) and forgets what earlier tests left in it. */
    public static void freshServer() {
        MockServer.start();
        MockServer.reset();
    }

    /** Lets background answers arrive and runs what they post to the main thread (about 1.5 s at most). */
    public static void pump() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the phone in through the server's own captcha, SMS and login endpoints and stores the
     * token as Login_Activity does. Returns the token. */
    public static String login(String phone) throws Exception {
        String uuid = "t" + System.nanoTime();
        get(RequestUrl.img_code + "?uuid=" + uuid);
        get(RequestUrl.get_yan_zheng_ma + "?phone=" + phone + "&capcode=" + MockServer.captchaCode(uuid)
                + "&uuid=" + uuid + "&source=zhuanji");
        FormBody form = new FormBody.Builder().add("phone", phone).add("vericode", MockServer.captchaCode(uuid))
                .add("uuid", uuid).add("captcha", MockServer.smsCode(phone)).build();
        JSONObject data = new JSONObject(new JSONObject(HTTP.newCall(new Request.Builder()
                .url(RequestUrl.denglu).post(form).build()).execute().body().string()).getString("data"));
        Context context = RuntimeEnvironment.getApplication();
        SharedUtils token = new SharedUtils(context, "token");
        token.setData("u_id", data.getString("user_id"));
        token.setData("user_token", data.getString("token"));
        token.setData("u_phone", phone);
        return data.getString("token");
    }

    private static String get(String url) throws Exception {
        return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
