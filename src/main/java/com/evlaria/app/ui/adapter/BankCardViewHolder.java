/*
 * Holds one bank card row's icon and name views so BankCardAdapter can reuse them.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder {

    ImageView icon;//银行卡图标
    TextView name;//银行卡名称
    final BankCardAdapter adapter;

    BankCardViewHolder(BankCardAdapter adapter){
        this.adapter = adapter;
    }

}
