/*
 * Lists recommended designers, one row each with avatar, nickname, product count, op tag and a
 * single line of tag chips. The constructor works out once how much horizontal space the tag line
 * may use. getView then adds tag text views only while they fit in that space, leaving out a tag
 * whose name equals the one given at construction. Tapping a row records a designer-list
 * statistics event and opens that designer's detail screen.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.data.bean.base.Tag;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.sdk.util.DisplayHelper;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EASM;

import java.util.List;

public class DesignerListAdapter extends BaseAdapter {

	Context context;
	private List<DesignerRecommend> recommends;
	private LayoutInflater inflater;
	private String excludedTagName;
	/**
	 * Pixel widths fixed at construction; availableWidth, the screen width minus itemWidth, caps
	 * the total width of the tag chips in a row.
	 */
	private float itemWidth = 0L;
	private float screenWidth = 0L;
	private float availableWidth = 0L;

	public DesignerListAdapter(Context context,
			List<DesignerRecommend> recommends, String excludedTagName) {
		super();
		this.context = context;
		this.recommends = recommends;
		inflater = LayoutInflater.from(context);
		// Converts 94 density units to pixels: at density 2.0 on a 720-pixel-wide screen,
		// itemWidth is 188 and availableWidth is 532.
		itemWidth = 94 * DisplayHelper.getInstance(context).getDensity();
		screenWidth = DisplayHelper.getInstance(context).getScreenWidth();
		availableWidth = screenWidth - itemWidth;
		this.excludedTagName = excludedTagName;
	}

	/**
	 * Null for a null or empty list or a position past the end, instead of an exception.
	 */
	public DesignerRecommend getRecommend(int position) {
		return recommends != null && recommends.size() > 0 && position <= recommends.size() - 1 ? recommends
				.get(position) : null;
	}

	public void setRecommends(List<DesignerRecommend> recommends) {
		this.recommends = recommends;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(recommends);
	}

	@Override
	public Object getItem(int position) {
		return getRecommend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DesignerRecommend recommend = recommends.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_designer_new_list_item, null);
			DesignerListViewHolder holder = new DesignerListViewHolder(this);
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.designer_avatar);
			// Border and name colour do not vary by row, so they are set once at inflation rather
			// than on every bind.
			holder.avatarView.setBorderColor(Color.parseColor("#cccccc"));
			holder.avatarView.setBorderWidth(1);
			holder.brandView = (TextView) convertView
					.findViewById(R.id.designer_brand);
			holder.countView = (TextView) convertView
					.findViewById(R.id.product_count);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.designer_name);
			holder.nameView.setTextColor(Color.parseColor("#858585"));
			holder.tagsLayout = (LinearLayout) convertView
					.findViewById(R.id.tags_layout);
			convertView.setTag(holder);

		}
		DesignerListViewHolder holder = (DesignerListViewHolder) convertView
				.getTag();
		if (recommend != null) {
			// avatar
			if (StringUtil.isNotBlank(recommend.getUserAvatar())) {
				// A non-blank URL starts an asynchronous load into the recycled avatar view
				// through the shared image loader.
				final ImageLoadingListener imgLoadlistener = new XQImageLoadingListener(
						context);
				EvlaRiaApplication.mImageLoader.displayImage(
						recommend.getUserAvatar(), holder.avatarView,
						EvlaRiaApplication.mImageDefaultOptions, imgLoadlistener);
			} else {
				// A blank URL loads nothing. It cancels any pending load and clears the recycled view.
				EvlaRiaApplication.mImageLoader.displayImage(null,
						holder.avatarView, EvlaRiaApplication.mImageDefaultOptions);
			}
			// brand
			holder.brandView.setText(recommend.getUserNick());
			// count
			holder.countView.setText(recommend.getProductNum() + " 作品");
			// name
			holder.nameView.setText(recommend.getOpTag());
			// tags
			holder.tagsLayout.removeAllViews();
			// The chip row was cleared just above because a recycled view still holds the previous
			// designer's tags; with no tags it stays empty.
			if (ListUtil.isNotEmpty(recommend.getTags())) {
				for (Tag tag : recommend.getTags()) {
					// Exclusion only applies when a non-blank name was given; a blank or null name
					// keeps every tag.
					if (StringUtil.isNotBlank(excludedTagName)
							&& excludedTagName.equals(tag.getName())) {
						continue;
					}
					TextView textView = (TextView) LayoutInflater.from(context)
							.inflate(R.layout.layout_simple_textview, null);
					textView.setText(tag.getName());
					textView.setTextColor(Color.parseColor("#858585"));
					// Measuring with UNSPECIFIED specs gives the chip's natural width before it is
					// attached, which is the width the fit check compares.
					textView.measure(
									View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
									View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					int currentWidth = textView.getMeasuredWidth();
					int linedWidth = 0;
					// Adds up the measured widths of the chips already placed in this row.
					for (int i = 0; i < holder.tagsLayout.getChildCount(); i++) {
						linedWidth += holder.tagsLayout.getChildAt(i)
								.getMeasuredWidth();
					}
					// A chip that does not fit is skipped but the loop goes on, so a later,
					// narrower tag can still be placed. With 532 available and chips of 200 and
					// 250 placed, 82 remain: a 90-wide tag is dropped and a 60-wide one is added.
					if (availableWidth - linedWidth >= currentWidth) {
						holder.tagsLayout.addView(textView);
					}
				}
			}
		}
		// The listener is replaced on every bind and captures this row's recommend, so a recycled
		// view opens the designer it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EASM.onEvent(
						context,
						EStatEvent.STAT_EVENT_DESIGNER_LIST.getEvtId(),
						EStatEvent.STAT_EVENT_DESIGNER_LIST.getEvtName());
				IntentManager.goDesignerDetailActivity(context,
						recommend.getId());
			}
		});
		return convertView;
	}
}
