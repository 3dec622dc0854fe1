/*
 * Lets the user pick one SKU from the list passed in the "datas" extra, shown in a WheelView
 * through ProductSkuAdapter. OK returns the SKU at the wheel's current position under "productSku"
 * with RESULT_OK, and cancel returns RESULT_CANCELED. init must run before initViews, since
 * initViews hands datas to the adapter.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.ui.adapter.ProductSkuAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.widget.wheel.WheelView;
import com.evlaria.app.R;

import java.util.ArrayList;

public class ProductSKUIIActivity extends BaseFullActvity implements AdapterView.OnItemClickListener {

    private Button         mBtnCancel;
    private Button         mBtnOk;
    private WheelView      mListWheel;
    
    /**
     * Replaced by the "datas" extra in init, so it is null when that extra is missing; the OK
     * handler checks for this.
     */
    private ArrayList<ProductSku> datas = new ArrayList<ProductSku>();
    
    private ProductSku mSku;
    private ProductSkuAdapter mAdapter;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.product_detail_sku_ii_cancel:
            mSku = null;
            setResult(RESULT_CANCELED);
            finish();
            break;
            
        case R.id.product_detail_sku_ii_ok:
            // The result comes from the wheel position rather than from a tapped row; with no data
            // or a position out of range nothing is returned and the screen stays open.
            int index = mListWheel.getCurrentItem();
            // the list may still be empty when no SKU data has been loaded
            mSku = (datas != null && index >= 0 && index < datas.size()) ? datas.get(index) : null;
            if (mSku != null) {
                Intent i = new Intent();
                i.putExtra("productSku", mSku);
                setResult(RESULT_OK, i);
                finish();
            }
            break;
            
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every visible row is reset to a transparent background before the tapped row is
        // highlighted, so only one row looks selected; the stored mSku is overwritten when OK
        // reads the wheel.
        ProductSku sku = (ProductSku)parent.getItemAtPosition(position);
        if (sku != null) {
            int c = parent.getChildCount();
            for(int i=0;i<c;i++) {
                View v = parent.getChildAt(i);
                v.setBackgroundColor(Color.parseColor("#00000000"));
            }
            view.setBackgroundColor(Color.parseColor("#fffaaaaa"));
            mSku = sku;
        }       
    }
    
    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
            datas = (ArrayList<ProductSku>)getIntent().getSerializableExtra("datas");
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_detail_sku_ii);
    }

    @Override
    protected void initViews() {
        mBtnCancel = (Button)findViewById(R.id.product_detail_sku_ii_cancel);
        mBtnOk  = (Button)findViewById(R.id.product_detail_sku_ii_ok);
        mListWheel = (WheelView)findViewById(R.id.product_detail_sku_ii_list);
        mAdapter = new ProductSkuAdapter(this);
        mListWheel.setViewAdapter(mAdapter);
        // The adapter gets the list received in init, or null when the extra was missing.
        mAdapter.update(datas);
        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

}
