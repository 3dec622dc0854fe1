/*
 * Lets the user apply a GPU colour filter, one movable sticker and one text-watermark template to
 * an image whose file path arrives in the "imgurl" intent extra. initViews decodes the image,
 * centres it in a white square as wide as the screen, and builds three rows of thumbnail views for
 * stickers, word templates and filters. Taps on those thumbnails share state through
 * mTouchImageView, the mWordImageView/mEtText/mWaterMark trio, mImageFilter and flag. The finish
 * button merges the overlays, saves through GPUImageView and returns the saved path under the same
 * "imgurl" key. onDestroy deletes the input file.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.FilterInfo;
import com.evlaria.app.data.bean.base.Stricker;
import com.evlaria.app.data.bean.base.WatermarkText;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.TouchImageView;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.instagram.gpuimage.IF1977Filter;
import jp.co.cyberagent.android.instagram.gpuimage.IFAmaroFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFBrannanFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFEarlybirdFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFHefeFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFHudsonFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFInkwellFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFLordKelvinFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFNashvilleFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFRiseFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFSierraFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFSutroFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFToasterFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFValenciaFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFWaldenFilter;
import jp.co.cyberagent.android.instagram.gpuimage.IFXprollFilter;

/**
 * The screen keeps a square image area whose side is the device width; every overlay bitmap and
 * view below is sized to that same side so they line up pixel for pixel.
 */
public class PhotoFilterActivity extends BaseTopActivity {
    LinearLayout mLlEffectsContainer;
    Button mBtnStickers;
    Button mBtnFilter;
    GPUImageView mGpuiPhoto;
    TouchImageView mTouchImageView;
    RelativeLayout mRlImageContainer;
    ImageView mWordImageView;
    /**
     * Full-size decoded input; the view shows a letterboxed copy, and this original is pushed back
     * into the view only when saving with no overlay and no filter.
     */
    Bitmap mSrcBitmap;
    /**
     * Word-template background scaled to the square side; mergerWordBitmap draws onto a copy, so
     * this bitmap stays as shown on screen.
     */
    Bitmap mWordBgBitmap;
    String mInitImgUri;
    WatermarkText mWaterMark;
    EditText mEtText;
    WaitingDialog mDialog;

    /**
     * Filled by getFilterItemViews in the same order as mFilterViews, so a view's position indexes
     * its FilterInfo; the builders only append, so each must run once.
     */
    List<FilterInfo> mFilters = new ArrayList<FilterInfo>();
    List<Stricker> mStickersPics = new ArrayList<Stricker>();
    List<WatermarkText> mWordPics = new ArrayList<WatermarkText>();
    List<View> mStickersViews;
    List<View> mWordViews;
    List<View> mFilterViews;
    Device device;

