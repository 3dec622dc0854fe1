/*
 * Turns each label into a single-line, centred TextView with the size and colour fixed at
 * construction; WheelView asks for these rows one at a time and gives every row the height of item
 * 0.
 */
package com.evlaria.app.ui.widget.timepicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlaria.app.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.List;

/**
 * Wheel adapter showing a list of labels, one centred line each.
 */
class TextWheelAdapter extends AbstractWheelAdapter {

    private final Context mContext;
    private final List<String> mItems;
    private final int mTextSizeSp;
    private final int mTextColor;

    TextWheelAdapter(Context context, List<String> items, int textSizeSp, int textColor) {
        mContext = context;
        mItems = items;
        mTextSizeSp = textSizeSp;
        mTextColor = textColor;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as no items, so the wheel draws no rows and ignores touches.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses a TextView passed in; WheelView always passes null, so each call builds a new
        // one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        view.setTextColor(mTextColor);
        // A null label shows as the text "null".
        view.setText(String.valueOf(mItems.get(index)));
        return view;
    }
}
