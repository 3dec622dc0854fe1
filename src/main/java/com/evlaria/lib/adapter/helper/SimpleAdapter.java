package com.evlaria.lib.adapter.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlaria.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per item, each inflated from layoutId. Subclasses fill a row in convert.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public SimpleAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    /**
     * The list is kept by reference, so update and addAll change the caller's list.
     */
    public SimpleAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the items with the given ones.
     */
    public void update(List<T> elem) {
        List<T> items = new ArrayList<T>(elem);
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        } else {
            mDatas.clear();
        }
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends the given items.
     */
    public void addAll(List<T> elem) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getView();
    }

    /**
     * Fills the row held by holder with the item's data.
     */
    public abstract void convert(ViewHolder holder, T t);
}
