/*
 * Tests for the "my" tab of MainTabTwo and the screens it opens: BankCard_Activity,
 * LiuYan_Activity, AboutMe_Activity and WebviewActivity. Each test begins with a fresh server, and
 * logins go through TestSupport. The open() helper clicks a view and returns whatever activity
 * that click started, or null if none. liuYan() builds LiuYan_Activity with a type extra, and
 * send() types a message, submits it and pumps.
 */
package com.ralrelix.m.android;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.AboutMe_Activity;
import com.ralrelix.m.android.activity.AddBank_Activity;
import com.ralrelix.m.android.activity.BankCard_Activity;
import com.ralrelix.m.android.activity.HuiZuJiLu_Activity;
import com.ralrelix.m.android.activity.LiuYan_Activity;
import com.ralrelix.m.android.activity.Login_Activity;
import com.ralrelix.m.android.activity.UserNews_Activity;
import com.ralrelix.m.android.activity.WebviewActivity;
import com.ralrelix.m.android.fragment.MainTabTwo;
import com.ralrelix.m.server.MockServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.ralrelix.m.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private static final String PHONE = "13700003333";

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    // Logged out: prompt, rows go to login, service row dials the stored phone; after login + resume: phone and rows.
    @Test
    public void tabShowsLoginStateAndOpensItsRows() throws Exception {
        ActivityController<MainTabTwo> c = Robolectric.buildActivity(MainTabTwo.class).setup();
        MainTabTwo tabs = c.get();
        TestSupport.pump();
        // Switches to the third tab before its rows are looked up.
        tabs.findViewById(R.id.id_three_tab).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("登录/注册", text(tabs, R.id.id_user_phone));
        assertEquals(Login_Activity.class.getName(), open(tabs, R.id.id_user_phone).getComponent().getClassName());
        // While logged out, every row that needs an account opens Login_Activity instead.
        for (int row : new int[]{R.id.id_jilu, R.id.id_bank, R.id.id_news, R.id.id_fankui, R.id.id_liuyan}) {
            assertEquals(Login_Activity.class.getName(), open(tabs, row).getComponent().getClassName());
        }
        assertEquals(AboutMe_Activity.class.getName(), open(tabs, R.id.id_about).getComponent().getClassName());
        // The service row opens the dialer with a fixed number, whether or not a user is logged
        // in.
        Intent dial = open(tabs, R.id.id_kefu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8866", dial.getDataString());

        TestSupport.login(PHONE);
        // The resume makes the tab pick up the login. Clearing the queue drops starts left from
        // the earlier clicks, so the null below shows that tapping the phone label starts nothing
        // once logged in.
        c.pause().resume();
        shadowOf(tabs).clearNextStartedActivities();
        assertEquals(PHONE, text(tabs, R.id.id_user_phone));
        tabs.findViewById(R.id.id_user_phone).performClick();
        assertNull(shadowOf(tabs).getNextStartedActivity());
        assertEquals(HuiZuJiLu_Activity.class.getName(), open(tabs, R.id.id_jilu).getComponent().getClassName());
        assertEquals(BankCard_Activity.class.getName(), open(tabs, R.id.id_bank).getComponent().getClassName());
        assertEquals(UserNews_Activity.class.getName(), open(tabs, R.id.id_news).getComponent().getClassName());
        // Both rows open LiuYan_Activity and differ only in the type extra: "1" for id_fankui, "2"
        // for id_liuyan.
        Intent fankui = open(tabs, R.id.id_fankui), liuyan = open(tabs, R.id.id_liuyan);
        assertEquals(LiuYan_Activity.class.getName(), fankui.getComponent().getClassName());
        assertEquals("1", fankui.getStringExtra("type"));
        assertEquals(LiuYan_Activity.class.getName(), liuyan.getComponent().getClassName());
        assertEquals("2", liuyan.getStringExtra("type"));
    }

    // Bound 19-digit card shows masked with logo; 更换 opens AddBank and the 13-digit card shows on return.
    @Test
    public void bankCardShowsMaskedBoundCardAndReloadsAfterChange() throws Exception {
        String token = TestSupport.login(PHONE);
        // Binding happens before the screen opens, so its first load shows this card.
        TestSupport.bindCard(token, PHONE, "6222021234567890128");
        ActivityController<BankCard_Activity> c = Robolectric.buildActivity(BankCard_Activity.class).setup();
        BankCard_Activity a = c.get();
        TestSupport.pump();
        assertEquals("工商银行", text(a, R.id.id_bank_name));
        // Only the first and last four digits are shown, in a fixed four-group layout.
        // 6222021234567890128 becomes "6222   ****   ****   0128", and the 13-digit 6217001234560
        // becomes "6217   ****   ****   4560".
        assertEquals("6222   ****   ****   0128", text(a, R.id.id_bankcard_num));
        assertNotNull(((ImageView) a.findViewById(R.id.id_bank_img)).getDrawable());
        a.findViewById(R.id.id_changeBankCard).performClick();
        assertEquals(AddBank_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Binds a different card on the server as the AddBank screen would; the resume then
        // reloads and shows the new bank.
        TestSupport.bindCard(token, PHONE, "6217001234560");
        c.pause().resume();
        TestSupport.pump();
        assertEquals("建设银行", text(a, R.id.id_bank_name));
        assertEquals("6217   ****   ****   4560", text(a, R.id.id_bankcard_num));
        // Runs the rest of the lifecycle through destroy and pumps, so work still pending after
        // the screen closes runs inside the test.
        c.pause().resume().pause().stop().destroy();
        TestSupport.pump();
    }

    // Empty text only toasts; typed text reaches the server with type "1" and closes the screen.
    @Test
    public void feedbackSendsTypedTextAndCloses() throws Exception {
        TestSupport.login(PHONE);
        LiuYan_Activity a = liuYan("1");
        // Whitespace-only text counts as empty: it shows a toast, sends nothing and keeps the
        // screen open.
        send(a, "   ");
        assertEquals("您还为输入任何内容", ShadowToast.getTextOfLatestToast());
        assertTrue(MockServer.feedbacks(PHONE).isEmpty());
        assertFalse(a.isFinishing());
        send(a, " 还款页面打不开 ");
        assertTrue(a.isFinishing());
        // The server records the message as "type:text" with the surrounding spaces trimmed.
        assertEquals(Collections.singletonList("1:还款页面打不开"), MockServer.feedbacks(PHONE));
    }

    // Type "1" titles 意见反馈, "2" keeps 留言; a send refused for want of a login keeps the screen open.
    @Test
    public void liuYanTitleFollowsTypeAndRefusedSendStaysOpen() throws Exception {
        TestSupport.login(PHONE);
        assertEquals("意见反馈", text(liuYan("1"), R.id.id_title));
        LiuYan_Activity liuyan = liuYan("2");
        assertEquals("留言", text(liuyan, R.id.id_title));
        // Clearing the token preferences leaves the new screen without a login, so its send is
        // refused.
        liuyan.getSharedPreferences("token", 0).edit().clear().commit();
        LiuYan_Activity refused = liuYan("2");
        send(refused, "再问一次");
        assertFalse(refused.isFinishing());
        assertTrue(MockServer.feedbacks(PHONE).isEmpty());
    }

    // The agreement link opens the web page screen with yonghu_xy; back closes it; the phone icon dials.
    @Test
    public void aboutOpensAgreementPageAndDialer() {
        AboutMe_Activity about = Robolectric.buildActivity(AboutMe_Activity.class).setup().get();
        Intent page = open(about, R.id.id_xieyi);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        // The title and URL come from the intent that AboutMe_Activity built.
        assertEquals("用户服务协议", text(web, R.id.id_title));
        assertEquals(RequestUrl.yonghu_xy, shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
        web.findViewById(R.id.id_back).performClick();
        assertTrue(web.isFinishing());
        Intent dial = open(about, R.id.id_call_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the tel scheme is checked, not the number.
        assertEquals("tel", dial.getData().getScheme());
    }

    private static LiuYan_Activity liuYan(String type) {
        return Robolectric.buildActivity(LiuYan_Activity.class,
                new Intent().putExtra("type", type)).setup().get();
    }

    private static void send(LiuYan_Activity a, String msg) {
        ((EditText) a.findViewById(R.id.id_msg)).setText(msg);
        a.findViewById(R.id.id_tijiao).performClick();
        TestSupport.pump();
    }

    /**
     * Idles the main looper so any start posted by the click is queued; returns null if none was.
     */
    private static Intent open(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }
}
