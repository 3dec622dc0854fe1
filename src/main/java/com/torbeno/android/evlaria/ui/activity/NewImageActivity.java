/*
 * Full-screen pager for browsing a list of image URLs. init reads the URL list from the "imgurl"
 * extra and the start index from the "position" extra. initViews wires the pager, adapter and
 * circle indicator, then jumps to the start page without animation. saveCurrentImage downloads the
 * current image, minus its query string, to an MD5-named file and adds that file to the media
 * store. imageBlur decodes the same local file into a blurred background, and back navigation
 * returns the current index to the caller.
 */
package com.torbeno.android.evlaria.ui.activity;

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
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.ImageAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.FastBlur;
import com.viewpagerindicator.CirclePageIndicator;
import com.evlaria.app.R;

import java.io.File;
import java.util.List;

/**
 * 新图片浏览页面
 * <p>文件名称:NewImageActivity.java</p>
 * <p>内容摘要：
 *	<ul>
 *	<li>图片详情浏览(背景模糊处理)</li>
 *	</ul>
 *</p>
 */
public class NewImageActivity extends BaseFullActvity {
    private ImageAdapter       mImageAdapter;        //图片数据适配器
    private JazzyViewPager     mImageViewPager;      //带动画的图片ViewPager
    private CirclePageIndicator mImageIndicator;     //图片页面指示器
    
    private ImageView          mBackground;          //背景
    
    private List<String>       mImageList;           //图片地址集合
    /**
     * Defaults to 0 when the intent has no "position" extra.
     */
    private int                mStartPosition;       //起始页位置
    
    @Override
    protected void init() {
        super.init();
        
        Intent i = getIntent();
        if (i != null) {
            // Stays null when there is no intent or no "imgurl" extra, and the adapter receives it
            // as it is.
            mImageList = i.getStringArrayListExtra("imgurl");
            mStartPosition = i.getIntExtra("position", 0);

            if (ListUtil.isEmpty(mImageList)) {
            }
        }
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_image);
    }

    @Override
    protected void initViews() {
        mBackground = (ImageView) findViewById(R.id.image_background);
        mBackground.setDrawingCacheEnabled(true);
        
        mImageViewPager = (JazzyViewPager) findViewById(R.id.image_viewpager);
        // Keeps up to 6 pages on each side of the current one alive, and separates pages by a
        // 30-pixel margin.
        mImageViewPager.setOffscreenPageLimit(6);
        mImageViewPager.setPageMargin(30);
        mImageAdapter = new ImageAdapter(this, mImageViewPager, mImageList);
        mImageViewPager.setAdapter(mImageAdapter);
        
        mImageIndicator = (CirclePageIndicator)findViewById(R.id.image_indicator);
        mImageIndicator.setViewPager(mImageViewPager);

        // initViews calls both of these itself, so setCurrentItem in initDatas runs after the
        // adapter is attached.
        initListeners();
        initDatas();
    }
    
    @Override
    protected void initListeners() {
        super.initListeners();
    }
    
    @Override
    protected void initDatas() {
        super.initDatas();
        
        // Passing false jumps straight to the start page instead of scrolling there.
        mImageViewPager.setCurrentItem(mStartPosition, false);
    }
    
    /**
     * Works only on the local file that saveCurrentImage writes for the current URL, and returns
     * silently if that file is missing or cannot be decoded. The image is copied onto a same-size
     * ARGB_8888 bitmap, blurred with radius 4 and set as the background.
     */
    public void imageBlur() {
    	final int radius = 4;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = false;
    	Bitmap image = BitmapFactory.decodeFile(saveBigImagePath(mImageList.get(mImageViewPager.getCurrentItem())), options);
    	if (image == null) {
    		return;
    	}
    	// Because inJustDecodeBounds is false, outWidth and outHeight hold the size of the bitmap
    	// that was actually decoded.
    	Bitmap overlay = Bitmap.createBitmap(options.outWidth, options.outHeight,Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(overlay);
    	Paint paint = new Paint();
    	paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    	canvas.scale(1, 1);
    	canvas.drawBitmap(image, 0, 0, paint);
    	overlay = FastBlur.doBlur(overlay, radius, true);
    	mBackground.setImageBitmap(overlay);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        
    }
    
    /**
     * Downloads the current page's image to the "evlaria" folder, named as in saveBigImagePath.
     * The toast appears before the download starts, not when it finishes.
     */
    public void saveCurrentImage() {
        String imagePath =  mImageList.get(mImageViewPager.getCurrentItem());
        final String downImageUrl = buildDownloadImgUrl(imagePath);
        final String imgPath = saveBigImagePath(imagePath);
        
        Log.d("heatmap", ":"+imgPath+":"+downImageUrl);
        AustriaUtil.toast(this, getString(R.string.image_save_tip,"evlaria"));
        
        AustriaApplication.mAustriaFuture.imageDownload(downImageUrl, imgPath, new AustriaFutureListener(this){
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                Log.d("heatmap", ":no net");
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                Log.d("heatmap", ":"+imgPath+":ok");
                // Registers the finished file with the media store so that other apps can see it.
                MediaScannerConnection.scanFile(NewImageActivity.this.getApplicationContext(), new String[] {imgPath}, null,null);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                Log.d("heatmap", ":"+imgPath+":e");
            }
            
        });
    }
    
    /**
     * Drops everything from the last '?' onward, so "img/p.png?x=1&y=2" becomes "img/p.png". A URL
     * with no '?' is returned unchanged.
     */
    private String buildDownloadImgUrl(String imgUrl) {
        String downImageUrl = imgUrl;
        
        int pos = downImageUrl.lastIndexOf("?");
        if (pos != -1) {
            downImageUrl = downImageUrl.substring(0, pos);
        }
        
        return downImageUrl;
    }
    
    /**
     * Builds the local file path from the MD5 of the query-stripped URL plus ".jpg", so
     * "a.jpg?w=200" and "a.jpg?w=400" share one file. Creates the "evlaria" folder if it is
     * missing, even when only the path is needed.
     */
    private String saveBigImagePath(String imgUrl){
        String downImageUrl = imgUrl;
        
        int pos = downImageUrl.lastIndexOf("?");
        if (pos != -1) {
            downImageUrl = downImageUrl.substring(0, pos);
        }
        
        String name = MD5Util.getStringMD5(downImageUrl) + ".jpg";      
        // The "evlaria" folder is placed under the root directory that StorageUtil reports for
        // this context.
        String root = StorageUtil.getRootDir(this);
        
        String xqDir = root + File.separator + "evlaria";
        if (!FileUtil.isFolderExist(xqDir)) {
            FileUtil.makeDirs(xqDir);
        }
        
        String imgPath = xqDir + File.separator + name;
        
        return imgPath;
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the default back handling runs.
        onFinish();
        
        super.onBackPressed();
    }

    /**
     * The current index is used both as the result code and as the "result" extra. This means
     * index 0 arrives with the same value as RESULT_CANCELED.
     */
    public void onFinish() {
        Intent i = new Intent();
        int pos = mImageViewPager.getCurrentItem();
        i.putExtra("result", pos);

        setResult(pos, i);
        finish();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
}
