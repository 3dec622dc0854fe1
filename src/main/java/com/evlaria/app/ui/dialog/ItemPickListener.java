/*
 * Declares one callback receiving an integer index and its text.
 */
package com.evlaria.app.ui.dialog;

public interface ItemPickListener {
    void onItemPick(int index, String text);
}
