/*
 * Builds a 750x960 product share poster and returns it through the request's future. onHandle
 * takes the ShareProduct from the request and calls createTotalBitmap. That method first gets a
 * 750x750 panel from createSuitableBitmap: the product image is fitted into a white square, with a
 * black caption band holding the title and price. Below the panel it places a QR code of the
 * product's target URL from createQRCode, next to two localized hint lines. getLastWord measures
 * the title so that a long title can be cut to fit beside the price.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.torbeno.android.sdk.future.core.handler.HandlerRequest;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;
import com.evlaria.app.utils.BitmapUtils;

import java.util.Hashtable;

public class GetShareProductImgHandler extends EvlaRiaLocalHandler {
    
    public GetShareProductImgHandler(Context context) {
        super(context);
    }
    
    /**
     * Encodes content as a UTF-8 QR code about widthAndHeight pixels square. Set modules become
     * opaque black; every other pixel keeps the array's zero value, which is fully transparent.
     * Any encoding exception yields null instead of a bitmap.
     */
    private Bitmap createQRCode(String content , int widthAndHeight) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType , String> hst = new Hashtable<EncodeHintType , String>();
            hst.put(EncodeHintType.CHARACTER_SET , "utf-8");
            BitMatrix matrix = new MultiFormatWriter().encode(content , BarcodeFormat.QR_CODE , widthAndHeight , widthAndHeight , hst);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x , y)) {
                        // Pixels are stored row by row, so (x, y) maps to index y * width + x, the
                        // layout setPixels expects with stride width.
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width , height , Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels , 0 , width , 0 , 0 , width , height);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }
    
    private Bitmap createSuitableBitmap(Bitmap bitmap , ShareProduct product) {
        Canvas canvas;
        Paint paint;
        // Uses the smaller of the two factors so both sides fit in 722. Example: a 1444x1000 image
        // gives scaleX 0.5 and scaleY 0.722; 0.5 wins, producing a 722x500 image.
        float scaleX = (float) 722 / bitmap.getWidth();
        float scaleY = (float) 722 / bitmap.getHeight();
        Bitmap scaleBitmap;
        if (scaleX < scaleY) {// scale by the smaller factor so the whole image fits
            scaleBitmap = BitmapUtils.scaleBitmap(bitmap , scaleX , scaleX);
        } else {
            scaleBitmap = BitmapUtils.scaleBitmap(bitmap , scaleY , scaleY);
        }
        /** totalWidth 750 */
        Bitmap totalBitmap = Bitmap.createBitmap(750 , 750 , Bitmap.Config.ARGB_8888);
        canvas = new Canvas(totalBitmap);
        paint = new Paint();
        // paint background color
        canvas.drawColor(Color.WHITE);
        // Centres the image inside the 722 box. For 722x500 this gives startTop 111 and startLeft
        // 0; adding 14 then puts the image inside the 14..736 region of the 750 canvas.
        int startTop = (int) ((722.0F - scaleBitmap.getHeight()) / 2);
        int startLeft = (int) ((722.0F - scaleBitmap.getWidth()) / 2);
        // If a scaled side comes out larger than 722, the offset is clamped so the image never
        // starts inside the 14-pixel margin.
        if (startLeft < 0)
            startLeft = 0;
        if (startTop < 0)
            startTop = 0;
        startTop += 14;
        startLeft += 14;
        // draw center bitmap
        canvas.drawBitmap(scaleBitmap , null , new Rect(startLeft , startTop , startLeft + scaleBitmap.getWidth() , startTop + scaleBitmap
                .getHeight()) , paint);
        // draw bottom background
        Paint paintBitmap = new Paint();
        paintBitmap.setColor(Color.BLACK);
        // The band spans the same 14..736 width as the image area and covers its lowest 60 pixels
        // (690..750).
        Rect rect = new Rect(14 , 690 , 736 , 750);
        canvas.drawRect(rect , paintBitmap);
        // draw text
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setDither(true); // 获取跟清晰的图像采样
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // draw left text
        if (StringUtil.isNotBlank(product.getTitle())) {
            // Titles of 18 characters or fewer are drawn whole. Longer ones are cut at the width
            // found by getLastWord and get "..." appended. A position below 2 draws no title at
            // all.
            if (product.getTitle().length() <= 18) {
                canvas.drawText(product.getTitle() , 30 , 730 , textPaint);
            } else {
                int position = getLastWord(product);
                if (position >= 2) {
                    // Keeps the first position - 1 characters; for example, position 20 keeps 19
                    // characters before the "...".
                    canvas.drawText(product.getTitle().substring(0 , position - 1) + "..." , 30 , 730 , textPaint);
                }
            }
        }
        // draw right text
        canvas.drawText("￥ " + product.getPrice() , 606 , 730 , textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return totalBitmap;
    }
    
    private Bitmap createTotalBitmap(Bitmap bitmap , ShareProduct product) {
        Paint paint;
        Paint textPaint;
        Paint textPaint2 ;
        /** total size 750 x 960 */
        Bitmap totalBitmap2 = Bitmap.createBitmap(750 , 960 , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(totalBitmap2);
        // background
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // The square panel fills the top 750 rows of the 960-high canvas, leaving a 210-row strip
        // below it.
        canvas.drawBitmap(createSuitableBitmap(bitmap , product) , null , new Rect(0 , 0 , 750 , 750) , paint);
        // bottom
        Bitmap qcBitmap = createQRCode(product.getTargetUrl() + "&source=qrcode" , 180);
        canvas.drawBitmap(qcBitmap , -10 , 750 , paint);
        
        // right
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);
        textPaint.setDither(true); // 获取跟清晰的图像采样
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawText(mContext.getString(R.string.product_detail_share_press_tip) , 180 , 820 , textPaint);
        
        textPaint2 = new Paint();
        textPaint2.setColor(Color.GRAY);
        textPaint2.setTextSize(25);
        textPaint2.setDither(true); // 获取跟清晰的图像采样
        textPaint2.setAntiAlias(true);
        textPaint2.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawText(mContext.getString(R.string.product_detail_share_xq_tip) , 180 , 870, textPaint2);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return totalBitmap2;
    }
    
    /**
     * Scans growing prefixes title[0, i) with a 30-pixel paint. It returns i - 1 for the first
     * prefix wider than 576, or the full length if none is. The limit follows from the layout: 30
     * + 576 = 606, where the price begins.
     */
    private int getLastWord(ShareProduct product) {
        TextView tv = new TextView(this.mContext);
        tv.getPaint().setTextSize(30);
        tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        tv.getPaint().setDither(true); // 获取跟清晰的图像采样
        tv.getPaint().setAntiAlias(true);
        int width = 576;
        for (int i = 0; i < product.getTitle().length(); i++) {
            if (tv.getPaint().measureText(product.getTitle() , 0 , i) > width) {
                return i - 1;
            }
        }
        return product.getTitle().length();
    }
    
    @Override
    public void onHandle(HandlerRequest evlaRiaCall) {
        // The request data must be a ShareProduct whose bitmap is already loaded; the result is
        // set before onHandle returns.
        ShareProduct product = (ShareProduct) evlaRiaCall.getData();
        Bitmap shareBitmap = createTotalBitmap(product.getBitmap() , product);
        evlaRiaCall.getFuture().setResult(shareBitmap);
    }
}
