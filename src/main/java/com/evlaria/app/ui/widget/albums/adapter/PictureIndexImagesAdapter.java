/*
 * Shows up to four local images as a preview strip, each cell a square sized from the screen
 * width. The constructor computes the cell side once through initScreenInfo. update replaces the
 * backing list and triggers a redraw. getView then inflates or recycles a cell, sizes it and loads
 * the item's file through the shared loader with the application's default options, fading the
 * bitmap in on completion.
 */
package com.evlaria.app.ui.widget.albums.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class PictureIndexImagesAdapter extends BaseAdapter {
    
    /**
     * Holds every item passed to update, but getCount exposes only the first four.
     */
    private List<AlbumItem> mDatas       = new ArrayList<AlbumItem>();
    private Activity        mContext;
    private int             mImageWidth;
    
    public PictureIndexImagesAdapter(Activity contex){
        mContext = contex;
        initScreenInfo();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (ListUtil.isNotEmpty(mDatas)) {
            // Caps the visible cells at four: 2 items give 2 cells, 7 items give 4.
            count = mDatas.size() <= 4 ? mDatas.size() : 4;
        }
        return count;
    }

    @Override
    public AlbumItem getItem(int position) {
        // No bounds check is made here; an index past the end throws from ArrayList.get.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.components_picture_index_images_item, null);

            holder = new Holder();
            holder.mItemView    = (ImageView) convertView.findViewById(R.id.components_picture_index_image_iv);
            
            // Square sizing is applied only when a cell is first inflated; recycled cells keep it,
            // and it is the same for every cell because mImageWidth is fixed after construction.
            ViewGroup.LayoutParams params = holder.mItemView.getLayoutParams();
            params.height   = mImageWidth;
            params.width    = mImageWidth;
            
            holder.mItemView.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        

        if (ListUtil.isNotEmpty(mDatas) && pos <= mDatas.size()) {
            AlbumItem item = getItem(pos);
            if (item != null && StringUtil.isNotBlank(item.getmImagePath())) {
                // The item is attached to the ImageView tag only when its path is non-blank, so
                // the view carries the item whose image it shows.
                holder.mItemView.setTag(item);
            }
            
            if (item != null) {
                String testImagePath = item.getmImagePath();
                if (!testImagePath.startsWith("file://")) {
                    testImagePath = "file://" + item.getmImagePath();
                }

                EvlaRiaApplication.mImageLoader.displayImage(testImagePath, holder.mItemView, EvlaRiaApplication.mImageDefaultOptions,
                        new XQImageLoadingListener(mContext) {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if (view != null && view instanceof ImageView && loadedImage != null) {
                                    // Wraps the bitmap in a two-layer TransitionDrawable that
                                    // starts fully transparent, then fades the bitmap in over 300
                                    // ms.
                                    TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                                            new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(view.getResources(), loadedImage) });
                                    if (view instanceof ImageView)
                                        ((ImageView) view).setImageDrawable(td);
                                    else
                                        view.setBackgroundDrawable(td);
                                    td.startTransition(300);
                                }
                            }
                        });
            }
        }
        return convertView;
    }
    
    class Holder {
        ImageView mItemView;
    }

    /**
     * Unlike AlbumAdapter.update, this always clears first, so a null or empty list leaves the
     * strip empty and still notifies the view.
     */
    public void update(List<AlbumItem> list) {
        mDatas.clear();
        if (ListUtil.isNotEmpty(list)){
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    private void initScreenInfo() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
        int screenWidth = dev.getWidth();
        // Four equal cells share the screen width minus 20dp of total spacing, converted to pixels
        // by density: on a 1080 px screen at density 3.0, (1080 − 60) / 4 = 255 px per side, with
        // any fraction truncated by the int cast.
        mImageWidth = (int) ((screenWidth - 20.0F * dev.getDensity()) / 4.0F);
        LogUtil.d("------> initScreenInfo=" + mImageWidth);
    }
}
