/*
 * Draws a square 3x3 grid of hollow dots and records the path a finger traces over them.
 * onWindowFocusChanged lays out the dots from the view width. onTouchEvent marks each dot the
 * finger enters, appends its digit to num, adds a LineData from the previous dot and invalidates,
 * so onDraw paints the lines and then the dots over them. While a gesture is live, onDraw keeps
 * invalidating itself and a rubber-band line follows the finger. After the digits go to GetNum,
 * touch is ignored until Reset clears the dots, lines and digits; setError turns lines and dot
 * centres to the error colour in the meantime.
 */
package com.ralrelix.m.android.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine-dot 3x3 pattern input. When the finger lifts or the gesture is cancelled, the digits of the
 * touched dots go to GetNum in touch order. Touch then stays blocked until Reset.
 */
public class LockView extends View {
    /**
     * circlePaint draws every dot's outer ring, textPaint fills the inner disc of touched dots,
     * and linePaint draws the links; DrawCircle and DrawLine recolour textPaint and linePaint on
     * every frame.
     */
    private Paint circlePaint;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Placeholders until setCircledata sets both from the width; checkInRound also uses
     * CircleRadius as the hit radius.
     */
    private int CircleRadius = 10;
    private int CircleDistance = 10;
    private int ViewWidth;//自定义view宽度
    private int ViewHeight;//自定义view高度
    /**
     * Rebuilt by setCircledata in row-major order, so index i holds the dot whose digit is i.
     */
    private List<CircleData> circleDataList = new ArrayList<CircleData>();
    private List<LineData> lineDataList = new ArrayList<LineData>();
    /**
     * Digits of the touched dots in touch order, e.g. a swipe down the left column and then along
     * the bottom row gives "03678".
     */
    private String num = "";
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it drives the self-invalidating loop
     * in onDraw.
     */
    private boolean isRedraw = false;
    /**
     * Set on ACTION_UP or ACTION_CANCEL and cleared only at the end of Reset.
     */
    private boolean isBan = false;//不能触摸标识
    /**
     * Read only while drawing; set by setError and cleared by Reset.
     */
    private boolean isError = false;//密码错误标识
    private int error_color = 0xfff43a3e;//密码错误的颜色
    private int right_color = 0xff88bbfd;//密码正确的颜色
    private int circle_color = 0xffdbdbdb;//小圆点默认颜色
    //线的起始坐标点
    private float SpotStartX = 0;
    private float SpotStartY = 0;
    private float SpotEndX = 0;
    private float SpotEndY = 0;
    //手指滑动屏幕当时的坐标
    private float touchX = 0;
    /**
     * Zeroed on lift and by Reset; DrawLine treats zero as no finger and then draws no rubber-band
     * line.
     */
    private float touchY = 0;

    public LockView(Context context) {
        super(context);
        init();
    }

    public LockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Creates the three paints once per instance; colours are switched at draw time and the sizes
     * that depend on layout come from setCircledata.
     */
    private void init() {
        //圆
        circlePaint = new Paint();
        circlePaint.setColor(circle_color);  //设置颜色
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE); // 设置绘制的是空心圆

