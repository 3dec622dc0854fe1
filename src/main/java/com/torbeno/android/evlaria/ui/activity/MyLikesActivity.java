/*
 * Shows a paged list of the products a user has liked, with pull-to-refresh and load-more. init
 * reads the user id from the "id" extra; without one it opens login and finishes. initViews builds
 * an empty list and adapter, wires the list listener and calls initDatas. initDatas shows a cached
 * first page if there is one and otherwise requests page 1 through getLiked. getLiked cancels any
 * pending request, and its callbacks replace or extend mLikeds and record the page. The list
 * view's tag serves as a flag for whether content is on screen, so the loading view appears only
 * over an empty list.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionList;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductListAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyLikesActivity extends BaseTopActivity {

    /**
     * Delay passed with first loads and load-more requests; pull-to-refresh passes
     * ANIM_PULL_DELAY, which is 0.
     */
    private static final int ANIM_LOADING_DELAY = 2000;
    private static final int ANIM_PULL_DELAY    = 0;
    /**
     * Number of items asked for per request.
     */
    private static final int PAGE_SIZE          = 20;

    private String           mUid;

    private XListView        mXlvLiked;
    private ProductListAdapter mLikedAdapter;

    /**
     * Last page loaded. It starts at 1 and is reset to 1 on refresh; otherwise it changes only
     * when a request completes.
     */
    private int              mLikedPage         = 1;

    private List<ActionList>   mLikeds;

    private AgnettyFuture     mGetMyLikeFuture;

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
            mUid = getIntent().getStringExtra("id");
        }
        // A blank id opens login and finishes this screen, but the statistics event below is still
        // recorded.
        if (StringUtil.isBlank(mUid)) {
            IntentManager.goLoginActivity(this);
            finish();
        }

        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtId(), EStatEvent.STAT_EVENT_ONUSERLIKELIST.getEvtName());
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.my_likes_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_likes);
    }

    @Override
    protected void initViews() {
        mXlvLiked = (XListView) findViewById(R.id.my_like_xlist);
        mXlvLiked.setPullLoadEnable(true);
        mXlvLiked.setPullRefreshEnable(true);
        mXlvLiked.setBlackStyle(false);

        mLikeds = new ArrayList<ActionList>();
        mLikedAdapter = new ProductListAdapter(this, mLikeds);
        mXlvLiked.setAdapter(mLikedAdapter);

        initListeners();

        initDatas();
    }

    @Override
    protected void initListeners() {
        mXlvLiked.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mLikedPage = 1;
                getLiked(mLikedPage, ANIM_PULL_DELAY);
            }

            @Override
            public void onLoadMore() {
                getLiked(mLikedPage + 1, ANIM_LOADING_DELAY);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Returns when init found no user id, so no cache read and no request happen.
        if (StringUtil.isBlank(mUid)) {
            return;
        }
        // The cache key joins the API path, the viewed user id, the current user id and the page.
        // On the first call the page is 1, giving a key like "<path>/u1/u2/1".
        String key = AustriaCst.REQUEST_API.GET_USER_LIKES + "/" + mUid + "/" + AustriaApplication.mUser.getUserId() + "/"
                + mLikedPage;

        List<ActionList> result = (List<ActionList>) AustriaApplication.mCacheFactory.getMyLikesCache().get(key,
                new TypeToken<List<ActionList>>() {
                }.getType());

        // A cache hit is shown at once, and the tag is set true so the following manualRefresh
        // shows no loading view. A miss sets the tag false and requests page 1 with the loading
        // delay.
        if (ListUtil.isNotEmpty(result)) {
            mLikeds = result;
            mLikedAdapter.refresh(mLikeds);
            mXlvLiked.setTag(Boolean.valueOf(true));
            mXlvLiked.manualRefresh();
        } else {
            mXlvLiked.setTag(Boolean.valueOf(false));
            getLiked(mLikedPage, ANIM_LOADING_DELAY);
        }
    }

    private void getLiked(final int page, int delay) {
        // Only one request is held at a time, so starting a refresh drops a pending load-more and
        // the other way round.
        cancalGetMylikeFuture();
        mGetMyLikeFuture = AustriaApplication.mAustriaFuture.getUserLikes(mUid, AustriaApplication.mUser.getUserId(),
                delay, page, PAGE_SIZE, new AustriaFutureListener(MyLikesActivity.this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The loading view appears only when the tag is Boolean false, meaning
                        // nothing is shown yet. A null or true tag skips it.
                        if (mXlvLiked.getTag() != null) {
                            Boolean b = (Boolean) mXlvLiked.getTag();
                            if (!b) {
                                showLoading();
                            }
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        onFinish();

                        // The page is recorded only on success. If loading page 3 fails after page
                        // 2, mLikedPage stays 2 and the next load-more asks for page 3 again.
                        mLikedPage = page;
                        List<ActionList> datas = (List<ActionList>) result.getAttach();

                        if (ListUtil.isNotEmpty(datas)) {
                            mXlvLiked.setTag(Boolean.valueOf(true));
                            // Page 1 replaces the list and turns load-more back on, since an
                            // earlier empty page may have turned it off. Later pages are appended
                            // to the existing list.
                            if (page == 1) {
                                mLikeds = datas;
                                mXlvLiked.setPullLoadEnable(true);
                                mLikedAdapter.refresh(datas);
                            } else {
                                mLikeds.addAll(datas);
                                mLikedAdapter.refresh(mLikeds);
                            }
                        } else {
                            // An empty page 1 clears what was shown. An empty result on any page
                            // turns load-more off until a page 1 request returns items again.
                            if (page == 1) {
                                mLikeds.clear();
                                mLikedAdapter.refresh(mLikeds);
                            }
                            mXlvLiked.setPullLoadEnable(false);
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
                        AustriaUtil.toast(MyLikesActivity.this, R.string.user_get_liked_failure);
                    }

                    // Common end step for complete, exception and no-network. It hides the loading
                    // view and stops both the refresh and load-more animations, whichever was
                    // running.
                    private void onFinish() {
                        hideLoading();
                        if (mXlvLiked != null) {
                            mXlvLiked.stopRefresh();
                            mXlvLiked.stopLoadMore();
                        }
                    }

                });
    }

    /**
     * Cancels the held request and clears the field; it does nothing when no request is held.
     */
    private void cancalGetMylikeFuture() {
        if (mGetMyLikeFuture != null) {
            mGetMyLikeFuture.cancel();
            mGetMyLikeFuture = null;
        }
    }

    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);

        if (intent != null) {
            mXlvLiked.manualRefresh();
        }
    }

    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);

        if (intent != null) {
            mXlvLiked.manualRefresh();
        }
    }

}
