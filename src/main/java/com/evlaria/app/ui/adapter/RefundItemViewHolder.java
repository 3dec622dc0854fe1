/*
 * Holds the views of one refund row and the product adapter created with it, so both are reused
 * when the row is recycled.
 */
package com.evlaria.app.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

/**
 * Description: 退货列表Item的ViewHolder 
 */
class RefundItemViewHolder {
	public TextView sellerName;// 商家名称
	public TextView timesText;// 退货剩余时间
	public TextView orderStatusText;// 订单状态
	public TextView totalFeeText;// 应退总金额
	public Button checkOrderButton;// 查看订单
	public Button checkMoneyButton;// 查看去向
	public NoScrollListView productList;//产品列表
	public OrderDetailAdapter productAdapter;
}
