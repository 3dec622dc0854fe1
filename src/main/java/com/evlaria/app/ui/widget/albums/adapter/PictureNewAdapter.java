/*
 * Backs a picture-picker grid: it holds a list of album items and binds each to a square cell that
 * shows the image through the application's Universal Image Loader. When an item has no thumbnail
 * path, the full file is shown first and, once it loads, a MediaStore thumbnail is looked up and
 * stored on the item so later binds load the smaller file. Selection is kept as image paths in a
 * static TreeMap shared by every instance, and each change reports the map's size to
 * PictureNewActivity.setCount. The two mask views in a cell are toggled as a pair: the checked
 * mask is visible when the path is in the map, and the unchecked mask is visible otherwise.
 */
package com.evlaria.app.ui.widget.albums.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.PictureNewActivity;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 图片选择
 *
 */
public class PictureNewAdapter extends BaseAdapter {

    protected static final String TAG = PictureAdapter.class.getSimpleName();
    /**
     * Items in display order; position i in the grid is datas.get(i).
     */
    final List<AlbumItem> datas = new ArrayList<AlbumItem>();
    final PictureNewActivity mActivity;
    /**
     * Selected image paths. Each put in this class stores the value 1, so only the keys and the
     * map's size carry meaning. Because the field is static, a selection survives a new adapter
     * until clear or setMaps replaces it.
     */
    static TreeMap<String, Integer> maps = new TreeMap<String, Integer>();
    private DisplayImageOptions mImageoptions;
    private int mImageWidth;
    /**
     * Holders whose cells were checked by a tap, so clearCheck can reset their masks when single
     * selection replaces the previous choice.
     */
    LinkedList<Holder> mCheckHolders = new LinkedList<PictureNewAdapter.Holder>();
    int maxImages = 5;

    /**
     * Sets only the activity, so mImageWidth stays 0 and mImageoptions stays null; the
     * two-argument constructor is the one that prepares sizing and display options.
     */
    public PictureNewAdapter(PictureNewActivity context) {
        mActivity = context;

    }

    /**
     * Computes the cell size before any view is bound. It also builds options that keep decoded
     * images in memory but not on disk, decode with RGB_565 and a sampled scale, and show
     * default_img_bg while loading or on failure.
     */
    public PictureNewAdapter(PictureNewActivity context, int maxImages) {
        this.mActivity = context;
        this.maxImages = maxImages;
        initScreenInfo();
        mImageoptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnFail(R.drawable.default_img_bg)
                .showImageOnLoading(R.drawable.default_img_bg).cacheInMemory(true)
                .cacheOnDisk(false).considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .displayer(new FadeInBitmapDisplayer(500))
                .build(); // imageLoader缓存配置
    }


