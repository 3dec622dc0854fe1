/*
 * Declares one callback, cancel, that receives an integer index.
 */
package com.evlaria.app.ui.dialog;

public interface IndexCancelListener {
    void cancel(int index);
}
