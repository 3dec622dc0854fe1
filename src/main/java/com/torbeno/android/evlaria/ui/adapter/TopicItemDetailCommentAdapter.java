/*
 * Binds a list of post comments to list rows, showing at most MAX_ROWS of them while getTotal
 * still reports the full count. Callers replace the data with update or push one new comment to
 * the top with add. Both call notifyDataSetChanged, so the list asks getView to rebind its visible
 * rows. Each row shows avatar, nickname, an optional "@" reply target, content and date. Tapping
 * avatar, nickname or target opens that user's page, and tapping the row broadcasts the comment
 * locally. A row whose comment has a commented id plays a slide-up animation until one run
 * completes; mPlayedAnimList then records the id so later binds skip the animation.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPostComment;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TopicItemDetailCommentAdapter extends BaseAdapter {
    
    /** 最多显示10条 */
    public static final int MAX_ROWS = 10;

    /**
     * Backing list, created once and never reassigned. Its contents change only through update and
     * add.
     */
    private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();
    
    private Context mContext;
    
    /**
     * Holds the most recently loaded animation only; getView overwrites it on every bind that
     * starts one.
     */
    private Animation mViewAnimation;
    
    /**
     * Keys are commented ids whose row animation ran to its end. Values are the content view of
     * the row at that moment and are not read back here. clear() sets this field to null.
     */
    private ConcurrentHashMap<String, View> mPlayedAnimList = new ConcurrentHashMap<String, View>();

    public TopicItemDetailCommentAdapter(Context ctx){
        mContext = ctx;
    }
    
    @Override
    public int getCount() {
        // Caps the visible row count: 25 comments yield 10 rows, and 3 comments yield 3.
        return mDatas.size()<=MAX_ROWS? mDatas.size():MAX_ROWS;
    }

    public int getTotal(){
        // Uncapped size, so in the 25-comment case this returns 25 while getCount returns 10.
        return mDatas.size();
    }
    
    @Override
    public TopicPostComment getItem(int pos) {
        TopicPostComment comment = null;
        
        // A failed lookup, such as an index outside the list, yields null instead of throwing;
        // getView then leaves a recycled row's views as they were.
        try {
            comment = mDatas.get(pos);
        } catch (Exception e) {
        }
        
        return comment;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        
        Holder holder = null;
        
        // View-holder pattern: views are looked up once per inflated row and reused through the
        // tag when the list recycles the row.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_item_detail_comment, null);
            holder = new Holder();
            holder.mItemSenderIV = (RoundImageView)convertView.findViewById(R.id.topic_item_detail_comment_img);
            holder.mItemSender = (TextView)convertView.findViewById(R.id.topic_item_detail_comment_nickname);
            holder.mItemReplyTo = (TextView)convertView.findViewById(R.id.topic_item_detail_comment_toword_user_nickname);
            holder.mItemContent = (TextView)convertView.findViewById(R.id.topic_item_detail_comment_content);
            holder.mItemSendTime = (TextView)convertView.findViewById(R.id.topic_item_detail_comment_time);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        final TopicPostComment tpc = getItem(position);
        
        if(tpc != null){
            try {
                // The avatar's tag carries the user id that its click listener reads. It is set to
                // null for a blank id so a recycled row cannot open the previous user's page.
                if(StringUtil.isNotBlank(tpc.getUserId())){
                    holder.mItemSenderIV.setTag(tpc.getUserId());
                }else{
                    holder.mItemSenderIV.setTag(null);
                }
                
                AustriaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemSenderIV, 
                        AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
                
                holder.mItemSender.setText(tpc.getNickName());
                
                // The reply target is shown only when the commented id, user id and nickname are
                // all non-blank. The user id goes into the tag for the click listener to read.
                if(StringUtil.isNotBlank(tpc.getCommentedId()) && 
                   StringUtil.isNotBlank(tpc.getCommentedUserId()) && 
                   StringUtil.isNotBlank(tpc.getCommentedUserNick())){
                    holder.mItemReplyTo.setVisibility(View.VISIBLE);
                    holder.mItemReplyTo.setText("@"+tpc.getCommentedUserNick()+" ");
                    holder.mItemReplyTo.setTag(tpc.getCommentedUserId());
                    holder.mItemReplyTo.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View view) {
                            
                            if(view.getTag() !=null){
                                String tag = (String) view.getTag();
                                IntentManager.goNormalUserActivity(mContext, tag);
                            }
                        }
                    });
                    
                }else{
                    // Clearing the text and hiding with INVISIBLE keeps the view's space in the
                    // layout, unlike GONE.
                    holder.mItemReplyTo.setText("");
                    //防止重新复用的item 不能组用户点击事件
                    holder.mItemReplyTo.setVisibility(View.INVISIBLE);
                    holder.mItemReplyTo.setOnClickListener(null);
                }
                
                holder.mItemContent.setText(tpc.getContent());
                
                // The tag is set even when the id is blank; the listener below checks for blank
                // before opening a page.
                holder.mItemSender.setTag(tpc.getUserId());
                
                holder.mItemSender.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        
                        String uid = (String) view.getTag();
                        
                        if(StringUtil.isNotBlank(uid)){
                            IntentManager.goNormalUserActivity(mContext, uid);
                        }
                    }
                });
                
                holder.mItemSenderIV.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        String uid = (String) v.getTag();
                        
                        if(StringUtil.isNotBlank(uid)){
                            IntentManager.goNormalUserActivity(mContext, uid);
                        }
                    }
                });
                
                // The comment time is formatted by AustriaUtil with the pattern "yy-M-d".
                String s = AustriaUtil.getXQFormatDate(mContext, tpc.getTime(), "yy-M-d");
                holder.mItemSendTime.setText(s);
                
                // A row tap sends the whole comment as extra "data" through LocalBroadcastManager,
                // so only receivers in this process registered for this action get it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        
                        Intent i = new Intent();
                        i.putExtra("data", tpc);
                        i.setAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                    }
                });
                
                // Trace: the first bind of id "c1" starts the animation. If the row is rebound
                // before the animation ends, "c1" is still absent and the animation starts again.
                // Once onAnimationEnd stores "c1", later binds skip it.
                if(StringUtil.isNotBlank(tpc.getCommentedId())){
                    
                    if(!mPlayedAnimList.containsKey(tpc.getCommentedId())){
                        
                        // Each bind loads its own Animation, so each row keeps its own listener.
                        mViewAnimation = AnimationUtils.loadAnimation(mContext, R.anim.topic_detail_list_item_slide_up);
                        
                        // Final copy so the anonymous listener can capture the holder.
                        final Holder itemHolder = holder;
                        
                        mViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                            
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                            
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The key comes from the comment captured at bind time, not from
                                // whatever the row shows when the animation ends.
                                mPlayedAnimList.put(tpc.getCommentedId(), itemHolder.mItemContent);
                            }
                        });
                        
                        convertView.startAnimation(mViewAnimation);
                    }
                }
            } catch (Exception e) {
                // Any exception during binding is logged, and the row is returned as far as it got
                // bound.
                LogUtil.e("------> " + e.getMessage());
            }
        }
        
        return convertView;
    }
    
    /**
     * Replaces all comments; a null or empty list leaves the adapter empty. The animation record
     * is left untouched.
     */
    public void update(List<TopicPostComment> list){
        mDatas.clear();
        
        if(list != null && list.size()>0){
            mDatas.addAll(list);
        }
        
        notifyDataSetChanged();
    }
    
    public void add(TopicPostComment tpc){
        
        if(tpc != null){
            // Inserts at index 0 so the newest comment comes first. With ten or more comments, the
            // last visible one drops out of the capped count.
            mDatas.add(0, tpc);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Touches only the animation record: the comment list stays and no refresh is triggered. The
     * map is emptied and nulled only when it has entries; an empty map is kept.
     */
    public void clear(){
        
        if(mPlayedAnimList != null && mPlayedAnimList.size()>0){
            mPlayedAnimList.clear();
            mPlayedAnimList = null;
        }
    }
    
    class Holder {
        RoundImageView mItemSenderIV;
        TextView mItemSender;
        TextView mItemReplyTo;
        TextView mItemContent;
        TextView mItemSendTime;
    }
}
