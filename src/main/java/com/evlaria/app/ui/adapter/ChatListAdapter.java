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

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list adapter. The last message is masked with the stored filter words and the
 * unread badge is capped at "99+".
 */
public class ChatListAdapter extends BaseAdapter {
    private List<ChatConversation> mChatConversations;
    private Context mContext;
    private List<String> mFilterWords;

    public ChatListAdapter(Context context, List<ChatConversation> chatConversations) {
        this.mChatConversations = chatConversations;
        this.mContext = context;

        // Filter words are read once here, so words changed later are not seen by this adapter.
        this.mFilterWords = EvlaRiaApplication.mPreferences.getFilterWords();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mChatConversations);
    }

    @Override
    public Object getItem(int position) {
        return mChatConversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_item, null);

            holder = new ViewHolder();

            holder.mRivAvatar = (RoundImageView) convertView.findViewById(R.id.chat_list_id_user_avatar);

            holder.mTvNickName = (TextView) convertView.findViewById(R.id.chat_list_id_user_nick);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.chat_list_id_time);
            holder.mTvLastContent = (TextView) convertView.findViewById(R.id.chat_list_id_nearly_content);
            holder.mTvUnReadNum = (TextView) convertView.findViewById(R.id.chat_list_id_unreadnum);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mChatConversations)) {
            final ChatConversation conversation = mChatConversations.get(position);

            holder.mRivAvatar.setBorderWidth(2);
            holder.mRivAvatar.setBorderColor(Color.parseColor("#ffc0c0c0"));
            EvlaRiaApplication.mImageLoader.displayImage(conversation.getAvatarUrl(), holder.mRivAvatar,
                    EvlaRiaApplication.mImageAvatarDefaultOptions);

            holder.mTvNickName.setText(conversation.getNickName());

            // Conversations from today show only the time; older ones also show month and day.
            if (isToday(conversation)) {
                holder.mTvTime.setText(DateUtil.formatDate(conversation.getLastTime(), "HH:mm"));
            } else {
                holder.mTvTime.setText(DateUtil.formatDate(conversation.getLastTime(), "MM-dd HH:mm"));
            }

            holder.mTvLastContent.setText(filterWord(conversation.getLastMessage()));

            // The three checks below cover every count exactly once: 150 shows "99+" on the wide
            // background, 5 shows "5" on the circle, and 0 or less hides the badge. Each branch
            // sets visibility because the row may be recycled from another state.
            if (conversation.getUnReadNum() > 99) {
                holder.mTvUnReadNum.setText("99+");
                holder.mTvUnReadNum.setBackgroundResource(R.drawable.chat_list_new_msg_two);
                holder.mTvUnReadNum.setVisibility(View.VISIBLE);
            }

            if (conversation.getUnReadNum() > 0 && conversation.getUnReadNum() <= 99) {
                holder.mTvUnReadNum.setBackgroundResource(R.drawable.chat_list_new_msg_circle);
                holder.mTvUnReadNum.setText(String.valueOf(conversation.getUnReadNum()));
                holder.mTvUnReadNum.setVisibility(View.VISIBLE);
            }

            if (conversation.getUnReadNum() <= 0) {
                holder.mTvUnReadNum.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by position at click time, so it follows the list as
                    // it stands then, not the conversation bound here.
                    IntentManager.goChatActivity(mContext, mChatConversations.get(position).getToUserId(), mChatConversations.get(position).getNickName(), null, false);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new DeleteConversationDialog(mContext, R.style.common_dialog_style, conversation.getToUserId()).show();
                    return false;
                }
            });
        }

        return convertView;
    }

    public void refreshConversations(List<ChatConversation> chatConversations) {
        if (ListUtil.isNotEmpty(chatConversations)) {
            // Entries with a blank target user id are removed from the caller's list in place, so
            // the caller sees them gone too.
            List<ChatConversation> invalidConversations = new ArrayList<ChatConversation>();

            for (ChatConversation chatConversation : chatConversations) {
                if (StringUtil.isBlank(chatConversation.getToUserId())) {
                    invalidConversations.add(chatConversation);
                }
            }

            if (ListUtil.isNotEmpty(invalidConversations)) {
                chatConversations.removeAll(invalidConversations);
            }
        }

        // The list is kept by reference, not copied, and null is accepted as is.
        this.mChatConversations = chatConversations;
        this.notifyDataSetChanged();
    }

    private boolean isToday(ChatConversation conversation) {
        // A null conversation counts as not today. Days are compared as yyyy-MM-dd strings, so
        // only the calendar date matters.
        boolean result = false ;
        if (conversation != null) {
            String today = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            String chatDay = DateUtil.formatDate(conversation.getLastTime(), "yyyy-MM-dd");
            if (today.equals(chatDay)) {
                result = true;
            }
        }

        return result;
    }


    public void addConversations(List<ChatConversation> chatConversations) {
        // With no current items, the batch replaces the list through refreshConversations.
        // Otherwise it is filtered the same way and appended.
        if (ListUtil.isNotEmpty(mChatConversations)) {
            if (ListUtil.isNotEmpty(chatConversations)) {
                List<ChatConversation> invalidConversations = new ArrayList<ChatConversation>();

                for (ChatConversation chatConversation : chatConversations) {
                    if (StringUtil.isBlank(chatConversation.getToUserId())) {
                        invalidConversations.add(chatConversation);
                    }
                }

                if (ListUtil.isNotEmpty(invalidConversations)) {
                    chatConversations.removeAll(invalidConversations);
                }

                mChatConversations.addAll(chatConversations);
                this.notifyDataSetChanged();
            }
        }
        else {
            refreshConversations(chatConversations);
        }
    }

    class ViewHolder {
        public RoundImageView mRivAvatar;
        public TextView mTvNickName;
        public TextView mTvTime;
        public TextView mTvLastContent;
        public TextView mTvUnReadNum;
    }


    private String filterWord(String sourceStr) {
        // Every occurrence of each filter word becomes as many asterisks as the word has
        // characters: with word "abc", "xabcy" becomes "x***y". Words apply in list order to the
        // already masked text, and a blank source is returned unchanged.
        if (ListUtil.isNotEmpty(this.mFilterWords)) {
            for (String word : this.mFilterWords) {
                if (StringUtil.isNotBlank(sourceStr)) {
                    int index = sourceStr.indexOf(word);
                    if (index >= 0) {
                        StringBuilder strBuilder = new StringBuilder();
                        for (int i = 0; i < word.length(); i++) {
                            strBuilder.append("*");
                        }
                        sourceStr = sourceStr.replace(word, strBuilder.toString());
                    }
                }
            }
        }

        return sourceStr;
    }

    public List<ChatConversation> getConversations() {
        // Returns the live list the adapter displays, not a copy.
        return mChatConversations;
    }
}
