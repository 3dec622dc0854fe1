/*
 * Declares one no-argument callback, onShowKeyBoard, for implementers to supply.
 */
package com.evlaria.app.ui.adapter;

public interface OnShowKeyBoardListener {

    public void onShowKeyBoard();
}
