/*
 * Declares one no-argument callback; ShopCartNumDialog calls it after a successful update.
 */
package com.evlaria.app.ui.dialog;

public interface CartNumUpdateListener {
    void onUpdated();
}
