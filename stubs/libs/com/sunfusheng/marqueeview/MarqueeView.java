/*
 * Small working replacement for com.sunfusheng.marqueeview.MarqueeView (scrolling notice
 * library): a ViewAnimator (ViewFlipper-like) with one single-line TextView per notice, showing
 * the next notice every 3 s with the given in/out animations while attached to a window.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

public class MarqueeView extends ViewAnimator {

    /** Time each notice stays before the next one comes in. */
    public static final int INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showNext();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the notices shown; with more than one they take turns. */
    public void startWithList(List<? extends CharSequence> notices, int inAnimResId, int outAnimResId) {
        handler.removeCallbacks(flipTask);
        removeAllViews();
        if (notices == null || notices.isEmpty()) {
            return;
        }
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
        for (CharSequence notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startFlip();
    }

    private void startFlip() {
        handler.removeCallbacks(flipTask);
        if (attached && getChildCount() > 1) {
            handler.postDelayed(flipTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }
}
