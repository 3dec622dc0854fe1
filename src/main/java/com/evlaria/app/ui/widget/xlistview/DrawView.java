/*
 * Draws a looping trace around a rounded square. init asks RoundRectPath for 112 one-step outline
 * paths and 112 matching tick paths. A self-reposting Runnable advances frame and invalidates
 * every 30 ms. onDraw strokes 106 consecutive steps starting at frame and puts the tick on the
 * last of them, so a six-step gap travels around the square. start begins the motion, and stop or
 * detaching removes the pending Runnable.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DrawView extends View {
    private float dipScale = 1f;
    Handler handler = new Handler();
    private RoundRectPath roundRectPath;
    
    // 线段及箭头的路径
    private Path[] linePaths, arrowPaths; 
    
    private Paint mPaint;
    private int mColorValue = 0xff000000;
    private int mDelay;
    private int mPercent;
    private int mIndex;

    int frame = 0;
    private boolean mRunning;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DrawView.this.postInvalidate();
            frame++;
            // Reposts itself every 30 ms, so the loop runs until stop() removes it or the view is detached.
            handler.postDelayed(runnable, 30l);
        }
    };

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public DrawView(Context context) {
        super(context);
        this.init(context);
    }

    public static float dip2px(Context context, float value) {
        return context.getResources().getDisplayMetrics().density * value;
    }

    private void init(Context context) {
        this.dipScale = dip2px(context, 0.72F);
        int scale = 1;
        // The square is offset 5 units, 60 units wide with corner radius 10, 20 steps per straight
        // side and 8 per corner, giving (20 + 8) * 4 = 112 paths, the modulus used in onDraw. With
        // density 2, dipScale is 1.44, giving x = y = 7, side 86 and radius 14 px.
        roundRectPath = new RoundRectPath((int) (scale * 5 * dipScale), (int) (scale * 5 * dipScale),
                (int) (scale * 60 * dipScale), (int) (scale * 10 * dipScale), 20, 8);
        
        this.linePaths = roundRectPath.initPath();// 线段
        this.arrowPaths = roundRectPath.initArrowPath();// 箭头
        
        this.mPaint = new Paint();
        this.mPaint.setColor(this.mColorValue);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth((int) (dip2px(context, 1.2f)));
        this.mPaint.setAntiAlias(true);

    }

    public void drawing(int value) {
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mIndex < 0 ) {
        } else if(this.mIndex >19 ){
        } else {

        }

        // Drawing frame through frame + 105 modulo 112 leaves the six slots before frame
        // unstroked.
        for (int i = 0; i < 106; i++) {
            int index = (frame + i) % 112;
            canvas.drawPath(linePaths[index], this.mPaint);
        }
        // arrowPaths[k] starts at the end point of linePaths[k], so this places the tick at the
        // end of the last step drawn.
        canvas.drawPath(arrowPaths[(frame + 105) % 112], this.mPaint);
        frame = frame % 112;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension((int) (70 * this.dipScale), (int) (70 * this.dipScale));
    }

    public void reSet() {
        this.frame = 0;
    }

    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

    /**
     * stop runs first so a repeated start never leaves two copies of the Runnable queued. delay
     * only sets when the first frame fires, after which the Runnable reposts itself at 30 ms.
     */
    public void start(int delay) {
        this.stop();
        this.mDelay = 30;
        mIndex = 0;
        mPercent = 0;
        frame = 0;
        this.handler.postDelayed(this.runnable, (long) delay);
        mRunning = true;
    }

    public void stop() {
        this.handler.removeCallbacks(this.runnable);
        mRunning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            this.handler.removeCallbacks(this.runnable);
            this.handler.postDelayed(this.runnable, 30l);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending frame but leaves mRunning set, so onAttachedToWindow resumes a
        // started view.
        this.handler.removeCallbacks(this.runnable);
        super.onDetachedFromWindow();
    }
}
