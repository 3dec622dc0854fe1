/*
 * Shows one image full screen with pinch zoom and saves it to a local "evlaria" folder. The
 * "imgurl" extra is read in init, and initDatas then tries local and cached copies before the
 * network. Three lookups are tried in order: a saved copy, then a width-rewritten path, then the
 * loader's disk cache of the original URL, which serves as a thumbnail. The two loader listeners
 * share mImageBitmap, and the view tag tells them whether a waiting dialog is needed. save() runs
 * a single download future at a time, which onDestroy cancels along with recycling the bitmap.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

/**
 * 功能描述：查看大图
 */
public class ImageActivity extends BaseFullActvity implements ImageViewTouch.OnImageViewTouchSingleTapListener{
    
    /**
     * 需要显示的图片路径
     */
    private String mImagePath;
    
    /**
     * 下载图片 Future
     */
    private AgnettyFuture mImageDownloadFuture;

    /**
     * 保存图片需要提示的View 
     */
    private TextView mTVImageDownloadProgress;
    
    
    /**
     * 支持缩放的图片View
     */
    private ImageViewTouch mDragImageView;
    
    //当前屏幕宽度
    private int mWindowWidth;
    
    /**
     * Image Options
     */
    public DisplayImageOptions mImageOptions;
    
    /**
     * 显示的大图 bitmap
     */
    private Bitmap mImageBitmap;
    
    private Bitmap mImageThumbBitmap;
    
