/*
 * Pages a magazine's images the same way as MagezineAdapter: one page per image plus a trailing
 * prompt page, with every page rebuilt on refresh. Image pages carry only the picture and use the
 * topic image options. Each page's ImageView is recorded in ViewArray by position so callers can
 * fetch it through getImageView. The prompt page's label is kept in mTvReleaseText, so show() can
 * switch its wording while the user drags past the last image.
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

public class MagezineImageAdapter extends PagerAdapter {

	private Activity mActivity;

	private JazzyViewPager mViewPager;
	private List<MagezineImage> mImages = new ArrayList<MagezineImage>();
	private Magezine mMagezine;

	private static final String TOPIC_DETAIL_MORE     = "topic_detail_more";
	/**
	 * Label on the trailing prompt page; it stays null until that page has been instantiated once.
	 */
	TextView mTvReleaseText;
	//按位置保存的图片控件
	public HashMap<Integer, ImageView> ViewArray = new HashMap<Integer, ImageView>();

	public MagezineImageAdapter(final Activity activity, Magezine magezine, JazzyViewPager viewPager) {
		mActivity = activity;
		mMagezine = magezine;
		if (magezine != null && ListUtil.isNotEmpty(magezine.getList())) {
			mImages = magezine.getList();
		}
		mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mImages)==0?0:ListUtil.getCount(mImages)+1;
	}

	@Override
	public int getItemPosition(Object object) {
		return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
	}

	@Override
	public synchronized void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public synchronized Object instantiateItem(ViewGroup container, int position) {
		View itemView = null;

		// The layout choice and the branch below test the same bound, so the image layout always
		// meets the image branch. For example, with 2 images, position 2 inflates the prompt
		// layout.
		itemView = ListUtil.getCount(mImages) > position ? LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_detail_image_item, null)
				:LayoutInflater.from(mActivity).inflate(R.layout.layout_product_detail_more_image, null);
		if (position < ListUtil.getCount(mImages)) {
			((ViewPager) container).addView(itemView);
			mViewPager.setObjectForPosition(itemView, position);
			ImageView ivImage = (ImageView) itemView.findViewById(R.id.topic_detail_item_id_image);//杂志图片
			MagezineImage item = mImages.get(position);
			if (item != null) {
				EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), ivImage, EvlaRiaApplication.mImageTopicOptions, new XQImageLoadingListener(mActivity));
			}
			// Entries are never removed in destroyItem. When a position is built again, its entry
			// is overwritten with the new ImageView.
			ViewArray.put(position, ivImage);
		} else {
			 mTvReleaseText = (TextView) itemView.findViewById(R.id.release_id_text);
			mTvReleaseText.setText("释放查看更多宝贝");
			container.addView(itemView);
		}
		return itemView;
	}

	/**
	 * true shows the "release" wording and false shows the "slide" wording; before the prompt page
	 * exists, this call does nothing.
	 */
	public void show(boolean go){
		if(mTvReleaseText != null){
			if(go){
				mTvReleaseText.setText("释放查看更多");
			}else{
				mTvReleaseText.setText("滑动查看更多");
			}
		}
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	/**
	 * A null magazine keeps the current images; ViewArray is not cleared here and is refilled as
	 * pages are rebuilt.
	 */
	public void refresh(final Magezine magezine) {
		mMagezine = magezine;

		if (magezine != null) {
			mImages = magezine.getList();
		}
		notifyDataSetChanged();
	}

	public ImageView getImageView(int pos)
	{
		// Returns null for any position that has not been instantiated yet.
		return ViewArray.get(pos);
	}
}
