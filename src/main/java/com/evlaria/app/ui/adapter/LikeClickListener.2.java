package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.data.bean.req.TopicPostDelLikeReq;
import com.evlaria.app.data.bean.req.TopicPostLikeReq;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * Toggles the like state of a grid item. It is handled optimistically: the flag and icon flip
 * before the request is sent.
 */
class LikeClickListener implements View.OnClickListener {

    final ProductGridAdapter outerAdapter;
    final ActionItem item;
    final ProductGridViewHolder holder;

    LikeClickListener(ProductGridAdapter productGridAdapter, ActionItem item, ProductGridViewHolder holder) {
        this.outerAdapter = productGridAdapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in is sent to the login screen, and the item stays unchanged.
        if (EvlaRiaApplication.mUser != null) {
            String userId = EvlaRiaApplication.mUser.getUserId();
            // Only the flag and icon change here; the favourite count text is left as it was.
            if(!item.isHasFaver()){
                item.setHasFaver(true);
                this.holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0,0,0);
                if(item.getType() == 2){
                    // The id is parsed as an int, so an id that is not numeric throws
                    // NumberFormatException. Only the product like passes a listener, which may
                    // open the share dialog.
                    EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId,
                            Integer.parseInt(item.getId()),
                            new LikeFutureListener(this, outerAdapter.activity));
                }else if(item.getType() == 24){
                    TopicPostLikeReq req = new TopicPostLikeReq();
                    req.setUserId(userId);
                    req.setTopicId(item.getTopicId());
                    req.setPostId(item.getId());
                    
                    // Topic post likes and unlikes are sent without a listener, so their result is
                    // never checked.
                    EvlaRiaApplication.mEvlaRiaFuture.topicPostLike(req, null);
                }
            }else{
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
