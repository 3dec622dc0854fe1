/*
 * Shows the pictures of one device album bucket in a grid and returns the user's choice as a
 * "datas" list of file paths. Loading runs in two stages: a local cache handler fills the adapter
 * first, and then a full album query adds any entries the cache lacked at the front of the list.
 * The top-right action sorts the adapter's selected paths by their integer values and finishes
 * with them. onActivityResult handles three kinds of result: an album switch (200), which reloads
 * the grid; a camera capture (201), which is scaled, rotated, re-encoded into a new file and
 * returned; and request 3, whose temp file is returned as it is. onResume resets the result to
 * canceled unless request 3 has just set one.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.future.local.LocalFuture$Builder;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.GetAlbumPictureLocalReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.future.handler.local.LoadImagesFromCacheHandler;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.albums.adapter.PictureAdapter;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The scroll callbacks only record positions into fields, and onRight runs when the top-right
 * button registered in initTop is pressed.
 */
public class PictureActivity extends BaseTopActivity implements AbsListView.OnScrollListener, OnRightSwipeListener
{
    /**
     * Only LOADING, PROCESS and UPLOAD_PIC get a WaitingDialog in onCreateDialog; FIRST_USE is
     * passed to the superclass.
     */
    private static final int DIALOG_UPLOAD_PIC = 0x201;
    private static final int DIALOG_PROCESS = 0x202;
    private static final int DIALOG_LOADING = 0x203;
    private static final int DIALOG_FIRST_USE = 0x200;

    /**
     * A bucket id of 0 stands for all pictures: initDatas counts the whole image store only in
     * that case, which matches the default title.
     */
    private long mBucketId = 0;
    private int mBucketCount = 0;
    private String mBucketName = "所有图片";

    private GridView mGridView;
    private View mLoadingView;
    /**
     * Kept so that loadData can cancel a cache load that is still running before it starts the
     * next one.
     */
    private AgnettyFuture mLoadImagesCacheFuture;
    /**
     * Set only by the request-3 branch of onActivityResult, so that the onResume that follows does
     * not overwrite the result just set.
     */
    private boolean mKeepResult = false;
    // 适配器
    PictureAdapter mAdapter;

    /**
     * Defaults to MAX_FILES and is replaced by the "MAX_IMAGE" extra in init; initViews passes it
     * to the adapter.
     */
    private int mMaxCount = 9;

    public static final String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
    public static final int MAX_FILES = 9;// 最大文件数量

    /**
     * Used as the JPEG quality for Bitmap.compress, which takes values from 0 to 100, so
     * recompressed photos are saved at the highest quality.
     */
    public static final int PICTURE_COMPRESS_RATE = 100; // 图片压缩比例

    // -------------------------- 列表 --------------------------
    protected int mScrollState;
    /**
     * Holds one past the last visible grid position; for example, first 10 and visible 12 give 22.
     */
    protected int mLastVisibleIndex;
    protected final int MAX_ROWS = 100;
    protected int mCurrentPageIndex = 0;

    protected int mCurrentItemCount = 0;
    protected int mVisiableItemCount = 0;
    /**
     * Created during construction on the main thread, so runnables posted to it from onRight's
     * worker thread run on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * On completion an empty adapter takes the whole list. Otherwise only countDelta = returned
     * size minus current count entries are taken from the head of the list and inserted at index
     * 0. For example, 40 cached items and 43 returned give a delta of 3, so returned items 0 to 2
     * are prepended. A delta of zero or less changes nothing.
     */
    final void getAlbumPicture()
    {
        GetAlbumPictureLocalReq req = new GetAlbumPictureLocalReq();
        req.setBucketId(mBucketId);

        EvlaRiaApplication.mEvlaRiaFuture.loadAlbumPicture(req, new EvlaRiaFutureListener(PictureActivity.this)
        {
            @Override
            public void onComplete(final AgnettyResult result)
            {
                super.onComplete(result);

                loading(false);

                // The future's attachment is cast to a raw List, and nothing happens if ListUtil
                // reports it empty.
                final List datas = (List) result.getAttach();
                if (ListUtil.isNotEmpty(datas))
                {
                    if (mAdapter.getCount() == 0)
                    {
                        mAdapter.updateItems(datas);
                    } else
                    {
                        int countDelta = datas.size() - mAdapter.getCount();
                        if (countDelta > 0)
                        {
                            LogUtil.d("------> 增量的记录数量【" + countDelta + "】");

                            List images = datas.subList(0, countDelta);
                            mAdapter.addItems(0, images);
                        }
                    }
                }
            }

            @Override
            public void onException(final AgnettyResult result)
            {
                super.onException(result);

                loading(false);

                // On failure the attachment is expected to be the message string that is shown in
                // a toast.
                String message = (String) result.getAttach();
                EvlaRiaUtil.toast(mContext, message);
            }

            @Override
            public void onStart(final AgnettyResult result)
            {
                super.onStart(result);

                loading(true);
            }
        });
    }

