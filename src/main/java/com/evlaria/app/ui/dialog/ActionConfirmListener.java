/*
 * Declares one no-argument callback, onConfirm, with no return value.
 */
package com.evlaria.app.ui.dialog;

public interface ActionConfirmListener {
    void onConfirm();
}
