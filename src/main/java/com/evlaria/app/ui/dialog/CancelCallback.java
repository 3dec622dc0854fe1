/*
 * Declares a single no-argument callback, onCancel, with no return value.
 */
package com.evlaria.app.ui.dialog;

public interface CancelCallback {
    void onCancel();
}