    /**
     * Shows the unchecked mask on every remembered checked cell without touching the map; the
     * caller clears the map itself.
     */
    final void clearCheck() {
        if (ListUtil.isNotEmpty(mCheckHolders)) {
            for (Holder holder : mCheckHolders) {
                if (holder.mItemImageMask.getVisibility() != View.INVISIBLE) {
                    holder.mItemImageMask.setVisibility(View.INVISIBLE);
                    holder.mItemImageMaskUncheck.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the MediaStore thumbnail file path for image id, or null when there is no row, every
     * DATA value is blank, the file does not exist, or the query throws.
     */
    final String getThumbnail(int id) {
        ContentResolver cr = null;
        Cursor cursor = null;
        String thumbPath = null;
        try {
            cr = mActivity.getContentResolver();
            if (cr != null) {
                String[] data = new String[]{MediaStore.Images.Thumbnails._ID,
                        MediaStore.Images.Thumbnails.IMAGE_ID,
                        MediaStore.Images.Thumbnails.DATA};
                String where = MediaStore.Images.Thumbnails.IMAGE_ID + "="
                        + String.valueOf(id);
                cursor = cr.query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, data,
                        where, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    int thum = cursor
                            .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                    // Walks the rows until a non-blank DATA value is found or the cursor runs out,
                    // so a blank first row does not hide a usable later one.
                    do {
                        thumbPath = cursor.getString(thum);
                    } while (!StringUtil.isNotBlank(thumbPath) && cursor.moveToNext());
                }
                if (StringUtil.isNotBlank(thumbPath) && FileUtil.isFileExist(thumbPath)) {
                } else {
                    thumbPath = null;
                }
            }
        } catch (Exception e) {
            LogUtil.e("------> getThumbnail exception:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return thumbPath;
    }

    /**
     * Splits the screen width, less 14.66 dp of padding, into four columns. For example, width
     * 1080 at density 3 gives padding 43.98 and (1080 - 43.98) / 4 = 259.005, truncated to 259 px.
     */
    private void initScreenInfo() {
        DeviceUtil.Device device = DeviceUtil.getDevice(mActivity);
        double padding = 14.66 * device.getDensity();
        mImageWidth = (int) ((device.getWidth() - padding) / 4.0);

    }

    /**
     * Inserts items at position without filtering them; position must lie between 0 and the
     * current size, or addAll throws.
     */
    public void addItems(int position, List<AlbumItem> items) {
        if (null != items && items.size() > 0) {
            datas.addAll(position, items);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only items whose image path is non-blank and points to an existing file; the others
     * are skipped. The adapter is notified once, after the loop.
     */
    public void addItems(List<AlbumItem> items) {

        if (null != items && items.size() > 0) {
            for (AlbumItem albumItem : items) {
                if (StringUtil.isBlank(albumItem.getmImagePath()))
                    continue;
                File file = new File(albumItem.getmImagePath());
                if (!file.exists()) {
                    continue;
                }
                datas.add(albumItem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the items and the shared selection map but does not notify the adapter or the
     * activity's count.
     */
    public void clear() {
        datas.clear();
        maps.clear();
    }

    /**
     * Empties only the items and refreshes the grid; the selection map is kept.
     */
    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    /**
     * Builds a new list of every item's image path, in display order.
     */
    public ArrayList<String> getDatas() {
        ArrayList<String> imgList = new ArrayList<String>();
        for (AlbumItem albumItem : datas) {
            imgList.add(albumItem.getmImagePath());
        }

        return imgList;
    }

    @Override
    public AlbumItem getItem(int position) {
        // Returns null only when the list is empty; a position outside the range of a non-empty
        // list makes get throw.
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public TreeMap<String, Integer> getMaps() {
        return maps;
    }

    class Holder {
        ImageView mItemImage;
        ImageView mItemImageMask;
        ImageView mItemImageMaskUncheck;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        final Holder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.components_picture_item_new, null);
            holder = new Holder();
            holder.mItemImage = (ImageView) view.findViewById(R.id.components_picture_image);
            holder.mItemImageMask = (ImageView) view.findViewById(R.id.components_picture_image_mask);
            holder.mItemImageMaskUncheck = (ImageView) view.findViewById(R.id.components_picture_image_mask_uncheck);
            // Sizes only the image view as a square of mImageWidth; the mask views keep their
            // layout sizes.
            ViewGroup.LayoutParams param = holder.mItemImage.getLayoutParams();
            param.height = mImageWidth;
            param.width = mImageWidth;
            holder.mItemImage.setLayoutParams(param);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Returns the recycled view unbound if i is past the end of the list.
        if (i > datas.size() - 1)
            return view;

        final AlbumItem item = datas.get(i);

        if (item == null) {
            return view;
        }
        if (item == null || StringUtil.isBlank(item.getmImagePath())) {
            return view;
        }
        holder.mItemImage.setTag(holder);
        // The mask's tag carries the bound path. The click listeners read it at tap time, so a
        // recycled cell acts on its current item.
        holder.mItemImageMask.setTag(item.getmImagePath());
        if (StringUtil.isBlank(item.getThumbPath())) {
            String imgUri = item.getmImagePath();
            if (!imgUri.startsWith("file://")) {
                imgUri = "file://" + item.getmImagePath();
            }
            EvlaRiaApplication.mImageLoader.displayImage(imgUri, holder.mItemImage, mImageoptions,
                    new XQImageLoadingListener(mActivity) {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The list may have changed while the image loaded, so the index and
                            // the item at it are checked again before writing back.
                            if (i <= datas.size() - 1 && datas.get(i) == item) {
                                String thumbPath = getThumbnail(item.getId());
                                if (StringUtil.isNotBlank(thumbPath)) {
                                    item.setThumbPath(thumbPath);
                                    datas.set(i, item);
                                }
                            }
                        }
                    });
        } else {
            Log.d(TAG, "------> thumbPath=" + item.getThumbPath());
            // A stored thumbnail path is used only while its file still exists; otherwise the full
            // image is loaded again.
            if (new File(item.getThumbPath()).exists()) {
                String thumbPath = "file://" + item.getThumbPath();
                EvlaRiaApplication.mImageLoader.displayImage(thumbPath, holder.mItemImage, mImageoptions,
                        new XQImageLoadingListener(mActivity));
            } else {
                String imgUri = "file://" + item.getmImagePath();
                EvlaRiaApplication.mImageLoader.displayImage(imgUri, holder.mItemImage, mImageoptions,
                        new XQImageLoadingListener(mActivity));
            }
        }
        // Restores the check state from the map on every bind, because recycled views carry the
        // previous item's mask visibility.
        if (maps.containsKey(item.getmImagePath())) {
            holder.mItemImageMask.setVisibility(View.VISIBLE);
            holder.mItemImageMaskUncheck.setVisibility(View.INVISIBLE);
        } else {
            holder.mItemImageMask.setVisibility(View.INVISIBLE);
            holder.mItemImageMaskUncheck.setVisibility(View.VISIBLE);
        }
        holder.mItemImageMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    String path = (String) holder.mItemImageMask.getTag();
                    if (StringUtil.isNotBlank(path)) {
                        // Unchecking drops the path and reports the new count even if the mask was
                        // already hidden.
                        maps.remove(path);
                        mActivity.setCount(maps.size());
                    }
                    if (holder.mItemImageMask.getVisibility() != View.INVISIBLE) {
                        holder.mItemImageMask.setVisibility(View.INVISIBLE);
                        holder.mItemImageMaskUncheck.setVisibility(View.VISIBLE);
                    }
                    mCheckHolders.remove(holder);
                }
            }
        });

        holder.mItemImageMaskUncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null) {
                    String path = (String) holder.mItemImageMask.getTag();
                    // At the limit, a multi-select picker shows a toast and refuses. When
                    // maxImages is 1, the old choice is cleared instead, so the tap replaces it.
                    // For example, with maxImages 1 and photo A selected, tapping B empties the
                    // map, hides A's mask through clearCheck, then puts B, and the count stays 1.
                    if (maps.size() >= maxImages) {
                        if (maxImages != 1) {
                            EvlaRiaUtil.toast(mActivity, mActivity.getString(R.string.product_spec_max_pic, maxImages));
                            return;
                        } else {
                            maps.clear();
                            clearCheck();
                        }
                    }
                    if (holder.mItemImageMask.getVisibility() != View.VISIBLE) {
                        holder.mItemImageMask.setVisibility(View.VISIBLE);
                        holder.mItemImageMaskUncheck.setVisibility(View.INVISIBLE);
                    }
                    // Putting a path that is already present leaves the size unchanged, because
                    // the map is keyed by path.
                    maps.put(path, 1);
                    mActivity.setCount(maps.size());
                    mCheckHolders.add(holder);
                }
            }
        });
        return view;
    }

    /**
     * Replaces the static map, so every adapter instance and later binds use the given selection.
     */
    public void setMaps(TreeMap<String, Integer> maps) {
        PictureNewAdapter.maps = maps;
    }

    /**
     * Replaces all items with the given list. A null or empty list leaves the current items and
     * the grid unchanged.
     */
    public void updateItems(List<AlbumItem> items) {
        if (ListUtil.isNotEmpty(items)) {
            this.datas.clear();
            this.datas.addAll(items);
            notifyDataSetChanged();
        }
    }

}
