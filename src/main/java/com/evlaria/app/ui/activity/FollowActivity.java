/*
 * Shows a paged, pull-to-refresh list of the users that the user in the intent's "userId" extra
 * follows. getFollow asks the shared future for one page of follow relations; pulling down reloads
 * page 1, and pulling up asks for the next page after a 2000 ms delay. The list view's Boolean tag
 * records whether a load has ever completed: until then, loads use the full-screen loading and
 * retry views, and afterwards only the list's own refresh indicator. Follow and unfollow
 * broadcasts update the matching row in place, without a reload.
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
 * 关注
 */
public class FollowActivity extends BaseTopActivity {

    // 延时
    private static final int   ANIM_LOADING_DELAY = 2000;

    // 列表
    PullToRefreshListView      mXlvFollow;

    // 空界面
    View                       mViewEmpty;

    // 适配器
    FollowListAdapter          mFollowAdapter;
    
    /**
     * The adapter is handed this same list on every update; a first page swaps in the response's
     * own list, and later pages append to it.
     */
    List<NormalUser>           mFollows;                  // 当前列表数据
    /**
     * The last page whose load completed, even when it came back empty; pull-up asks for this
     * number plus one.
     */
    int                        mFollowPage        = 1;
    private String             mUserId;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_follow);
    }

    @Override
    protected void initTop() {
        mUserId = getIntent().getStringExtra("userId");
        showLeft(R.drawable.common_back_arrow);

        showTitle(R.string.follow_title);
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                // Retry starts again from page 1 and turns pull-up back on, since an empty page
                // switches it off.
                mXlvFollow.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                getFollow(1, 0);
            }
        });
    }

    @Override
    protected void initViews() {
        mXlvFollow = (PullToRefreshListView) findViewById(R.id.follow_id_list);
        mXlvFollow.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        mXlvFollow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mXlvFollow.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                getFollow(1, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFollow(mFollowPage + 1, ANIM_LOADING_DELAY);
            }
        });
        // False means no load has completed yet, which onStart, onException and onNetUnavaiable
        // check to decide whether to show the full-screen loading or retry views.
        mXlvFollow.setTag(false);
        View viewEmpty = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
        viewEmpty.setOnClickListener(null);
        // The empty message sits in a footer, so it scrolls with the list and is simply hidden
        // whenever there are rows.
        mXlvFollow.getRefreshableView().addFooterView(viewEmpty);
        TextView tvTip = (TextView) viewEmpty.findViewById(R.id.text_empty_id_tip);
        tvTip.setText(R.string.follow_text_empty);
        mViewEmpty = viewEmpty.findViewById(R.id.text_empty_id_tip_root);
        mViewEmpty.setVisibility(View.GONE);
        mFollows = new ArrayList<NormalUser>();
        mFollowAdapter = new FollowListAdapter(this, mFollows);
        mXlvFollow.setAdapter(mFollowAdapter);

        mXlvFollow.setTag(false);
        // These follow and unfollow broadcasts arrive in onReceive.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
        getFollow(1, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取关注
     * @param page
     * @param delay
     */
    final void getFollow(final int page, int delay) {
        // The request carries the page, the delay, the user whose follows are listed, the follow
        // relation type, and the logged-in user's id, or null when nobody is logged in.
        EvlaRiaApplication.mEvlaRiaFuture.getUserInfo(page, delay, mUserId, ERelationType.RELATION_TYPE_FOLLOW.getValue(), (EvlaRiaApplication.mUser==null? null:EvlaRiaApplication.mUser.getUserId()), new EvlaRiaFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (!(Boolean) mXlvFollow.getTag()) {
                    showLoading();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The first completed load switches the tag to true, and that change stays for the
                // life of the screen.
                if (!(Boolean) mXlvFollow.getTag()) {
                    mXlvFollow.setTag(true);
                    hideLoading();
                }
                mViewEmpty.setVisibility(View.GONE);

                mFollowPage = page;
                List<NormalUser> followItems = ((UserInfoResp)result.getAttach()).getData();
                // A non-empty first page replaces the list, and any later page appends to it.
                if (ListUtil.isNotEmpty(followItems)) {
                    if (page==1) {
                        mFollows = followItems;
                        mFollowAdapter.setUsers(mFollows); // 第一页，NEW
                    } else {
                        mFollows.addAll(followItems);
                        mFollowAdapter.setUsers(mFollows);
                    }
                    mXlvFollow.onRefreshComplete();
                } else {
                    // An empty page 1 clears the rows and shows the empty message, while an empty
                    // later page keeps the rows; in both cases pull-up is turned off, so pulling
                    // up cannot go on past the end.
                    if (page==1) {
                        mFollows.clear();
                        mFollowAdapter.setUsers(mFollows); // 第一页无数据，则清除
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                    mXlvFollow.onRefreshComplete();
                    mXlvFollow.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                }

            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (!(Boolean) mXlvFollow.getTag()) {
                    showRetry();
                }
                mXlvFollow.onRefreshComplete();

                if (result.getException() instanceof AgnettyException) {
                    AgnettyException fe = (AgnettyException) result.getException();
                    // Code 200, codes 700 to 799, 4001 and 999 get no toast, so 750 stays silent
                    // while 500 shows the failure message; any exception that is not an
                    // AgnettyException always shows it.
                    if (fe.getCode() == 200 || (fe.getCode()>=700&&fe.getCode()<=799) || fe.getCode() == 4001 || fe.getCode() == 999) {
                        // 这些错误码不提示
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.user_get_follow_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.user_get_follow_failure);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (!(Boolean) mXlvFollow.getTag()) {
                    showRetry();
                }
                mXlvFollow.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent == null || !StringUtil.isNotBlank(intent.getAction()))
            return;

        if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
            String userId = intent.getStringExtra("userId");
            // An empty string stands in when nobody is logged in, so the check against it below
            // never matches an id.
            String mineId = (EvlaRiaApplication.mUser==null? "" : EvlaRiaApplication.mUser.getUserId());
            if(ListUtil.isNotEmpty(mFollows)){
                for(NormalUser user : mFollows){
                    // Only the first row with this id changes, and never when the id is the
                    // logged-in user's own; that row is marked as followed and its fan count goes
                    // up by one.
                    if(user.getUserId().equals(userId) && !mineId.equals(userId)){
                        user.setHasFollow(true);
                        user.setFansNum(user.getFansNum() + 1);
                        mFollowAdapter.setUsers(mFollows);
                        break;
                    }
                }
            }
        }

        if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
            String userId = intent.getStringExtra("userId");
            String mineId = (EvlaRiaApplication.mUser==null?"":EvlaRiaApplication.mUser.getUserId());
            if(ListUtil.isNotEmpty(mFollows)){
                for(NormalUser user : mFollows){
                    // Undoes the add case: the matching row is marked as not followed and its fan
                    // count goes down by one.
                    if(user.getUserId().equals(userId) && !mineId.equals(userId)){
                        user.setHasFollow(false);
                        user.setFansNum(user.getFansNum() - 1);
                        mFollowAdapter.setUsers(mFollows);
                        break;
                    }
                }
            }
        }
    }

}
