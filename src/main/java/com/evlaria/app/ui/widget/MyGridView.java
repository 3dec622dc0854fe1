package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows all its rows inside a scrolling parent. It measures like NoScrollGridView,
 * which it extends.
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
