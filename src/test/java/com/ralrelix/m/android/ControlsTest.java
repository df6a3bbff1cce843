/*
 * Robolectric tests for custom views: the LockView pattern gesture and its drawing, and the toast
 * and dialog helpers. Callbacks from both tests append to the shared got list, and each test
 * checks that list in one assertion, so the order in which callbacks fire is part of the result.
 */
package com.ralrelix.m.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrelix.m.android.MyView.DengDaiDialog;
import com.ralrelix.m.android.MyView.LockView;
import com.ralrelix.m.android.MyView.MyToast;
import com.ralrelix.m.android.MyView.RepayTypeDialog;
import com.ralrelix.m.android.MyView.TiShiDialog;
import com.ralrelix.m.android.MyView.TiXingDialog;
import com.ralrelix.m.android.MyView.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * JUnit creates a new instance for each test, so entries never leak from one test into the
     * other.
     */
    private final List<String> got = new ArrayList<>();

    /**
     * Uses the same time for down and event, with meta state 0, and dispatches straight to the
     * view as if a finger touched it.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Draws into a fresh 300×300 bitmap, so any point the view leaves unpainted reads as 0.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockViewReportsDraggedDotsInOrderColoursErrorsAndResets() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockView lock = new LockView(host);
        host.setContentView(lock);
        // A height of 500 is offered, yet the measured height checked below is 300, so the view
        // makes itself as tall as it is wide.
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, 300, 300);
        lock.onWindowFocusChanged(true);
        lock.setGetNum(new LockView.GetNum() {
            @Override
            public void num(String num) {
                got.add(num);
            }
        });
        // One drag touches the top-left dot, the centre dot, the top-left dot again, the
        // bottom-right dot and the top-middle dot. The revisit is not counted, so this reports
        // "0481".
        touch(lock, MotionEvent.ACTION_DOWN, 30, 30);
        touch(lock, MotionEvent.ACTION_MOVE, 150, 150);
        touch(lock, MotionEvent.ACTION_MOVE, 30, 30);
        touch(lock, MotionEvent.ACTION_MOVE, 270, 270);
        touch(lock, MotionEvent.ACTION_MOVE, 150, 40);
        touch(lock, MotionEvent.ACTION_UP, 150, 40);
        assertEquals(300, lock.getMeasuredHeight());
        assertEquals(0xff88bbfd, pixel(lock, 30, 30));
        // The top-right dot was never touched, so its spot stays unpainted.
        assertEquals(0, pixel(lock, 270, 30));
        lock.setError();
        // setError repaints the chosen dots, including the centre one, in the error colour.
        assertEquals(0xfff43a3e, pixel(lock, 150, 150));
        touch(lock, MotionEvent.ACTION_DOWN, 270, 30);
        touch(lock, MotionEvent.ACTION_UP, 270, 30);
        lock.Reset();
        // Reset clears every drawn dot.
        assertEquals(0, pixel(lock, 30, 30));
        touch(lock, MotionEvent.ACTION_DOWN, 270, 30);
        touch(lock, MotionEvent.ACTION_UP, 270, 30);
        lock.Reset();
        touch(lock, MotionEvent.ACTION_DOWN, 30, 30);
        touch(lock, MotionEvent.ACTION_CANCEL, 30, 30);
        // Four single-dot gestures produce only two more entries. One of the top-right taps adds
        // nothing, and ACTION_CANCEL reports its dot just as an up does.
        assertEquals("[0481, 2, 0]", got.toString());
    }

    @Test
    public void dialogsAndToastShowCloseAndReport() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing MyToast is enough to show the toast.
        new MyToast(host, "已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        TiShiDialog tiShi = new TiShiDialog(host);
        tiShi.setOnGuanBi(new TiShiDialog.GuanBi() {
            @Override
            public void GuanBi() {
                got.add("guanbi");
            }
        });
        // Passing false makes the dialog non-cancelable, so a back press leaves it showing. Only
        // the close button dismisses it and calls GuanBi.
        tiShi.ShowDialog("资料不完整", false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("资料不完整", ((TextView) d.findViewById(R.id.id_message)).getText().toString());
        assertFalse(shadowOf(d).isCancelable());
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.id_guanbi).performClick();
        assertFalse(d.isShowing());
        // The one-argument overload leaves the dialog cancelable.
        new TiShiDialog(host).ShowDialog("x");
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        TiXingDialog tiXing = new TiXingDialog(host);
        tiXing.setOnClick(new TiXingDialog.OnClick() {
            @Override
            public void click() {
                got.add("zhixi");
            }
        });
        tiXing.showDialog();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.id_zhixi).performClick();
        assertFalse(d.isShowing());
        RepayTypeDialog type = new RepayTypeDialog(host);
        type.setOnClickRepayMoney(new RepayTypeDialog.OnClickRepayMoney() {
            @Override
            public void repay_money(String t) {
                got.add(t);
            }
        });
        // Picking the second option and then closing reports nothing. The later confirm on a
        // freshly shown dialog reports "1".
        type.showDialog("9", "18", "20");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_lay2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_guanbi).performClick();
        type.showDialog("9", "18", "20");
        ShadowDialog.getLatestDialog().findViewById(R.id.id_queren).performClick();
        assertEquals("[guanbi, zhixi, 1]", got.toString());

        DengDaiDialog dengDai = new DengDaiDialog(host);
        dengDai.showDialog();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        // The waiting dialog ignores back presses, as the cancelable check shows, so it closes
        // only through dismiss.
        dengDai.dismiss();
        assertFalse(d.isShowing());

        UpdateDialog update = new UpdateDialog(host);
        // Setting progress before the dialog exists does not fail.
        update.update_num(10);
        update.ShowDialog("<b>新版本</b>");
        d = ShadowDialog.getLatestDialog();
        // The message is read as HTML, so the tags disappear from the shown text.
        assertEquals("新版本", ((TextView) d.findViewById(R.id.id_update_text)).getText().toString());
        update.update_num(37);
        assertEquals("37%", ((TextView) d.findViewById(R.id.id_jindu_text)).getText().toString());
        // A later update_num call updates both the percent text and the bar of the dialog that is
        // already showing.
        assertEquals(37, ((ProgressBar) d.findViewById(R.id.custom_progressbar)).getProgress());
        d.findViewById(R.id.id_update).performClick();
        // The update button stays visible after it is clicked.
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_update).getVisibility());
    }
}