    @Override
    protected void init() {
        // Reads the path from the "imgurl" extra; if it is blank the activity is asked to finish.
        super.init();
        if(getIntent()!=null){
            mImagePath = getIntent().getStringExtra("imgurl");
        }
        if(StringUtil.isBlank(mImagePath)){
            finish();
        }
        
        // The screen width is stored for buildBigImageUrl, which puts it into size placeholders in
        // the URL.
        DeviceUtil.Device device = DeviceUtil.getDevice(this);
        mWindowWidth = device.getWidth();
        
        // Caches in memory and on disk and downsamples by an integer factor to limit decoded size.
        // A Handler created here, on the thread that runs init, carries the display callbacks.
        mImageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)  //Sets whether ImageView must be reset before image loading
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .handler(new Handler())
            .build();
        
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_image);
    }

    @Override
    protected void initViews() {
        // FIT_TO_SCREEN scales the bitmap to fit the view before any user zoom is applied.
        mDragImageView = (ImageViewTouch) findViewById(R.id.image_iv);
        mDragImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mTVImageDownloadProgress = (TextView) findViewById(R.id.image_progress_tv);
        // Listeners are set before initDatas so a load that finishes at once still sees the views
        // wired up.
        initListeners();
        initDatas();
    }
    
    @Override
    protected void initListeners() {
        // A click on the root layout closes the screen, and the save icon starts save().
        findViewById(R.id.image_root).setOnClickListener(this);
        findViewById(R.id.image_save_iv).setOnClickListener(this);
        
        // A confirmed single tap on the zoomable image also closes the screen, through
        // onSingleTapConfirmed.
        mDragImageView.setSingleTapListener(this);
    }

    /**
     * Lookup order: saved copy in the evlaria folder, then the width-rewritten path, then the
     * loader's disk cache. The view tag must be a Boolean before any load through mImageListener,
     * because onLoadingStarted unboxes it. True means no waiting dialog.
     */
    @Override
    protected void initDatas() {
        // The saved file's name depends only on the URL without its query, so an image saved
        // earlier at any size is found here first.
        String bigImg = saveBigImagePath(mImagePath);
        if(FileUtil.isFileExist(bigImg)){
            //本地有正常大小的图片先显示
            mDragImageView.setTag(Boolean.valueOf(true));
            AustriaApplication.mImageLoader.displayImage("file://" + bigImg, 
                    mDragImageView, this.mImageOptions, mImageListener);
        }else{
            // The rewritten URL is tested as if it were a local file path.
            String bigImgUrl = buildBigImageUrl(mImagePath);
            if(FileUtil.isFileExist(bigImgUrl)){
                //七牛处理后再查找有无此图片
                mDragImageView.setTag(Boolean.valueOf(true));
                AustriaApplication.mImageLoader.displayImage("file://" + bigImgUrl, 
                        mDragImageView, this.mImageOptions, mImageListener);
            }else{
                //缓存无此大图
                initThumbs();
            }
        }
    }
    
    private  void initThumbs(){
        // The disk cache is keyed by the original URL. A cached file is shown as a thumbnail, and
        // mImageThumbListener then goes on to the full-size load.
        File f = AustriaApplication.mImageLoader.getDiskCache().get(mImagePath);
        if(FileUtil.isFileExist(f.getAbsolutePath())){
            //缓存中有原图
            mDragImageView.setTag(Boolean.valueOf(true));
            AustriaApplication.mImageLoader
                    .displayImage("file://" + f.getAbsolutePath(),
                            mDragImageView, this.mImageOptions,
                            mImageThumbListener);
        }else{
            //缓存中无原图
            mDragImageView.setTag(Boolean.valueOf(false));
           // With no thumbnail the tag stays false, so mImageListener shows the waiting dialog
           // while the full image loads.
           initDetailImages();
        }
    }
    
    private void initDetailImages(){
    	// Tries the disk-cache entry for the width-rewritten URL first and falls back to loading
    	// that URL itself. When called after a thumbnail, the tag is still true, so no dialog
    	// appears over the thumbnail.
    	String bigImgUrl = mImagePath;
    	
    	bigImgUrl = buildBigImageUrl(bigImgUrl);
    	File f = AustriaApplication.mImageLoader.getDiskCache().get(bigImgUrl);
    	if (FileUtil.isFileExist(f.getAbsolutePath())) {
    		AustriaApplication.mImageLoader
    		.displayImage("file://" + f.getAbsolutePath(),
    				mDragImageView, this.mImageOptions,
    				mImageListener);
    	}else {
			AustriaApplication.mImageLoader
			.displayImage(bigImgUrl, mDragImageView, this.mImageOptions, mImageListener);
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both the root layout and the image id close the activity; other ids go to the base class
        // handler.
        case R.id.image_root:
        case R.id.image_iv:
            finish();
            break;
        
        case R.id.image_save_iv:
            save();
            break;
            
        default:
            super.onClick(v);
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    @Override
    protected void onDestroy() {
        // Cancels any pending download and recycles the bitmaps this activity keeps, then drops
        // the view reference so the listeners' null checks skip later callbacks.
        super.onDestroy();
        //取消下载图片
        if(mImageDownloadFuture!=null){
            mImageDownloadFuture.cancel();
            mImageDownloadFuture = null;
        }
        
        //回收图片
        if(mImageBitmap!=null){
            if(mImageBitmap.isRecycled()==false){
                mImageBitmap.recycle();
            }
            mImageBitmap = null;
        }
        if(mImageThumbBitmap != null){
        	if(mImageThumbBitmap.isRecycled() == false){
        		mImageThumbBitmap.recycle();
        	}
        	mImageThumbBitmap = null;
        }
        mDragImageView = null;
        System.gc();
    }
    
    private void save(){
        // A save that is still running is cancelled first, so at most one download future is held
        // at a time.
        if(mImageDownloadFuture!=null){
            mImageDownloadFuture.cancel();
            mImageDownloadFuture = null;
        }
        // The download source is the URL with its query removed. The target path is the same one
        // initDatas checks first, so a saved image is used on the next open.
        String downImageUrl = buildDownloadImgUrl(mImagePath);
        final String imgPath = saveBigImagePath(mImagePath);
        
        // If the file already exists, only the confirmation is shown and nothing is downloaded.
        // The "evlaria" argument names the same folder saveBigImagePath uses.
        if(FileUtil.isFileExist(imgPath)){
            AustriaUtil.toast(ImageActivity.this, getString(R.string.image_save_tip, "evlaria"));
        }else{
            mImageDownloadFuture = AustriaApplication.mAustriaFuture.imageDownload(downImageUrl, imgPath, new AustriaFutureListener(ImageActivity.this) {
                
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    // The progress label is shown at 0 when the download starts and is hidden
                    // again by onFinish.
                    mTVImageDownloadProgress.setVisibility(View.VISIBLE);
                    mTVImageDownloadProgress.setText(getString(R.string.common_download_progress, 0));
                }
                @Override
                public void onProgress(AgnettyResult result) {
                    super.onProgress(result);
                    int progress = result.getProgress();
                    // Negative progress values are ignored, so the label keeps its last value.
                    if(progress>=0){
                        mTVImageDownloadProgress.setText(getString(R.string.common_download_progress, progress));
                    }
                }
                
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    onFinish();
                    AustriaUtil.toast(ImageActivity.this, getString(R.string.image_save_tip, "evlaria"));
                    //刷新相册并且扫描 新添加的图片
                    MediaScannerConnection.scanFile(
                            getApplicationContext(), 
                            new String[] { imgPath }, 
                            null, 
                            null);
                }
                
                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    AustriaUtil.toast(ImageActivity.this, R.string.common_download_failure);
                    onFinish();
                    
                }
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    AustriaUtil.toast(ImageActivity.this, R.string.common_download_failure);
                    onFinish();
                }
                
                // Called after success, no network or an exception. It hides the label and drops
                // the future reference, so the next save or onDestroy has nothing to cancel.
                private void onFinish(){
                    mTVImageDownloadProgress.setVisibility(View.INVISIBLE);
                    if(mImageDownloadFuture!=null){
                        mImageDownloadFuture = null;
                    }
                }
            });
        }
    }
    
    
    /**
     * Listener for full-size loads. It swaps the shown bitmap, and a waiting dialog is shown only
     * when the view tag is false.
     */
    private XQImageLoadingListener mImageListener = new XQImageLoadingListener(this){

        private WaitingDialog mWaitDialog;
        
        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            onCancalLoadingDialog();
            // The previous bitmap is recycled before the new one is kept, so at most one full-size
            // bitmap is held in mImageBitmap.
            if(mDragImageView!=null && loadedImage!=null){
                if(mImageBitmap!=null){
                    if(mImageBitmap.isRecycled()==false){
                        mImageBitmap.recycle();
                    }
                    mImageBitmap = null;
                }
                mImageBitmap = loadedImage;
                mDragImageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            onCancalLoadingDialog();
            // The failure toast here uses the original-image message, unlike the thumbnail
            // listener.
            AustriaUtil.toast(ImageActivity.this, R.string.common_loading_original_image_failur_tip);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            onCancalLoadingDialog();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            // Unboxes the view tag, so every load through this listener needs a Boolean tag set
            // before it starts.
            boolean hasThumb = ((Boolean) mDragImageView.getTag()).booleanValue();
            if(hasThumb==false){
                if (mWaitDialog == null) {
                    mWaitDialog = new WaitingDialog(ImageActivity.this,getString(R.string.common_loading_image_tip));
                }
                mWaitDialog.show();
            }
        }
        
        // Resets the tag to false after each finished, failed or cancelled load, so a later load
        // through this listener shows the dialog again.
        private void onCancalLoadingDialog(){
            if(mDragImageView!=null){
                mDragImageView.setTag(Boolean.valueOf(false));
            }
            if(mWaitDialog!=null){
                mWaitDialog.cancel();
                mWaitDialog = null;
            }
        }
    };
    
    /**
     * Listener for the thumbnail. It shows the cached bitmap and then starts the full-size load,
     * and it leaves the tag true so that load shows no dialog.
     */
    private XQImageLoadingListener mImageThumbListener = new XQImageLoadingListener(this){

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if(mDragImageView!=null && loadedImage!=null){
                if(mImageBitmap!=null){
                    if(mImageBitmap.isRecycled()==false){
                        mImageBitmap.recycle();
                    }
                    mImageBitmap = null;
                }
                mImageBitmap = loadedImage;
                mDragImageView.setImageBitmap(mImageBitmap);
                // The full-size load starts only after the thumbnail is shown, so the larger image
                // replaces it on the same view.
                initDetailImages();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            AustriaUtil.toast(ImageActivity.this, R.string.common_loading_image_failur_tip);
        }
    };
    
    
    @Override
    public void onSingleTapConfirmed() {
       finish();
    }
    
    
    /**
     * 构建七牛图片处理完成后的URL
     * @param imgPath
     * @return
     */
    private String buildBigImageUrl(String imgPath) {
        // Rewrites only URLs that AustriaUtil.isQiniuUrl accepts and that contain a '?'. "$w$@"
        // becomes the screen width, and "@w" becomes "w". For example, with a width of 1080,
        // "…?…/$w$@" becomes "…?…/1080".
        if(AustriaUtil.isQiniuUrl(imgPath) && imgPath.lastIndexOf("?")!=-1){
            //七牛图片
            imgPath = imgPath.replace("$w$@", String.valueOf(mWindowWidth)).replace("@w", "w");
        }
        return imgPath;
    }
    
    /**
     * 构建七牛图片下载URL
     * @param imgUrl
     * @return
     */
    private String buildDownloadImgUrl(String imgUrl){
        String downImageUrl = imgUrl;
        // Everything from the last '?' onward is removed; a URL with no '?' is returned unchanged.
        int pos = downImageUrl.lastIndexOf("?");
        if(pos!=-1){
            //七牛图片
            downImageUrl = downImageUrl.substring(0, pos);
        }
        return downImageUrl;
    }

     /**
      * 保存大图图片路径
      * @return
      */
     private String saveBigImagePath(String imgUrl) {
         String downImageUrl = imgUrl;
         int pos = downImageUrl.lastIndexOf("?");
         if(pos!=-1){
             //七牛图片
             downImageUrl = downImageUrl.substring(0, pos);
         }
         // The name is the MD5 of the URL without its query, so every size variant of one image
         // maps to one file. For example, "a/b.jpg?w=720" and "a/b.jpg?w=1080" share
         // <root>/evlaria/<md5 of "a/b.jpg">.jpg. The extension is always .jpg.
         String name = MD5Util.getStringMD5(downImageUrl)+".jpg";
         // Creates the evlaria folder under the storage root if it does not exist, so a path from
         // here can be written to directly.
         String root = StorageUtil.getRootDir(ImageActivity.this);
         String xqDir = root + File.separator + "evlaria";
         if(!FileUtil.isFolderExist(xqDir)){
             FileUtil.makeDirs(xqDir);
         }
         String imgPath = xqDir + File.separator + name;
         return imgPath;
     }
     
}
