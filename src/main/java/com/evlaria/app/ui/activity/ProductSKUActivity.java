/*
 * Lets the user pick one value for each specification of a product and a quantity, then returns
 * the matching SKU to the caller. init reads the SKU list, button label, default price and image
 * URL from the launching Intent. initViews binds the widgets, wires listeners and calls initDatas,
 * whose build step inflates a header with image and price plus one row of value buttons per spec
 * mapping. Each value click records the choice by row index in shared maps, restyles buttons, and
 * recomputes message, stock, price and image from the SKUs whose spec fields contain every chosen
 * value. confirm checks that the selection is complete and the quantity is valid, then sets
 * RESULT_OK with the SKU and amount, or a cancelled result, and finishes.
 */
package com.evlaria.app.ui.activity;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.data.bean.base.SkuMapping;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSKUActivity extends BaseFullActvity {

    /**
     * Pattern used by formatKey to join a spec key and value with an underscore, so "color" and
     * "red" give "color_red".
     */
    private static final String KEY_FORMAT = "%s_%s";

    /**
     * Hotspot names recorded through HeatMap: success when a SKU is returned, failed when confirm
     * has no SKU, cancel on close or back.
     */
    public final static String SKU_BUY_SUCCESS = "sku_buy_success";
    public final static String SKU_BUY_FAILED = "sku_buy_failed";
    public final static String SKU_BUY_CANCEL = "sku_buy_cancel";

    /**
     * SKU list from the "data" extra; when it is null, init finishes the activity and build does
     * nothing.
     */
    private SkuListWrapper mSkuListWrapper;

    private LinearLayout mLLContentView, mContentImageView;

    private Button mBtnConfirm;
    /**
     * Confirm button label from the "type" extra, falling back to the common confirm string when
     * blank; initViews reads it, so it must be set before views are bound.
     */
    private String mBtnTip;
    private String mImageUrl;

    private Device mDevice;

    Button mBtnPlus, mBtnReduce;

    EditText mEtInput;

    TextView mPriceTV;
    TextView mMessageTV;
    TextView mTvSkuNum;

    private ImageView mIvClose;

    /**
     * Text shown in the price view: first the formatted default price, then the chosen SKU's price
     * as a plain number.
     */
    String mPrice = "";

    ImageView mImageView;

    String mMsg;

    /**
     * Price from the "price" extra, 0.0 when that extra is empty; the price lookup returns it
     * until every spec has a value.
     */
    private Double mDefaultPrice;
    private double mSkuPrice;

    /**
     * Spec row views in mapping order; an empty list means the product has no specs, and build
     * then selects the first SKU directly.
     */
    private List<View> mSubViews = new ArrayList<View>();

    /**
     * Per spec row index, the buttons of that row other than the one last clicked; they are
     * restyled as clickable, unselected choices.
     */
    Map<Integer, List<Button>> noSelectedBtns = new HashMap<Integer, List<Button>>();

    /**
     * Per spec row index, the button currently chosen in that row; its entries drive the black
     * checked style and the selection message.
     */
    Map<Integer, Button> selectedBtns = new HashMap<Integer, Button>();

    /**
     * Per spec row index, the text of the chosen value; its size is compared with the mapping
     * count to tell whether every spec is chosen, and its values are matched against each SKU's
     * spec fields.
     */
    Map<Integer, String> mSelecteds = new HashMap<Integer, String>();
    

    /**
     * Per spec row index, every button view inflated for that row, in value order, so a click can
     * find its siblings.
     */
    Map<Integer, List<View>> seps = new HashMap<Integer, List<View>>();

    /**
     * SKU returned to the caller; set by the price lookup when a full selection matches, or to the
     * first SKU for products without specs. confirm cancels while it is null.
     */
    private ProductSku mProductSku = null;

    /**
     * Stock limit for the quantity controls: the first SKU's amount at build time, then the summed
     * stock of the SKUs matching the current selection.
     */
    int mAmount = 0;

    ProductDetail productDetail;

    @Override
    protected void init() {
        super.init();
        // Every extra is optional here; an empty or missing price becomes 0.0, and a present one
        // is parsed as a double.
        if (getIntent() != null) {
            mSkuListWrapper = (SkuListWrapper) getIntent()
                    .getSerializableExtra("data");

            mBtnTip = getIntent().getStringExtra("type");

            String price = getIntent().getStringExtra("price");

            if (StringUtil.isEmpty(price)) {
                mDefaultPrice = 0.0;

            } else {
                mDefaultPrice = Double.valueOf(price);
            }

            mImageUrl = getIntent().getStringExtra("imageURL");

        }
        if (StringUtil.isBlank(mBtnTip)) {
            mBtnTip = this.getString(R.string.common_confirm);
        }
        // Without SKU data there is nothing to select, so the activity closes; build returns early
        // for the same reason.
        if (mSkuListWrapper == null) {
            finish();
        }

        // Screen density from this device is used later by buildBtn to size the value buttons.
        mDevice = DeviceUtil.getDevice(this);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        build();
    }

    /**
     * Adds the header, then builds every spec row before attaching them, so both row order and the
     * index keying the selection maps follow the mapping list.
     */
    private void build() {
        if (mSkuListWrapper == null) {
            return;
        }
        View view = setupImageView(mImageUrl);

        mContentImageView.addView(view);

        if (mSkuListWrapper.getSkuMappings() != null) {
            mLLContentView.removeAllViews();
            int index = 0;
            for (SkuMapping mapping : mSkuListWrapper.getSkuMappings()) {
                View v = setupView(mapping, index);
                v.setTag(mapping.getSpecKey());
                LogUtil.d("view的高度：" + String.valueOf(v.getMeasuredHeight()));
                mSubViews.add(index, v);
                index++;

            }
        }
        // Initial stock comes from the first SKU, so the quantity checks have a limit before any
        // value is picked; this expects a non-empty SKU list.
        mAmount = mSkuListWrapper.getSkus().get(0).getAmount();
        for (View v : mSubViews) {
            mLLContentView.addView(v);
        }
        mLLContentView.setVisibility(View.VISIBLE);

        // With no spec rows no click can ever choose a SKU, so the only choice is made here and
        // its price replaces the default.
        if (0 == mSubViews.size()) {
            mProductSku = mSkuListWrapper.getSkus().get(0);
            mPrice = this.getString(R.string.product_detail_price, mProductSku.getPrice());
            mAmount = mProductSku.getAmount();
            mPriceTV.setText(mPrice);
        }
    }

    /**
     * Widgets must be found before initListeners and initDatas run, because both use the fields
     * set here; the input cursor is placed after any existing text.
     */
    @Override
    protected void initViews() {
        mContentImageView = (LinearLayout) findViewById(R.id.product_sku_content_imageview);
        mLLContentView = (LinearLayout) findViewById(R.id.product_sku_content_view);

        mBtnPlus = (Button) findViewById(R.id.product_sku_plus_btn);
        mBtnReduce = (Button) findViewById(R.id.product_sku_reduce_btn);
        mBtnConfirm = (Button) findViewById(R.id.product_sku_confirm_btn);
        mBtnConfirm.setText(mBtnTip);

        mEtInput = (EditText) findViewById(R.id.product_sku_input_et);
        mIvClose = (ImageView) findViewById(R.id.product_sku_close_ib);

        if (mEtInput.getText().length() > 0) {
            mEtInput.setSelection(mEtInput.getText().length());

        } else {
            mEtInput.setSelection(0);
        }
        initListeners();
        initDatas();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mBtnPlus.setOnClickListener(mPlusClickListener);
        mBtnReduce.setOnClickListener(mReduceClickListener);
        mBtnConfirm.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // Only warns when the typed quantity exceeds stock and never changes the text. With stock
        // zero or below the check is skipped, and non-numeric input, empty text included, is only
        // logged.
        mEtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(mAmount <= 0){
                    return;
                }
                String input = s.toString();
                try {
                    Integer number = Integer.valueOf(input);
                    if (number > mAmount) {
                        EvlaRiaUtil.toast(ProductSKUActivity.this,
                                getString(R.string.product_sku_input_product_amount));
                    }
                } catch (NumberFormatException e) {
                    LogUtil.e("------> 输入数量不是数字");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Both the close area and the close icon reach onFinish through onClick.
        this.findViewById(R.id.product_sku_close_ll).setOnClickListener(this);

    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_product_sku_temp);
    }

    /**
     * Confirm validates the selection and returns a result; either close view cancels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_sku_confirm_btn:
                confirm();
                break;
            case R.id.product_sku_close_ll:
            case R.id.product_sku_close_ib:
               onFinish();
            default:
                break;
        }

    }

    /**
     * Back is treated like the close button, so the caller gets a cancelled result and a cancel
     * hotspot is recorded.
     */
    @Override
    public void onBackPressed() {
        onFinish();
    }

    private void onFinish(){
        HeatMap.getInstance().recordHotSpot(SKU_BUY_CANCEL, "default");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Inflates one spec row with the spec name as its title and a FlowLayout of value buttons;
     * each button is also appended to seps under the row index, and the FlowLayout is tagged with
     * that index.
     */
    @SuppressWarnings("deprecation")
    private View setupView(SkuMapping data, int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_sku_spec_view_temp, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        TextView tvShow = (TextView) view.findViewById(R.id.product_sku_item_tv);
        tvShow.setText(data.getSpecName());

        FlowLayout searchFlowLayout = (FlowLayout) view
                .findViewById(R.id.product_sku_item_list_view);

        List<String> btns = data.getMappingValues();
        if (ListUtil.isNotEmpty(btns)) {
            for (String name : btns) {
                View vbtn = buildBtn(index, data, name);
                List<View> v = seps.get(index);
                // The first button of a row creates its list and later ones append, so seps keeps
                // the values in order.
                if(v == null){
                    v = new ArrayList<View>();
                }
                v.add(vbtn);
                seps.put(index, v);

                searchFlowLayout.addView(vbtn);

            }
        }

        searchFlowLayout.setVisibility(View.VISIBLE);
        view.setTag(data.getSpecKey());
        searchFlowLayout.setTag(index);

        return view;
    }

    @SuppressWarnings("deprecation")
    private View setupImageView(String imageURL) {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_sku_imageview_temp, null);

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        mImageView = (ImageView) view.findViewById(R.id.product_sku_image);
        int width = DeviceUtil.getDevice(this).getWidth() / 4;
        int height = DeviceUtil.getDevice(this).getWidth() / 4;
        mImageView.getLayoutParams().width = width;
        mImageView.getLayoutParams().height = height;
        // Once loaded, the image is fit centered, which keeps its aspect ratio inside the square.
        EvlaRiaApplication.mImageLoader.displayImage(imageURL, mImageView, EvlaRiaApplication.mImageDefaultOptions, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(view != null){
                    ((ImageView)(view)).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        });
        mPriceTV = (TextView) view.findViewById(R.id.product_sku_image_money_tv);
        mPrice = this.getString(R.string.product_detail_price, mDefaultPrice);
        mPriceTV.setText(mPrice);

        mMessageTV = (TextView) view.findViewById(R.id.product_sku_image_message_tv);
        mMessageTV.setText(mMsg);
        mTvSkuNum = (TextView) view.findViewById(R.id.product_sku_id_num);
        // With no spec mappings and exactly one SKU there is nothing to choose, so the selection
        // message and its label are hidden.
        if (mSkuListWrapper != null && ListUtil.isEmpty(mSkuListWrapper.getSkuMappings())
                && ListUtil.getCount(mSkuListWrapper.getSkus()) == 1) {
            mMessageTV.setVisibility(View.GONE);
            view.findViewById(R.id.product_sku_image_seleced_tv).setVisibility(View.GONE);
        } else {
            mMessageTV.setVisibility(View.VISIBLE);
            view.findViewById(R.id.product_sku_image_seleced_tv).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Creates one value button for spec row index; a click makes it that row's choice and
     * refreshes every view that depends on the selection.
     */
    private View buildBtn(final int index, final SkuMapping data, final String name) {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_sku_button_spec_temp, null);

        final Button btn = (Button) view.findViewById(R.id.product_sku_button);
        btn.setVisibility(View.VISIBLE);
        try {
            // Minimum width is 55 dp converted by density, so a density of 2.0 gives 110 px.
            int minWidth = (int)(55 * mDevice.getDensity());
            btn.setMinWidth(minWidth);
            // The tag keeps the spec key and this value together on the button.
            btn.setTag(new SpecItem(data.getSpecKey(), name));
            btn.setText(name);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    // Replacing the row's entry means each row holds at most one chosen value.
                    selectedBtns.put(index, b);
                    mSelecteds.put(index, String.valueOf(b.getText()));

                    List<View> vv = seps.get(index);

                    List<Button> bb = new ArrayList<Button>();
                    // Siblings are matched by text, so any button whose text equals the clicked
                    // one is left out of the unselected list.
                    for(View it: vv){
                        Button cc = (Button)(it.findViewById(R.id.product_sku_button));
                        if(!cc.getText().equals(b.getText())){
                            bb.add(cc);
                            noSelectedBtns.put(index ,bb);
                        }
                    }

                    // Chosen buttons of every row turn black, and the other buttons of each row
                    // clicked so far turn gray and clickable.
                    buttonChecked(selectedBtns);

                    buttonEnabled(noSelectedBtns);

                    mMsg = getSelectedSkuMessage();
                    mMessageTV.setText(mMsg);

                    // Stock is summed over every SKU that contains the chosen values, even before
                    // all specs are chosen; with Red/M at 3 and Red/L at 2, picking Red gives 5.
                    mAmount = getSkuNumBySelectSku();
                    mTvSkuNum.setText("库存: " + mAmount);
                    int current = 0;
                    // An empty or non-numeric quantity counts as 0 here.
                    try {
                        current = Integer.parseInt(mEtInput.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    // The plus button is re-enabled when the current quantity is below the new
                    // stock.
                    if (current < mAmount) {
                        mBtnPlus.setBackgroundResource(R.drawable.btn_sku_plus_able);
                        mBtnPlus.setEnabled(true);
                    }

                    // The lookup also stores the matching SKU in mProductSku, which confirm later
                    // returns.
                    mPrice = String.valueOf(getSelectSkuPrice());
                    mPriceTV.setText(mPrice);

                    // The image stays the product image until a complete selection matches a SKU
                    // with its own image URL.
                    EvlaRiaApplication.mImageLoader.displayImage(getImageBySelectSku(), mImageView, EvlaRiaApplication.mImageDefaultOptions);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Pairs a spec key with one of its values; stored as each value button's tag.
     */
    private class SpecItem {

        String specKey;
        String specValue;

        SpecItem(String key, String value) {
            specKey = key;
            specValue = value;
        }

        public String getSpecKey() {
            return specKey;
        }

        public String getSpecValue() {
            return specValue;
        }

        public void setSpecKey(String specKey) {
            this.specKey = specKey;
        }

        public void setSpecValue(String specValue) {
            this.specValue = specValue;
        }
    }

    /**
     * Returns the default price until every mapping has a chosen value. Then each SKU whose five
     * spec fields contain all chosen values overwrites the price and mProductSku, so the last
     * match in list order wins. If none match, the default price is returned and mProductSku keeps
     * its earlier value.
     */
    final double getSelectSkuPrice(){

        double price = mDefaultPrice;

        if(mSelecteds.size() == 0){

            price =  mDefaultPrice;

        }else{
            if(mSkuListWrapper == null){
                price =  mDefaultPrice;

            }else{
                if(mSkuListWrapper.getSkuMappings().size() == mSelecteds.size()){
                    // the last sku that matches all selected specs wins
                    for(ProductSku productSku: mSkuListWrapper.getSkus()){
                        // The spec fields may include nulls; containsAll only needs each chosen
                        // value to appear in some field, in any position.
                        List<String> spec = new ArrayList<String>();

                        spec.add(productSku.getSpec1());
                        spec.add(productSku.getSpec2());
                        spec.add(productSku.getSpec3());
                        spec.add(productSku.getSpec4());
                        spec.add(productSku.getSpec5());

                        List<String> sk = new ArrayList<String>();
                        for(Map.Entry<Integer, String> item: mSelecteds.entrySet()){
                            sk.add(item.getValue());
                        }

                        boolean cc = spec.containsAll(sk);

                        if(cc){
                            price =  productSku.getPrice();
                            mProductSku = productSku;
                        }
                    }
                }else{
                    price =  mDefaultPrice;
                }
            }

        }

        return price;
    }

    /**
     * Uses the same complete-selection match as the price lookup; the last matching SKU with a
     * non-null image URL supplies it, otherwise the product image is kept.
     */
    final String getImageBySelectSku(){

        String url = mImageUrl;

        if(mSelecteds.size() == 0){

            url =  mImageUrl;

        }else{
            if(mSkuListWrapper == null){
                url =  mImageUrl;

            }else{
                if(mSkuListWrapper.getSkuMappings().size() == mSelecteds.size()){
                    for(ProductSku productSku: mSkuListWrapper.getSkus()){
                        List<String> spec = new ArrayList<String>();

                        spec.add(productSku.getSpec1());
                        spec.add(productSku.getSpec2());
                        spec.add(productSku.getSpec3());
                        spec.add(productSku.getSpec4());
                        spec.add(productSku.getSpec5());

                        List<String> sk = new ArrayList<String>();
                        for(Map.Entry<Integer, String> item: mSelecteds.entrySet()){
                            sk.add(item.getValue());
                        }

                        boolean cc = spec.containsAll(sk);

                        if(cc){
                            String image = productSku.getSkuImgUrl();

                            if(image != null){
                                url =  image;
                            }
                        }
                    }



                }else{
                    url =  mImageUrl;
                }
            }

        }

        return url;
    }

    /**
     * Returns 0 with no selection or no data; otherwise it adds the amounts of all SKUs that match
     * the chosen values, even when only some specs are chosen.
     */
    final int getSkuNumBySelectSku(){

        int amount = 0;

        if(mSelecteds.size() == 0){

            amount =  0;

        }else{
            if(mSkuListWrapper == null){
                amount =  0;

            }else{
                if(ListUtil.isNotEmpty(mSkuListWrapper.getSkus())){
                    for(ProductSku productSku: mSkuListWrapper.getSkus()){
                        List<String> spec = new ArrayList<String>();

                        spec.add(productSku.getSpec1());
                        spec.add(productSku.getSpec2());
                        spec.add(productSku.getSpec3());
                        spec.add(productSku.getSpec4());
                        spec.add(productSku.getSpec5());

                        List<String> sk = new ArrayList<String>();
                        for(Map.Entry<Integer, String> item: mSelecteds.entrySet()){
                            sk.add(item.getValue());
                        }

                        boolean cc = spec.containsAll(sk);

                        if(cc){
                            amount =  amount + productSku.getAmount();

                        }
                    }
                }
            }

        }

        return amount;
    }

    /**
     * Joins the chosen button texts with single spaces in the map's iteration order and trims the
     * trailing space; "Red" and "M" give "Red M".
     */
    final String getSelectedSkuMessage(){

        StringBuilder builder = new StringBuilder();
        for(Map.Entry<Integer, Button> item: selectedBtns.entrySet()){
            builder.append(item.getValue().getText()).append(" ");
        }

        return builder.toString().trim();
    }

    /**
     * Styles each chosen button white on black; padding is set after the background because a new
     * background drawable can replace it.
     */
    final void buttonChecked(Map<Integer, Button> bbbb){
        for(Map.Entry<Integer, Button> cc: bbbb.entrySet()) {
            Button btn;
            btn = cc.getValue();
            btn.setTextColor(Color.parseColor("#ffffffff"));
            btn.setBackgroundResource(R.drawable.sku_button_black);
            btn.setPadding(EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15 ), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10));
        }
    }

    /**
     * Styles each listed button light gray and not clickable, with the same padding as the other
     * button states.
     */
    private void buttonDisEnabled(Map<Integer, List<Button>> ggg){

        for(Map.Entry<Integer, List<Button>> cc: ggg.entrySet()) {
            Button btn;
            List<Button> btns = cc.getValue();
            for(int j = 0; j < btns.size(); j++) {
                btn = btns.get(j);
                btn.setClickable(false);
                btn.setTextColor(Color.parseColor("#ffe5e5e5"));
                btn.setBackgroundResource(R.drawable.sku_button_light_gray);
                btn.setPadding(EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15 ), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10));
            }
        }
    }

    /**
     * Restores each listed button to dark text on gray and makes it clickable again.
     */
    final void buttonEnabled(Map<Integer, List<Button>> ggg){

        for(Map.Entry<Integer, List<Button>> cc: ggg.entrySet()) {
            Button btn;
            List<Button> btns = cc.getValue();
            for(int j = 0; j < btns.size(); j++) {
                btn = btns.get(j);
                btn.setClickable(true);
                btn.setTextColor(Color.parseColor("#ff484848"));
                btn.setBackgroundResource(R.drawable.sku_button_gray);
                btn.setPadding(EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15 ), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 15), EvlaRiaUtil.dip2px(ProductSKUActivity.this, 10));
            }
        }

    }

    /**
     * Joins key and value as key_value, falling back to plain concatenation if the formatted text
     * is blank.
     */
    private String formatKey(String key, String value) {
        String filter = String.format(KEY_FORMAT, key, value);
        if (!StringUtil.isNotBlank(filter)) {
            return key + "_" + value;
        } else {
            return filter;
        }

    }


    /**
     * Adds one to the typed quantity, while non-numeric text leaves it at 0. Going over stock only
     * shows a toast. Reaching 2 or more enables reduce, and reaching the stock limit disables
     * plus; with stock 5, "4" becomes "5" and plus turns off.
     */
    private final View.OnClickListener mPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String input = mEtInput.getText().toString();
            int number = 0;
            try {
                number = Integer.valueOf(input);
                number = number + 1;
            } catch (NumberFormatException e) {

            }


            if (number > mAmount) {
                EvlaRiaUtil.toast(ProductSKUActivity.this, "该商品最大购买件数为：" + mAmount);
            } else {
                input = String.valueOf(number);
                if (number > 1) {
                    mBtnReduce.setBackgroundResource(R.drawable.btn_sku_reduce_able);
                    mBtnReduce.setEnabled(true);

                }
                if (number >= mAmount) {
                    mBtnPlus.setBackgroundResource(R.drawable.btn_sku_plus_disable);
                    mBtnPlus.setEnabled(false);
                }
                mEtInput.setText(input);
                // The cursor goes after the new text so further typing appends.
                mEtInput.setSelection(String.valueOf(input).length());
            }

        }
    };

    /**
     * Subtracts one but never goes below 0; non-numeric text gives 0. Landing on exactly 1
     * disables reduce, and any value below stock enables plus, so with stock 5, "2" becomes "1".
     */
    private final View.OnClickListener mReduceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String input = mEtInput.getText().toString();
            int number = 0;
            try {
                number = Integer.valueOf(input);
                number = number > 0 ? (number - 1) : 0;
            } catch (NumberFormatException e) {

            }

            if (number == 1) {
                mBtnReduce.setBackgroundResource(R.drawable.btn_sku_reduce_disable);
                mBtnReduce.setEnabled(false);
            }
            if (number < mAmount) {
                mBtnPlus.setBackgroundResource(R.drawable.btn_sku_plus_able);
                mBtnPlus.setEnabled(true);
            }
            input = String.valueOf(number);
            mEtInput.setText(input);
            mEtInput.setSelection(String.valueOf(input).length());
        }
    };
    /**
     * When mappings exist, each one must have a chosen value; after that the quantity must parse,
     * be non-zero and not exceed mAmount.
     */
    private void confirm() {

        if ((mSkuListWrapper.getSkuMappings() != null) && (mSkuListWrapper.getSkuMappings().size() > 0) && (mSkuListWrapper.getSkuMappings().size() != mSelecteds.size())) {
            EvlaRiaUtil.toast(this, this.getString(R.string.product_sku_no_complete));

        } else {
            int amount = 0;
            try {
                // A parse failure shows the exception message and keeps the screen open.
                amount = Integer.parseInt(mEtInput.getText().toString());
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                EvlaRiaUtil.toast(this, e.getMessage());
                return;
            }
            if (amount == 0) {
                EvlaRiaUtil.toast(this, this.getString(R.string.product_sku_input_product_amount));
            } else if (amount > mAmount) {
                EvlaRiaUtil.toast(this, this.getString(R.string.product_sku_input_product_amount_over));
            } else {
                // The result carries the SKU under "data" and the quantity under "amount"; without
                // a SKU the caller gets a cancelled result and a failed hotspot.
                if (mProductSku != null) {
                    HeatMap.getInstance().recordHotSpot(SKU_BUY_SUCCESS, "header");

                    Intent intent = new Intent();
                    intent.putExtra("data", mProductSku);
                    intent.putExtra("amount", amount);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED);
                    HeatMap.getInstance().recordHotSpot(SKU_BUY_FAILED, "header");

                }
                // The activity finishes in both cases once the quantity checks pass.
                finish();

            }
        }

    }

}
