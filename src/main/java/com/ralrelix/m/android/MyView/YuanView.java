/*
 * Draws a filled, anti-aliased circle centred in the view and sized by its shorter side. The
 * colour is set by setColor and takes effect on the next draw.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle as large as the view allows, centred. Red (0xfff43a3e) until setColor.
 */
public class YuanView extends View {
    private Paint paint;
    private int color = 0xfff43a3e;

    public YuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        // The radius is half the shorter side, so a 100 x 60 px view gets a 30 px circle centred
        // at (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
