/*
 * Builds a 750x1259 share image for a product. The product bitmap is center-cropped to a square,
 * scaled to 722px and drawn at a 14px inset on a white canvas. Fixed text lines, a slogan with a
 * short rule, a 150px QR code of the product's target URL with a source=qrcode suffix, and a
 * caption follow. onHandle takes the ShareProduct from the event data and completes the future
 * with the finished bitmap.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.utils.BitmapUtils;

import java.util.Hashtable;

public class GetShareProductImgNewHandler extends EvlaRiaLocalHandler {

	public GetShareProductImgNewHandler(Context pContext) {
		super(pContext);
	}

	/**
	 * Encodes url as a UTF-8 QR code of size by size pixels. Set modules become opaque black; all
	 * other pixels stay 0, which is fully transparent. Returns null if encoding throws.
	 */
	private Bitmap createQRCode(String url, int size) {
		Bitmap result = null;

		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			MultiFormatWriter writer = new MultiFormatWriter();

			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, size, size, hints);

			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int pixels[] = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xFF000000;
					}
				}
			}

			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			result.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	// 生成最终的bitmap
	// 背景：白色，图片上、左各有14px的间距
	// 目标图片大小为：750x1259
	private Bitmap createTotalBitmap(Bitmap bitmap, ShareProduct product) {
		// 1. 将长方形，裁剪为正方形、以便将后续进行缩放
		// 裁剪原理：取原图中的最小边，作为边长，对原图进行裁剪，裁剪后的x,y指示原图剪裁后的x,y
		Bitmap squareBitmap;

		// Worked example: a 1000x600 bitmap gives wDiff 400, so x is 500 - 300 = 200 and the crop
		// is the 600x600 square starting at (200, 0). Equal sides take the else branch with an
		// offset of 0.
		int wDiff = bitmap.getWidth() - bitmap.getHeight();

		if (wDiff > 0) {
			String x = "" + (bitmap.getWidth() / 2 - bitmap.getHeight() / 2);
			squareBitmap = Bitmap.createBitmap(bitmap, Integer.valueOf(x).intValue(), 0, bitmap.getHeight(), bitmap.getHeight());
		} else {
			String y = "" + (bitmap.getHeight() / 2 - bitmap.getWidth() / 2);
			squareBitmap = Bitmap.createBitmap(bitmap, 0, Integer.valueOf(y).intValue(), bitmap.getWidth(), bitmap.getWidth());
		}

		// 2. 将剪裁后的正方形图片，进行缩放,使宽度或高度，等于722px
		int originWidth = squareBitmap.getWidth();
		int originHeight = squareBitmap.getHeight();

		float width = 722.0f;
		float height = 722.0f;
		Bitmap resizeSquareBitmap;

		// The square has equal sides, so scaleX equals scaleY and both branches scale by the same
		// factor; a 600px square scales by about 1.203 to reach 722px.
		float scaleX = width / originWidth;
		float scaleY = height / originHeight;

		// 原则为：从宽度、高度中，选择较小的缩放比作为值，然后生成新的图片
		if (scaleX < scaleY) {
			resizeSquareBitmap = BitmapUtils.scaleBitmap(squareBitmap, scaleX, scaleX);
		} else {
			resizeSquareBitmap = BitmapUtils.scaleBitmap(squareBitmap, scaleY, scaleY);
		}

		// 3. 生成目标图片的画布
		int totalWidth = 750;
		int totalHeight = 1259;

		Bitmap totalBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(totalBitmap);
		Paint paint = new Paint();
		
		// 白色背景
		canvas.drawColor(Color.WHITE);
		//计算居中
		int diffX = (int) ((width - resizeSquareBitmap.getWidth()) / 2);
		int diffY = (int) ((height - resizeSquareBitmap.getHeight()) / 2);
		// Centers the scaled square within the 722px area; a result larger than 722 would give a
		// negative offset, which is clamped to 0.
		if (diffX < 0) {
			diffX = 0;
		}
		if (diffY < 0) {
			diffY = 0;
		}
		int borderWidth = 14;
		int borderHeight = 14;
		
		// Drawn at its own size from (14+diffX, 14+diffY); a 722px square covers 14 to 736 on both
		// axes, leaving 14px of white to the right within the 750px width.
		canvas.drawBitmap(resizeSquareBitmap, null, new Rect((diffX + borderWidth), (diffY + borderHeight), (diffX + borderWidth) + resizeSquareBitmap.getWidth(), (diffY + borderHeight) + resizeSquareBitmap.getHeight()), paint);

		// 贴上文本
		TextPaint text751Paint = new TextPaint();
		text751Paint.setColor(Color.parseColor("#4a4a4a"));
		text751Paint.setTextSize(34);
		text751Paint.setDither(true);
		text751Paint.setAntiAlias(true);
		text751Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		canvas.drawText("这是我发现的又一件心仪好物", 28, 800, text751Paint);
		canvas.drawText("分享，是对设计师和匠人的最大支持", 28, 860, text751Paint);
		canvas.drawText("好的设计，足以重塑日常", 28, 920, text751Paint);
		canvas.drawText("去寻找属于你的美好生活", 28, 980, text751Paint);
		
		// 贴上标语及横线
		Paint attributePaint = new Paint();
		attributePaint.setColor(Color.parseColor("#858585"));
		attributePaint.setTextSize(34);
		attributePaint.setDither(true);
		attributePaint.setAntiAlias(true);
		attributePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawText("想去「买得起的好设计」", 360, 1080, attributePaint);
		canvas.drawLine(290f, 1068f, 350f, 1068f, attributePaint);
		
		// The suffix is joined with &, so the target URL is expected to already contain a query
		// string.
		Bitmap qrCode = createQRCode(product.getTargetUrl()+"&source=qrcode",150);

		// Placed at the left edge starting at y 1110; the caption drawn at x 150 begins where a
		// 150px-wide code ends.
		canvas.drawBitmap(qrCode, 0, 1110, paint); 
		
		Paint separatePaint = new Paint();
		separatePaint.setColor(Color.parseColor("#858585"));
		separatePaint.setTextSize(24);
		separatePaint.setDither(true);
		separatePaint.setAntiAlias(true);
		separatePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		canvas.drawText("长按二维码成为好设计发掘者！", 150, 1230, separatePaint);
		
		// 入栈，并提交画布
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		return totalBitmap;
	}

	@Override
	public void onHandle(MessageEvent pMsg) {
		ShareProduct mShareProduct = (ShareProduct) pMsg.getData();
		Bitmap totoalBitmap = createTotalBitmap(mShareProduct.getBitmap(), mShareProduct);
		pMsg.getFuture().commitComplete(totoalBitmap);
	}
}
