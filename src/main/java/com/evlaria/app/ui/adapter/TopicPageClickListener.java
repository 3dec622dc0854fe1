/*
 * Handles a tap on a banner page's image by logging the topic-detail statistics event and then
 * opening a detail screen. A topic whose flag is set opens its URL in the web activity. Otherwise
 * a type 2 topic opens the native image-detail screen, and any other type does nothing beyond the
 * statistics event.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.Topic;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EASM;

class TopicPageClickListener implements View.OnClickListener {

	final TopicPagerAdapter owner;
	final Topic topic;
	final int position;

	TopicPageClickListener(TopicPagerAdapter owner, Topic topic, int position) {
		this.owner = owner;
		this.topic = topic;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		EASM.onEvent(this.owner.context, EStatEvent.STAT_EVENT_ONTOPICDETAIL
				.getEvtId(),
				EStatEvent.STAT_EVENT_ONTOPICDETAIL.getEvtName());
		if (this.topic.isFlag()) {
			// The page position is zero-based, so the first banner page is recorded as 1,
			// alongside a pending hot spot tied to the topic id.
			HeatMap.getInstance().recordHotSpotAt("topic_web_detail",
					"header", position + 1);
			HeatMap.getInstance().setPendingHotSpot("topic_web_detail",
					this.position + 1, this.topic.getId());
			IntentManager.goWebActivity(this.owner.context, this.topic.getUrl(), null);
		} else if (this.topic.getType() == 2) {
			HeatMap.getInstance().recordHotSpotAt("topic_native_detail",
					"header", position + 1);
			HeatMap.getInstance().setPendingHotSpot("topic_native_detail",
					this.position + 1, this.topic.getId());
			IntentManager.goTopicDetailImageActivity(
					this.owner.context, this.topic.getId());
		}
	}

}
