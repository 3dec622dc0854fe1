/*
 * Shows the user's topics as a list, one row per MyTopic, with a title, follower and unread
 * counts, and a grid of post images fed by a per-row TopicTalkPicAdapter. getView recycles rows
 * through a ViewHolder kept in the view tag. On every bind it refreshes the nested grid adapter
 * with the topic's posts and wires both the row and the grid to open the topic's detail list.
 * refresh swaps in the caller's list by reference, and addMyTopics appends to that list.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyTopicTalksAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument, so the adapter holds the
     * caller's list rather than a private copy.
     */
    private List<MyTopic> mTopicItems = new ArrayList<MyTopic>();

    public MyTopicTalksAdapter(Context context, List<MyTopic> topicItems) {
        mInflater = LayoutInflater.from(context);
        this.mTopicItems = topicItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mTopicItems);
    }

    @Override
    public Object getItem(int position) {
        return mTopicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_my_topictalk_item, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.my_topic_id_title);
            holder.mTvCareNum = (TextView) convertView.findViewById(R.id.my_topic_id_care_num);
            holder.mTvAddNum = (TextView) convertView.findViewById(R.id.my_topic_id_add_num);
            holder.mMgvTopicPics = (NoScrollGridView) convertView.findViewById(R.id.my_topic_id_topic_pics);
            // Each row owns one nested adapter, created empty and kept for the row's life; a bind
            // only calls refresh on it and never builds a new one.
            holder.mTopicTalkPicAdapter = new TopicTalkPicAdapter(context, null);
            holder.mMgvTopicPics.setAdapter(holder.mTopicTalkPicAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.d("title:" + mTopicItems.get(position).getTitle() + "!!!" + "position:" + position + "~~~" + "picture:" + mTopicItems.get(position).getImgPath());
        final MyTopic myTopic = mTopicItems.get(position);
        if (myTopic != null) {
            holder.mTvTitle.setText(myTopic.getTitle());
            // A zero count hides the badge instead of showing 0. For example, an unread count of 3
            // shows "3", while 0 sets the badge to GONE.
            if (myTopic.getUnReadNum() == 0) {
                holder.mTvAddNum.setVisibility(View.GONE);
            } else {
                holder.mTvAddNum.setVisibility(View.VISIBLE);
                holder.mTvAddNum.setText(String.valueOf(myTopic.getUnReadNum()));
            }
            if (myTopic.getFollowNum() == 0) {
                holder.mTvCareNum.setVisibility(View.GONE);
            } else {
                holder.mTvCareNum.setVisibility(View.VISIBLE);
                // The follower count goes into the topic_talking_care_num string resource rather
                // than being shown as a bare number.
                holder.mTvCareNum.setText(context.getString(R.string.topic_talking_care_num, myTopic.getFollowNum()));
            }
            holder.mTopicTalkPicAdapter.refresh(myTopic.getPosts());
        }
        // The listener is replaced on every bind, so a recycled row opens the topic it shows now,
        // captured in the final myTopic.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myTopic != null)
                    IntentManager.goTopicDetailListActivity(context, myTopic.getTopicId());
            }
        });

        // Touches on the image grid are handled separately: lifting a finger anywhere on the grid
        // opens the topic detail, just as a row click does. Returning false leaves the event
        // unconsumed, so the grid still gets to handle it.
        holder.mMgvTopicPics.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (myTopic != null)
                        IntentManager.goTopicDetailListActivity(context, myTopic.getTopicId());
                    break;
                default:
                    break;
                }
                return false;
            }
        });

        return convertView;
    }

    public void refresh(List<MyTopic> list) {
        mTopicItems = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which is the caller's list, then redraws; an empty incoming list
     * changes nothing.
     */
    public void addMyTopics(List<MyTopic> list) {
        if (ListUtil.isNotEmpty(list)) {
            mTopicItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvCareNum;
        public TextView mTvAddNum;
        public NoScrollGridView mMgvTopicPics;
        public TopicTalkPicAdapter mTopicTalkPicAdapter;
    }
}
