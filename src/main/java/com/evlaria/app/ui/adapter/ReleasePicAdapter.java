/*
 * Shows the picked image URLs as fixed-size square cells, followed by one trailing add cell, sized
 * so three cells fit across the screen width minus 60dp. The mutators change the shared URL list
 * and refresh the view, except moveItem, which reorders without refreshing. getView picks the
 * image or add layout by position and hides whichever cell matches the selected index.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReleasePicAdapter extends BaseAdapter {

    private ArrayList<String> pics;
    private Context context;
    private int itemSize;

    /**
     * -1 matches no position, since positions start at 0, so no cell is hidden until setSelected
     * is called.
     */
    private int selected = -1;

    public ReleasePicAdapter(Context context, ArrayList<String> pics) {
        this.context = context;
        this.pics = pics;
        // For example, with a 1080 px wide screen and 60dp converting to 180 px, each cell is
        // (1080 - 180) / 3 = 300 px square.
        this.itemSize = (DeviceUtil.getDevice(this.context).getWidth() - EvlaRiaUtil.dip2px(this.context, 60f)) / 3;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Shifts the element one adjacent swap at a time, so the elements in between move by one
     * place; for example, [a,b,c,d] moved from 0 to 2 becomes [b,c,a,d]. The adapter is not
     * notified here, so the caller must refresh the view.
     */
    public void moveItem(int startIndex, int toIndex) {
        String item = this.pics.get(startIndex);

        if (startIndex < toIndex) {
            while (startIndex < toIndex) {
                Collections.swap(this.pics, startIndex, startIndex + 1);
                startIndex++;
            }
        } else if (startIndex > toIndex) {
            while (startIndex > toIndex) {
                Collections.swap(this.pics, startIndex, startIndex - 1);
                startIndex--;
            }
        }
        this.pics.set(toIndex, item);
    }

    /**
     * A null list is created on demand, so adding works even when the adapter was built without a
     * list.
     */
    public void addPic(String url) {
        if (this.pics == null) {
            this.pics = new ArrayList<String>();
        }
        this.pics.add(url);
        notifyDataSetChanged();
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void addPics(List<String> pics) {
        if (this.pics == null) {
            this.pics = new ArrayList<String>();
        }
        this.pics.addAll(pics);
        notifyDataSetChanged();
    }

    /**
     * The count is always one more than the number of URLs, for the add cell; a null or empty list
     * gives 1, which is just the add cell.
     */
    @Override
    public int getCount() {
        if (ListUtil.isEmpty(pics)) {
            return 1;
        } else {
            return ListUtil.getCount(pics) + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // Every position except the last is an image. For example, 3 URLs give a count of 4, so
        // positions 0 to 2 are images and position 3 is the add cell.
        if (position < getCount() - 1) {
            // 图片
            view = LayoutInflater.from(context).inflate(R.layout.layout_fast_tashuo_pic_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.release_id_product_img);
            img.getLayoutParams().height = itemSize;
            img.getLayoutParams().width = itemSize;
            EvlaRiaApplication.mImageLoader.displayImage(pics.get(position), img,
                    EvlaRiaApplication.mImageDefaultOptions);

            // INVISIBLE keeps the cell's space in the grid but does not draw it, so the other
            // cells stay where they are.
            if (position == this.selected) {
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            // +
            view = LayoutInflater.from(context).inflate(R.layout.layout_fast_tashuo_add_pic, null);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.fast_tashuo_id_add_pics_container);
            rl.getLayoutParams().height = itemSize;
            rl.getLayoutParams().width = itemSize;

            // If the selected index equals the last position, the add cell is hidden in the same
            // way.
            if (position == this.selected) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
