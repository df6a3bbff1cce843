/*
 * Robolectric tests that drive the MainTabTwo home tab against MockServer. They check the notice
 * marquee, the banner images, the device labels, and where a tap on the apply button (id_shenhe)
 * leads for each login, review-status and borrow state. open() builds the activity and stores its
 * controller in home, and apply() taps through that controller, so every test calls open() before
 * apply(). Server state is seeded through TestSupport and MockServer either before or after
 * open(), depending on whether the first resume should already see it.
 */
package com.ralrelix.m.android;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.JianCeXiangMu_Activity;
import com.ralrelix.m.android.activity.Login_Activity;
import com.ralrelix.m.android.activity.ShenHeStatus_Activity;
import com.ralrelix.m.android.activity.ZuShouXiangQing_Activity;
import com.ralrelix.m.android.activity.ZuShouXinXi_Activity;
import com.ralrelix.m.android.fragment.MainTabTwo;
import com.ralrelix.m.server.MockServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: notices, banner, device and the apply button's routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Phone number used for the login and as the key for MockServer's per-user state such as the
     * verify status.
     */
    private static final String PHONE = "13700001111";
    /**
     * Set by open() and read by apply(), so apply() fails with a NullPointerException if it runs
     * before open().
     */
    private ActivityController<MainTabTwo> home;

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    private MainTabTwo open() {
        // The six permissions match what PermissionTest shows MainTabTwo requesting on start, with
        // CAMERA second. Granting them before setup means no system permission request is left in
        // the started-activity queue, which apply() reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MainTabTwo.class).setup();
        TestSupport.pump();
        return home.get();
    }

    private Intent apply() {
        // Returns the intent the tap started, or null when the tap showed a dialog instead; some
        // tests assert that null.
        home.get().findViewById(R.id.id_shenhe).performClick();
        TestSupport.pump();
        // getNextStartedActivity consumes the intent, so each apply() call sees only the start
        // caused by its own tap.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /**
     * Only called with non-null intents; a null argument would throw.
     */
    private static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void homeShowsNoticesBannerAndDevice() throws Exception {
        MainTabTwo tabs = open();
        // Advancing the main looper by 100 ms runs work the screen posted with short delays, so
        // the marquee and banner are filled before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.pump();
        ViewGroup marquee = tabs.findViewById(R.id.marqueeView);
        assertEquals("完成认证即可租售手机，最快当天到账", ((TextView) marquee.getChildAt(0)).getText().toString());
        // The banner's first child is taken to be its ViewPager; the server's notice answer
        // provides two pages.
        ViewPager pages = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Glide's GenericRequest keeps the loaded URL in the private field model, so reflection
        // reads it to check which image each page requested.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            GenericRequest<?, ?, ?, ?> shown = (GenericRequest<?, ?, ?, ?>) pages.getChildAt(i).getTag();
            // Expected URL: the "gonggao" part of RequestUrl.gonggao is replaced by
            // img/bannerN.png, so page 0 expects …/img/banner1.png and page 1 expects
            // …/img/banner2.png. Joining the URL with isComplete lets one assert report both the
            // URL and whether the load finished.
            assertEquals(RequestUrl.gonggao.replace("gonggao", "img/banner" + (i + 1) + ".png") + "|true", model.get(shown) + "|" + shown.isComplete());
        }
        // Brand and model labels show the Build values of the Robolectric device, prefixed with
        // fixed label text.
        assertEquals("手机品牌：" + Build.BRAND, ((TextView) tabs.findViewById(R.id.id_phone_name)).getText().toString());
        assertEquals("手机型号：" + Build.MODEL, ((TextView) tabs.findViewById(R.id.id_phone_time)).getText().toString());
    }

    @Test
    public void applyLoggedOutOpensLoginThenLoggedInOpensCheckItems() throws Exception {
        open();
        assertEquals(Login_Activity.class.getName(), screen(apply()));
        TestSupport.login(PHONE);
        // The login happens after the activity is already running. The second tap is routed to
        // JianCeXiangMu_Activity only after this pause/resume cycle, so the test relies on resume
        // to pick up the new login.
        home.pause().resume();
        assertEquals(JianCeXiangMu_Activity.class.getName(), screen(apply()));
    }

    @Test
    public void reviewStatusRoutes() throws Exception {
        // Logging in before open() lets the first resume already see the token.
        TestSupport.login(PHONE);
        open();
        // Each verify status set on the server routes the next tap: "30" goes to
        // JianCeXiangMu_Activity, "40" to ShenHeStatus_Activity with extra t = "shibai", and "20"
        // to ZuShouXinXi_Activity with the server record passed as JSON in the data extra.
        MockServer.setVerifyStatus(PHONE, "30");
        assertEquals(JianCeXiangMu_Activity.class.getName(), screen(apply()));
        MockServer.setVerifyStatus(PHONE, "40");
        Intent failed = apply();
        assertEquals(ShenHeStatus_Activity.class.getName() + "|shibai", screen(failed) + "|" + failed.getStringExtra("t"));
        MockServer.setVerifyStatus(PHONE, "20");
        Intent info = apply();
        assertEquals(ZuShouXinXi_Activity.class.getName(), screen(info));
        assertEquals("20", new JSONObject(info.getStringExtra("data")).getString("verify_status"));
    }

    @Test
    public void openAndOverdueBorrowShowTheirDialogsThatOpenTheDetail() throws Exception {
        // Creates a borrower with an open borrow and keeps its id, which the detail screen must
        // receive.
        String id = TestSupport.borrow(TestSupport.borrower(PHONE, true));
        open();
        // The first pass expects the dialog for the running borrow. advanceDays(8) at the end of
        // that pass moves the server clock, so the second pass expects the overdue title for the
        // same borrow.
        for (String title : new String[]{"正在进行中", "已逾期"}) {
            // Null because, with a borrow present, the tap shows a dialog instead of starting a
            // screen.
            assertEquals(null, apply());
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(title, texts(d.getWindow().getDecorView()).contains(title));
            // The dialog's id_chakan button opens ZuShouXiangQing_Activity with the borrow id as
            // the id extra.
            d.findViewById(R.id.id_chakan).performClick();
            Intent detail = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(ZuShouXiangQing_Activity.class.getName() + "|" + id, screen(detail) + "|" + detail.getStringExtra("id"));
            MockServer.advanceDays(8);
        }
    }

    @Test
    public void lostLoginShowsMessageClearsTokenAndNextTapLogsIn() throws Exception {
        TestSupport.login(PHONE);
        MainTabTwo tabs = open();
        // Resetting the server drops the stored token, so the next tap is answered as a lost
        // login.
        MockServer.reset();
        assertEquals(null, apply());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        // Reading with a default of "" passes whether user_token was removed or set to an empty
        // string.
        assertEquals("", tabs.getSharedPreferences("token", 0).getString("user_token", ""));
        assertEquals(Login_Activity.class.getName(), screen(apply()));
    }

    /**
     * Collects every TextView's text below v in depth-first child order, each followed by "|". A
     * dialog holding a title and one button yields "title|button|", and a view with no text yields
     * "". The contains() checks therefore search across the whole dialog.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
