/*
 * Draws a small square outline with cut corners in one of two modes. In progress mode the outline
 * grows in twenty 5% steps. In waiting mode a gap with a short inward tick travels around the
 * border, one frame at a time. All shapes are built once in init() on a 22-unit grid, where one
 * unit is 1.8 dp, and are kept in two 20-element Path arrays that onDraw() picks from. mIndex
 * selects the waiting frame and mPercent selects the progress step; start() runs a self-reposting
 * Handler tick that advances mIndex, while drawing() stops that tick and sets mPercent.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 条锯齿绘制
 */
public class DrawView extends View {
    /**
     * Pixels per grid unit, set in init() to 1.8 dp; every path coordinate and the measured size
     * are multiples of it.
     */
    private float scale = 1;
    private Paint mPaint;
    /**
     * Cumulative progress outlines: entry k holds every segment of entry k-1 plus the next one,
     * because each is made by copying the previous path and extending the copy.
     */
    private Path[] mPaths;
    /**
     * Twenty waiting frames, each a nearly full outline whose open end and 3-unit diagonal tick
     * sit one step further round the border than in the frame before; frame 0 is the same Path
     * object as mPaths[19].
     */
    private Path[] mPbPaths;
    /**
     * Progress in percent; onDraw() maps it in 5-point steps, and 0 shows no progress path.
     */
    private int mPercent;
    
