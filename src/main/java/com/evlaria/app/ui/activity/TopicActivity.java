/*
 * Shows topic pages in a JazzyViewPager with neighbouring pages overlapping. The pager is filled
 * straight away from the cached topic list. Each resume then requests fresh topics for the current
 * user, if one is logged in. The loading and retry views appear only while mTopics is empty, so
 * cached content stays on screen when a request fails. The retry listener reruns the same request.
 */
package com.evlaria.app.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Topic;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.GPUController;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TopicPagerAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.utils.EASM;

import java.util.List;

/**
 * 主题频道
 */
public class TopicActivity extends BaseFullActvity {

	private static final int PAGE_SIZE = 10;

	private int mPageIndex = 1;
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	List<Topic> mTopics;
	private JazzyViewPager mJvpTopic;
	TopicPagerAdapter mAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic);
	}

	@Override
	protected void initViews() {

		mJvpTopic = (JazzyViewPager) findViewById(R.id.topic_id_image_pager);
		// Keeps up to five pages on each side of the current page alive in the pager.
		mJvpTopic.setOffscreenPageLimit(5);
		// A negative margin of 24% of the device width makes the side pages overlap the centre
		// one; a 1080-pixel-wide screen gives -259.
		int pageMargin = -(int) (DeviceUtil.getDevice(this).getWidth() * 0.24);
		mJvpTopic.setPageMargin(pageMargin);

		// The cached list is shown first; the empty checks in the callbacks use it to decide
		// whether the loading and retry views are needed.
		mTopics = EvlaRiaApplication.mCacheFactory.getTopicCache().get(EvlaRiaCst$REQUEST_API.TOPIC, new TypeToken<List<Topic>>() {
		}.getType());
		mAdapter = new TopicPagerAdapter(this, mJvpTopic, mTopics);
		mJvpTopic.setAdapter(mAdapter);

		GPUController.lockGPU((RelativeLayout) findViewById(R.id.topic_rl));
		GPUController.lockGPU(mJvpTopic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retry action reuses getTopic, so a retry follows the same loading and update rules
		// as the request made on resume.
		setOnRetryListener(new OnRetryActionListener() {
			@Override
			public void onRetry() {
				getTopic();
			}
		});
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after creation, so the cached list is
		// refreshed each time the screen returns.
		getTopic();
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONTOPICLIST.getEvtId(), EStatEvent.STAT_EVENT_ONTOPICLIST.getEvtName());
	}

	final void getTopic() {
		String uid = null;
		if (EvlaRiaApplication.mUser != null) {
			uid = EvlaRiaApplication.mUser.getUserId();
		}
		EvlaRiaApplication.mEvlaRiaFuture.getTopic(uid, new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				// The loading view was only shown when mTopics was empty, so it is hidden under
				// the same test, before mTopics is replaced.
				if (ListUtil.isEmpty(mTopics)) {
					hideLoading();
				}

				List<Topic> topics = (List<Topic>) result.getAttach();
				// If either list is empty, the result replaces the old list outright. Otherwise
				// only the first topics are compared, so a result with the same first topic but
				// different later items leaves the pager unchanged.
				if (ListUtil.isEmpty(mTopics) || ListUtil.isEmpty(topics)) {
					mTopics = topics;
					mAdapter.updateTopics(topics, true);
				} else {
					Topic t1 = topics.get(0);
					Topic t2 = mTopics.get(0);
					if (!t1.equalsObject(t2)) {
						mTopics = topics;
						mAdapter.updateTopics(topics, true);
					}
				}
				hideRetry();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// When topics are already showing, the failure is not surfaced and the existing
				// pages stay.
				if (ListUtil.isEmpty(mTopics)) {
					showRetry();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (ListUtil.isEmpty(mTopics)) {
					showRetry();
				}
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if (ListUtil.isEmpty(mTopics)) {
					showLoading();
				}
			}
		});
	}
}
