/*
 * Toggles one spec name chip. A selected spec is deselected and removed from the activity's list.
 * An unselected one is added unless the activity already holds two.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.RecoSpec;
import com.evlaria.app.utils.EvlaRiaUtil;

class SpecClickListener implements View.OnClickListener {
    final SpecListAdapter owner;
    final RecoSpec spec;

    SpecClickListener(SpecListAdapter owner, RecoSpec spec) {
        this.owner = owner;
        this.spec = spec;
    }

    public void onClick(View v) {
        if (this.spec.isSelect()) {
            this.spec.setSelect(false);
            this.owner.notifyDataSetChanged();
            this.owner.activity.removeSpecName(this.spec.getSpecName());

        } else if (this.owner.activity.getEditSpecCount() >= 2) {

            EvlaRiaUtil.toast(this.owner.activity, R.string.product_spec_name_count_max);

        } else {

            this.owner.activity.addSpecName(this.spec.getSpecName());

            this.spec.setSelect(true);
            this.owner.notifyDataSetChanged();
        }
    }
}
