/*
 * Lays out designer category tags as a two-column grid inside a plain list, where row p holds the
 * tags at indexes 2p and 2p+1 in two square cells. The column width is computed once from the
 * device width, and createItemView inflates a cell sized to it. bindTag fills a cell with the
 * tag's name and image and a click that opens the designer list for that tag. getView builds a
 * fresh horizontal row of two cells on each call and hides the right cell when the tag count is
 * odd.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Tag;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.List;

public class DesignerTypeAdapter extends BaseAdapter {
	private float density;
	protected Context context;
	protected LayoutInflater inflater;
	protected List<Tag> tags;
	private int columnWidth;

	public DesignerTypeAdapter(Context context,
			List<Tag> tags) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tags = tags;
		initDimensions();
	}

	private void initDimensions() {
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// Half the device width less one pixel: a 1080-wide device gives 539 for each cell's width
		// and height.
		columnWidth = (int) ((device.getWidth() / 2.0F) - 1.0);
		density = device.getDensity();
	}

	private void bindTag(final DesignerTypeViewHolder viewHolder,
			final Tag tag, boolean first, int position) {
		// A missing holder or tag leaves the cell as it was inflated.
		if (viewHolder == null || tag == null) {
			return;
		}		
		if (StringUtil.isNotEmpty(tag.getName())) {
			viewHolder.descView.setText(tag.getName());
		} else {
			viewHolder.descView.setText("");
		}
		// Without a non-blank image URL no load is started; the cell is always freshly inflated,
		// so there is no earlier image to clear.
		if (StringUtil.isNotBlank(tag.getImage())) {
			final ImageLoadingListener listener = new XQImageLoadingListener(
					context);
			EvlaRiaApplication.mImageLoader.displayImage(tag.getImage(),
					viewHolder.imageView,
					EvlaRiaApplication.mImageDefaultOptions, listener);
		}
		// Tapping records a category statistics event, then opens the designer list with this
		// tag's id, category id and name.
		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EASM.onEvent(context,
						EStatEvent.STAT_EVENT_CATEGORY.getEvtId(),
						EStatEvent.STAT_EVENT_CATEGORY.getEvtName());
				IntentManager.goDesignerListActivity(context, tag.getId(),
						tag.getCategoryId(), tag.getName());
			}
		});
	}

	/**
	 * Always inflates a new cell, whatever view is passed in, and stores its holder as the view
	 * tag so getView can read it back.
	 */
	public View createItemView(View convertView) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.layout_designer_new_item, null);
		DesignerTypeViewHolder viewHolder = new DesignerTypeViewHolder(this);
		viewHolder.rootView = (RelativeLayout) convertView
				.findViewById(R.id.designer_type_root);
		viewHolder.imageView = (ImageView) convertView
				.findViewById(R.id.designer_type_image);
		viewHolder.descView = (TextView) convertView
				.findViewById(R.id.designer_type_des);
		// Setting width and height both to columnWidth makes each cell square.
		viewHolder.rootView.getLayoutParams().width = columnWidth;
		viewHolder.rootView.getLayoutParams().height = columnWidth;
		convertView.setTag(viewHolder);
		return convertView;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Two tags per row, rounded up: five tags give three rows.
		return tags == null ? 0 : (tags.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's left tag; past the last row it returns null.
		return position < getCount() ? tags.get(position * 2) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row holder, two new cells and a new container are made on every call, so nothing
		// from an earlier row carries over.
		DesignerTypeRowHolder rowHolder = new DesignerTypeRowHolder(this);
		View left = createItemView(convertView);
		View right = createItemView(convertView);
		rowHolder.left = (DesignerTypeViewHolder) left.getTag();
		rowHolder.right = (DesignerTypeViewHolder) right.getTag();

		final LinearLayout linearLayout = new LinearLayout(context);
		// One pixel per unit of density. Each inner edge gets that padding, so the columns sit two
		// units apart, and rows after the first also get twice that on top. At density 3 this
		// gives a 3-pixel side pad and a 6-pixel top pad.
		int padding = (int) (1 * density);
		if (position == 0) {
			left.setPadding(0, 0, padding, 0);
			right.setPadding(padding, 0, 0, 0);
		} else {
			left.setPadding(0, padding * 2, padding, 0);
			right.setPadding(padding, padding * 2, 0, 0);
		}

		linearLayout.addView(left);
		linearLayout.addView(right);
		linearLayout.setTag(rowHolder);

		Tag tagLeft = tags.get(position * 2);
		bindTag(rowHolder.left, tagLeft, true, position);
		// The right cell is hidden when there is no second tag: with five tags, row 2 checks index
		// 5 >= 5 and shows only the left cell.
		if ((position * 2 + 1) >= tags.size()) {
			rowHolder.right.rootView.setVisibility(View.GONE);
		} else {
			Tag tagRight = tags.get(position * 2 + 1);
			rowHolder.right.rootView.setVisibility(View.VISIBLE);
			bindTag(rowHolder.right, tagRight, false, position);
		}
		return linearLayout;
	}
}
