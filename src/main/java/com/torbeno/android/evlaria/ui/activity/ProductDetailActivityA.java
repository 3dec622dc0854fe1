/*
 * Shows one product's detail screen, loads its data, and handles the buy and add-to-cart actions.
 * initViews reads the product id and type from either a VIEW link or intent extras, builds the
 * header, top bar, shop info, liker and image-info widgets, and starts getProductDetail, which
 * fills those widgets. Buy and cart taps go through a SKU picker screen for products with fromType
 * 1; onActivityResult then routes the chosen SKU to a direct-buy web page or to the cart request,
 * telling the two apart by request code. Each async request is kept in mFutures so onDestroy can
 * cancel it together with the widgets' own requests.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.data.bean.base.ProductImgInfo;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.data.bean.base.RecommendProduct;
import com.torbeno.android.evlaria.data.bean.base.SkuListWrapper;
import com.torbeno.android.evlaria.data.bean.req.AddShopingCartReq;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.ProductDetailHeader;
import com.torbeno.android.evlaria.ui.widget.ProductDetailImgInfo;
import com.torbeno.android.evlaria.ui.widget.ProductDetailLiker;
import com.torbeno.android.evlaria.ui.widget.ProductDetailShopInfo;
import com.torbeno.android.evlaria.ui.widget.ProductDetailTop;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Full-screen activity that shares mProductDetail with its helper widgets once the detail request
 * finishes; many actions are no-ops until then.
 */
public class ProductDetailActivityA extends BaseFullActvity {

    // 原图
    public static final String PRODUCT_DETAIL_BIG_IMAGE = "detail_big_image";
    // 类似商品
    public static final String PRODUCT_DETAIL_MORE_ACTIVIT = "detail_more_activity_product";
    // 购物车
    public static final String PRODUCT_DETAIL_TOP_SHOPCART = "detail_top_shopcart";
    // 收藏
    public static final String PRODUCT_DETAIL_LIKE = "detail_like";
    // 取消赞
    public static final String PRODUCT_DETAIL_UNLIKE = "detail_unlike";
    // 品牌
    public static final String PRODUCT_DETAIL_BRAND = "detail_brand";
    // 更多个人
    public static final String PRODUCT_DETAIL_LIKER_USER = "detail_liker_user";
    // 分享
    public static final String PRODUCT_DETAIL_SHARE_USER = "detail_share_user";
    // img_info
    public static final String PRODUCT_DETAIL_IMAGE_INFO = "detail_image_info";
    // recommend_prodcut
    public static final String PRODUCT_DETAIL_RECOMMOND_PRODUCT = "detail_recommond_product";
    // comment
    public static final String PRODUCT_DETAIL_ADD_COMMENT = "detail_add_comment";
    // add_shopcart
    public static final String PRODUCT_DETAIL_ADD_SHOPCART = "detail_add_shopcart";
    // buy_now
    public static final String PRODUCT_DETAIL_BUY_NOW = "detail_buy_now";

    /**
     * Request code for a SKU picked to buy now; the result goes to directBuy.
     */
    private static final int REQUEST_SKU_BUY_CODE = 0x201;
    /**
     * Request code for a SKU picked to add to the cart; the result goes to add2ShopingCart.
     */
    private static final int REQUEST_GET_SKU_CODE = 0x202;

    /**
     * Sent to the detail request together with mType; set in initViews from either the link query
     * or the "productId" extra.
     */
    private String mProductId;
    private String mType;
    /**
     * The "spm" link parameter; it is passed to HeatMap only when it is not empty.
     */
    private String hSpm = null;
    public ProductDetail mProductDetail;
    public List<RecommendProduct> mRecommendProducts;
    public List<ProductImgInfo> mProductImgInfos;
    public List<Comment> mComments;

    // widget
    private TextView mTvBuy;
    private TextView mTvShopCart;
    private ProductDetailHeader mProductDetailHeader;
    private ProductDetailImgInfo mProductDetailImgInfo;
    private ProductDetailLiker mProductDetailLiker;
    private ProductDetailShopInfo mProductDetailShopInfo;
    private ProductDetailTop mProductDetailTop;
    /**
     * True when the screen was opened from a link or with the "ott" extra. It makes back
     * navigation open the home screen first, and it is passed to the top bar.
     */
    private boolean mOTT = false;

