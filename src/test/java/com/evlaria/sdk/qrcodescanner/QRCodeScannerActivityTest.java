/*
 * Tests the QR code scanner screen and the dispatcher it hands decoded text to, under Robolectric.
 * The first test registers a camera app, clicks the scanner's camera button, answers the capture
 * intent with a bitmap drawn by qrCode, and checks that the product detail screen starts with the
 * id from the link. The other two call CodeScannerDispatcher.handleDecode on a plain activity and
 * read the intents it starts. Product links carry the id either as an id query parameter or as a
 * path segment ending in ".html"; any other link goes to WebActivity.
 */
package com.evlaria.sdk.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.activity.ProductDetailActivityA;
import com.evlaria.app.ui.activity.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo of a product's QR code opens the product; the dispatcher reads a product's id from
 * either link form and sends any other link to the web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class QRCodeScannerActivityTest {

    @Test
    public void photoOfProductCodeOpensTheProduct() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers the camera feature and an activity that resolves ACTION_IMAGE_CAPTURE, so
        // Robolectric's package manager reports a camera app for the intent the click should
        // start.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        scanner.findViewById(R.id.qrcode_scanner_id_camera).performClick();
        // Robolectric records the intent instead of launching it; receiveResult below answers this
        // same intent.
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera answers with the small picture only
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", qrCode("http://www.shop.example/product/detail?id=101")));

        // The scanner decodes the bitmap and the id=101 query parameter comes back as the extra
        // "101".
        Intent detail = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ProductDetailActivityA.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("productId"));
    }

    @Test
    public void dispatcherReadsBothProductFormsElseOpensTheWeb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "/detail/203.html" yields "203", "?id=202" yields "202", and "/detail" with neither form
        // goes to WebActivity with the link unchanged in the url extra.
        CodeScannerDispatcher.handleDecode(activity, "http://www.shop.example/product/detail/203.html");
        assertEquals("203", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
        CodeScannerDispatcher.handleDecode(activity, "http://www.shop.example/detail?id=202");
        assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
        CodeScannerDispatcher.handleDecode(activity, "http://www.shop.example/detail");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/detail", web.getStringExtra("url"));
    }

    @Test
    public void productLinkWithoutPageSuffixOpensTheWeb() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same path without ".html" is not read as a product link.
        CodeScannerDispatcher.handleDecode(activity, "http://www.shop.example/product/detail/203");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    /**
     * Draws the 200 by 200 BitMatrix from QRCodeWriter as a 200 by 200 bitmap, black where a
     * module is set and white elsewhere.
     */
    static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
