/*
 * Binds a list of Message records to rows of a system-message list, showing image, title,
 * formatted time, description and an unread dot. Tapping an unread row first marks it read in
 * memory and through the message DAO. Once the user's unread count then reaches zero, the tap also
 * clears the stored system-message flag and sends a delete broadcast. Every tap then opens the
 * screen that matches the message type. refresh swaps in a new list and redraws.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.enums.EMessageStatus;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    private Context         mContext;

    private List<Message>   mMessages;

    private LayoutInflater  mInflater;

    public SystemMessageAdapter(Context context, List<Message> list) {
        mContext = context;
        mMessages = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mMessages);
    }

    @Override
    public Message getItem(int position) {
        // Returns null when the list is null or empty or the position is past the last index,
        // instead of letting get throw.
        if (mMessages != null && mMessages.size() > 0 && position <= (mMessages.size() - 1)) {
            return mMessages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The six child views are looked up only for a newly inflated row. Recycled rows carry
        // their Holder in the view tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_system_message_item, null);
            holder = new Holder();

            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.system_message_id_root);
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.system_message_id_avatar);
            holder.mIvPoint = (ImageView) convertView.findViewById(R.id.system_message_id_point);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.system_message_id_nick);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.system_message_id_time);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.system_message_id_desc);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // The listener is reattached on every bind so it captures the message at this position,
        // not one from the row this view was recycled from.
        final Holder holder1 = holder;
        final Message value = mMessages.get(position);

        holder.mLlRoot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an unread message triggers the read bookkeeping. A tap on an already read
                // message goes straight to navigation.
                if (value.getStatus() == EMessageStatus.MESSAGE_STATUS_UNREAD.getValue()) {

                    // 隐藏未读消息点
                    holder1.mIvPoint.setVisibility(View.GONE);

                    // 设置消息已读
                    value.setStatus(EMessageStatus.MESSAGE_STATUS_READ.getValue());
                    AustriaApplication.mDaoFactory.getMessageDao().setMsgsRead(value);

                    // 如果没有未读的系统消息，那么记住“系统消息”为已读
                    String userId = AustriaApplication.mUser.getUserId();
                    // The count is taken after setMsgsRead, so marking the last unread message
                    // yields 0 and clears the flag. With 3 unread messages, for example, the first
                    // tap leaves 2 and the flag stays set.
                    long nums1 = AustriaApplication.mDaoFactory.getMessageDao().getUnreadCount(userId);
                    if (nums1 == 0) {
                        AustriaApplication.mPreferences.setSystemMsgStatus(userId, false);
                        IntentManager.sendDelMessageBroadcast(mContext, value);
                    }

                }

                // 跳转
                if (value.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue()) {
                    IntentManager.goAuthWebActivity(mContext, value.getDetailUrl(), value.getTitle());
                } else if (value.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue()) {
                    IntentManager.goOrderDetailActivity(mContext, value.getData0());
                } else if (value.getType() == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()) {
                    // Product messages carry the product id as text in data1, which must parse as
                    // a decimal int or parseInt throws NumberFormatException. A type matching none
                    // of the three branches opens nothing.
                    IntentManager.goProductDetailActivity(mContext, Integer.parseInt(value.getData1()));
                }
            }
        });

        AustriaApplication.mImageLoader.displayImage(value.getImgPath(),
                                                     holder.mIvImage,
                                                     AustriaApplication.mImageDefaultOptions);

        // 设置未读消息点状态
        if (value.getStatus() == EMessageStatus.MESSAGE_STATUS_READ.getValue()) {
            // Read hides the dot and unread shows it. Any other status leaves whatever visibility
            // the recycled row last had.
            holder.mIvPoint.setVisibility(View.GONE);
        } else if (value.getStatus() == EMessageStatus.MESSAGE_STATUS_UNREAD.getValue()) {
            holder.mIvPoint.setVisibility(View.VISIBLE);
        }

        holder.mTvTitle.setText(value.getTitle());
        holder.mTvTime.setText(AustriaUtil.getXQFormatDate(mContext, value.getInsertTime(), "yy-M-d"));
        holder.mTvDesc.setText(value.getDesc());

        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    class Holder {
        public LinearLayout mLlRoot;
        public ImageView    mIvImage;
        public ImageView    mIvPoint;
        public TextView     mTvTitle;
        public TextView     mTvTime;
        public TextView     mTvDesc;
    }

    /**
     * Replaces the backing list and asks attached views to rebind, so getView reads the new list
     * on the next pass.
     */
    public void refresh(List<Message> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }
}
