package com.evlaria.app.ui.dialog;

public interface SpecPriceAmountListener {
    /**
     * Both values arrive as raw EditText strings and may be empty.
     */
    void OnUpdateSpecPriceAmount(String price, String amount);
}
