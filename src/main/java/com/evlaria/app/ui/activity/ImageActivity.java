/*
 * Shows one image, given as the "imgurl" extra, full screen with zoom, using the first source that
 * exists: the copy saved under the "evlaria" folder, the big-image URL read as a local path, the
 * loader's disk-cached thumbnail, and last the big image from disk cache or network. The thumbnail
 * route shows the small image first and then calls initDetailImages, so the big image replaces it
 * when ready. The view's Boolean tag is shared state that tells mImageListener whether a waiting
 * dialog is needed. save() downloads into the same path initDatas checks first, so a saved image
 * is reused on the next open.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;

/**
 * Full-screen viewer for one image URL. It shows the best local copy first and can save a
 * query-free download into the "evlaria" folder.
 */
public class ImageActivity extends BaseFullActvity implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    /**
     * Download progress label used by save(); shown while a download runs and hidden by onFinish
     * when it ends.
     */
    TextView mTVImageDownloadProgress;
    /**
     * Zoomable view whose tag holds a Boolean: true while a local image is already on screen, so a
     * load that starts then shows no waiting dialog.
     */
    ImageViewTouch mDragImageView; 
    
    public DisplayImageOptions mImageOptions; 
    /**
     * Image URL or path from the intent; every lookup, the big-image URL, the download URL and the
     * save path are derived from it.
     */
    private String mImagePath; 
    
    /**
     * Bitmap currently shown; each listener recycles the previous one before storing a new one,
     * and onDestroy recycles the last.
     */
    Bitmap mImageBitmap; 
    private Bitmap mImageThumbBitmap; 
    
    /**
     * Running save download, or null; save() cancels it before starting another, onDestroy cancels
     * it, and onFinish clears it.
     */
    AgnettyFuture mImageDownloadFuture; 
    
    /**
     * Screen width in pixels, read once in init and put into big-image URLs by buildBigImageUrl.
     */
    private int mWindowWidth; 
    
    @Override
    protected void init() {
        super.init();
        
        if(getIntent() != null) {
            mImagePath = getIntent().getStringExtra("imgurl");
        }

        if(StringUtil.isBlank(mImagePath)) finish();
        
        mWindowWidth = DeviceUtil.getDevice(this).getWidth();

        // resetViewBeforeLoading(false) keeps the current bitmap in the view while a new load
        // runs, so a thumbnail stays visible until the big image arrives; callbacks go through a
        // Handler bound to the thread that runs init.
        mImageOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(false)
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
    protected void initDatas() {
        // Sources are tried in order: the saved copy, then the big-image URL as a file path, then
        // the thumbnail chain.
        String imgSavePath = saveBigImagePath(mImagePath);
        if(FileUtil.isFileExist(imgSavePath)) {
            // True marks a local file as shown, so mImageListener skips the waiting dialog.
            mDragImageView.setTag(true);
            EvlaRiaApplication.mImageLoader.displayImage("file://" + imgSavePath, 
                    mDragImageView, mImageOptions, mImageListener);
        } else {
            String imgBigPath = buildBigImageUrl(mImagePath);
            // Only matches when mImagePath already names a local file, since a remote URL is no
            // file path.
            if(FileUtil.isFileExist(imgBigPath)) { 
                mDragImageView.setTag(true);
                EvlaRiaApplication.mImageLoader.displayImage("file://" + imgBigPath, 
                        mDragImageView, mImageOptions, mImageListener);
            } else {
                initThumbs(); 
            }
        }
        
    }

    @Override
    protected void initViews() {
        mDragImageView = (ImageViewTouch) findViewById(R.id.image_iv); 
        mDragImageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        mTVImageDownloadProgress = ((TextView)findViewById(R.id.image_progress_tv));
        
        initListeners();
        // initDatas runs after the views are found because every branch uses mDragImageView.
        initDatas();
    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.image_root).setOnClickListener(this);
        this.findViewById(R.id.image_save_iv).setOnClickListener(this);
        mDragImageView.setSingleTapListener(this);
    }

    /***
     * 缩略图
     */
    private void initThumbs() {
        // The thumbnail is looked up in the disk cache under the unmodified mImagePath, while
        // initDetailImages uses the big-image URL as its key.
        File imgThumbFile = EvlaRiaApplication.mImageLoader.getDiskCache().get(mImagePath); 
        if(FileUtil.isFileExist(imgThumbFile.getAbsolutePath())) {
            mDragImageView.setTag(true);
            EvlaRiaApplication.mImageLoader.displayImage("file://" + imgThumbFile.getAbsolutePath(), 
                    mDragImageView, mImageOptions, mImageThumbListener);
        } else {
            // False so the big-image load that follows shows the waiting dialog.
            mDragImageView.setTag(false);
            
            //缩略图不存在 请求大图
            initDetailImages(); 
        }
    }
    
    /***
     * 大图
     */
    final void initDetailImages() {
        String imgBigPath = buildBigImageUrl(mImagePath);
        File imgDetailFile = EvlaRiaApplication.mImageLoader.getDiskCache().get(imgBigPath); 
        // A big image already in the disk cache is shown from its file; otherwise the loader
        // fetches the URL, and cacheOnDisk(true) keeps it for the next open.
        if(FileUtil.isFileExist(imgDetailFile.getAbsolutePath())) {
            EvlaRiaApplication.mImageLoader.displayImage("file://" + imgDetailFile.getAbsolutePath(), 
                    mDragImageView, mImageOptions, mImageListener);
        } else {
            EvlaRiaApplication.mImageLoader.displayImage(imgBigPath, 
                    mDragImageView, mImageOptions, mImageListener);
        }
    }
    
    private String buildBigImageUrl(String url) {
        if(EvlaRiaUtil.isQiniuUrl(url)) {
            if(url.lastIndexOf("?") != -1) { 
                url = url.replace("$w$@", String.valueOf(mWindowWidth)).replace("@w", "w");
            }
        }
        return url;
    }
    
    private String buildDownloadImgUrl(String url) {
        int qMarkIdnex = url.lastIndexOf("?");
        if(qMarkIdnex != -1) {
            url = url.substring(0, qMarkIdnex);
        }
        return url;
    }
    
    /**
     * Thumbnail listener: shows the thumbnail, then starts the big-image load while the tag is
     * still true, so no dialog covers the thumbnail.
     */
    private XQImageLoadingListener mImageThumbListener = new XQImageLoadingListener(this) {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage); 

            if(mDragImageView != null) {

                if(loadedImage != null) {
                    if(mImageBitmap != null) {

                        if(!mImageBitmap.isRecycled()) {
                            mImageBitmap.recycle();
                        }
                        mImageBitmap = null;
                    }

                    mImageBitmap = loadedImage;

                    //缩略图加载完毕 后面接着加载大图
                    mDragImageView.setImageBitmap(mImageBitmap);
                    initDetailImages();
                }
            }
        }

        // If the thumbnail fails, the tag is set to false so the big-image load that follows shows
        // the waiting dialog.
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason); 
            EvlaRiaUtil.toast(ImageActivity.this, R.string.common_loading_image_failur_tip);
            if(mDragImageView != null) {
                mDragImageView.setTag(false);
                initDetailImages();
            }
        };

    };
    
    /**
     * Big-image listener: it opens a waiting dialog on start only when the tag is false, and
     * complete, failed and cancelled all close it through onCancalLoadingDialog.
     */
    private XQImageLoadingListener mImageListener = new XQImageLoadingListener(this) {

        // Created lazily and nulled after each cancel, so each load that needs one gets a new
        // dialog.
        private WaitingDialog mWaitDialog;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view); 
            // Every route into a load sets the tag first; false means nothing local is on screen
            // yet.
            if(!(Boolean)mDragImageView.getTag()) {
                if(mWaitDialog == null) {
                    mWaitDialog = new WaitingDialog(ImageActivity.this, 
                            getString(R.string.common_loading_image_tip));
                }
                mWaitDialog.show();
            }
        };

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view); 
            onCancalLoadingDialog();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage); 
            onCancalLoadingDialog();

            if(mDragImageView != null) {

                if(loadedImage != null) {

                    if(mImageBitmap != null) {

                        if(!mImageBitmap.isRecycled()) {
                            mImageBitmap.recycle();
                        }
                        mImageBitmap = null;
                    }

                    mImageBitmap = loadedImage;

                    mDragImageView.setImageBitmap(mImageBitmap);
                }
            }

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason); 
            onCancalLoadingDialog();
            EvlaRiaUtil.toast(ImageActivity.this, R.string.common_loading_original_image_failur_tip);
        }

        // Resets the tag to false so that a later load through this listener shows the dialog
        // again.
        private void onCancalLoadingDialog() {
            if(mDragImageView != null) {
                mDragImageView.setTag(false);
            }

            if(mWaitDialog != null) {
                mWaitDialog.cancel();
                mWaitDialog = null;
            }

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        
        // Cancelling the download first keeps its callbacks from touching the progress label after
        // the activity is gone.
        if(mImageDownloadFuture != null) {
            mImageDownloadFuture.cancel();
            mImageDownloadFuture = null;
        }
        
        if(mImageBitmap != null) {
            if(!mImageBitmap.isRecycled()) {
                mImageBitmap.recycle();
            }
            mImageBitmap = null;
        }

        if(mImageThumbBitmap != null) {
            if(!mImageThumbBitmap.isRecycled()) {
                mImageThumbBitmap.recycle();
            }
            mImageThumbBitmap = null;
        }

        // Nulling the view makes the listeners' null checks ignore loads that finish after
        // destruction.
        mDragImageView = null;
        System.gc();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed(); 
        finish();
    }
    
    @Override
    public void onClick(View v) {
        // A tap on the root or on the image closes the viewer; the save button starts a download;
        // other ids go to the base class.
        switch (v.getId()) {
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
    
    private String saveBigImagePath(String imgBigUrl) {
        int qRightIndex = imgBigUrl.lastIndexOf("?");
        if(qRightIndex != -1) {
            imgBigUrl = imgBigUrl.substring(0, qRightIndex);
        }
        imgBigUrl = MD5Util.getStringMD5(imgBigUrl) + ".jpg";
        
        String imageSaveFolder = StorageUtil.getRootDir(this) + File.separator + 
                "evlaria";
        if(!FileUtil.isFolderExist(imageSaveFolder)) FileUtil.makeDirs(imageSaveFolder);
        return imageSaveFolder + File.separator + imgBigUrl;
    }
    
    private void save() {
        if(mImageDownloadFuture != null) {
            mImageDownloadFuture.cancel();
            mImageDownloadFuture = null;
        }
        // The download uses the query-free URL, matching the key saveBigImagePath hashes.
        String imgBigUrl = buildDownloadImgUrl(mImagePath);
        final String imgSavePath = saveBigImagePath(mImagePath);
        
        // An existing file is not downloaded again; the user only gets the saved-location toast.
        if(FileUtil.isFileExist(imgSavePath)) {
            EvlaRiaUtil.toast(this, getString(R.string.image_save_tip, "evlaria"));
        } else {
            mImageDownloadFuture = EvlaRiaApplication.mEvlaRiaFuture.imageDownload(
                    imgBigUrl, imgSavePath, new EvlaRiaFutureListener(this) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result); 
                            mTVImageDownloadProgress.setVisibility(View.VISIBLE);
                            mTVImageDownloadProgress.setText(getString(R.string.common_download_progress, 0));
                        }
                        
                        @Override
                        public void onProgress(AgnettyResult result) {
                            super.onProgress(result); 
                            int progress = result.getProgress();
                            // Negative progress values leave the label text unchanged.
                            if(progress >= 0) {
                                mTVImageDownloadProgress.setText(getString(
                                        R.string.common_download_progress, progress));
                            }
                        }
                        
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result); 
                            onFinish();
                            EvlaRiaUtil.toast(ImageActivity.this, 
                                    getString(R.string.image_save_tip, "evlaria"));
                            // Hands the new file to the media scanner so that gallery apps can
                            // list it.
                            MediaScannerConnection.scanFile(getApplicationContext(), 
                                    new String[]{imgSavePath}, null, null);
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result); 
                            EvlaRiaUtil.toast(ImageActivity.this, R.string.common_download_failure);
                            onFinish();
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result); 
                            EvlaRiaUtil.toast(ImageActivity.this, R.string.common_download_failure);
                            onFinish();
                        }
                        
                        // Shared end step for success and failure: it hides the label and clears
                        // the future so the next save has nothing to cancel.
                        private void onFinish() {
                            mTVImageDownloadProgress.setVisibility(View.INVISIBLE);
                            
                            if(mImageDownloadFuture != null) {
                                mImageDownloadFuture = null;
                            }
                            
                        }
            });
        }
    }

    @Override
    public void onSingleTapConfirmed() {
        finish();
    }
}
