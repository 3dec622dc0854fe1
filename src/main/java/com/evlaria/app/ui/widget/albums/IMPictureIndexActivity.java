/*
 * Shows a picture-picker screen with a grid of up to four recently modified images, plus buttons
 * to take a photo, open an album picker, or cancel. A chosen image is returned to the caller as an
 * "imgurl" extra through setResult, and then the screen finishes. Before returning, a file over
 * 512 KB is compressed with BitmapUtils.compressImage, and a smaller one is copied to a new file
 * named from the current time. If that copy fails, the source path is returned instead. Camera
 * shots are written to a fixed temp file, which getImageURI resolves both when the camera starts
 * and when its result arrives. Crop results are routed through goPictureFilter before they are
 * returned.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.widget.albums.adapter.PictureIndexImagesAdapter;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：　选择照片的操作入口
 */
public class IMPictureIndexActivity extends BaseFullActvity {
    /*take picture 标记**/
    public static final int REQUEST_TAKE_PICTURE_CODE = 512;
    /*from album 标记**/
    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;
    /*图片滤镜 标记**/
    public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 514;
    /*图片裁剪 标记**/
    public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 515;
    
    /**
     * Every capture reuses this one name, so each new photo overwrites the previous temp file.
     * getImageURI must resolve to the same path when the camera launches and when its result is
     * read.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";
    
    /*操作item**/
    private TextView mTvTakePicture,mTvFromAlbum,mTvCancel;
    
    /*图片列表及适配器**/
    private PullToRefreshHeaderGridView mListView;
    /**
     * Created in initViews. initDatas calls update on it, so initViews has to run before any data
     * is loaded.
     */
    private PictureIndexImagesAdapter mAdapter;
    /*是否多选**/
    private boolean isMutiCheck = true;
    /*支持多选的最多图片数量**/
    private int maxImages = 9;

    /**
     * 获取照片的URI
     * @return
     */
    private Uri getImageURI() {
        // Building the File object does not touch the disk. The directory for the name is created
        // on the next line, so the camera has somewhere to write.
        File file = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
    
        StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
        return Uri.fromFile(file);
    }
    /**
     * 设备支持openglES2.0时启动图片滤镜，否则直接返回该图片
     * @param imgPath
     * @param flag
     */
    private void goPictureFilter(String imgPath,int flag) {
        // With GLES 2.0 support the image goes to the filter screen, and the filter's result
        // returns through REQUEST_PROCESS_IMAGE_FILTER_CODE. Without it, the path is returned to
        // the caller directly.
        if(supportsOpenGLES2(IMPictureIndexActivity.this)){
            if(!imgPath.startsWith("file://")){
                imgPath = "file://" + imgPath;
            }
            IntentManager.goPhotoFilterActivity(IMPictureIndexActivity.this, imgPath,flag);
        }else{
            Intent intent = new Intent();
            intent.putExtra("imgurl", imgPath);
            setResult(RESULT_OK,intent);
            finish();        
        }
    }
    
    /**
     * 判断设备是否能支持openglES2.0
     * 
     * @param context
     * @return true 支持 false 不支持
     */
    private boolean supportsOpenGLES2(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in the
        // lower 16 bits. So 0x00020000 means 2.0, and any later version compares greater.
        return (configurationInfo.reqGlEsVersion >= 0x00020000);
    }
    
