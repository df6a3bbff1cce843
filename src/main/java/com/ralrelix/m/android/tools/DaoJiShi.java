/*
 * Runs the countdown on the main looper. Jishi resets the count and disables the button. A
 * self-reposting runnable then ticks once a second until the count reaches zero and restores the
 * button.
 */
package com.ralrelix.m.android.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 获取验证码倒计时：60s、59s … 1s，然后回到 "获取验证码"；计时中按钮不可点。
 */
public class DaoJiShi {
    private static final int ZONG_MIAO = 60;

    private TextView textView;
    private String tag;
    /**
     * Seconds left. The runnable decrements before showing, so after Jishi sets 60 the first tick
     * shows 59s, and the tick that reaches 0 restores the label.
     */
    private int shengyu;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            shengyu--;
            if (shengyu > 0) {
                textView.setText(shengyu + "s");
                handler.postDelayed(this, 1000);
            } else {
                textView.setText("获取验证码");
                textView.setEnabled(true);
                textView.setClickable(true);
            }
        }
    };

    public DaoJiShi(Context context, TextView textView, String tag) {
        this.textView = textView;
        this.tag = tag;
    }

    /**
     * 开始计时（计时中再调用则重新从 60 开始）
     */
    public void Jishi() {
        // Clears any pending tick first, so a restart does not run two chains that each decrement
        // and double the speed.
        handler.removeCallbacks(runnable);
        L.log("倒计时", tag);
        shengyu = ZONG_MIAO;
        textView.setText(shengyu + "s");
        textView.setEnabled(false);
        textView.setClickable(false);
        handler.postDelayed(runnable, 1000);
    }
}