    /**
     * Every call resolves the same fixed file name under StorageUtil's path and creates its
     * directory first. The camera-result and cancel branches therefore work on the same temp file.
     */
    private Uri getImageURI()
    {
        File imgFile = new File(StorageUtil.getFilePath(PictureActivity.this, TMP_TAKEPHOTO_NAME));
        StorageUtil.createFileDir(PictureActivity.this, TMP_TAKEPHOTO_NAME);
        return Uri.fromFile(imgFile);
    }

    /**
     * The cache result is appended to the adapter, and only then is getAlbumPicture started, so
     * the full query always runs after the cache has filled the grid. Both requests carry
     * mBucketId.
     */
    private void loadData()
    {
        if (mLoadImagesCacheFuture != null)
        {
            mLoadImagesCacheFuture.cancel();
            mLoadImagesCacheFuture = null;
        }

        mLoadImagesCacheFuture = new LocalFuture$Builder(this).setHandler(LoadImagesFromCacheHandler.class).setTag(mBucketId).setListener(new EvlaRiaFutureListener(PictureActivity.this)
        {
            @Override
            public void onComplete(final AgnettyResult result)
            {
                super.onComplete(result);

                // hideLoading/showLoading drive the base class indicator during the cache stage,
                // while loading(boolean) toggles the grid's bottom view during the album query.
                hideLoading();

                List datas = (List) result.getAttach();

                if (ListUtil.isNotEmpty(datas))
                {
                    mAdapter.addItems(datas);
                }

                getAlbumPicture();
            }

            @Override
            public void onStart(final AgnettyResult result)
            {
                super.onStart(result);

                showLoading();
            }
        }).execute();
    }

