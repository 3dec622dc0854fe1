/*
 * Draws a small square outline, 22 scaled units on a side with cut corners, in one of two ways: as
 * a stroke that grows in 5 percent steps with a progress value, or as a looping 20-frame animation
 * in which a gap travels around the outline. init builds both sets of paths once, multiplying
 * every coordinate by mScale. onDraw then draws at most one animation frame, chosen by mIndex, and
 * at most one progress stroke, chosen by mPercent, both with one shared paint. start() drives the
 * animation through a Runnable that reposts itself on a Handler. drawing() and stop() cancel it
 * and set mIndex to -1 so that no frame is drawn, and the attach and detach callbacks remove the
 * pending callback, reposting it only while mRunning is set.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class DrawView extends View {

	/**
	 * Shared by the animation frame and the progress stroke, so the color and stroke width apply
	 * to both layers.
	 */
	private Paint mPaint;
	/**
	 * Twenty growing strokes: entry i covers (i+1)*5 percent of the route and contains every
	 * earlier entry as its start.
	 */
	private Path[] mPaths;
	/**
	 * Twenty animation frames: entry 0 is the full outline, and entries 1 to 19 are the outline
	 * with a gap one step further along the route each time.
	 */
	private Path[] mPbPaths;
	/**
	 * Pixels per drawing unit (1.2 dp once init runs); every coordinate and the measured size are
	 * multiples of it.
	 */
	private float mScale = 1.0f;
	/**
	 * Animation frame to draw, 0 to 19, or -1 after stop() to hide the frame layer. It starts at
	 * 0, so a new view shows the full outline until start, stop or drawing is called.
	 */
	private int mIndex;
	/**
	 * Progress in percent: values under 5 draw no stroke, and values of 100 or more draw the full
	 * one.
	 */
	private int mPercent;
	/**
	 * Milliseconds, used both as the first wait after start() and as the gap between frames, so
	 * one 20-frame cycle takes 20*mDelay, e.g. one second for 50 ms.
	 */
	private int mDelay;
	/**
	 * True between start() and stop(), so the animation can resume after the view is reattached.
	 */
	private boolean mRunning;

	/**
	 * Built with the no-argument constructor, so it runs the Runnable on the looper of the thread
	 * that constructs the view.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			postInvalidate();

			mIndex++;
			// Wraps after the last frame so indices cycle 0 to 19; e.g. 19 becomes 20 above and is
			// reset to 0 here.
			if (mIndex == 20) {
				mIndex = 0;
			}

			// Reposts itself, so frames keep coming until stop() or detaching removes the callback.
			handler.postDelayed(runnable, mDelay);
		}
	};

	public DrawView(final Context context) {
		super(context);
		init(context);
	}

	public DrawView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawView(final Context context, final AttributeSet attrs,
			final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Ignores the measure specs and padding and always reports 22 units square, truncated to
		// whole pixels; e.g. density 2 gives scale 2.4, so 52.8 becomes a 52 by 52 px view.
		setMeasuredDimension((int) (22 * mScale), (int) (22 * mScale));
	}

	/**
	 * Converts dp to pixels by display density without rounding; e.g. 2 dp at density 1.5 gives
	 * 3.0.
	 */
	public static float dip2px(final Context context, final float dpValue) {
		final DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		final float scale = displayMetrics.density;
		return (dpValue * scale);
	}

	private void init(final Context context) {
		// Must be set before any path is built, since each coordinate below is multiplied by it.
		mScale = dip2px(context, 1.2f);

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Style.STROKE);
		// The width is truncated to whole pixels, e.g. 2 dp at density 1.75 gives 3.5, stored as 3
		// px.
		mPaint.setStrokeWidth((int) dip2px(context, 2));
		mPaint.setAntiAlias(true);

		// The route starts near the bottom of the right edge, runs up, then left along the top,
		// down the left edge and right along the bottom, with one-unit diagonal cuts at the
		// corners. Each step copies the previous path and adds a segment, so a longer stroke
		// redraws the whole shorter one.
		final Path stroke5 = new Path();
		stroke5.moveTo(21 * mScale, 20 * mScale);
		stroke5.lineTo(21 * mScale, 17 * mScale);
		final Path stroke10 = new Path(stroke5);
		stroke10.lineTo(21 * mScale, 13 * mScale);
		final Path stroke15 = new Path(stroke10);
		stroke15.lineTo(21 * mScale, 9 * mScale);
		final Path stroke20 = new Path(stroke15);
		stroke20.lineTo(21 * mScale, 5 * mScale);
		final Path stroke25 = new Path(stroke20);
		stroke25.lineTo(21 * mScale, 2 * mScale);
		stroke25.lineTo(20 * mScale, 1 * mScale);
		final Path stroke30 = new Path(stroke25);
		stroke30.lineTo(17 * mScale, 1 * mScale);
		final Path stroke35 = new Path(stroke30);
		stroke35.lineTo(13 * mScale, 1 * mScale);
		final Path stroke40 = new Path(stroke35);
		stroke40.lineTo(9 * mScale, 1 * mScale);
		final Path stroke45 = new Path(stroke40);
		stroke45.lineTo(5 * mScale, 1 * mScale);
		final Path stroke50 = new Path(stroke45);
		stroke50.lineTo(2 * mScale, 1 * mScale);
		stroke50.lineTo(1 * mScale, 2 * mScale);
		final Path stroke55 = new Path(stroke50);
		stroke55.lineTo(1 * mScale, 5 * mScale);
		final Path stroke60 = new Path(stroke55);
		stroke60.lineTo(1 * mScale, 9 * mScale);
		final Path stroke65 = new Path(stroke60);
		stroke65.lineTo(1 * mScale, 13 * mScale);
		final Path stroke70 = new Path(stroke65);
		stroke70.lineTo(1 * mScale, 17 * mScale);
		final Path stroke75 = new Path(stroke70);
		stroke75.lineTo(1 * mScale, 20 * mScale);
		stroke75.lineTo(2 * mScale, 21 * mScale);
		final Path stroke80 = new Path(stroke75);
		stroke80.lineTo(5 * mScale, 21 * mScale);
		final Path stroke85 = new Path(stroke80);
		stroke85.lineTo(9 * mScale, 21 * mScale);
		final Path stroke90 = new Path(stroke85);
		stroke90.lineTo(13 * mScale, 21 * mScale);
		final Path stroke95 = new Path(stroke90);
		stroke95.lineTo(17 * mScale, 21 * mScale);
		final Path stroke100 = new Path(stroke95);
		// The final segment is a short diagonal tick back inside the square, not a line closing
		// the outline.
		stroke100.lineTo(14 * mScale, 18 * mScale);

		// Index i holds the stroke for (i+1)*5 percent, and the percent branches in onDraw rely on
		// this order.
		mPaths = new Path[20];
		mPaths[0] = stroke5;
		mPaths[1] = stroke10;
		mPaths[2] = stroke15;
		mPaths[3] = stroke20;
		mPaths[4] = stroke25;
		mPaths[5] = stroke30;
		mPaths[6] = stroke35;
		mPaths[7] = stroke40;
		mPaths[8] = stroke45;
		mPaths[9] = stroke50;
		mPaths[10] = stroke55;
		mPaths[11] = stroke60;
		mPaths[12] = stroke65;
		mPaths[13] = stroke70;
		mPaths[14] = stroke75;
		mPaths[15] = stroke80;
		mPaths[16] = stroke85;
		mPaths[17] = stroke90;
		mPaths[18] = stroke95;
		mPaths[19] = stroke100;

		mPbPaths = new Path[20];
		// Frame 0 is the same object as mPaths[19], the full outline with its tick and no gap.
		Path path = stroke100;
		mPbPaths[0] = path;

		path = new Path();
		path.moveTo(21 * mScale, 17 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(17 * mScale, 18 * mScale);
		mPbPaths[1] = path;

		// From frame 2 on, frame k runs from the end of mPaths[k-1] all the way round to the end
		// of mPaths[k-2], leaving that one step as the gap, then adds a three-unit diagonal tick.
		// E.g. frame 2 starts at (21,13), goes up and round to (21,17), and so leaves the
		// right-edge stretch from 17 to 13 open.
		path = new Path();
		path.moveTo(21 * mScale, 13 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 17 * mScale);
		path.lineTo(18 * mScale, 20 * mScale);
		mPbPaths[2] = path;

		path = new Path();
		path.moveTo(21 * mScale, 9 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 13 * mScale);
		path.lineTo(18 * mScale, 16 * mScale);
		mPbPaths[3] = path;

		path = new Path();
		path.moveTo(21 * mScale, 5 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 9 * mScale);
		path.lineTo(18 * mScale, 12 * mScale);
		mPbPaths[4] = path;

		path = new Path();
		path.moveTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 5 * mScale);
		path.lineTo(18 * mScale, 8 * mScale);
		mPbPaths[5] = path;

		path = new Path();
		path.moveTo(17 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(18 * mScale, 5 * mScale);
		mPbPaths[6] = path;

		path = new Path();
		path.moveTo(13 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(17 * mScale, 1 * mScale);
		path.lineTo(20 * mScale, 4 * mScale);
		mPbPaths[7] = path;

		path = new Path();
		path.moveTo(9 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(13 * mScale, 1 * mScale);
		path.lineTo(16 * mScale, 4 * mScale);
		mPbPaths[8] = path;

		path = new Path();
		path.moveTo(5 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(9 * mScale, 1 * mScale);
		path.lineTo(12 * mScale, 4 * mScale);
		mPbPaths[9] = path;

		path = new Path();
		path.moveTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(5 * mScale, 1 * mScale);
		path.lineTo(8 * mScale, 4 * mScale);
		mPbPaths[10] = path;

		path = new Path();
		path.moveTo(1 * mScale, 5 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(5 * mScale, 4 * mScale);
		mPbPaths[11] = path;

		path = new Path();
		path.moveTo(1 * mScale, 9 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 5 * mScale);
		path.lineTo(4 * mScale, 2 * mScale);
		mPbPaths[12] = path;

		path = new Path();
		path.moveTo(1 * mScale, 13 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 9 * mScale);
		path.lineTo(4 * mScale, 6 * mScale);
		mPbPaths[13] = path;

		path = new Path();
		path.moveTo(1 * mScale, 17 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 13 * mScale);
		path.lineTo(4 * mScale, 10 * mScale);
		mPbPaths[14] = path;

		path = new Path();
		path.moveTo(2 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 17 * mScale);
		path.lineTo(4 * mScale, 14 * mScale);
		mPbPaths[15] = path;

		path = new Path();
		path.moveTo(5 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(4 * mScale, 17 * mScale);
		mPbPaths[16] = path;

		path = new Path();
		path.moveTo(9 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(5 * mScale, 21 * mScale);
		path.lineTo(2 * mScale, 18 * mScale);
		mPbPaths[17] = path;

		path = new Path();
		path.moveTo(13 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(9 * mScale, 21 * mScale);
		path.lineTo(6 * mScale, 18 * mScale);
		mPbPaths[18] = path;

		path = new Path();
		path.moveTo(17 * mScale, 21 * mScale);
		path.lineTo(20 * mScale, 21 * mScale);
		path.lineTo(21 * mScale, 20 * mScale);
		path.lineTo(21 * mScale, 2 * mScale);
		path.lineTo(20 * mScale, 1 * mScale);
		path.lineTo(2 * mScale, 1 * mScale);
		path.lineTo(1 * mScale, 2 * mScale);
		path.lineTo(1 * mScale, 20 * mScale);
		path.lineTo(2 * mScale, 21 * mScale);
		path.lineTo(13 * mScale, 21 * mScale);
		path.lineTo(10 * mScale, 18 * mScale);
		mPbPaths[19] = path;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Skips the frame layer while stopped (mIndex -1). Both layers can show at once, e.g.
		// frame 0 together with a progress stroke.
		if (mIndex >= 0 && mIndex <= 19) {
			canvas.drawPath(mPbPaths[mIndex], mPaint);
		}

		// Draws the stroke for the highest 5 percent step reached, index percent/5 - 1 for 5 to
		// 99. E.g. 42 takes the 40 branch and draws mPaths[7], which runs up the right edge and
		// along the top to x 9.
		if (mPercent >= 100) {
			canvas.drawPath(mPaths[19], mPaint);
		} else if (mPercent >= 95) {
			canvas.drawPath(mPaths[18], mPaint);
		} else if (mPercent >= 90) {
			canvas.drawPath(mPaths[17], mPaint);
		} else if (mPercent >= 85) {
			canvas.drawPath(mPaths[16], mPaint);
		} else if (mPercent >= 80) {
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
			canvas.drawPath(mPaths[0], mPaint);
		}
	}

	/**
	 * The new color shows from the next draw, on both layers.
	 */
	public void setColor(final int color) {
		mPaint.setColor(color);
	}

	/**
	 * Stopping first means that afterwards only the progress stroke is drawn. postInvalidate lets
	 * this be called from a thread other than the UI thread.
	 */
	public void drawing(final int percent) {
		stop();

		mPercent = percent;
		postInvalidate();
	}

	public void start(final int delay) {
		// Removes any pending callback first, so repeated start calls leave only one pending copy
		// of the Runnable.
		stop();

		mDelay = delay;
		mRunning = true;
		mIndex = 0;
		// Clears progress so only the animation shows; a later drawing() call stops the animation
		// again.
		mPercent = 0;
		// The first frame advance comes after delay ms, and until then any redraw shows frame 0,
		// the full outline.
		handler.postDelayed(runnable, delay);
	}

	public void stop() {
		// -1 lies outside the 0 to 19 range that onDraw checks, so the frame layer is gone from
		// the next draw on; no redraw is requested here.
		mIndex = -1;
		mRunning = false;
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if start() was not followed by stop(). Removing before posting keeps at
		// most one pending copy of the Runnable.
		if (mRunning) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, mDelay);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending frame so the Runnable stops reposting while detached. mRunning is
		// left set so onAttachedToWindow can resume the animation.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
}
