/*
 * Shows a magazine as swipeable pages, with one page for each MagezineImage and one extra page
 * after them that carries a fixed "release to see more" prompt. instantiateItem picks the layout
 * by position: positions below the image count get an image page with a number badge and caption,
 * and the last position gets the prompt page. The adapter shares the JazzyViewPager passed in and
 * registers each image page with it. refresh swaps in a new image list and, since getItemPosition
 * reports every page as changed, the pager rebuilds all of its pages.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Magezine;
import com.evlaria.app.data.bean.base.MagezineImage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

public class MagezineAdapter extends PagerAdapter {

	private Activity mActivity;

	private JazzyViewPager mViewPager;
	private List<MagezineImage> mImages = new ArrayList<MagezineImage>();
	private Magezine mMagezine;
	/**
	 * Number-badge drawables indexed by page position; only the first ten image pages get a badge
	 * set here.
	 */
	private final int[] mResIds = {R.drawable.topic_detail_num_01, R.drawable.topic_detail_num_02, R.drawable.topic_detail_num_03, R.drawable.topic_detail_num_04, R.drawable.topic_detail_num_05, R.drawable.topic_detail_num_06, R.drawable.topic_detail_num_07, R.drawable.topic_detail_num_08, R.drawable.topic_detail_num_09, R.drawable.topic_detail_num_10};

	private static final String TOPIC_DETAIL_MORE     = "topic_detail_more";

	/**
	 * A null magazine or an empty list leaves mImages as the empty list, so getCount returns 0 and
	 * no pages are built.
	 */
	public MagezineAdapter(final Activity activity, Magezine magezine, JazzyViewPager viewPager) {
		mActivity = activity;
		mMagezine = magezine;
		if (magezine != null && ListUtil.isNotEmpty(magezine.getList())) {
			mImages = magezine.getList();
		}
		mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		// One extra page follows the images: for example, 3 images give 4 pages and position 3 is
		// the prompt page. With no images there is no lone prompt page.
		return ListUtil.getCount(mImages)==0?0:ListUtil.getCount(mImages)+1;
	}

	@Override
	public int getItemPosition(Object object) {
		// While there is content, each page reports POSITION_NONE, so notifyDataSetChanged in
		// refresh makes the pager destroy and recreate every page instead of keeping views bound
		// to old data.
		return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
	}

	@Override
	public synchronized void destroyItem(ViewGroup container, int position, Object object) {
		LogUtil.d("------> MagezineAdapter destroyItem :" + position);
		// The object is the View returned by instantiateItem, so this removes what that method
		// added.
		container.removeView((View) object);
	}

	@Override
	public synchronized Object instantiateItem(ViewGroup container, int position) {
		View itemView = null;

		// For example, with 3 images, positions 0 to 2 take this branch and position 3 falls to
		// the prompt page.
		if (position <= (ListUtil.getCount(mImages) - 1)) {
			itemView = createImageView();
			((ViewPager) container).addView(itemView, 0);
			// Registers the page with the JazzyViewPager so the pager can find this position's
			// view.
			mViewPager.setObjectForPosition(itemView, position);
			ImageView ivImage = (ImageView) itemView.findViewById(R.id.topic_detail_item_id_image);//杂志图片
			ImageView ivIndex = (ImageView) itemView.findViewById(R.id.topic_detail_item_id_index);//分页指示器
			if (position < mResIds.length) {
				ivIndex.setImageResource(mResIds[position]);
			}
			TextView tvText = (TextView) itemView.findViewById(R.id.topic_detail_item_id_text);//杂志文字
			MagezineImage item = mImages.get(position);
			if (item != null) {
				EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), ivImage, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mActivity));
				tvText.setText(item.getText());
			}
			// Blank text covers both a null item and an item with no text; either way the
			// load-failure string is shown.
			if (StringUtil.isBlank(tvText.getText().toString())) {
				tvText.setText(mActivity.getString(R.string.topic_detail_load_failure));
			}
		} else {
			// The prompt page is inflated without a parent, so its colours are set here before it
			// is added to the container.
			itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_detail_more_image, null);
			itemView.setBackgroundColor(Color.WHITE);
			TextView mTvReleaseText = (TextView) itemView.findViewById(R.id.release_id_text);
			mTvReleaseText.setText("释放查看更多宝贝");
			mTvReleaseText.setTextColor(Color.BLACK);
			container.addView(itemView);
		}

		return itemView;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	/**
	 * A null magazine keeps the current images. Otherwise its list is taken as it is, even when
	 * empty, which differs from the constructor's check.
	 */
	public void refresh(final Magezine magezine) {
		mMagezine = magezine;

		if (magezine != null) {
			mImages = magezine.getList();
		}
		notifyDataSetChanged();
	}

	private View createImageView() {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_detail_item, null);
            return v;
	}

	/**
	 * Builds a header view whose button logs a heat-map event and opens the topic-more screen with
	 * the current magazine's fields, so mMagezine must be non-null when it is clicked.
	 */
	@SuppressWarnings("unused")
	private View createMoreView() {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.layout_topic_detail_more, null);
		v.findViewById(R.id.topic_detail_more_id_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeatMap.getInstance().put(TOPIC_DETAIL_MORE, "header");
				IntentManager.goTopicMoreActivity(mActivity, mMagezine.getTagid(), mMagezine.getKeyword(), mMagezine.getKeyword(), mMagezine.getType(), -1, mMagezine.getFromPage(), null, "", 0, null, null);
			}
		});
		return v;
	}
}
