/*
 * Handles the follow button of a hot-topic row. With no signed-in user it opens the login screen.
 * Otherwise it sends a follow request for the topic and hands the result to
 * TopicFollowResultListener, which marks the topic followed and redraws the list.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.data.bean.req.TopicFollowReq;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class HotTopicFollowListener implements View.OnClickListener {

	final HotTopicAdapter adapter;
	final HotTopic topic;
	final int position;
	final HotTopicViewHolder holder;

	HotTopicFollowListener(HotTopicAdapter adapter, HotTopic topic,
			int position, HotTopicViewHolder holder) {
		this.adapter = adapter;
		this.topic = topic;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if(null == EvlaRiaApplication.mUser) {
			IntentManager.goLoginActivity((Activity)this.adapter.context);
			return;
		}
		
		TopicFollowReq topicFollowReq = new TopicFollowReq();
		topicFollowReq.setTopicId(this.topic.getTopicId());
		topicFollowReq.setType(0);
		topicFollowReq.setUserId(EvlaRiaApplication.mUser.getUserId());
		
		// The result listener gets this object so it can reach the adapter, the topic and the
		// position when the request completes.
		EvlaRiaApplication.mEvlaRiaFuture.topicFollow(topicFollowReq, new TopicFollowResultListener(this, this.adapter.context));
	}

}
