/*
 * Routes a click either to a notice target or to a like toggle. The constructor used decides which
 * set of fields is filled, and onClick picks its branch by testing outerAdapter. On the notice
 * path the type chooses a product or topic detail screen. On the grid path the item's like flag
 * and icon change at once, and then a like or unlike request is sent according to the item type. A
 * user who is not signed in is sent to the login screen instead.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * Serves two adapters. On a NoticeAdapter row it opens what the notice is about; on a
 * ProductGridAdapter like button it toggles the like state of the grid item.
 */
class LikeClickListener implements View.OnClickListener {
    /**
     * Notice-path state. It is null (and position is -1) when the grid constructor was used.
     */
    final NoticeAdapter adapter;
    final NoticeItem noticeItem;
    final int position;

    /**
     * Grid-path state. It is null when the notice constructor was used, so outerAdapter being
     * non-null marks the grid path.
     */
    final ProductGridAdapter outerAdapter;
    final ActionItem item;
    final ProductGridViewHolder holder;

    LikeClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem, final int position){
        this.adapter = mNoticeAdapter;
        this.noticeItem = mItem;
        this.position = position;
        this.outerAdapter = null;
        this.item = null;
        this.holder = null;
    }

    LikeClickListener(ProductGridAdapter productGridAdapter, ActionItem item, ProductGridViewHolder holder) {
        this.adapter = null;
        this.noticeItem = null;
        this.position = -1;
        this.outerAdapter = productGridAdapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The grid path returns here, because the notice fields below would be null.
        if (outerAdapter != null) {
            onLikeClick();
            return;
        }
        // Type 6 opens a product and type 4 opens a topic item. Any other type, or a blank item
        // id, leaves the click without effect and without a report.
        if (noticeItem.getType() == 6
                && StringUtil.isNotBlank(noticeItem.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goProductDetailActivityA(adapter.mActivity,
                    noticeItem.getItemId(), "evlaria");
        }

        if (noticeItem.getType() == 4
                && StringUtil.isNotBlank(noticeItem.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goTopicItemDetailActivity(adapter.mActivity,
                    noticeItem.getItemId());
        }

    }

    private void onLikeClick() {
        // A null global user means nobody is signed in, so nothing is toggled and the login screen
        // opens instead.
        if (EvlaRiaApplication.mUser != null) {
            String userId = EvlaRiaApplication.mUser.getUserId();
            // The flag and the drawable change before any request is sent, so the row shows the
            // new state at once, whatever the server answers.
            if(!item.isHasFaver()){
                item.setHasFaver(true);
                this.holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0,0,0);
                // Type 2 goes through the product like call and type 24 through a topic post
                // request. For any other type only the local flag and icon change.
                if(item.getType() == 2){
                    // The id must parse as an int, or Integer.parseInt throws. Only this like call
                    // passes a result listener; the unlike and topic calls pass null.
                    EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId,
                            Integer.parseInt(item.getId()),
                            new LikeFutureListener(this, outerAdapter.activity));
                }else if(item.getType() == 24){
                    TopicPostLikeReq req = new TopicPostLikeReq();
                    req.setUserId(userId);
                    req.setTopicId(item.getTopicId());
                    req.setPostId(item.getId());
                    
                    EvlaRiaApplication.mEvlaRiaFuture.topicPostLike(req, null);
                }
            }else{
                // Mirror of the like branch: the flag is cleared, the unlike icon is drawn, and
                // the matching removal request is sent with no result listener.
                item.setHasFaver(false);
                this.holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0,0,0);
                if(item.getType() == 2){
                    EvlaRiaApplication.mEvlaRiaFuture
                            .unLikeProduct(userId,
                                    Integer.parseInt(item.getId()), null);
                }else if(item.getType() == 24){
                    TopicPostDelLikeReq req = new TopicPostDelLikeReq();
                    req.setUserId(userId);
                    req.setTopicId(item.getTopicId());
                    req.setPostId(item.getId());
                    EvlaRiaApplication.mEvlaRiaFuture.topicPostDelLike(req, null);
                }
            }
        }else{
            IntentManager.goLoginActivity(outerAdapter.activity);
        }
    }
}
