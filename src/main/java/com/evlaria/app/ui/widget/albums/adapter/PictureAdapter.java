/*
 * Shows album images as a grid of square tiles and lets the user pick up to a maximum number of
 * them. Picks are kept in the static map maps, keyed by image path, so every adapter instance
 * shares them and they stay until clear() runs. getView binds each recycled tile, loads its
 * picture through the application's image loader, and shows the mask when the tile's path is in
 * maps. The click listener toggles that map entry and the mask, and mCheckHolders tracks the tiles
 * whose mask is showing.
 */
package com.evlaria.app.ui.widget.albums.adapter;

import android.app.Activity;
import android.content.ContentResolver;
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
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.PictureActivity;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 图片选择适配器
 *
 */
public class PictureAdapter extends BaseAdapter {
    protected static final String TAG = PictureAdapter.class.getSimpleName();
    private final Activity mActivity;
    final List<AlbumItem> datas = new ArrayList<AlbumItem>();
    private int mImageWidth;
    /**
     * Static, so all instances of the class share these selections. Values are always 1, so only
     * the keys matter.
     */
    static TreeMap<String, Integer> maps = new TreeMap<String, Integer>();
    private DisplayImageOptions mImageoptions;

    /**
     * Holders whose mask is shown, by a click or a bind. When a single pick is replaced,
     * clearCheck() hides their masks.
     */
    LinkedList<Holder> mCheckHolders = new LinkedList<Holder>();

    /**
     * Selection limit, checked in the click listener. A value of 1 turns on single-pick mode,
     * where a new pick replaces the old one.
     */
    int maxImages = 9;

