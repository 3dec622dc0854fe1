/*
 * Caches one menu row's icon, name and clickable root, reached through the row's tag on reuse.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuDialogHolder {
    final MenuDialogAdapter2 adapter;
    public ImageView iconView;
    public TextView nameView;
    public LinearLayout rootLayout;

    public MenuDialogHolder(MenuDialogAdapter2 adapter) {
        this.adapter = adapter;
    }
}
