/*
 * Shows a magazine's images in a swipeable pager with a dot indicator. It first loads the magazine
 * from the cache under the magazine request path plus the id, then replaces it with the result of
 * a network fetch. Intent extras read in init supply that id and an "ott" flag; the flag decides
 * whether leaving this screen also opens the home screen. The page-change listener records the
 * last scroll position and pixel offset, and the pager's touch listener reads them when the finger
 * lifts to decide whether to open the topic list. Share and home clicks are handled in onClick.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Magezine;
import com.torbeno.android.evlaria.data.bean.base.MagezineImage;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.MagezineImageAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.widget.ProductCirclePageIndicator;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class TopicDetailImageActivity extends BaseFullActvity {

	/**
	 * Heat-map keys for the share, back and topic-list events recorded from this screen.
	 */
	private static final String TOPIC_DETAIL_SHARE = "topic_detail_share";

	private static final String TOPIC_DETAIL_BACK = "topic_detail_back";

	private static final String TOPIC_DETAIL_MORE = "topic_detail_more";

	private String mId;

	private JazzyViewPager mJvpMagezine;

	private MagezineImageAdapter mAdapter;

	private ImageView mIvHome;

	private ProductCirclePageIndicator mCpiIndicator;

	private ImageView mIvShare;

	private Magezine mMagezine;

	/**
	 * Set from the "ott" extra; when true, goHome records a back event and opens the home activity
	 * before finishing.
	 */
	private boolean mOTT = false;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch starts at once. Its callbacks only show loading or retry while mMagezine is
		// null, so a cached magazine stays visible during the fetch.
		getMagezine();
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getMagezine();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		// The id is used both in the cache key in initViews and as the argument to getMagezine.
		mId = getIntent().getStringExtra("id");
		mOTT = getIntent().getBooleanExtra("ott", false);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_detail_image);
	}

	@Override
	protected void initViews() {
		mJvpMagezine = (JazzyViewPager) findViewById(R.id.topic_detail_id_image_pager);
		// Keeps one page loaded on each side of the current one.
		mJvpMagezine.setOffscreenPageLimit(1);
		mIvHome = (ImageView) findViewById(R.id.topic_detail_id_home);
		mCpiIndicator = (ProductCirclePageIndicator) findViewById(R.id.topic_detail_id_indicator);
		mIvShare = (ImageView) findViewById(R.id.topic_detail_id_share);
		// The cache key is the magazine request path, then "/", then the id. The fetch callbacks
		// treat a null mMagezine as nothing shown yet.
		mMagezine = AustriaApplication.mCacheFactory.getMagezineCache()
				.get(AustriaCst.REQUEST_API.MAGEZINE + "/" + mId, Magezine.class);
		mAdapter = new MagezineImageAdapter(this, mMagezine, mJvpMagezine);
		mJvpMagezine.setAdapter(mAdapter);
		mCpiIndicator.setViewPager(mJvpMagezine);
		mJvpMagezine.setOnTouchListener(new WYXOnTouchListener());
		mCpiIndicator.setOnPageChangeListener(new WXYOnPageChangeListener());
		mIvHome.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
	}

	private class WYXOnTouchListener implements View.OnTouchListener {

		/**
		 * Fires only on ACTION_UP, when the last recorded position is the adapter count minus two
		 * and the offset is over 80 px. For example, with a count of 6, a drag from page 4 that
		 * has moved more than 80 px toward page 5 opens the topic list. The list gets the
		 * magazine's tag id, its keyword for two arguments, its type and its source page.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 用户滑到专辑最后一个页面
			if (mLastImgPosition == mAdapter.getCount() - 2 && mLastImgSliderWidth > 80
					&& event.getAction() == MotionEvent.ACTION_UP) {
				// ON LAUNCH统计
				EASM.onEvent(TopicDetailImageActivity.this, EStatEvent.STAT_EVENT_ONLAUNCH.getEvtId(),
						EStatEvent.STAT_EVENT_ONLAUNCH.getEvtName());
				// SPM 统计
				HeatMap.getInstance().put(TOPIC_DETAIL_MORE, "header");
				HeatMap.getInstance().setSpecialSpm(TOPIC_DETAIL_MORE, 0, mId);
				IntentManager.goTopicMoreActivity(TopicDetailImageActivity.this, mMagezine.getTagid(),
						mMagezine.getKeyword(), mMagezine.getKeyword(), mMagezine.getType(), -1,
						mMagezine.getFromPage());
			}
			// Returning false leaves the event to the pager, so normal swiping still works.
			return false;
		}
	}

	/**
	 * Written on every scroll frame by the page-change listener and read by the touch listener.
	 * They hold the index of the leftmost visible page and its pixel offset.
	 */
	private int mLastImgPosition;
	private int mLastImgSliderWidth;

	private class WXYOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			Log.d("abc", position + "---" + positionOffsetPixels);
			mLastImgPosition = position;
			mLastImgSliderWidth = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int position) {

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// goHome finishes the activity and, when the "ott" flag is set, also opens home.
		goHome();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topic_detail_id_home:
			goHome();
			break;
		case R.id.topic_detail_id_share:
			// Sharing needs a loaded magazine with at least one image; otherwise a failure toast
			// is shown.
			if (mMagezine == null || !ListUtil.isNotEmpty(mMagezine.getList())
					|| ListUtil.getCount(mMagezine.getList()) <= 0) {
				AustriaUtil.toast(this, R.string.common_share_failure);
				return;
			}
			List<MagezineImage> mMagezineImages = mMagezine.getList();
			int position = mJvpMagezine.getCurrentItem();
			// Falls back to the first image when the pager index is outside the image list, for
			// example index 5 with 5 images.
			if (position >= ListUtil.getCount(mMagezineImages)) {
				position = 0;
			}
			MagezineImage mMagezineImage = mMagezineImages.get(position);
			// An image that is missing or has blank text cannot be shared.
			if (mMagezineImage == null || !StringUtil.isNotBlank(mMagezineImage.getText())) {
				AustriaUtil.toast(this, R.string.common_share_failure);
				return;
			}
			String shareContent = mMagezineImage.getText();
			String weiboContent = StringUtil.nullToEmpty(mMagezineImage.getText());
			// Text over 50 characters is cut to its first 46, so a 60-character caption becomes 46
			// characters before it is formatted with the magazine URL. Text of 47 to 50 characters
			// is kept whole.
			if (weiboContent.length() > 50) {
				weiboContent = weiboContent.substring(0, 46);
			}
			weiboContent = getString(R.string.topic_detail_content, weiboContent, mMagezine.getUrl());
			// Records the 1-based page number, e.g. 3 while the third image is showing.
			HeatMap.getInstance().put(TOPIC_DETAIL_SHARE, "header", mJvpMagezine.getCurrentItem() + 1);
			// The full caption goes into two content arguments, and the shortened text with the
			// URL goes into the other.
			IntentManager.goShareActivity(this, getString(R.string.topic_detail_share_title),
					getString(R.string.topic_detail_share_title_more), weiboContent, shareContent, shareContent,
					mMagezineImage.getImage(), mMagezine.getUrl(), null);
			break;
		}
	}

	private void getMagezine() {
		AustriaApplication.mAustriaFuture.getMagezine(mId, new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if (mMagezine == null) {
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				if (mMagezine == null) {
					hideLoading();
				}
				// The fetched magazine replaces the cached one and is pushed into the existing
				// adapter.
				mMagezine = (Magezine) result.getAttach();
				mAdapter.refresh(mMagezine);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// Retry is offered only when nothing is displayed; with cached content the failure
				// is silent. The retry listener set in onCreate calls getMagezine again.
				if (mMagezine == null) {
					showRetry();
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (mMagezine == null) {
					showRetry();
				}
			}
		});
	}

	private void goHome() {
		if (mOTT) {
			// The page is recorded 1-based, as in the share event.
			HeatMap.getInstance().put(TOPIC_DETAIL_BACK, "header", mJvpMagezine.getCurrentItem() + 1);
			IntentManager.goHomeActivity(this);
		}
		finish();
	}
}
