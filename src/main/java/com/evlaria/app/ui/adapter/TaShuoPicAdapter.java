package com.evlaria.app.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Picture grid of a TA说 post being written, with the add cell last.
 */
public class TaShuoPicAdapter extends ReleasePicAdapter {

    public TaShuoPicAdapter(Context context, ArrayList<String> pics) {
        super(context, pics);
    }
}
