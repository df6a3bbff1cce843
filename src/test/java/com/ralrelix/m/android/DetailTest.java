/*
 * Robolectric tests for the order detail screen, the extension screen and the rental records list,
 * plus their adapters with hand-built data. Each test starts from a fresh MockServer, creates
 * borrowers and orders through statically imported helpers, and moves server time with
 * advanceDays. The expected strings join several fields with "|" and write view visibility as a
 * run of V and - marks.
 */
package com.ralrelix.m.android;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;

import com.ralrelix.m.android.Request.RequestUrl;
import com.ralrelix.m.android.activity.*;
import com.ralrelix.m.android.adapter.*;
import com.ralrelix.m.android.datas.*;
import com.ralrelix.m.server.MockServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.*;
import java.util.*;

import static com.ralrelix.m.android.BorrowTest.*;
import static com.ralrelix.m.android.R.id.*;
import static com.ralrelix.m.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Order detail, repayment, extension, overdue, rental records. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Fixes the order of the five action views. For example, "VV-V-" means the repay, borrow-again
     * and tishi views are shown while xuzu and the overdue area are hidden.
     */
    static final int[] ACTS = {id_repay_money, id_borrow_again, id_xuzu, id_tishi, id_yuqi_lay};

    @Before
    public void server() {
        TestSupport.freshServer();
    }

    static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(id_recyclerview);
        // 1080 ORed with EXACTLY gives an exact width and an unspecified height. The tall layout
        // then creates every row, and an index past the last row returns null.
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv.getChildAt(i);
    }

    /**
     * Hosts an adapter in a bare RecyclerView carrying id_recyclerview, so row() works for
     * adapters tested without their screen.
     */
    static Activity list(RecyclerView.Adapter ad) {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(act);
        rv.setId(id_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(ad);
        act.setContentView(rv);
        return act;
    }

    static ZuShouXiangQing_Activity detail(String id) {
        return open(ZuShouXiangQing_Activity.class, new Intent().putExtra("id", id)).get();
    }

    /**
     * Dates are worked out from the server's today rather than the device clock, so they follow
     * advanceDays.
     */
    static String day(int plus) {
        return LocalDate.parse(MockServer.today()).plusDays(plus).toString();
    }

    @Test
    public void detailShowsTrackAndRepaysThenOffersRenewal() throws Exception {
        String token = borrower("13900000001", true), id = borrow(token);
        ZuShouXiangQing_Activity a = detail(id);
        assertEquals("返租信息|设备名称：Pixel|1000|7天|" + day(7) + "|V", t(a, id_title, id_phone_name,
                id_huishoujia, id_fanzuqi, id_huishouri) + "|" + v(a, id_tishi));
        assertEquals("已放款，待还款|VV-V-", t(row(a, 0), id_status_text) + "|" + v(row(a, 0), ACTS));
        assertEquals("审核通过|V|申请已提交", t(row(a, 1), id_status_text) + "|" + v(row(a, 1), id_dazhe)
                + "|" + t(row(a, 2), id_status_text));
        Dialog hk = click(row(a, 0), id_repay_money);
        // On the day the order is made the bill is 1000 with no overdue days and no penalties.
        assertEquals("7天|1000元|0天|0元|10元/天|0元", t(hk, id_borrow_days, id_repay_amount,
                id_overdue_days, id_violate_amount, id_overdue_day_amount, id_truely_overdue_amount));
        Dialog msg = click(hk, id_repay);
        assertEquals("还款成功", t(msg, id_message));
        click(msg, id_guanbi);
        // After repayment only the renewal action remains visible.
        assertEquals("已还款|--V--", t(row(a, 0), id_status_text) + "|" + v(row(a, 0), ACTS));
        assertEquals("0", data(post(token, RequestUrl.user_status)).get("borrow_status"));
        click(row(a, 0), id_xuzu);
        assertEquals(ZuShouXinXi_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A freshly opened detail for the repaid order hides the tishi area.
        assertEquals("-", v(detail(id), id_tishi));
    }

    @Test
    public void extensionPaysFeesMovesRepayDateAndShowsRefusal() throws Exception {
        String token = borrower("13900000002", true);
        ActivityController<ZuShouXiangQing_Activity> c = open(ZuShouXiangQing_Activity.class,
                new Intent().putExtra("id", borrow(token)));
        click(row(c.get(), 0), id_borrow_again);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        ZhanQi_Activity z = open(ZhanQi_Activity.class, next).get();
        // A 7-day extension moves the repay date from day 7 to day 14. The fees 100, 50 and 30 add
        // up to a subtotal of 180, and with no overdue days the total is ￥180.
        assertEquals("7|" + day(14) + "|100|50|30|180|0|10×0天|￥180", t(z, id_zhanqi_time, id_repay_time,
                id_fuwufei, id_pinggufei, id_renzhengfei, id_xiaoji1, id_xiaoji2, id_yuqi_time, id_heji));
        Dialog pay = click(z, id_repay);
        assertEquals("￥180|--", t(pay, id_pay_money) + "|" + v(pay, id_yuanjia_lay, id_youhui_lay));
        click(pay, id_repay);
        assertEquals("展期成功", ShadowToast.getTextOfLatestToast());
        assertTrue(z.isFinishing());
        // Resuming reloads the detail, which then shows the new repay date and the extended
        // status.
        c.pause().resume();
        TestSupport.pump();
        assertEquals(day(14) + "|展期成功|V----", t(c.get(), id_huishouri) + "|"
                + t(row(c.get(), 0), id_status_text) + "|" + v(row(c.get(), 0), ACTS));
        z = open(ZhanQi_Activity.class, next).get();
        // Repays the open order through the API, so the reopened extension screen has nothing left
        // to extend.
        post(token, RequestUrl.huankuan, "x", "");
        Dialog msg = click(click(z, id_repay), id_repay);
        assertEquals("没有可展期的订单", t(msg, id_message));
        click(msg, id_guanbi);
        assertTrue(z.isFinishing());
    }

    @Test
    public void overdueBorrowShowsPenaltiesInDetail() throws Exception {
        String id = borrow(borrower("13900000003", true));
        // Ten days on a 7-day term is 3 days overdue. The penalty is 100 plus 10 per day, which
        // gives 10×3 and a total of ￥130.
        MockServer.advanceDays(10);
        View first = row(detail(id), 0);
        assertEquals("已逾期3天|违约金：100|滞纳金：10×3天|合计：￥130|借款已逾期，请尽快还款或申请展期|VV-VV",
                t(first, id_status_text, id_weiyuejin, id_zhinajin, id_all_money, id_tishi_text) + "|" + v(first, ACTS));
    }

    /**
     * Scrolls first so the drag starts at the top or the bottom of the list. It then feeds down,
     * move, move and up events to the refresh layout at x 9, going from the first y to the second,
     * and waits 2.1 s for the refresh or load before pumping. It returns the item count.
     */
    private static int drag(Activity a, int scrollTo, float from, float to) {
        RecyclerView rv = a.findViewById(id_recyclerview);
        rv.scrollToPosition(scrollTo);
        shadowOf(Looper.getMainLooper()).idle();
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) f(a, refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, i, acts[i], 9, i > 0 ? to : from, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestSupport.pump();
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void recordsCardAndHistoryPageRefreshAndOpenDetail() throws Exception {
        String token = borrower("13700000001", true);
        // With no orders yet, the current-order card is hidden and the empty image is shown.
        assertEquals("-V", v(open(HuiZuJiLu_Activity.class, null).get(), id_now_jilu, null_img));
        // Creates twelve orders; the first eleven are repaid, which leaves order "12" open.
        for (int i = 0; i < 12; i++) {
            borrow(token);
            if (i < 11) post(token, RequestUrl.huankuan, "x", "");
        }
        ActivityController<HuiZuJiLu_Activity> c = open(HuiZuJiLu_Activity.class, null);
        HuiZuJiLu_Activity a = c.get();
        assertEquals("VV--|1000|历史借款账单共11笔", v(a, id_now_jilu, id_recyclerview, id_add_money,
                id_yuqi_time) + "|" + t(a, id_repay_money) + "|" + t(row(a, 0), id_jiekun_num));
        // A pull up near the bottom loads more rows, giving 12, and a pull down at the top
        // refreshes back to 11.
        assertEquals(12, drag(a, 10, 400, 100));
        assertEquals(11, drag(a, 0, 100, 400));
        f(row(a, 1), id_f_view).performClick();
        assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        f(a, id_now_jilu).performClick();
        // The history row opens order "11", while the current card opens the open order "12".
        assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        MockServer.advanceDays(10);
        c.pause().resume();
        TestSupport.pump();
        // Ten days later the resumed screen shows the 130 penalty on the current card.
        assertEquals("+ 130|\u903e\u671f3\u5929", t(a, id_add_money, id_yuqi_time));
    }

    @Test
    public void detailFirstRowActionsFollowStatus() {
        List<XiangQingDatas> l = new ArrayList<>();
        for (String st : new String[]{"33", "43"}) {
            XiangQingDatas d = new XiangQingDatas();
            d.setStatus(st);
            d.setExtra_data("");
            d.setExtra_text("提示");
            l.add(d);
        }
        Activity act = list(new XiangQing_Adapter(RuntimeEnvironment.getApplication(), l, "0"));
        // Status "33" shows the borrow-again and tishi views, and status "43" shows only the
        // overdue area.
        assertEquals("-V-V-|----V", v(row(act, 0), ACTS) + "|" + v(row(act, 1), ACTS));
    }

    @Test
    public void recordRowTypesPickLayoutsAndOverdueMarks() {
        List<HuiZuDatas> l = new ArrayList<>();
        final List<String> clicked = new ArrayList<>();
        // Builds rows of types 125, 124 and 123, in that order, each with its type as its id.
        for (int type = 125; type > 122; type--) {
            HuiZuDatas d = new HuiZuDatas();
            d.setType(type);
            d.setId("" + type);
            d.setOld_num("4");
            d.setYuqi_time("2");
            d.setYuqi_money("130");
            d.setIs_yuqi("1");
            l.add(d);
        }
        HuiZu_Adapter ad = new HuiZu_Adapter(RuntimeEnvironment.getApplication(), l);
        ad.setOnClick(new HuiZu_Adapter.OnClick() {
            @Override
            public void Click(HuiZuDatas data) {
                clicked.add(data.getId());
            }
        });
        Activity act = list(ad);
        // The type-124 row shows the overdue days and amount, and the type-123 row shows the
        // overdue mark.
        assertEquals("2|130|V", t(row(act, 1), id_yuqi_time, id_yuqi_money) + "|" + v(row(act, 2), id_yuqi_view));
        click(row(act, 1), id_f_view);
        // Clicking the type-124 row hands that row's data to the listener, which records id "124".
        assertEquals("[124]", clicked.toString());
    }
}
