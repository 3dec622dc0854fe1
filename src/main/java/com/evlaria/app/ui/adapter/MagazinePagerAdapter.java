/*
 * Pages through a magazine's images in a JazzyViewPager and appends one extra trailing page that
 * shows a fixed prompt text. The page count is the image count plus one, or zero when there are no
 * images. Each image page is registered with the pager by position, and its ImageView is recorded
 * in imageViews so callers can reach it through getImageView. setMagazine swaps the image list;
 * because getItemPosition answers POSITION_NONE whenever pages exist, the refresh makes the pager
 * rebuild every page.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Magezine;
import com.evlaria.app.data.bean.base.MagezineImage;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MagazinePagerAdapter extends PagerAdapter {

	private List<MagezineImage> images = new ArrayList<MagezineImage>();

	/**
	 * Maps page position to its ImageView. Entries are put in instantiateItem and not removed in
	 * destroyItem, so a lookup can return the view of an already destroyed page, or null for a
	 * page not yet built.
	 */
	public HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();

	private Activity activity;

	private Magezine magazine;

	private JazzyViewPager jazzyPager;

	TextView moreText;

	public MagazinePagerAdapter(Activity activity, Magezine magazine, JazzyViewPager jazzyPager) {
		this.activity = activity;
		this.magazine = magazine;
		// Keeps the empty default list when the magazine or its list is missing, so getCount
		// returns 0.
		if (magazine != null && ListUtil.isNotEmpty(magazine.getList())) {
			images = magazine.getList();
		}
		this.jazzyPager = jazzyPager;
	}

	public ImageView getImageView(int position) {
		return imageViews.get(position);
	}

	public void setMagazine(Magezine magazine) {
		this.magazine = magazine;
		if (magazine != null) {
			// Unlike the constructor, this does not check whether the list is empty before taking
			// it.
			images = magazine.getList();
		}
		notifyDataSetChanged();
	}

	@Override
	public synchronized void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// For example, 5 images give 6 pages: positions 0 to 4 are images and 5 is the trailing
		// page.
		return ListUtil.getCount(images) == 0 ? 0 : ListUtil.getCount(images) + 1;
	}

	@Override
	public int getItemPosition(Object object) {
		return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
	}
	
	 @Override  
	 public synchronized Object instantiateItem(ViewGroup container, final int position) {  
		View view = null;
		// Positions below the image count are image pages; the one position past them is the
		// trailing page, which is neither registered with the pager nor recorded in imageViews.
		if (position < ListUtil.getCount(images)) {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_topic_detail_image_item, null);
			((ViewPager)container).addView(view);
			jazzyPager.setObjectForPosition(view, position);
		    ImageView imageView = (ImageView) view.findViewById(R.id.topic_detail_item_id_image);
			MagezineImage image = images.get(position);
			if (image != null) {
				EvlaRiaApplication.mImageLoader.displayImage(image.getImage(), imageView, EvlaRiaApplication.mImageTopicOptions, new XQImageLoadingListener(activity));
			}
			imageViews.put(position, imageView);
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.layout_product_detail_more_image, null);
			moreText = (TextView) view.findViewById(R.id.release_id_text);
			moreText.setText("释放查看更多宝贝");
			container.addView(view);
		}
		return view;
	 }
	 
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
