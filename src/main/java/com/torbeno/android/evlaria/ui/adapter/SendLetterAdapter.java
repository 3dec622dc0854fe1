/*
 * Shows a conversation as rows that each carry a time plus a left and a right message bubble.
 * getView picks the side from the message's isMe flag, hiding the other bubble and filling the
 * visible one with the sender's avatar and text. Rows are reused through Holder tags, and refresh
 * swaps in a new list and redraws. The list passed in is held by reference.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.TopMessage;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.evlaria.app.R;

import java.util.List;

public class SendLetterAdapter extends BaseAdapter {
    
    private Context mContext;
    /**
     * The caller's list itself; any change to it shows after refresh or another notify.
     */
    private List<TopMessage> mMessages;
    private LayoutInflater mInflater;
    
    public SendLetterAdapter(Context context, List<TopMessage> list) {
        mContext = context;
        mMessages = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mMessages);
    }

    @Override
    public TopMessage getItem(int position) {
        // Out-of-range positions and a null or empty list give null rather than an exception.
        if (mMessages != null && mMessages.size() > 0 && position <= mMessages.size() - 1) {
            return mMessages.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across inserts.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        Holder holder = null;
        
        if (convertView == null) {
            
            // A single layout holds both bubbles; only their visibility differs per row.
            convertView = mInflater.inflate(R.layout.layout_letter_record_item, null);
            
            holder = new Holder();
            holder.mTvTime = (TextView) convertView.findViewById(R.id.letter_id_time);
            
            holder.mRlLeftRoot = (RelativeLayout) convertView.findViewById(R.id.letter_id_left_root);
            holder.mIvLeftAvatar = (RoundImageView) convertView.findViewById(R.id.letter_id_left_avatar);
            holder.mTvLeftContent = (TextView) convertView.findViewById(R.id.letter_id_left_content);
            
            holder.mRlRightRoot = (RelativeLayout) convertView.findViewById(R.id.letter_id_right_root);
            holder.mIvRightAvatar = (RoundImageView) convertView.findViewById(R.id.letter_id_right_avatar);
            holder.mTvRightContent = (TextView) convertView.findViewById(R.id.letter_id_right_content);
            
            convertView.setTag(holder);
            
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // Read directly by position, which assumes the list view stays below getCount.
        final TopMessage bean = mMessages.get(position);
        
        // The time is shown for every message, whichever side it is on.
        holder.mTvTime.setText(bean.getTime());
        
        // Both bubbles' visibility is set in each branch, because a reused row keeps the last
        // one's state; e.g. a row first bound to own message has left hidden and right shown, and
        // rebinding it to a received message must reverse both.
        if (bean.isMe()) {
            holder.mRlLeftRoot.setVisibility(View.GONE);
            holder.mRlRightRoot.setVisibility(View.VISIBLE);
            // Only the visible side's avatar is loaded; the hidden side keeps whatever image it
            // last had.
            AustriaApplication.mImageLoader.displayImage(bean.getAvaPath(), holder.mIvRightAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            holder.mTvRightContent.setText(bean.getContent());
        } else {
            holder.mRlLeftRoot.setVisibility(View.VISIBLE);
            holder.mRlRightRoot.setVisibility(View.GONE);
            AustriaApplication.mImageLoader.displayImage(bean.getAvaPath(), holder.mIvLeftAvatar, AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            holder.mTvLeftContent.setText(bean.getContent());
        }
        
        return convertView;
    }
    
    public void refresh(List<TopMessage> result) {
        // Replaces the reference held by the adapter, then redraws.
        mMessages = result;
        notifyDataSetChanged();
    }

    class Holder {
        
        public TextView mTvTime;
        public RelativeLayout mRlLeftRoot;
        public ImageView mIvLeftAvatar;
        public TextView mTvLeftContent;
        
        public RelativeLayout mRlRightRoot;
        public ImageView mIvRightAvatar;
        public TextView mTvRightContent;
    }

}
