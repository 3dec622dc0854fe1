/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose ID comes in the "userId"
 * intent extra. getFans requests one page through the application future. Page 1 replaces the list
 * and later pages are appended, with the shared mFans list passed to FollowListAdapter. A Boolean
 * tag on the list view records whether a load has succeeded yet: until then, loading and retry
 * overlays are shown, and afterwards errors only end the refresh animation. Follow and unfollow
 * broadcasts registered in initViews update the matching user's follow state and fan count in
 * place.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NormalUser;
import com.evlaria.app.data.bean.resp.UserInfoResp;
import com.evlaria.app.data.enums.ERelationType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.FollowListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表，收到关注/取消关注广播时刷新对应用户的状态
 */
public class FansActivity extends BaseTopActivity {

    /**
     * Delay passed with pull-up page loads; first loads and pull-down refreshes pass 0.
     */
    private static final int ANIM_LOADING_DELAY = 2000;
    /**
     * List shown by the adapter. A page-1 result replaces it, later pages are appended, and
     * broadcasts edit its entries in place.
     */
    List<NormalUser> mFans;

    PullToRefreshListView mXlvFans;
    FollowListAdapter mFansAdapter;
    private String mUserId;
    View mViewEmpty;

    /**
     * Last page loaded successfully. It changes only in onComplete, so a failed pull-up retries
     * the same next page.
     */
    int mFansPage = 1;

    /**
     * page is 1-based. The request also sends the viewer's own user ID, or null when nobody is
     * logged in.
     */
    final void getFans(final int page, int animDelayMillis) {
        EvlaRiaApplication.mEvlaRiaFuture.getUserInfo(page, animDelayMillis, mUserId,
                ERelationType.RELATION_TYPE_FANS.getValue(),
                null == EvlaRiaApplication.mUser ? null : EvlaRiaApplication.mUser.getUserId(),
                new EvlaRiaFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The tag is false until the first successful load, so the full-screen
                        // loading view appears only for that first load and not for later pull
                        // refreshes.
                        if (!(Boolean) mXlvFans.getTag()) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (!(Boolean) mXlvFans.getTag()) {
                            showRetry();
                        }
                        mXlvFans.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();
                            // A toast appears unless the code is 200, 4001, 999 or in 700–799. For
                            // example, code 500 shows the toast, while 750 or 999 does not.
                            if (exception.getCode() != 200
                                    && (exception.getCode() < 700
                                    || exception.getCode() > 799)
                                    && exception.getCode() != 4001
                                    && exception.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.user_get_fans_failure);
                            }
                        } else {
                            // Exceptions that are not AgnettyException always show the failure
                            // toast.
                            EvlaRiaUtil.toast(mContext, R.string.user_get_fans_failure);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        if (!(Boolean) mXlvFans.getTag()) {
                            showRetry();
                        }
                        mXlvFans.onRefreshComplete();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        if (!(Boolean) mXlvFans.getTag()) {
                            // Marks the first successful load, which switches later loads to the
                            // quiet refresh-only behaviour.
                            mXlvFans.setTag(true);
                            hideLoading();
                        }
                        mViewEmpty.setVisibility(View.GONE);
                        // Records the page only after a successful response.
                        mFansPage = page;
                        UserInfoResp resp = (UserInfoResp) result.getAttach();
                        List<NormalUser> fans = resp.getData();
                        if (ListUtil.isNotEmpty(fans)) {
                            if (page == 1) {
                                // Page 1 replaces the list object itself, so mFans now refers to
                                // the response's list rather than the one built in initViews.
                                mFans = fans;
                                mFansAdapter.setUsers(mFans);
                            } else {
                                mFans.addAll(fans);
                                mFansAdapter.setUsers(mFans);
                            }
                            mXlvFans.onRefreshComplete();
                        } else {
                            if (page == 1) {
                                // An empty page 1 clears the list and shows the empty footer. An
                                // empty later page leaves the loaded fans as they are.
                                mFans.clear();
                                mFansAdapter.setUsers(mFans);
                                mViewEmpty.setVisibility(View.VISIBLE);
                            }
                            mXlvFans.onRefreshComplete();
                            // An empty page turns off pull-up loading. onPullDownToRefresh sets
                            // the mode back to BOTH before reloading page 1.
                            mXlvFans.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                });
    }

    @Override
    protected void initViews() {

        mXlvFans = (PullToRefreshListView) findViewById(R.id.fans_id_list);
        // BOTH allows pull-down to reload page 1 and pull-up to load the next page.
        mXlvFans.setMode(PullToRefreshBase.Mode.BOTH);
        mXlvFans.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mXlvFans.setMode(PullToRefreshBase.Mode.BOTH);
                        getFans(1, 0);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getFans(mFansPage + 1, ANIM_LOADING_DELAY);
                    }
                });
        mXlvFans.setTag(false);
        // The empty-state tip is added as a list footer, so it scrolls with the list and is hidden
        // until page 1 comes back empty.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        // Passing null removes any click listener from the footer.
        footerView.setOnClickListener(null);
        mXlvFans.getRefreshableView().addFooterView(footerView);

        ((TextView) footerView.findViewById(R.id.text_empty_id_tip))
                .setText(R.string.fans_text_empty);
        mViewEmpty = footerView.findViewById(R.id.text_empty_id_tip_root);
        mViewEmpty.setVisibility(View.GONE);

        mFans = new ArrayList<>();
        mFansAdapter = new FollowListAdapter(this, mFans);

        mXlvFans.setAdapter(mFansAdapter);

        // Follow changes made elsewhere reach this screen through these two broadcast actions,
        // which onReceive handles.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");

        mXlvFans.setTag(false);
        getFans(1, 0);
    }

    @Override
    protected void initTop() {
        // mUserId is set here and sent by every getFans call made from initViews, pull refreshes
        // and retry.
        mUserId = getIntent().getStringExtra("userId");

        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.fans_title);
        setOnRetryListener(
                new OnRetryListener() {

                    @Override
                    public void onRetry() {
                        // Retry always restarts from page 1.
                        getFans(1, 0);
                    }
                });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fans);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Intents without an action are ignored.
        if (null != intent && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
                String userId = intent.getStringExtra("userId");
                // With nobody logged in, curUserId is "", so no broadcast userId is treated as the
                // viewer's own.
                String curUserId = EvlaRiaApplication.mUser == null ? "" : EvlaRiaApplication.mUser.getUserId();
                if (ListUtil.isNotEmpty(mFans)) {
                    for (NormalUser user : mFans) {
                        // Only the first fan with the broadcast userId is updated, and never when
                        // that ID is the viewer's own. Following such a fan sets hasFollow and
                        // raises their count by 1, e.g. 10 becomes 11.
                        if (user.getUserId().equals(userId) && !curUserId.equals(userId)) {
                            user.setHasFollow(true);
                            user.setFansNum(user.getFansNum() + 1);
                            mFansAdapter.setUsers(mFans);
                            break;
                        }
                    }
                }
            }
            if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
                String userId = intent.getStringExtra("userId");
                String curUserId = EvlaRiaApplication.mUser == null ? "" : EvlaRiaApplication.mUser.getUserId();
                if (ListUtil.isNotEmpty(mFans)) {
                    for (NormalUser user : mFans) {
                        if (user.getUserId().equals(userId) && !curUserId.equals(userId)) {
                            user.setHasFollow(false);
                            // Unfollowing clears hasFollow and lowers the count by 1. The count is
                            // not checked, so a count of 0 becomes -1.
                            user.setFansNum(user.getFansNum() - 1);
                            mFansAdapter.setUsers(mFans);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
