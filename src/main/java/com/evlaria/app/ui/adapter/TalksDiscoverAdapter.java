/*
 * Binds a list of hot topics, each row showing the title, the follower count, a follow button
 * shown only for topics the user has not followed, and a nested grid of post pictures. Tapping the
 * row, or lifting a finger on the picture grid, records the 1-based row position in HeatMap and
 * opens that topic's detail list. Following needs a logged-in user, otherwise the login screen
 * opens. A follow request goes through the application's future object, and on completion the
 * adapter broadcasts a topic update, records the position, marks the topic followed and redraws.
 * refresh replaces the list and addHotTopics appends to it.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表Adapter说明:
 * <p/>
 * <p/>
 */
public class TalksDiscoverAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list with the caller's list, so addHotTopics appends
     * to the caller's list itself.
     */
    private List<HotTopic> mTopicItems = new ArrayList<HotTopic>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Keys under which HeatMap records row clicks and follows.
     */
    private static String TALKS_DISCOVER_ITEM = "talks_discover_item";
    private static String TALKS_DISCOVER_FOLLOW = "talks_discover_follow";

    public TalksDiscoverAdapter(Context context, List<HotTopic> topicItems) {
        this.mTopicItems = topicItems;
        this.context = context;
        mInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_hot_topictalk_item, null);
            holder = new ViewHolder();
            holder.mTvTitle = (TextView) view.findViewById(R.id.hot_topic_id_title);
            holder.mTvCareNum = (TextView) view.findViewById(R.id.hot_topic_id_care_num);
            holder.mMgvTopicPics = (NoScrollGridView) view.findViewById(R.id.hot_topic_id_topic_pics);
            holder.mIvAddIcon = (ImageView) view.findViewById(R.id.hot_topic_id_add);
            // Each inflated row gets its own picture adapter, refilled from the topic's posts on
            // every bind.
            holder.mTopicTalkPicAdapter = new TopicTalkPicAdapter(context, null);
            holder.mMgvTopicPics.setAdapter(holder.mTopicTalkPicAdapter);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry still gets a row, but its text is left as bound before and its click
        // handlers do nothing.
        final HotTopic topic = mTopicItems.get(position);

        if (topic != null) {
            holder.mTvTitle.setText(topic.getTitle());
            // The follower count is inserted into the formatted string resource.
            holder.mTvCareNum.setText(context.getString(R.string.topic_talking_care_num, String.valueOf(topic.getFollowNum())));
            if (topic.isHasFollow()) {
                holder.mIvAddIcon.setVisibility(View.GONE);
            } else {
                holder.mIvAddIcon.setVisibility(View.VISIBLE);
                final ViewHolder itemHolder = holder;
                holder.mIvAddIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EvlaRiaApplication.mUser == null) {
                            // When no user is logged in, the adapter's context must be an
                            // Activity, since it is cast here.
                            IntentManager.goLoginActivity((Activity) context);
                        } else {
                            TopicFollowReq req = new TopicFollowReq();
                            req.setTopicId(topic.getTopicId());
                            req.setType(0);
                            req.setUserId(EvlaRiaApplication.mUser.getUserId());
                            EvlaRiaApplication.mEvlaRiaFuture.topicFollow(req, new EvlaRiaFutureListener(context) {
                                @Override
                                public void onComplete(AgnettyResult result) {
                                    // On completion, the topic is marked followed locally and the
                                    // list redrawn so its button is hidden. The HeatMap
                                    // position is 1-based, so the first row records 1.
                                    super.onComplete(result);
                                    IntentManager.sendTopicUpdateBroadcast(context);

                                    //统计关注了第几个话题
                                    HeatMap.getInstance().put(TALKS_DISCOVER_FOLLOW, "default", position + 1);

                                    topic.setHasFollow(true);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
            holder.mTopicTalkPicAdapter.refresh(topic.getPosts());
        }

        // Set again on each bind so the captured topic and position match the row currently shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic == null) {
                    return;
                }
                //统计点击了热门话题的第几个item
                HeatMap.getInstance().put(TALKS_DISCOVER_ITEM, "default", position + 1);

                IntentManager.goTopicDetailListActivity(context, topic.getTopicId());
            }
        });
        // The topic opens on ACTION_UP, and returning false leaves the event to the grid's own
        // handling.
        holder.mMgvTopicPics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (topic != null) {
                            //统计点击了热门话题的第几个item
                            HeatMap.getInstance().put(TALKS_DISCOVER_ITEM, "default", position + 1);

                            IntentManager.goTopicDetailListActivity(context, topic.getTopicId());
                        }
                        break;
                }

                return false;
            }
        });

        return view;
    }

    /**
     * Replaces the reference and redraws; later addHotTopics calls append to this new list.
     */
    public void refresh(List<HotTopic> topics) {
        this.mTopicItems = topics;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored and nothing is redrawn.
     */
    public void addHotTopics(List<HotTopic> hotTopics) {
        if (ListUtil.isNotEmpty(hotTopics)) {
            mTopicItems.addAll(hotTopics);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvCareNum;
        public ImageView mIvAddIcon;
        public NoScrollGridView mMgvTopicPics;
        public TopicTalkPicAdapter mTopicTalkPicAdapter;
    }
}
