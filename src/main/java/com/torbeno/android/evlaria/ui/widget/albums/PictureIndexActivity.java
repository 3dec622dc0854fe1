/*
 * Lets the user pick one image by taking a photo, opening the album screen, or tapping one of the
 * newest images on the device. It then runs the image through cropping and a photo filter before
 * returning its path as "imgurl". Each entry path checks the same thing. If a square ratio was
 * requested (X equals Y) and the image is not square, it prepares a working copy and starts
 * PictureCropperActivity. Otherwise it copies the file and goes straight to the filter.
 * onActivityResult chains the steps, from capture or album to crop to filter to finish, using the
 * four request codes. When the device lacks OpenGL ES 2.0, the filter step is skipped and the path
 * is returned directly.
 */
package com.torbeno.android.evlaria.ui.widget.albums;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.widget.albums.adapter.PictureIndexImagesAdapter;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;
import com.torbeno.android.evlaria.ui.widget.xlistview.PLA_AdapterView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.BitmapUtils;
import com.evlaria.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片选择
 * 1、拍照
 * 2、从相册选择
 */
public class PictureIndexActivity extends BaseFullActvity {

    /**
     * A fixed name, so that getImageURI() gives the same location when the camera is launched and
     * when its result is read.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

    /*拍照的请求码*/
    public static final int REQUEST_TAKE_PICTURE_CODE = 0x200;
    /*图片滤镜请求码*/
    public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 0x202;
    /*选择系统相册图片请求码*/
    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 0x201;
    /*裁剪图片请求码*/
    public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 0x203;

    private TextView mTvTakePicture;
    private TextView mTvFromAlbum;
    private TextView mTvCancel;
    private XListView mListView;
    private PictureIndexImagesAdapter mAdapter;

