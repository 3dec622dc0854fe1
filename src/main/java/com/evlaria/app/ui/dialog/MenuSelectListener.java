/*
 * Declares one callback receiving an integer index and a string key.
 */
package com.evlaria.app.ui.dialog;

public interface MenuSelectListener {
    void onMenuSelect(final int index, final String key);
}
