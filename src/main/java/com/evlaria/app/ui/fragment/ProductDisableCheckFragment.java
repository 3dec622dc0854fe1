/*
 * Lists the seller's products whose status is DISABLE_SELL in a pull-to-refresh list, paged from
 * 0. loadProducts requests one page filtered by that status: page 0 replaces the rows, and later
 * pages are appended at the end. Product-status broadcasts keep the rows in step without a reload:
 * changed items that are now disabled are updated or inserted at the top, and the rest are
 * removed. The publish button opens the release screen with the product stored in preferences as
 * the one being edited.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsList;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.enums.ESellerProductStatus;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerProductAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDisableCheckFragment extends BaseStatusFragment implements OnClickListener {

    private TextView publishButton;
    PullToRefreshListView listView;
    SellerProductAdapter adapter;
    /**
     * Next page to request; 0 is the first page. The field goes up only when a non-empty page
     * arrives.
     */
    int pageIndex = 0;

    @Override
    public void initView(View currentView) {
        publishButton = (TextView) currentView.findViewById(R.id.product_disable_check_id_publish_product);
        listView = (PullToRefreshListView) currentView.findViewById(R.id.product_disable_check_id_list);
        // Created before any request so that every adapter.getCount() check in the callbacks has
        // an adapter to read.
        adapter = new SellerProductAdapter(getActivity(), null, null);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 0 so the completion replaces the rows instead of appending to
                // them.
                pageIndex = 0;
                loadProducts(pageIndex, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadProducts(pageIndex, 2000);
            }
        });
        setRetryListener(new OnReloadListener() {

            @Override
            public void onReload() {
                // Retries whatever page the field points to, which is 0 until the first non-empty
                // page has loaded.
                loadProducts(pageIndex, 0);
            }
        });
        loadProducts(pageIndex, 0);
        publishButton.setOnClickListener(this);
        registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION");
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        if (intent != null) {
            if ("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION".equals(intent.getAction())) {
                // The broadcast carries a list of changed items under "seller_get_product".
                ArrayList<GoodsListItem> updateProducts = (ArrayList<GoodsListItem>) intent.getSerializableExtra("seller_get_product");
                if (ListUtil.isNotEmpty(updateProducts)) {
                    for (GoodsListItem item : updateProducts) {
                        // Items now in DISABLE_SELL belong in this list. Any other status means
                        // the item has left it, so it is removed if present.
                        if (ESellerProductStatus.DISABLE_SELL.getStatusInt() == item.getStatus()) {
                            if (adapter.containsItem(item)) {
                                adapter.updateItem(item);
                            } else {
                                List<GoodsListItem> products = new ArrayList<GoodsListItem>();
                                products.add(item);
                                adapter.insertItems(products, 0);
                                // The new item goes in at position 0, and the list scrolls to the
                                // top so it is visible.
                                listView.getRefreshableView().setSelection(0);
                            }
                        } else if (adapter.containsItem(item)) {
                            adapter.removeItem(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_pm_disable_check);
    }

    final void loadProducts(final int pageIndex, int duration) {
        addFuture(EvlaRiaApplication.mEvlaRiaFuture.getSellerProducts(ESellerProductStatus.DISABLE_SELL.getStatusInt(), -1, -1, null, pageIndex, duration, new EvlaRiaFutureListener(getActivity()) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (adapter.getCount() == 0) {
                    showContent();
                }
                GoodsList data = (GoodsList) result.getAttach();
                if (data != null && ListUtil.isNotEmpty(data.getContent())) {
                    if (pageIndex == 0) {
                        adapter.setItems(data.getContent());
                    } else {
                        // Appending at getCount() places the new page after every row already
                        // shown.
                        adapter.insertItems(data.getContent(), adapter.getCount());
                    }
                    // Advancing only on a non-empty page means an empty reply makes the next
                    // pull-up ask for the same page. For example, after pages 0 and 1 load the
                    // field is 2, and an empty page 2 leaves it at 2.
                    ProductDisableCheckFragment.this.pageIndex++;
                } else if (data != null && pageIndex == 0) {
                    adapter.setItems(new ArrayList<GoodsListItem>());
                }
                listView.onRefreshComplete();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (adapter.getCount() == 0) {
                    showProgress();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);

                if (adapter.getCount() == 0) {
                    showRetry();
                }
                listView.onRefreshComplete();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException be = (AgnettyException) result.getException();
                    // Codes 200, 700 to 799, 4001 and 999 are passed over silently. Any other
                    // code, or an exception that is not an AgnettyException, shows the failure
                    // toast.
                    if (be.getCode() == 200 || (be.getCode() >= 700 && be.getCode() <= 799) || be.getCode() == 4001 || be.getCode() == 999) {
                        // no toast for these codes
                    } else {
                        EvlaRiaUtil.toast(mContext, "\u83b7\u53d6\u5546\u54c1\u5931\u8d25");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "\u83b7\u53d6\u5546\u54c1\u5931\u8d25");
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                listView.onRefreshComplete();

                if (adapter.getCount() == 0) {
                    showRetry();
                }
                listView.onRefreshComplete();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_disable_check_id_publish_product:
                // Uses the product that preferences hold as currently being edited, so the release
                // screen opens with that draft.
                SellerGetProduct product = EvlaRiaApplication.mPreferences.getCurrentEditProduct();
                IntentManager.goReleaseProductActivity(getActivity(), product, 0);
                break;
        }
    }
}