    /**
     * Read from the intent extras "MUTI_CHECK" and "MAX_IMAGE". They are only passed on to the
     * album screen.
     */
    private boolean isMutiCheck = true;
    private int maxImages = 9;
    /**
     * Crop ratio from the caller, 1:1 by default. Cropping is offered only when the two values are
     * equal.
     */
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
        	isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK", true);
        	maxImages = getIntent().getIntExtra("MAX_IMAGE", 9);
            mAspectRatioX = getIntent().getIntExtra(PictureCropperActivity.ASPECT_RATIO_X, 1);
            mAspectRatioY = getIntent().getIntExtra(PictureCropperActivity.ASPECT_RATIO_Y, 1);
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_index_take_picture_tv:
                // The camera writes the photo to the fixed temp file URI. There is no other
                // hand-off of the photo path.
                IntentManager.goTakePicture(this, getImageURI(), REQUEST_TAKE_PICTURE_CODE);
                break;
            case R.id.picture_index_from_album_tv:
                IntentManager.goPictureAlbumComponentsActivity(this, isMutiCheck, maxImages, REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
                break;
            case R.id.picture_index_cancal_tv:
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // 拿到原图，判断是否需要剪切处理
                    String path = getImageURI().getPath();
                    if (StringUtil.isNotBlank(path)) {
                        // A fresh timestamped destination for the working copy. It is only used if
                        // the file is copied.
                        String of = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
                        int[] infos = BitmapUtils.getImageInfo(path);
                        // 长宽不一样，且需要裁剪时才截图需要处理
                        if (mAspectRatioX == mAspectRatioY && infos[0] != infos[1]) {
                            // 先判断是否需要旋转
                            int degree = BitmapUtils.getBitmapDegree(path);
                            Bitmap rotateBm = null;
                            LogUtil.d("------> picture.index.from.takepicture width=" + infos[0] + ",height=" + infos[1] + ",size=" + infos[2] + ",degree" + degree);
                            String outPath = path;
                            // Files over 524288 bytes are recompressed by compressImage, and its
                            // returned path replaces outPath. Smaller files are copied to the new
                            // location. If that copy fails, outPath stays the camera temp file.
                            if (infos[2] > 524288) {
                                outPath = BitmapUtils.compressImage(this, path, Bitmap.CompressFormat.JPEG,
                                        524288);
                            } else {
                                boolean isCopy = FileUtil.copyFile(outPath, of);
                                if (isCopy) {
                                    outPath = of;
                                }
                            }
                            if (StringUtil.isNotBlank(outPath)) {
                                // A non-zero rotation degree is applied by decoding, rotating and
                                // rewriting outPath as a JPEG at quality 100. This way the cropper
                                // sees the image upright.
                                if (degree != 0) {
                                    Bitmap bm = BitmapFactory.decodeFile(outPath);
                                    if (bm != null) {
                                        rotateBm = BitmapUtils.rotateBitmapByDegree(bm, degree);
                                        FileOutputStream fos = null;
                                        try {
                                            fos = new FileOutputStream(new File(outPath));
                                            rotateBm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            LogUtil.e("------> rotate bitmap exception:" + e.getMessage());
                                        } finally {
                                            if (fos != null) {
                                                try {
                                                    fos.close();
                                                } catch (IOException e) {
                                                    LogUtil.e("------> rotate bitmap close exception:" + e.getMessage());
                                                }
                                            }
                                        }
                                        LogUtil.d("------> picture.index.from.after rotate width=" + rotateBm.getWidth()
                                                + ",height=" + rotateBm.getHeight());
                                        // The rotated bitmap is logged above before it is recycled
                                        // here. Moving this block earlier would read a recycled
                                        // bitmap.
                                        if (!rotateBm.isRecycled()) {
                                            LogUtil.e("------> bitmap recycled");
                                            rotateBm.recycle();
                                        }
                                    }
                                }
                                // Once a separate working copy exists, the camera temp file is no
                                // longer needed.
                                if (!outPath.equals(path)) {
                                    FileUtil.deleteFile(path);
                                }
                                infos = BitmapUtils.getImageInfo(outPath);
                                LogUtil.d("------> picture.index.from.takepicture width=" + infos[0] + ",height="
                                        + infos[1] + ",size=" + infos[2]);
                                // The same value is passed for both ratio arguments. The true flag
                                // is the fixed-ratio argument.
                                IntentManager.goPictureCropActivity(this, outPath, mAspectRatioX, mAspectRatioX, true,
                                        REQUEST_PROCESS_IMAGE_CROP_CODE);
                                // Leaves the switch, so the copy-and-filter fallback below does
                                // not run once cropping has started.
                                break;
                            }
                        }
                        // Reached for square photos, for non-square requests, or when preparing
                        // the crop copy gave a blank path. The temp file is deleted only after a
                        // successful copy.
                        boolean isCopy = FileUtil.copyFile(path, of);
                        if (isCopy) {
                            FileUtil.deleteFile(path);
                            goPictureFilter(of, REQUEST_PROCESS_IMAGE_FILTER_CODE);
                        }
                    }
                } else {
                    finish();
                }
                break;
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // 拿到原图，判断是否需要剪切处理
                    ArrayList<String> mImageList = data
                            .getStringArrayListExtra("datas");
                    Iterator<String> iterator = mImageList.iterator();
                    if (iterator.hasNext()) {
                        String s = iterator.next();
                        LogUtil.d("------> 选择的图片 " + s);
                        File f = new File(s);
                        if (f.exists()) {
                            String of = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
                            int[] infos = BitmapUtils.getImageInfo(s);
                            // Same rule as the camera path, except that no rotation is applied.
                            // The fixed-ratio flag passed to the cropper is false here.
                            if (mAspectRatioX == mAspectRatioY && infos[0] != infos[1]) {
                                String outPath = s;
                                if (infos[2] > 524288) {
                                    outPath = BitmapUtils.compressImage(this, s, Bitmap.CompressFormat.JPEG,
                                            524288);
                                } else {
                                    boolean isCopy = FileUtil.copyFile(outPath, of);
                                    if (isCopy) {
                                        outPath = of;
                                    }
                                }
                                if (StringUtil.isNotBlank(outPath)) {
                                    infos = BitmapUtils.getImageInfo(outPath);
                                    LogUtil.d("------> picture.index.from.album width=" + infos[0] + ",height="
                                            + infos[1] + ",size=" + infos[2]);
                                    IntentManager.goPictureCropActivity(this, outPath, mAspectRatioX, mAspectRatioX,
                                            false, REQUEST_PROCESS_IMAGE_CROP_CODE);
                                    break;
                                }
                            }
                            boolean isCopy = FileUtil.copyFile(s, of);
                            if (isCopy) {
                                goPictureFilter(of, REQUEST_PROCESS_IMAGE_FILTER_CODE);
                            }
                        }
                        // Exits the switch whenever a path was returned, even if that file does
                        // not exist. In that case the activity stays open for another choice.
                        break;
                    }
                }
                // Reached when the album screen was cancelled or returned an empty list.
                finish();
                break;
            case REQUEST_PROCESS_IMAGE_FILTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The filter's output path is passed back to this screen's caller
                        // unchanged, under the same "imgurl" key. This activity finishes whether
                        // or not a path came back.
                        String path = data.getStringExtra("imgurl");
                        if (StringUtil.isNotBlank(path)) {
                            int[] infos = BitmapUtils.getImageInfo(path);
                            LogUtil.d("------> picture.index.from.photofilter width=" + infos[0] + ",height="
                                    + infos[1] + ",size=" + infos[2] + ",path=" + path);
                            Intent i = new Intent();
                            i.putExtra("imgurl", path);
                            setResult(Activity.RESULT_OK, i);
                        }
                    }
                }
                finish();
                break;
            case REQUEST_PROCESS_IMAGE_CROP_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The cropper reports its file under "output". That path goes on to the
                        // filter, and a missing path ends this screen.
                        String path = data.getStringExtra("output");
                        if (StringUtil.isNotBlank(path)) {
                            int[] infos = BitmapUtils.getImageInfo(path);
                            LogUtil.d("------> picture.index.from.crop width=" + infos[0] + ",height=" + infos[1]
                                    + ",size=" + infos[2]);
                            goPictureFilter(path, REQUEST_PROCESS_IMAGE_FILTER_CODE);
                            break;
                        }
                    }
                }
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.components_picture_index);
    }

    @Override
    protected void initViews() {
        mListView = (XListView) findViewById(R.id.picture_index_images);
        mAdapter = new PictureIndexImagesAdapter(this);
        mListView.setAdapter(mAdapter);

        mTvTakePicture = (TextView) findViewById(R.id.picture_index_take_picture_tv);
        mTvFromAlbum = (TextView) findViewById(R.id.picture_index_from_album_tv);
        mTvCancel = (TextView) findViewById(R.id.picture_index_cancal_tv);

        initListeners();
        initDatas();
    }

    @Override
    protected void initListeners() {
        // The list only shows recent images, so pull-to-refresh and load-more are turned off.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mTvTakePicture.setOnClickListener(this);
        mTvFromAlbum.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        mListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                AlbumItem item = (AlbumItem) parent.getItemAtPosition(position);
                if (item != null) {
                    String path = item.getmImagePath();
                    if (StringUtil.isNotBlank(path) && FileUtil.isFileExist(path)) {
                        String of = StorageUtil.createFilePath(PictureIndexActivity.this,
                                System.currentTimeMillis() + "." + Bitmap.CompressFormat.JPEG.toString());
                        int[] infos = BitmapUtils.getImageInfo(path);
                        // Tapping a recent image follows the same crop-or-filter decision as the
                        // album path, with the fixed-ratio flag set to true.
                        if (mAspectRatioX == mAspectRatioY && infos[0] != infos[1]) {
                            String outPath = path;
                            if (infos[2] > 524288) {
                                outPath = BitmapUtils.compressImage(PictureIndexActivity.this, path,
                                        Bitmap.CompressFormat.JPEG, 524288);
                            } else {
                                boolean isCopy = FileUtil.copyFile(outPath, of);
                                if (isCopy) {
                                    outPath = of;
                                }
                            }
                            if (StringUtil.isNotBlank(outPath)) {
                                infos = BitmapUtils.getImageInfo(outPath);
                                LogUtil.d("------> width=" + infos[0]);
                                LogUtil.d("------> height=" + infos[1]);
                                LogUtil.d("------> size=" + infos[2]);
                                IntentManager.goPictureCropActivity(PictureIndexActivity.this, outPath, mAspectRatioX,
                                        mAspectRatioX, true, REQUEST_PROCESS_IMAGE_CROP_CODE);
                                // Returns so that the direct copy-to-filter below is skipped.
                                return;
                            }
                        }
                        if (FileUtil.copyFile(path, of)) {
                            goPictureFilter(of, REQUEST_PROCESS_IMAGE_FILTER_CODE);
                        }
                    }
                }
            }

        });
    }

    @Override
    protected void initDatas() {
        List<AlbumItem> list = getAlbums(this);
        mAdapter.update(list);
    }

    /**
     * Queries the MediaStore for image rows, newest modified first. The sort clause also limits
     * the query to 100 rows. Rows whose file no longer exists are skipped. Collection stops at 4
     * items, so the list holds between 0 and 4 entries. Any exception is logged and yields
     * whatever was collected so far. The cursor is always closed.
     */
    public List<AlbumItem> getAlbums(Activity context) {
        List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
        Cursor cur = null;
        try {
            ContentResolver cr = context.getContentResolver();

            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc limit 100 ";

            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, sortOrder);
            if (cur != null && cur.moveToFirst()) {
                int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
                // Despite its name, this is the index of the file-path column.
                int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    String image_path = cur.getString(image_id_column);

                    if (FileUtil.isFileExist(image_path)) {
                        int id = cur.getInt(id_column);
                        AlbumItem item = new AlbumItem();
                        item.setId(id);
                        item.setmImagePath(image_path);
                        galleryList.add(item);
                    }

                    if (galleryList.size() >= 4) {
                        break;
                    } else {
                        continue;
                    }

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e("------> getAlbums.exception=" + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        LogUtil.d("--------> album.list.size:" + galleryList.size());
        return galleryList;
    }

    private Uri getImageURI() {
        String tmpFileName = FILE_TAKE_PICTURE_NAME;
        File tmpFile = new File(StorageUtil.getFilePath(this, tmpFileName));
        // Makes sure the directory for the temp file exists before the camera tries to write
        // there.
        StorageUtil.createFileDir(this, tmpFileName);
        return Uri.fromFile(tmpFile);
    }

    private void goPictureFilter(String path, int requestCode) {
        if (supportsOpenGLES2(this)) {
            IntentManager
                    .goPhotoFilterActivity(this, path.startsWith("file://") ? path : "file://" + path, requestCode);
        } else {
            // Without OpenGL ES 2.0 the unfiltered path is returned as if the filter had run.
            Intent i = new Intent();
            i.putExtra("imgurl", path);
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    private boolean supportsOpenGLES2(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or later.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }
}
