/*
 * Shows a grid of local photos for picking several of them and returns the picked file paths to
 * the caller. init reads the MAX_IMAGE limit and an album id from the intent. initViews builds the
 * adapter, wires the grid and the bottom buttons, then starts loading through initDatas. loadData
 * first shows images from the cache handler and then chains getAlbumPicture, which merges a fresh
 * album query into the adapter. The selection lives in the adapter's TreeMap keyed by path. The
 * preview screen, the complete button and the right top-bar action all return a path list in the
 * "datas" extra with RESULT_OK, while onResume makes RESULT_CANCELED the default.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.future.local.LocalFuture$Builder;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.future.handler.local.LoadImagesFromCacheHandler;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.albums.adapter.PictureNewAdapter;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as a grid scroll listener and, through onRight, as the top bar's right-button listener
 * registered in initTop.
 */
public class PictureNewActivity extends BaseTopActivity implements AbsListView.OnScrollListener,OnRightSwipeListener{
    /**
     * Name of the temporary photo file that getImageURI resolves under the app's storage path.
     */
    public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
    /**
     * Fallback selection limit when the intent carries no MAX_IMAGE extra.
     */
    public static final int MAX_FILES = 5;
    public static final int PICTURE_COMPRESS_RATE = 100;

    /**
     * Dialog ids for showDialog and removeDialog; onCreateDialog builds a non-cancelable
     * WaitingDialog for LOADING, PROCESS and UPLOAD_PIC, and any other id goes to the superclass.
     */
    private static final int DIALOG_FIRST_USE 	 = 512;
    private static final int DIALOG_UPLOAD_PIC   = 513;
    private static final int DIALOG_PROCESS      = 514;
    private static final int DIALOG_LOADING      = 515;

    /**
     * Overwritten in init from the intent, then handed to the adapter and to every preview launch.
     */
    int 				      maxImages = MAX_FILES;

    private  GridView                  mGridView;
    private  View                     mLoadingView;
    PictureNewAdapter                 mAdapter;
    private  TextView                 mCount;

    /**
     * Kept so that a new loadData call can cancel a run that is still in progress before starting
     * another.
     */
    private AgnettyFuture             mLoadImagesCacheFuture;

    protected final int               MAX_ROWS = 100;

    protected int                     mScrollState;
    protected int                     mLastVisibleIndex;
    protected int                     mCurrentPageIndex = 0;
    protected int                     mCurrentItemCount = 0;
    protected int                     mVisiableItemCount = 0;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper; the worker
     * thread in the complete handler uses it to get back onto the UI thread.
     */
    Handler                           mHandler = new Handler();

    /** 当前相册ID **/
    private long lastBucketId = 0;
    private int lastBucketCount = 0;
    private String lastBucketName = "所有图片";