    /**
     * Does nothing until initViews has found mLoadingView, and it sets VISIBLE only when the view
     * is not already showing.
     */
    final void loading(boolean on)
    {
        if (mLoadingView != null)
        {
            if (on)
            {
                if (mLoadingView.getVisibility() != View.VISIBLE)
                {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            } else
            {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries the external image store with a COUNT(1) projection and keeps the value from the
     * last row read. Any exception, including one from a null cursor, is logged and yields 0. The
     * cursor is closed in finally whatever happens.
     */
    public int getCount(Activity context)
    {
        int result = 0;
        Cursor cursor = null;
        try
        {
            ContentResolver resolver = context.getContentResolver();
            // 查询外部存储中的图片数量
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"COUNT(1) AS count"}, null, null, null);

            if (cursor.moveToFirst())
            {
                int index = cursor.getColumnIndex("count");
                do
                {
                    result = cursor.getInt(index);
                } while (cursor.moveToNext());
            }

        } catch (Exception e)
        {
            LogUtil.e(e.getMessage());
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Missing extras leave a limit of 9 and bucket 0, the all-pictures case.
     */
    @Override
    protected void init()
    {
        super.init();
        if (getIntent() != null)
        {
            mMaxCount = getIntent().getIntExtra("MAX_IMAGE", MAX_FILES);
            mBucketId = getIntent().getLongExtra("id", 0);
        }
    }

    @Override
    public void initDatas()
    {
        if (mBucketId == 0) mBucketCount = getCount(PictureActivity.this);

        loadData();
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.components_activity_picture);
    }

    @Override
    protected void initTop()
    {
        showTitle(R.string.components_album_choose_images);
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.components_picture_go_on_tip);

        setOnRightListener(this);
    }

    @Override
    public void initViews()
    {
        mLoadingView = findViewById(R.id.grid_bottom_loading);

        mGridView = (GridView) findViewById(R.id.picture_grid);

        mAdapter = new PictureAdapter(PictureActivity.this, mMaxCount);

        mGridView.setAdapter(mAdapter);

        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 200 && resultCode == Activity.RESULT_OK)
        {
            mCurrentPageIndex = 0;

            if (data != null)
            {
                Bundle b = data.getExtras();
                if (b != null)
                {
                    mBucketId = b.getLong("LAST_BUCKET_ID");
                    mBucketCount = b.getInt("LAST_ALBUM_ITEM_COUNT");
                    mBucketName = b.getString("LAST_BUCKET_NAME");

                    EvlaRiaApplication.mPreferences.saveData("LAST_BUCKET_ID", mBucketId);
                    EvlaRiaApplication.mPreferences.saveData("LAST_ALBUM_ITEM_COUNT", mBucketCount);
                    EvlaRiaApplication.mPreferences.saveData("LAST_BUCKET_NAME", mBucketName);

                    showTitle(mBucketName);

                    mAdapter.clear();

                    // -------------------- 载入数据 --------------------
                    initDatas();
                }
            }
        } else if (requestCode == 201)
        {
            // 拍照
            if (resultCode == RESULT_OK)
            {
                // Reads back the shared temp file that the camera wrote into.
                File imgFile = new File(getImageURI().getPath());

                // 文件存在
                if ((imgFile != null) && imgFile.exists())
                {
                    // 对图片进行旋转处理
                    Bitmap bitmap = null;

                    // The rotation angle is read from the original file before it is decoded,
                    // because the decoded bitmap no longer carries that information.
                    int degree = BitmapUtils.getBitmapDegree(imgFile.getAbsolutePath());

                    // 重新打开文件 压缩存储
                    File file = new File(StorageUtil.getFilePath(this, System.currentTimeMillis() + ".jpg"));
                    // A file name built from the current time in milliseconds gives each capture
                    // its own output file.
                    if (!file.exists())
                    {
                        try
                        {
                            file.createNewFile();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    int[] imageSize = BitmapUtils.getImageInfo(imgFile.getAbsolutePath());
                    // The sample size is the larger of the two sizes divided by 800. For example,
                    // 3264 and 2448 give 4 and 3, so 4 is used and the result is about 816 by 612.
                    // Images under 800 on both sides give 0, which BitmapFactory treats as 1, so
                    // they are not scaled.
                    int wbl = imageSize[0] / 800;
                    int hbl = imageSize[1] / 800;

                    opts.inSampleSize = wbl > hbl ? wbl : hbl;
                    bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), opts);
                    if (bitmap == null)
                    {
                        // The photo could not be decoded, so stay on this screen as when no file exists.
                        file.delete();
                        return;
                    }

                    // A degree of 0 leaves the bitmap as decoded.
                    if (degree > 0)
                    {
                        bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encodes into memory first, so the output file is opened only once the bytes
                    // are ready.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_COMPRESS_RATE, baos);

                    FileOutputStream fos = null;
                    boolean written = false;
                    try
                    {
                        fos = new FileOutputStream(file, false);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        baos.close();
                        fos.close();
                        // Set only after the write and both closes have succeeded; it decides
                        // below whether the temp file is deleted and the screen finishes.
                        written = true;

                        // If the output file is missing, the camera temp file is removed and the
                        // result becomes canceled, but the screen still finishes below.
                        if (file != null && file.exists())
                        {
                            ArrayList<String> datas = new ArrayList<String>();
                            datas.add(file.getAbsolutePath());

                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("datas", datas);

                            setResult(Activity.RESULT_OK, intent);
                        } else
                        {
                            FileUtil.deleteFile(imgFile.getAbsolutePath());
                            setResult(Activity.RESULT_CANCELED);
                        }

                    } catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        if (fos != null)
                        {
                            try
                            {
                                fos.close();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Frees the pixel memory of the bitmap, which may be the rotated one, on both
                    // the success and the failure path.
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                    }

                    System.gc();

                    // Delete the camera temp file after copying so the next capture starts fresh.
                    // An empty file is kept; if writing failed, the photo is kept and this screen stays.
                    if (!written)
                    {
                        return;
                    }
                    if ((imgFile != null) && imgFile.exists() && imgFile.length() > 0)
                    {
                        LogUtil.d("------> delete file from local=" + imgFile.getAbsolutePath());
                        FileUtil.deleteFile(imgFile.getAbsolutePath());
                    }

                } else
                {
                    return;
                }

                // Finish with whatever result was set above.
                finish();
            } else if (resultCode == RESULT_CANCELED)
            {
                // 删除缓存文件
                LogUtil.d("------> delete from carme when cancel ");
                // A cancelled capture removes the non-empty temp file and leaves the user on the
                // grid with no result change.
                String tmpFilePath = getImageURI().getPath();
                File tmpFile = new File(tmpFilePath);

                if ((tmpFile != null) && tmpFile.exists() && tmpFile.length() > 0)
                {
                    FileUtil.deleteFile(tmpFilePath);
                }
            }
        } else if (requestCode == 3)
        {
            // Returns the temp file's path as it is, without recompressing it, and does not
            // finish; mKeepResult protects this result from the next onResume.
            if (resultCode == RESULT_OK)
            {
                File tmpFile = new File(getImageURI().getPath());
                if (tmpFile.exists())
                {
                    LogUtil.d(">>>>>> 文件绝对路径＝" + tmpFile.getAbsolutePath() + ",文件大小=" + tmpFile.length());

                    ArrayList<String> datas = new ArrayList<String>();
                    datas.add(tmpFile.getAbsolutePath());

                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("datas", datas);

                    setResult(Activity.RESULT_OK, intent);
                    mKeepResult = true;
                } else
                {
                    setResult(Activity.RESULT_CANCELED);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_LOADING:
                dialog = new WaitingDialog(PictureActivity.this, getString(R.string.components_album_dialog_loading));
                dialog.setCancelable(false);
                break;

            case DIALOG_PROCESS:
                dialog = new WaitingDialog(PictureActivity.this, getString(R.string.components_album_dialog_process));
                dialog.setCancelable(false);
                break;

            case DIALOG_UPLOAD_PIC:
                dialog = new WaitingDialog(PictureActivity.this, getString(R.string.components_album_dialog_uploading));
                dialog.setCancelable(false);
                break;

            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops the adapter's items and selections when the screen is destroyed.
        mAdapter.clear();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every time this screen comes back, the result resets to canceled, unless a picture
        // result was just set in onActivityResult. Leaving without an explicit choice therefore
        // reports no selection.
        if (!mKeepResult)
        {
            setResult(Activity.RESULT_CANCELED);
        }
        mKeepResult = false;
    }

    @Override
    public void onRight()
    {
        final TreeMap<String, Integer> maps = mAdapter.getMaps();
        if (maps.size() == 0)
        {
            EvlaRiaUtil.toast(PictureActivity.this, R.string.components_album_need_choose_picture_tip);
        } else
        {
            showDialog(DIALOG_PROCESS);

            // Sorting runs off the main thread behind a non-cancelable dialog. Clearing the adapter,
            // closing the dialog and finishing are posted back through mHandler because they must
            // run on the UI thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // 按值升序排序
                    ArrayList<Map.Entry<String, Integer>> mapList = new ArrayList<Map.Entry<String, Integer>>(maps.entrySet());
                    Collections.sort(mapList, new Comparator<Map.Entry<String, Integer>>()
                    {
                        public int compare(final Map.Entry<String, Integer> entry1, final Map.Entry<String, Integer> entry2)
                        {
                            return entry1.getValue() - entry2.getValue();
                        }
                    });

                    final ArrayList<String> paths = new ArrayList<String>();
                    for (Map.Entry<String, Integer> map : mapList)
                    {
                        paths.add(map.getKey());
                    }

                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Clearing happens only after paths has been copied out of the sorted
                            // entries, so the returned list is unaffected.
                            mAdapter.clear();
                            removeDialog(DIALOG_PROCESS);

                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("datas", paths);

                            // -----------------------带回已经选中的图片路径列表---------------------------------

                            setResult(Activity.RESULT_OK, intent);

                            finish();
                        }
                    });
                }
            }).start();
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.mVisiableItemCount = visibleItemCount;
		// Stores the scroll position fields written by these callbacks; no code in this class
		// reads them.
		this.mLastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.mCurrentItemCount = totalItemCount;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.mScrollState = scrollState;
    }
	
	//切换至相册列表
	public void onShowAlbumList(View view) 
	{
		// Starts the album list with request code 200; its chosen bucket is read back in
		// onActivityResult.
		Intent intent = new Intent(PictureActivity.this, AlbumActivity.class);
        startActivityForResult(intent, 200);
	}

}
