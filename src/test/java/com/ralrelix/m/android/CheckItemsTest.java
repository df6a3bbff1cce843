/*
 * Robolectric tests that take one logged-in user through each verification item against
 * MockServer: the item list, the basic-info and contact forms, ID card and bank card scans,
 * liveness upload, a second server mode and an in-app web page. Before every test the server is
 * reset and PHONE logs in. The helpers open screens with "sn" set to "0", click and idle the main
 * looper, pump to let server replies land, and then read toasts, dialogs and row badges. Scans are
 * simulated by writing a JPEG and a card.json into a capture folder and then running the scanner
 * activity that the screen started. An item counts as done when MockServer reports its status as
 * "20".
 */
package com.ralrelix.m.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.linkface.liveness.LFLivenessSDK;
import com.linkface.liveness.util.LFReturnResult;
import com.linkface.ocr.idcard.IDCard;
import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.*;
import com.ralrelix.m.android.adapter.JianCeXiangMu_Adapter;
import com.ralrelix.m.android.datas.JianCeXiangMuDatas;
import com.ralrelix.m.android.ocr.*;
import com.ralrelix.m.android.ocr.HuoTiJianCe.LivenessNoteActivity;
import com.ralrelix.m.android.ocr.view.IDCardViewData;
import com.ralrelix.m.android.tools.SharedUtils;
import com.ralrelix.m.server.MockServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import okhttp3.*;