    /**
     * Registers the filters, then inflates one thumbnail per filter; the first entry is a plain
     * GPUImageFilter, which passes pixels through unchanged, and it starts highlighted as the
     * current choice.
     */
    private List<View> getFilterItemViews() {
        List<View> tempViews = new ArrayList<View>();
        mFilters.add(new FilterInfo("\u539f\u56fe", R.drawable.filter_normal, new GPUImageFilter()));
        mFilters.add(new FilterInfo("\u51b7\u8c03", R.drawable.filter_amaro, new IFAmaroFilter(this)));
        mFilters.add(new FilterInfo("\u6668\u5149", R.drawable.filter_rise, new IFRiseFilter(this)));
        mFilters.add(new FilterInfo("\u5915\u9633", R.drawable.filter_hudson, new IFHudsonFilter(this)));
        mFilters.add(new FilterInfo("\u4e1d\u7ef8", R.drawable.filter_valencia, new IFValenciaFilter(this)));
        mFilters.add(new FilterInfo("\u6de1\u84dd", R.drawable.filter_xpro2, new IFXprollFilter(this)));
        mFilters.add(new FilterInfo("\u767d\u4e91", R.drawable.filter_sierra, new IFSierraFilter(this)));
        mFilters.add(new FilterInfo("\u9ed1\u767d", R.drawable.filter_willow, new IFWaldenFilter(this)));
        mFilters.add(new FilterInfo("\u7f8a\u76ae\u5377", R.drawable.filter_earlybird, new IFEarlybirdFilter(this)));
        mFilters.add(new FilterInfo("\u53e4\u94dc", R.drawable.filter_sutro, new IFSutroFilter(this)));
        mFilters.add(new FilterInfo("\u7ecf\u5178lomo", R.drawable.filter_toaster, new IFToasterFilter(this)));
        mFilters.add(new FilterInfo("\u8083\u7a46", R.drawable.filter_brannan, new IFBrannanFilter(this)));
        mFilters.add(new FilterInfo("\u80f6\u7247", R.drawable.filter_inkwell, new IFInkwellFilter(this)));
        mFilters.add(new FilterInfo("\u65e5\u7cfb", R.drawable.filter_walden, new IFWaldenFilter(this)));
        mFilters.add(new FilterInfo("\u6d6a\u6f2b", R.drawable.filter_hefe, new IFHefeFilter(this)));
        mFilters.add(new FilterInfo("\u4e61\u6101", R.drawable.filter_nashville, new IFNashvilleFilter(this)));
        mFilters.add(new FilterInfo("\u56de\u5fc6", R.drawable.filter_1977, new IF1977Filter(this)));
        mFilters.add(new FilterInfo("\u604b\u4eba", R.drawable.filter_kelvin, new IFLordKelvinFilter(this)));
        for (int i = 0; i < mFilters.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_photo_filter, null);
            // Width is the screen width minus four items' 16 dp of margin, divided by four. At
            // 1080 px and density 3: (1080 - 192) / 4 = 222 px, plus 24 px on each side, gives 270
            // px per item, so exactly four fit across.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
            view.setLayoutParams(params);
            ImageView ivFilter = (ImageView) view.findViewById(R.id.photo_filter_id_filter_pic);
            ivFilter.getLayoutParams().width = (int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4;
            ivFilter.setImageResource(mFilters.get(i).getFilterDrawableId());

            TextView tvText = (TextView) view.findViewById(R.id.photo_filter_id_filter_name);
            tvText.setText(mFilters.get(i).getFilterName());

            if (i == 0) {
                tvText.setBackgroundColor(getResources().getColor(R.color.common_yellow));
            }
            tempViews.add(view);
        }
        return tempViews;
    }

