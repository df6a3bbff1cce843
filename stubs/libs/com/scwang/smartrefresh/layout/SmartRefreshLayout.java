/*
 * Small working replacement for com.scwang.smartrefresh.layout.SmartRefreshLayout (pull-to-refresh
 * library): a FrameLayout around one content view (the first child in the layout file). Pulling
 * the content down while it is at its top, or up while it is at its end, drags it along (half the
 * finger distance) with a text header/footer showing; letting go past 60dp of drag (a 120dp
 * finger pull) calls onRefresh / onLoadmore and holds the content there until finishRefresh() /
 * finishLoadmore(). The gesture is read in dispatchTouchEvent, so MotionEvents dispatched to the
 * layout work like a finger.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int triggerOffset;
    private OnRefreshLoadmoreListener listener;
    private int state = IDLE;
    private int dragDir;   // 1 pulling down, -1 pulling up, 0 not dragging
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        header = makeText(context, Gravity.TOP);
        footer = makeText(context, Gravity.BOTTOM);
    }

    private TextView makeText(Context context, int gravity) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, triggerOffset);
        lp.gravity = gravity;
        textView.setLayoutParams(lp);
        return textView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer go under the content, so they show only where the content moved away.
        addView(header, 0);
        addView(footer, 0);
    }

    private View getContent() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getContent();
                if (dragDir == 0 && state == IDLE && content != null) {
                    if (dy > touchSlop && !canScroll(content, -1)) {
                        dragDir = 1;
                    } else if (dy < -touchSlop && !canScroll(content, 1)) {
                        dragDir = -1;
                    }
                    if (dragDir != 0) {
                        // From here on the gesture is ours: the content gets a cancel.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragDir != 0) {
                    moveTo(dragDir > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    int dir = dragDir;
                    dragDir = 0;
                    release(dir, ev.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release(int dir, boolean up) {
        if (up && dir > 0 && offset >= triggerOffset) {
            state = REFRESHING;
            header.setText("正在刷新...");
            animateTo(triggerOffset);
            listener.onRefresh(this);
        } else if (up && dir < 0 && -offset >= triggerOffset) {
            state = LOADING;
            footer.setText("正在加载...");
            animateTo(-triggerOffset);
            listener.onLoadmore(this);
        } else {
            animateTo(0);
        }
    }

    private void moveTo(float newOffset) {
        if (animator != null && newOffset != offset) {
            animator.cancel();
            animator = null;
        }
        place(newOffset);
        if (state == IDLE) {
            header.setText(offset >= triggerOffset ? "释放立即刷新" : "下拉刷新");
            footer.setText(-offset >= triggerOffset ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                place((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the content by newOffset, showing the header (down) or footer (up) behind it. */
    private void place(float newOffset) {
        offset = newOffset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        return this;
    }

    /**
     * The argument is ignored in this stub, so pull-up keeps starting loads; in
     * SmartRefreshLayout, passing true marks that there is no more data, and pulling up no longer
     * calls onLoadmore.
     */
    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        return this;
    }
}
