/*
 * Tests for Login_Activity against MockServer. setup seeds a fresh server, grants the login
 * permissions and places a last known GPS fix at longitude 116.5, latitude 39.25 before the
 * activity is built. Helpers type into fields and click with a pump. captcha() reads the uuid the
 * screen sent to /img_code and asks MockServer for the matching image code. One test follows a
 * full successful login; the other walks through the refusal, error and agreement paths.
 */
package com.ralrelix.m.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.Login_Activity;
import com.ralrelix.m.android.activity.WebviewActivity;
import com.ralrelix.m.server.MockServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login_Activity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Eleven digits; the second test drops the last digit to trigger the phone check.
     */
    private static final String PHONE = "13912345678";
    private Login_Activity login;

    @Before
    public void open() {
        TestSupport.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        // PermissionTest shows Login_Activity asking for these four permissions; granting them
        // first keeps a permission request out of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.5);
        here.setLatitude(39.25);
        here.setTime(System.currentTimeMillis());
        // The activity reads this fix, and its longitude and latitude appear in the /denglu
        // request as register_lng and register_lat.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        TestSupport.pump();
    }

    /**
     * Works only after the screen has requested /img_code; without that, lastParams gives null and
     * the lookup fails.
     */
    private String captcha() {
        return MockServer.captchaCode(MockServer.lastParams("/img_code").get("uuid"));
    }

    /**
     * Only sets the text, with no pump, since typing sends no request.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        TestSupport.pump();
    }

    @Test
    public void captchaSmsCodeAndLoginSaveTokenAliasAndClose() {
        // The screen uses one uuid for both the image request and the captcha request, so the code
        // looked up by that uuid is the one shown.
        assertEquals(MockServer.lastParams("/img_code").get("uuid"), MockServer.lastParams("/captcha").get("uuid"));
        type(R.id.id_phone, PHONE);
        type(R.id.id_img_code, captcha());
        click(R.id.id_get_code);
        TextView getCode = login.findViewById(R.id.id_get_code);
        // A successful code request starts a countdown at "60s" and disables the button until it
        // ends.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        type(R.id.id_code, MockServer.smsCode(PHONE));
        ((android.widget.CheckBox) login.findViewById(R.id.id_check)).setChecked(true);
        click(R.id.id_login);

        Map<String, String> sent = MockServer.lastParams("/denglu");
        // token_key sent at login must be the activity's own key and must not be empty.
        assertEquals(login.getUser_token_key(), sent.get("token_key"));
        assertFalse(sent.get("token_key").isEmpty());
        assertEquals("116.5|39.25", sent.get("register_lng") + "|" + sent.get("register_lat"));
        // On success the "token" preferences hold user_token, u_phone and u_id, the JPush alias is
        // set to u_id, and the screen finishes.
        android.content.SharedPreferences token = login.getSharedPreferences("token", 0);
        assertEquals(MockServer.userToken(PHONE), token.getString("user_token", null));
        assertEquals(PHONE, token.getString("u_phone", null));
        assertEquals(token.getString("u_id", null), JPushInterface.getAlias());
        assertTrue(login.isFinishing());
    }

    @Test
    public void badInputUntickedWrongCodeCountdownEndAndAgreement() {
        // A ten-digit number fails the phone check even with a correct image code, so the phone is
        // validated first.
        type(R.id.id_phone, "1391234567");
        type(R.id.id_img_code, captcha());
        click(R.id.id_get_code);
        assertEquals("请检查您的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.id_phone, PHONE);
        type(R.id.id_img_code, "123");
        click(R.id.id_get_code);
        assertEquals("请检查图形验证码", ShadowToast.getTextOfLatestToast());
        // Neither failed check reached the server: no code request was sent.
        assertNull(MockServer.lastParams("/get_yan_zheng_ma"));

        type(R.id.id_img_code, captcha());
        click(R.id.id_get_code);
        // Sixty seconds of main-looper time runs the whole countdown, and the button label is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.id_get_code)).getText().toString());
        // Picks whichever of two codes differs from the real SMS code, so the login is always
        // wrong.
        type(R.id.id_code, "000000".equals(MockServer.smsCode(PHONE)) ? "111111" : "000000");
        click(R.id.id_login);
        assertEquals("请先同意注册协议", ShadowToast.getTextOfLatestToast());
        // With the agreement box unticked the login is refused locally and no /denglu request is
        // sent.
        assertNull(MockServer.lastParams("/denglu"));
        ((android.widget.CheckBox) login.findViewById(R.id.id_check)).setChecked(true);
        click(R.id.id_login);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong SMS code shows the server's message, keeps the screen open and stores no token.
        assertFalse(login.isFinishing());
        assertEquals("", login.getSharedPreferences("token", 0).getString("user_token", ""));

        // With the server stopped, the code request fails and the error appears in a dialog's
        // id_message, not in a toast.
        MockServer.stop();
        click(R.id.id_get_code);
        assertEquals("网络请求出错，请重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_message)).getText().toString());

        click(R.id.id_agreement);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Building WebviewActivity from the captured intent checks that the intent carries the
        // registration agreement URL through to the page.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        assertEquals(RequestUrl.zhuce_xy, shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
    }
}
