/*
 * Base adapter that lays a flat list of items out in rows of a fixed column count, so each adapter
 * entry is a whole row rather than one item. getCount reports rows, getView reuses or builds an
 * AdapterRow and has it bind that row's items, and subclasses supply the row container, per-cell
 * setup and per-item binding. Changes made through add, addAll or update notify observers so the
 * list redraws.
 */
package com.evlaria.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private int layoutId;
    /**
     * Items per row; the row math divides by it, so it must be at least 1.
     */
    private int column = 1;  //列数

    public BaseListAdapter(Context context, int column, int layoutId) {
        this(context, column, new ArrayList<T>(), layoutId);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param column   列数
     * @param datas    数据集
     * @param layoutId 布局文件
     */
    public BaseListAdapter(Context context, int column, List<T> datas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.layoutId = layoutId;
        this.column = column;
    }

    /**
     * 添加一个元素
     */
    public void add(T elem) {
        mDatas.add(elem);
        notifyDataSetChanged();
    }

    /**
     * 往之前添加新的数据列表
     */
    public void addAll(List<T> elem) {
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    //计算一行里最后一个View的下标
    protected int computeRowId() {
        // Remainder of the item count by column; 0 means the last row is full.
        return mDatas.size() % column;
    }

    //计算一行里第几个元素
    protected int computeRowId(int position) {
        return position % column;
    }

    //计算一共有多少行
    protected int computeRowNum() {
        if (mDatas == null || mDatas.size() == 0) {
            return 0;
        } else {
            // With 7 items and 3 columns: 7 / 3 = 2 full rows, plus 1 for the partial row, giving
            // 3.
            return column == 1 ? mDatas.size() : mDatas.size() / column + (computeRowId() == 0 ? 0 : 1);
        }
    }

    //计算一个元素属于第几行row
    protected int computeRowNum(int position) {
        // Takes a position in flat item order; position 7 with 3 columns lies in row 2.
        return column == 1 ? position : position / column;
    }

    @Override
    public int getCount() {
        return computeRowNum();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract View createContainer(Context context);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterRow row;
        if (convertView == null) {
            Log.d("debug", "create p=" + position);
            // Here position is a row index, since getCount counts rows.
            row = new AdapterRow(this, mContext, column, convertView, parent, layoutId, position);
        } else {
            // Reused views carry their AdapterRow in the tag set when the row was built.
            row = (AdapterRow) convertView.getTag();
            Log.d("debug", "loade p=" + position);

        }
        View container = row.getContainer();
        row.bindRow(position);
        return container;
    }

    /**
     * 设置此Adapter的数据列表
     */
    public void update(List<T> elem) {
        if (mDatas == null) {
            // With no list yet, a new one receives the items.
            mDatas = new ArrayList<T>();
        } else if (elem == mDatas) {
            notifyDataSetChanged();
            return;
        } else {
            mDatas.clear();
        }
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    /**
     * @描述 当前GridView中某一个View的初始化回调
     * @参数 holder 当前View中的ViewHolder
     */
    public abstract void setViewHolder(ViewHolder holder, int column);

    /**
     * @描述 当前GridView中每一个View生成时的数据填充
     * @参数 holder 当前View中的ViewHolder
     * @参数 t      当前View中的实体数据
     */
    public abstract void convert(ViewHolder holder, T t);

    public List<T> getDatas() {
        return mDatas;
    }
}