import static org.junit.Assert.*;
import static com.ralrelix.m.android.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckItemsTest {
    /**
     * PHONE is the account every test logs in as and whose item statuses it reads. FRONT and BACK
     * are the card.json bodies that the ID card scans return, as the asserted names and numbers
     * show.
     */
    static final String PHONE = "13900139004", BACK = "{\"authority\":\"公安局\",\"validity\":\"长期\"}", FRONT = "{\"name\":\"张三\",\"number\":\"11010519491231002X\"}";

    /**
     * Runs before each test, so no server state or token carries over. The liveness test relies on
     * this login being replaceable by calling TestSupport.login again.
     */
    @Before
    public void login() throws Exception {
        TestSupport.freshServer();
        TestSupport.login(PHONE);
    }

    /**
     * Runs the full create, start and resume cycle but returns only the instance. Tests that later
     * pause and resume a screen build it themselves to keep the controller.
     */
    static <T extends Activity> T open(Class<T> c) { return Robolectric.buildActivity(c, new Intent().putExtra("sn", "0")).setup().get(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs posted UI work such as dialogs and toasts but not server replies, so
        // request-making buttons go through send or pump instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    static void send(Activity a, int id) {
        click(a, id);
        pump();
    }

    static void pump() { TestSupport.pump(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Throws a NullPointerException if no dialog has been shown yet, because getLatestDialog then
     * returns null.
     */
    static String dialog() { return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_message)).getText().toString(); }

    static String status(String id) { return MockServer.itemStatus(PHONE, id); }

    /**
     * Returns the folder, not the file. mkdirs is harmless when the folder exists, and the image
     * is overwritten on each call, so tests can call this again to get the folder path.
     */
    static File jpeg(String dir, String name) throws Exception {
        File d = new File(Environment.getExternalStorageDirectory(), "linkface_capture/" + dir);
        d.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(d, name))) {
            Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        return d;
    }

    /**
     * Puts card.json beside image.jpg in the same capture folder, and the assertions show its
     * fields coming back from the next scan of that kind.
     */
    static void card(String dir, String json) throws Exception { Files.write(new File(jpeg(dir, "image.jpg"), "card.json").toPath(), json.getBytes("UTF-8")); }

    /**
     * Builds the exact class the screen started for result, using the same intent, so the real
     * scanner code runs. Its result code and data are handed back to the caller, and pumping then
     * lets any upload finish. Fails with a NullPointerException if nothing was started for result.
     */
    static void scan(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity s = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        shadowOf(a).receiveResult(i, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        pump();
    }

    /**
     * Each index clicks an item in the newest alert dialog, and each pick opens the next level.
     * For example, pick(10, 1, 4) fills the home address with a province, a city and a district,
     * as the assertion after it checks.
     */
    static void pick(int... i) {
        for (int k : i) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(k);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Unspecified measure specs followed by a 1080×5000 layout make the RecyclerView create a
     * child for every row. Without the layout call getChildAt finds nothing.
     */
    static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.id_recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Has no upper bound: a label that no row shows ends in a NullPointerException once getChildAt
     * runs past the last child. Rows without id_text, such as headers, are skipped.
     */
    static View row(Activity a, String item) {
        RecyclerView rv = rows(a);
        for (int i = 0; ; i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.id_text);
            if (t != null && item.equals(t.getText().toString())) return rv.getChildAt(i);
        }
    }

    static String badge(Activity a, String item) { return ((TextView) row(a, item).findViewById(R.id.id_status)).getText().toString(); }

    /**
     * Clicks the status area rather than the row itself, then pumps, because some taps ask the
     * server first and only then show a dialog.
     */
    static void tap(Activity a, String item) {
        row(a, item).findViewById(R.id.id_status_lay).performClick();
        pump();
    }

    /**
     * Uses the token the server currently holds for PHONE, which sets up server state without
     * going through the screens.
     */
    static String post(String url, String... kv) throws Exception { return TestSupport.post(MockServer.userToken(PHONE), url, kv); }

    @Test
    public void listRoutesReloadsSubmits() throws Exception {
        // Keeps the controller so the screen can be paused and resumed later to reload the list.
        ActivityController<JianCeXiangMu_Activity> c = Robolectric.buildActivity(JianCeXiangMu_Activity.class).setup();
        JianCeXiangMu_Activity a = c.get();
        pump();
        RecyclerView.Adapter<?> ad = rows(a).getAdapter();
        int[] types = new int[ad.getItemCount()];
        for (int i = 0; i < types.length; i++) types[i] = ad.getItemViewType(i);
        // Pins the exact number and order of row view types, so adding or moving an item breaks
        // this line first.
        assertArrayEquals(new int[]{224, 123, 123, 123, 123, 123, 124, 223, 223, 121}, types);
        assertEquals("去认证", badge(a, "基本资料"));
        tap(a, "银行卡");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBank_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("sn"));
        rows(a).findViewById(R.id.id_xieyi).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RequestUrl.shouquan_xy, next.getStringExtra("url"));
        rows(a).findViewById(R.id.id_button).performClick();
        // Without the agreement box checked, the button only shows a toast and sends nothing.
        assertTrue(toast().startsWith("请先同意"));
        ((CheckBox) rows(a).findViewById(R.id.id_check)).setChecked(true);
        rows(a).findViewById(R.id.id_button).performClick();
        pump();
        // Once the box is checked the request is sent, and the server refuses it with a dialog
        // because the basic information is still missing.
        assertEquals("请先完成基本资料", dialog());
        // These lines complete each item directly through the API. The order_id in the third
        // request is "x" followed by the user token.
        post(RequestUrl.jibenxinxi, "current_province", "a", "current_city", "b", "current_address", "c", "job_company", "d", "job_address", "e");
        post(RequestUrl.jinji_lianxiren, "relation1", "a", "name1", "b", "phone1", "13700137000", "relation2", "c", "name2", "d", "phone2", "13600136000");
        post(RequestUrl.youdun, "data", "{\"order_id\":\"x" + MockServer.userToken(PHONE) + "\",\"result\":\"T\"}");
        TestSupport.bindCard(MockServer.userToken(PHONE), PHONE, "6222021234567890128");
        // Pausing and resuming makes the list fetch the items again, which is the only way the
        // badge below can change.
        c.pause().resume();
        pump();
        assertEquals("已认证", badge(a, "基本资料"));
        rows(a).findViewById(R.id.id_button).performClick();
        pump();
        // The second submit passes once every item is complete, and a confirmation row then
        // becomes visible.
        assertEquals("审核通过", toast());
        assertEquals(View.VISIBLE, row(a, "认证成功，可以去租售手机啦").getVisibility());
    }

    @Test
    public void adapterBadgesFollowStatus() {
        Activity ctx = open(Activity.class);
        List<JianCeXiangMuDatas> l = new ArrayList<>();
        // The first five statuses pair with the five labels: "20" with the verified label, "10"
        // with the go-verify label, "11" with the in-progress label, "30" with the rejected label
        // and "40" with the failed label. The last two entries feed the other row type.
        String[] st = {"20", "10", "11", "30", "40", "40", "10"}, want = {"已认证", "去认证", "认证中", "认证驳回", "认证失败"};
        for (int i = 0; i < 7; i++) {
            JianCeXiangMuDatas d = new JianCeXiangMuDatas();
            d.setItem_type(i < 5 ? JianCeXiangMuDatas.XUANCE : JianCeXiangMuDatas.BI_TOTLE);
            d.setStatus(st[i]);
            d.setItem_tishi("");
            l.add(d);
        }
        // The list rows are built in the loop above: indexes 0 to 4 are XUANCE rows and indexes 5
        // and 6 are BI_TOTLE rows.
        JianCeXiangMu_Adapter ad = new JianCeXiangMu_Adapter(ctx, l, null, null);
        FrameLayout p = new FrameLayout(ctx);
        // The same holder is bound five times, so each bind must set both the label and the image
        // visibility. Only status "20" shows id_img.
        RecyclerView.ViewHolder h = ad.onCreateViewHolder(p, JianCeXiangMuDatas.XUANCE);
        for (int i = 0; i < 5; i++) {
            ad.onBindViewHolder(h, i);
            assertEquals(want[i], ((TextView) h.itemView.findViewById(R.id.id_status)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, h.itemView.findViewById(R.id.id_img).getVisibility());
        }
        RecyclerView.ViewHolder t = ad.onCreateViewHolder(p, JianCeXiangMuDatas.BI_TOTLE);
        TextView text = t.itemView.findViewById(R.id.id_text);
        ad.onBindViewHolder(t, 5);
        // In the total-type row, status "40" shows a failure message with a 14-day wait, while
        // status "10" at index 6 hides the text.
        assertEquals("认证失败，请在14天后重新提交审核", text.getText().toString());
        ad.onBindViewHolder(t, 6);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test // isExist order, picker cascade
    public void basicInfoChecksThenDone() {
        JiBenZiLiao_Activity a = open(JiBenZiLiao_Activity.class);
        pump();
        // Each confirm click reports only the first field that is missing or invalid. The test
        // therefore fills the fields in the order the form checks them, and "ab" is rejected as a
        // home address.
        click(a, R.id.id_queren);
        assertEquals("\u8bf7\u9009\u62e9\u60a8\u7684\u5bb6\u5ead\u4f4f\u5740", toast());
        click(a, R.id.id_home_address_lay);
        pick(10, 1, 4);
        assertEquals("浙江省宁波市鄞州区", text(a, R.id.id_home_address_text));
        type(a, R.id.id_home_address, "ab");
        click(a, R.id.id_queren);
        assertEquals("\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u5bb6\u5ead\u4f4f\u5740", toast());
        type(a, R.id.id_home_address, "中山路8号");
        click(a, R.id.id_queren);
        assertEquals("\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u516c\u53f8\u540d\u79f0", toast());
        type(a, R.id.id_company_name, "示例公司");
        click(a, R.id.id_queren);
        assertEquals("\u8bf7\u9009\u62e9\u60a8\u7684\u516c\u53f8\u5730\u5740", toast());
        click(a, R.id.id_company_address_lay);
        pick(18, 2, 2);
        assertEquals("广东省深圳市南山区", text(a, R.id.id_company_address_text));
        click(a, R.id.id_queren);
        assertEquals("\u8bf7\u6b63\u786e\u586b\u5199\u60a8\u7684\u516c\u53f8\u5730\u5740", toast());
        type(a, R.id.id_company_address_msg, "科技园1号");
        send(a, R.id.id_queren);
        assertEquals("基本资料提交成功", toast());
        // The job_address sent to the server is the picked region followed by the typed street
        // detail.
        assertEquals("广东省深圳市南山区科技园1号", MockServer.lastParams("/jibenxinxi").get("job_address"));
        assertTrue(a.isFinishing());
        // The screen finishes after a successful submit, and the server records the item as done.
        assertEquals("20", status("setBasicInfo"));
    }

    @Test
    public void contactsTypedThenDone() {
        XuanZeJinJiLianXiRen_Activity a = open(XuanZeJinJiLianXiRen_Activity.class);
        // An empty form names the first contact's relation as the first missing field.
        click(a, R.id.id_queren);
        assertEquals("请填写第一联系人与您的关系", toast());
        type(a, R.id.id_relation1, "父亲");
        type(a, R.id.id_name1, "李四");
        type(a, R.id.id_phone1, "13700137000");
        type(a, R.id.id_relation2, "同事");
        type(a, R.id.id_name2, "王五");
        type(a, R.id.id_phone2, "13600136000");
        send(a, R.id.id_queren);
        assertTrue(a.isFinishing());
        assertEquals("20", status("setEmergencycontact"));
    }

    @Test // scan codes 2, 3, 0 toast
    public void idCardScansThenDone() throws Exception {
        ShiMingRenZheng_Activity a = open(ShiMingRenZheng_Activity.class);
        click(a, R.id.id_card_on);
        // No capture files exist yet, so the scanner's result leads to the camera-unavailable
        // toast.
        scan(a);
        assertEquals("摄像头不可用，或用户拒绝授权使用", toast());
        for (int code : new int[]{3, 0}) {
            click(a, R.id.id_card_of);
            // Codes 3 and 0 are fed back directly with null data and no scanner is run. Each code
            // gives its own toast, and the screen stays open for the next try.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, code, null);
            assertTrue(toast().startsWith(code == 3 ? "算法SDK初始化失败" : "扫描被取消"));
        }
        card("idcard_front", FRONT);
        card("idcard_back", BACK);
        click(a, R.id.id_card_on);
        scan(a);
        // The front scan fills the name and the number from FRONT, and the back scan below
        // completes the pair before the submit.
        assertEquals("张三", text(a, R.id.id_name));
        assertEquals("11010519491231002X", text(a, R.id.id_card_num));
        click(a, R.id.id_card_of);
        scan(a);
        send(a, R.id.id_tijiao);
        assertTrue(a.isFinishing());
        assertEquals("20", status("setIdcard"));
    }

    @Test
    public void bankScanCodeBindThenDone() throws Exception {
        // Camera permission is granted before the screen opens so that the bank card button starts
        // a scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card("bankcard", "{\"number\":\"6222021234567890127\"}");
        AddBank_Activity a = open(AddBank_Activity.class);
        click(a, R.id.id_band_card);
        scan(a);
        // The first number is rejected with a parse-failure toast and leaves the card field empty.
        // The second number differs only in its last digit and is accepted.
        assertEquals("解析数据失败|", toast() + "|" + text(a, R.id.id_yinhangkahao));
        card("bankcard", "{\"number\":\"6222021234567890128\"}");
        click(a, R.id.id_band_card);
        scan(a);
        // After a successful scan the bank list holds seven child views, and the bank name is
        // filled from the number.
        assertEquals(7, ((LinearLayout) a.findViewById(R.id.id_bank_list)).getChildCount());
        assertEquals("6222021234567890128", text(a, R.id.id_yinhangkahao));
        assertEquals("工商银行", text(a, R.id.id_bank_name));
        click(a, R.id.id_xiayibu);
        // Moving on without a reserved phone number is refused by the client before any request.
        assertEquals("请检查银行预留手机号", toast());
        type(a, R.id.id_shoujihao, "13500135000");
        // Requesting a code makes the server store it for that phone, and smsCode reads that
        // stored code back for the final step.
        send(a, R.id.id_get_code);
        type(a, R.id.id_code, "x");
        send(a, R.id.id_xiayibu);
        // A wrong code is refused by the server and shown in a dialog, not in a toast.
        assertEquals("验证码错误", dialog());
        type(a, R.id.id_code, MockServer.smsCode("13500135000"));
        send(a, R.id.id_xiayibu);
        assertEquals("添加银行卡成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("20", status("setBank"));
    }

    @Test // stale token is refused
    public void livenessUploadsThenDone() throws Exception {
        // Four frames are written to the liveness capture folder for the full scan at the end.
        for (int i = 1; i <= 4; i++) jpeg("liveness", "frame" + i + ".jpg");
        LivenessNoteActivity a = open(LivenessNoteActivity.class);
        // Overwrites the saved token so the first upload is refused. The screen stays open after
        // the refusal so the user can retry.
        new SharedUtils(a, "token").setData("user_token", "gone");
        click(a, R.id.start_button);
        scan(a);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(a.isFinishing());
        TestSupport.login(PHONE);
        click(a, R.id.start_button);
        LFReturnResult two = new LFReturnResult();
        // jpeg rewrites frame1 and returns its folder, so the file is read back from that folder.
        byte[] frame = Files.readAllBytes(new File(jpeg("liveness", "frame1.jpg"), "frame1.jpg").toPath());
        two.setImageResults(new LFLivenessSDK.LFLivenessImageResult[]{new LFLivenessSDK.LFLivenessImageResult(frame), new LFLivenessSDK.LFLivenessImageResult(frame)});
        // The result carries only two images, and the screen refuses it before uploading.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("key_detect_image_result", two));
        pump();
        assertEquals("活体检测照片不完整，请重试", toast());
        click(a, R.id.start_button);
        // With a fresh token and four frames on disk, the upload succeeds and the item is done.
        scan(a);
        assertTrue(a.isFinishing());
        assertEquals("20", status("livebodyCheck"));
    }

    @Test
    public void snOneUsesFaceService() throws Exception {
        // With sn set to "1", tapping liveness opens no screen and shows a dialog instead.
        MockServer.setSn("1");
        JianCeXiangMu_Activity list = open(JianCeXiangMu_Activity.class);
        pump();
        tap(list, "活体检测");
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("人脸与身份认证未通过", dialog());
        card("idcard_front", FRONT);
        send(open(YouDunOCR.class), R.id.id_start);
        // The OCR screen's send broadcasts this action. Both badges are then checked on the list
        // opened earlier, without pausing or resuming it.
        assertEquals("youdun_ocr_ok", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("已认证", badge(list, "实名认证"));
        assertEquals("已认证", badge(list, "活体检测"));
    }

    @Test // the test plays the WebView
    public void telecomPageThenDoneAndZhimaUrl() throws Exception {
        JianCeXiangMu_Activity list = open(JianCeXiangMu_Activity.class);
        pump();
        tap(list, "运营商认证");
        // Builds the page screen from the intent the list started, so it loads the URL the list
        // chose.
        MoxieActivity m = Robolectric.buildActivity(MoxieActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("运营商认证", text(m, R.id.id_title));
        WebView wv = m.findViewById(R.id.id_webview);
        // Turns the loaded page address into its submit address and appends the credentials, as
        // the page form would.
        String submit = shadowOf(wv).getLastLoadedUrl().replace("/moxie?", "/moxie_submit?") + "&phone=" + PHONE + "&password=123456";
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, submit);
        // Redirects are turned off so that the server's Location header can be read rather than
        // followed.
        String done = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(submit).build()).execute().header("Location");
        // The leading character of Location is dropped before joining it with RequestUrl.BASE.
        // Loading that address through the client finishes the screen.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, RequestUrl.BASE + done.substring(1));
        assertTrue(m.isFinishing());
        assertEquals("20", status("Telecom"));
        tap(list, "芝麻信用");
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This item opens an external VIEW intent whose address carries the user's token.
        assertTrue(view.getDataString().contains("/zhima_auth?token="));
    }

    @Test // FrontData reports the chosen side only
    public void frontDataSideAndFailedParses() throws Exception {
        Activity ctx = open(Activity.class);
        final StringBuilder got = new StringBuilder();
        FrontData.OnData on = new FrontData.OnData() {
            public void FrontCardData(IDCardViewData d) { got.append(d.getStrName()).append(d.getStrDate()); }
            public void BackCardData(IDCardViewData d) { got.append(d.getStrAuthority()); }
        };
        // The third card is FRONT with the number's last three characters "02X" changed to "021".
        String[] cards = {FRONT, BACK, FRONT.replace("02X", "021")};
        for (int k = 0; k < 3; k++) {
            // Run 0 parses the front side, run 1 parses the back side, and run 2 parses the
            // altered front.
            FrontData d = new FrontData(ctx, k == 1 ? 2 : 1, new IDCard(cards[k == 2 ? 2 : 0].getBytes("UTF-8")), new IDCard(cards[1].getBytes("UTF-8")));
            d.setOnData(on);
            d.initData();
            pump();
        }
        assertEquals("解析数据失败", toast());
        // The front run appends the name plus a date built from the birth digits in the number,
        // and the back run appends the authority. The altered front fails with a toast and appends
        // nothing.
        assertEquals("张三1949年12月31日公安局", got.toString());
    }
}
