/*
 * Binds TopMessage entries to a chat-style record list, where messages from the current user
 * appear in the right bubble and the rest in the left. Each bind shows the time, hides the unused
 * side, loads the message's avatar and sets the content text. Content containing either of the two
 * product detail URL prefixes is drawn underlined in a link color, and tapping such text opens the
 * product detail screen for the id parsed from it. Rows are recycled through a Holder in the view
 * tag, so each bind resets visibility, color and paint flags on the side it fills.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopMessage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

/**
 * 发信息-适配器
 * 
 */
public class SendLetterAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Messages in display order; replaced as a whole by refresh.
     */
    private List<TopMessage> mMessages;

    public SendLetterAdapter(Context context , List<TopMessage> messages) {
        mContext = context;
        mMessages = messages;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mMessages);
    }

    @Override
    public TopMessage getItem(int position) {
        // Null rather than an exception for a null or empty list or a position past the end; with
        // 2 messages, position 2 gives null.
        return (mMessages != null && mMessages.size() > 0 && position <= mMessages.size() - 1) ? mMessages
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // One layout holds both bubbles; visibility below picks which one shows for each row.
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

        // Read directly from the list, so the position must be in range.
        final TopMessage value = mMessages.get(position);
        holder.mTvTime.setText(value.getTime());
        
        final Holder viewHolder = holder;
        // The tap reads the text in the view at click time, so it follows whatever message was
        // bound last. Only text containing one of the two detail URL prefixes reacts. The product
        // id runs from "?id=" to the next '&', so "...detail?id=12345&from=share" gives "12345".
        holder.mTvRightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = viewHolder.mTvRightContent.getText().toString();
                if( str.contains("http://www.shop.example/detail?id=")||str.contains("http://www.shoptest.example/detail?id=")){
                    String id = str.substring(str.indexOf("?id=")+4).split("&")[0];
                    IntentManager.goProductDetailActivityA(mContext , id ,"evlaria");
                }
            }
        });
        
        // Same prefix check and id parsing as the right bubble, reading the left text at click
        // time. Both listeners are set on every row although only one bubble is visible.
        holder.mTvLeftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = viewHolder.mTvLeftContent.getText().toString();
                if( str.contains("http://www.shop.example/detail?id=")||str.contains("http://www.shoptest.example/detail?id=")){
                    String id = str.substring(str.indexOf("?id=")+4).split("&")[0];
                    IntentManager.goProductDetailActivityA(mContext , id ,"evlaria");
                }
            }
        });
        
        // isMe selects the right-hand side; the other side is hidden, so stale content left in it
        // from a recycled row is never seen.
        if (value.isMe()) {
            holder.mRlLeftRoot.setVisibility(View.GONE);
            holder.mRlRightRoot.setVisibility(View.VISIBLE);
            EvlaRiaApplication.mImageLoader.displayImage(value.getAvaPath(), holder.mIvRightAvatar,
                    EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            // The plain color is set first, and the link check below overrides it when the text
            // holds a detail URL.
            holder.mTvRightContent.setTextColor(Color.parseColor("#ff848183"));
            holder.mTvRightContent.setText(value.getContent());
            
            // Uses the same two prefixes as the click handlers, so text drawn as a link is exactly
            // the text a tap reacts to.
            if( value.getContent().contains("http://www.shop.example/detail?id=")||value.getContent().contains("http://www.shoptest.example/detail?id=")){
                // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
                // switched on again right after.
                holder.mTvRightContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
                holder.mTvRightContent.setTextColor(Color.parseColor("#ffff0000"));
                holder.mTvRightContent.getPaint().setAntiAlias(true);
            }else{
                // Clearing the flags removes an underline left by a previous message in this
                // recycled row; anti-aliasing is restored the same way.
                holder.mTvRightContent.getPaint().setFlags(0); 
                holder.mTvRightContent.getPaint().setAntiAlias(true);
            }
            
        } else {
            // Mirror of the branch above for messages from the other party, filling the left
            // bubble instead.
            holder.mRlLeftRoot.setVisibility(View.VISIBLE);
            holder.mRlRightRoot.setVisibility(View.GONE);
            EvlaRiaApplication.mImageLoader.displayImage(value.getAvaPath(), holder.mIvLeftAvatar,
                    EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
            holder.mTvLeftContent.setText(value.getContent());
            holder.mTvLeftContent.setTextColor(Color.parseColor("#ff848183"));
            
            // Same link styling rule as the right bubble, keeping the two sides consistent.
            if( value.getContent().contains("http://www.shop.example/detail?id=")||value.getContent().contains("http://www.shoptest.example/detail?id=")){
                holder.mTvLeftContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
                holder.mTvLeftContent.setTextColor(Color.parseColor("#ffff0000"));
                holder.mTvLeftContent.getPaint().setAntiAlias(true);
            }else{
                holder.mTvLeftContent.getPaint().setFlags(0); 
                holder.mTvLeftContent.getPaint().setAntiAlias(true);
            }
        }
        return convertView;
    }

    /**
     * Replaces the held list reference and triggers a full redraw.
     */
    public void refresh(List<TopMessage> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of both bubbles; the avatar fields are typed ImageView but hold
     * RoundImageView instances.
     */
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
