package com.evlaria.app.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Placeholder over a screen's content while a load fails. The screens show their base's retry
 * view instead; TopicItemDetailActivity still imports this type.
 */
public class ViewStubExt extends FrameLayout {

    public ViewStubExt(Context context) {
        super(context);
    }
}
