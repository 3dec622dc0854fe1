package com.evlaria.base.ui.adapter;

import android.content.Context;

import com.evlaria.lib.adapter.helper.SimpleAdapter;

import java.util.List;

/**
 * One row per item of the given list, each inflated from layoutId; subclasses fill a row in
 * convert.
 */
public abstract class CommonAdapter<T> extends SimpleAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
