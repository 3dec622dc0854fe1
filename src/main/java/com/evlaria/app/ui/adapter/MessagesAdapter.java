/*
 * Shows a list of MessageLetter entries, one row per letter, with the top message's avatar,
 * nickname, time and content. getView recycles rows through a Holder kept in the view tag and sets
 * every field and listener again on each bind. The adapter holds the caller's list by reference
 * rather than a copy: refresh swaps the reference, and addMsgs appends into whichever list is
 * held, so the caller's list changes too. Clicking a row or its avatar records a one-based
 * position with HeatMap before navigating through IntentManager.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.MessageLetter;
import com.evlaria.app.data.bean.base.TopMessage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

public class MessagesAdapter extends BaseAdapter {
    private static final String DYNAMIC_MESSAGES_AVATAR = "dynamic_messages_avatar";
    private static final String DYNAMIC_MESSAGES_ITEM = "dynamic_messages_item";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getItem returns null while it is null or empty.
     */
    private List<MessageLetter> mLetters;

    public MessagesAdapter(Context ctx, List<MessageLetter> letters) {
        mContext = ctx;
        mLetters = letters;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mLetters);
    }

    @Override
    public MessageLetter getItem(int position) {
        return (mLetters != null && mLetters.size() > 0) ? mLetters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated and its child views are looked up only once; later binds reuse the
        // Holder from the view tag and skip findViewById.
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_message_letter_item, null);
            holder = new Holder();
            holder.mRlRoot = (RelativeLayout) convertView.findViewById(R.id.letter_id_root);
            holder.mIvAvatar = (RoundImageView) convertView.findViewById(R.id.letter_id_avatar);
            holder.mTvNick = (TextView) convertView.findViewById(R.id.letter_id_username);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.letter_id_create_time);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.letter_id_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A letter whose top message is null gets its text, avatar and listeners cleared, so a
        // recycled row shows nothing of the letter it showed before.
        if (ListUtil.isNotEmpty(mLetters)) {
            final TopMessage value = mLetters.get(position).getTopMessage();
            if (value != null) {
                // Listeners are set again on every bind, so a recycled row opens the letter screen
                // for the letter it shows now, captured through the final value and position.
                holder.mRlRoot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The first row records 1, because the logged position is one-based.
                        HeatMap.getInstance().put(DYNAMIC_MESSAGES_ITEM, "default", (position + 1));// 热点分析
                        IntentManager.goLetterSendActivity(mContext, value.getUserid(), value.getNickName(), null);
                    }
                });

                EvlaRiaApplication.mImageLoader.displayImage(value.getListAvaPath(), holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
                // The avatar has its own listener and HeatMap key, so tapping it leads to the user
                // page instead of the letter screen.
                holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HeatMap.getInstance().put(DYNAMIC_MESSAGES_AVATAR, "default", position + 1);// 热点分析
                        IntentManager.goUserShowActivity(mContext, value.getUserid(), 1);// 跳转到个人主页
                    }
                });
                holder.mTvNick.setText(value.getNickName());
                holder.mTvTime.setText(value.getTime());
                holder.mTvDesc.setText(value.getContent());
            } else {
                holder.mRlRoot.setOnClickListener(null);
                // The pending load is cancelled first so that a slow image for the letter this row
                // showed earlier cannot arrive after the avatar has been cleared.
                EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mIvAvatar);
                holder.mIvAvatar.setImageDrawable(null);
                holder.mIvAvatar.setOnClickListener(null);
                holder.mTvNick.setText(null);
                holder.mTvTime.setText(null);
                holder.mTvDesc.setText(null);
            }
        }

        return convertView;
    }

    /**
     * 刷新
     * 
     * @param list
     */
    public void refresh(List<MessageLetter> list) {
        // Stores the caller's list itself, so later changes to that list appear after the next
        // notifyDataSetChanged.
        mLetters = list;
        notifyDataSetChanged();
    }

    /**
     * 更新
     * 
     * @param list
     */
    public void addMsgs(List<MessageLetter> list) {
        // Appends into the held list, which after the constructor or refresh is the caller's own
        // list, so that list grows too. An empty incoming list, or no held list, changes nothing
        // and asks for no redraw.
        if (ListUtil.isNotEmpty(list) && mLetters != null) {
            mLetters.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's child views; one instance lives in each inflated row's tag for as long as
     * the row exists.
     */
    class Holder {
        public RelativeLayout mRlRoot;
        public RoundImageView mIvAvatar;
        public TextView mTvNick;
        public TextView mTvTime;
        public TextView mTvDesc;
    }

}
