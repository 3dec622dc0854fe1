/*
 * Shows the order's products grouped by shop, together with the coupons applied to them. The
 * setters store the address, total price and coupons, and the product list lives in
 * SubmitOrderProductAdapter. Tapping the privileges row turns those products into shop and SKU
 * lists and opens the coupon screen with all of this data. setCoupons, setProducts and
 * showPrivilegeNum touch views, so they need initView to have run.
 */
package com.evlaria.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.OrderProductDetail;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.SubmitOrderProduct;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.CouponOrderActivity;
import com.evlaria.app.ui.adapter.SubmitOrderProductAdapter;
import com.evlaria.app.ui.base.BaseLayoutFragment;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubmitOrderProductFragment extends BaseLayoutFragment {

	private NoScrollListView productListView;
	private SubmitOrderProductAdapter productAdapter;
	private RelativeLayout privilegesLayout;
	private LinearLayout defaultPrivilegesLayout;
	private TextView privilegeNumView;
	Address address;
	
	double totalPrice;
	
	ArrayList<UserCoupon> coupons;
	
	private View createCouponView(UserCoupon coupon) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_submit_privilege_item, null);
		TextView titleView = (TextView)view.findViewById(R.id.submit_order_privilege_id_title);
		titleView.setText(coupon.getTitle());
		
		TextView tipView = (TextView)view.findViewById(R.id.submit_order_privilege_id_tip);
		// A coupon with a minimum price reads like 满100减20 for a minimum of 100 and a discount of
		// 20. Without a minimum it reads 立减20.
		if(StringUtil.isNotBlank(coupon.getMinPrice())) {
			tipView.setText("满" + coupon.getMinPrice() + "减" + coupon.getDiscount());
		} else {
			tipView.setText("立减" + coupon.getDiscount());
		}
		return view;
	}
	
	@Override
	public void initData() {
		addContentLayout(R.layout.fragment_submit_order_product);
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	@Override
	public void initView(View view) {
		productListView = (NoScrollListView)view.findViewById(R.id.submit_order_product_id_product_info);
		privilegesLayout = (RelativeLayout)view.findViewById(R.id.submit_order_product_id_privileges);
		productAdapter = new SubmitOrderProductAdapter(getActivity(), null);
		productListView.setAdapter(productAdapter);
		defaultPrivilegesLayout = (LinearLayout)view.findViewById(R.id.submit_order_product_id_default_privileges);
		privilegeNumView = (TextView)view.findViewById(R.id.submit_order_product_id_privilege_num);
		
		privilegesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each product group becomes one ShopInfo keyed by its shop id. It holds one
				// ProductSkuInfo per line, with the SKU id and the amount as quantity. Two shops
				// with three lines and one line give two ShopInfo entries with three SKUs and one
				// SKU.
				List<SubmitOrderProduct> products = getProducts();
				ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
				for(SubmitOrderProduct product : products) {
					ShopInfo shopInfo = new ShopInfo();
					shopInfo.setShopId(product.getShop().getId());
					List<ProductSkuInfo> skuInfos = new ArrayList<ProductSkuInfo>();
					for(OrderProductDetail orderProductDetail : product.getProducts()) {
						ProductSkuInfo skuInfo = new ProductSkuInfo();
						skuInfo.setSkuId(orderProductDetail.getSkuId());
						skuInfo.setQty(orderProductDetail.getAmount());
						skuInfos.add(skuInfo);
					}
					shopInfo.setSkus(skuInfos);
					shops.add(shopInfo);
				}
				// Address and total price are read at tap time, so setAddress and setTotalPrice
				// can be called at any point before the tap. Without an address the zone id is
				// sent as null.
				String zoneId = address != null ? address.getZoneId() : null;
				IntentManager.goCouponOrderActivity(getActivity(), shops, zoneId, coupons, totalPrice, CouponOrderActivity.PRIVILEGE_REQUEST_CODE);
			}
		});
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setCoupons(ArrayList<UserCoupon> coupons) {
		this.coupons = coupons;
		// Clearing first makes repeated calls replace the coupon rows rather than stack them. Null
		// or empty coupons leave the area empty.
		defaultPrivilegesLayout.removeAllViews();
		if(ListUtil.isNotEmpty(coupons)) {
			for(UserCoupon coupon : coupons) {
				View view = createCouponView(coupon);
				defaultPrivilegesLayout.addView(view);
			}
		}
	}
	public void setProducts(List<SubmitOrderProduct> products, String shopRemark) {
		productAdapter.refresh(products, shopRemark);
	}

	public Map<String, String> getProductRemarks() {
		return productAdapter.getMessages();
	}

	public void showPrivilegeNum(int num) {
		// Zero shows the no-privilege text. Any other count, negative ones included, is formatted
		// into the count string.
		if(0 == num) {
			privilegeNumView.setVisibility(View.VISIBLE);
			privilegeNumView.setText(R.string.submit_order_no_privilege);
		} else {
			privilegeNumView.setVisibility(View.VISIBLE);
			privilegeNumView.setText(getString(R.string.submit_order_privilege_num, String.valueOf(num)));
		}
	}

	public ArrayList<UserCoupon> getCoupons() {
		return coupons;
	}

	public List<SubmitOrderProduct> getProducts() {
		return productAdapter.getSubmitOrderProducts();
	}

	/**
	 * Only notifies the adapter. Use it after the list returned by getProducts has been changed in
	 * place.
	 */
	public void refreshProducts() {
		productAdapter.notifyDataSetChanged();
	}
}
