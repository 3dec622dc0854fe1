/*
 * Loads the picture named by the "imgurl" extra, fits it centred onto a white square as wide as
 * the screen, and shows it in a GPUImageView, with a strip of sticker or filter thumbnails below.
 * A sticker tap places a TouchImageView over the preview. A word template tap places a background
 * image and an EditText over it. A filter tap sets the GPU filter. The finish button flattens the
 * sticker and word overlays into one bitmap, asks the GPU view to save, and returns the saved
 * path. The overlay fields and `flag` are shared by the click handlers and the save step, and
 * `flag` decides which overlay ends up on top.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.FilterInfo;
import com.torbeno.android.evlaria.data.bean.base.Stricker;
import com.torbeno.android.evlaria.data.bean.base.WatermarkText;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.TouchImageView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.BitmapUtils;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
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

public class PhotoFilterActivity extends BaseTopActivity {

	private RelativeLayout mRlImageContainer;
	private GPUImageView mGpuiPhoto;
	private LinearLayout mLlEffectsContainer;
	private Button mBtnStickers;
	private Button mBtnFilter;

	/**
	 * Full-resolution decode of the input file, kept unscaled; the preview shows a screen-sized
	 * copy of it instead.
	 */
	private Bitmap mSrcBitmap;

	/**
	 * Built once in initViews; index i in each view list matches index i in mStickersPics,
	 * mWordPics and mFilters, which the click handlers rely on.
	 */
	private List<View> mStickersViews;
	private List<View> mWordViews;
	private List<View> mFilterViews;

	/**
	 * Filled by the getXItemViews builders, and each call appends, so they must run only once.
	 */
	private List<FilterInfo> mFilters = new ArrayList<FilterInfo>();
	private List<Stricker> mStickersPics = new ArrayList<Stricker>();
	private List<WatermarkText> mWordPics = new ArrayList<WatermarkText>();
	private Device device;

	/**
	 * The current sticker overlay, or null when none is chosen; a new sticker tap removes and
	 * replaces it, so at most one exists.
	 */
	private TouchImageView mTouchImageView;
	/**
	 * The word template, background view and text field are set and cleared together; the save
	 * step uses the word overlay only when all three are non-null.
	 */
	private WatermarkText mWaterMark;
	private EditText mEtText;
	private ImageView mWordImageView;
	/**
	 * Template background scaled to width x width pixels, the same size as the preview;
	 * mergerWordBitmap draws the typed text onto a copy of it.
	 */
	private Bitmap mWordBgBitmap;
	/**
	 * The last filter tapped, or null if none has been tapped yet; the save step reads it to
	 * decide whether to reset the displayed image.
	 */
	private GPUImageFilter mImageFilter;
	/**
	 * Set from the "imgurl" extra in initViews; onDestroy deletes the file at this URI's path.
	 */
	private String mInitImgUri;
	private WaitingDialog mDialog;
	/**
	 * True after a sticker tap and false after a word tap; mergeStrickerWordBitmap draws the layer
	 * chosen most recently on top.
	 */
	private boolean flag = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_finish);
		showTitle(R.string.photo_filter_title);

		// 完成
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				// Without a source image there is nothing to save, so the screen just closes.
				if (StringUtil.isBlank(mInitImgUri)) {
					finish();
				} else {
					Bitmap strickerBitmap = null;
					if (null != mTouchImageView) {
						strickerBitmap = mTouchImageView.CreatNewPhoto();
					}
					Bitmap wordBitmap = null;
					// Text is required whenever a word template is active; with blank text, saving
					// stops here with a toast and the screen stays open.
					if (null != mWordImageView && null != mEtText && null != mWaterMark) {
						if(StringUtil.isBlank(mEtText.getText().toString())){
							AustriaUtil.toast(PhotoFilterActivity.this, "必须输入文字！！！");
							return;
						}
						wordBitmap = mergerWordBitmap(mWordBgBitmap, mEtText.getText().toString().trim(), mWaterMark);
					}
					// Null when no sticker and no word template are active, and then nothing is
					// passed as an overlay.
					Bitmap mergerBitmap = mergeStrickerWordBitmap(strickerBitmap, wordBitmap);
					String fileName = System.currentTimeMillis() + ".jpg";
					mDialog = new WaitingDialog(PhotoFilterActivity.this, getString(R.string.common_save_loading));
					mDialog.show();
					// With no overlay and no filter chosen, the screen-sized preview image is
					// swapped for the unscaled decoded source before saving.
					if (null == mergerBitmap && null == mImageFilter) {
						mGpuiPhoto.setImage(mSrcBitmap);
					}
					// The timestamp file name gives each save a new name; on success the saved
					// path goes back to the caller under the same "imgurl" key this screen was
					// started with.
					mGpuiPhoto.saveToPictures(mergerBitmap, null, fileName, new OnPictureSavedListener() {

						@Override
						public void onPictureSaved(String path, Uri uri) {
							mDialog.cancel();
							if (FileUtil.isFileExist(path)) {
								Intent intent = new Intent();
								intent.putExtra("imgurl", path);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								AustriaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_save_failure);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Returns null for blank text; otherwise draws the text onto a mutable ARGB_8888 copy, because
	 * a Canvas needs a mutable bitmap and the scaled background is left untouched for later saves.
	 */
	private Bitmap mergerWordBitmap(Bitmap bmpBg, String text, WatermarkText watermarkText) {
		Bitmap bitmap = null;
		if (StringUtil.isNotBlank(text)) {
			bitmap = bmpBg.copy(Config.ARGB_8888, true);

			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(28);
			paint.setAntiAlias(true);
			Path path = new Path();
			if (watermarkText.isFlag()) {
				FontMetrics fontMetrics = paint.getFontMetrics();
				// This reduces to -fontMetrics.top; top is negative, so distance is the positive
				// height of the glyphs above the baseline (a top of -26 gives 26).
				float distance = (watermarkText.getTextX()) - (watermarkText.getTextX() + fontMetrics.top);
				// Vertical template: a counter-clockwise rectangle runs first down its left edge,
				// so the text reads downward along x - distance and its glyph tops reach about
				// textX, matching the EditText that was rotated 90 degrees about its top-left
				// corner at (textX, textY).
				path.addRect(watermarkText.getTextX() - distance, watermarkText.getTextY(), 100, 720, Direction.CCW);
				canvas.drawTextOnPath(text, path, 0, 0, paint);
			} else {
				FontMetrics fontMetrics = paint.getFontMetrics();
				float distance = (watermarkText.getTextX()) - (watermarkText.getTextX() + fontMetrics.top);
				// Horizontal template: a clockwise rectangle runs first along its top edge at
				// textY, and the vertical offset of distance moves the baseline down so glyph tops
				// sit at textY, where the EditText's top margin put the typed text.
				path.addRect(watermarkText.getTextX(), watermarkText.getTextY(), 720, 200, Direction.CW);
				canvas.drawTextOnPath(text, path, 0, distance, paint);
			}
		}

		return bitmap;
	}

	/**
	 * Returns null if both inputs are null, and the one non-null bitmap if only one exists. When
	 * both exist, the layer drawn on top is the one tapped last: after a word tap (flag false) the
	 * word bitmap is drawn over the sticker bitmap, and after a sticker tap the sticker bitmap is
	 * drawn over the word bitmap. The draw happens in place on the lower bitmap at (0,0), so both
	 * are expected to share the preview's origin and size.
	 */
	private Bitmap mergeStrickerWordBitmap(Bitmap srcBitmap, Bitmap wordBitmap) {
		if (null == srcBitmap && null == wordBitmap) {
			return null;
		}
		if (null != srcBitmap && null != wordBitmap) {
			if (!flag) {
				Canvas canvas = new Canvas(srcBitmap);
				canvas.drawBitmap(wordBitmap, 0, 0, new Paint());
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			} else {

				Canvas canvas = new Canvas(wordBitmap);
				canvas.drawBitmap(srcBitmap, 0, 0, new Paint());
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				srcBitmap = wordBitmap;
			}
		} else if (null == srcBitmap && null != wordBitmap) {
			srcBitmap = wordBitmap;
		}

		return srcBitmap;
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_photo_edit);
	}

	@Override
	protected void initViews() {
		mGpuiPhoto = (GPUImageView) findViewById(R.id.photo_edit_id_photo);
		mLlEffectsContainer = (LinearLayout) findViewById(R.id.photo_edit_id_effect_container);
		mRlImageContainer = (RelativeLayout) findViewById(R.id.photo_edit_id_pic_container);
		mBtnStickers = (Button) findViewById(R.id.photo_edit_id_stickers);
		mBtnFilter = (Button) findViewById(R.id.photo_edit_id_filter);

		// device must be set before the item builders below, which read its width and density; the
		// container height equal to the width makes the preview square.
		device = DeviceUtil.getDevice(this);
		mRlImageContainer.getLayoutParams().height = device.getWidth();

		mStickersViews = getStickersItemViews();
		mWordViews = getWordItemViews();
		mFilterViews = getFilterItemViews();
		// Listeners are attached before the image loads, so the item views exist even if loading
		// then closes the screen.
		setOnEffectItemClickListener();

		Intent intent = getIntent();
		if (null == intent) {
			AustriaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_no_pic);
			finish();
		} else {
			mInitImgUri = intent.getStringExtra("imgurl");
			if (StringUtil.isBlank(mInitImgUri)) {
				AustriaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_no_pic);
				finish();
			} else {
				try {
					// Both target sides use the screen width, so the preview is a square.
					float destWidth = device.getWidth();
					float destHeight = device.getWidth();
					// Converts the URI string to a file path; a null result, meaning the file
					// could not be decoded, closes the screen.
					mSrcBitmap = BitmapFactory.decodeFile(Uri.parse(mInitImgUri).getPath());
					if (null == mSrcBitmap) {
						AustriaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_no_pic);
						finish();
						return;
					}
					Bitmap bitmap = CreateNewBitmap(mSrcBitmap, destWidth, destHeight);
					mGpuiPhoto.setImage(bitmap);
				} catch (Exception e) {
					AustriaUtil.toast(PhotoFilterActivity.this, R.string.photo_filter_no_pic);
					finish();
					return;
				}

				// The sticker strip is shown first, matching the sticker tab being the default.
				for (int i = 0; i < mStickersViews.size(); i++) {
					mLlEffectsContainer.addView(mStickersViews.get(i));
				}

				// 贴图
				mBtnStickers.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Tab switch: highlights this button, clears the shared strip and refills
						// it with this tab's views.
						mBtnStickers.setBackgroundColor(getResources().getColor(R.color.common_yellow));
						mBtnFilter.setBackgroundColor(getResources().getColor(R.color.common_black));
						mLlEffectsContainer.removeAllViews();
						for (int i = 0; i < mStickersViews.size(); i++) {
							mLlEffectsContainer.addView(mStickersViews.get(i));
						}
					}
				});

				// 滤镜
				mBtnFilter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
	 * Item width is (screenWidth - 64*density)/4, plus 8*density margins on each side, so exactly
	 * four items span the screen: width 1080 at density 3 gives (1080-192)/4 = 222, and 4 x (222 +
	 * 48) = 1080.
	 */
	private List<View> getStickersItemViews() {
		List<View> strickerView = new ArrayList<View>();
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
			LayoutParams params = new LayoutParams((int) (device.getWidth() - 64 * device.getDensity()) / 4,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
			view.setLayoutParams(params);
			ImageView stricker = (ImageView) view.findViewById(R.id.photo_edit_id_stickers_pic);
			// The strip shows getToolDrawableId, while the overlay created on tap uses
			// getDrawableId.
			stricker.setImageResource(mStickersPics.get(i).getToolDrawableId());
			stricker.getLayoutParams().width = (int) (device.getWidth() - 64 * device.getDensity()) / 4;

			view.setBackgroundColor(getResources().getColor(R.color.photo_edit_stricker_bg_color));
			strickerView.add(view);
		}

		return strickerView;
	}

	private List<View> getWordItemViews() {
		List<View> wordView = new ArrayList<View>();
		// Entries with the last argument true make their text vertical, through isFlag in the
		// click handler and in mergerWordBitmap.
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 100, true));
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 200, 200, false));
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 300, 300, true));
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 300, false));
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 200, 400, false));
		mWordPics.add(new WatermarkText(R.drawable.about_app_icon, R.drawable.filter_amaro, 100, 300, true));
		// The bound of 6 matches the six entries added above, so adding an entry also requires
		// changing it.
		for (int i = 0; i < 6; i++) {
			View convertView = getLayoutInflater().inflate(R.layout.layout_photo_word, null);
			LayoutParams params = new LayoutParams((int) (device.getWidth() - 64 * device.getDensity()) / 4,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
			convertView.setLayoutParams(params);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_edit_id_word_pic);
			imageView.getLayoutParams().width = (int) (device.getWidth() - 64 * device.getDensity()) / 4;
			imageView.setImageResource(mWordPics.get(i).getToolDrawableId());
			wordView.add(convertView);
		}

		return wordView;
	}

	private List<View> getFilterItemViews() {
		List<View> mmFilterViews = new ArrayList<View>();
		// Index 0 is the plain GPUImageFilter, and its label is highlighted below as the starting
		// selection.
		mFilters.add(new FilterInfo("原图", R.drawable.filter_normal, new GPUImageFilter()));
		mFilters.add(new FilterInfo("冷调", R.drawable.filter_amaro, new IFAmaroFilter(this)));
		mFilters.add(new FilterInfo("晨光", R.drawable.filter_rise, new IFRiseFilter(this)));
		mFilters.add(new FilterInfo("夕阳", R.drawable.filter_hudson, new IFHudsonFilter(this)));
		mFilters.add(new FilterInfo("丝绸", R.drawable.filter_valencia, new IFValenciaFilter(this)));
		mFilters.add(new FilterInfo("淡蓝", R.drawable.filter_xpro2, new IFXprollFilter(this)));
		mFilters.add(new FilterInfo("白云", R.drawable.filter_sierra, new IFSierraFilter(this)));
		// Each filter instance is created once here and reused on every tap of its item.
		mFilters.add(new FilterInfo("黑白", R.drawable.filter_willow, new IFWaldenFilter(this)));
		mFilters.add(new FilterInfo("羊皮卷", R.drawable.filter_earlybird, new IFEarlybirdFilter(this)));
		mFilters.add(new FilterInfo("古铜", R.drawable.filter_sutro, new IFSutroFilter(this)));
		mFilters.add(new FilterInfo("经典lomo", R.drawable.filter_toaster, new IFToasterFilter(this)));
		mFilters.add(new FilterInfo("肃穆", R.drawable.filter_brannan, new IFBrannanFilter(this)));
		mFilters.add(new FilterInfo("胶片", R.drawable.filter_inkwell, new IFInkwellFilter(this)));
		mFilters.add(new FilterInfo("日系", R.drawable.filter_walden, new IFWaldenFilter(this)));
		mFilters.add(new FilterInfo("浪漫", R.drawable.filter_hefe, new IFHefeFilter(this)));
		mFilters.add(new FilterInfo("乡愁", R.drawable.filter_nashville, new IFNashvilleFilter(this)));
		mFilters.add(new FilterInfo("回忆", R.drawable.filter_1977, new IF1977Filter(this)));
		mFilters.add(new FilterInfo("恋人", R.drawable.filter_kelvin, new IFLordKelvinFilter(this)));

		for (int i = 0; i < mFilters.size(); i++) {
			View convertView = getLayoutInflater().inflate(R.layout.layout_photo_filter, null);
			LayoutParams params = new LayoutParams((int) (device.getWidth() - 64 * device.getDensity()) / 4,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (8 * device.getDensity()), 0, (int) (8 * device.getDensity()), 0);
			convertView.setLayoutParams(params);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_filter_id_filter_pic);
			imageView.getLayoutParams().width = (int) (device.getWidth() - 64 * device.getDensity()) / 4;
			imageView.setImageResource(mFilters.get(i).getFilterDrawableId());
			TextView textView = (TextView) convertView.findViewById(R.id.photo_filter_id_filter_name);
			textView.setText(mFilters.get(i).getFilterName());
			if (i == 0) {
				textView.setBackgroundColor(getResources().getColor(R.color.common_yellow));
			}
			mmFilterViews.add(convertView);
		}

		return mmFilterViews;
	}

	private void setOnEffectItemClickListener() {
		for (int i = 0; i < mStickersViews.size(); i++) {
			final int position = i;
			mStickersViews.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A sticker tap while a word field exists either locks non-blank text by
					// disabling the field, or refuses the tap with a toast while the text is
					// blank.
					flag = true;
					if (null != mEtText && StringUtil.isNotBlank(mEtText.getText().toString().trim())) {
						mEtText.setEnabled(false);
					} else if (null != mEtText && StringUtil.isBlank(mEtText.getText().toString().trim())) {
						AustriaUtil.toast(PhotoFilterActivity.this, "必须输入文字！！！");
						return;
					}

					// Removes the previous sticker overlay so only one is ever attached.
					if (null != mTouchImageView) {
						mRlImageContainer.removeView(mTouchImageView);
						mTouchImageView = null;
					}
					// Shows the selection mark on the tapped item and hides it on all the others.
					mStickersViews.get(position).findViewById(R.id.photo_edit_id_stickers_select_ic)
					        .setVisibility(View.VISIBLE);
					for (int i = 0; i < mStickersViews.size(); i++) {
						if (i != position) {
							mStickersViews.get(i).findViewById(R.id.photo_edit_id_stickers_select_ic)
							        .setVisibility(View.GONE);
						}
					}

					// The overlay canvas is width x width, the same size as the preview.
					mTouchImageView = new TouchImageView(PhotoFilterActivity.this, mStickersPics.get(position)
					        .getDrawableId(), device.getWidth(), device.getWidth());
					mTouchImageView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
					mTouchImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mRlImageContainer.addView(mTouchImageView);
				}
			});
		}

		for (int i = 0; i < mWordViews.size(); i++) {
			final int position = i;
			mWordViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					flag = false;
					// Any earlier word template is removed first, so at most one background view
					// and one text field exist.
					if (null != mWordImageView && null != mEtText && null != mWaterMark) {
						mRlImageContainer.removeView(mEtText);
						mRlImageContainer.removeView(mWordImageView);
						mEtText = null;
						mWordImageView = null;
						mWaterMark = null;
					}
					mWordViews.get(position).findViewById(R.id.photo_edit_id_word_select_ic).setVisibility(View.VISIBLE);
					for (int i = 0; i < mWordViews.size(); i++) {
						if (i != position) {
							mWordViews.get(i).findViewById(R.id.photo_edit_id_word_select_ic).setVisibility(View.GONE);
						}
					}

					mWaterMark = mWordPics.get(position);
					mWordImageView = new ImageView(PhotoFilterActivity.this);
					mWordImageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					        device.getWidth(), device.getWidth()));
					// The template image is decoded and scaled to the square preview size so its
					// pixel coordinates match the layout coordinates used for the EditText.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mWaterMark.getDrawableId());
					mWordBgBitmap = Bitmap.createScaledBitmap(bitmap, device.getWidth(), device.getWidth(), true);
					mWordImageView.setImageBitmap(mWordBgBitmap);

					mEtText = new EditText(PhotoFilterActivity.this);
					mEtText.setBackgroundColor(getResources().getColor(R.color.common_transparent));
					mEtText.setTextSize(14);
					mEtText.setHint("点击此处编辑文字");
					android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
					        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// The margins place the field at (textX, textY), the same point
					// mergerWordBitmap draws from, so the saved text lands where it was typed.
					params.setMargins(mWaterMark.getTextX(), mWaterMark.getTextY(), 0, 0);
					mEtText.setLayoutParams(params);
					// Vertical templates rotate the field 90 degrees about its top-left corner, so
					// it stays anchored at the margin point.
					if (mWaterMark.isFlag()) {
						mEtText.setPivotX(0);
						mEtText.setPivotY(0);
						mEtText.setRotation(90);
					}
					// Added after any sticker, and the text field after the background, so the
					// text field is the topmost child.
					mRlImageContainer.addView(mWordImageView);
					mRlImageContainer.addView(mEtText);
				}
			});
		}

		for (int i = 0; i < mFilterViews.size(); i++) {
			final int position = i;
			mFilterViews.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tapped label turns yellow and every other label turns white.
					mFilterViews.get(position).findViewById(R.id.photo_filter_id_filter_name)
					        .setBackgroundColor(getResources().getColor(R.color.common_yellow));
					for (int i = 0; i < mFilterViews.size(); i++) {
						if (i != position) {
							mFilterViews.get(i).findViewById(R.id.photo_filter_id_filter_name)
							        .setBackgroundColor(getResources().getColor(R.color.common_white));
						}
					}

					// Re-rendering with the new filter updates the preview; mImageFilter is kept
					// for the save step.
					mImageFilter = mFilters.get(position).getFilter();
					if (null != mImageFilter) {
						mGpuiPhoto.setFilter(mImageFilter);
						mGpuiPhoto.requestRender();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The input file is deleted whenever the screen is destroyed with a source URI, whether or
		// not a save happened.
		if (StringUtil.isNotBlank(mInitImgUri)) {
			Uri mTmpUri = null;
			mTmpUri = Uri.parse(mInitImgUri);
			if (null != mTmpUri) {
				boolean isDelete = FileUtil.deleteFile(mTmpUri.getPath());
				LogUtil.d("------> PhotoFilter.delete.src.file.result [" + mTmpUri.getPath() + "] " + isDelete);
			}
		}
		// Closes a waiting dialog that may still be showing if the screen is destroyed before the
		// save callback runs.
		if (null != mDialog) {
			mDialog.cancel();
		}
	}

	/**
	 * Scales the source according to how it compares with the square target, then centres it on a
	 * white canvas of that size.
	 */
	private Bitmap CreateNewBitmap(Bitmap srcBitmap, float destWidth, float destHeight) {
		Bitmap dealedBitmap = null;
		// Wider but shorter than the target: scale by width, so 2000x800 into 1080 becomes
		// 1080x432.
		if ((float) srcBitmap.getWidth() > destWidth && (float) srcBitmap.getHeight() < destHeight) {
			dealedBitmap = BitmapUtils.scaleBitmap(srcBitmap, (float) destWidth / (float) srcBitmap.getWidth(),
			        (float) destWidth / (float) srcBitmap.getWidth());
		} else if ((float) srcBitmap.getWidth() < destWidth && (float) srcBitmap.getHeight() > destHeight) {
			dealedBitmap = BitmapUtils.scaleBitmap(srcBitmap, (float) destHeight / (float) srcBitmap.getHeight(),
			        (float) destHeight / (float) srcBitmap.getHeight());
		} else if ((float) srcBitmap.getWidth() >= destWidth && (float) srcBitmap.getHeight() >= destHeight) {
			float scaleWidth = (float) destWidth / (float) srcBitmap.getWidth();
			float scaleHeight = (float) destHeight / (float) srcBitmap.getHeight();
			if (scaleWidth < scaleHeight) {
				dealedBitmap = BitmapUtils.scaleBitmap(srcBitmap, scaleWidth, scaleWidth);
			} else {
				dealedBitmap = BitmapUtils.scaleBitmap(srcBitmap, scaleHeight, scaleHeight);
			}
		} else {
			// Smaller on both sides: a near-square image (sides differing by at most 2) is scaled
			// up to the full width, and any other shape keeps its size, so 600x400 stays 600x400.
			if (Math.abs(srcBitmap.getWidth() - srcBitmap.getHeight()) <= 2
			        && (float) srcBitmap.getWidth() < destWidth) {
				dealedBitmap = BitmapUtils.scaleBitmap(srcBitmap, (float) destWidth / (float) srcBitmap.getWidth(),
				        (float) destWidth / (float) srcBitmap.getWidth());
			} else {
				dealedBitmap = srcBitmap;
			}
		}
		// The white fill becomes the border around an image that does not cover the square.
		Bitmap bitmap = Bitmap.createBitmap((int) destWidth, (int) destHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawColor(Color.WHITE);
		// Centring offsets: 1080x810 in 1080 gives left 0 and top 135, and 600x400 gives left 240
		// and top 340.
		float left = ((float) destWidth - (float) dealedBitmap.getWidth()) / 2f;
		float top = ((float) destHeight - (float) dealedBitmap.getHeight()) / 2f;
		// Negative offsets are clamped so a result larger than the target is pinned to the
		// top-left corner.
		if (left < 0) {
			left = 0f;
		}
		if (top < 0) {
			top = 0f;
		}
		canvas.drawBitmap(dealedBitmap, left, top, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return bitmap;
	}

}
