/*
 * Draws one line of text along a straight horizontal path in onDraw, at a fixed 16dp size in a
 * color that defaults to dark gray. Callers change the text with drawLine1 or setText and the
 * color with setViewColor, and each of these calls invalidate so the next draw picks up the new
 * value. The spacing setters only store their values.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class MyTextView extends View {

	// 定义要绘制的文本内容
	private String mDrawText_1 = "";
	private int mTextColor = Color.parseColor("#373737");
	// Line spacing as a TextView takes it. Only one line is drawn, so they do not move the text.
	private float mSpacingExtra = 0;
	private float mSpacingMultiplier = 1;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Blank text skips all drawing, so passing an empty string and invalidating leaves the
		// view empty.
		if (StringUtil.isNotBlank(mDrawText_1)) {
			Path path = new Path();
			//我这里使用的dip, 这里采用像素点进行路径的描述
			path.moveTo(0, EvlaRiaUtil.dip2px(getContext(), 16));
			// The path runs from x 0 to the device width minus 8dp, not to this view's own width,
			// at a height of 16dp. Since the text size is also 16dp, the baseline sits one text
			// height below the top of the view.
			path.lineTo(
					DeviceUtil.getDevice(getContext()).getWidth() - 8 * DeviceUtil.getDevice(getContext()).getDensity(),
					EvlaRiaUtil.dip2px(getContext(), 16));
			// A fresh paint is built on every draw, so the current mTextColor is always the one
			// applied.
			TextPaint textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setDither(true);
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setColor(mTextColor);
			textPaint.setTextSize(EvlaRiaUtil.dip2px(getContext(), 16));
			// Both offsets are 0, so the text starts at the path's left end with its baseline on
			// the path.
			canvas.drawTextOnPath(mDrawText_1, path, 0, 0, textPaint);
		}
	}

	/**
	 * 绘制中间的这行字
	 * 
	 * @param text
	 */
	public void drawLine1(String text) {
		mDrawText_1 = text;
		invalidate();
	}

	/**
	 * Same as drawLine1.
	 */
	public void setText(String text) {
		drawLine1(text);
	}

	public void setViewColor(int color) {
		mTextColor = color;
		invalidate();
	}

	/**
	 * No invalidate here, because the spacing values do not change what onDraw paints.
	 */
	public void setTextSpacingExtra(float extra) {
		mSpacingExtra = extra;
	}

	public void setTextSpacingMultiplier(float multiplier) {
		mSpacingMultiplier = multiplier;
	}
	
}
