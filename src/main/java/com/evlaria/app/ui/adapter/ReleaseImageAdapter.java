/*
 * Backs a grid of images chosen for a product being released, holding them as a list of paths and
 * always ending the grid with one add-picture cell. Each cell is a quarter of the screen width
 * after an 84dp margin. Each image cell has a delete button that calls removeItem, which also asks
 * the owning ReleaseProductActivity to update its image tip. moveItem reorders paths and
 * setSelectedPosition hides one cell. Every cell's touch listener passes whether a touch is in
 * progress to the activity's setBounceScrollable.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ReleaseProductActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ReleaseImageAdapter extends BaseAdapter {

    private ArrayList<String> imagePaths;

    private LayoutInflater inflater;

    private int itemSize;

    /**
     * Position of the cell drawn invisible; it starts at INVALID_POSITION so no cell is hidden.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    ReleaseProductActivity activity;

    //拖动图片是否作用了ListView的滑动事件
    boolean touching = false;

    public ReleaseImageAdapter(ReleaseProductActivity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        // If dip2px returns 252 on a 1080-pixel-wide screen, each cell is (1080 - 252) / 4 = 207
        // pixels square.
        itemSize = (DeviceUtil.getDevice(this.activity).getWidth() - EvlaRiaUtil.dip2px(this.activity, 84)) / 4;
        inflater = LayoutInflater.from(activity);
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void removeItem(int position) {
        imagePaths.remove(position);
        notifyDataSetChanged();
        activity.updateProductImgTip();
    }

    /**
     * Moves one path from srcIdx to desIdx by adjacent swaps, shifting everything in between one
     * step toward srcIdx. For example, [a,b,c,d] with srcIdx 0 and desIdx 2 becomes [b,a,c,d] and
     * then [b,c,a,d]. This method does not refresh the view itself.
     */
    public void moveItem(int srcIdx, int desIdx) {
        String str = imagePaths.get(srcIdx);
        if (srcIdx < desIdx) {
            for (int j = srcIdx; j < desIdx; j++)
                Collections.swap(imagePaths, j, j + 1);
        } else if (srcIdx > desIdx) {
            for (int j = srcIdx; j > desIdx; j--)
                Collections.swap(imagePaths, j, j - 1);
        }
        imagePaths.set(desIdx, str);
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void addImages(ArrayList<String> paths){
    	// When ListUtil reports the current list empty, the given list itself becomes the
    	// adapter's list rather than being copied into it.
    	if(ListUtil.isEmpty(imagePaths))
    		setImagePaths(paths);
    	else{
    		imagePaths.addAll(paths);
    		notifyDataSetChanged();
    	}
    		
    }
    
    @Override
    public int getCount() {
        // One more than the number of paths, for the trailing add-picture cell; with no paths the
        // grid shows only that cell.
        return ListUtil.isEmpty(imagePaths) ? 1 : imagePaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a new view are made on every call; convertView is not reused and the
        // holder is not stored as a tag.
        ReleaseImageViewHolder releaseImageViewHolder = new ReleaseImageViewHolder(this);

        View view;
        // Every position except the last is an image cell with a delete button; the last is the
        // add-picture cell.
        if (position < getCount() - 1) {
            view = inflater.inflate(R.layout.release_product_grid_item, null);
            releaseImageViewHolder.image = (ImageView) view.findViewById(R.id.release_id_product_img);
            releaseImageViewHolder.image.getLayoutParams().height = itemSize;
            releaseImageViewHolder.image.getLayoutParams().width = itemSize;
            releaseImageViewHolder.deleteButton = (ImageView) view.findViewById(R.id.release_id_delet_img);
            releaseImageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletes using the position captured as final when this cell was built.
                    removeItem(position);
                }
            });
        } else {
            view = inflater.inflate(R.layout.layout_add_product_img, null);
            releaseImageViewHolder.image = (ImageView) view.findViewById(R.id.release_id_add_pic);
            releaseImageViewHolder.image.getLayoutParams().height = itemSize;
            releaseImageViewHolder.image.getLayoutParams().width = itemSize;
        }
        // INVISIBLE hides the selected cell while keeping its slot in the grid.
        if (position == selectedPosition) {
            view.setVisibility(View.INVISIBLE);
        }
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP, including ACTION_CANCEL, counts as still
                // touching; returning false lets the event continue to the view's other handlers.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touching = false;
                } else {
                    touching = true;
                }
                activity.setBounceScrollable(touching);
                return false;
            }
        });

        // The add-picture cell has no path at its position, so it keeps the image from its layout.
        if (ListUtil.isNotEmpty(imagePaths) && position < imagePaths.size()) {
            String imagePath = imagePaths.get(position);
            EvlaRiaApplication.mImageLoader.displayImage(imagePath, releaseImageViewHolder.image, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity));
        }
        return view;
    }
}
