/*
 * Lists the users who liked a post, each row showing avatar, nickname and a description. Tapping
 * avatar or nickname opens that user's page through one shared listener that reads the user id
 * from the view's tag. The listener is attached only when a row is inflated, and binding changes
 * just the tags. update appends users, add replaces them all, and clear empties the list; each
 * change triggers a rebind.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.PostUser;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicPostLikeAdapter extends BaseAdapter {

    private List<PostUser> mDatas = new ArrayList<PostUser>();
    
    private Context mContext;

    public TopicPostLikeAdapter(Context ctx){
        mContext = ctx;
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public PostUser getItem(int pos) {
        // No range check: a position outside the list throws IndexOutOfBoundsException.
        return mDatas.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared by every row because the user id travels in the view's tag; a null or blank tag does
     * nothing.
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
                          .inflate(R.layout.layout_topic_post_like_list_item, null);
            holder = new Holder();
            holder.mItemContent = (TextView)convertView.findViewById(R.id.topic_post_like_item_content);
            holder.mItemHeaderImg = (ImageView)convertView.findViewById(R.id.topic_post_like_item_img);
            holder.mItemNickName = (TextView)convertView.findViewById(R.id.topic_post_like_item_nickname);
            
            // Attached once per inflated row; recycled rows keep this listener and only their tags
            // change.
            holder.mItemHeaderImg.setOnClickListener(mClickListener);
            holder.mItemNickName.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }
        
        PostUser tpc = mDatas.get(pos);
        
        if(tpc != null){
            
            // Tags are nulled for blank ids so a recycled row's listener does nothing instead of
            // opening the previous user's page.
            if(StringUtil.isNotBlank(tpc.getUserId())){
                
                holder.mItemHeaderImg.setTag(tpc.getUserId());
                holder.mItemNickName.setTag(tpc.getUserId());
            }else{
                
                holder.mItemHeaderImg.setTag(null);
                holder.mItemNickName.setTag(null);
            }
            
            AustriaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemHeaderImg, 
                    AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            
            if(StringUtil.isNotBlank(tpc.getNickName())){
                holder.mItemNickName.setText(tpc.getNickName());
            }else{
                holder.mItemNickName.setText("");
            }
            
            // The user's description goes into the content text, cleared when blank so no old text
            // remains.
            if(StringUtil.isNotBlank(tpc.getDesc())){
                holder.mItemContent.setText(tpc.getDesc());
            }else{
                holder.mItemContent.setText("");
            }
            
        }
        
        return convertView;
    }
    
    /**
     * Appends to the end: [a, b] plus update([c]) gives [a, b, c]. A null or empty list still
     * triggers a refresh.
     */
    public void update(List<PostUser> list){
        
        if(ListUtil.isNotEmpty(list)){
            mDatas.addAll(list);
        }
        
        notifyDataSetChanged();
    }
    
    public void add(List<PostUser> list){
        // Replaces all users. clear() already refreshes once, and a second refresh follows after
        // addAll.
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
        ImageView mItemHeaderImg;
        TextView mItemNickName;
        TextView mItemContent;
 
    }
}
