/*
 * Shows a list of hot topics, each with its title, its follower count, a grid of post pictures
 * through a nested TopicTalkPicAdapter, and an add icon for topics not yet followed. Tapping the
 * icon sends a follow request for the current user, or opens login when there is none. When the
 * request completes, a topic-update broadcast is sent, a HeatMap event is logged, the topic is
 * marked followed and the rows are redrawn, which hides the icon. Tapping the row, or lifting a
 * touch on the picture grid, logs the one-based position and opens that topic's detail list.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.HotTopic;
import com.torbeno.android.evlaria.data.bean.req.TopicFollowReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.widget.MyGridView;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class TalksDiscoverAdapter extends BaseAdapter {
    /**
     * The empty ArrayList is replaced by the constructor's list, so addHotTopics appends into the
     * caller's list, which must accept addAll.
     */
    private List<HotTopic> mTopicItems = new ArrayList<HotTopic>();
    private LayoutInflater mInflater;
    private Context context;

    /**
     * HeatMap event keys for opening a topic and for following one.
     */
    private static String TALKS_DISCOVER_ITEM = "talks_discover_item";
    private static String TALKS_DISCOVER_FOLLOW = "talks_discover_follow";

    class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvCareNum;
        public MyGridView mMgvTopicPics;
        public TopicTalkPicAdapter mTopicTalkPicAdapter;
        public ImageView mIvAddIcon;
    }

    public TalksDiscoverAdapter(Context context, List<HotTopic> mTopicItems) {
        this.mTopicItems = mTopicItems;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.layout_hot_topictalk_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvTitle = (TextView) convertView
                    .findViewById(R.id.hot_topic_id_title);
            viewHolder.mTvCareNum = (TextView) convertView
                    .findViewById(R.id.hot_topic_id_care_num);
            viewHolder.mMgvTopicPics = (MyGridView) convertView
                    .findViewById(R.id.hot_topic_id_topic_pics);
            viewHolder.mIvAddIcon = (ImageView) convertView
                    .findViewById(R.id.hot_topic_id_add);
            // Picture adapter created once per inflated row with no posts; refresh below supplies
            // the topic's posts on each bind.
            viewHolder.mTopicTalkPicAdapter = new TopicTalkPicAdapter(context,
                    null);
            viewHolder.mMgvTopicPics
                    .setAdapter(viewHolder.mTopicTalkPicAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Indexes the list directly; a null topic skips the binding below, though the row and grid
        // listeners are still attached.
        final HotTopic topic = mTopicItems.get(position);
        if (null != topic) {
            viewHolder.mTvTitle.setText(topic.getTitle());
            // The follower count is turned into a String before being passed as the format
            // argument.
            viewHolder.mTvCareNum.setText(context.getString(
                    R.string.topic_talking_care_num,
                    String.valueOf(topic.getFollowNum())));

            // The follow listener is attached only while the topic is unfollowed; once followed,
            // the icon is simply hidden.
            if (topic.isHasFollow()) {
                viewHolder.mIvAddIcon.setVisibility(View.GONE);
            } else {
                viewHolder.mIvAddIcon.setVisibility(View.VISIBLE);

                // The callback rebinds the rows, so the icon is hidden on whichever view shows
                // this topic.
                viewHolder.mIvAddIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // No signed-in user means no request is sent; login opens instead.
                        if (null == AustriaApplication.mUser) {
                            IntentManager.goLoginActivity(context);
                        } else {
                            TopicFollowReq req = new TopicFollowReq();
                            req.setTopicId(topic.getTopicId());
                            req.setType(0);
                            req.setUserId(AustriaApplication.mUser.getUserId());
                            AustriaApplication.mAustriaFuture
                                    .topicFollow(
                                            req,
                                            new AustriaFutureListener(context) {

                                                @Override
                                                public void onComplete(
                                                        AgnettyResult result) {
                                                    // The base listener's completion handling runs
                                                    // before the topic is marked followed.
                                                    super.onComplete(result);
                                                    IntentManager
                                                            .sendTopicUpdateBroadcast(context);

                                                    HeatMap.getInstance().put(TALKS_DISCOVER_FOLLOW, "default", position + 1);
                                                    // Marking the topic locally, then redrawing, hides
                                                    // the add icon without reloading the list.
                                                    topic.setHasFollow(true);
                                                    TalksDiscoverAdapter.this
                                                            .notifyDataSetChanged();
                                                }
                                            });
                        }
                    }
                });
            }

            viewHolder.mTopicTalkPicAdapter.refresh(topic.getPosts());
        }
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HeatMap.getInstance().put(TALKS_DISCOVER_ITEM, "default", position + 1);
                IntentManager.goTopicDetailListActivity(context,
                        topic.getTopicId());
            }
        });

        // The grid takes the touch before the row can see a click, so lifting a finger on the
        // pictures opens the topic here; returning false still lets the grid handle the event.
        viewHolder.mMgvTopicPics.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (topic != null) {
                        HeatMap.getInstance().put(TALKS_DISCOVER_ITEM, "default",
                                position + 1);
                        IntentManager.goTopicDetailListActivity(context,
                                topic.getTopicId());
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });

        return convertView;
    }

    /**
     * Replaces the list reference without copying and redraws.
     */
    public void refresh(List<HotTopic> mTopicItems) {
        this.mTopicItems = mTopicItems;
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty batch is ignored; otherwise it is appended to the current list and the rows
     * are redrawn.
     */
    public void addHotTopics(List<HotTopic> mTopicItems) {
        if (ListUtil.isNotEmpty(mTopicItems)) {
            this.mTopicItems.addAll(mTopicItems);
            this.notifyDataSetChanged();
        }
    }
}
