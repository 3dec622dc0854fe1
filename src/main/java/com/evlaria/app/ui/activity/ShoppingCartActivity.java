/*
 * Shows the signed-in user's shopping cart, keeps the set of chosen SKU ids in sync with what is
 * ticked, and starts checkout for those SKUs. The cart is loaded by showShopCartData into
 * mShopCarts and handed to the adapter. Selection lives in skuIds: getTotalFee and getTotalNum
 * recompute the labels from it, and the settle flow reads it too. Settling first asks for the pay
 * config; depending on the answer it either opens a web checkout URL built from skuIds or calls
 * getCanBuyProductInfo for native order submission. Every request future is kept in mFutures so
 * onDestroy can cancel whatever is still running.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopCartBean;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.resp.ShopCartResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ShopCartAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.BounceScrollView;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseTopActivity {

    /**
     * Hot-spot keys passed to HeatMap.recordHotSpot when the settle button and the select-all box
     * are clicked.
     */
    private static final String CART_TOOL_SETTLE = "cart_tool_settle"; //购物车结算
    private static final String CART_TOOL_CHECKALL = "cart_tool_checkall"; //购物车全选

    NoScrollListView mProductList;
    BounceScrollView mBsvProductList;
    LinearLayout mButtomLayout;
    public Button mBtnSettle; //结算按钮
    public TextView mTvCheckAll, mTvTotalFee; //全选框，总价
    private TextView mTvPostage; //邮费
    public ShopCartAdapter mShoppingCartAdapter; //适配器
    List<ShopCartBean> mShopCarts; //数据列表
    /**
     * Futures started by this screen, created lazily by addFuture and cancelled together in
     * destoryFutures.
     */
    private List<AgnettyFuture> mFutures;

    /**
     * Creates the list on first use, so callers never need to check it for null.
     */
    final void addFuture(AgnettyFuture future) {
        if (mFutures == null)
            mFutures = new ArrayList<AgnettyFuture>();
        mFutures.add(future);
    }

    /**
     * Cancels every non-null future so callbacks stop after the screen is gone. The list itself is
     * left as is.
     */
    private void destoryFutures() {
        if (ListUtil.isNotEmpty(mFutures)) {
            for (AgnettyFuture future : mFutures) {
                if (future != null) {
                    future.cancel();
                }
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shopcart);
        HeatMap.setOverrideHotSpot(null);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.shopping_cart_title);
        showLeft(R.drawable.common_back_arrow);
    }

    /**
     * 查看是否全选
     */
    final boolean judgeSelectAll() {
        for (ShopCartBean shopcartBean : mShopCarts) {
            if (!shopcartBean.isSelect()) {
                return false;
            } else {
                if (ListUtil.isNotEmpty(shopcartBean.getCartItems())) {
                    for (CartItem cartItem : shopcartBean.getCartItems()) {
                        if (!cartItem.isSelect()) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // Without a logged-in user nothing is bound and no cart is requested, so every view field
        // stays null.
        if (EvlaRiaApplication.mUser == null) {
            return;
        } else {
            mBsvProductList = (BounceScrollView) findViewById(R.id.shopping_cart_id_products_container);
            mButtomLayout = (LinearLayout) findViewById(R.id.shopping_cart_id_settle_container);
            mProductList = (NoScrollListView) findViewById(R.id.shopping_cart_id_products);
            mBtnSettle = (Button) findViewById(R.id.shopping_cart_id_settle);
            mTvTotalFee = (TextView) findViewById(R.id.shopping_cart_id_total_fee);
            mTvPostage = (TextView) findViewById(R.id.shopping_cart_id_postage);
            mTvCheckAll = (TextView) findViewById(R.id.shopping_cart_id_check_all);
            // The adapter starts with no data; showShopCartData fills it once the cart arrives.
            mShoppingCartAdapter = new ShopCartAdapter(this, null);
            mProductList.setAdapter(mShoppingCartAdapter);

            mTvCheckAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().recordHotSpot(CART_TOOL_CHECKALL, "header");
                    // Clicking select-all on an empty cart only records the hot spot and changes
                    // nothing.
                    if (ListUtil.isEmpty(mShopCarts)) {
                        return;
                    }
                    // If anything is unselected, a click selects everything; only when all is
                    // already selected does it clear everything.
                    if (!judgeSelectAll()) {
                        mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected, 0, 0, 0);
                        for (ShopCartBean shopcartBean : mShopCarts) {
                            shopcartBean.setSelect(true);
                            if (ListUtil.isNotEmpty(shopcartBean.getCartItems())) {
                                for (CartItem cartItem : shopcartBean.getCartItems()) {
                                    cartItem.setSelect(true);
                                    // The contains check keeps each SKU id in skuIds once, even if
                                    // it is already selected or appears under two shops.
                                    if (!skuIds.contains(cartItem.getSkuId()))
                                        skuIds.add(cartItem.getSkuId());
                                }
                            }
                        }
                    } else {
                        for (ShopCartBean shopcartBean : mShopCarts) {
                            shopcartBean.setSelect(false);
                            if (ListUtil.isNotEmpty(shopcartBean.getCartItems())) {
                                for (CartItem cartItem : shopcartBean.getCartItems()) {
                                    cartItem.setSelect(false);
                                }
                            }
                        }
                        mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
                        // Clearing skuIds is what sets the totals to zero below, because both
                        // totals count only SKUs listed in skuIds.
                        skuIds.clear();
                    }
                    // Labels are rebuilt from skuIds after the flags change, then the adapter
                    // redraws the ticks from the beans' flags.
                    mTvTotalFee.setText(Html
                            .fromHtml(getString(R.string.shopping_cart_total_fee, getTotalFee())));
                    mBtnSettle.setText(getString(R.string.shopping_cart_settle, getTotalNum()));
                    mShoppingCartAdapter.notifyDataSetChanged();

                }
            });
            mBtnSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected the settle flow stops with a tip, so skuIds is never
                    // empty below and the URL always has at least one trailing '&' to trim.
                    if (ListUtil.isEmpty(skuIds)) {
                        EvlaRiaUtil.toast(ShoppingCartActivity.this, R.string.shopping_cart_select_tip);
                        return;
                    }
                    HeatMap.getInstance().recordHotSpot(CART_TOOL_SETTLE, "header");
                    final WaitingDialog dialog = new WaitingDialog(ShoppingCartActivity.this,
                            getString(R.string.common_loading_tip));
                    AgnettyFuture addToCartFuture = EvlaRiaApplication.mEvlaRiaFuture.getNativePayConfig(new EvlaRiaFutureListener(
                            ShoppingCartActivity.this) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            dialog.cancel();
                            // The attached result is compared as a string: "1" opens web
                            // settlement, "0" goes to native settlement, and any other value does
                            // nothing after the dialog closes.
                            String isOpen = (String) result.getAttach();
                            try {
                                if ("1".equals(isOpen)) {//走网页结算
                                    String prefix = EvlaRiaCst$REQUEST_API.SHOPCART_SETTEL_ADDR;
                                    String middle = "";
                                    // For skuIds [101, 205] this builds "skuId=101&skuId=205&".
                                    // The substring below drops the last '&', then "&spm=" plus
                                    // the current hot spot is appended.
                                    for (String skuId : skuIds) {
                                        middle += "skuId=" + skuId + "&";
                                    }
                                    String url = prefix + middle;
                                    String suffix = HeatMap.getCurrentHotSpot();
                                    IntentManager.goWebActivity(ShoppingCartActivity.this, url.substring(0, url.length() - 1) + "&spm=" + suffix, null);
                                } else if ("0".equals(isOpen)) {//走native购物车结算
                                    getCanBuyProductInfo();
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            // A failure toast is skipped only for AgnettyException codes 200, 700
                            // to 799, 4001 and 999. Any other code, or any other exception type,
                            // shows it.
                            if (result.getException() instanceof AgnettyException) {
                                AgnettyException exception = (AgnettyException) result.getException();
                                if (exception.getCode() != 200
                                        && (exception.getCode() < 700
                                        || exception.getCode() > 799)
                                        && exception.getCode() != 4001
                                        && exception.getCode() != 999)
                                    EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                            } else {
                                EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                            }
                        }
                    });
                    addFuture(addToCartFuture);
                }
            });
            // Initial labels. With mShopCarts still null, getTotalFee returns "0.00".
            mBtnSettle.setText(getString(R.string.shopping_cart_settle, 0));
            mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee, getTotalFee())));
            // The retry shown by the load callbacks reloads the whole cart.
            setOnRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    showShopCartData();
                }
            });
            showShopCartData();
            // This action string must match the one checked in onReceive, which refreshes the
            // totals when it arrives.
            registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
        }
    }

    /**
     * 展示购物车数据
     */
    final void showShopCartData() {
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture
                .getShopCart(new EvlaRiaFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The full loading view is shown only when the list is empty, so a reload
                        // does not hide items already shown.
                        if (mShoppingCartAdapter == null || mShoppingCartAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        ShopCartResp resp = (ShopCartResp) result.getAttach();
                        // A null response, null data and an empty list all end in the empty view
                        // with mShopCarts set to null.
                        if (resp != null && resp.getData() != null) {
                            if (ListUtil.isNotEmpty(resp.getData())) {
                                mBsvProductList.setVisibility(View.VISIBLE);
                                mProductList.setVisibility(View.VISIBLE);
                                findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.GONE);
                                mButtomLayout.setVisibility(View.VISIBLE);
                                // mShopCarts and the adapter get the same list object here, so
                                // flag changes made through either one are seen by the other.
                                mShopCarts = resp.getData();
                                mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
                                mShoppingCartAdapter.setShopCarts(mShopCarts);
                                skuIds.clear();
                                mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee, 0)));
                                mBtnSettle.setText(getString(R.string.shopping_cart_settle, 0));
                            } else {
                                mShopCarts = null;
                                showEmptyView();
                            }
                        } else {
                            mShopCarts = null;
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Loading is hidden only when the list was empty, the same case in which
                        // onStart showed it. Retry is offered in every case.
                        if (mShoppingCartAdapter == null
                                || mShoppingCartAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        showRetry();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // Retry is shown only when nothing is on screen yet. With items already
                        // listed, a failure at most shows a toast, under the same code filter as
                        // the settle flow.
                        if (mShoppingCartAdapter == null || mShoppingCartAdapter.getCount() == 0) {
                            showRetry();
                        }
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result
                                    .getException();
                            if (exception.getCode() != 200
                                    && (exception.getCode() < 700
                                    || exception.getCode() > 799)
                                    && exception.getCode() != 4001 && exception.getCode() != 999)
                                EvlaRiaUtil.toast(mContext,
                                        R.string.shopping_cart_get_shopcart_failure);
                        }
                    }
                });
        addFuture(future);
    }

    /**
     * SKU ids currently chosen for checkout. Both totals, the settle URL and the order request are
     * all computed from this list alone.
     */
    public List<String> skuIds = new ArrayList<String>(); //选中的sku

    /**
     * 计算总价
     */
    public String getTotalFee() {
        BigDecimal totalFee = new BigDecimal(0);
        if (ListUtil.isNotEmpty(mShopCarts)) {
            for (ShopCartBean shopCart : mShopCarts) {
                if (ListUtil.isNotEmpty(shopCart.getCartItems())) {
                    for (CartItem cartItem : shopCart.getCartItems()) {
                        if (skuIds.contains(cartItem.getSkuId())) {
                            BigDecimal fee = (new BigDecimal(cartItem.getSku().getPrice()))
                                    .multiply(new BigDecimal(cartItem.getAmount()));
                            totalFee = totalFee.add(fee);
                        }
                    }
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String total = decimalFormat.format(totalFee.doubleValue());
        return total;
    }

    /**
     * 计算商品数量
     */
    public String getTotalNum() {
        int num = 0;
        if (ListUtil.isNotEmpty(mShopCarts)) {
            for (ShopCartBean shopCart : mShopCarts) {
                if (ListUtil.isNotEmpty(shopCart.getCartItems())) {
                    for (CartItem cartItem : shopCart.getCartItems()) {
                        if (skuIds.contains(cartItem.getSkuId())) {
                            num = num + Integer.valueOf(cartItem.getAmount());
                        }
                    }
                }
            }
        }
        return String.valueOf(num);
    }


    /**
     * 展示购物车为空界面
     */
    public void showEmptyView() {
        if (ListUtil.isEmpty(mShopCarts)) {
            mBsvProductList.setVisibility(View.GONE);
            mProductList.setVisibility(View.GONE);
            // The select-all tag is set to false together with the unselected icon.
            mTvCheckAll.setTag(false);
            mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
            skuIds.clear();
            mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee, 0)));
            mBtnSettle.setText(getString(R.string.shopping_cart_settle, 0));
            findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.VISIBLE);
            mButtomLayout.setVisibility(View.GONE);
            TextView toGuang = (TextView) findViewById(R.id.shopping_cart_id_empty_guang);
            toGuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goHomeActivity(ShoppingCartActivity.this, HomeActivity.TAB_STROLL);
                }
            });
        } else {
            findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.GONE);
            mButtomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Futures are cancelled after the base teardown, so no listener keeps updating views of a
        // destroyed screen.
        destoryFutures();
    }

    /**
     * Builds one ShopInfo per shop that has at least one selected SKU, using the list held by the
     * adapter. Each ProductSkuInfo carries the SKU id and its quantity parsed from the amount.
     * Shops with no items or no selected items are left out, and it returns null when the adapter
     * holds no carts.
     */
    private ArrayList<ShopInfo> getShopInfos() {
        List<ShopCartBean> mShopCartBeans = mShoppingCartAdapter.getShopCarts();
        ArrayList<ShopInfo> shopInfos = null;
        if (ListUtil.isEmpty(mShopCartBeans)) {
            return null;
        } else {
            shopInfos = new ArrayList<ShopInfo>();
            for (ShopCartBean shopCartBean : mShopCartBeans) {
                ShopInfo shop = new ShopInfo();
                shop.setShopId(shopCartBean.getShop().getId());
                if (ListUtil.isNotEmpty(shopCartBean.getCartItems())) {
                    List<ProductSkuInfo> productSkuInfos = new ArrayList<ProductSkuInfo>();
                    for (CartItem cartItem : shopCartBean.getCartItems()) {
                        if (skuIds.contains(cartItem.getSkuId())) {
                            ProductSkuInfo productSkuInfo = new ProductSkuInfo();
                            productSkuInfo.setQty(Integer.valueOf(cartItem.getAmount()));
                            productSkuInfo.setSkuId(cartItem.getSkuId());
                            productSkuInfos.add(productSkuInfo);
                        }
                    }
                    if (ListUtil.isNotEmpty(productSkuInfos)) {
                        shop.setSkus(productSkuInfos);
                        shopInfos.add(shop);
                    }
                }
            }
            return shopInfos;
        }
    }

    public void getCanBuyProductInfo() {
        // shopInfos is final because the completion callback passes it on to the order screen.
        final ArrayList<ShopInfo> shopInfos = getShopInfos();
        ArrayList<ProductSkuInfo> skuInfos = new ArrayList<ProductSkuInfo>();
        // Flattens the per-shop SKUs into one list for the can-buy request. If shopInfos is null,
        // the request is still sent with an empty SKU list.
        if (ListUtil.isNotEmpty(shopInfos)) {
            for (ShopInfo shopInfo : shopInfos) {
                if (ListUtil.isNotEmpty(shopInfo.getSkus())) {
                    skuInfos.addAll(shopInfo.getSkus());
                }
            }
        }
        final WaitingDialog dialog = new WaitingDialog(ShoppingCartActivity.this,
                getString(R.string.common_loading_tip));
        // The "cart" value is passed both to this request and to the order screen below.
        AgnettyFuture addToCartFuture = EvlaRiaApplication.mEvlaRiaFuture.getCanBuySubmitOrderInfo(
                null,
                skuInfos, null, "cart", new EvlaRiaFutureListener(
                        ShoppingCartActivity.this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        CanBuySubmitOrderInfo canBuySubmitOrderInfo = (CanBuySubmitOrderInfo) result.getAttach();
                        // The order screen opens only when the server returns info; a null
                        // attachment closes the dialog and nothing else happens.
                        if (canBuySubmitOrderInfo != null) {
                            IntentManager.goSubmitOrderActivity(
                                    ShoppingCartActivity.this, shopInfos,
                                    canBuySubmitOrderInfo,
                                    "cart");
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result
                                    .getException();
                            if (exception.getCode() != 200
                                    && (exception.getCode() < 700
                                    || exception.getCode() > 799)
                                    && exception.getCode() != 4001 && exception.getCode() != 999)
                                EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                        }
                    }
                });
        addFuture(addToCartFuture);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only the cart-update action registered in initViews is handled. It redraws the list and
        // recomputes both labels from the current skuIds, without reloading from the server.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION"
                    .equals(intent.getAction())) {
                mShoppingCartAdapter.notifyDataSetChanged();
                mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee, getTotalFee())));
                mBtnSettle.setText(getString(R.string.shopping_cart_settle, getTotalNum()));
            }
        }
    }

    /**
     * Returns true when every item's SKU id is in skuIds; an empty or missing cart counts as all
     * checked. Unlike judgeSelectAll, this reads skuIds rather than the select flags.
     */
    public boolean judgeCheckAll() {
        boolean isCheckAll = true;
        if (ListUtil.isNotEmpty(mShopCarts)) {
            for (ShopCartBean shopCart : mShopCarts) {
                if (ListUtil.isNotEmpty(shopCart.getCartItems())) {
                    for (CartItem cartItem : shopCart.getCartItems()) {
                        if (!skuIds.contains(cartItem.getSkuId())) {
                            isCheckAll = false;
                            // The break leaves only the inner loop. Later shops are still scanned,
                            // but the result stays false.
                            break;
                        }
                    }
                }
            }
        }
        return isCheckAll;
    }

}
