package com.evlaria.app.ui.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evlaria.app.ui.widget.wheel.OnWheelChangedListener;
import com.evlaria.app.ui.widget.wheel.WheelView;

import java.util.List;

/**
 * Up to three linked wheels of labels side by side, e.g. year, month and day. The second wheel
 * shows the labels that belong to the first wheel's item, the third those of the first two; turning
 * a wheel refills the ones to its right. Wheels without labels are hidden.
 */
public class CharacterPickerView extends LinearLayout {

    private final WheelView[] mWheels = new WheelView[3];
    private List<String> mOptions1;
    private List<List<String>> mOptions2;
    private List<List<List<String>>> mOptions3;
    private int mTextSizeSp = 18;
    private int mTextColor = 0xFF333333;
    private int mVisibleItems = 5;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i] = new WheelView(context);
            addView(mWheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        mWheels[0].addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillWheel2(0);
            }
        });
        mWheels[1].addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillWheel3(0);
            }
        });
    }

    /**
     * Label size in sp and colour, and how many rows each wheel shows; for the data set next.
     */
    public void setStyle(int textSizeSp, int textColor, int visibleItems) {
        mTextSizeSp = textSizeSp;
        mTextColor = textColor;
        mVisibleItems = visibleItems;
        for (WheelView wheel : mWheels) {
            wheel.setVisibleItems(visibleItems);
        }
    }

    /**
     * The labels of each wheel; options2 and options3 may be null for fewer wheels.
     */
    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        setWheel(0, options1, 0);
        fillWheel2(0);
    }

    private void setWheel(int index, List<String> items, int current) {
        WheelView wheel = mWheels[index];
        if (items == null) {
            wheel.setViewAdapter(null);
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setVisibleItems(mVisibleItems);
        wheel.setViewAdapter(new TextWheelAdapter(getContext(), items, mTextSizeSp, mTextColor));
        wheel.setCurrentItem(Math.max(0, Math.min(current, items.size() - 1)));
    }

    private void fillWheel2(int current) {
        int first = mWheels[0].getCurrentItem();
        setWheel(1, mOptions2 != null && first < mOptions2.size() ? mOptions2.get(first) : null, current);
        fillWheel3(0);
    }

    private void fillWheel3(int current) {
        int first = mWheels[0].getCurrentItem();
        int second = mWheels[1].getCurrentItem();
        List<String> items = null;
        if (mOptions3 != null && first < mOptions3.size() && mOptions3.get(first) != null && second < mOptions3.get(first).size()) {
            items = mOptions3.get(first).get(second);
        }
        setWheel(2, items, current);
    }

    /**
     * Selects an item on each wheel; call it after setPicker.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (mOptions1 == null) {
            return;
        }
        mWheels[0].setCurrentItem(option1);
        fillWheel2(option2);
        fillWheel3(option3);
    }

    /**
     * The selected index of each wheel; 0 for a hidden wheel.
     */
    public int[] getCurrentItems() {
        int[] items = new int[3];
        for (int i = 0; i < mWheels.length; i++) {
            items[i] = mWheels[i].getVisibility() == View.VISIBLE ? mWheels[i].getCurrentItem() : 0;
        }
        return items;
    }
}
