/*
 * Shows the full comment list of a post. update(list) prepends a batch, update(tpc) prepends one
 * comment, add(list) replaces everything, and clear empties the list; each change triggers a
 * rebind. Every row shows an optional "@" reply target, avatar, nickname, content and date. A
 * single shared listener opens a user's page from the user id stored in the tapped view's tag.
 * Tapping the row, or its inner item view, broadcasts the comment locally for a reply.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPostComment;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicPostCommentAdapter extends BaseAdapter {

    private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();
    
    private Context mContext;

    public TopicPostCommentAdapter(Context ctx){
        mContext = ctx;
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TopicPostComment getItem(int pos) {
        // No range check: a position outside the list throws IndexOutOfBoundsException.
        return mDatas.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so there are no stable ids.
        return 0;
    }

    /**
     * One instance serves every row because the user id travels in the view's tag; a null or blank
     * tag does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            
            if(view.getTag() !=null){
                String uid = (String) view.getTag();
                
                if(StringUtil.isNotBlank(uid)){
                    IntentManager.goNormalUserActivity(mContext, uid);
                }
            }
        }
    };
    
    @Override
    public View getView(int pos, View convertView, ViewGroup group) {
        
        Holder holder = null;
        
        if(convertView == null){
            convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                          .inflate(R.layout.layout_topic_post_comment_list_item, null);
            holder = new Holder();
            holder.mItemView = convertView.findViewById(R.id.topic_post_common_item_view);
            holder.mItemContent = (TextView)convertView.findViewById(R.id.topic_post_comment_item_content);
            holder.mItemHeaderImg = (ImageView)convertView.findViewById(R.id.topic_post_comment_item_img);
            holder.mItemNickName = (TextView)convertView.findViewById(R.id.topic_post_comment_item_nickname);
            holder.mItemTowordNickname = (TextView)convertView.findViewById(R.id.topic_post_comment_item_toword_user_nickname);
            holder.mItemTime = (TextView)convertView.findViewById(R.id.topic_post_comment_item_time);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        final TopicPostComment tpc = mDatas.get(pos);
        
        if(tpc != null){
            
            // The target is shown when the commented id and nickname are non-blank. The commented
            // user id is checked only at click time, so a blank one makes the tap do nothing.
            if(StringUtil.isNotBlank(tpc.getCommentedId()) &&
               StringUtil.isNotBlank(tpc.getCommentedUserNick())){
                
                holder.mItemTowordNickname.setVisibility(View.VISIBLE);
                holder.mItemTowordNickname.setText("@"+tpc.getCommentedUserNick()+" ");
                holder.mItemTowordNickname.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        
                        if(StringUtil.isNotBlank(tpc.getCommentedUserId())){
                            IntentManager.goNormalUserActivity(mContext, tpc.getCommentedUserId());
                        }
                    }
                });
            }else{
                
                holder.mItemTowordNickname.setText("");
                holder.mItemTowordNickname.setVisibility(View.INVISIBLE);
            }
            
            // Tag and listener are set or cleared together, so a recycled row with a blank user id
            // cannot open the previous user's page.
            if(StringUtil.isNotBlank(tpc.getUserId())){
                
                holder.mItemHeaderImg.setTag(tpc.getUserId());
                holder.mItemNickName.setTag(tpc.getUserId());
                holder.mItemHeaderImg.setOnClickListener(mClickListener);
                holder.mItemNickName.setOnClickListener(mClickListener);
            }else{
                
                holder.mItemHeaderImg.setTag(null);
                holder.mItemNickName.setTag(null);
                holder.mItemHeaderImg.setOnClickListener(null);
                holder.mItemNickName.setOnClickListener(null);
            }
            
            AustriaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemHeaderImg, 
                    AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            
            // Blank fields clear the text rather than leaving a recycled row's old value.
            if(StringUtil.isNotBlank(tpc.getNickName())){
                holder.mItemNickName.setText(tpc.getNickName());
            }else{
                holder.mItemNickName.setText("");
            }
            
            if(StringUtil.isNotBlank(tpc.getContent())){
                holder.mItemContent.setText(tpc.getContent());
            }else{
                holder.mItemContent.setText("");
            }
            
            // A time of zero or below shows an empty date.
            if(tpc.getTime() > 0){                
                holder.mItemTime.setText(AustriaUtil.getXQFormatDate(mContext, tpc.getTime(), "yy-M-d"));
            }else{
                holder.mItemTime.setText("");
            }
            
            // The inner item view and the whole row send the same broadcast, so a tap on either
            // one triggers the reply flow.
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.putExtra("data", tpc);
                    i.setAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                }
            });
            
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.putExtra("data", tpc);
                    i.setAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
                }
            });
        }
        
        return convertView;
    }
    
    /**
     * Prepends a batch: existing [c, d] plus update([a, b]) gives [a, b, c, d]. A null or empty
     * list still triggers a refresh.
     */
    public void update(List<TopicPostComment> list){
        
        if(ListUtil.isNotEmpty(list)){
            mDatas.addAll(0, list);
        }
        
        notifyDataSetChanged();
    }
    
    /**
     * Prepends one comment; null is ignored and no refresh is triggered.
     */
    public void update(TopicPostComment tpc){
        
        if(tpc != null){
            mDatas.add(0, tpc);
            notifyDataSetChanged();
        }
    }
    
    public void add(List<TopicPostComment> list){
        // Replaces all comments. clear() already refreshes once, and a second refresh follows
        // after addAll.
        clear();
        
        if(ListUtil.isNotEmpty(list)){
            mDatas.addAll(list);
        }
        
        notifyDataSetChanged();
    }
    
    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Views looked up once per inflated row and reused through the row's tag.
     */
    class Holder {
        View mItemView;
        ImageView mItemHeaderImg;
        TextView mItemNickName;
        TextView mItemContent;
        TextView mItemTowordNickname;
        TextView mItemTime;
    }
}
