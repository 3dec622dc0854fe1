/*
 * Builds the editable SKU list for a product's spec combinations from intent extras, copies price,
 * amount and id into each SKU whose specs match an existing product SKU, and hands the list to an
 * adapter for editing. A top-bar dialog can push one price and amount into the adapter, and the
 * confirm button returns the spec names and edited SKUs as the activity result. initViews reads
 * the lists that init pulls from the intent, so init must run before it.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Sku;
import com.evlaria.app.ui.adapter.SpecSkuAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.SpecBatchSetDialog;
import com.evlaria.app.ui.dialog.SpecPriceAmountListener;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;

public class SpecSettingActivity extends BaseTopActivity {

    private NoScrollListView mListView;
    SpecSkuAdapter adapter;
    private TextView mTvConfirm;
    private ArrayList<String> mSpec1Values;
    private ArrayList<String> mSpec2Values;
    ArrayList<String> mSpecNames;
    private ArrayList<Sku> mProductSkus;
    private ArrayList<Sku> mSkus;

    @Override
    protected void init() {
        mSpec1Values = getIntent().getStringArrayListExtra("specList1");
        mSpec2Values = getIntent().getStringArrayListExtra("specList2");
        mSpecNames = getIntent().getStringArrayListExtra("specName");
        // Unchecked cast; the extra must hold an ArrayList of Sku, and a missing extra leaves
        // null, which the later isNotEmpty check tolerates.
        mProductSkus = (ArrayList<Sku>) getIntent().getSerializableExtra("productSku");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_spec_setting);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.product_spec_setting);
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));

        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));

        showRight(R.string.product_spec_set_all);
        setRightBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        setRightTextColor(getResources().getColor(R.color.pm_blue));
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // The listener uses the adapter created in initViews, so it only works once
                // initViews has run.
                SpecBatchSetDialog dialog = new SpecBatchSetDialog(SpecSettingActivity.this, R.style.common_dialog_style);
                dialog.setListener(new SpecPriceAmountListener() {

                    @Override
                    public void OnUpdateSpecPriceAmount(String price, String amount) {
                        adapter.updatePriceAmount(price, amount);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();


            }
        });

        showBottomLine();
    }

    @Override
    protected void initViews() {

        mListView = (NoScrollListView) findViewById(R.id.spec_setting_listview);
        // The adapter starts with no data; setSkus fills it after the combinations below are built
        // and pre-filled.
        adapter = new SpecSkuAdapter(this, null);
        mListView.setAdapter(adapter);
        mTvConfirm = (TextView) findViewById(R.id.product_spec_id_confirm);

        mSkus = new ArrayList<Sku>();
        // Cartesian product in spec1-major order, e.g. spec1 [red, blue] and spec2 [S, M, L] give
        // six SKUs: red-S, red-M, red-L, blue-S, blue-M, blue-L.
        if (ListUtil.isNotEmpty(mSpec1Values) && ListUtil.isNotEmpty(mSpec2Values)) {
            for (int i = 0; i < mSpec1Values.size(); i++) {
                for (int j = 0; j < mSpec2Values.size(); j++) {
                    Sku sku = new Sku(null, null, mSpec1Values.get(i), mSpec2Values.get(j));
                    mSkus.add(sku);
                }
            }
        }

        // With only the first spec list, each value gets one SKU with a null second spec; an empty
        // first list leaves mSkus empty whatever the second holds.
        if (ListUtil.isNotEmpty(mSpec1Values) && ListUtil.isEmpty(mSpec2Values)) {
            for (int j = 0; j < mSpec1Values.size(); j++) {

                Sku sku = new Sku(null, null, mSpec1Values.get(j), null);
                mSkus.add(sku);
            }
        }

        // Carry over price, amount and id from the product's existing SKUs with matching specs
        for (Sku skus : mSkus) {

            if (ListUtil.isNotEmpty(mProductSkus)) {
                for (Sku sku : mProductSkus) {
                    // A new SKU only matches when its first spec is non-blank and equal; the first
                    // matching product SKU wins because of the breaks.
                    if (StringUtil.isNotBlank(skus.getSpec1()) && skus.getSpec1().equals(sku.getSpec1())) {
                        // When the new SKU has a second spec, it must also equal the product SKU's
                        // second spec, otherwise the search moves on.
                        if (StringUtil.isNotBlank(skus.getSpec2())) {
                            if (skus.getSpec2().equals(sku.getSpec2())) {
                                skus.setPrice(sku.getPrice());
                                skus.setAmount(sku.getAmount());
                                skus.setId(sku.getId());
                                break;
                            }
                        } else {
                            // Without a second spec, a first-spec match alone is enough, even if
                            // that product SKU has a second spec.
                            skus.setPrice(sku.getPrice());
                            skus.setAmount(sku.getAmount());
                            skus.setId(sku.getId());
                            break;
                        }

                    }
                }
            }
        }
        adapter.setSkus(mSkus);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Any SKU with a blank price or amount shows a toast and returns without setting a
                // result; an empty list skips the check and is returned as is.
                if (ListUtil.isNotEmpty(adapter.getSkus())) {
                    for (Sku sku : adapter.getSkus()) {

                        if (StringUtil.isBlank(sku.getPrice()) || StringUtil.isBlank(sku.getAmount())) {

                            EvlaRiaUtil.toast(SpecSettingActivity.this, "请输入价格或数量！");
                            return;
                        }

                    }
                }

                // Returns the spec names unchanged plus the adapter's SKUs, which keep the ids
                // copied from matching product SKUs.
                Intent intent =new Intent();
                intent.putExtra("specName",mSpecNames);
                intent.putExtra("productSku",adapter.getSkus());
                setResult(RESULT_OK,intent);

                finish();



            }
        });

    }

}
