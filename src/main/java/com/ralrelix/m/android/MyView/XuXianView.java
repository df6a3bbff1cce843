/*
 * Draws a 1 dp dashed line from top to bottom through the horizontal centre, with 4 dp dashes and
 * 3 dp gaps scaled by screen density. The colour is applied on each draw.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed vertical line down the middle of the view. Grey (0xff999999) until setColor.
 */
public class XuXianView extends View {
    private Paint paint;
    private Path path;
    private int color = 0xff999999;

    public XuXianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp: at density 2.0 the stroke is 2 px wide, with 8 px dashes and 6 px gaps.
        float d = getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1 * d);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * d, 3 * d}, 0));
        path = new Path();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        float x = getWidth() / 2f;
        // The path is rebuilt on each draw from the current size, so a 40 px wide view puts the
        // line at x = 20.
        path.reset();
        path.moveTo(x, 0);
        path.lineTo(x, getHeight());
        canvas.drawPath(path, paint);
    }
}