        //文字
        textPaint = new Paint();
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(20.0f);
        textPaint.setStrokeWidth(20.0f);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        //画线
        linePaint = new Paint();
        linePaint.setColor(right_color);//设置颜色
        linePaint.setStrokeWidth(7.0f);//线的宽度
    }

    //重置
    public void Reset() {
        // Clears every dot's status, the lines, the start and end points, the digits and the error
        // flag, then invalidates; touch is accepted again once isBan drops at the end, and the dot
        // positions stay as laid out.
        isBan = true;
        for (int i = 0; i < circleDataList.size(); i++) {
            CircleData circleData = circleDataList.get(i);
            circleData.setStatus(0);
        }
        lineDataList.clear();
        isRedraw = false;
        SpotStartX = 0;
        SpotStartY = 0;
        SpotEndX = 0;
        SpotEndY = 0;
        touchX = 0;
        touchY = 0;
        num = "";
        isError = false;
        invalidate();
        isBan = false;
    }

    //设置密码错误
    public void setError() {
        // Only changes colours: the touched dots and lines stay until Reset.
        isError = true;
        invalidate();
    }

    /**
     * Radius is a tenth of the width, and the width left after three diameters is split between
     * the two gaps, so the outer rings touch the view edges. For a 300 px width: radius 30, gap
     * (300 - 180) / 2 = 60, centres at 30, 150 and 270. Rows reuse these numbers, relying on
     * onMeasure to keep the view square; any earlier dots and their status are dropped.
     */
    private void setCircledata() {
        ViewWidth = getWidth();
        ViewHeight = getHeight();
        CircleRadius = ViewWidth / 10;
        CircleDistance = (ViewWidth - CircleRadius * 6) / 2;
        if (circleDataList.size() != 0) {
            circleDataList.clear();
        }
        //确定小圆点位置,当前设置成3行3列
        circleDataList.add(new CircleData(CircleRadius, CircleRadius, 0));
        circleDataList.add(new CircleData(CircleRadius * 3 + CircleDistance, CircleRadius, 1));
        circleDataList.add(new CircleData(CircleRadius * 5 + CircleDistance * 2, CircleRadius, 2));

        circleDataList.add(new CircleData(CircleRadius, CircleRadius * 3 + CircleDistance, 3));
        circleDataList.add(new CircleData(CircleRadius * 3 + CircleDistance, CircleRadius * 3 + CircleDistance, 4));
        circleDataList.add(new CircleData(CircleRadius * 5 + CircleDistance * 2, CircleRadius * 3 + CircleDistance, 5));

        circleDataList.add(new CircleData(CircleRadius, CircleRadius * 5 + CircleDistance * 2, 6));
        circleDataList.add(new CircleData(CircleRadius * 3 + CircleDistance, CircleRadius * 5 + CircleDistance * 2, 7));
        circleDataList.add(new CircleData(CircleRadius * 5 + CircleDistance * 2, CircleRadius * 5 + CircleDistance * 2, 8));
    }

    /**
     * Makes the view square at the smaller offered size, whatever the measure modes; setCircledata
     * depends on this when it uses the width for both axes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (widthSize < heightSize) {
            size = widthSize;
        } else {
            size = heightSize;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Builds the grid from the current width on the first focus change, and again only when the
        // width has changed, so the touched dots keep their state. Until then the dot list is empty
        // and touches select nothing.
        if (circleDataList.isEmpty() || ViewWidth != getWidth()) {
            setCircledata();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawLine(canvas);
        DrawCircle(canvas);
        // Keeps redrawing every frame until ACTION_UP or ACTION_CANCEL clears the flag.
        if (isRedraw) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture has ended, each event is consumed and ignored until Reset.
        if (isBan) {//不能触摸
            return true;
        }
        //手指滑动屏幕当时的坐标
        float x = event.getX();
        float y = event.getY();
        touchX = x;
        touchY = y;
        // ACTION_DOWN only starts the redraw loop; for DOWN and MOVE the dot hit test happens in
        // the loop below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isRedraw = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            // The finger position is zeroed before the hit test, so the final event selects no
            // dot: (0, 0) lies r times the square root of 2 from the nearest centre (r, r),
            // outside the radius. The callback therefore gets num as it stood, empty if no dot was
            // touched.
            case MotionEvent.ACTION_CANCEL:
                isRedraw = false;
                isBan = true;
                touchX = 0;
                touchY = 0;
                if (getNum != null) {
                    getNum.num(num);
                }
                break;
        }
        // Rings never overlap because centres are at least two radii apart, so one event selects
        // at most one dot; skipping status 1 keeps each digit in num at most once.
        for (int i = 0; i < circleDataList.size(); i++) { //检查手指所在的小圆点
            CircleData circleData = circleDataList.get(i);
            if (circleData.getStatus() == 1) { //判断状态为1的是画的彩色点
                continue;
            }
            boolean ischeck=checkInRound(touchX, touchY, CircleRadius, circleData.getX(), circleData.getY());
            if (ischeck) {//手指是否触摸到该点
                circleData.setStatus(1);//触摸到的点设为状态1，则会执行彩色的画圆
                StringBuilder sb = new StringBuilder(num);
                sb.append(circleData.getNum());
                num = sb.toString();
                // The first dot only records the start point; each later dot closes a LineData
                // from the previous dot to itself and becomes the new start.
                if (SpotStartX == 0) {
                    SpotStartX = circleData.getX();
                    SpotStartY = circleData.getY();
                } else {
                    SpotEndX = circleData.getX(); //终点
                    SpotEndY = circleData.getY();
                    LineData lineData = new LineData();
                    lineData.setStartSpotX(SpotStartX);
                    lineData.setStartSpotY(SpotStartY);
                    lineData.setEndSpotX(SpotEndX);
                    lineData.setEndSpotY(SpotEndY);
                    lineDataList.add(lineData);
                    //直接把坐标 赋值 给开始点
                    SpotStartX = SpotEndX;
                    SpotStartY = SpotEndY;
                    //终点再次置0
                    SpotEndX = 0;
                    SpotEndY = 0;
                }
            }
        }
        // Redraws on every event, even when no dot changed, so the rubber-band line tracks the
        // finger.
        invalidate();
        return true;
    }


    //画出小圆点
    private void DrawCircle(Canvas canvas) {
        // Untouched dots draw only the ring; touched dots add a filled centre of a third of the
        // radius in the error or normal colour. onDraw draws the lines first, so the dots sit on
        // top of them.
        for (int i = 0; i < circleDataList.size(); i++) {
            CircleData circleData = circleDataList.get(i);
            if (circleData.getStatus() == 0) {
                canvas.drawCircle(circleData.getX(), circleData.getY(), CircleRadius, circlePaint);
            } else {
                if (isError) {
                    textPaint.setColor(error_color);
                    canvas.drawCircle(circleData.getX(), circleData.getY(), CircleRadius, circlePaint);
                    canvas.drawCircle(circleData.getX(), circleData.getY(), CircleRadius / 3, textPaint);
                } else {
                    textPaint.setColor(right_color);
                    canvas.drawCircle(circleData.getX(), circleData.getY(), CircleRadius, circlePaint);
                    canvas.drawCircle(circleData.getX(), circleData.getY(), CircleRadius / 3, textPaint);
                }
            }
        }
    }

    //画出线
    private void DrawLine(Canvas canvas) {
        // Picks the line colour on every frame, so setError and Reset take effect on the next
        // draw.
        if (isError) {
            linePaint.setColor(error_color);
        } else {
            linePaint.setColor(right_color);
        }
        for (int i = 0; i < lineDataList.size(); i++) {
            LineData lineData = lineDataList.get(i);
            canvas.drawLine(lineData.getStartSpotX(), lineData.getStartSpotY(), lineData.getEndSpotX(), lineData.getEndSpotY(), linePaint);
        }
        //向判断多条线的起始点位，这里做便历取最后一条线的终点作为下一条的起点
        if (lineDataList.size() != 0 && touchX != 0 && touchY != 0) {
            // With at least one line, the rubber band starts at the last line's end, which is the
            // most recent dot; with only one dot touched it starts at SpotStartX and SpotStartY.
            canvas.drawLine(lineDataList.get(lineDataList.size() - 1).getEndSpotX(), lineDataList.get(lineDataList.size() - 1).getEndSpotY(), touchX, touchY, linePaint);
        } else {
            if (SpotStartX != 0) {
                if (touchX != 0 && touchY != 0) {
                    canvas.drawLine(SpotStartX, SpotStartY, touchX, touchY, linePaint);
                }
            }
        }
    }


    /**
     * Strict test, so a point exactly on the rim counts as outside. With radius 30 centred at (30,
     * 30), the point (50, 50) is about 28.3 away and hits, while (60, 30) is 30 away and misses.
     */
    public boolean checkInRound(float sx, float sy, float r, float x, float y) {
        // 点到圆心距离不小于半径，返回false
        return Math.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y))
                < r;
    }


    public void setGetNum(GetNum getNum) {
        this.getNum = getNum;
    }

    /**
     * Called once per gesture with num; when it is null the gesture still ends and blocks touch,
     * but no one is told.
     */
    public GetNum getNum;


    public interface GetNum {
        void num(String num);
    }


    /**
     * One dot: its centre in pixels, its digit and its touch status.
     */
    class CircleData {
        private int x;
        private int y;
        private int num;


        /**
         * 0 draws a plain ring; 1 marks a touched dot, which the hit test skips and DrawCircle
         * fills.
         */
        private int status = 0;

        public CircleData(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public CircleData(int x, int y, int num) {
            this.x = x;
            this.y = y;
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }
    }

    /**
     * One straight segment between the centres of two dots touched one after the other.
     */
    class LineData {
        private float startSpotX;  //直线的开始坐标X
        private float startSpotY;  //直线的开始坐标Y
        private float endSpotX;
        private float endSpotY;

        public float getStartSpotX() {
            return startSpotX;
        }

        public void setStartSpotX(float startSpotX) {
            this.startSpotX = startSpotX;
        }

        public float getStartSpotY() {
            return startSpotY;
        }

        public void setStartSpotY(float startSpotY) {
            this.startSpotY = startSpotY;
        }

        public float getEndSpotX() {
            return endSpotX;
        }

        public void setEndSpotX(float endSpotX) {
            this.endSpotX = endSpotX;
        }

        public float getEndSpotY() {
            return endSpotY;
        }

        public void setEndSpotY(float endSpotY) {
            this.endSpotY = endSpotY;
        }
    }
}