    /**
     * Every request this activity starts is added here so onDestroy can cancel it. Requests are
     * only added and never removed, so finished ones stay in the list until then.
     */
    private List<AgnettyFuture> mFutures = new ArrayList<AgnettyFuture>();

    /**
     * Call this with each future the activity creates; a future left out of the list is not
     * cancelled when the screen is destroyed.
     */
    private void addFuture(AgnettyFuture future) {
        mFutures.add(future);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_detail_new);
    }

    @Override
    public void onBackPressed() {
        // An entry from a link or notification may have no screen below it in the task, so the
        // home screen is started before this one closes.
        if (mOTT) {
            IntentManager.goHomeActivity(this);
        }
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // A VIEW intent with data opens the screen from a link. Query type "1" maps to "kkkd", and
        // any other value, or none, maps to "evlaria". mOTT is then always true.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                Log.d("tty", uri.toString());
                String type = uri.getQueryParameter("type");
                if ("1".equals(type)) {
                    mType = "kkkd";
                } else {
                    mType = "evlaria";
                }
                mProductId = uri.getQueryParameter("id");
                hSpm = uri.getQueryParameter("spm");
                if (StringUtil.isNotEmpty(hSpm)) {
                    HeatMap.getInstance().putSpm(hSpm);
                }
                mOTT = true;
            } else {
                finish();
            }
        } else {
            mProductId = getIntent().getStringExtra("productId");
            mType = getIntent().getStringExtra("type");
            mOTT = getIntent().getBooleanExtra("ott", false);
            // When opened with ott and a logged-in user, the user's stored unread-message count
            // drops by one, only if it is above zero, and a broadcast is sent. Example: a count of
            // 3 becomes 2; a count of 0 stays 0 and nothing is sent.
            if (mOTT && null != AustriaApplication.mUser) {
                String userId = AustriaApplication.mUser.getUserId();
                int num = AustriaApplication.mPreferences.getUnReadMsgNum(userId);
                if (num > 0) {
                    AustriaApplication.mPreferences.setUnReadMsgNum(userId, num - 1);
                    IntentManager.sendDelMessageBroadcast(this, null);
                }
            }
        }
        mTvBuy = (TextView) findViewById(R.id.product_detail_id_buy);
        mTvShopCart = (TextView) findViewById(R.id.product_detail_id_add_shopcart);
        // Each widget is created and then initialised with this activity. All of them must exist
        // before getProductDetail completes, because its callback fills them directly.
        mProductDetailTop = new ProductDetailTop();
        mProductDetailTop.initProductTop(this, mOTT);
        mProductDetailHeader = new ProductDetailHeader();
        mProductDetailHeader.initProductHeader(this);
        mProductDetailShopInfo = new ProductDetailShopInfo();
        mProductDetailShopInfo.initPrductShopInfo(this);
        mProductDetailLiker = new ProductDetailLiker();
        mProductDetailLiker.initProductLikers(this);
        mProductDetailImgInfo = new ProductDetailImgInfo();
        mProductDetailImgInfo.initProductDetailImgInfo(this, findViewById(R.id.product_detail_id_container));
        // The retry view repeats the same detail request with the same id and type.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getProductDetail();
            }
        });
        // First load. The buttons get click listeners only after the request has started, and
        // their enabled state is set later by the result.
        getProductDetail();
        mTvBuy.setOnClickListener(this);
        mTvShopCart.setOnClickListener(this);
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        // After a login the cart badge is refetched, because the count depends on the user.
        mProductDetailTop.getShoppingCartNum();
    }

    private void add2ShopingCart(String skuId, int amount) {
        // The cart button stays disabled while the request runs, which stops repeat taps from
        // adding the item twice. Each of the three callbacks below calls onFinish to enable it
        // again.
        mTvShopCart.setEnabled(false);
        AddShopingCartReq reqVo = new AddShopingCartReq();
        reqVo.setSkuId(skuId);
        reqVo.setAmount(amount);
        // 添加购物车
        AgnettyFuture future = AustriaApplication.mAustriaFuture.add2ShoppingCart(reqVo,
                new AustriaFutureListener(ProductDetailActivityA.this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("BUY_CART", "success");
                        EASM.onEvent(ProductDetailActivityA.this, EStatEvent.STAT_EVENT_ONBUYCART.getEvtId(),
                                EStatEvent.STAT_EVENT_ONBUYCART.getEvtName());
                        // Re-enabling happens before the broadcast and the toast. The count is
                        // then fetched both through the broadcast and directly on the top bar.
                        onFinish();
                        IntentManager.sendUpdateShopCartNumBroadcast(ProductDetailActivityA.this);
                        AustriaUtil.toast(ProductDetailActivityA.this,
                                getString(R.string.add_shopping_cart_success));
                        mProductDetailTop.getShoppingCartNum();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        onFinish();
                        // The server's message is shown when the attachment is a non-blank string;
                        // a null or blank attachment falls back to the generic failure text.
                        if (result.getAttach() != null) {
                            String msg = (String) result.getAttach();
                            if (StringUtil.isNotBlank(msg)) {
                                AustriaUtil.toast(ProductDetailActivityA.this, msg);
                                return;
                            }
                        }
                        AustriaUtil.toast(ProductDetailActivityA.this,
                                getString(R.string.add_shopping_cart_failure));
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        onFinish();
                    }

                    // Shared by the success, error and no-network callbacks so that no path leaves
                    // the button disabled.
                    private void onFinish() {
                        mTvShopCart.setEnabled(true);
                    }
                });
        addFuture(future);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.product_detail_id_buy:
                // A null detail or a blank state passes this check. Only a non-blank state other
                // than "ONSALE", compared ignoring case, blocks the action.
                if (null != mProductDetail && StringUtil.isNotBlank(mProductDetail.getProductState())
                        && !"ONSALE".equalsIgnoreCase(mProductDetail.getProductState())) {
                    AustriaUtil.toast(this, R.string.product_detail_kkkd_out_of_stock);
                    return;
                }
                // Without a logged-in user the login screen opens and nothing is bought. With a
                // user but no loaded detail, the tap does nothing.
                if (null != AustriaApplication.mUser) {// 已经登陆
                    if (mProductDetail != null) {
                        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtId(),
                                EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtName());
                        HeatMap.getInstance().put(PRODUCT_DETAIL_BUY_NOW, "default");
                        buy();
                    }
                } else {// 进入登陆页面
                    IntentManager.goLoginActivity(this);
                }
                break;
            case R.id.product_detail_id_add_shopcart:
                // Same sale-state check as the buy button.
                if (null != mProductDetail && StringUtil.isNotBlank(mProductDetail.getProductState())
                        && !"ONSALE".equalsIgnoreCase(mProductDetail.getProductState())) {
                    AustriaUtil.toast(this, R.string.product_detail_kkkd_out_of_stock);
                    return;
                }
                if (null != AustriaApplication.mUser) {// 已经登陆
                    HeatMap.getInstance().put(PRODUCT_DETAIL_ADD_SHOPCART, "default");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("BUY_CART", "start");
                    EASM.onEvent(this, EStatEvent.STAT_EVENT_ONBUYCART.getEvtId(),
                            EStatEvent.STAT_EVENT_ONBUYCART.getEvtName());
                    // When getSkus finds no thirdId or fromType is not 1, this tap shows nothing.
                    // That is because the add-to-cart button is only visible for fromType 1 after
                    // the detail loads.
                    getSkus(getString(R.string.common_ok), REQUEST_GET_SKU_CODE);
                } else {// 进入登陆页面
                    IntentManager.goLoginActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the purchase page for a chosen SKU, adding the amount as a query parameter. Any
     * exception, such as a null or malformed SKU URL or an encoding failure, is caught and shown
     * as the buy-error toast.
     */
    private void directBuy(ProductSku sku, int amount) {
        try {
            // The stored SKU URL is URL-encoded, so it is decoded before parameters are added.
            String url = URLDecoder.decode(sku.getSkuUrl(), "UTF-8");
            // The amount is joined with "&" if a "?" appears after the first character, and with
            // "?" otherwise. Example: "p?x=1" with amount 2 becomes "p?x=1&amount=2", and "p"
            // becomes "p?amount=2".
            if (url.indexOf("?") > 0) {
                url += String.format("&amount=%s", String.valueOf(amount));
            } else {
                url += String.format("?amount=%s", String.valueOf(amount));
            }
            LogUtil.d("------> buy=" + url);
            EASM.onEvent(this, EStatEvent.STAT_EVENT_ONORDERPAY.getEvtId(),
                    EStatEvent.STAT_EVENT_ONORDERPAY.getEvtName());
            String spmValue = HeatMap.getSpotSymbol();
            // Once the amount is added the URL always contains "?", so spm can always be joined
            // with "&".
            IntentManager.goAuthWebActivity(this, url + "&spm=" + spmValue, getString(R.string.product_buy_tip));
        } catch (Exception e) {
            LogUtil.d("------> buy failed: " + e);
            AustriaUtil.toast(this, getString(R.string.product_detail_buy_error));
        }
    }

    // 对应服务器的fromType
    private void buy() {
        // Only fromType 1 goes through the in-app SKU picker. Every other value opens the purchase
        // address in an outside viewer.
        int source = mProductDetail.getFromType();
        LogUtil.d("-------> 商品来源：" + source);
        switch (source) {
            case 1:
                getSkus(getString(R.string.common_ok), REQUEST_SKU_BUY_CODE);
                break;
            default:
                // An empty address cannot be opened, so only the error toast is shown.
                if (StringUtil.isEmpty(mProductDetail.getPurchaseAddress())) {
                    AustriaUtil.toast(this, getString(R.string.product_detail_buy_error));
                    break;
                }
                if (!mProductDetail.getPurchaseAddress().startsWith("http://")
                        && !mProductDetail.getPurchaseAddress().startsWith("https://")) {
                    String address = "http://" + mProductDetail.getPurchaseAddress();
                    mProductDetail.setPurchaseAddress(address);
                }
                // If no installed app can handle the VIEW intent, startActivity throws an
                // ActivityNotFoundException, which is not caught here.
                Uri uri = Uri.parse(mProductDetail.getPurchaseAddress());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves nothing to do. The
        // superclass still sees every result.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SKU_BUY_CODE:
                    if (null != data) {
                        ProductSku sku = (ProductSku) data.getSerializableExtra("data");
                        // The SKU picker returns the chosen SKU as a Serializable "data" extra and
                        // the quantity as "amount". A missing amount reads as 0 and is passed on
                        // as it is.
                        int amount = data.getIntExtra("amount", 0);
                        if (sku != null) {
                            directBuy(sku, amount);
                        }
                    }
                    break;
                case REQUEST_GET_SKU_CODE:
                    if (null != data) {
                        ProductSku sku = (ProductSku) data.getSerializableExtra("data");
                        // Same extras as the buy case, but only the SKU id and amount go to the
                        // cart request.
                        int amount = data.getIntExtra("amount", 0);
                        if (sku != null) {
                            add2ShopingCart(sku.getId(), amount);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 只有 fromType 为 1 且有 thirdId 的商品才能获取 sku
    private void getSkus(final String btnTip, final int requestCode) {

        // Nothing happens unless the detail is loaded, has a non-blank thirdId and has fromType 1.
        // btnTip and requestCode are only passed on to the picker screen.
        if (null != mProductDetail && !StringUtil.isBlank(mProductDetail.getThirdId())
                && mProductDetail.getFromType() == 1) {
            // The dialog is created for this call only and is shown from onStart. Every end path
            // closes it through onFinish.
            final WaitingDialog waitDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
            AgnettyFuture future = AustriaApplication.mAustriaFuture.getNewProductSku(
                    mProductDetail.getProductId() + "", new AustriaFutureListener(ProductDetailActivityA.this) {

                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            waitDialog.show();
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            onFinish();
                            SkuListWrapper skuListWrapper = (SkuListWrapper) result.getAttach();
                            // The picker image is the product's main image if it is not blank,
                            // else the first entry of the image list, else null.
                            String img = null;
                            if (StringUtil.isNotBlank(mProductDetail.getImage())) {
                                img = mProductDetail.getImage();
                            } else if (ListUtil.isNotEmpty(mProductDetail.getImgsUrlList())) {
                                img = (String) mProductDetail.getImgsUrlList().get(0);
                            }

                            // The picker opens only when the response has at least one SKU. A null
                            // wrapper or an empty list shows the "no SKU" toast instead.
                            if (skuListWrapper != null && !ListUtil.isEmpty(skuListWrapper.getSkus())) {
                                IntentManager.goNewProductSkuBuy(ProductDetailActivityA.this, btnTip, skuListWrapper,
                                        requestCode, img);
                            } else {
                                AustriaUtil.toast(ProductDetailActivityA.this,
                                        getString(R.string.get_product_sku_null_tip));
                            }
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            onFinish();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            onFinish();
                            // A string attachment is shown as the server's message. Any other
                            // attachment, or none, shows the generic SKU failure text.
                            if (null != result.getAttach() && result.getAttach() instanceof String) {
                                String msg = (String) result.getAttach();
                                AustriaUtil.toast(ProductDetailActivityA.this, msg);
                            } else {
                                AustriaUtil.toast(ProductDetailActivityA.this,
                                        getString(R.string.get_product_sku_failure));
                            }
                        }

                        // Calls both cancel and dismiss so the dialog is closed on every path that
                        // ends the request.
                        private void onFinish() {
                            waitDialog.cancel();
                            waitDialog.dismiss();
                        }
                    });

            addFuture(future);
        }
    }

    @Override
    protected void onUpdateShopCartNum() {
        super.onUpdateShopCartNum();
        // The broadcast can arrive before initViews has created the top bar, hence the null check.
        if (mProductDetailTop != null) {
            mProductDetailTop.getShoppingCartNum();
        }
    }

    private void getProductDetail() {
        AgnettyFuture future = AustriaApplication.mAustriaFuture.getProductDetailNew(mProductId, mType,
                new AustriaFutureListener(ProductDetailActivityA.this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        showLoading();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        // The attachment is stored as is and handed to all widgets, even when it
                        // is null. The shop-cart button is shown when the detail is null or has
                        // fromType 1, and hidden otherwise.
                        mProductDetail = (ProductDetail) result.getAttach();
                        mProductDetailTop.fillProductDetail(mProductDetail);
                        mProductDetailHeader.fillProductData(mProductDetail);
                        mProductDetailShopInfo.fillShopInfoData(mProductDetail);
                        mProductDetailLiker.getProductLikers(mProductDetail);
                        mProductDetailTop.getShoppingCartNum();
                        if (mProductDetail != null && mProductDetail.getFromType() != 1) {
                            mTvShopCart.setVisibility(View.GONE);
                        } else {
                            mTvShopCart.setVisibility(View.VISIBLE);
                        }
                        // Any state other than "ONSALE", compared ignoring case and including a
                        // null state, greys out and disables both footer buttons. Nothing in this
                        // class enables them again.
                        if (mProductDetail != null && !"ONSALE".equalsIgnoreCase(mProductDetail.getProductState())) {
                            mTvBuy.setEnabled(false);
                            mTvShopCart.setEnabled(false);
                            mTvBuy.setBackgroundResource(R.drawable.product_detail_footer_button_default);
                            mTvShopCart.setBackgroundResource(R.drawable.product_detail_footer_button_default);
                            mTvBuy.setTextColor(Color.parseColor("#c3c3c3"));
                            mTvShopCart.setTextColor(Color.parseColor("#c3c3c3"));
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // The retry view is shown for every error. A toast is added only when the
                        // exception carries a non-blank message.
                        showRetry();
                        if (null != result.getException() && StringUtil.isNotBlank(result.getException().getMessage())) {
                            AustriaUtil.toast(ProductDetailActivityA.this, result.getException().getMessage());
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        showRetry();
                    }

                });
        addFuture(future);
    }

    @Override
    protected void onAddFaver(android.content.Intent intent) {
        super.onAddFaver(intent);
        // Adding or removing a favourite changes the liker list, so it is requested again for the
        // current detail.
        mProductDetailLiker.getProductLikers(mProductDetail);
    }

    @Override
    protected void onDelFaver(android.content.Intent intent) {
        super.onDelFaver(intent);
        mProductDetailLiker.getProductLikers(mProductDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests from this activity and from the header, image-info, liker and top
        // widgets are gathered and cancelled together, so no callback runs after destruction. Null
        // entries are skipped.
        List<AgnettyFuture> mAllFuture = new ArrayList<AgnettyFuture>();
        mAllFuture.addAll(mFutures);
        mAllFuture.addAll(mProductDetailHeader.getFutures());
        mAllFuture.addAll(mProductDetailImgInfo.getFutures());
        mAllFuture.addAll(mProductDetailLiker.getFutures());
        mAllFuture.addAll(mProductDetailTop.getFutures());
        if (ListUtil.isNotEmpty(mAllFuture)) {
            for (AgnettyFuture future : mAllFuture) {
                if (future != null) {
                    future.cancel();
                }
            }
        }
    }

    public static final int REQUEST_SINA_LOGIN_CODE = 0x200;
}
