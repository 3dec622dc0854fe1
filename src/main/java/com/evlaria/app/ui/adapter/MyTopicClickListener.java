/*
 * Handles a tap on a row of the user's topics. Unless the topic is null, it records the mine-item
 * event at the one-based position and opens the topic's detail list.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

class MyTopicClickListener implements View.OnClickListener {

	final MyTopicAdapter owner;
	final MyTopic topic;
	final int position;

	MyTopicClickListener(MyTopicAdapter owner, MyTopic topic, int position) {
		this.owner = owner;
		this.topic = topic;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != this.topic) {
			HeatMap.getInstance().recordHotSpotAt(MyTopicAdapter.mineItemEvent,
					"default", this.position + 1);
			IntentManager.goTopicDetailListActivity(this.owner.context,
					this.topic.getTopicId());
		}
	}

}
