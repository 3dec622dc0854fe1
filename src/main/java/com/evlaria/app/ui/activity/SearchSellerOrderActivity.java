/*
 * Searches seller orders by keyword and pages through the results in a pull-to-refresh list.
 * initViews wires the views: submitting from the keyboard stores the trimmed keyword, resets the
 * page counter to 0, calls getSearchOrderList and swaps the editable search bar for a read-only
 * one, while the text, clear and cancel taps switch between the two bars. getSearchOrderList sends
 * the request, and its callbacks replace or append adapter rows and advance
 * SEARCH_PRODUCT_PAGE_NUM. Pull-down, pull-up and three registered broadcasts all re-run the
 * search with mKeyWord, so that field and the page counter are the state they share.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderSeller;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerOrderAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.utils.EvlaRiaUtil;

/** 搜索卖家订单界面 */
public class SearchSellerOrderActivity extends BaseFullActvity implements OnClickListener {

    private TextView mTvCancel;
    EditText mEtSearchText1;
    TextView mEtSearchText2;
    private ImageView mIvBack;
    /**
     * mRlSearchBefore holds the editable input and mRlSearchAfter holds the read-only keyword
     * display; the handlers always show one and hide the other.
     */
    RelativeLayout mRlSearchBefore;
    RelativeLayout mRlSearchAfter;
    private ImageView mIvClearText;

    /**
     * Next page to request. It is set to 0 for every fresh search and rises by one only after a
     * page that returned orders.
     */
    int SEARCH_PRODUCT_PAGE_NUM = 0;
    PullToRefreshListView  mPtrlvOrderList;
    /**
     * Last keyword submitted from the keyboard. Pull refreshes and broadcast reloads reuse it
     * rather than reading the input box.
     */
    String                 mKeyWord;
    SellerOrderAdapter     mSellerOrderAdapter;