    /**
     * new Handler() binds to the Looper of the thread that constructs the view, so every tick runs
     * on that thread.
     */
    Handler handler = new Handler();
    /**
     * Milliseconds between frames as given to start(); kept so onAttachedToWindow() can resume at
     * the same pace.
     */
    int mDelay;
    /**
     * Current waiting frame, 0..19, or -1 once stop() has run; it starts at 0, so a fresh view
     * shows frame 0, the full outline, until stop() or drawing() is called.
     */
    int mIndex;
    /**
     * Whether the animation should be running; read on reattach to decide whether to post the tick
     * again.
     */
    private boolean mRunning;
    /**
     * This is the animation tick. It redraws, moves mIndex through 0..19 and wraps back to 0, then
     * reschedules itself. It keeps running until stop() removes it or the view is detached.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Locks the same monitor as stop(), so a stop that lands while this tick waits is seen
            // by the check below.
            synchronized (DrawView.this) {
                // A tick dequeued just before stop() removed it finds -1 here and exits without
                // reposting, so the chain ends.
                if (mIndex < 0) return;
                // postInvalidate() may be called from any thread; the redraw happens later and
                // reads mIndex as it is then.
                postInvalidate();
                // Example: at 19 the pre-increment gives 20, which resets to 0, so mIndex never
                // indexes past the end of mPbPaths.
                if ( (++mIndex)==20 )mIndex=0;
                // Reposting from inside the tick is what keeps the loop going; a full lap takes 20
                // × mDelay, e.g. 1 s at 50 ms.
                handler.postDelayed(runnable, mDelay);
            }
        }
    };
    
    /**
     * All three constructors end in init(), so the paint and both path arrays exist before any
     * measure or draw.
     */
    public DrawView(Context context) {
        super(context);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Converts dp to pixels by multiplying by the display density, with no rounding; e.g. 1.8 dp
     * at density 3.0 gives 5.4.
     */
    public static float dip2px(Context ctx, float dipValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (dipValue * scale + 0.0f);
    }

    private void init(Context context) {
        // At density 2.0 one unit is 3.6 px, so the 22-unit view measures (int)79.2 = 79 px
        // square.
        scale = dip2px(context, 1.8f);
        mPaint = new Paint();
        mPaint.setColor(0xff000000);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.2 dp truncated to whole pixels, e.g. 2.4 becomes 2 at density 2.0; below
        // a density of about 0.83 it becomes 0, which Paint draws as a hairline.
        mPaint.setStrokeWidth((int) dip2px(context, 1.2f));
        mPaint.setAntiAlias(true);
        // 20段按进度逐步加长的路径
        Path path = new Path();
        // The grid runs from 1 to 21 units, leaving one unit of margin inside the 22-unit view;
        // the progress outline starts near the bottom of the right edge and climbs upward.
        path.moveTo(21*scale, 20*scale);
        
        path.lineTo(21*scale, 17*scale );
        // The copy constructor duplicates the segments so far, so extending path1 leaves path
        // untouched; each step below repeats this to keep every stored stage separate.
        Path path1 = new Path(path);
        
        path1.lineTo(21*scale, 13*scale );
        Path path2 = new Path(path1);
        
        path2.lineTo(21*scale, 9*scale );
        Path path3 = new Path(path2);
        
        path3.lineTo(21*scale, 5*scale );
        Path path4 = new Path(path3);
        
        path4.lineTo(21*scale, 2*scale     );
        // The fifth stage ends with the 1-unit diagonal that cuts the top-right corner; the other
        // corners are cut the same way at stages 9 and 14.
        path4.lineTo(20*scale, 1*scale );

        Path path5 = new Path(path4);
        // Stages 5 to 9 walk left along the top edge in 3- to 4-unit steps.
        path5.lineTo(17*scale, 1*scale );
        
        Path path6 = new Path(path5);
        path6.lineTo(13*scale, 1*scale );
        
        Path path7 = new Path(path6);
        path7.lineTo(9*scale, 1*scale );
        
        Path path8 = new Path(path7);
        path8.lineTo(5*scale, 1*scale );
        
        Path path9 = new Path(path8);
        path9.lineTo(2*scale, 1*scale );
        path9.lineTo(1*scale, 2*scale );
       
        Path path10 = new Path(path9);
        // Stages 10 to 14 walk down the left edge.
        path10.lineTo(1*scale, 5*scale );
        
        Path path11 = new Path(path10);
        path11.lineTo(1*scale, 9*scale );
        
        Path path12 = new Path(path11);
        path12.lineTo(1*scale, 13*scale );
        
        Path path13 = new Path(path12);
        path13.lineTo(1*scale, 17*scale );
        
        Path path14 = new Path(path13);
        path14.lineTo(1*scale, 20*scale );
        path14.lineTo(2*scale, 21*scale );
        Path path15 = new Path(path14);
        
        // Stages 15 to 18 walk right along the bottom edge.
        path15.lineTo(5*scale, 21*scale );
        
        Path path16 = new Path(path15);
        path16.lineTo(9*scale, 21*scale );
        
        Path path17 = new Path(path16);
        path17.lineTo(13*scale, 21*scale );
        
        Path path18 = new Path(path17);
        path18.lineTo(17*scale, 21*scale );
        Path path19 = new Path(path18);
        // The last stage adds a 3-unit diagonal from (17,21) up and inward to (14,18) instead of
        // closing the loop, so the bottom-right corner between (17,21) and (21,20) stays open.
        path19.lineTo(14*scale, 18*scale );

        // Index k is shown for percent 5(k+1) through 5(k+1)+4; see onDraw().
        mPaths = new Path[20];
        mPaths[0] = path;
        mPaths[1] = path1;
        mPaths[2] = path2;
        mPaths[3] = path3;
        mPaths[4] = path4;
        mPaths[5] = path5;
        mPaths[6] = path6;
        mPaths[7] = path7;
        mPaths[8] = path8;
        mPaths[9] = path9;
        mPaths[10] = path10;
        mPaths[11] = path11;
        mPaths[12] = path12;
        mPaths[13] = path13;
        mPaths[14] = path14;
        mPaths[15] = path15;
        mPaths[16] = path16;
        mPaths[17] = path17;
        mPaths[18] = path18;
        mPaths[19] = path19;
        
        //等待进度条的部分
        mPbPaths = new Path[20];
        // Frame 0 reuses the finished progress outline; frames 1 to 19 are built from scratch
        // below.
        mPbPaths[0] = path19;
        
        Path path21 = new Path();
        // Frame 1 starts 3 units higher on the right edge than frame 0 and ends with a tick toward
        // (17,18); from here each frame's start and tick move one step further along the route the
        // progress outline takes.
        path21.moveTo(21*scale, 17*scale );
        path21.lineTo(21*scale, 2*scale );
        path21.lineTo(20*scale, 1*scale );
        
        path21.lineTo(2*scale, 1*scale );
        path21.lineTo(1*scale, 2*scale );
        path21.lineTo(1*scale, 20*scale );
        
        path21.lineTo(2*scale, 21*scale );
        path21.lineTo(20*scale, 21*scale );
        path21.lineTo(17*scale, 18*scale );
        mPbPaths[1] = path21;
        
        Path path22 = new Path();
        path22.moveTo(21*scale, 13*scale );
        path22.lineTo(21*scale, 2*scale );
        path22.lineTo(20*scale, 1*scale );
        
        path22.lineTo(2*scale, 1*scale );
        path22.lineTo(1*scale, 2*scale );
        path22.lineTo(1*scale, 20*scale );
        
        path22.lineTo(2*scale, 21*scale );
        path22.lineTo(20*scale, 21*scale );
        path22.lineTo(21*scale, 20*scale );
        
        path22.lineTo(21*scale, 17*scale );
        // From frame 2 on, the path also climbs the right edge back up to where the gap begins, so
        // the only missing piece here is the stretch from y=13 to y=17, with the tick hanging off
        // its lower end.
        path22.lineTo(18*scale, 20*scale );
        mPbPaths[2] = path22;
        
        Path path23 = new Path();
        path23.moveTo(21*scale, 9*scale );
        path23.lineTo(21*scale, 2*scale );
        path23.lineTo(20*scale, 1*scale );
        
        path23.lineTo(2*scale, 1*scale );
        path23.lineTo(1*scale, 2*scale );
        path23.lineTo(1*scale, 20*scale );
        
        path23.lineTo(2*scale, 21*scale );
        path23.lineTo(20*scale, 21*scale );
        path23.lineTo(21*scale, 20*scale );
        
        path23.lineTo(21*scale, 13*scale );
        path23.lineTo(18*scale, 16*scale );
        mPbPaths[3] = path23;
        
        Path path24 = new Path();
        path24.moveTo(21*scale, 5*scale );
        path24.lineTo(21*scale, 2*scale );
        path24.lineTo(20*scale, 1*scale );
        
        path24.lineTo(2*scale, 1*scale );
        path24.lineTo(1*scale, 2*scale );
        path24.lineTo(1*scale, 20*scale );
        
        path24.lineTo(2*scale, 21*scale );
        path24.lineTo(20*scale, 21*scale );
        path24.lineTo(21*scale, 20*scale );
        
        path24.lineTo(21*scale, 9*scale );
        path24.lineTo(18*scale, 12*scale );
        
        mPbPaths[4] = path24;
        
        Path path25 = new Path();
        // Frame 5 starts at the top-right corner, so that corner and the right edge above y=5 form
        // the gap.
        path25.moveTo(20*scale, 1*scale );
        path25.lineTo(2*scale, 1*scale );
        path25.lineTo(1*scale, 2*scale );
        path25.lineTo(1*scale, 20*scale );
        
        path25.lineTo(2*scale, 21*scale );
        path25.lineTo(20*scale, 21*scale );
        path25.lineTo(21*scale, 20*scale );
        path25.lineTo(21*scale, 5*scale );
        path25.lineTo(18*scale, 8*scale );
        mPbPaths[5] = path25;
        
        Path path26 = new Path();
        path26.moveTo(17*scale, 1*scale );
        path26.lineTo(2*scale, 1*scale );
        path26.lineTo(1*scale, 2*scale );
        path26.lineTo(1*scale, 20*scale );
        
        path26.lineTo(2*scale, 21*scale );
        path26.lineTo(20*scale, 21*scale );
        path26.lineTo(21*scale, 20*scale );
        path26.lineTo(21*scale, 2*scale );
        path26.lineTo(18*scale, 5*scale );
        mPbPaths[6] = path26;
        
        Path path27 = new Path();
        path27.moveTo(13*scale, 1*scale );
        path27.lineTo(2*scale, 1*scale );
        path27.lineTo(1*scale, 2*scale );
        path27.lineTo(1*scale, 20*scale );
        
        path27.lineTo(2*scale, 21*scale );
        path27.lineTo(20*scale, 21*scale );
        path27.lineTo(21*scale, 20*scale );
        path27.lineTo(21*scale, 2*scale );
        
        path27.lineTo(20*scale, 1*scale );
        path27.lineTo(17*scale, 1*scale );
        // Frame 7 is the first whose gap lies on the top edge, between x=13 and x=17; its tick
        // points down and right into the square.
        path27.lineTo(20*scale, 4*scale );
        mPbPaths[7] = path27;
        
        Path path28 = new Path();
        path28.moveTo(9*scale, 1*scale );
        path28.lineTo(2*scale, 1*scale );
        path28.lineTo(1*scale, 2*scale );
        path28.lineTo(1*scale, 20*scale );
        
        path28.lineTo(2*scale, 21*scale );
        path28.lineTo(20*scale, 21*scale );
        path28.lineTo(21*scale, 20*scale );
        path28.lineTo(21*scale, 2*scale );
        
        path28.lineTo(20*scale, 1*scale );
        path28.lineTo(13*scale, 1*scale );
        path28.lineTo(16*scale, 4*scale );
        
        mPbPaths[8] = path28;
        
        Path path29 = new Path();
        path29.moveTo(5*scale, 1*scale );
        path29.lineTo(2*scale, 1*scale );
        path29.lineTo(1*scale, 2*scale );
        path29.lineTo(1*scale, 20*scale );
        
        path29.lineTo(2*scale, 21*scale );
        path29.lineTo(20*scale, 21*scale );
        path29.lineTo(21*scale, 20*scale );
        path29.lineTo(21*scale, 2*scale );
        
        path29.lineTo(20*scale, 1*scale );
        path29.lineTo(9*scale, 1*scale );
        path29.lineTo(12*scale, 4*scale );
        
        mPbPaths[9] = path29;
        
        Path path30 = new Path();
        // Frame 10 begins at the top of the left edge, so the gap runs from x=5 on the top edge
        // round the top-left corner.
        path30.moveTo(1*scale, 2*scale );
        path30.lineTo(1*scale, 20*scale );
        
        path30.lineTo(2*scale, 21*scale );
        path30.lineTo(20*scale, 21*scale );
        path30.lineTo(21*scale, 20*scale );
        path30.lineTo(21*scale, 2*scale );
        
        path30.lineTo(20*scale, 1*scale );
        path30.lineTo(5*scale, 1*scale );
        path30.lineTo(8*scale, 4*scale );
        
        mPbPaths[10] = path30;
        
        Path path31 = new Path();
        path31.moveTo(1*scale, 5*scale );
        path31.lineTo(1*scale, 20*scale );
        
        path31.lineTo(2*scale, 21*scale );
        path31.lineTo(20*scale, 21*scale );
        path31.lineTo(21*scale, 20*scale );
        path31.lineTo(21*scale, 2*scale );
        
        path31.lineTo(20*scale, 1*scale );
        path31.lineTo(2*scale, 1*scale );
        path31.lineTo(5*scale, 4*scale );
        
        mPbPaths[11] = path31;
        
        Path path32 = new Path();
        path32.moveTo(1*scale, 9*scale );
        path32.lineTo(1*scale, 20*scale );
        
        path32.lineTo(2*scale, 21*scale );
        path32.lineTo(20*scale, 21*scale );
        path32.lineTo(21*scale, 20*scale );
        path32.lineTo(21*scale, 2*scale );
        
        path32.lineTo(20*scale, 1*scale );
        path32.lineTo(2*scale, 1*scale );
        path32.lineTo(1*scale, 2*scale );
        path32.lineTo(1*scale, 5*scale );
        // Frame 12 opens the left edge between y=5 and y=9, with the tick pointing up and right
        // from its top end.
        path32.lineTo(4*scale, 2*scale );
        
        mPbPaths[12] = path32;
        
        Path path33 = new Path();
        path33.moveTo(1*scale, 13*scale );
        path33.lineTo(1*scale, 20*scale );
        
        path33.lineTo(2*scale, 21*scale );
        path33.lineTo(20*scale, 21*scale );
        path33.lineTo(21*scale, 20*scale );
        path33.lineTo(21*scale, 2*scale );
        
        path33.lineTo(20*scale, 1*scale );
        path33.lineTo(2*scale, 1*scale );
        path33.lineTo(1*scale, 2*scale );
        path33.lineTo(1*scale, 9*scale );
        path33.lineTo(4*scale, 6*scale );
        
        mPbPaths[13] = path33;
        
        Path path34 = new Path();
        path34.moveTo(1*scale, 17*scale );
        path34.lineTo(1*scale, 20*scale );
        
        path34.lineTo(2*scale, 21*scale );
        path34.lineTo(20*scale, 21*scale );
        path34.lineTo(21*scale, 20*scale );
        path34.lineTo(21*scale, 2*scale );
        
        path34.lineTo(20*scale, 1*scale );
        path34.lineTo(2*scale, 1*scale );
        path34.lineTo(1*scale, 2*scale );
        path34.lineTo(1*scale, 13*scale );
        path34.lineTo(4*scale, 10*scale );
        
        mPbPaths[14] = path34;
        
        Path path35 = new Path();
        
        // Frame 15 starts at the bottom-left corner, leaving the left edge below y=17 and that
        // corner open.
        path35.moveTo(2*scale, 21*scale );
        path35.lineTo(20*scale, 21*scale );
        path35.lineTo(21*scale, 20*scale );
        path35.lineTo(21*scale, 2*scale );
        
        path35.lineTo(20*scale, 1*scale );
        path35.lineTo(2*scale, 1*scale );
        path35.lineTo(1*scale, 2*scale );
        path35.lineTo(1*scale, 17*scale );
        path35.lineTo(4*scale, 14*scale );
        
        mPbPaths[15] = path35;
        
        Path path36 = new Path();
        
        path36.moveTo(5*scale, 21*scale );
        path36.lineTo(20*scale, 21*scale );
        path36.lineTo(21*scale, 20*scale );
        path36.lineTo(21*scale, 2*scale );
        
        path36.lineTo(20*scale, 1*scale );
        path36.lineTo(2*scale, 1*scale );
        path36.lineTo(1*scale, 2*scale );
        path36.lineTo(1*scale, 20*scale );
        path36.lineTo(4*scale, 17*scale );
        
        mPbPaths[16] = path36;
        
        Path path37 = new Path();
        
        path37.moveTo(9*scale, 21*scale );
        path37.lineTo(20*scale, 21*scale );
        path37.lineTo(21*scale, 20*scale );
        path37.lineTo(21*scale, 2*scale );
        
        path37.lineTo(20*scale, 1*scale );
        path37.lineTo(2*scale, 1*scale );
        path37.lineTo(1*scale, 2*scale );
        path37.lineTo(1*scale, 20*scale );
        path37.lineTo(2*scale, 21*scale );
        path37.lineTo(5*scale, 21*scale );
        // Frame 17 opens the bottom edge between x=5 and x=9, with the tick pointing up and left.
        path37.lineTo(2*scale, 18*scale );
        
        mPbPaths[17] = path37;
        
        Path path38 = new Path();
        
        path38.moveTo(13*scale, 21*scale );
        path38.lineTo(20*scale, 21*scale );
        path38.lineTo(21*scale, 20*scale );
        path38.lineTo(21*scale, 2*scale );
        
        path38.lineTo(20*scale, 1*scale );
        path38.lineTo(2*scale, 1*scale );
        path38.lineTo(1*scale, 2*scale );
        path38.lineTo(1*scale, 20*scale );
        path38.lineTo(2*scale, 21*scale );
        path38.lineTo(9*scale, 21*scale );
        path38.lineTo(6*scale, 18*scale );
        mPbPaths[18] = path38;
        
        Path path39 = new Path();
        
        path39.moveTo(17*scale, 21*scale );
        path39.lineTo(20*scale, 21*scale );
        path39.lineTo(21*scale, 20*scale );
        path39.lineTo(21*scale, 2*scale );
        
        path39.lineTo(20*scale, 1*scale );
        path39.lineTo(2*scale, 1*scale );
        path39.lineTo(1*scale, 2*scale );
        path39.lineTo(1*scale, 20*scale );
        path39.lineTo(2*scale, 21*scale );
        path39.lineTo(13*scale, 21*scale );
        // Frame 19 leaves x=13 to x=17 open on the bottom, next to frame 0's gap at the
        // bottom-right corner, so wrapping from 19 to 0 continues the motion.
        path39.lineTo(10*scale, 18*scale );
        mPbPaths[19] = path39;
    }
    
    /**
     * Switches to progress mode: stop() sets mIndex to -1 so onDraw() skips the waiting frame,
     * then the new percent is stored and a redraw requested. Values are not clamped; 100 or more
     * draws the full outline and anything under 5 draws nothing.
     */
    public void drawing(int percent) {
        // 先停止动态锯齿
        stop();
        // 绘画指定百分比
        mPercent = percent;
        postInvalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mIndex is -1 after stop(), so this bound check is what hides the waiting frame; at 0..19
        // it is drawn first, under any progress path.
        if(mIndex>=0 && mIndex<=19){
            canvas.drawPath(mPbPaths[mIndex], mPaint);
        }
        // 根据百分比不断的绘制,从5%~100%
        if (mPercent >= 100) {
            // The chain picks index p/5 - 1 for p in 5..99, e.g. 42 gives 8 - 1 = 7 via the >= 40
            // branch.
            canvas.drawPath(mPaths[19], mPaint);
        }else if (mPercent >= 95) {
            canvas.drawPath(mPaths[18], mPaint);
        }else if (mPercent >= 90) {
            canvas.drawPath(mPaths[17], mPaint);
        }else if (mPercent >= 85) {
            canvas.drawPath(mPaths[16], mPaint);
        }else if (mPercent >= 80) {
            canvas.drawPath(mPaths[15], mPaint);
        } else if (mPercent >= 75) {
            canvas.drawPath(mPaths[14], mPaint);
        } else if (mPercent >= 70) {
            canvas.drawPath(mPaths[13], mPaint);
        } else if (mPercent >= 65) {
            canvas.drawPath(mPaths[12], mPaint);
        } else if (mPercent >= 60) {
            canvas.drawPath(mPaths[11], mPaint);
        } else if (mPercent >= 55) {
            canvas.drawPath(mPaths[10], mPaint);
        } else if (mPercent >= 50) {
            canvas.drawPath(mPaths[9], mPaint);
        } else if (mPercent >= 45) {
            canvas.drawPath(mPaths[8], mPaint);
        } else if (mPercent >= 40) {
            canvas.drawPath(mPaths[7], mPaint);
        } else if (mPercent >= 35) {
            canvas.drawPath(mPaths[6], mPaint);
        } else if (mPercent >= 30) {
            canvas.drawPath(mPaths[5], mPaint);
        } else if (mPercent >= 25) {
            canvas.drawPath(mPaths[4], mPaint);
        } else if (mPercent >= 20) {
            canvas.drawPath(mPaths[3], mPaint);
        } else if (mPercent >= 15) {
            canvas.drawPath(mPaths[2], mPaint);
        } else if (mPercent >= 10) {
            canvas.drawPath(mPaths[1], mPaint);
        } else if (mPercent >= 5) {
            // Percent 5 to 9 shows only the first 3-unit stroke up the right edge; 0 to 4 or a
            // negative value matches no branch.
            canvas.drawPath(mPaths[0], mPaint);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports a 22-unit square, matching the grid the
        // paths are built on.
        setMeasuredDimension((int)(22*scale), (int)(22*scale));
    }

    
    public void setColor(int color) {
        // Takes effect on the next draw, since no redraw is requested here; the one paint serves
        // both the waiting frames and the progress outline.
        mPaint.setColor(color);
    }


    /**
     * stop() first clears any pending tick so two chains never run at once, then mIndex 0 and
     * mPercent 0 leave only the waiting frame on screen. The first tick comes after delayMillis,
     * and mRunning lets a reattach resume it.
     */
    public void start(int delayMillis) {
        stop();
        mRunning = true;
        this.mDelay = delayMillis;
        mIndex=0;
        mPercent=0;
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Holds the same lock as the tick, so setting mIndex to -1 and removing the callback happen
     * together with respect to it. No redraw is requested, so the last frame stays until something
     * else invalidates, as drawing() does.
     */
    public void stop() {
        synchronized (this) {
            mRunning = false;
            mIndex=-1;
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting avoids a second chain if a tick is still queued; mIndex is
        // untouched, so the animation resumes from the frame it was on.
        if (mRunning) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, mDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending tick is cancelled; mRunning and mIndex remain, which is what
        // onAttachedToWindow() relies on to resume.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }
}
