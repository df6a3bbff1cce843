/*
 * Robolectric tests that drive the borrow screens against a server state reset before each test.
 * Small helpers find views on a dialog, activity or plain view, join texts with "|" and render
 * visibility as V or -. Further helpers click and then pump pending work while returning the
 * newest dialog, or start activities through setup. Each test walks dialogs by chaining click
 * results, then checks both the screen text and the server's stored state through post and data.
 */
package com.ralrelix.m.android;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.*;
import com.ralrelix.m.server.MockServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.ralrelix.m.android.R.id.*;
import static com.ralrelix.m.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Borrow chain, review result, repay screen. */
@RunWith(RobolectricTestRunner.class)
public class BorrowTest {

    /**
     * Fresh server state per test, so tokens, borrow ids and statuses do not leak between tests;
     * both borrow tests expect id 1.
     */
    @Before
    public void server() {
        TestSupport.freshServer();
    }

    /**
     * Dialog and Activity are checked first; anything else is cast to View and throws
     * ClassCastException if it is not one.
     */
    static View f(Object p, int id) {
        return p instanceof Dialog ? ((Dialog) p).findViewById(id)
                : p instanceof Activity ? ((Activity) p).findViewById(id) : ((View) p).findViewById(id);
    }

    /**
     * Joins the text of each id with "|", so three views showing 1000, 7天 and ￥100 give
     * "1000|7天|￥100"; each id must be a TextView.
     */
    static String t(Object p, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) f(p, id)).getText());
        return b.toString();
    }

    /**
     * One character per id, so "V-" means the first view is visible and the second is not;
     * INVISIBLE and GONE both count as -.
     */
    static String v(Object p, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(f(p, id).getVisibility() == View.VISIBLE ? "V" : "-");
        return b.toString();
    }

    /**
     * Pumping after the click lets queued replies and UI posts run before the latest dialog is
     * taken; if the click opened none, an older dialog comes back.
     */
    static Dialog click(Object p, int id) {
        f(p, id).performClick();
        TestSupport.pump();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * setup drives the activity through create, start and resume, and the pump lets its first
     * requests finish before assertions.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        TestSupport.pump();
        return a;
    }

    @Test
    public void previewThenFanZuChainBorrowsAndOpensDetail() throws Exception {
        // The boolean sets whether the borrower has a bank card bound; the second test shows that
        // false leads to the bind-card message.
        String token = borrower("13800000001", true);
        // The brand set here is read back later as device_brand in the order detail.
        ShadowBuild.setBrand("Xiaomi");
        ZuShouXinXi_Activity a = open(ZuShouXinXi_Activity.class, null).get();
        // The total ￥180 is the sum of the three fees, 100 + 50 + 30.
        assertEquals("1000|7天|￥100|￥50|￥30|￥180", t(a, id_jiekuan_money, id_jiekuan_time, id_fuwufei,
                id_pinggufei, id_renzhengfei, id_heji));
        Dialog fanzu = click(click(a, id_fanzu), id_zhixi);
        // The repay date is the server's today plus the 7-day term.
        assertEquals("1000元|" + LocalDate.parse(MockServer.today()).plusDays(7) + "|7天|180元",
                t(fanzu, id_money, id_repay_time, id_days, id_shouxufei));
        Dialog type = click(fanzu, id_queren);
        assertEquals("手续费减免低至162元", t(type, id_money_tex1));
        Dialog pay = click(type, id_queren);
        assertEquals("工商银行", t(pay, id_repay_bank));
        click(pay, id_repay);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Concatenating the class name and the id extra checks both in one assertion.
        assertEquals(ZuShouXiangQing_Activity.class.getName() + "1", next.getComponent().getClassName() + next.getStringExtra("id"));
        JSONObject s = data(post(token, RequestUrl.user_status)), d = data(post(token, RequestUrl.dingdanxiangqing + "?id=1"));
        // One string compares status, borrow id, type, fee pay type and brand as stored after the
        // borrow.
        assertEquals("30|1|1|1|Xiaomi", s.get("borrow_status") + "|" + s.get("borrow_id") + "|"
                + d.get("type") + "|" + d.get("fee_pay_type") + "|" + d.get("device_brand"));
    }

    @Test
    public void typeTwoSkipsPayDialogNoCardRefusedJiShouPath() throws Exception {
        borrower("13800000002", false);
        ZuShouXinXi_Activity a = open(ZuShouXinXi_Activity.class, null).get();
        Dialog type = click(click(click(a, id_fanzu), id_zhixi), id_queren);
        // Choosing the second option moves the selection mark from dian1 to dian2.
        f(type, id_lay2).performClick();
        assertEquals("-V", v(type, id_dian1, id_dian2));
        assertEquals("请先绑定银行卡", t(click(type, id_queren), id_message));
        // Without a card the confirm only shows the message, and no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Calling borrower again for the same phone with a card bound lets the flow continue on a
        // fresh activity.
        String token = borrower("13800000002", true);
        a = open(ZuShouXinXi_Activity.class, null).get();
        assertEquals("-", v(a, id_jishou));
        // The jishou button starts hidden; the test forces it visible to reach its path.
        f(a, id_jishou).setVisibility(View.VISIBLE);
        click(click(a, id_jishou), id_queren);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        JSONObject d = data(post(token, RequestUrl.dingdanxiangqing + "?id=1"));
        assertEquals("2|1", d.get("type") + "|" + d.get("fee_pay_type"));
    }

    @Test
    public void reviewResultAndRepayScreen() {
        // The "t" extra selects the result: "rengong" shows review in progress, while "shibai" and
        // a missing extra both show the refusal texts.
        Activity s = open(ShenHeStatus_Activity.class, new Intent().putExtra("t", "rengong")).get();
        assertEquals("审核中|人工审核中", t(s, id_title, id_jieguo_tex));
        for (Intent i : new Intent[]{new Intent().putExtra("t", "shibai"), new Intent()}) {
            s = open(ShenHeStatus_Activity.class, i).get();
            assertEquals("申请失败|审核失败|" + s.getString(R.string.jujue_msg), t(s, id_title, id_jieguo_tex, id_msg));
        }
        // The repay screen's confirm opens a pay dialog showing 180, with both the original-price
        // row and the discount row visible.
        Dialog pay = click(open(RepayMoney_Activity.class, null).get(), id_queren);
        assertEquals("180|VV", t(pay, id_pay_money) + "|" + v(pay, id_yuanjia_lay, id_youhui_lay));
    }
}