    /**
     * num is captured as final so the callback compares the page this request asked for, not the
     * counter, which may have changed meanwhile. status is always passed as 0 by the callers here.
     */
    final void getSearchOrderList(String             keyWord,final int num,int status) {
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getOrderSellerListByKeyword(
                keyWord, num, status,new EvlaRiaFutureListener(this) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        // A null result skips all list changes, but the refresh spinner is still
                        // stopped below.
                        OrderSeller orderInfo = (OrderSeller) result.getAttach();

                        if (orderInfo != null) {
                            if (ListUtil.isNotEmpty(orderInfo.getOrders())) {
                                // Page 0 replaces the rows and later pages append. For example, a
                                // new search loads page 0 and the counter becomes 1; pull-up then
                                // appends page 1 and the counter becomes 2.
                                if (num == 0) {
                                    mSellerOrderAdapter.setOrders(orderInfo.getOrders());
                                } else {
                                    mSellerOrderAdapter.appendOrders(orderInfo.getOrders());
                                }
                                // If a later page is empty the counter stays put, so the next
                                // pull-up asks for the same page again.
                                SEARCH_PRODUCT_PAGE_NUM++;
                            } else {
                                // Only an empty first page clears the list and tells the user
                                // nothing was found. An empty later page ends paging without a
                                // message.
                                if (num==0) {
                                    mSellerOrderAdapter.setOrders(orderInfo.getOrders());
                                    EvlaRiaUtil.toast(SearchSellerOrderActivity.this, "搜索不到相关订单！");
                                }
                            }
                        }
                        mPtrlvOrderList.onRefreshComplete();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        hideLoading();
                        // The retry view appears only when nothing is listed, so a failed
                        // load-more keeps the rows already shown.
                        if(mSellerOrderAdapter.getCount()==0){
                            showRetry();
                        }
                        mPtrlvOrderList.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException e = (AgnettyException) result.getException();
                            // Code 200, codes 700 to 799, 4001 and 999 produce no toast. Any other
                            // code, or an exception that is not an AgnettyException, shows a
                            // failure toast.
                            if (e.getCode() == 200
                                    || (e.getCode() >= 700 && e.getCode() <= 799)
                                    || e.getCode() == 4001 || e.getCode() == 999) {
                                // 这些错误码不提示
                            } else {
                                EvlaRiaUtil.toast(mContext, "获取商品失败");
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, "获取商品失败");
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        hideLoading();
                        // Same handling as onException but with no toast: retry only on an empty
                        // list, then stop the spinner.
                        if(mSellerOrderAdapter.getCount()==0){
                            showRetry();
                        }
                        mPtrlvOrderList.onRefreshComplete();
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                    }
                }));

    }



    @Override
    public void initLayout() {
        setContentView(R.layout.activity_seller_order_search);
    }

    @Override
    public void initViews() {
         mPtrlvOrderList =         (PullToRefreshListView ) findViewById(R.id.pm_pulltorefresh_id_list);
         mTvCancel =         (TextView ) findViewById(R.id.pm_search_cancel);
         mEtSearchText1 =         (EditText ) findViewById(R.id.pm_search_text_1);
         mIvBack =         (ImageView ) findViewById(R.id.pm_search_back_2);
         mEtSearchText2 =         (TextView ) findViewById(R.id.pm_search_text_2);
         mRlSearchBefore =         (RelativeLayout ) findViewById(R.id.pm_search_before);
         mRlSearchAfter =         (RelativeLayout ) findViewById(R.id.pm_search_after);
         mIvClearText =         (ImageView ) findViewById(R.id.pm_search_text_clear);

        // BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
        // page.
        mPtrlvOrderList.setMode(Mode.BOTH);
        mPtrlvOrderList.getRefreshableView().setBackgroundResource(R.color.common_bg_gray);

        // Starts with no rows; the first successful response fills it through setOrders.
        mSellerOrderAdapter = new SellerOrderAdapter(this,null);
        mPtrlvOrderList.setAdapter(mSellerOrderAdapter);

        mPtrlvOrderList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                SEARCH_PRODUCT_PAGE_NUM = 0;
                // Pull-down resets the counter first so the response takes the replace branch for
                // page 0.
                getSearchOrderList(mKeyWord, SEARCH_PRODUCT_PAGE_NUM, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchOrderList(mKeyWord, SEARCH_PRODUCT_PAGE_NUM, 0);

            }
        });

        mEtSearchText1.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Nearly every editor action, including NONE and NEXT, counts as a search submit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO   ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_NONE ||
                        actionId == EditorInfo.IME_ACTION_SEND) {

                    // A blank or whitespace-only entry does nothing, leaving the current list and
                    // bars unchanged.
                    if (StringUtil //只有在文本框不为空时才搜索
                            .isNotBlank(mEtSearchText1.getText()
                                    .toString().trim())) {
                        mKeyWord = mEtSearchText1.getText()
                                .toString().trim();// 获取关键字
                        if (StringUtil.isNotBlank(mEtSearchText1.getText()
                                .toString())) {
                            // The display box receives the untrimmed text, while the keyword and
                            // the request use the trimmed text.
                            mEtSearchText2.setText(mEtSearchText1.getText()
                                    .toString());
                        }
                        SEARCH_PRODUCT_PAGE_NUM = 0;
                        getSearchOrderList(mEtSearchText1.getText()
                                .toString().trim(), SEARCH_PRODUCT_PAGE_NUM, 0);
                        mRlSearchAfter.setVisibility(View.VISIBLE);
                        mRlSearchBefore.setVisibility(View.GONE);
                    }
                }

                // Returning false leaves the event unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        mEtSearchText2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击文本框时切换到输入状态
                mRlSearchBefore.setVisibility(View.VISIBLE);
                // Tapping the read-only keyword brings back the editable bar, focuses it and opens
                // the keyboard.
                mRlSearchAfter.setVisibility(View.GONE);
                mEtSearchText1.requestFocus();

                if (StringUtil.isNotBlank(mEtSearchText2
                        .getText().toString())) {
                    // This puts the cursor at the end of the text currently in the input box.
                    mEtSearchText1.setSelection(mEtSearchText1
                            .getText().toString().length());
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.showSoftInput(mEtSearchText1, 0);
            }
        });

        mIvClearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties both boxes and mKeyWord and shows the input bar, but the
                // adapter keeps its rows. A later pull would then search with an empty keyword.
                mEtSearchText1.setText("");// 关键字清空
                mEtSearchText2.setText("");
                mKeyWord = "";
                mRlSearchBefore.setVisibility(View.VISIBLE);
                mRlSearchAfter.setVisibility(View.GONE);
            }
        });

        mTvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel returns to the display bar without searching, so any text typed since the
                // last submit is not applied.
                mRlSearchAfter.setVisibility(View.VISIBLE);
                mRlSearchBefore.setVisibility(View.GONE);
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three action strings must match the ones checked in onReceive for the reload to
        // fire.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");

        // 稍微延迟弹出键盘
        EvlaRiaApplication.mEvlaRiaFuture.delay(500,new EvlaRiaFutureListener(this){
            // Runs once, 500 ms after initViews, and opens the keyboard on the input box without a
            // tap.
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.showSoftInput(mEtSearchText1, 0);
            }
        });
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            // Each of the three actions resets to page 0 and reloads, so order status changes or a
            // login replace the visible rows.
            if ("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())
                    || "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())
                    || "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION".equals(intent.getAction())){
                    SEARCH_PRODUCT_PAGE_NUM = 0;
                    // This reload uses the last submitted keyword, not whatever is in the input
                    // box now.
                    getSearchOrderList(mKeyWord, SEARCH_PRODUCT_PAGE_NUM, 0);
            }
        }
    }

}
