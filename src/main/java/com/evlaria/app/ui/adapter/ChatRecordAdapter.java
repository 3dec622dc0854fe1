/*
 * Backs a list view of chat records, where each row shows one ChatRecordItem's avatar, nickname,
 * creation time and message text. The adapter keeps the caller's list by reference, not as a copy.
 * refresh swaps in a new list and addChatrecords appends to the current one, and both call
 * notifyDataSetChanged so the rows redraw. getView inflates a row only when no recycled view is
 * given, caches its child views in a Holder stored as the view's tag, then binds the item at that
 * position.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ChatRecordItem;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class ChatRecordAdapter extends BaseAdapter {
    /**
     * The list is shared with whoever passed it in, so addChatrecords changes that caller's list
     * in place.
     */
    private List<ChatRecordItem> mChatRecordItems;
    private LayoutInflater mInflater;
    private Context mContext;

    public ChatRecordAdapter(Context context, List<ChatRecordItem> list) {
        this.mContext = context;
        this.mChatRecordItems = list;

        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mChatRecordItems);
    }

    @Override
    public Object getItem(int position) {
        return mChatRecordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a record and can
        // change after refresh or appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_message_letter_item, null);

            holder = new Holder();
            holder.mRlRoot = (RelativeLayout) convertView.findViewById(R.id.letter_id_root);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.letter_id_avatar);
            holder.mTvNick = (TextView) convertView.findViewById(R.id.letter_id_username);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.letter_id_create_time);
            holder.mTvChatRecord = (TextView) convertView.findViewById(R.id.letter_id_content);

            convertView.setTag(holder);
        }
        else {
            // A recycled row carries the Holder set as its tag, so its child views are not looked
            // up again.
            holder = (Holder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mChatRecordItems)) {
            ChatRecordItem item = mChatRecordItems.get(position);
            if (item != null) {
                // The avatar is loaded through the application-wide image loader with its default
                // display options.
                EvlaRiaApplication.mImageLoader.displayImage(item.getAvatarImg(), holder.mIvAvatar, EvlaRiaApplication.mImageDefaultOptions,
                        new XQImageLoadingListener(mContext));

                holder.mTvNick.setText(item.getNickName());

                // The two dates are compared as formatted day strings. A record from today shows
                // hour and minute, such as "09:30", and an older one shows month and day, such as
                // "03-14", with no year.
                if (DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                        .equals(DateUtil.formatDate(Long.valueOf(item.getCreateTime()), "yyyy-MM-dd"))) {
                    holder.mTvTime.setText(DateUtil.formatDate(Long.valueOf(item.getCreateTime()), "HH:mm"));
                } else {
                    holder.mTvTime.setText(DateUtil.formatDate(Long.valueOf(item.getCreateTime()), "MM-dd"));
                }

                holder.mTvChatRecord.setText(item.getChatRecord());
            }
        }

        return convertView;
    }

    public void refresh(List<ChatRecordItem> list) {
        this.mChatRecordItems = list;
        this.notifyDataSetChanged();
    }

    class Holder {
        public RelativeLayout mRlRoot;
        public ImageView mIvAvatar;
        public TextView mTvNick;
        public TextView mTvTime;
        public TextView mTvChatRecord;
    }

    /**
     * New records are appended only when the current list is non-empty. Otherwise nothing is added
     * and no redraw happens.
     */
    public void addChatrecords(List<ChatRecordItem> chatRecordItems) {
        if (ListUtil.isNotEmpty(mChatRecordItems)) {
            mChatRecordItems.addAll(chatRecordItems);
            this.notifyDataSetChanged();
        }
    }
}
