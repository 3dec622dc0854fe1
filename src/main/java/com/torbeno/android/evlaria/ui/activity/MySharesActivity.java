/*
 * Shows a paged list of a user's shares, with pull-to-refresh and load-more. The user id comes
 * from the "id" extra in init. initViews sets up the list, adapter and listener, then initDatas
 * either shows a cached first page or requests page 1. getShare cancels any pending request and
 * fetches a ShareResult that holds one page of shares and the total share count. Its completion
 * handler replaces or appends to mShares and turns load-more off once the loaded count equals that
 * total. The list view's tag records whether content is on screen, and the request handle is
 * cleared when a request ends or the screen is destroyed.
 */
package com.torbeno.android.evlaria.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductShare;
import com.torbeno.android.evlaria.data.bean.base.ShareResult;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductShareAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class MySharesActivity extends BaseTopActivity {

    /**
     * Delay passed with first loads and load-more requests; pull-to-refresh passes
     * ANIM_PULL_DELAY, which is 0.
     */
    private static final int         ANIM_LOADING_DELAY = 2000;
    private static final int         ANIM_PULL_DELAY    = 0;
    /**
     * Number of shares asked for per request.
     */
    private static final int         PAGE_SIZE          = 20;

    private String                   mUid;

    private XListView                mXlvShare;
    private ProductShareAdapter        mShareAdapter;

    /**
     * Last page loaded successfully. A refresh passes 1 directly and this field changes only on
     * completion, so a failed refresh leaves the old value for the next load-more.
     */
    private int                      mSharePage         = 1;

    private List<ProductShare>        mShares;

    private AgnettyFuture            mGetMySharesFuture;

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
            mUid = getIntent().getStringExtra("id");
        }
        // Without a user id, login opens and this screen finishes. Views are still set up after
        // finish(), but no data is loaded.
        if (StringUtil.isBlank(mUid)) {
            IntentManager.goLoginActivity(this);
            finish();
        }
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.my_shares_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_shares);
    }

    @Override
    protected void initViews() {
        mXlvShare = (XListView) findViewById(R.id.my_share_xlist);
        mXlvShare.setPullLoadEnable(true);
        mXlvShare.setPullRefreshEnable(true);
        mXlvShare.setBlackStyle(false);

        mShares = new ArrayList<ProductShare>();
        mShareAdapter = new ProductShareAdapter(this, mShares);
        mXlvShare.setAdapter(mShareAdapter);

        initListeners();

        initDatas();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mXlvShare.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getShare(1, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                getShare(mSharePage + 1, ANIM_LOADING_DELAY);
            }
        });
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if (StringUtil.isBlank(mUid)) {
            return;
        }
        // The key joins the API path, the page, the viewed user id and the current user id, in
        // that order. On the first call the page is 1.
        String key = AustriaCst.REQUEST_API.GET_MYSHARE + "/" + mSharePage + "/" + mUid + "/" + AustriaApplication.mUser.getUserId();

        ShareResult result = AustriaApplication.mCacheFactory.getMySharesCache().get(key,
                new TypeToken<ShareResult>() {
                }.getType());

        // A cached result with shares is shown at once and then refreshed without the loading
        // view. A missing entry and an entry with an empty share list both fall back to a full
        // request that shows the loading view.
        if (result != null) {
            if (ListUtil.isNotEmpty(result.getShares())) {
                mShares = result.getShares();
                mShareAdapter.refresh(mShares);
                mXlvShare.setTag(Boolean.valueOf(true));
                mXlvShare.manualRefresh();
            } else {
                mXlvShare.setTag(Boolean.valueOf(false));
                getShare(mSharePage, ANIM_LOADING_DELAY);
            }
        } else {
            mXlvShare.setTag(Boolean.valueOf(false));
            getShare(mSharePage, ANIM_LOADING_DELAY);
        }
    }

    private void getShare(final int page, int delay) {
        cancelGetMysharesFuture();
        mGetMySharesFuture = AustriaApplication.mAustriaFuture.getMyShare(page, delay, mUid, AustriaApplication.mUser.getUserId(),
                PAGE_SIZE, new AustriaFutureListener(MySharesActivity.this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The loading view appears only when the tag is Boolean false, meaning
                        // nothing is shown yet. A null or true tag skips it.
                        if (mXlvShare.getTag() != null) {
                            Boolean b = (Boolean) mXlvShare.getTag();
                            if (!b) {
                                showLoading();
                            }
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        onFinish();

                        // The page is recorded before the null check below, so a null result still
                        // advances mSharePage.
                        mSharePage = page;

                        ShareResult info = (ShareResult) result.getAttach();
                        // A null result leaves the list and the load-more state as they were.
                        if (info != null) {
                            List<ProductShare> datas = info.getShares();
                            if (ListUtil.isNotEmpty(datas)) {
                                mXlvShare.setTag(Boolean.valueOf(true));
                                if (page == 1) {
                                    mShares = datas;
                                    mShareAdapter.refresh(datas);
                                } else {
                                    mShares.addAll(datas);
                                    mShareAdapter.refresh(mShares);
                                }

                                // Load-more stays on until the list size equals the server's
                                // total. For example, a total of 45 with pages of 20 gives sizes
                                // 20 and 40, which keep it on, and then 45, which turns it off.
                                if (mShares.size() == info.getShareNum()) {
                                    mXlvShare.setPullLoadEnable(false);
                                } else {
                                    mXlvShare.setPullLoadEnable(true);
                                }
                            } else {
                                // An empty page 1 clears what was shown. An empty result on any
                                // page turns load-more off.
                                if (page == 1) {
                                    mShares.clear();
                                    mShareAdapter.refresh(mShares);
                                }
                                mXlvShare.setPullLoadEnable(false);
                            }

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
                        // When the attach is Boolean true, the exception's own message is toasted
                        // and the generic failure text is skipped. Any other attach gets the
                        // generic text.
                        if (result.getAttach() != null && result.getAttach() instanceof Boolean) {
                            boolean flag = ((Boolean) result.getAttach()).booleanValue();
                            if (flag) {
                                AustriaUtil.toast(MySharesActivity.this, result.getException().getMessage());
                                return;
                            }
                        }
                        AustriaUtil.toast(MySharesActivity.this, R.string.user_get_share_failure);
                    }

                    private void onFinish() {
                        hideLoading();
                        if (mXlvShare != null) {
                            mXlvShare.stopLoadMore();
                            mXlvShare.stopRefresh();
                        }

                        // Also cancels and clears the handle of the request that just ended, so
                        // onDestroy and the next getShare find nothing held.
                        cancelGetMysharesFuture();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still running when the screen is destroyed.
        cancelGetMysharesFuture();
    }

    /**
     * Cancels the held request and clears the field; it does nothing when no request is held.
     */
    private void cancelGetMysharesFuture() {
        if (mGetMySharesFuture != null) {
            mGetMySharesFuture.cancel();
            mGetMySharesFuture = null;
        }
    }
}