    /**
     * 从最近的图片中获取最多4张存在的图片用于展示
     * 
     * @param activity
     * @return
     */
    public List<AlbumItem> getAlbums(Activity activity) {
        List<AlbumItem> albums = new ArrayList<AlbumItem>();
        Cursor cur = null;
        try {
            final String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
            
            // Sorting by date_modified descending puts the newest images first, so the first four
            // existing files are the most recent.
            cur = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, "date_modified desc");
            // A null cursor or an empty result skips the loop, and an empty list is returned.
            if (cur != null && cur.moveToFirst()) {
                int idColumn = cur.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

                do {

                    String data = cur.getString(dataColumn);

                    // Rows whose file no longer exists on disk are skipped and do not count toward
                    // the four.
                    if (FileUtil.isFileExist(data)) {

                        int id = cur.getInt(idColumn);

                        AlbumItem albumItem = new AlbumItem();

                        albumItem.setId(id);

                        albumItem.setmImagePath(data);

                        albums.add(albumItem);

                        // Stops after the fourth existing file. For example, if the file for the
                        // second row is missing, the list holds rows 1, 3, 4 and 5.
                        if (albums.size() >= 4) {
                            break;
                        }

                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // Any query or read error is only logged, and the items gathered so far are still
            // returned.
            LogUtil.e("------> getAlbums.exception="+e.getMessage());
        } finally {
            // Closing in finally releases the cursor on the early break and on an exception as
            // well as on a normal end.
            if (cur != null)
                cur.close();
        }
        LogUtil.d("--------> album.list.size:"+albums.size());
        return albums;
    }
    /*比例**/
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    
    @Override
    protected void init() {
        super.init();
        // Missing extras fall back to multi-select on, nine images, and a 1:1 ratio. isMutiCheck
        // and maxImages are passed on to the album picker in onClick. The ratio decides whether a
        // camera shot is processed.
        if(getIntent()!=null){
            isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK", true);
            maxImages = getIntent().getIntExtra("MAX_IMAGE", 9);
            mAspectRatioX = getIntent().getIntExtra("ASPECT_RATIO_X", 1);
            mAspectRatioY = getIntent().getIntExtra("ASPECT_RATIO_Y", 1);
        }
    }

    @Override
    protected void initDatas() {
        List<AlbumItem> albumItems = getAlbums(this);
            mAdapter.update(albumItems);


    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.components_picture_index);
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh is turned off, so the grid only shows the list loaded once in initDatas.
        mListView.setMode(Mode.DISABLED);
        mTvTakePicture.setOnClickListener(this);
        mTvFromAlbum.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AlbumItem albumItem = (AlbumItem) parent.getItemAtPosition(position);

                if (albumItem != null) {

                    String filepath = albumItem.getmImagePath();

                    // The file is checked again because it may have been removed since the grid
                    // was filled.
                    if (StringUtil.isNotBlank(filepath) && FileUtil.isFileExist(filepath)) {

                        //设置一个文件名，扩展名为JPEG
                        String filename = System.currentTimeMillis() + "." + CompressFormat.JPEG.toString();
                        // CompressFormat.JPEG.toString() gives the enum name, so the file is named
                        // "<millis>.JPEG". The camera and album branches use ".jpg" instead.
                        String finalPath = StorageUtil.createFilePath(IMPictureIndexActivity.this, filename);

                        // 获取图片的信息，然后进行处理，主要目的是为了让图片不要太大
                        int[] iif = BitmapUtils.getImageInfo(filepath);

                        // iif[2] is the size in bytes, and the limit is 524288. A 600 KB file is
                        // compressed, and compressImage supplies its own output path, so the
                        // finalPath prepared above is dropped. A 300 KB file is copied to
                        // finalPath.
                        if (iif[2] > 512 * 1024) {

                            finalPath = BitmapUtils.compressImage(
                                    IMPictureIndexActivity.this, filepath,
                                    CompressFormat.JPEG, 512 * 1024);

                        } else {

                            boolean isCopy = FileUtil.copyFile(filepath, finalPath);

                            // If the copy fails, the original gallery file is returned unchanged.
                            if (!isCopy) {
                                finalPath = filepath;
                            }
                        }

                        Intent intent = new Intent();

                        intent.putExtra("imgurl", finalPath);

                        setResult(RESULT_OK, intent);

                        finish();

                    }
                }

            }
        });
    }

    @Override
    protected void initViews() {
        mListView = (PullToRefreshHeaderGridView)this.findViewById(R.id.picture_index_images);
        mAdapter = new PictureIndexImagesAdapter(this);
        mListView.setAdapter(mAdapter);
        mTvTakePicture = (TextView)this.findViewById(R.id.picture_index_take_picture_tv);
        mTvFromAlbum = (TextView)this.findViewById(R.id.picture_index_from_album_tv);
        mTvCancel = (TextView)this.findViewById(R.id.picture_index_cancal_tv);
        
        // Both calls are made only after the views are bound, because they use mListView, mAdapter
        // and the three TextViews.
        initListeners();
        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 从拍摄中获取
            case REQUEST_TAKE_PICTURE_CODE: {
                
                if(resultCode==RESULT_OK){
                    // getImageURI rebuilds the same temp path the camera was given in onClick, so
                    // this is where the new photo was written.
                    String fromPath = getImageURI().getPath();
                    if(StringUtil.isNotBlank(fromPath)) {
                        String filename = System.currentTimeMillis()+".jpg";
                        String toPath = StorageUtil.createFilePath(IMPictureIndexActivity.this, filename);
                        /**
                         * 获得图片信息
                         * [0]=>宽度 [1]=>高度 [2]=>大小（B）
                         */
                        int[] infos = BitmapUtils.getImageInfo(fromPath);
                        
                        // A capture is processed here only for a square ratio, which is the 1:1
                        // default. With other ratios this case neither sets a result nor finishes.
                        if(mAspectRatioX==mAspectRatioY) {
                            // The rotation is read only for the log line below. Nothing in this
                            // method rotates the image.
                            int degree = BitmapUtils.getBitmapDegree(fromPath);
                        
                            LogUtil.d("------> picture.index.from.takepicture width="+infos[0]+",height="+infos[1]+",size="+infos[2]+",degree"+degree);
                          //如果大于512K，将该文件进行压缩处理
                            if (infos[2] > 512 * 1024) {
                                toPath = BitmapUtils
                                        .compressImage(
                                                IMPictureIndexActivity.this,
                                                fromPath,
                                                CompressFormat.JPEG, 512 * 1024);
                            } else {
                                boolean isCopy = FileUtil
                                        .copyFile(fromPath, toPath);
                                if (!isCopy) {
                                    toPath = fromPath;
                                }
                            }
                            
                            
                            // finish() does not stop this method, so the temp-file cleanup and the
                            // logging below still run after the result is set.
                            if (StringUtil.isNotBlank(toPath)) {
                                if(StringUtil.isNotBlank(toPath)){
                                    Intent intent = new Intent();
                                    intent.putExtra("imgurl",toPath);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                                
                                // 此处的代码目的为将之前的文件delete
                                if (!toPath.equals(fromPath)) {
                                    FileUtil.deleteFile(fromPath);
                                }
                                int[] infos2 = BitmapUtils.getImageInfo(toPath);
                                LogUtil.d("------> picture.index.from.takepicture width="+infos2[0]+",height="+infos2[1]+",size="+infos2[2]);
                            }
                        }
                        
                    }
                }else{
                    // The camera was cancelled or failed, so the picker closes without a result.
                    finish();
                }
                
            }
                break;
            // 从相册中获取
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE: {
                if(resultCode==RESULT_OK){
                    // Only the first path in the "datas" list is used, even when the album picker
                    // allowed several selections.
                    Iterator<String> iter = data.getStringArrayListExtra("datas").iterator();
                    
                    if (iter.hasNext()) {
                        String oldPath = iter.next();
                        LogUtil.d("------> 选择的图片 "+oldPath);
                        
                        /**
                         * 复制一张图片并压缩
                         */
                        File src = new File(oldPath);
                        if (src.exists()) {
                            //设置一个文件名，扩展名为jpg
                            String filename = System.currentTimeMillis() + ".jpg";
                            String newPath = StorageUtil.createFilePath(IMPictureIndexActivity.this, filename);
                            
                            // 获取图片的信息，然后进行处理，主要目的是为了让图片不要太大
                            int[] iif = BitmapUtils.getImageInfo(oldPath);
                            if (iif[2] > 512 * 1024) {
                                newPath = BitmapUtils.compressImage(IMPictureIndexActivity.this, oldPath,
                                        CompressFormat.JPEG, 512 * 1024);
                            } else {
                                boolean isCopy = FileUtil.copyFile(oldPath, newPath);
                                if(!isCopy){
                                    newPath = oldPath;
                                }
                            }
                                
                            if (StringUtil.isNotBlank(newPath)) {
                                if(StringUtil.isNotBlank(newPath)){
                                    Intent intent = new Intent();
                                    intent.putExtra("imgurl",newPath);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            }
                        }
                        
                        // This break leaves the whole switch, so the finish below runs only when
                        // the result was not OK or the list was empty.
                        break;
                    }
                }
                finish();
            }
                break;
            
            case REQUEST_PROCESS_IMAGE_FILTER_CODE:{
                // A filter result is passed on only when it carries a non-blank path. The screen
                // finishes either way, so without a result the caller gets the default cancel.
                if(resultCode==RESULT_OK&&data!=null){
                    String imgPath = data.getStringExtra("imgurl");
                    if(StringUtil.isNotBlank(imgPath)){
                        int[] infos2 = BitmapUtils.getImageInfo(imgPath);
                        LogUtil.d("------> picture.index.from.photofilter width="+infos2[0]+",height="+infos2[1]+",size="+infos2[2]+",path="+imgPath);
                        Intent intent = new Intent();
                        intent.putExtra("imgurl",imgPath);
                        setResult(RESULT_OK,intent);
                    }
                }
                finish();
            }
                break;
                
            case REQUEST_PROCESS_IMAGE_CROP_CODE:{
                if(resultCode==RESULT_OK&&data!=null){
                    // The cropped path is read from the "output" extra.
                    String path = data.getStringExtra("output");
                    if(StringUtil.isNotBlank(path)){
                        int[] infos2 = BitmapUtils.getImageInfo(path);
                        LogUtil.d("------> picture.index.from.crop width="+infos2[0]+",height="+infos2[1]+",size="+infos2[2]);
                        // The return keeps this screen open so it can receive the filter result.
                        // Without a usable path, it falls through to finish.
                        goPictureFilter(path, REQUEST_PROCESS_IMAGE_FILTER_CODE);
                        return;
                    }
                }
                finish();
                
            }    
                break;
                      
            default:
                // Request codes not listed above are handed to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_index_take_picture_tv:
                //take photos
                IntentManager.goTakePicture(this,this.getImageURI(),REQUEST_TAKE_PICTURE_CODE);
                break;
                
            case R.id.picture_index_from_album_tv:
                //from album
                    IntentManager.goIMPictureAlbumComponentsActivity(this,isMutiCheck,maxImages,REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
                break;
                
            case R.id.picture_index_cancal_tv:
                //cancal 
                finish();
                break;

            default:
                // Views with other ids fall through to the base activity's click handling.
                super.onClick(v);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
