/*
 * Shows a product's spec choices as rows of buttons, a header with the image, price and current
 * selection, and a quantity box, then returns the chosen SKU and quantity as the activity result.
 * init reads the SkuListWrapper, the button label and the image URL from the intent, and initViews
 * binds the views, attaches listeners and calls initDatas, which runs build. build makes the
 * header first, through setupImageView, which assigns the price and message views. It then makes
 * one row per SkuMapping: row 0's buttons come from buildBtn_1 and go into list_1, and every later
 * row's come from buildBtn_2 and go into list_2. Each button click updates the shared selection
 * fields, restyles both button lists, looks up the matching ProductSku to set price and stock cap,
 * and confirm checks the selection and quantity before calling setResult.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.data.bean.base.SkuListWrapper;
import com.torbeno.android.evlaria.data.bean.base.SkuMapping;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.widget.FlowLayout;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductSKUActivity extends BaseFullActvity {

    //商品尺寸配置------------
    public static final String SKU_BUY_FAILED = "sku_buy_failed";
    /**
     * These keys are written to HeatMap: cancel from onFinish, and success or failed from confirm,
     * each with a fixed second argument.
     */
    public static final String SKU_BUY_CANCEL = "sku_buy_cancel";
    public static final String SKU_BUY_SUCCESS = "sku_buy_success";

    /**
     * Holds the spec rows (getSkuMappings) and the purchasable SKUs (getSkus); read from the
     * "data" extra and used by nearly every method.
     */
    private SkuListWrapper mSkuListWrapper;
    private ScrollView mScrollView;
    private LinearLayout mLLContentView, mContentImageView;
    private Button mBtnReduce, mBtnPlus, mBtnConfirm;
    private EditText mEtInput;
    private ImageView mIvClose;

    /**
     * Label for the confirm button, taken from the "type" extra and defaulting to the
     * common_confirm string when blank.
     */
    private String mBtnTip;
    /**
     * Set in init and read by buildBtn_1/buildBtn_2 for screen density, so init must run before
     * build.
     */
    private DeviceUtil.Device mDevice;

    /**
     * Price of the SKU matched by the most recent button click.
     */
    private double mSkuPrice;
    /**
     * Text shown in the price view; confirmPrice rewrites it with the "￥:" prefix, e.g. "12.5"
     * becomes "￥:12.5".
     */
    private String mPrice = "￥:";
    /**
     * Both views live inside the header made by setupImageView and are null until build has run
     * it.
     */
    private TextView mPriceTV, mMessageTV;
    /**
     * Selection summary from getMessage, shown in mMessageTV after each click.
     */
    private String mMsg;
    private String mImageUrl;

    /**
     * Spec rows in mapping order; build fills it first and only then adds every row to
     * mLLContentView.
     */
    private List<View> mSubViews = new ArrayList<View>();
    /**
     * Pattern used by formatKey; its result is only written to the debug log.
     */
    private static final String KEY_FORMAT = "%s_%s";
    /**
     * Text of the button most recently tapped in the first row (mSelect_1) and in a later row
     * (mSelect_2).
     */
    private String mSelect_1 = "";
    private String mSelect_2 = "";
    /**
     * Committed selections for the two rows; the empty string means nothing is selected, and
     * confirm and the matching code read these.
     */
    private String mSelected_1 = mSelect_1;
    private String mSelected_2 = mSelect_2;
    /**
     * Button layouts of row 0 go in list_1, and those of every row after it in list_2, so with
     * three or more mappings all later rows share list_2.
     */
    List<View> list_1 = new ArrayList<View>();
    List<View> list_2 = new ArrayList<View>();

    /**
     * SKU returned by confirm; set when a click matches one, or by build when there are no spec
     * rows.
     */
    private ProductSku mProductSku = null;
    /**
     * Stock cap for the quantity; while it is 0 the text watcher skips its check, and confirm
     * rejects any amount above it.
     */
    private int mAmount = 0;

    ProductDetail productDetail;

    @Override
    protected void init() {
        super.init();

        if (getIntent() != null) {
            // The extra must be a serialized SkuListWrapper, or the cast throws
            // ClassCastException.
            mSkuListWrapper = (SkuListWrapper) getIntent().getSerializableExtra("data");

            mBtnTip = getIntent().getStringExtra("type");
            mImageUrl=getIntent().getStringExtra("imageURL");
        }

        if (StringUtil.isBlank(mBtnTip)) {
            mBtnTip = this.getString(R.string.common_confirm);
        }

        if (mSkuListWrapper == null) {
            finish();
        }

        mDevice = DeviceUtil.getDevice(this);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_product_sku_temp);
    }

    @Override
    protected void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.product_sku_scrollview);
        mContentImageView = (LinearLayout) findViewById(R.id.product_sku_content_imageview);
        mLLContentView = (LinearLayout) findViewById(R.id.product_sku_content_view);
        mBtnPlus = (Button) findViewById(R.id.product_sku_plus_btn);
        mBtnReduce = (Button) findViewById(R.id.product_sku_reduce_btn);
        mBtnConfirm = (Button) findViewById(R.id.product_sku_confirm_btn);
        // Uses mBtnTip, so init must already have run.
        mBtnConfirm.setText(mBtnTip);

        mEtInput = (EditText) findViewById(R.id.product_sku_input_et);
        mIvClose = (ImageView) findViewById(R.id.product_sku_close_ib);

        // Puts the cursor after any text the layout preset in the quantity box.
        if (mEtInput.getText().length() > 0) {
            mEtInput.setSelection(mEtInput.getText().length());
        } else {
            mEtInput.setSelection(0);
        }

        // Views are bound above because the listeners and build both dereference them.
        this.initListeners();

        this.initDatas();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mBtnPlus.setOnClickListener(mPlusClickListener);
        mBtnReduce.setOnClickListener(mReduceClickListener);
        mBtnConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With mAmount still 0 no SKU cap is known yet, so typed input is not checked.
                if (mAmount > 0) {
                    String value = editable.toString();
                    try {
                        // Empty or non-numeric text throws NumberFormatException and is only
                        // logged; the text stays as typed.
                        int amount = Integer.valueOf(value);

                        // 超过可购买数量
                        if (amount > mAmount) {
                            // Only warns; the typed value is kept, and confirm checks it again.
                            AustriaUtil.toast(ProductSKUActivity.this, getString(R.string.product_sku_input_product_amount));
                        }

                    } catch (NumberFormatException e) {
                        LogUtil.e("------> 输入数量不是数字");
                    }
                }
            }
        });
        findViewById(R.id.product_sku_close_ll).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        build();
    }

    /**
     * Header first, because setupImageView assigns mPriceTV, which the last block of this method
     * writes to.
     */
    private void build() {
        // 显示图片
        mContentImageView.addView(this.setupImageView(mImageUrl));

        View subView = null;

        // With null mappings no rows are made, and the spec-less branch below may pick the first
        // SKU.
        if (mSkuListWrapper.getSkuMappings() != null) {
            int index = 0;
            // Clears any rows already present before adding the new ones.
            mLLContentView.removeAllViews();

            for (SkuMapping sku : mSkuListWrapper.getSkuMappings()) {
                // The index decides which builder and which button list the row's buttons use.
                subView = this.setupView(sku, index);
                subView.setTag(sku.getSpecKey());
                LogUtil.d("view的高度："+ String.valueOf(subView.getMeasuredHeight()));
                // Because index counts up from 0, add(index, ...) appends in mapping order.
                mSubViews.add(index, subView);
                index++;
            }
        }

        // The stock cap starts as the first SKU's amount, when there is one; click handlers
        // replace it with the matched SKU's amount.
        if (mSkuListWrapper.getSkus().size() > 0) {
            mAmount = mSkuListWrapper.getSkus().get(0).getAmount();
        }
        // Rows are attached only after all of them are built.
        for (View subview : mSubViews) {
            mLLContentView.addView(subview);
        }

        mLLContentView.setVisibility(View.VISIBLE);
        // With no spec rows but at least one SKU, the first SKU is selected outright; e.g. a price
        // of 99.0 shows "￥:99.0" and its amount becomes the cap.
        if (mSubViews.size() == 0 && mSkuListWrapper.getSkus().size() > 0){
            mProductSku = mSkuListWrapper.getSkus().get(0);
            mPrice = String.valueOf(mProductSku.getPrice());
            mAmount = mProductSku.getAmount();
            mPrice = this.confirmPrice(mPrice);
            mPriceTV.setText(mPrice);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the confirm button have cases; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.product_sku_close_ib:
                this.onFinish();
                break;
            case R.id.product_sku_confirm_btn:
                this.confirm();
                break;
        }
    }

    /**
     * Shared by the close icon and the back key: records the cancel event, sets RESULT_CANCELED
     * and closes.
     */
    private void onFinish(){
        HeatMap.getInstance().put(SKU_BUY_CANCEL, "default");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        this.onFinish();
    }

    /**
     * Builds the header: a square image a quarter of the screen width, with price and message
     * views each half that height, e.g. a width of 1080 gives a 270 px image and two 135 px texts.
     */
    private View setupImageView(String imageUrl){
        View subView = LayoutInflater.from(this).inflate(R.layout.layout_sku_imageview_temp, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subView.setLayoutParams(params);

        ImageView mImageView = (ImageView) subView.findViewById(R.id.product_sku_image);
        int mWidth = DeviceUtil.getDevice(this).getWidth()/4;
        int mHeight =DeviceUtil.getDevice(this).getWidth()/4;

        mImageView.getLayoutParams().width=mWidth;
        mImageView.getLayoutParams().height=mHeight;

        // The image loads asynchronously; the scale type switches to FIT_CENTER only when loading
        // completes.
        AustriaApplication.mImageLoader.displayImage(imageUrl,
                mImageView,
                AustriaApplication.mImageDefaultOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (view != null) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);


                        }
                    }

                });
        // Assigned here, and later written by build and the click handlers.
        mPriceTV = (TextView) subView.findViewById(R.id.product_sku_image_money_tv);
        mPriceTV.getLayoutParams().height=mHeight/2;

        // With no SKUs the price reads "￥:0.00"; otherwise mPrice still holds its initial "￥:"
        // until build or a click replaces it.
        if (mSkuListWrapper.getSkus().size() == 0){
            mPrice = this.confirmPrice("0.00");
        }

        mPriceTV.setText(mPrice);
        mMessageTV = (TextView) subView.findViewById(R.id.product_sku_image_message_tv);
        mMessageTV.getLayoutParams().height=mHeight/2;
        mMessageTV.setText(mMsg);

        // 默认屏掉"请选择("
        if (mSkuListWrapper != null
                && ListUtil.isEmpty(mSkuListWrapper.getSkuMappings())
                && ListUtil.getCount(mSkuListWrapper.getSkus()) == 1) {
            // Hidden only when there are no spec rows and exactly one SKU; any other combination
            // shows both views.
            mMessageTV.setVisibility(View.GONE);
            subView.findViewById(R.id.product_sku_image_seleced_tv).setVisibility(View.GONE);
        } else {
            mMessageTV.setVisibility(View.VISIBLE);
            subView.findViewById(R.id.product_sku_image_seleced_tv).setVisibility(View.VISIBLE);
        }

        return subView;
    }

    /**
     * Builds one spec row: the mapping's name above a FlowLayout of value buttons, with the row
     * tagged with its spec key.
     */
    private View setupView(SkuMapping sku, int index) {
        View subView = LayoutInflater.from(this).inflate(R.layout.layout_sku_spec_view_temp, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subView.setLayoutParams(params);

        TextView mTvSpecName = (TextView) subView.findViewById(R.id.product_sku_item_tv);
        mTvSpecName.setText(sku.getSpecName());

        FlowLayout mSpecList = (FlowLayout) subView.findViewById(R.id.product_sku_item_list_view);

        // Button布局
        View mBtnSpec = null;
        List<String> spec = sku.getMappingValues();
        if (ListUtil.isNotEmpty(spec)) {
            // Sorts the values in natural String order, so buttons appear sorted
            // lexicographically, e.g. "9", "10", "S" become "10", "9", "S".
            Collections.sort(spec);
            for (String key : spec) {
                // Row 0 gets first-row buttons tracked in list_1, and every other row gets
                // second-row buttons in list_2.
                if (index == 0) {
                    mBtnSpec = buildBtn_1(sku,key);
                    list_1.add(mBtnSpec);
                } else {
                    mBtnSpec = buildBtn_2(sku,key);
                    list_2.add(mBtnSpec);
                }
                mSpecList.addView(mBtnSpec);
            }
        }
        mSpecList.setVisibility(View.VISIBLE);
        subView.setTag(sku.getSpecKey());
        mSpecList.setTag(index);

        return subView;
    }

    /**
     * Pairs a mapping's spec key with one button's value; stored as the button's tag and read back
     * on click to build the logged key.
     */
    private class SpecItem {
        String specKey;
        String specValue;

        public void setSpecKey(String specKey) {
            this.specKey = specKey;
        }

        public void setSpecValue(String specValue) {
            this.specValue = specValue;
        }

        public String getSpecKey() {
            return this.specKey;
        }

        public String getSpecValue() {
            return this.specValue;
        }
    }


    /**
     * Makes a row-0 button; it returns the inflated layout, not the Button, which is why the click
     * loops look up product_sku_button in each list entry.
     */
    private View buildBtn_1( SkuMapping sku, String key1) {
        View btnLayout = LayoutInflater.from(this).inflate(R.layout.layout_sku_button_spec_temp, null);
        final Button mBtnSpec = (Button) btnLayout.findViewById(R.id.product_sku_button);
        mBtnSpec.setVisibility(View.VISIBLE);
        try {
            // 宽
            // 默认最小设置55dp
            int minWidth = (int) (55 * mDevice.getDensity());
            mBtnSpec.setMinWidth(minWidth);

            // 存储信息
            SpecItem item = new SpecItem();
            item.setSpecKey(sku.getSpecKey());
            item.setSpecValue(key1);
            mBtnSpec.setTag(item);

            mBtnSpec.setText(key1);
            mBtnSpec.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view instanceof Button) {
                        // Records the tapped text first, so the restyling loop below can compare
                        // each button against it.
                        mSelect_1 = ((Button) view).getText().toString();
                        Button mBtn = (Button) view;
                        if (mBtn.getTag() != null) {
                            SpecItem item = (SpecItem)mBtn.getTag();
                            if (item != null) {
                                // The key is only used in the log line.
                                String sk = ProductSKUActivity.this.formatKey(item.getSpecKey(), item.getSpecValue());
                                LogUtil.d("1------> Button onClick,item.specKey=" + item.getSpecKey() + ",item.specValue=" + item.getSpecValue() + ",sk=" + sk);
                                LogUtil.d("SIZE看这里的"+String.valueOf(list_1.size()));
                                for (View view1: list_1){
                                    Button btn = (Button) view1.findViewById(R.id.product_sku_button);
                                    // Buttons whose current text color equals the literal -4407099
                                    // are left as they are by this loop.
                                    if (btn.getCurrentTextColor() != -4407099) {
                                        // These tests use ==, so they compare object identity, not
                                        // text content; the outcomes are gray with mSelected_1
                                        // cleared, yellow with mSelected_1 set, or gray and not
                                        // focusable for every other button.
                                        if (mSelected_1 == mSelect_1&& mSelect_1 ==btn.getText()) {
                                            btn.setTextColor(Color.parseColor("#ff484848"));
                                            btn.setBackgroundResource(R.drawable.sku_button_gray);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                            mSelected_1 = "";
                                        }else if (mSelect_1 ==btn.getText()){
                                            btn.setTextColor(Color.parseColor("#ffd6a41d"));
                                            btn.setBackgroundResource(R.drawable.sku_button_yellow);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                            mSelected_1 = mSelect_1;
                                        }else{
                                            btn.setFocusable(false);
                                            btn.setTextColor(Color.parseColor("#ff484848"));
                                            btn.setBackgroundResource(R.drawable.sku_button_gray);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //2个属性情况下，选择第一个，第二个变换
                    if(mSkuListWrapper.getSkuMappings().size() == 2 && !mSelected_1.equals("")){
                        // With two spec rows and a first-row selection, collects the second-row
                        // values that exist alongside it; e.g. SKUs (Red,S), (Red,M), (Blue,L) and
                        // Red selected give [S, M].
                        List<String> mSpecList = new ArrayList<String>();

                        for (ProductSku mSku :mSkuListWrapper.getSkus()){
                            if (mSelected_1.equals(mSku.getSpec1())){
                                mSpecList.add(mSku.getSpec2());

                            }
                        }
                        // Second-row buttons not in the collected list become unclickable and
                        // light gray; those in it whose color is the literal -4407099 are restored
                        // to clickable gray. In the example, L is disabled.
                        for (View view1: list_2){
                            Button btn = (Button) view1.findViewById(R.id.product_sku_button);
                            if (!mSpecList.contains(btn.getText())){
                                btn.setClickable(false);
                                btn.setTextColor(Color.parseColor("#ffbcc0c5"));
                                btn.setBackgroundResource(R.drawable.sku_button_light_gray);
                                btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this, 15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                            }else{
                                if (btn.getCurrentTextColor()==-4407099){
                                    btn.setClickable(true);
                                    btn.setTextColor(Color.parseColor("#ff484848"));
                                    btn.setBackgroundResource(R.drawable.sku_button_gray);
                                    btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                    LogUtil.d(String.valueOf(btn.getCurrentTextColor()));
                                }
                            }
                        }
                    }else if(mSelected_1.equals("")){
                        for (View view1: list_2){
                            Button btn = (Button) view1.findViewById(R.id.product_sku_button);
                            if (btn.getCurrentTextColor()==-4407099){
                                btn.setClickable(true);
                                btn.setTextColor(Color.parseColor("#ff484848"));
                                btn.setBackgroundResource(R.drawable.sku_button_gray);
                                btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this, 15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                LogUtil.d(String.valueOf(btn.getCurrentTextColor()));
                            }
                        }
                    }
                    // 数据处理
                    boolean changed = false;

                    List<ProductSku> sList = mSkuListWrapper.getSkus();
                    // Two rows need both selections to match a SKU; one row needs only spec1. Any
                    // other row count finds no match and shows 0.00.
                    switch (mSkuListWrapper.getSkuMappings().size()) {
                        case 2:
                            // If several SKUs match, the last one in the list wins.
                            for (ProductSku mSku : sList) {
                                if (mSelected_1.equals(mSku.getSpec1()) && mSelected_2.equals(mSku.getSpec2())) {
                                    changed = true;
                                    mSkuPrice = mSku.getPrice();
                                    mProductSku = mSku;
                                    // The stock cap follows the matched SKU.
                                    mAmount = mSku.getAmount();
                                }
                            }

                            break;
                        case 1:
                            for (ProductSku mSku : sList) {
                                if (mSku.getSpec1().equals(mSelected_1)) {
                                    changed = true;
                                    mSkuPrice = mSku.getPrice();
                                    mProductSku = mSku;
                                    mAmount = mSku.getAmount();
                                }
                            }
                            break;
                    }

                    // Without a match only the price text resets; mProductSku and mAmount keep
                    // their previous values.
                    if (changed) {
                        mPrice = String.valueOf(mSkuPrice);

                    } else {
                        // 未选择, 显示0.00
                        mPrice = "0.00";
                    }
                    // Summary of both selections, e.g. "Red" and "M" give "Red  M".
                    mMsg = getMessage(mSelected_1,mSelected_2);

                    mMessageTV.setText(mMsg);
                    // confirmPrice adds the "￥:" prefix and also stores the result in mPrice.
                    mPrice = ProductSKUActivity.this.confirmPrice(mPrice);

                    mPriceTV.setText(mPrice);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return btnLayout;
    }



    /**
     * Same as buildBtn_1 but for rows after the first: it records mSelect_2/mSelected_2, restyles
     * list_2 and filters list_1.
     */
    private View buildBtn_2( SkuMapping sku, String key1) {
        View btnLayout = LayoutInflater.from(this).inflate(R.layout.layout_sku_button_spec_temp, null);
        final Button mBtnSpec = (Button) btnLayout.findViewById(R.id.product_sku_button);
        mBtnSpec.setVisibility(View.VISIBLE);
        try {
            // 宽
            // 默认最小设置55dp
            int minWidth = (int) (55 * mDevice.getDensity());
            mBtnSpec.setMinWidth(minWidth);

            // 存储信息
            SpecItem item = new SpecItem();
            item.setSpecKey(sku.getSpecKey());
            item.setSpecValue(key1);
            mBtnSpec.setTag(item);

            mBtnSpec.setText(key1);
            mBtnSpec.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (view instanceof Button) {
                        // Records the tapped text before the restyling loop compares each button
                        // in list_2 with it.
                        mSelect_2 = ((Button) view).getText().toString();
                        Button mBtn = (Button) view;
                        if (mBtn.getTag() != null) {
                            SpecItem item = (SpecItem)mBtn.getTag();
                            if (item != null) {
                                String sk = ProductSKUActivity.this.formatKey(item.getSpecKey(), item.getSpecValue());
                                LogUtil.d("2------> Button onClick,item.specKey=" + item.getSpecKey() + ",item.specValue=" + item.getSpecValue() + ",sk=" + sk);
                                for (View view1: list_2){
                                    Button btn = (Button) view1.findViewById(R.id.product_sku_button);

                                    // Same identity (==) tests and three outcomes as the first-row
                                    // handler, applied to list_2 and mSelected_2.
                                    if (btn.getCurrentTextColor() != -4407099) {
                                        if (mSelected_2 == mSelect_2 && mSelect_2 ==btn.getText()) {
                                            btn.setTextColor(Color.parseColor("#ff484848"));
                                            btn.setBackgroundResource(R.drawable.sku_button_gray);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                            mSelected_2 = "";
                                        }else if (mSelect_2 ==btn.getText()){
                                            btn.setTextColor(Color.parseColor("#ffd6a41d"));
                                            btn.setBackgroundResource(R.drawable.sku_button_yellow);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                            mSelected_2 = mSelect_2;
                                        }else{
                                            btn.setFocusable(false);
                                            btn.setTextColor(Color.parseColor("#ff484848"));
                                            btn.setBackgroundResource(R.drawable.sku_button_gray);
                                            btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // With a second-row selection, keeps only first-row values that exist
                    // alongside it; e.g. M selected from (Red,S), (Red,M), (Blue,L) gives [Red],
                    // so Blue is disabled.
                    if(mSkuListWrapper.getSkuMappings().size() == 2 && !mSelected_2.equals("")){
                        List<String> mSpecList = new ArrayList<String>();

                        for (ProductSku mSku :mSkuListWrapper.getSkus()){
                            if (mSelected_2.equals(mSku.getSpec2())){
                                mSpecList.add(mSku.getSpec1());

                            }
                        }
                        for (View view1: list_1){
                            Button btn = (Button) view1.findViewById(R.id.product_sku_button);
                            if (!mSpecList.contains(btn.getText())){
                                btn.setClickable(false);
                                btn.setTextColor(Color.parseColor("#ffbcc0c5"));
                                btn.setBackgroundResource(R.drawable.sku_button_light_gray);
                                btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                            }else{
                                if (btn.getCurrentTextColor()==-4407099){
                                    btn.setClickable(true);
                                    btn.setTextColor(Color.parseColor("#ff484848"));
                                    btn.setBackgroundResource(R.drawable.sku_button_gray);
                                    btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                }
                            }
                        }
                    }else if(mSelected_2.equals("")){
                        for (View view1: list_1){
                            Button btn = (Button) view1.findViewById(R.id.product_sku_button);
                            if (btn.getCurrentTextColor()==-4407099){
                                btn.setClickable(true);
                                btn.setTextColor(Color.parseColor("#ff484848"));
                                btn.setBackgroundResource(R.drawable.sku_button_gray);
                                btn.setPadding(AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10), AustriaUtil.dip2px(ProductSKUActivity.this,15), AustriaUtil.dip2px(ProductSKUActivity.this,10));
                                LogUtil.d(String.valueOf(btn.getCurrentTextColor()));
                            }
                        }
                    }
                    // 数据处理
                    boolean changed = false;
                    List<ProductSku> sList = mSkuListWrapper.getSkus();
                    // Always needs both spec1 and spec2 to match, whatever the row count; the last
                    // matching SKU wins.
                    for (ProductSku mSku : sList) {
                        if (mSku.getSpec1().equals(mSelected_1) && mSku.getSpec2().equals(mSelected_2)) {
                            changed = true;
                            mSkuPrice = mSku.getPrice();
                            mProductSku = mSku;
                            mAmount = mSku.getAmount();
                        }
                    }


                    // Without a match the price shows 0.00, while mProductSku and mAmount keep
                    // their earlier values.
                    if (changed) {
                        mPrice = String.valueOf(mSkuPrice);

                    } else {
                        // 未选择, 显示0.00
                        mPrice = "0.00";
                    }
                    // With the first selection empty the message is just the second, e.g. "" and
                    // "M" give "M".
                    mMsg = getMessage(mSelected_1,mSelected_2);

                    mMessageTV.setText(mMsg);
                    mPrice = ProductSKUActivity.this.confirmPrice(mPrice);


                    mPriceTV.setText(mPrice);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return btnLayout;
    }


    /**
     * Checks that each row has a selection, parses the quantity, checks it against zero and
     * mAmount, then sets the result and closes; any failed check shows a toast and keeps the
     * screen open.
     */
    private void confirm() {
        // 判断时候选择完毕
        if (mSkuListWrapper.getSkuMappings() != null && mSkuListWrapper.getSkuMappings().size() > 0){
            // One row needs mSelected_1; two rows need both. Other row counts are not checked
            // here.
            if (mSkuListWrapper.getSkuMappings().size() == 1&&mSelected_1.equals("")) {
                AustriaUtil.toast(this, getString(R.string.product_sku_no_complete));
                return;}
            else if(mSkuListWrapper.getSkuMappings().size() == 2&&(mSelected_1.equals("")||mSelected_2.equals(""))){
                AustriaUtil.toast(this, getString(R.string.product_sku_no_complete));
                return;
            }
        }


        int amount = 0;
        try {
            // Empty or non-numeric input throws; the exception message is shown as a toast and
            // nothing else happens.
            amount = Integer.parseInt(mEtInput.getText().toString());
            // 输入不能为空
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtil.e(message);
            AustriaUtil.toast(this, message);
            return;
        }
        // A zero amount is rejected, and so is an amount above the cap, e.g. with mAmount 5 an
        // input of 6 shows the over-limit toast.
        if (amount == 0) {
            AustriaUtil.toast(this, getString(R.string.product_sku_input_product_amount));

            // 超过可购买数量
        } else if (amount > mAmount) {
            AustriaUtil.toast(this, getString(R.string.product_sku_input_product_amount_over));

        } else {
            // With no matched SKU the result is cancelled and the failed event is recorded; both
            // branches then close the screen.
            if (mProductSku != null) {
                HeatMap.getInstance().put(SKU_BUY_SUCCESS, "header");
                Intent intent = new Intent();
                // The caller reads the chosen SKU from "data" and the quantity from "amount".
                intent.putExtra("data", mProductSku);
                intent.putExtra("amount", amount);
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED);
                HeatMap.getInstance().put(SKU_BUY_FAILED, "header");
            }

            finish();
        }
    }

    /**
     * Joins key and value with an underscore, e.g. "color" and "Red" give "color_Red"; the
     * fallback builds the same shape by concatenation.
     */
    private String formatKey(String specKey, String specValue) {
        String value = String.format(KEY_FORMAT, specKey, specValue);
        if (!StringUtil.isNotBlank(value)) {
            value = specKey + "_" + specValue;
        }
        return value;
    }

    /**
     * Adds one to the quantity unless that would pass mAmount, e.g. text "3" with mAmount 3 shows
     * the limit toast and leaves the text unchanged.
     */
    private final View.OnClickListener mPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String value = mEtInput.getText().toString();
            Integer i = 0;
            try {
                // If parsing fails, i stays 0 without the increment, so empty text becomes "0"
                // when mAmount is not negative.
                i = Integer.valueOf(value);
                i = i + 1;
            } catch (NumberFormatException ex) {
            }
            // Checked against the stock cap, the same limit confirm uses.
            if (i > mAmount) {
                AustriaUtil.toast(ProductSKUActivity.this, "该商品最大购买件数为：" + mAmount);
            } else {
                value = String.valueOf(i);
                mEtInput.setText(value);
                mEtInput.setSelection(value.length());
            }
        }
    };

    /**
     * Lowers the quantity by one, never below 0; non-numeric or empty text becomes "0".
     */
    private final View.OnClickListener mReduceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String value = mEtInput.getText().toString();
            Integer i = 0;
            try {
                i = Integer.valueOf(value);
                if (i > 0) {
                    i = i - 1;
                } else {
                    i = 0;
                }
            } catch (NumberFormatException ex) {
            }
            // Writing the text also fires the text watcher, and the cursor is moved to the end.
            value = String.valueOf(i);
            mEtInput.setText(value);
            mEtInput.setSelection(value.length());
        }
    };

    private boolean isDebug() {
        return false;
    }
    /**
     * Joins the two selections with two spaces when the first is non-empty, e.g. "Red" and "" give
     * "Red  "; otherwise returns only the second.
     */
    private String getMessage(String m1,String m2){
        String message= "";
        if (!m1.equals("")){
            message = m1 +"  " +m2;
        }else{
            message = m2;
        }
        return message;
    }
    /**
     * Writes mPrice as a side effect and returns it, so callers and the field always hold the same
     * prefixed text.
     */
    private String confirmPrice(String price){
        mPrice = "￥:" + price;

        return mPrice;
    }

}
