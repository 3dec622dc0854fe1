package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Dot indicator of the magazine pager (TopicDetailImageActivity). That pager also ends with a
 * "more" page, so it works like ProductCirclePageIndicator: one dot per image page.
 */
public class CircleFairyIndicator extends ProductCirclePageIndicator {

    public CircleFairyIndicator(Context context) {
        super(context);
    }

    public CircleFairyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
