/*
 * Takes a picture from the camera or the album, shrinks it, gives its pixels to ZXing and routes
 * the decoded text. init stores the intent extras, initViews wires the two buttons, and each
 * picker comes back through onActivityResult. onActivityResult picks the bitmap source by request
 * code, decodes it and calls handleCode, which ends the activity. mPhoto is shared between
 * takePicture and onActivityResult: it names the file the camera is asked to write.
 */
package com.evlaria.sdk.qrcodescanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrderItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code or bar code from a picture: one the camera takes, or, where there is no camera,
 * one picked from the album. What it reads goes by "type": "DELIVERY_FOR_BACK" answers the caller
 * with the code under "num"; "DELIVERY_FOR_GOTO" opens the delivery form of "orderId" with the code
 * as its tracking number; with no type CodeScannerDispatcher opens what the code points at.
 */
public class QRCodeScannerActivity extends BaseTopActivity {

  /**
   * Request codes that tell onActivityResult whether a result came from the camera or the album.
   */
  private static final int REQUEST_CAMERA = 0x301;
  private static final int REQUEST_ALBUM = 0x302;
  /**
   * Pictures are read at no more than this many pixels a side.
   */
  private static final int MAX_SIDE = 1024;

  /**
   * Of these extras, handleCode reads mType to choose a branch, and only its DELIVERY_FOR_GOTO
   * branch uses the order id, items and remark, which it passes on unchanged.
   */
  private String mOrderId;
  private String mType;
  private ArrayList<SellerOrderItem> mItems;
  private String mRemark;
  /**
   * Set by takePicture before the camera starts, and null until then; while it is null,
   * onActivityResult falls back to the picture in the camera's reply extras.
   */
  private File mPhoto;

  @SuppressWarnings("unchecked")
  @Override
  protected void init() {
    super.init();
    mOrderId = getIntent().getStringExtra("orderId");
    mType = getIntent().getStringExtra("type");
    mItems = (ArrayList<SellerOrderItem>) getIntent().getSerializableExtra("list");
    mRemark = getIntent().getStringExtra("REMARK");
  }

  @Override
  protected void initTop() {
    showTitle(R.string.qrcode_scanner_title);
    showLeft(R.drawable.common_back_arrow);
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_qrcode_scanner);
  }

  @Override
  protected void initViews() {
    View camera = findViewById(R.id.qrcode_scanner_id_camera);
    // Without a camera feature the button is hidden, leaving the album as the only source.
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      camera.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          takePicture();
        }
      });
    } else {
      camera.setVisibility(View.GONE);
    }
    findViewById(R.id.qrcode_scanner_id_album).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // ACTION_PICK on the media store is tried first; when no activity can take it, a generic
        // picker for any image type is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
          intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(intent, REQUEST_ALBUM);
      }
    });
  }

  final void takePicture() {
    // The external cache is used when it is available, otherwise the internal one; the file name
    // is fixed, so each capture overwrites the last.
    mPhoto = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "qrcode_scan.jpg");
    IntentManager.goTakePicture(this, Uri.fromFile(mPhoto), REQUEST_CAMERA);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick returns here quietly, with no failure toast.
    if (resultCode != RESULT_OK) {
      return;
    }
    Bitmap bitmap = null;
    // The camera branch prefers the full-size file; if that file does not exist it falls through
    // to the small picture in the extras.
    if (requestCode == REQUEST_CAMERA && mPhoto != null && mPhoto.exists()) {
      bitmap = readBitmap(Uri.fromFile(mPhoto));
    } else if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
      // without a file the camera answers with a small picture
      bitmap = (Bitmap) data.getExtras().get("data");
    } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
      bitmap = readBitmap(data.getData());
    }
    String code = bitmap == null ? null : decode(bitmap);
    // No bitmap, no code found and blank text all give the failure toast, and the activity stays
    // open for another try.
    if (StringUtil.isBlank(code)) {
      EvlaRiaUtil.toast(this, R.string.qrcode_scanner_fail);
    } else {
      handleCode(code);
    }
  }

  /**
   * The picture at uri, scaled down to MAX_SIDE; null when it cannot be read.
   */
  final Bitmap readBitmap(Uri uri) {
    InputStream in = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only the dimensions, so no pixel memory is allocated.
      options.inJustDecodeBounds = true;
      in = getContentResolver().openInputStream(uri);
      BitmapFactory.decodeStream(in, null, options);
      // The bounds pass has consumed the stream, so it is closed here and opened again for the
      // real decode.
      in.close();
      int sample = 1;
      // Doubles the sample size until both sides fit: for a 3000x2000 picture, 3000/2 = 1500 is
      // still above 1024 and 3000/4 = 750 is not, so sample is 4 and the bitmap comes out at about
      // 750x500.
      while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
        sample *= 2;
      }
      // Fresh options leave inJustDecodeBounds false, so this pass returns pixels.
      options = new BitmapFactory.Options();
      options.inSampleSize = sample;
      in = getContentResolver().openInputStream(uri);
      return BitmapFactory.decodeStream(in, null, options);
    } catch (Exception e) {
      // Any failure to open or decode gives null, which onActivityResult reports as a failed scan.
      LogUtil.e("------> scanner read: " + e.getMessage());
      return null;
    } finally {
      // Closes the stream in holds last; an error on close is ignored.
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * The text of the QR code or bar code in the picture, or null when there is none.
   */
  public static String decode(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // ZXing takes the pixels as packed ARGB ints, one per pixel, row after row with a stride of
    // width.
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    // TRY_HARDER trades speed for accuracy; the charset hint has the reader read byte-mode text as
    // UTF-8.
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    try {
      Result result = new MultiFormatReader().decode(
          new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
      return result.getText();
    } catch (Exception e) {
      return null;
    }
  }

  final void handleCode(String code) {
    // DELIVERY_FOR_BACK only sets the result; the caller receives it in its own onActivityResult
    // once finish runs.
    if ("DELIVERY_FOR_BACK".equals(mType)) {
      Intent data = new Intent();
      data.putExtra("num", code);
      setResult(RESULT_OK, data);
    } else if ("DELIVERY_FOR_GOTO".equals(mType)) {
      IntentManager.goConfirmDeliveryActivity(this, mOrderId, code, mItems, mRemark);
    } else {
      CodeScannerDispatcher.handleDecode(this, code);
    }
    // Every branch closes the scanner, so nothing is decoded twice.
    finish();
  }
}
