/*
 * Shows the signed-in user's shopping cart, lets the user select items by SKU, and sends the
 * selection to a web checkout page. initViews wires the check-all and settle buttons only when a
 * user is present. showShopCartData loads carts on each resume and on retry, and its completion
 * handler prunes and rebuilds the selection state. The shared skuIds list is the only record of
 * what is selected: the check-all handler fills or clears it, and getTotalFee, getTotalNum and
 * judgeCheckAll each walk mShopCarts against it.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.CartItem;
import com.torbeno.android.evlaria.data.bean.base.ShopCartBean;
import com.torbeno.android.evlaria.data.bean.resp.ShopCartResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ShoppingCartAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.MyListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartActivity extends BaseTopActivity {
    private static final String CART_TOOL_CHECKALL = "cart_tool_checkall";
    private static final String CART_TOOL_SETTLE = "cart_tool_settle";

    private MyListView       mProductList;
    public Button           mBtnSettle;
    public TextView         mTvTotalFee;
    private TextView        mTvPostage;
    public TextView         mTvCheckAll;
    /**
     * Carts from the last successful load; set to null when a load returns no data, so every
     * method that walks it checks it for emptiness first.
     */
    private List<ShopCartBean> mShopCarts;

    public ShoppingCartAdapter mShoppingCartAdapter;

    /**
     * SKU ids of selected items. The list is public and survives reloads; after each load it is
     * pruned to ids still present in the cart.
     */
    public List<String> skuIds     = new ArrayList<String>();

    @Override
    protected void initTop() {
        showTitle(R.string.shopping_cart_title);
        showLeft(R.drawable.common_back_arrow);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shopcart);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mProductList is set only when initViews found a logged-in user, so with no user the cart
        // is never requested.
        if(mProductList != null) {
            showShopCartData();
        }
    }

    @Override
    protected void initViews() {
        if(AustriaApplication.mUser != null) {
            mProductList = (MyListView)findViewById(R.id.shopping_cart_id_products);
            mBtnSettle = (Button)findViewById(R.id.shopping_cart_id_settle);
            mTvTotalFee = (TextView)findViewById(R.id.shopping_cart_id_total_fee);
            mTvPostage = (TextView)findViewById(R.id.shopping_cart_id_postage);
            mTvCheckAll = (TextView)findViewById(R.id.shopping_cart_id_check_all);
            mTvCheckAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().put(CART_TOOL_CHECKALL,"header");
                    // The toggle does nothing while no carts are loaded. The Boolean tag on the
                    // check-all view records its state; a missing tag counts as unchecked, so the
                    // first tap selects everything.
                    if(!ListUtil.isEmpty(mShopCarts)) {
                        if(mTvCheckAll.getTag() != null && (Boolean)mTvCheckAll.getTag()){
                            mTvCheckAll.setTag(false);
                            mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect,0,0,0);
                            skuIds.clear();
                        } else {
                            mTvCheckAll.setTag(true);
                            mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected,0,0,0);

                            // Adds the SKUs of every cart, skipping ids already present so the
                            // list holds each id once.
                            for(ShopCartBean bean : mShopCarts) {
                                if(ListUtil.isNotEmpty(bean.getCartItems())) {
                                    for(CartItem item : bean.getCartItems()) {
                                        if(!skuIds.contains(item.getSkuId())) {
                                            skuIds.add(item.getSkuId());
                                        }
                                    }
                                }
                            }
                        }

                        // Totals and the adapter are refreshed after either branch, since all of
                        // them read skuIds.
                        mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee,getTotalFee())));
                        mBtnSettle.setText(getString(R.string.shopping_cart_settle,getTotalNum()));
                        mShoppingCartAdapter.notifyDataSetChanged();
                    }
                }
            });
            mBtnSettle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().put(CART_TOOL_SETTLE,"header");
                    // With nothing selected, only a hint toast is shown and no page is opened.
                    if(ListUtil.isEmpty(skuIds)) {
                        AustriaUtil.toast(ShoppingCartActivity.this, R.string.shopping_cart_select_tip);
                    } else {
                        // Appends "skuId=<id>&" for each selection, then the substring drops the
                        // trailing ampersand before the spm parameter is added. For ids a and b,
                        // the URL ends in "skuId=a&skuId=b&spm=" followed by the spot symbol.
                        String url = AustriaCst.REQUEST_API.SHOPCART_SETTEL_ADDR;
                        String urlEnd = "";
                        for (String skuId : skuIds) {
                            urlEnd += "skuId=" + skuId + "&";
                        }
                        url += urlEnd;

                        String spmValue = HeatMap.getSpotSymbol();

                        IntentManager.goAuthWebActivity(ShoppingCartActivity.this,
                                url.substring(0, url.length() - 1) + "&spm=" + spmValue, null);
                    }
                }
            });

            // Before any load nothing is selected, so the count starts at 0 and getTotalFee yields
            // "0.00".
            mBtnSettle.setText(getString(R.string.shopping_cart_settle,0));
            mTvTotalFee.setText(Html.fromHtml(getString(R.string.shopping_cart_total_fee,getTotalFee())));

            setOnRetryListener(new OnRetryListener() {

                @Override
                public void onRetry() {
                    showShopCartData();
                }
            });
        }
    }

    /**
     * Requests carts through the application-wide future. onStart shows loading, and onException
     * shows retry, only when the adapter is absent or empty. This keeps rows already on screen
     * from being covered. onNetUnavaiable hides loading in that case and always shows retry.
     */
    private void showShopCartData() {
        AustriaApplication.mAustriaFuture.getShopCart(new AustriaFutureListener(this) {
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);

                if(mShoppingCartAdapter == null || mShoppingCartAdapter.getCount() == 0) {
                    hideLoading();
                }

                showRetry();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);

                if(mShoppingCartAdapter == null || mShoppingCartAdapter.getCount() == 0) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();

                ShopCartResp resp = (ShopCartResp)result.getAttach();
                // Non-empty data replaces mShopCarts, and the selection is then pruned so ids of
                // removed items stop counting toward totals.
                if(resp != null && resp.getData() != null && ListUtil.isNotEmpty(resp.getData())) {

                    mProductList.setVisibility(View.VISIBLE);

                    findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.GONE);

                    mShopCarts = resp.getData();
                    retainCartSkuIds();

                    // The icon and the check-all tag are set by comparing the fresh data with the
                    // kept skuIds.
                    if(judgeCheckAll()) {
                        mTvCheckAll.setTag(true);
                        mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected,0,0,0);
                    } else {
                        mTvCheckAll.setTag(false);
                        mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect,0,0,0);
                    }

                    // The adapter is created on the first data and refreshed with new carts
                    // afterwards.
                    if(mShoppingCartAdapter == null) {
                        mShoppingCartAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this,mShopCarts);
                        mProductList.setAdapter(mShoppingCartAdapter);
                    } else {
                        mShoppingCartAdapter.refresh(mShopCarts);
                    }
                } else {
                    // No data clears both the carts and the selection, so the totals and check-all
                    // read as empty.
                    mShopCarts = null;
                    skuIds.clear();
                    showEmptyView();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                if(mShoppingCartAdapter == null || mShoppingCartAdapter.getCount() == 0) {
                    showRetry();
                }
                // A Boolean attach decides the toast: true shows the exception's own message,
                // while false or any other attach shows the generic failure text.
                if(result != null && (result.getAttach() instanceof Boolean)) {
                    if((Boolean)result.getAttach()) {
                        AustriaUtil.toast(ShoppingCartActivity.this, result.getException().getMessage());
                    }else {
                        AustriaUtil.toast(ShoppingCartActivity.this, R.string.shopping_cart_get_shopcart_failure);
                    }
                }else {
                    AustriaUtil.toast(ShoppingCartActivity.this, R.string.shopping_cart_get_shopcart_failure);
                }
            }
        });
    }

    /**
     * Sums price times amount for each item whose SKU is selected, building the products as
     * BigDecimal, then formats the result with two decimals. For selected items priced 12.5 with
     * amount 2 and 3 with amount 1, the sum is 28 and the result is "28.00". With no carts or no
     * selection, it returns "0.00".
     */
    public String getTotalFee() {
        BigDecimal totalFee = new BigDecimal(0);

        if(ListUtil.isNotEmpty(mShopCarts)) {
            for(ShopCartBean bean : mShopCarts) {
                if(ListUtil.isNotEmpty(bean.getCartItems())) {
                    for(CartItem item : bean.getCartItems()) {
                        if(skuIds.contains(item.getSkuId())) {
                            BigDecimal itemPrice = new BigDecimal(item.getSku().getPrice()).multiply(new BigDecimal(item.getAmount()));
                            totalFee = totalFee.add(itemPrice);
                        }
                    }
                }
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(totalFee.doubleValue());
    }

    /**
     * Adds the amounts of selected items, so two of one SKU and one of another give "3". An amount
     * that Integer.valueOf cannot parse throws NumberFormatException.
     */
    public String getTotalNum() {
        int totalNum = 0;

        if(ListUtil.isNotEmpty(mShopCarts)) {
            for(ShopCartBean bean : mShopCarts) {
                if(ListUtil.isNotEmpty(bean.getCartItems())) {
                    for(CartItem item : bean.getCartItems()) {
                        if(skuIds.contains(item.getSkuId())) {
                            totalNum += Integer.valueOf(item.getAmount());
                        }
                    }
                }
            }
        }

        return String.valueOf(totalNum);
    }

    /**
     * Collects every SKU id in the current carts and keeps only those in skuIds, so a selection
     * survives a reload only for items still in the cart.
     */
    private void retainCartSkuIds() {
        List<String> cartSkuIds = new ArrayList<String>();
        if(ListUtil.isNotEmpty(mShopCarts)) {
            for(ShopCartBean bean : mShopCarts) {
                if(ListUtil.isNotEmpty(bean.getCartItems())) {
                    for(CartItem item : bean.getCartItems()) {
                        cartSkuIds.add(item.getSkuId());
                    }
                }
            }
        }
        skuIds.retainAll(cartSkuIds);
    }

    /**
     * Returns false at the first item whose SKU is unselected. Carts with no items, or no carts at
     * all, give true.
     */
    public boolean judgeCheckAll() {
        if(ListUtil.isNotEmpty(mShopCarts)) {
            for(ShopCartBean bean : mShopCarts) {
                if(ListUtil.isNotEmpty(bean.getCartItems())) {
                    for(CartItem item : bean.getCartItems()) {
                        if(!skuIds.contains(item.getSkuId())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shows the empty container, whose button opens the home activity with argument 2, only when
     * no carts are loaded; otherwise it just hides that container.
     */
    public void showEmptyView() {
        if(ListUtil.isEmpty(mShopCarts)) {
            mProductList.setVisibility(View.GONE);
            findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.VISIBLE);
            TextView mTvGuang = (TextView)findViewById(R.id.shopping_cart_id_empty_guang);
            mTvGuang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goHomeActivity(ShoppingCartActivity.this, 2);

                }
            });
        } else {
            findViewById(R.id.shopping_cart_id_empty_container).setVisibility(View.GONE);
        }
    }
}
