/*
 * Supplies the pages of a JazzyViewPager image gallery. Each page is inflated from layout_image,
 * and its zoomable image view is filled asynchronously from the URL at that position in mDataList.
 * The view is then registered with the pager under its position, so the pager's transition effects
 * and destroyItem can find it again. A single tap asks the hosting NewImageActivity to finish and
 * a long press asks it to save the current image, so the context passed in must be a
 * NewImageActivity.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.NewImageActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

	private JazzyViewPager mImageViewPager;
	private Context mContext;
	private List<String> mDataList;

	private int mStartPosition;

	public ImageAdapter(Context context, JazzyViewPager pager, List<String> list) {
		mContext = context;
		mImageViewPager = pager;
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		Log.d("test", "getItemPosition");
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page to remove is looked up through the pager's position-to-view map that
		// instantiateItem fills, not through the object argument.
		container.removeView(mImageViewPager.findViewFromObject(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d("test", ":" + position);
		View view = onCreateView(position);
		container.addView(view);
		// Registering the view under its position is what lets the pager animate this page and
		// lets destroyItem find it later.
		mImageViewPager.setObjectForPosition(view, position);
		return view;
	}

	private View onCreateView(int position) {
		Log.d("test", "onCreateView");

		RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_image, null);

		ImageViewTouch image = (ImageViewTouch) item.findViewById(R.id.image_content);

		image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		image.setClickable(true);
		// The URL is chosen by position, so position must be inside mDataList; the load runs
		// asynchronously with the shared default options.
		EvlaRiaApplication.mImageLoader.displayImage(mDataList.get(position), image,
				EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));

		image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

			@Override
			public void onSingleTapConfirmed() {
				Log.d("test", "onSingleTapConfirmed");
				((NewImageActivity) mContext).onFinish();
			}
		});

		image.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				((NewImageActivity) mContext).saveCurrentImage();
				Log.d("test", "onLongClick");
				// Returning true consumes the long press, so the touch is not also handled as a
				// click.
				return true;
			}
		});

		return item;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("test", "notifyDataSetChanged");
	}
}