    public PictureAdapter(Activity pActivity, int max) {
        this.mActivity = pActivity;
        this.maxImages = max;
        // Must run before any getView call, because it sets the tile side used there.
        initScreenInfo();
        // Memory-only caching, RGB_565 bitmaps and in-sample decoding keep grid bitmaps small. The
        // second displayer call replaces the first, so images fade in over 500 ms.
        mImageoptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .showImageOnFail(R.drawable.default_img_bg)
                .showImageOnLoading(R.drawable.default_img_bg)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    public PictureAdapter(PictureActivity pActivity) {
        // Uses the default limit of nine selections.
        this(pActivity, 9);

    }

    /**
     * 设置屏幕信息
     */
    private void initScreenInfo() {
        final Device device = DeviceUtil.getDevice(this.mActivity);
        // The tile side is a third of the screen width after subtracting 14.66 times the density.
        // For example, 1080 px at density 3 gives (1080 - 43.98) / 3 = 345.34, which the cast
        // turns into 345 px.
        mImageWidth = (int) ((device.getWidth() - 14.66 * device.getDensity()) / 3);
    }

    /**
     * Inserts at index without the file-existence check the other overload does. The index must be
     * within 0..size or addAll throws.
     */
    public void addItems(int index, List<AlbumItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        this.datas.addAll(index, items);
        notifyDataSetChanged();
    }

    public void addItems(List<AlbumItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        // Keeps only items whose image path is non-blank and exists on disk. If none pass, the
        // list is unchanged but observers are still notified.
        for (AlbumItem item : items) {
            if (!StringUtil.isBlank(item.getmImagePath()) && new File(item.getmImagePath()).exists()) {
                this.datas.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties both the data and the shared selection map without notifying observers, so the grid
     * only redraws on the next notify call.
     */
    public void clear() {
        datas.clear();
        maps.clear();
    }

    /**
     * Unlike clear(), this keeps the selection map, so picks survive a reload.
     */
    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public AlbumItem getItem(int position) {
        // Returns null when the list is empty. Otherwise an out-of-range position makes list.get
        // throw.
        return datas != null && datas.size() > 0 ? this.datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the live shared map rather than a copy, so callers read and change the current
     * picks.
     */
    public TreeMap<String, Integer> getMaps() {
        return maps;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated once and sized to a square of mImageWidth. A recycled row reuses
        // the Holder stored as the view's tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mActivity.getSystemService("layout_inflater")).inflate(R.layout.components_picture_item, null);
            holder = new Holder(this);
            holder.mItemImage = ((ImageView) convertView.findViewById(R.id.components_picture_image));

            holder.mItemImageMask = ((ImageView) convertView.findViewById(R.id.components_picture_image_mask));
            ViewGroup.LayoutParams layoutParams = holder.mItemImage.getLayoutParams();
            layoutParams.height = this.mImageWidth;
            layoutParams.width = this.mImageWidth;
            holder.mItemImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = holder.mItemImageMask.getLayoutParams();
            layoutParams1.height = this.mImageWidth;
            layoutParams1.width = this.mImageWidth;
            holder.mItemImageMask.setLayoutParams(layoutParams1);

            // The listener finds the row through the image view's tag, which is set on each bind
            // below.
            holder.mItemImage.setOnClickListener(mImageViewClick);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Guards against a stale position after the data has shrunk; the recycled view is returned
        // unchanged.
        if (position > datas.size() - 1) {
            return convertView;
        }
        final AlbumItem item = this.datas.get(position);
        // A row with no path gets the placeholder image, loses its tags so clicks on it are
        // ignored, and drops out of mCheckHolders.
        if (item == null || item == null || !StringUtil.isNotBlank(item.getmImagePath())) {
            // Cancels any pending load so an earlier image cannot land on this recycled view.
            EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mItemImage);
            holder.mItemImage.setImageResource(R.drawable.default_img_bg);
            holder.mItemImage.setTag(null);
            holder.mItemImageMask.setTag(null);
            holder.mItemImageMask.setVisibility(View.GONE);
            mCheckHolders.remove(holder);
            return convertView;
        }

        // The image view's tag points back to the Holder and the mask's tag holds the path. The
        // click listener reads both.
        holder.mItemImage.setTag(holder);
        holder.mItemImageMask.setTag(item.getmImagePath());

        // When a thumbnail path is known, that file is loaded directly. If the thumbnail file is
        // gone, the full image is loaded instead.
        if (!StringUtil.isBlank(item.getThumbPath())) {
            Log.d(TAG, "------> thumbPath=" + item.getThumbPath());
            if (new File(item.getThumbPath()).exists()) {
                String thumbUri = "file://" + item.getThumbPath();
                EvlaRiaApplication.mImageLoader.displayImage(thumbUri, holder.mItemImage, mImageoptions, new XQImageLoadingListener(mActivity));
            } else {
                String thumbUri = "file://" + item.getmImagePath();
                EvlaRiaApplication.mImageLoader.displayImage(thumbUri, holder.mItemImage, mImageoptions, new XQImageLoadingListener(mActivity));
            }

        } else {
            String thumbUri = item.getmImagePath();
            if (!thumbUri.startsWith("file://")) {
                thumbUri = "file://" + item.getmImagePath();
            }
            EvlaRiaApplication.mImageLoader.displayImage(thumbUri, holder.mItemImage, mImageoptions, new XQImageLoadingListener(mActivity) {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The callback runs later, so the position is checked again against the
                    // current list.
                    if (position > datas.size() - 1) {
                        return;
                    }
                    // remember the system thumbnail once the full image has been loaded
                    String thumbPath = getThumbnail(item.getId());
                    // A thumbnail that is found is stored on the item, so later binds of this item
                    // take the thumbnail branch.
                    if (StringUtil.isNotBlank(thumbPath)) {
                        item.setThumbPath(thumbPath);
                        int index = datas.indexOf(item);
                        if (index >= 0) {
                            datas.set(index, item);
                        }
                    }
                }

            });
        }


        // Mask state follows maps on every bind, so a recycled tile never keeps another image's
        // mask.
        if (maps.containsKey(item.getmImagePath())) {
            holder.mItemImageMask.setVisibility(View.VISIBLE);
            if (!mCheckHolders.contains(holder)) {
                mCheckHolders.add(holder);
            }
        } else {
            holder.mItemImageMask.setVisibility(View.GONE);
            mCheckHolders.remove(holder);
        }


        return convertView;
    }

    private View.OnClickListener mImageViewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rows without a path have a null tag, so clicks on them are ignored.
            if (v.getTag() == null) {
                return;
            }
            Holder holder = (Holder) v.getTag();
            if (holder == null) {
                return;
            }
            String imgPath = (String) holder.mItemImageMask.getTag();
            // A visible mask means the tile is selected, so this click removes the path and hides
            // the mask.
            if (holder.mItemImageMask.getVisibility() == View.VISIBLE) {
                if (StringUtil.isNotBlank(imgPath)) {
                    maps.remove(imgPath);
                }
                if (holder.mItemImageMask.getVisibility() != View.GONE) {
                    holder.mItemImageMask.setVisibility(View.GONE);
                }
                mCheckHolders.remove(holder);
            } else {
                // At the limit a click is ignored, except when maxImages is 1. Then the old pick
                // is dropped and all tracked masks are hidden before the new one is added. For
                // example, with max 1 and A picked, clicking B leaves maps = {B}.
                if (maps.size() >= maxImages) {
                    if (maxImages == 1) {
                        maps.clear();
                        clearCheck();
                    } else {
                        return;
                    }
                }
                if (holder.mItemImageMask.getVisibility() != View.VISIBLE) {
                    holder.mItemImageMask.setVisibility(View.VISIBLE);
                }
                maps.put(imgPath, 1);
                mCheckHolders.add(holder);
            }
        }
    };

    /**
     * Hides the mask on each tracked holder but leaves the list itself as it is; getView brings
     * the list back in line with maps on the next bind.
     */
    final void clearCheck() {
        if (!ListUtil.isNotEmpty(mCheckHolders)) {
            return;
        }

        for (Holder holder : mCheckHolders) {
            if (holder.mItemImageMask.getVisibility() != View.GONE) {
                holder.mItemImageMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries media store thumbnails for rows whose IMAGE_ID equals id and returns the first
     * non-blank DATA path. It returns null when no such path exists, the file is missing, the
     * resolver is null or the query throws.
     */
    final String getThumbnail(int id) {
        ContentResolver contentResolver = mActivity.getContentResolver();
        if (contentResolver == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            final String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            final String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + String.valueOf(id);
            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null);
            String result = null;
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                // Steps through the rows until a non-blank path turns up or the rows run out.
                do {
                    result = cursor.getString(dataIndex);
                } while (!StringUtil.isNotBlank(result) && cursor.moveToNext());
            }

            if (!StringUtil.isNotBlank(result) || !FileUtil.isFileExist(result)) {
                result = null;
            }
            return result;
        } catch (Exception e) {
            LogUtil.e("------> getThumbnail exception:" + e.getMessage());
        } finally {
            // Closes the cursor on every path, including when an exception was caught.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Replaces the whole list. A null or empty list leaves the current data in place and notifies
     * nothing.
     */
    public void updateItems(List<AlbumItem> items) {
        if (ListUtil.isNotEmpty(items)) {
            datas.clear();
            datas.addAll(items);
            notifyDataSetChanged();
        }
    }

}