    /**
     * Each sticker carries a thumbnail id (getToolDrawableId) and a placed-sticker id
     * (getDrawableId); here both point at the same resource.
     */
    private List<View> getStickersItemViews() {
        List<View> tempViews = new ArrayList<>();
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_1, R.drawable.photo_stricker_1));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_2, R.drawable.photo_stricker_2));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_3, R.drawable.photo_stricker_3));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_4, R.drawable.photo_stricker_4));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_5, R.drawable.photo_stricker_5));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_6, R.drawable.photo_stricker_6));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_7, R.drawable.photo_stricker_7));
        mStickersPics.add(new Stricker(R.drawable.photo_stricker_8, R.drawable.photo_stricker_8));
        for (int i = 0; i < mStickersPics.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_photo_stickers, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
            view.setLayoutParams(params);
            ImageView ivSticker = (ImageView) view.findViewById(R.id.photo_edit_id_stickers_pic);
            ivSticker.setImageResource(mStickersPics.get(i).getToolDrawableId());
            ivSticker.getLayoutParams().width = (int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4;
            view.setBackgroundColor(getResources().getColor(R.color.photo_edit_stricker_bg_color));
            tempViews.add(view);
        }
        return tempViews;
    }

    /**
     * Each template pairs a thumbnail and a background drawable with a text position and an
     * orientation flag that both the on-screen EditText and the saved text path read.
     */
    private List<View> getWordItemViews() {
        List<View> tempViews = new ArrayList<>();
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 100, true));
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 200, 200, false));
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 300, 300, true));
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 300, false));
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 200, 400, false));
        mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 300, true));
        // Reads indices 0 to 5, so it relies on mWordPics holding at least six entries.
        for (int i = 0; i < 6; i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_photo_word, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
            view.setLayoutParams(params);
            ImageView ivWord = (ImageView) view.findViewById(R.id.photo_edit_id_word_pic);
            ivWord.getLayoutParams().width = (int) (device.getWidth() - 16 * 4 * device.getDensity()) / 4;
            ivWord.setImageResource(mWordPics.get(i).getToolDrawableId());
            tempViews.add(view);
        }
        return tempViews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every exit, whether after a save, a back press or a blank finish. It always deletes
     * the input file, so callers must pass a path this screen may remove.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (StringUtil.isNotBlank(mInitImgUri)) {

            final Uri uri = Uri.parse(mInitImgUri);
            if (null != uri) {
                boolean result = FileUtil.deleteFile(uri.getPath());
                LogUtil.d("------> PhotoFilter.delete.src.file.result [" + uri.getPath() + "] " + result);
            }
        }
        // Dismissing the waiting dialog here keeps it from outliving its activity window.
        if (null != mDialog) {
            mDialog.cancel();
        }
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_photo_edit);
    }

    @Override
    protected void initTop() {
        this.showLeft(R.drawable.common_back_arrow);
        this.showRight(R.string.common_finish);
        this.showTitle(R.string.photo_filter_title);
        this.setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                // With no input path there is nothing to save, so the screen closes without
                // setting a result.
                if (StringUtil.isBlank(mInitImgUri)) {
                    finish();
                } else {
                    Bitmap bitmapPic = null;
                    if (null != mTouchImageView) {
                        bitmapPic = mTouchImageView.CreatNewPhoto();
                    }

                    Bitmap wordBitmap = null;
                    // The word overlay counts only when all three template fields are set. A
                    // template with blank text stops the save before the dialog is shown.
                    if (null != mWordImageView && null != mEtText && null != mWaterMark) {
                        if (StringUtil.isBlank(mEtText.getText().toString())) {
                            EvlaRiaUtil.toast(PhotoFilterActivity.this, "必须输入文字！！！");
                            return;
                        }
                        wordBitmap = mergerWordBitmap(mWordBgBitmap, mEtText.getText().toString().trim(), mWaterMark);
                    }

                    Bitmap mergeBitmap = mergeStrickerWordBitmap(bitmapPic, wordBitmap);

                    final String fileName = System.currentTimeMillis() + ".jpg";
                    mDialog = new WaitingDialog(PhotoFilterActivity.this, getString(R.string.common_save_loading));
                    mDialog.show();
                    // When there is no overlay and no filter has been tapped, the save works from
                    // the original decoded bitmap instead of the square, letterboxed copy now in
                    // the view.
                    if (null == mergeBitmap && null == mImageFilter) {
                        mGpuiPhoto.setImage(mSrcBitmap);
                    }
                    // The file name is the current time in milliseconds plus ".jpg". The callback
                    // cancels the dialog and returns the path only if a file exists there;
                    // otherwise it shows a failure toast and stays open for another try.
                    mGpuiPhoto.saveToPictures(mergeBitmap, null, fileName, new GPUImage.OnPictureSavedListener() {
                        @Override
                        public void onPictureSaved(final String path, final Uri uri) {
                            mDialog.cancel();
                            boolean isFileExist = com.torbeno.android.sdk.utils.FileUtil.isFileExist(path);
                            if (isFileExist) {
                                Intent intent = new Intent();
                                intent.putExtra("imgurl", path);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                EvlaRiaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_save_failure);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 合并贴图和文字
     */
    final Bitmap mergeStrickerWordBitmap(Bitmap bmp1, Bitmap bmp2) {
        // One null input returns the other bitmap unchanged; both null returns null. When both
        // exist, one is drawn onto the other in place, which mutates and returns that bitmap.
        Bitmap bitmap = null;
        if (null == bmp1 && null == bmp2) {
            bitmap = null;
        } else if (null != bmp1 && null == bmp2) {
            bitmap = bmp1;
        } else if (null == bmp1 && null != bmp2) {
            bitmap = bmp2;
        } else {
            // flag is true when a sticker was the last thumbnail tapped, so the sticker (bmp1) is
            // drawn over the word bitmap (bmp2); after a word tap the word layer goes on top
            // instead.
            if (flag) {
                bitmap = bmp2;
                Canvas canvas = new Canvas(bmp2);
                canvas.drawBitmap(bmp1, 0, 0, new Paint());
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } else {
                bitmap = bmp1;
                Canvas canvas = new Canvas(bmp1);
                canvas.drawBitmap(bmp2, 0, 0, new Paint());
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
        }
        return bitmap;
    }

    /**
     * Set by the sticker and word click handlers and read only by mergeStrickerWordBitmap to pick
     * the layer order.
     */
    boolean flag = true;

    /**
     * 控制文字的区域
     *
     * @param firstBitmap 背景图
     * @param words       文字
     */
    final Bitmap mergerWordBitmap(Bitmap firstBitmap, String words, WatermarkText waterMark) {
        // Returns null for blank text. Callers check for blank text first, so a template
        // background is always copied here.
        Bitmap bitmap = null;
        if (StringUtil.isNotBlank(words)) {
            //创建和原图一样大小的图片
            bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
            //创建一个相同大小的画布
            Canvas canvas = new Canvas(bitmap);
            // The filter adds antialiasing and bitmap filtering to every paint drawn on this
            // canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //设置画笔
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size is in pixels, not scaled by density.
            textPaint.setTextSize(28);
            textPaint.setAntiAlias(true);

            Path path = new Path();

            if (waterMark.isFlag()) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // The X terms cancel, so baseLine equals -fontMetrics.top: the positive distance
                // from the baseline up to the top of the tallest glyph.
                float baseLine = waterMark.getTextX() - (fontMetrics.top + waterMark.getTextX());
                // Vertical templates, which match the EditText rotated 90 degrees, draw text along
                // a counter-clockwise rectangle with no vertical offset.
                path.addRect(waterMark.getTextX() - baseLine, waterMark.getTextY(), 100, 720, Path.Direction.CCW);
                canvas.drawTextOnPath(words, path, 0, 0, textPaint);
            } else {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float baseLine = waterMark.getTextX() - (fontMetrics.top + waterMark.getTextX());
                path.addRect(waterMark.getTextX(), waterMark.getTextY(), 720, 200, Path.Direction.CW);
                // Horizontal templates pass baseLine as the vertical offset, which moves the text
                // below the path by the font's top height so the glyph tops sit on the rectangle
                // edge.
                canvas.drawTextOnPath(words, path, 0, baseLine, textPaint);
            }
        }
        return bitmap;
    }

    @Override
    protected void initViews() {
        mGpuiPhoto = (GPUImageView) this.findViewById(R.id.photo_edit_id_photo);
        mLlEffectsContainer = (LinearLayout) this.findViewById(R.id.photo_edit_id_effect_container);
        mRlImageContainer = (RelativeLayout) this.findViewById(R.id.photo_edit_id_pic_container);
        mBtnStickers = (Button) this.findViewById(R.id.photo_edit_id_stickers);
        mBtnFilter = (Button) this.findViewById(R.id.photo_edit_id_filter);
        // device must be set before the three item builders below, because they size their
        // thumbnails from its width and density.
        device = DeviceUtil.getDevice(this);
        // Square container with side equal to the screen width, matching the width-by-width bitmap
        // that CreateNewBitmap produces.
        mRlImageContainer.getLayoutParams().height = device.getWidth();
        mStickersViews = getStickersItemViews();
        mWordViews = getWordItemViews();
        mFilterViews = getFilterItemViews();
        // Listeners index the lists just built, so this call must come after the three builders.
        setOnEffectItemClickListener();

        final Intent intent = this.getIntent();
        if (null == intent) {
            EvlaRiaUtil.toast(this, R.string.photo_filter_no_pic);
            finish();
        } else {
            this.mInitImgUri = intent.getStringExtra("imgurl");
            if (StringUtil.isBlank(this.mInitImgUri)) {
                EvlaRiaUtil.toast(this, R.string.photo_filter_no_pic);
                finish();
            } else {
                try {
                    final float width = device.getWidth();
                    final float height = device.getWidth();
                    final Uri uri = Uri.parse(mInitImgUri);
                    // Only the URI's path part is decoded, so the extra is expected to hold a file
                    // path or a file URI. A null decode closes the screen just as a missing extra
                    // does.
                    mSrcBitmap = BitmapFactory.decodeFile(uri.getPath());
                    if (null == mSrcBitmap) {
                        EvlaRiaUtil.toast(this, R.string.photo_filter_no_pic);
                        finish();
                        return;
                    }
                    Bitmap newBitmap = CreateNewBitmap(mSrcBitmap, width, height);
                    mGpuiPhoto.setImage(newBitmap);
                } catch (Exception e) {
                    EvlaRiaUtil.toast(this, R.string.photo_filter_no_pic);
                    finish();
                    return;
                }
                // The sticker row is what shows first.
                for (int i = 0; i < mStickersViews.size(); i++) {
                    mLlEffectsContainer.addView(mStickersViews.get(i));
                }

                mBtnStickers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBtnStickers.setBackgroundColor(getResources().getColor(R.color.common_yellow));
                        mBtnFilter.setBackgroundColor(getResources().getColor(R.color.common_black));
                        mLlEffectsContainer.removeAllViews();
                        for (int i = 0; i < mStickersViews.size(); i++) {
                            mLlEffectsContainer.addView(mStickersViews.get(i));
                        }
                    }
                });

                mBtnFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBtnStickers.setBackgroundColor(getResources().getColor(R.color.common_black));
                        mBtnFilter.setBackgroundColor(getResources().getColor(R.color.common_yellow));
                        mLlEffectsContainer.removeAllViews();
                        for (int i = 0; i < mFilterViews.size(); i++) {
                            mLlEffectsContainer.addView(mFilterViews.get(i));
                        }
                    }
                });

            }
        }
    }

    /**
     * Fits the bitmap inside width x height without distorting it, then centres it on a white
     * canvas of exactly that size. For example, 2000x1000 into 1080x1080 takes the first branch:
     * scale 0.54 gives 1080x540, drawn at dy = 270.
     */
    private Bitmap CreateNewBitmap(Bitmap bitmap, float width, float height) {
        Bitmap tempBitmap = null;

        if (bitmap.getWidth() > width && bitmap.getHeight() < height) {
            float scale = width / bitmap.getWidth();
            tempBitmap = BitmapUtils.scaleBitmap(bitmap, scale, scale);
        } else if (bitmap.getWidth() < width && bitmap.getHeight() > height) {
            float scale = height / bitmap.getHeight();
            tempBitmap = BitmapUtils.scaleBitmap(bitmap, scale, scale);
        } else if (bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
            float scaleWidth = width / bitmap.getWidth();
            float scaleHeight = height / bitmap.getHeight();
            if (scaleWidth < scaleHeight) {
                tempBitmap = BitmapUtils.scaleBitmap(bitmap, scaleWidth, scaleWidth);
            } else {
                tempBitmap = BitmapUtils.scaleBitmap(bitmap, scaleHeight, scaleHeight);
            }
        } else {
            // Both sides fit. Only near-square images, within 2 px, are enlarged to fill the
            // width; for example 500x500 is scaled by 2.16. Others, such as 500x800, keep their
            // size and are centred at (290, 140).
            if (Math.abs(bitmap.getWidth() - bitmap.getHeight()) <= 2 && bitmap.getWidth() < width) {
                float scaleWidth = width / bitmap.getWidth();
                tempBitmap = BitmapUtils.scaleBitmap(bitmap, scaleWidth, scaleWidth);
            } else {
                tempBitmap = bitmap;
            }
        }
        Bitmap newBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        float dx = (width - tempBitmap.getWidth()) / 2;
        float dy = (height - tempBitmap.getHeight()) / 2;
        // Negative offsets mean the scaled image is larger than the canvas; clamping pins it to
        // the top-left corner and the canvas crops the overflow.
        dx = dx < 0 ? 0 : dx;
        dy = dy < 0 ? 0 : dy;
        canvas.drawBitmap(tempBitmap, dx, dy, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitmap;
    }

    private void setOnEffectItemClickListener() {
        for (int i = 0; i < mStickersViews.size(); i++) {
            final int position = i;
            mStickersViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the sticker as the layer that goes on top when saving.
                    flag = true;

                    // If a word template is present, its text must be filled in before a sticker
                    // can be chosen; once a sticker is chosen, the text is locked.
                    if (mEtText != null && StringUtil.isNotBlank(mEtText.getText().toString().trim())) {
                        mEtText.setEnabled(false);
                    } else if (mEtText != null && StringUtil.isBlank(mEtText.getText().toString().trim())) {
                        EvlaRiaUtil.toast(PhotoFilterActivity.this, "必须输入文字！！！");
                        return;
                    }
                    // Only one sticker can be on the image at a time, so any earlier one is
                    // removed first.
                    if (null != mTouchImageView) {
                        mRlImageContainer.removeView(mTouchImageView);
                        mTouchImageView = null;
                    }
                    mStickersViews.get(position).findViewById(R.id.photo_edit_id_stickers_select_ic).setVisibility(View.VISIBLE);
                    for (int j = 0; j < mStickersViews.size(); j++) {
                        if (j != position) {
                            mStickersViews.get(j).findViewById(R.id.photo_edit_id_stickers_select_ic).setVisibility(View.GONE);
                        }
                    }

                    // The touch view is given the square's side as both its width and height
                    // bounds, the same size as the photo area.
                    mTouchImageView = new TouchImageView(PhotoFilterActivity.this, mStickersPics.get(position).getDrawableId(), device.getWidth(), device.getWidth());
                    mTouchImageView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                    mTouchImageView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    mRlImageContainer.addView(mTouchImageView);
                }
            });
        }

        for (int i = 0; i < mWordViews.size(); i++) {
            final int position = i;
            mWordViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the word layer as the one that goes on top when saving.
                    flag = false;

                    // Any earlier template's background, EditText and data are removed together,
                    // so the three fields are set or null as a group.
                    if (null != mWordImageView && null != mEtText && null != mWaterMark) {
                        mRlImageContainer.removeView(mEtText);
                        mRlImageContainer.removeView(mWordImageView);
                        mEtText = null;
                        mWordImageView = null;
                        mWaterMark = null;
                    }
                    mWordViews.get(position).findViewById(R.id.photo_edit_id_word_select_ic).setVisibility(View.VISIBLE);
                    for (int j = 0; j < mWordViews.size(); j++) {
                        if (j != position) {
                            mWordViews.get(j).findViewById(R.id.photo_edit_id_word_select_ic).setVisibility(View.GONE);
                        }
                    }
                    mWaterMark = mWordPics.get(position);
                    mWordImageView = new ImageView(PhotoFilterActivity.this);
                    mWordImageView.setLayoutParams(new LinearLayout.LayoutParams(device.getWidth(), device.getWidth()));

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mWaterMark.getDrawableId());
                    // Scaling the background to the square side makes its pixel positions match
                    // the saved image and the EditText margins.
                    mWordBgBitmap = Bitmap.createScaledBitmap(bitmap, device.getWidth(), device.getWidth(), true);
                    mWordImageView.setImageBitmap(mWordBgBitmap);

                    mEtText = new EditText(PhotoFilterActivity.this);
                    mEtText.setBackgroundColor(getResources().getColor(R.color.common_transparent));
                    mEtText.setTextSize(14);
                    mEtText.setHint("点击此处编辑文字");
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // textX and textY are used directly as pixel margins from the container's
                    // top-left corner, the same coordinates mergerWordBitmap uses.
                    param.setMargins(mWaterMark.getTextX(), mWaterMark.getTextY(), 0, 0);
                    mEtText.setLayoutParams(param);

                    // Vertical templates rotate the edit box 90 degrees about its top-left corner,
                    // so it turns around the margin point.
                    if (mWaterMark.isFlag()) {
                        mEtText.setPivotX(0);
                        mEtText.setPivotY(0);
                        mEtText.setRotation(90);
                    }

                    // The background goes in before the EditText so the text box sits above it.
                    mRlImageContainer.addView(mWordImageView);
                    mRlImageContainer.addView(mEtText);
                }
            });
        }

        for (int i = 0; i < mFilterViews.size(); i++) {
            final int position = i;
            mFilterViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterViews.get(position).findViewById(R.id.photo_filter_id_filter_name)
                            .setBackgroundColor(getResources().getColor(R.color.common_yellow));
                    for (int j = 0; j < mFilterViews.size(); j++) {
                        if (j != position) {
                            mFilterViews.get(j).findViewById(R.id.photo_filter_id_filter_name)
                                    .setBackgroundColor(getResources().getColor(R.color.common_white));
                        }
                    }
                    // The FilterInfo objects are built once and reused, so tapping a filter again
                    // reapplies the same instance. The stored choice is also what the save path
                    // checks.
                    mImageFilter = mFilters.get(position).getFilter();
                    if (null != mImageFilter) {
                        mGpuiPhoto.setFilter(mImageFilter);
                        mGpuiPhoto.requestRender();
                    }
                }
            });
        }
    }

    //图片滤镜
    GPUImageFilter mImageFilter;

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, and onDestroy still deletes the input image.
        super.onBackPressed();
        finish();
    }

}