    /**
     * Asks the app future for the album's pictures and merges the result into the adapter. An
     * empty adapter takes the whole list. Otherwise only the surplus at the head of the result is
     * added, which assumes new pictures come first.
     */
    final void getAlbumPicture(){
        GetAlbumPictureLocalReq request = new GetAlbumPictureLocalReq();
        request.setBucketId(lastBucketId);
        EvlaRiaApplication.mEvlaRiaFuture.loadAlbumPicture(request, new EvlaRiaFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                loading(true);
            }
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                loading(false);
                List attach = (List) result.getAttach();
                if (ListUtil.isNotEmpty(attach)) {
                    if (mAdapter.getCount() == 0) {
                        mAdapter.updateItems(attach);
                    } else {
                        // Example: the adapter holds 40 items and the query returns 43, so more_c
                        // is 3 and entries 0 to 2 go to the top; with 40 or fewer returned nothing
                        // changes.
                        int more_c = attach.size() - mAdapter.getCount();
                        if (more_c > 0) {
                            LogUtil.d("------> 增量的记录数量【"+more_c+"】");
                            List more = attach.subList(0, more_c); // 0 - n
                            mAdapter.addItems(0,more); // 插入到列表头部
                        }
                    }
                }
            }
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                loading(false);
                String attach = (String) result.getAttach();
                EvlaRiaUtil.toast(mContext, attach);
            }
        });
    }

    /**
     * Creates the storage directory for the temporary photo name, then returns a file URI for it.
     */
    private Uri getImageURI() {
        File file = new File(StorageUtil.getFilePath(this, TMP_TAKEPHOTO_NAME));
        StorageUtil.createFileDir(this, TMP_TAKEPHOTO_NAME);
        Uri imgUri = Uri.fromFile(file);
        return imgUri;
    }

    /**
     * Cancelling first keeps two cache loads from both appending to the adapter.
     */
    private void loadData(){
        if (mLoadImagesCacheFuture != null) { // 取消未完成的请求，执行本次的请求连接
            mLoadImagesCacheFuture.cancel();
            mLoadImagesCacheFuture = null;
        }
        // Runs LoadImagesFromCacheHandler tagged with the album id; its results are appended as
        // they are, and only then is the album query issued.
        mLoadImagesCacheFuture = new LocalFuture$Builder(this)
                .setHandler(LoadImagesFromCacheHandler.class)
                .setTag(lastBucketId)
                .setListener(new EvlaRiaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        showLoading();
                    }
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        List attach = (List) result.getAttach();
                        if(ListUtil.isNotEmpty(attach)){
                            mAdapter.addItems(attach);
                        }
                        // Called even when the cache gave nothing, so an empty adapter is filled
                        // entirely by the album query.
                        getAlbumPicture();
                    }
                })
        .execute();
    }

    /**
     * Does nothing while mLoadingView is null. Showing touches visibility only when the view is
     * not already visible; hiding uses GONE so the view frees its layout space.
     */
    final void loading(boolean show) {
        if (mLoadingView != null) {
            if (show) {
              if(mLoadingView.getVisibility()!=View.VISIBLE){
                  mLoadingView.setVisibility(View.VISIBLE);
              }
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs a COUNT(1) projection on external images. The loop keeps the last row's value. Any
     * exception, including a null cursor, is logged, so the method then returns 0. The finally
     * block closes a cursor whenever one was obtained.
     */
    public int getCount(Activity activity) {
        Cursor query = null;
        int count = 0;
        try {
            query = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { "COUNT(1) AS count" }, null, null, null);
            if(query.moveToFirst()){
                int countIndex = query.getColumnIndex("count");
                do{
                    count = query.getInt(countIndex);
                }while(query.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }finally{
            if(query != null){
                query.close();
            }
        }
        return count;
    }

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {

            maxImages = getIntent().getIntExtra("MAX_IMAGE",MAX_FILES);
            lastBucketId = getIntent().getLongExtra("id", 0);
        }
    }

    @Override
    public void initDatas() {
        if (lastBucketId == 0) {
            lastBucketCount = getCount(this);
        }
        loadData();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.components_activity_picture_new);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.components_album_choose_images);
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));

        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showRight(R.string.components_picture_rotate_cancel);
        setRightBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        setRightTextColor(getResources().getColor(R.color.common_topbar_color));
        setOnRightListener(this);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.grid_bottom_loading);
        mGridView = (GridView)findViewById(R.id.picture_grid);
        mAdapter = new PictureNewAdapter(this,maxImages);
        mCount = (TextView)findViewById(R.id.picture_bottom_count);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selected paths come out in the TreeMap's sorted key order, not in the order they
                // were picked.
                TreeMap<String, Integer> maps = mAdapter.getMaps();
                ArrayList<String> alternateTopImages = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : new ArrayList<Map.Entry<String, Integer>>(maps.entrySet())) {
                    alternateTopImages.add(entry.getKey());
                }
                // Request code 200 is the one onActivityResult handles. The full item list, the
                // selection and the tapped position are passed so the preview can open at that
                // picture.
                IntentManager.goPicturePreviewActivity(PictureNewActivity.this, mAdapter.getDatas(), alternateTopImages, maxImages, position, 200);
            }
        });
        //预览
        ((TextView)findViewById(R.id.picture_bottom_watch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreeMap<String, Integer> maps = mAdapter.getMaps();
                if(maps.size() == 0){
                    EvlaRiaUtil.toast(PictureNewActivity.this, R.string.components_album_need_choose_picture_tip);
                }else{
                    ArrayList<String> alternateTopImages = new ArrayList<>();
                    for (Map.Entry<String, Integer> entry : new ArrayList<Map.Entry<String, Integer>>(maps.entrySet())) {
                        alternateTopImages.add(entry.getKey());
                    }
                    // Null data with position 0 makes the preview page only through the selected
                    // paths.
                    IntentManager.goPicturePreviewActivity(PictureNewActivity.this, null, alternateTopImages, maxImages, 0, 200);
                }
            }
        });
        //完成
        ((TextView)findViewById(R.id.picture_bottom_compelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the worker thread below can read it.
                final TreeMap<String, Integer> maps = mAdapter.getMaps();
                if(maps.size() == 0){
                    EvlaRiaUtil.toast(PictureNewActivity.this, R.string.components_album_need_choose_picture_tip);
                }else{
                    // The process dialog cannot be cancelled, so it stays up until the posted
                    // runnable removes it.
                    showDialog(DIALOG_PROCESS);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<String> datas = new ArrayList<String>();
                            for (Map.Entry<String, Integer> entry : new ArrayList<Map.Entry<String, Integer>>(maps.entrySet())) {
                                datas.add(entry.getKey());
                            }
                            // Clearing the adapter, the dialog, result and finish() are posted to
                            // the main thread through mHandler because this runnable runs on a
                            // worker thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.clear();
                                    removeDialog(DIALOG_PROCESS);
                                    Intent intent = new Intent();
                                    intent.putStringArrayListExtra("datas", datas);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> list;
        Intent intent;
        switch (requestCode) {
            case 200://预览
                if(resultCode == Activity.RESULT_OK && data != null){
                    list = data.getStringArrayListExtra("datas");
                    intent = new Intent();
                    intent.putStringArrayListExtra("datas", list);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else if (resultCode == Activity.RESULT_CANCELED && data != null) { // 预览回传...
                    list = data.getStringArrayListExtra("datas");
                    TreeMap<String, Integer> needDataMaps = new TreeMap<String, Integer>();
                    for (String str : list) {needDataMaps.put(str, 1);}
                    mAdapter.setMaps(needDataMaps);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish() is also called directly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LOADING:
                dialog = new WaitingDialog(this, getString(R.string.components_album_dialog_loading));
                dialog.setCancelable(false);
                break;
            case DIALOG_PROCESS:
                dialog = new WaitingDialog(this, getString(R.string.components_album_dialog_process));
                dialog.setCancelable(false);
                break;
            case DIALOG_UPLOAD_PIC:
                dialog = new WaitingDialog(this, getString(R.string.components_album_dialog_uploading));
                dialog.setCancelable(false);
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's items when the screen is destroyed.
        mAdapter.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the result to cancelled. Only the complete button, an accepted
        // preview or onRight overwrite it with RESULT_OK before finish.
        setResult(Activity.RESULT_CANCELED);//默认就是取消
    }

    @Override
    public void onRight() {
        ArrayList<String> list = new ArrayList<String>();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("datas", list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        mVisiableItemCount = visibleItemCount;
        // One past the last visible position: firstVisibleItem 10 with 12 visible gives 22.
        mLastVisibleIndex = firstVisibleItem + visibleItemCount;
        mCurrentItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    public void setCount(int count) {
        // Concatenating with "" passes text; an int alone would make setText look up a string
        // resource id.
        mCount.setText(""+count);
    }

}
