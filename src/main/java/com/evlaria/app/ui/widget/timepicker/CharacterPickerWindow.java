/*
 * Builds a popup as wide as its parent, with a tappable label row above a CharacterPickerView, and
 * passes labels and preselected indexes through to that view. Selections given to setSelectOptions
 * are kept in three fields and applied again by every setPicker, because the picker view ignores a
 * selection made while it has no labels, so the two calls work in either order. Tapping the label
 * reads the picker's indexes, reports them to the listener if one is set, and dismisses the
 * window.
 */
package com.evlaria.app.ui.widget.timepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom window to pick one to three linked options (a date, a time, a company) on the wheels of
 * a CharacterPickerView. The confirm button reports the selected indexes and closes the window.
 */
public class CharacterPickerWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        /**
         * Indexes of the three wheels; a hidden wheel reports 0, so a one-list picker gives (i, 0,
         * 0).
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final CharacterPickerView mPickerView;
    private final TextView mConfirmView;
    private OnOptionsSelectListener mOptionsSelectListener;
    // Selection asked for before the labels came; applied by setPicker.
    private int mSelect1, mSelect2, mSelect3;

    public CharacterPickerWindow(Context context) {
        super(context);
        // Converts dp to pixels for the padding and row height below; at density 2, 44dp gives 88
        // pixels, and the int casts cut off fractions.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        mConfirmView = new TextView(context);
        mConfirmView.setText("确定");
        mConfirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mConfirmView.setTextColor(0xFF333333);
        mConfirmView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mConfirmView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        mConfirmView.setBackgroundColor(0xFFF5F5F5);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptionsSelectListener != null) {
                    int[] items = mPickerView.getCurrentItems();
                    mOptionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        root.addView(mConfirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        mPickerView = new CharacterPickerView(context);
        root.addView(mPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so a touch outside or Back closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public CharacterPickerView getPickerView() {
        return mPickerView;
    }

    public void setConfirmText(String text) {
        mConfirmView.setText(text);
    }

    /**
     * Replaces any earlier listener; with null, tapping still closes the window but reports
     * nothing.
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mOptionsSelectListener = listener;
    }

    public void setPicker(List<String> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        mPickerView.setPicker(options1, options2, options3);
        // Reapplies the stored selection, or 0, 0, 0 if none was set, since the new labels reset
        // every wheel to its first item.
        mPickerView.setCurrentItems(mSelect1, mSelect2, mSelect3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelect1 = option1;
        mSelect2 = option2;
        mSelect3 = option3;
        // Takes effect now only if labels are already set; otherwise the stored values are applied
        // at the next setPicker.
        mPickerView.setCurrentItems(option1, option2, option3);
    }
}
