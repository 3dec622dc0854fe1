/*
 * Shows a swipeable, full-screen set of images whose URLs and starting index come from the
 * launching intent. When the screen closes, it returns the page being viewed. Each URL maps to one
 * cache file under the storage root's "evlaria" folder, named by hashing the URL without its
 * query. saveCurrentImage downloads to that file, and imageBlur reads it back for a blurred
 * background, so a background appears only for pages already saved. The pager adapter is built
 * from mImageList, so the intent must have been read in init before initViews runs.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.viewpagerindicator.CirclePageIndicator;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ImagePagerAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.utils.FastBlur;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.List;

public class NewImageActivity extends BaseFullActvity {

    private JazzyViewPager mImageViewPager;
    private CirclePageIndicator mImageIndicator;
    private ImagePagerAdapter mImageAdapter;
    private ImageView mBackground;
    /**
     * Page to open first, taken from the "position" extra; it is 0 when the extra is absent.
     */
    private int mStartPosition;

    /**
     * Image URLs from the "imgurl" extra; this stays null when the intent lacks that extra.
     */
    private List<String> mImageList;

    // Strips the query part of the image url
    private String buildDownloadImgUrl(String imgUrl) {
        // The cut is at the last "?", so "a.jpg?w=100" becomes "a.jpg", and a URL with no "?" is
        // returned unchanged.
        int endIndex = imgUrl.lastIndexOf("?");
        if (endIndex != -1) {
            return imgUrl.substring(0, endIndex);
        } else {
            return imgUrl;
        }
    }

    // Local file path named by the MD5 of the url without its query part
    private String saveBigImagePath(String url) {
        // The query is stripped the same way buildDownloadImgUrl does it, so "a.jpg?w=1" and
        // "a.jpg?w=2" share one file, and the download target matches the file imageBlur reads.
        int endIndex = url.lastIndexOf("?");

        if (endIndex != -1) {
            url = url.substring(0, endIndex);
        }
        String imgName = MD5Util.getStringMD5(url) + ".jpg";
        String dir = StorageUtil.getRootDir(this) + File.separator
                + "evlaria";
        // The folder is created on first use so the download has somewhere to write.
        if (!FileUtil.isFolderExist(dir)) {
            FileUtil.makeDirs(dir);
        }
        return dir + File.separator + imgName;
    }

    /**
     * Reads the cached file for the current page's URL; nothing is drawn while that file is not
     * saved yet.
     */
    public void imageBlur() {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This is a full decode, not a bounds-only pass; the decode also fills outWidth and
        // outHeight, which size the copy below.
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(saveBigImagePath(mImageList.get(mImageViewPager.getCurrentItem())), opts);
        if (bitmap == null) {
            return;
        }

        // The decoded image is drawn onto a new ARGB_8888 bitmap of the same size, and that copy
        // is what FastBlur receives, with permission to reuse it.
        Bitmap bmpOut = Bitmap
                .createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);

        int scaleSize = 1;

        Canvas canvas = new Canvas(bmpOut);
        canvas.scale(scaleSize, scaleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        boolean canReuseInBitmap = true;
        int radius = 4;
        bmpOut = FastBlur.doBlur(bmpOut, radius, canReuseInBitmap);

        mBackground.setImageBitmap(bmpOut);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        if (intent != null) {
            mImageList = intent.getStringArrayListExtra("imgurl");
            mStartPosition = intent.getIntExtra("position", 0);

            if (ListUtil.isEmpty(mImageList)) {
            }
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Passing false jumps straight to the starting page with no scroll animation.
        mImageViewPager.setCurrentItem(mStartPosition, false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_image);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initViews() {
        mBackground = (ImageView) this.findViewById(R.id.image_background);
        mBackground.setDrawingCacheEnabled(true);
        mImageViewPager = (JazzyViewPager) this.findViewById(R.id.image_viewpager);
        // Up to six pages on each side of the current one stay built, and neighbouring pages are
        // drawn 30 pixels apart.
        mImageViewPager.setOffscreenPageLimit(6);
        mImageViewPager.setPageMargin(30);
        mImageAdapter = new ImagePagerAdapter(NewImageActivity.this, mImageViewPager, mImageList);
        mImageViewPager.setAdapter(mImageAdapter);
        mImageIndicator = (CirclePageIndicator) this.findViewById(R.id.image_indicator);
        mImageIndicator.setViewPager(mImageViewPager);
        // Data setup runs here, after the adapter is attached, so setCurrentItem has pages to move
        // to.
        initListeners();
        initDatas();
    }

    @Override
    public void onBackPressed() {
        // onFinish sets the result and calls finish before the default back handling runs.
        onFinish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onFinish() {
        Intent intent = new Intent();
        int position = mImageViewPager.getCurrentItem();
        // The page index goes out twice, as the "result" extra and as the result code; for
        // example, closing on the third page returns 2 both ways.
        intent.putExtra("result", position);
        setResult(position, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void saveCurrentImage() {
        final String imageUrl = mImageList.get(mImageViewPager.getCurrentItem());
        final String downUrl = buildDownloadImgUrl(imageUrl);
        final String savePath = saveBigImagePath(imageUrl);
        // A toast reports the save at once, before the download finishes; completion, error and
        // no-network outcomes are only logged.
        Log.d("heatmap", ":" + savePath + ":" + downUrl);
        EvlaRiaUtil.toast(NewImageActivity.this, getString(R.string.image_save_tip,
                "evlaria"));
        EvlaRiaApplication.mEvlaRiaFuture.imageDownload(downUrl, savePath, new EvlaRiaFutureListener(
                NewImageActivity.this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                Log.d("heatmap", ":" + savePath + ":ok");
                // The finished file is handed to the media scanner so other apps can list the
                // saved image.
                MediaScannerConnection.scanFile(NewImageActivity.this.getApplicationContext(),
                        new String[] {
                            savePath
                        }, null, null);
            };

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                Log.d("heatmap", ":" + savePath + ":e");
            };

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                Log.d("heatmap", ":no net");
            };
        });
    }


}
