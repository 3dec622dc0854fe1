/*
 * Presents a product's SKU choices for purchase: it loads the SKU list for the "productId" extra,
 * shows the first SKU with a quantity, and returns the chosen SKU's buy URL and amount to the
 * caller. initViews sets the button label from mBtnTip, so init must run first, and it ends by
 * calling initDatas to start the load. Picking another SKU and picking a quantity go to two child
 * screens started for result, and onActivityResult applies what they return. The SKU text view
 * drops its click listener while its picker is open and gets it back when the result comes in.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.data.bean.base.SkuWrapper;
import com.torbeno.android.evlaria.data.bean.resp.GetProductSkuResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ProductSKUIActivity extends BaseFullActvity implements TextView.OnEditorActionListener {

    /**
     * Request codes that let onActivityResult tell the SKU picker and the quantity picker apart.
     */
    private static final int REQUEST_SKU_CODE     = 0x0200;
    private static final int REQUEST_SKU_NUM_CODE = 0x0201;
    
    /**
     * Dialog id handled by onCreateDialog, which builds a WaitingDialog with the ordering text.
     */
    private static final int DIALOG_REQUEST_ORDER        = 0x0202;
        
    private String           mProductId;
    private String           mBtnTip;
    
    private ProductSku       mProductSku;
    /**
     * Stock of the selected SKU, copied from it in fillView.
     */
    private Integer          mProductSkuAmount = 1;
    /**
     * Quantity the user chose; starts at 1 and is reset to 1 each time fillView runs.
     */
    private Integer          mAmount = 1;
    private AgnettyFuture    mProductSkuFuture;
    
    private TextView                 mTvSKUInfo;
    private TextView                 mTvSKUNumber;
    private Button                   mBtnBuy;    
    private ImageView                mIvClose;
    private ProgressBar              mProgress;
    private TextView                 mTvNoData;
    private View                     mDataView;
    
    /**
     * Full SKU list from the last successful load; handed to the SKU picker, then cleared and
     * nulled in onDestroy.
     */
    private ArrayList<ProductSku>    datas = new ArrayList<ProductSku>();
        
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_REQUEST_ORDER:
            dialog = new WaitingDialog(this, getString(R.string.product_detail_ordering));
            break;
        default:
            // Any other id is left to the base class.
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }
    
    @Override
    protected void init() {
        super.init();
        // Both extras are optional; a blank "type" falls back to the common buy label.
        if (getIntent() != null) {
            mProductId = getIntent().getStringExtra("productId");
            mBtnTip    = getIntent().getStringExtra("type");
        }
        if (StringUtil.isBlank(mBtnTip)) {
            mBtnTip = getString(R.string.common_buy);
        }
        LogUtil.d("------> productId=" + mProductId);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // No request is made without a product id; a running load is cancelled first, because the
        // retry handler calls initDatas again.
        if (!StringUtil.isBlank(mProductId)) {
            if (this.mProductSkuFuture != null) {
                this.mProductSkuFuture.cancel();
            }
            this.mProductSkuFuture = AustriaApplication.mAustriaFuture.getProductSku(mProductId, new AustriaFutureListener(this) {

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    
                    // While loading, only the progress bar is visible.
                    mDataView.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                }
                
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    GetProductSkuResp resp = (GetProductSkuResp)result.getAttach();
                    // Success needs a response, error code 200 and a non-empty list; every other
                    // outcome falls through to the no-data state below with the buy button hidden,
                    // so a 200 with an empty list also shows the no-data text.
                    if (resp != null && resp.getErrorCode() == 200) {
                        List<ProductSku> list = (List<ProductSku>)resp.getData();
                        if (list != null && list.size() > 0) {
                            
                            mBtnBuy.setVisibility(View.VISIBLE);
                            
                            // The items are copied into datas, the list later passed to the SKU
                            // picker, and the first item becomes the selection.
                            datas.clear();
                            for(ProductSku item : list) {
                                datas.add(item);
                            }
                            mProductSku = datas.get(0);
                            fillView();
                            
                            mDataView.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);
                            mTvNoData.setVisibility(View.GONE);
                            // Removes a retry handler that an earlier failed load may have set.
                            mTvNoData.setOnClickListener(null);
                            
                            mBtnBuy.setEnabled(true);
                            return;
                        }
                    }
                    mDataView.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText(R.string.product_detail_sku_no_data);
                    
                    // With no SKUs there is nothing to buy, so the button is hidden.
                    mBtnBuy.setVisibility(View.GONE);
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    mDataView.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    // A network failure sets no retry handler, unlike the exception path.
                    mTvNoData.setText(R.string.common_network_unavaiable);
                    mTvNoData.setOnClickListener(null);
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    mDataView.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText(getString(R.string.product_detail_sku_failure));
                    // Only after an exception does tapping the message reload the list.
                    mTvNoData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            initDatas();                            
                        }
                    });
                }
                
            });
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_detail_sku_i);
    }

    @Override
    protected void initViews() {
        mTvSKUInfo   = (TextView)findViewById(R.id.product_detail_sku_i_sku);
        mTvSKUNumber = (TextView)findViewById(R.id.product_detail_sku_i_sku_num);
        mBtnBuy      = (Button)findViewById(R.id.product_detail_sku_i_buy);
        // mBtnTip was set in init, so the label is either the "type" extra or the default buy
        // text.
        mBtnBuy.setText(mBtnTip);
        mIvClose     = (ImageView)findViewById(R.id.product_detail_sku_i_close_iv);
        mProgress    = (ProgressBar)findViewById(R.id.product_detail_sku_i_loading);
        mTvNoData    = (TextView)findViewById(R.id.product_detail_sku_i_no_data);
        mDataView    = findViewById(R.id.product_detail_sku_i_ll);
        
        mTvSKUInfo.setOnClickListener(this);
        mTvSKUNumber.setOnClickListener(this);
        mTvSKUNumber.setText(String.valueOf(mAmount));
        mBtnBuy.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // Stays disabled until a load succeeds and onComplete enables it.
        mBtnBuy.setEnabled(false);
        initDatas();
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
        case R.id.product_detail_sku_i_close_iv:
            finish();
            break;
            
        case R.id.product_detail_sku_i_sku:
            // Detached so a second tap cannot open another picker; the REQUEST_SKU_CODE branch of
            // onActivityResult reattaches it.
            mTvSKUInfo.setOnClickListener(null);
            IntentManager.goSkuIIActivity(this, datas, REQUEST_SKU_CODE);
            break;
            
        case R.id.product_detail_sku_i_sku_num:
            // Quantity and purchase both need a selected SKU; buying without one toasts a warning
            // instead.
            if (mProductSku != null) {
                ShowSkuPw();
            }
            break;
            
        case R.id.product_detail_sku_i_buy:
            if (mProductSku != null) {
                buy();
            } else {
                AustriaUtil.toast(this, R.string.product_detail_sku_warning);
            }
            break;
            
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result carrying "productSku" replaces the selection and refills the views, which
        // also resets the quantity to 1; an OK result without it clears the selection, so a later
        // buy tap shows the warning.
        switch (requestCode) {
        
        case REQUEST_SKU_CODE:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ProductSku sku = (ProductSku)data.getSerializableExtra("productSku");
                    if (sku != null) {
                        mProductSku = sku;
                        fillView();
                    } else {
                        mProductSku = null;
                    }
                }
            }
            // Reattached whatever the result code, so backing out of the picker also brings the
            // listener back.
            mTvSKUInfo.setOnClickListener(this);
            break;
            
        // The picked quantity from the "data" extra is shown as returned.
        case REQUEST_SKU_NUM_CODE:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Integer num = (Integer)data.getSerializableExtra("data");
                    LogUtil.d("------> 选择的商品数量＝" + num);
                    mAmount = num;
                    mTvSKUNumber.setText(String.valueOf(mAmount));
                }
            }
            mTvSKUNumber.setOnClickListener(this);
            break;
        }
        // The base class still gets every result after the two known codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        return false;
    }

    private void fillView() {
        String sku = mProductSku.getSpec();
        mProductSkuAmount = mProductSku.getAmount();
        // A blank spec or the literal "无" shows the default label.
        if (!StringUtil.isBlank(sku) && !sku.equals("无")) {
            mTvSKUInfo.setText(sku);
        } else {
            mTvSKUInfo.setText("默认");
        }
        
        // Any stock shows quantity 1 and none shows 0, yet mAmount is reset to 1 in both cases, so
        // an out-of-stock SKU is caught by the stock check in buy().
        if (mProductSkuAmount.intValue() > 0) {
            mTvSKUNumber.setText(String.valueOf(1));
        } else {
            mTvSKUNumber.setText(String.valueOf(0));
        }
        mAmount = 1;
        
        // The SKU picker is clickable only with two or more SKUs and the quantity picker only with
        // stock above 1; for example stock 1 shows "1" with the quantity picker off.
        if (datas.size() <= 1) {
            mTvSKUInfo.setOnClickListener(null);
        } else {
            mTvSKUInfo.setOnClickListener(this);
        }
        if (mProductSkuAmount.intValue() <= 1) {
            mTvSKUNumber.setOnClickListener(null);
        } else {
            mTvSKUNumber.setOnClickListener(this);
        }
    }
    
    /**
     * Zero stock is refused first; otherwise the chosen quantity must not exceed the stock, or a
     * toast shows and the quantity view gets focus.
     */
    private void buy() {
        if (mProductSku.getAmount() == 0) {
            AustriaUtil.toast(this, R.string.product_detail_kkkd_out_of_stock);
            return;
        }
        if (mAmount.intValue() <= mProductSku.getAmount()) {
            SkuWrapper skuWrapper = new SkuWrapper();
            String url;
            try {
                url = URLDecoder.decode(mProductSku.getSkuUrl(), "UTF-8");
                if (url.indexOf("?") > 0) {
                    url += String.format("&amount=%s", String.valueOf(mAmount));
                } else {
                    url += String.format("?amount=%s", String.valueOf(mAmount));
                }
                skuWrapper.setBuyUrl(url);
                skuWrapper.setAmount(mAmount);
                skuWrapper.setSkuId(mProductSku.getId());
                
                LogUtil.d("------> buy=" + url);
                
                Intent i = new Intent();
                //把商品购买数据作为结果返回
                i.putExtra("data", skuWrapper);
                setResult(RESULT_OK, i);
                finish();
                
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run;
                // if it did, the screen would stay open without a result.
                return;
            }
        } else {
            AustriaUtil.toast(this, R.string.product_detail_kkkd_buy_over_max);
            mTvSKUNumber.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels an in-flight load so its callbacks stop after the screen is gone.
        super.onDestroy();
        this.datas.clear();
        this.datas = null;
        this.mProductSku = null;
        if (this.mProductSkuFuture != null) {
            this.mProductSkuFuture.cancel();
            this.mProductSkuFuture = null;
        }
    }
    
    private void ShowSkuPw() {
        // Opens the quantity picker with the selected SKU's stock, and its answer comes back under
        // REQUEST_SKU_NUM_CODE.
        IntentManager.goSkuIIIActivity(this, mProductSku.getAmount(), REQUEST_SKU_NUM_CODE);
    }
        
}
