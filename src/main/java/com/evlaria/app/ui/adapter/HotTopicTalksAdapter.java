/*
 * Binds hot topic rows, each with a title, a follower count, an add icon and a grid of post
 * pictures served by a nested TopicTalkPicAdapter. Tapping the row or lifting a finger on its
 * picture grid opens the topic's detail list. The add icon is visible only for unfollowed topics;
 * tapping it sends a follow request and, when that completes, marks the topic followed, broadcasts
 * a topic update and redraws, which hides the icon. refresh replaces the list and addHotTopics
 * appends to it.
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
import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HotTopicTalksAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The empty list is replaced by the constructor argument, so it only stands until then.
	 */
	private List<HotTopic> mTopicItems = new ArrayList<HotTopic>();

	public HotTopicTalksAdapter(Context context, List<HotTopic> items) {
		this.mTopicItems = items;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mTopicItems);
	}

	@Override
	public Object getItem(int position) {
		// No range or null check, unlike getCount.
		return mTopicItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_hot_topictalk_item,
					null);
			holder = new ViewHolder();
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.hot_topic_id_title);
			holder.mTvCareNum = (TextView) convertView
					.findViewById(R.id.hot_topic_id_care_num);
			holder.mMgvTopicPics = (NoScrollGridView) convertView
					.findViewById(R.id.hot_topic_id_topic_pics);
			holder.mIvAddIcon = (ImageView) convertView
					.findViewById(R.id.hot_topic_id_add);
			// Created with no posts; each bind hands it the current topic's posts at the end of
			// the non-null branch.
			holder.mTopicTalkPicAdapter = new TopicTalkPicAdapter(context, null);
			holder.mMgvTopicPics.setAdapter(holder.mTopicTalkPicAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HotTopic topic = mTopicItems.get(position);
		if (topic != null) {
			holder.mTvTitle.setText(topic.getTitle());
			holder.mTvCareNum.setText(context.getString(
					R.string.topic_talking_care_num,
					String.valueOf(topic.getFollowNum())));

			if (topic.isHasFollow()) {// 已关注显示隐藏添加图标
				holder.mIvAddIcon.setVisibility(View.GONE);
			} else {// 否则显示添加图标
				holder.mIvAddIcon.setVisibility(View.VISIBLE);
				final ViewHolder itemHolder = holder;
				// The listener is only attached while the icon is visible; a recycled row
				// reattaches it with the current topic on each bind.
				holder.mIvAddIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (EvlaRiaApplication.mUser == null) {
							IntentManager.goLoginActivity((Activity) context);
						} else {
							TopicFollowReq req = new TopicFollowReq();
							req.setTopicId(topic.getTopicId());
							req.setType(0);
							req.setUserId(EvlaRiaApplication.mUser.getUserId());
							// 关注话题
							EvlaRiaApplication.mEvlaRiaFuture
									.topicFollow(
											req,
											new EvlaRiaFutureListener(context) {
												// After calling super, this marks the topic followed
												// and redraws, so the next bind hides the icon for
												// it.
												@Override
												public void onComplete(
														AgnettyResult result) {
													super.onComplete(result);
													IntentManager
															.sendTopicUpdateBroadcast(context);
													topic.setHasFollow(true);
													HotTopicTalksAdapter.this
															.notifyDataSetChanged();
												}
											});
						}
					}
				});
			}
			holder.mTopicTalkPicAdapter.refresh(topic.getPosts());
		}
		
		//事件监听
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (topic != null) {
					IntentManager.goTopicDetailListActivity(context, topic.getTopicId());
				}
			}
		});
		
		// The grid would otherwise take the taps meant for the row, so lifting a finger anywhere
		// on it opens the topic detail as well.
		holder.mMgvTopicPics.setOnTouchListener(new View.OnTouchListener(){
		
		 @Override
		 public boolean onTouch(View view, MotionEvent event) {
		  switch (event.getAction()) {
		  case MotionEvent.ACTION_UP:
		   //这里设置点击事件
			  if(topic!=null){
				  IntentManager.goTopicDetailListActivity(context, topic.getTopicId());
			  }
		   break;
		  default:
		   //上面点击事件已经在up里面处理了
		   break;
		  }
		  // Returning false leaves the event to the grid's own handling after the navigation.
		  return false;
		 }
		});
		
		return convertView;
	}

	public void refresh(List<HotTopic> items) {
		// Keeps the caller's list, which addHotTopics later appends into.
		mTopicItems = items;
		notifyDataSetChanged();
	}

	public void addHotTopics(List<HotTopic> contents) {

		// Appends into the current list, so it must be non-null and modifiable; empty or null
		// input is ignored.
		if (ListUtil.isNotEmpty(contents)) {
			mTopicItems.addAll(contents);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		public TextView mTvTitle;
		public TextView mTvCareNum;
		public NoScrollGridView mMgvTopicPics;
		public ImageView mIvAddIcon;
		public TopicTalkPicAdapter mTopicTalkPicAdapter;
	}
}
