/*
 * Opens the topic's detail list when a touch on the row's picture grid is released, recording the
 * same discover-item event as a row click.
 */
package com.evlaria.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evlaria.app.data.bean.base.HotTopic;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

class HotTopicTouchListener implements View.OnTouchListener {

	final HotTopicAdapter adapter;
	final HotTopic topic;
	final int position;

	HotTopicTouchListener(HotTopicAdapter adapter, HotTopic topic,
			int position) {
		this.adapter = adapter;
		this.topic = topic;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		// Only ACTION_UP acts, so a tap fires once rather than on its down and move events.
		case MotionEvent.ACTION_UP:
			if (null != this.topic) {
				HeatMap.getInstance().recordHotSpotAt(HotTopicAdapter.discoverItemEvent, "default", this.position + 1);
				IntentManager.goTopicDetailListActivity(
						this.adapter.context, this.topic.getTopicId());
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the grid still gets its own touch
		// handling.
		return false;
	}

}
