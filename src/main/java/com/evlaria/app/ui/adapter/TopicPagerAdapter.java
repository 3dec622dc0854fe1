/*
 * Feeds banner pages of Topic entries into a JazzyViewPager. The constructor sizes every page from
 * the screen's aspect ratio and decides whether pages load the full image or the smaller one.
 * instantiateItem reuses a view the pager already maps to the position, or builds a new one, then
 * loads its image and registers the view with the pager. destroyItem removes the view from both
 * that map and the container. updateTopics swaps the list, and getItemPosition forces every page
 * to be rebuilt.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Topic;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * 话题顶部Banner区adapter
 */
public class TopicPagerAdapter extends PagerAdapter {

	Context context;
	private JazzyViewPager pager;
	private List<Topic> topics;
	/**
	 * Set to true when width over height is below 0.65, and then pages load getImage(); otherwise
	 * they load getImageMin().
	 */
	private boolean fullImage = true;
	private int itemHeight;
	private int itemWidth;
	
	private Device device;
	
	public TopicPagerAdapter(Context context, JazzyViewPager pager,
			List<Topic> topics) {
		this.device = DeviceUtil.getDevice(context);
		float h;
		// Width over height; the trailing 1.0f factor leaves it unchanged. On a 720x1280 screen
		// the ratio is 0.5625, which is below 0.65, so the full-image factor 1.725 applies.
		float ratio = (device.getWidth() * 1.0f/ device.getHeight() * 1.0f);
		if(ratio < 0.65) {//整图
			this.fullImage = true;
			h = 1.725f;
		} else {
			this.fullImage = false;
			h = 1.389f;
		}
		// Because the ratio is width over height, the height works out to factor times 0.75 times
		// the width. On 720x1280 the width is 540 and the height is 1.725 × 540 = 931.5, truncated
		// to 931.
		h = ratio*h;
		this.itemWidth = (int) (0.75f * (device.getWidth()));
		this.itemHeight = (int) (h * (0.75f * device.getHeight()));
	    Log.d("topic", "w:" + device.getWidth() +"h:"+device.getHeight());
		this.topics = topics;
		this.context = context;
		this.pager = pager;
	}

	@SuppressLint("InflateParams")
	private View createItemView(Topic topic, int position) {
		View v = LayoutInflater.from(this.context).inflate(
				R.layout.layout_topic_item, null);
		RelativeLayout coverView = (RelativeLayout) v.findViewById(R.id.topic_item_id_cover);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
		lp.width = this.itemWidth;
		lp.height = this.itemHeight;
		v.setTag(topic.getImageMin());
		v.findViewById(R.id.topic_item_id_image).setOnClickListener(
				new TopicPageClickListener(this, topic, position));
		return v;
	}

	public void updateTopics(List<Topic> topics, Boolean needScroll) {
		// Nothing changes when the new list is null or empty, or when needScroll is false.
		if (!ListUtil.isNotEmpty(topics) || !needScroll) {
			return;
		}
		int last = this.pager.getCurrentItem();
		// On the first page, the pager moves to page 1 before the swap and returns to the saved
		// index afterwards.
		if (last == 0) {
			this.pager.setCurrentItem(1);
		}
		if (this.topics != null) {
			// The old list is cleared in place before it is replaced, so any other holder of that
			// list also sees it emptied.
			this.topics.clear();
		}
		this.topics = topics;
		// This leads the pager to ask getItemPosition, which answers POSITION_NONE for every page,
		// so all pages are rebuilt.
		this.notifyDataSetChanged();
		this.pager.setCurrentItem(last);
	}

	@Override
	public synchronized void destroyItem(View container, int position,
			Object object) {
		// Looks up the view the pager mapped to this position rather than using the object that
		// was passed in.
		View v = this.pager.findViewFromObject(position);
		if (v != null) {
			this.pager.removeViewInObjMapByPosition(position);
			((ViewPager) container).removeView(v);
		}
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(this.topics);
	}

	@Override
	public int getItemPosition(Object object) {
		// While there are items, every page reports POSITION_NONE, so the pager destroys and
		// re-creates all pages on each data change.
		return this.getCount() > 0 ? POSITION_NONE
				: super.getItemPosition(object);
	}

	@Override
	public synchronized Object instantiateItem(View container, int position) {
		Topic topic = this.topics.get(position);
		// Reuses a view the pager still maps to this position; otherwise a new page is built.
		View v = this.pager.findViewFromObject(position);
		if (v == null) {
			v = this.createItemView(topic, position);
		}
		if (v != null) {
			// The fullImage choice made in the constructor decides which image URL each page
			// loads.
			String imgUrl = this.fullImage ? topic.getImage() : topic
					.getImageMin();
			ImageView imageView = (ImageView) v
					.findViewById(R.id.topic_item_id_image);
			EvlaRiaApplication.mImageLoader.displayImage(imgUrl, imageView,
					EvlaRiaApplication.mImageIconOptions,
					new XQImageLoadingListener(this.context));

			((ViewPager) container).addView(v);

			// Registers the view so that later instantiateItem and destroyItem calls for this
			// position find it.
			this.pager.setObjectForPosition(v, position);
		}
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

}
