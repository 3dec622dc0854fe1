package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size preview of album pictures, one a page. "specList1" holds the pictures to page
 * through (all of the album; without it the chosen ones), "specList2" the chosen ones, "position"
 * the first page and "MAX_IMAGE" how many may be chosen. Each page can be chosen or let go. Done
 * answers RESULT_OK and back RESULT_CANCELED, both with the chosen pictures under "datas".
 */
public class PicturePreviewActivity extends BaseTopActivity {

	private List<String> mPictures;
	private ArrayList<String> mSelected;
	private int mMaxImages;
	private int mPosition;
	private ViewPager mPager;
	private TextView mTvCheck;
	private TextView mTvDone;

	@Override
	protected void init() {
		super.init();
		Intent intent = getIntent();
		// A missing chosen list becomes an empty one, so later size and contains calls never meet
		// null.
		mSelected = intent.getStringArrayListExtra("specList2");
		if (mSelected == null) {
			mSelected = new ArrayList<String>();
		}
		List<String> all = intent.getStringArrayListExtra("specList1");
		// Without "specList1" the pages are a separate copy of the chosen list, so letting a
		// picture go keeps its page in place.
		mPictures = all != null ? all : new ArrayList<String>(mSelected);
		// Defaults to 0, and then toggle can add nothing.
		mMaxImages = intent.getIntExtra("MAX_IMAGE", 0);
		mPosition = intent.getIntExtra("position", 0);
		// A start outside the list, e.g. 5 with three pictures, falls back to the first page; an
		// empty list also gives 0.
		if (mPosition < 0 || mPosition >= mPictures.size()) {
			mPosition = 0;
		}
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftListener() {

			@Override
			public void onLeft() {
				answer(Activity.RESULT_CANCELED);
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_picture_preview);
	}

	@Override
	protected void initViews() {
		mPager = (ViewPager) findViewById(R.id.picture_preview_id_pager);
		mTvCheck = (TextView) findViewById(R.id.picture_preview_id_check);
		mTvDone = (TextView) findViewById(R.id.picture_preview_id_done);
		mPager.setAdapter(new PreviewPagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPosition = position;
				refresh();
			}
		});
		mPager.setCurrentItem(mPosition);
		mTvCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		mTvDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done with nothing chosen shows a tip and keeps the screen open.
				if (mSelected.isEmpty()) {
					EvlaRiaUtil.toast(PicturePreviewActivity.this, R.string.components_album_need_choose_picture_tip);
				} else {
					answer(Activity.RESULT_OK);
				}
			}
		});
		// Drawn here as well, since the listener above runs only when the page changes.
		refresh();
	}

	/**
	 * Chooses the picture on show, or lets it go; no more than MAX_IMAGE are chosen.
	 */
	final void toggle() {
		// With no pictures there is no page to read, and get(mPosition) would fail.
		if (mPictures.isEmpty()) {
			return;
		}
		String picture = mPictures.get(mPosition);
		// contains and remove compare paths with equals; remove drops the first match.
		if (mSelected.contains(picture)) {
			mSelected.remove(picture);
		} else if (mSelected.size() >= mMaxImages) {
			EvlaRiaUtil.toast(this, getString(R.string.product_spec_max_pic, mMaxImages));
			return;
		} else {
			mSelected.add(picture);
		}
		refresh();
	}

	final void refresh() {
		// The page number is shown counting from 1; an empty list shows 0 of 0.
		showTitle(getString(R.string.picture_preview_index, mPictures.isEmpty() ? 0 : mPosition + 1, mPictures.size()));
		boolean chosen = !mPictures.isEmpty() && mSelected.contains(mPictures.get(mPosition));
		mTvCheck.setText(chosen ? R.string.picture_preview_selected : R.string.picture_preview_select);
		mTvDone.setText(getString(R.string.picture_preview_done, mSelected.size(), mMaxImages));
	}

	final void answer(int resultCode) {
		Intent data = new Intent();
		// The same mSelected goes out for both results, so a cancel still carries the choices
		// changed here.
		data.putStringArrayListExtra("datas", mSelected);
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		answer(Activity.RESULT_CANCELED);
	}

	private class PreviewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPictures.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView; destroyItem removes it again, so no page view is
			// reused.
			ImageView imageView = new ImageView(PicturePreviewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = mPictures.get(position);
			if (!path.startsWith("file://") && !path.startsWith("http")) {
				path = "file://" + path;
			}
			EvlaRiaApplication.mImageLoader.displayImage(path, imageView, EvlaRiaApplication.mImageDefaultOptions);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
