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
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题列表Adapter说明:
 * <p/>
 * <p/>
 */
public class TalksMineAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. addMyTopics appends to that
     * same list, so the caller's list grows too.
     */
    private List<MyTopic> mTopicItems = new ArrayList<MyTopic>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Event names recorded by HeatMap for taps on this list.
     */
    private static String TALKS_MINE_ITEM = "talks_mine_item";
    private static String TALKS_MINE_NONE = "talks_mine_none";


    public TalksMineAdapter(Context context, List<MyTopic> topicItems) {
        this.mInflater = LayoutInflater.from(context);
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

    /**
     * The touch listener below handles taps itself without calling performClick, so the lint
     * warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_my_topictalk_item, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) view.findViewById(R.id.my_topic_id_title);
            holder.mTvCareNum = (TextView) view.findViewById(R.id.my_topic_id_care_num);
            holder.mTvAddNum = (TextView) view.findViewById(R.id.my_topic_id_add_num);
            holder.mMgvTopicPics = (NoScrollGridView) view.findViewById(R.id.my_topic_id_topic_pics);
            holder.mTopicTalkPicAdapter = new TopicTalkPicAdapter(context, null);
            holder.mMgvTopicPics.setAdapter(holder.mTopicTalkPicAdapter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LogUtil.d("title:" + mTopicItems.get(position).getTitle() + "!!!position:"+position +"~~~picture:"+mTopicItems.get(position).getImgPath());
        final MyTopic myTopic = mTopicItems.get(position);

        if (myTopic != null) {
            holder.mTvTitle.setText(myTopic.getTitle());

            // The unread badge is hidden when the count is 0 and shows the raw count otherwise.
            if (myTopic.getUnReadNum() == 0) {
                holder.mTvAddNum.setVisibility(View.GONE);
            } else {
                holder.mTvAddNum.setVisibility(View.VISIBLE);
                holder.mTvAddNum.setText(String.valueOf(myTopic.getUnReadNum()));
            }

            // The follower line is hidden when no one follows the topic.
            if (myTopic.getFollowNum() == 0) {
                holder.mTvCareNum.setVisibility(View.GONE);
            } else {
                holder.mTvCareNum.setVisibility(View.VISIBLE);
                holder.mTvCareNum.setText(context.getString(R.string.topic_talking_care_num, myTopic.getFollowNum()));
            }

            holder.mTopicTalkPicAdapter.refresh(myTopic.getPosts());
        }

        // A row tap records its 1-based position, so the third row records 3, then opens the
        // topic's post list. A null entry does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myTopic != null) {
                    //统计点击了我的话题的第几个item
                    HeatMap.getInstance().put(TALKS_MINE_ITEM, "default", position + 1);

                    IntentManager.goTopicDetailListActivity(context, myTopic.getTopicId());
                }
            }
        });
        // A touch ending on the picture grid opens the topic the same way a row tap does. Any
        // ACTION_UP triggers it. Returning false lets the grid still handle the event.
        holder.mMgvTopicPics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (myTopic != null) {
                            //统计点击了我的话题的第几个item
                            HeatMap.getInstance().put(TALKS_MINE_ITEM, "default", position+1);

                            IntentManager.goTopicDetailListActivity(context, myTopic.getTopicId());
                        }
                        break;
                }

                return false;
            }
        });

        return view;
    }

    /**
     * Replaces the list reference. Later appends go into this new list.
     */
    public void refresh(List<MyTopic> topics) {
        this.mTopicItems = topics;
        notifyDataSetChanged();
    }

    public void addMyTopics(List<MyTopic> myTopics) {
        // A null or empty page is ignored, so no redraw happens.
        if (ListUtil.isNotEmpty(myTopics)) {
            mTopicItems.addAll(myTopics);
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
