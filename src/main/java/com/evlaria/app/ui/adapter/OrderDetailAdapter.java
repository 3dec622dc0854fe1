/*
 * Binds one order's items to rows of a product list, showing image, name, price, struck-through
 * market price, SKU text, amount and a status label. getView reuses rows through
 * OrderDetailItemViewHolder, then fills them from the item at that position in the current order.
 * The source string passed at construction decides how the status label looks, so the same adapter
 * serves order lists, order details and refund rows. Rows are disabled as list items, so taps act
 * only through the product image and the status label. setOrder swaps the whole order and redraws.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.enums.EOrderItemStatus;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

/**
 * Description:订单详情产品信息ListView的Adapter
 */
public class OrderDetailAdapter extends BaseAdapter {

	Context context;
	/**
	 * May be null; getCount then reports zero rows and getView binds nothing.
	 */
	Order order;
	private LayoutInflater inflater;
	/**
	 * Position of this order in its outer list, reported to the heat map as a 1-based index.
	 */
	public int orderIndex;
	/**
	 * Picks the status-label rule in getView; the values acted on are "ORDERLIST", "ORDER_REFUND"
	 * and "ORDERDETAIL", and any other value hides the label.
	 */
	private String source;

	public OrderDetailAdapter(Context context,Order order, int orderIndex,String source) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.order = order;
		this.orderIndex = orderIndex;
		this.source = source;
	}

	/**
	 * Replaces the order and asks the list to rebind, which is how a recycled outer row shows a
	 * different order's products.
	 */
	public void setOrder(Order order) {
		this.order = order;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return order == null ? 0 : ListUtil
				.getCount(order.getOrderItems());
	}

	@Override
	public Object getItem(int position) {
		return order.getOrderItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row inflates the layout and looks up its views once, storing the holder as the
		// row's tag; a recycled row takes the stored holder back.
		OrderDetailItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_order_detail_item, null);
			holder = new OrderDetailItemViewHolder();
			holder.productImage = (ImageView) convertView
					.findViewById(R.id.order_detail_id_product_img);
			holder.productName = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_name);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_price);
			holder.marketPriceText = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_defalut_price);
			holder.countText = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_count);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_status);
			holder.skuText = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_sku);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailItemViewHolder) convertView.getTag();
		}
		if(order != null){
			if(ListUtil.isNotEmpty(order.getOrderItems())){
				if(order.getOrderItems().get(position) != null){
					final OrderItem item = order.getOrderItems().get(position);
					EvlaRiaApplication.mImageLoader.displayImage(item.getSkuImg(), 
							 holder.productImage, EvlaRiaApplication.mImageDefaultOptions,
							 new XQImageLoadingListener(context));
					holder.productName.setText(item.getProductName());
					//设置产品价格
					if(StringUtil.isNotBlank(item.getPrice())){
						// The price view is shown or hidden on every bind so a recycled row never
						// keeps the previous item's visibility.
						holder.priceText.setVisibility(View.VISIBLE);
						holder.priceText.setText(context.getString(R.string.user_order_price,item.getPrice()));
					}else{
						holder.priceText.setVisibility(View.GONE);
					}
					//设置市场价格
					if(StringUtil.isNotBlank(item.getMarketPrice())&&
							!item.getMarketPrice().equals(item.getPrice())){
						// Market price is shown only when it is non-blank and differs from the
						// price; for example, price "99" with market "129" shows both, with 129
						// struck through, while market "99" is hidden.
						holder.marketPriceText.setVisibility(View.VISIBLE);
						holder.marketPriceText.setText(context.getString(R.string.user_order_price,item.getMarketPrice()));
						//在TextView中使用删除线
						holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					}else{
						holder.marketPriceText.setVisibility(View.GONE);
					}
					holder.skuText.setText(item.getSkuStr());
					// Amount is prefixed with a multiplication sign, so an amount of 2 shows as
					// "×2".
					holder.countText.setText("×" + item.getAmount());
					//处理productItem的状态
					if("ORDERLIST".equals(source)){
						// List mode clears any border background left by detail mode, then hides
						// the label for items whose status equals the NORMAL constant's name.
						holder.statusText.setBackground(null);
						if(EOrderItemStatus.NORMAL.toString().equals(item.getStatus())){
							holder.statusText.setVisibility(View.GONE);
						}else{
							holder.statusText.setVisibility(View.VISIBLE);
							holder.statusText.setText(item.getStatusStr());
						}
					}else if("ORDER_REFUND".equals(source)){
						// Refund rows never show the item status.
						holder.statusText.setVisibility(View.GONE);
					}else if("ORDERDETAIL".equals(source)){
						if(StringUtil.isNotBlank(item.getStatusStr())){
							holder.statusText.setVisibility(View.VISIBLE);
							// Detail mode shows any non-blank status text inside a gray border.
							holder.statusText.setBackgroundResource(R.drawable.order_copy_gray_border);
							holder.statusText.setText(item.getStatusStr());
						}else{
							holder.statusText.setVisibility(View.GONE);
						}
					}else{
						holder.statusText.setVisibility(View.GONE);
					}
					// The listener is attached even when the label is hidden; it opens the item's
					// target URL with an empty title.
					holder.statusText.setOnClickListener(new View.OnClickListener() {	
						@Override
						public void onClick(View v) {
							//打开商品项对应的网页
							IntentManager.goWebActivity(context, item.getTargetUrl(), "");
						}
					});
				}
			}
		}	
		// The listener reads the order at tap time rather than at bind time, so after setOrder it
		// opens the product from the new order at this position.
		holder.productImage.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Position is sent 1-based, so orderIndex 0 is recorded as 1.
				HeatMap.getInstance().recordHotSpotAt("order_item_product","default",orderIndex+1);
				IntentManager.goProductDetailActivityA(context, order.getOrderItems().get(position).getProductId(), "kkkd");
			}
		});
		// Together with isEnabled returning false, this stops the list treating rows as
		// selectable, leaving the image and label as the only tap targets.
		convertView.setEnabled(false);
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
