/*
 * Handles a tap on a hot-topic row. Unless the topic is null, it records the discover-item event
 * at a one-based position and opens the topic's detail list.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

class HotTopicClickListener implements View.OnClickListener {

	final HotTopicAdapter adapter;
	final int position;
	final HotTopic topic;

	HotTopicClickListener(HotTopicAdapter adapter, int position, HotTopic topic) {
		this.adapter = adapter;
		this.position = position;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (null == this.topic) {
			return;
		}
		// Adapter positions are zero-based, so the first row is recorded as 1.
		HeatMap.getInstance().recordHotSpotAt(HotTopicAdapter.discoverItemEvent, "default", this.position + 1);
		IntentManager.goTopicDetailListActivity(this.adapter.context,
				this.topic.getTopicId());
	}

}
