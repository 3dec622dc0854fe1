/*
 * Opens the topic's detail list when a touch on the picture grid of the user's topic row is
 * released, recording the mine-item event at the one-based position.
 */
package com.evlaria.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.evlaria.app.data.bean.base.MyTopic;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

class MyTopicTouchListener implements View.OnTouchListener {

	final MyTopicAdapter owner;
	final MyTopic topic;
	final int position;

	MyTopicTouchListener(MyTopicAdapter owner, MyTopic topic, int position) {
		this.owner = owner;
		this.topic = topic;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
			if (null != this.topic) {
				HeatMap.getInstance().recordHotSpotAt(
						MyTopicAdapter.mineItemEvent, "default",
						this.position + 1);
				IntentManager.goTopicDetailListActivity(this.owner.context,
						this.topic.getTopicId());
			}
			break;
		}
		// Returns false so the touch is not consumed and the grid still sees the rest of the
		// gesture.
		return false;
	}

}
