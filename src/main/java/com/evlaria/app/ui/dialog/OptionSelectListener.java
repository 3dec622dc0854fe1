/*
 * Declares one callback receiving an integer index and a string key.
 */
package com.evlaria.app.ui.dialog;

public interface OptionSelectListener {
    void onOptionSelect(int index, String key);
}
