package com.evlaria.app.ui.widget.albums.adapter;

import android.app.Activity;

/**
 * Album list adapter of AlbumNewActivity. The rows are those of AlbumAdapter: name, picture count
 * and cover.
 */
public class AlbumNewAdapter extends AlbumAdapter {

    public AlbumNewAdapter(Activity activity) {
        super(activity);
    }
}
