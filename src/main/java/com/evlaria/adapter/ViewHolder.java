/*
 * Wraps one inflated item layout, keeping it, its position and a cache of child views looked up by
 * id. The view is tagged with its holder so get can return the existing holder for a reused view
 * and only update its position; setText2 and setOnClickListener2 return the holder so calls can be
 * chained.
 */
package com.evlaria.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private SparseArray<View> views;
    private int position;
    private View convertView;
    private Context context;
    private int layoutId;


    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflated without attaching to parent, which may be null; the caller adds the view
        // itself, as AdapterRow does.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;

    }

    public int getPosition() {
        return position;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // Each id is searched once; an id that is not found stores null and is searched again on
        // the next call.
        if (null == view) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type must match the actual view.
        return (T) view;
    }

    public ViewHolder setOnClickListener2(int viewId,
                                          View.OnClickListener clickListener) {
        findView(viewId).setOnClickListener(clickListener);
        return this;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = (TextView) findView(viewId);
        view.setText(text);
        return this;
    }

    public View getView() {
        return convertView;
    }
}
