/*
 * Draws a looping animation on a rounded-square outline that is split into 112 stroke segments.
 * Each frame draws 106 consecutive segments plus one arrow tick, starting at a rotating
 * frameIndex, so a 6-segment gap travels around the shape. RoundRectPath builds the segment and
 * arrow Paths once in init. start() posts the runnable, which invalidates and advances frameIndex
 * every 30 ms; stop(), detaching or a new start() removes it. mRunning records whether ticking is
 * wanted, so onAttachedToWindow can resume after a detach.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DrawView extends View {

    /**
     * Scale factor for all geometry: display density times 0.72, set in init.
     */
    private float density = 1.0f;


    private Path[] linePaths;
    private Path[] arrowPaths;
    private Paint mPaint;
    private RoundRectPath roundRectPath;


    /**
     * Index of the first segment drawn; the runnable advances it and onDraw wraps it.
     */
    int frameIndex = 0;

    private int mPercent, mIndex, mDelay, mColorValue = Color.BLACK;
    Handler handler = new Handler();
    private boolean mRunning;
    /**
     * Each tick redraws, advances one segment and reposts itself after 30 ms, so the loop keeps
     * running until stop() removes it or the view is detached.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            postInvalidate();// 此处进行绘制的操作，照这个逻辑也能实现重复侦均动画
            frameIndex++;
            handler.postDelayed(runnable, 30);

        }
    };

    public DrawView(Context context) {
        super(context);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static float dip2px(Context context, float dipValue) {
        return context.getResources().getDisplayMetrics().density * dipValue;
    }

    private void init(Context context) {
        // At display density 1.0 this gives 0.72, so the 60-unit side becomes about 43 px.
        density = dip2px(context, 0.72f);
        // Square of side 60 units at offset 5 with corner radius 10, split into 20 segments per
        // side and 8 per corner, so each array holds 4*(20+8)=112 paths.
        roundRectPath = new RoundRectPath((int) (5.0f * density), (int) (5.0f * density), (int) (60.0f * density), (int) (10.0f * density), 20, 8);
        linePaths = roundRectPath.initPath();
        arrowPaths = roundRectPath.initArrowPath();

        mPaint = new Paint();
        mPaint.setColor(mColorValue);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth((int) dip2px(context, 1.2f));
        mPaint.setAntiAlias(true);
    }

    public void drawing(int index) {
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIndex >= 0 && mIndex <= 19) {
        }
        // Skipping 6 of the 112 segments leaves the moving gap. Example: frameIndex 10 draws
        // segments 10..111, then 0..3.
        for (int i = 0; i < 112 - 6; i++) {
            int index = (frameIndex + i) % 112;
            canvas.drawPath(linePaths[index], this.mPaint);
        }
        // Arrow slot j sits at the end point of segment j, so slot frameIndex+105 puts the tick at
        // the leading end of the drawn trail (slot 3 for frameIndex 10).
        canvas.drawPath(arrowPaths[(frameIndex + 105) % 112], this.mPaint);

        // Wrapping keeps frameIndex from growing without bound; the modulo above already selects
        // the same segments.
        frameIndex %= 112;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed square that ignores the measure specs; 70 units leaves a 5-unit margin around the
        // outline, which spans 5..65.
        setMeasuredDimension((int) (70.0f * density), (int) (70.0f * density));
    }

    public void reSet() {
        frameIndex = 0;
    }

    public void reStart() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 30);
    }

    public void start(int delay, int color) {
        // Removing any queued tick first keeps only one runnable in the queue, so repeated starts
        // don't speed up the animation.
        stop();
        mDelay = 30;
        mIndex = 0;
        mPercent = 0;
        frameIndex = 0;
        this.mColorValue = color;

        mPaint.setColor(color);

        // The first tick comes after delay ms; later ticks follow every 30 ms.
        handler.postDelayed(runnable, delay);
        mRunning = true;
    }

    public void stop() {// 切记停止侦动画，为节省资源
        handler.removeCallbacks(runnable);
        mRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the tick but left mRunning true, so reattaching resumes from the
        // current frame.
        if (mRunning) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

}
