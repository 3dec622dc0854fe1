package com.torbeno.android.evlaria.ui.widget;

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
import com.torbeno.android.evlaria.utils.AustriaUtil;

/**
 * Draws one line of text along a horizontal path. Nothing is drawn until drawLine1 supplies
 * non-blank text.
 */
public class MyTextView extends View {

	// 定义要绘制的文本内容
	private String mDrawText_1 = "";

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
		// Blank text, including the initial "", skips drawing entirely.
		if (StringUtil.isNotBlank(mDrawText_1)) {
			Path path = new Path();
			//我这里使用的dip, 这里采用像素点进行路径的描述
			path.moveTo(0, AustriaUtil.dip2px(getContext(), 16));
			// The path runs at y = 16dp, from x = 0 to the device width minus 8dp. It uses the
			// device width, not the view's own width.
			path.lineTo(
					DeviceUtil.getDevice(getContext()).getWidth() - 8 * DeviceUtil.getDevice(getContext()).getDensity(),
					AustriaUtil.dip2px(getContext(), 16));
			TextPaint textPaint = new TextPaint();
			textPaint.setAntiAlias(true);
			textPaint.setDither(true);
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setColor(Color.parseColor("#373737"));
			// The text size matches the 16dp baseline height, so the glyphs sit just inside the
			// top of the view.
			textPaint.setTextSize(AustriaUtil.dip2px(getContext(), 16));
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
		// invalidate() schedules onDraw so the new text appears.
		invalidate();
	}
	
}
