/*
 * Shows the user's refund list with pull-to-refresh in both directions. getRefundProducts requests
 * one page through the shared future object: page 0 replaces the adapter contents, later pages are
 * appended, and each non-empty page increments ORDER_PAGE_NUM so the next pull-up asks for the
 * following page. Pull-down, retry and the order-status broadcast reset the counter to 0 and
 * reload, while the login broadcast only resets it. An empty first page shows the empty view, and
 * a failure shows the retry view only when the list holds nothing yet.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerRefundAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class RefundActivity extends BaseTopActivity {

    PullToRefreshListView mXlvAllOrdersList;
    SellerRefundAdapter mOrderAdapter;
    View mViewOrderEmpty;

    // 用户订单已请求数据页，用于翻页
    int ORDER_PAGE_NUM = 0;

    /**
     * header is the page index, and 0 means replace rather than append. time is passed through
     * unchanged: pull-up sends 2000 and every other caller sends 0. The call does nothing when no
     * user is logged in.
     */
    final void getRefundProducts(final int header, int time){

        if (EvlaRiaApplication.mUser != null) {

            EvlaRiaApplication.mEvlaRiaFuture.getRefundList(header,time, new EvlaRiaFutureListener(this) {
                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    // The full-screen loader appears only for an empty list; a list that already
                    // has rows relies on the pull indicator instead.
                    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                        showLoading();
                    }
                }

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);

                    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                        hideLoading();
                    }
                    // Restores the list first, so a non-empty result is not left hidden behind an
                    // earlier empty view.
                    mViewOrderEmpty.setVisibility(View.GONE);
                    mXlvAllOrdersList.setVisibility(View.VISIBLE);

                    List listOrder = (List) result.getAttach();
                    if (listOrder != null && ListUtil.isNotEmpty(listOrder)) {
                        if (header == 0) {
                            mOrderAdapter.setItems(listOrder);
                        } else {
                            mOrderAdapter.addItems(listOrder);
                        }
                        // The counter advances only on a non-empty page. An empty later page
                        // leaves both the rows and the counter unchanged, so the next pull-up asks
                        // for the same page again.
                        ORDER_PAGE_NUM++;
                    } else if (header == 0) {
                        mOrderAdapter.setItems(null);
                        mXlvAllOrdersList.setVisibility(View.GONE);
                        mViewOrderEmpty.setVisibility(View.VISIBLE);
                    }
                    // Called on every completion path so the pull indicator stops.
                    mXlvAllOrdersList.onRefreshComplete();
                }

                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    mXlvAllOrdersList.onRefreshComplete();

                    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                        showRetry();
                    }

                    // The failure toast is skipped for codes 200, 700 to 799, 4001 and 999; for
                    // example, code 500 toasts and code 750 does not. Exceptions of any other type
                    // always toast.
                    if (result.getException() instanceof AgnettyException) {
                        AgnettyException excp = (AgnettyException) result.getException();
                        if (excp.getCode() != 200
                                && (excp.getCode() < 700 || excp.getCode() > 799)
                                && excp.getCode() != 4001
                                && excp.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, "\u83b7\u53d6\u9000\u6b3e\u5546\u54c1\u5931\u8d25");
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, "\u83b7\u53d6\u9000\u6b3e\u5546\u54c1\u5931\u8d25");
                    }
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    mXlvAllOrdersList.onRefreshComplete();

                    if (mOrderAdapter != null && mOrderAdapter.getCount() == 0) {
                        showRetry();
                    }
                }
            });
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_common_xlvlist);
    }

    @Override
    protected void initTop() {
        setTopBackground(getResources().getColor(R.color.common_white));

        showTitle(R.string.order_refund);
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(this.getResources().getColor(R.color.common_white));
        setTitleColor(Color.parseColor("#FF000000"));
        showBottomLine();

    }

    @Override
    protected void initViews() {
        // Opens the login screen but keeps initialising; the first load below then does nothing
        // because no user is set.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(this);
        }

        mXlvAllOrdersList = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
        mXlvAllOrdersList.setMode(Mode.BOTH);
        mXlvAllOrdersList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ORDER_PAGE_NUM = 0;
                // Sets Mode.BOTH again so both pull directions are enabled after a refresh from
                // the top.
                mXlvAllOrdersList.setMode(Mode.BOTH);
                getRefundProducts(ORDER_PAGE_NUM, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefundProducts(ORDER_PAGE_NUM,  2000);
            }

        });
        // The adapter starts with no items, so the getCount() == 0 checks treat the first load as
        // an empty list.
        mOrderAdapter = new SellerRefundAdapter(this, null);
        mXlvAllOrdersList.setAdapter(mOrderAdapter);

        mViewOrderEmpty = this.findViewById(R.id.xlv_id_data_empty);
        mViewOrderEmpty.setOnClickListener(null);
        TextView tv = (TextView) mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
        tv.setText(R.string.user_order_text_empty);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.order_empty_img, 0, 0);
        mViewOrderEmpty.setVisibility(View.GONE);

        getRefundProducts(ORDER_PAGE_NUM, 0);

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                ORDER_PAGE_NUM = 0;
                getRefundProducts(ORDER_PAGE_NUM, 0);
            }
        });

        // Registers both actions so onReceive is called for them.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Intents without an action are ignored.
        if (intent == null || StringUtil.isBlank(intent.getAction())) {
            return;
        }

        if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())) {
            ORDER_PAGE_NUM = 0;
            getRefundProducts(ORDER_PAGE_NUM, 0);
        }

        if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
            ORDER_PAGE_NUM = 0;
        }
    }
}
