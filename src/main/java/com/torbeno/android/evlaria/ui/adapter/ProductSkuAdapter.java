/*
 * Feeds product SKUs to a wheel picker, one row per SKU, with its spec and a formatted price.
 * update copies the given list into the adapter's own list and fires the wheel's change event.
 * getItem inflates a row when none is recycled and then fills it from the SKU at that index.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.ui.widget.wheel.adapters.AbstractWheelAdapter;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuAdapter extends AbstractWheelAdapter {
	private List<ProductSku> datas;
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * Starts at 1 and is replaced by the device density in the constructor.
	 */
	private float mDensity = 1;

	public ProductSkuAdapter(Context ctx) {
		super();
		this.datas = new ArrayList<ProductSku>();
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		mDensity = DeviceUtil.getDevice(ctx).getDensity();
	}

	public void update(List<ProductSku> list) {
		// Clearing first means a null or empty list leaves the wheel empty, and the caller's list
		// is copied rather than kept.
		datas.clear();
		if (list != null && list.size() > 0) {
			datas.addAll(list);
		}
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return datas.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_product_detail_sku_item, null);
			Holder holder = new Holder();
			holder.mSpec = (TextView) convertView
					.findViewById(R.id.product_detail_sku_spec);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.product_detail_sku_price);
			// The minimum row height is the spec text size times the density; for example, a
			// 14-pixel text size at density 3 gives 42 pixels.
			convertView.setMinimumHeight((int) (holder.mSpec.getTextSize() * mDensity));
			convertView.setTag(holder);
		}
		ProductSku item = datas.get(index);
		// A null SKU leaves whatever text the row already held.
		if (item != null) {
			Holder holder = (Holder) convertView.getTag();
			holder.mSpec.setText(item.getSpec());
			holder.mPrice.setText(ctx.getString(R.string.product_detail_price,
					item.getPrice()));
		}
		return convertView;
	}

	class Holder {
		TextView mSpec, mPrice;
	}

}
