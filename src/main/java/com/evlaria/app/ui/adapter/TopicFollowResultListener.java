package com.evlaria.app.ui.adapter;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

/**
 * Runs when the follow request completes.
 */
class TopicFollowResultListener extends
		EvlaRiaFutureListener {

	final HotTopicFollowListener owner;
	
	TopicFollowResultListener(HotTopicFollowListener owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		
		IntentManager.sendTopicUpdateBroadcast(this.owner.adapter.context);
		HeatMap.getInstance().recordHotSpotAt(HotTopicAdapter.discoverFollowEvent, "default", this.owner.position + 1);
		
		// Marking the topic followed keeps the button hidden on later binds. Redrawing the list
		// updates the row already on screen.
		this.owner.topic.setHasFollow(true);
		this.owner.adapter.notifyDataSetChanged();
	}
	
}
