package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ListView that shows all its rows inside a scrolling parent (ScrollView, or a row of another
 * list). It measures like NoScrollListView, which it extends.
 */
public class MyListView extends NoScrollListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
