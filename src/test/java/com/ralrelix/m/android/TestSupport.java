package com.ralrelix.m.android;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.server.MockServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in, main-looper pumping, a logged-in user, card and borrow. */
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

    /** Posts the form (a GET when there is none) with the user's token; returns the answer's body. */
    public static String post(String token, String url, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder r = new Request.Builder().url(url).header("token", token);
        return HTTP.newCall((kv.length == 0 ? r : r.post(f.build())).build()).execute().body().string();
    }

    public static JSONObject data(String body) throws Exception {
        return new JSONObject(body).getJSONObject("data");
    }

    /** Binds the card through the server's own SMS-code endpoints. */
    public static void bindCard(String token, String phone, String number) throws Exception {
        String no = data(post(token, RequestUrl.bank_code, "phone", phone, "card_number", number)).getString("requestno");
        post(token, RequestUrl.add_bankcard, "requestno", no, "code", MockServer.smsCode(phone));
    }

    /** A logged-in user whose review passed, with a bound ICBC card when card; returns the token. */
    public static String borrower(String phone, boolean card) throws Exception {
        String token = login(phone);
        MockServer.setVerifyStatus(phone, "20");
        if (card) bindCard(token, phone, "6222021234567890128");
        return token;
    }

    /** A 7-day fees-first 返租 borrow of device "Pixel"; returns its id. */
    public static String borrow(String token) throws Exception {
        return data(post(token, RequestUrl.reapy_money, "borrow_days", "7", "fee_pay_type", "1", "borrow_type", "1",
                "device_brand", "Pixel")).getString("borrow_id");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
