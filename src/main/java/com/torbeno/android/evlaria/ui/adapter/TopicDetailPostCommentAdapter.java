/*
 * Shows the first comments of a post as rows with the sender name, an optional @reply-to name and
 * the comment text. update replaces the stored comments and refreshes the list. getCount caps the
 * number of rows at MAX_ROWS while the full list stays stored. getView recycles rows through a
 * Holder kept in the view tag.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPostComment;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailPostCommentAdapter extends BaseAdapter{

    /**
     * With 5 comments getCount returns 2; with 1 comment it returns 1.
     */
    private static final int MAX_ROWS = 2;

    private Context mContext;

    private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();

    public TopicDetailPostCommentAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mDatas.size() <= MAX_ROWS ? mDatas.size() : MAX_ROWS;
    }

    @Override
    public TopicPostComment getItem(int pos) {
        // Out-of-range positions give null, which getView skips and leaves the row unbound.
        TopicPostComment tpc = null;
        try {
            tpc = mDatas.get(pos);
        } catch (Exception e) {
        }
        return tpc;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_topic_detail_post_comment_item,
                            null);
            holder = new Holder();
            holder.mItemSender = (TextView) convertView
                    .findViewById(R.id.topic_detail_post_comment_sender_tv);
            holder.mItemReplyTo = (TextView) convertView
                    .findViewById(R.id.topic_detail_post_comment_reply_to_tv);
            holder.mItemContent = (TextView) convertView
                    .findViewById(R.id.topic_detail_post_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final TopicPostComment tpc = getItem(position);
        if (tpc != null) {
            try {
                holder.mItemSender.setText(tpc.getNickName());

                // The reply-to label needs all three commented fields to be non-blank. Otherwise
                // it is emptied, made INVISIBLE so its space stays, and loses its listener, so a
                // recycled row keeps no old target.
                if (StringUtil.isNotBlank(tpc.getCommentedId()) &&
                        StringUtil.isNotBlank(tpc.getCommentedUserId()) &&
                        StringUtil.isNotBlank(tpc.getCommentedUserNick())) {
                    holder.mItemReplyTo.setVisibility(View.VISIBLE);
                    holder.mItemReplyTo.setText("@" + tpc.getCommentedUserNick() + " ");
                    holder.mItemReplyTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentManager.goNormalUserActivity(mContext, tpc.getCommentedUserId());
                        }
                    });
                } else {
                    holder.mItemReplyTo.setText("");
                    holder.mItemReplyTo.setVisibility(View.INVISIBLE);
                    holder.mItemReplyTo.setOnClickListener(null);
                }

                holder.mItemContent.setText(tpc.getContent());

                // The sender click reads the user id from the tag; a blank id does nothing.
                holder.mItemSender.setTag(tpc.getUserId());
                holder.mItemSender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = (String) v.getTag();
                        if (StringUtil.isNotBlank(uid)) {
                            IntentManager.goNormalUserActivity(mContext, uid);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is logged, and the row is returned partly bound.
                LogUtil.e("------> " + e.getLocalizedMessage());
            }
        }

        return convertView;
    }

    class Holder {
        TextView mItemSender;
        TextView mItemReplyTo;
        TextView mItemContent;
    }

    /**
     * Clears first, so a null or empty list leaves no comments.
     */
    public void update(final List<TopicPostComment> list) {
        mDatas.clear();
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }
}
