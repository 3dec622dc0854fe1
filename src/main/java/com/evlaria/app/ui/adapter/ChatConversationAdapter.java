package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.dialog.DeleteConversationDialog;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({
        "rawtypes", "unchecked"
})
public class ChatConversationAdapter extends BaseAdapter {

    List<ChatConversation> mConversations;
    Context                mContext;
    private List<String>   mFilterWords;

    public ChatConversationAdapter(Context context, List<ChatConversation> conversations) {
        mConversations = conversations;
        mContext = context;
        // Filter words are read once here, so later changes to the stored list need a new adapter
        // to take effect.
        mFilterWords = EvlaRiaApplication.mPreferences.getFilterWords();
    }

    // Replaces every filter word in the text with the same number of asterisks
    private String maskFilterWords(String result) {

        if (ListUtil.isNotEmpty(mFilterWords)) {
            for (String word : mFilterWords) {
                // Blank text is returned as is. Each word becomes that many asterisks, e.g. "abc"
                // in "xabcx" gives "x***x". Words are applied in list order against the already
                // masked text.
                if (StringUtil.isNotBlank(result) && result.indexOf(word) >= 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < word.length(); i++) {
                        sb.append("*");
                    }

                    result = result.replace(word, sb.toString());
                }
            }
        }

        return result;
    }

    // Compares calendar days by formatted date, so a last time of 23:59 yesterday is not today. A
    // null conversation counts as not today.
    private boolean isToday(ChatConversation conversation) {
        return conversation != null
               && DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd").equals(
                       DateUtil.formatDate(conversation.getLastTime(), "yyyy-MM-dd"));
    }

    public List<ChatConversation> getConversations() {
        return mConversations;
    }

    // Drops entries with a blank toUserId from the caller's list in place. A null or empty list is
    // stored unchanged, and the view refreshes either way.
    public void setConversations(List<ChatConversation> conversations) {
        if (ListUtil.isNotEmpty(conversations)) {
            List<ChatConversation> removes = new ArrayList<ChatConversation>();
            for (ChatConversation conversation : conversations) {
                if (StringUtil.isBlank(conversation.getToUserId())) {
                    removes.add(conversation);
                }
            }
            if (ListUtil.isNotEmpty(removes)) {
                conversations.removeAll(removes);
            }
        }

        mConversations = conversations;
        notifyDataSetChanged();
    }

    // With nothing shown yet this defers to setConversations. Otherwise the incoming list is
    // filtered in place and added to the end. A null or empty incoming list changes nothing and
    // triggers no refresh.
    public void appendConversations(List<ChatConversation> conversations) {
        if (ListUtil.isNotEmpty(mConversations)) {
            if (ListUtil.isNotEmpty(conversations)) {
                List<ChatConversation> removes = new ArrayList<ChatConversation>();
                for (ChatConversation conversation : conversations) {
                    if (StringUtil.isBlank(conversation.getToUserId())) {
                        removes.add(conversation);
                    }
                }

                if (ListUtil.isNotEmpty(removes)) {
                    conversations.removeAll(removes);
                }

                mConversations.addAll(conversations);
                notifyDataSetChanged();
            }
        } else {
            setConversations(conversations);
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mConversations);
    }

    @Override
    public Object getItem(int position) {
        return mConversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChatItemViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_chat_list_item, null);
            holder = new ChatItemViewHolder();
            holder.avatar = (RoundImageView) convertView
                    .findViewById(R.id.chat_list_id_user_avatar);
            holder.nick = (TextView) convertView
                    .findViewById(R.id.chat_list_id_user_nick);
            holder.time = (TextView) convertView.findViewById(R.id.chat_list_id_time);
            holder.lastMessage = (TextView) convertView
                    .findViewById(R.id.chat_list_id_nearly_content);
            holder.unreadNum = (TextView) convertView.findViewById(R.id.chat_list_id_unreadnum);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemViewHolder) convertView.getTag();
        }

        // A row is only bound when there is data. A recycled view is otherwise returned with its
        // old contents.
        if (ListUtil.isNotEmpty(mConversations)) {
            final ChatConversation conversation = mConversations.get(position);

            holder.avatar.setBorderWidth(2);
            holder.avatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            holder.nick.setText(conversation.getNickName());

            if (isToday(conversation)) {
                holder.time.setText(DateUtil.formatDate(conversation.getLastTime(), "HH:mm"));
            } else {
                holder.time.setText(DateUtil
                        .formatDate(conversation.getLastTime(), "MM-dd HH:mm"));
            }

            holder.lastMessage.setText(maskFilterWords(conversation.getLastMessage()));

            // The badge uses three ranges: above 99 shows "99+" on the wider background, 1 to 99
            // shows the number in a circle, and 0 or less hides it. Every range sets visibility
            // because recycled rows keep the previous row's state.
            if (conversation.getUnReadNum() > 99) {
                holder.unreadNum.setText("99+");
                holder.unreadNum.setBackgroundResource(R.drawable.chat_list_new_msg_two);
                holder.unreadNum.setVisibility(View.VISIBLE);
            }

            if (conversation.getUnReadNum() > 0 && conversation.getUnReadNum() <= 99) {
                holder.unreadNum.setBackgroundResource(R.drawable.chat_list_new_msg_circle);
                holder.unreadNum.setText(String.valueOf(conversation.getUnReadNum()));
                holder.unreadNum.setVisibility(View.VISIBLE);
            }

            if (conversation.getUnReadNum() <= 0) {
                holder.unreadNum.setVisibility(View.GONE);
            }

            // System notice rows use a fixed icon and open the notice screen.
            if ("SYSTEM_NOTICE".equals(conversation.getType())) {
                holder.avatar.setImageResource(R.drawable.icn_notify);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IntentManager.goSystemNoticeActivity(mContext);
                    }

                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        EvlaRiaUtil.toast(mContext, "系统消息不能删除");
                        // Returning true consumes the long press, so the row's click does not also
                        // fire.
                        return true;
                    }

                });
            } else {

                // Loading the avatar on every bind replaces whatever image a recycled view still
                // shows.
                EvlaRiaApplication.mImageLoader.displayImage(
                        conversation.getAvatarUrl(),
                        holder.avatar,
                        EvlaRiaApplication.mImageAvatarDefaultOptions);

                // The target is looked up by position when clicked, so it follows the list as it
                // stands at that moment.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        IntentManager.goChatActivity(
                                mContext,
                                mConversations.get(position).getToUserId(),
                                mConversations.get(position).getNickName(),
                                null,
                                false);
                    }

                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        new DeleteConversationDialog(
                                mContext,
                                R.style.common_dialog_style,
                                conversation.getToUserId()).show();

                        return false;
                    }

                });
            }

        }

        return convertView;
    }

}
