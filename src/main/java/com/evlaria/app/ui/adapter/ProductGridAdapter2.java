/*
 * Lays products out two per list row. Each row is a horizontal LinearLayout holding two cells from
 * createItemView, and getView binds products 2n and 2n+1 to row n. bindProductItem fills one cell
 * with price, discount badge, texts, like state, images and fresh click listeners. likeProduct and
 * unlikeProduct change a held product's like flag and count by id, then redraw.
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

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

public class ProductGridAdapter2 extends BaseAdapter {

	protected Context context;
	protected List<Product> products;
	protected LayoutInflater inflater;
	/**
	 * Pixel width and height of the square image area of a cell, set once by initMetrics.
	 */
	private int itemWidth;
	public long analysisId = -1;
	public String analysisCategory = "category_product_detail";
	private float density;

	public ProductGridAdapter2(Context context) {
		this(context, null);
	}

	public ProductGridAdapter2(Context context, List<Product> products) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.products = products;
		initMetrics();
	}

	private void initMetrics() {
		DeviceUtil.Device device = DeviceUtil.getDevice(context);
		// Screen width minus 24 dp, halved and rounded. The 24 dp equals the row's 8 dp left and
		// right padding plus the right cell's 8 dp left padding. For a 1080-pixel screen at
		// density 3: (1080 - 72) / 2 = 504.
		this.itemWidth = (int) (((device.getWidth() - 24 * device.getDensity()) / 2.0f) + 0.5);
		this.density = device.getDensity();
	}

	private void bindProductItem(ProductItemHolder2 holder, Product product, boolean first, int position) {

		if (holder == null || product == null) {
			return;
		}

		holder.priceText.setText(formatPrice(String.valueOf(product.getPrice())));
		// The discount badge shows only when the original price is strictly above the price.
		if ((product.getOriginalPrice() - product.getPrice())>0) {
			holder.discountLayout.setVisibility(View.VISIBLE);
		} else {
			holder.discountLayout.setVisibility(View.GONE);
		}
		// Empty text is set explicitly so a recycled cell does not keep the previous product's
		// text.
		if (StringUtil.isNotEmpty(product.getProductDescription())) {
			holder.descText.setText(product.getProductDescription());
		} else {
			holder.descText.setText("");
		}
		if (StringUtil.isNotEmpty(product.getBrand())) {
			holder.brandText.setText(product.getBrand());
		} else {
			holder.brandText.setText("");
		}
		holder.likeText.setText(String.valueOf(product.getFavNum()));

		String imageUrl = product.getImage();
		if (StringUtil.isNotBlank(imageUrl)) {
			EvlaRiaApplication.mImageLoader.displayImage(imageUrl, holder.imageView, EvlaRiaApplication.mImageDefaultOptions,
					new XQImageLoadingListener(context));

		} else {
			// Cancelling the pending load stops an image requested for an earlier product on this
			// recycled view from replacing the placeholder.
			EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.default_img_bg);
		}
		
		ArrayList<String> tagImageUrls = product.getPicTagImages();
    	if (ListUtil.isNotEmpty(tagImageUrls)) {
    		holder.tagImageView.setVisibility(View.VISIBLE);
    		EvlaRiaApplication.mImageLoader.displayImage(tagImageUrls.get(0), holder.tagImageView, EvlaRiaApplication.mImageDefaultOptions,
        			new XQImageLoadingListener(context));
    	} else {
    		holder.tagImageView.setVisibility(View.GONE);
    	}
		
		if (product.isHasFaver()) {
			holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0, 0, 0);

		} else {
			holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0, 0, 0);
		}

		// Listeners are recreated on each bind so they refer to this product, not the one the
		// recycled cell showed before.
		holder.likeText.setOnClickListener(new ProductLikeClickListener(this, product, holder));

		holder.rootLayout.setOnClickListener(new ProductItemClickListener(this,position,product));
	}

	/**
	 * Prefixes the yuan sign and drops a fractional part that is exactly "0" or "00". So "12.0"
	 * gives "￥12" and "12.5" stays "￥12.5". "12", or ".5" with its dot at index 0, is only
	 * prefixed.
	 */
	private String formatPrice(String str){
		String yuan = "￥";
		int index = str.indexOf(".");
		if(index>0){
			if(str.substring(index+1, str.length()).equals("0")||str.substring(index+1,
				str.length()).equals("00")){
				return yuan + str.substring(0, index);
			} else{
				return yuan + str;
			}
		} else {
			return yuan + str;
		}
	}
	
	public View createItemView(View parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_product_list_item_s, null);
		ProductItemHolder2 holder = new ProductItemHolder2(this);
		holder.rootLayout = (LinearLayout) view.findViewById(R.id.product_list_item_root);
		holder.discountLayout = (RelativeLayout) view.findViewById(R.id.product_list_item_id_discount);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.product_list_item);
		holder.likeText = (TextView) view.findViewById(R.id.product_list_item_is_like);
		holder.brandText = (TextView) view.findViewById(R.id.product_list_item_brand);
		holder.descText = (TextView) view.findViewById(R.id.product_list_item_desc);
		holder.imageView = (ImageView) view.findViewById(R.id.product_list_item_img);
		holder.tagImageView = (ImageView) view.findViewById(R.id.product_list_item_img_tag);
		holder.priceText = (TextView) view.findViewById(R.id.product_list_item_id_price);
		holder.itemLayout.getLayoutParams().width = itemWidth;
		holder.itemLayout.getLayoutParams().height = itemWidth;
		view.setTag(holder);
		return view;
	}

	/**
	 * Finds the first product whose id, as a string, equals productId, clears its like flag,
	 * lowers its like count by one and redraws. No match changes nothing.
	 */
	public void unlikeProduct(String productId) {
		if (ListUtil.isNotEmpty(products)) {
			for (Product obj : products) {
				if (productId.equals("" + obj.getProductId())) {
					obj.setHasFaver(false);
					obj.setFavNum(obj.getFavNum() - 1);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public void setProducts(List<Product> products) {
		this.products = products;
		this.notifyDataSetChanged();
	}

	/**
	 * Same search as unlikeProduct, but sets the flag and raises the count by one.
	 */
	public void likeProduct(String productId) {
		if (ListUtil.isNotEmpty(products)) {
			for (Product obj : products) {
				if (productId.equals("" + obj.getProductId())) {
					obj.setHasFaver(true);
					obj.setFavNum(obj.getFavNum() + 1);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Appends to the held list, which must already exist; the constructor taking only a Context
	 * leaves it null.
	 */
	public void addProducts(List<Product> array) {
		this.products.addAll(array);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One list row per two products, rounded up: 5 products give 3 rows.
		return (this.products == null) ? 0 : (this.products.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return (position < ListUtil.getCount(this.products)) ? this.products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ProductRowHolder2 holder;
		if (convertView == null) {
			View itemViewLeft = createItemView(convertView);
			View itemViewRight = createItemView(convertView);
			holder = new ProductRowHolder2(this);
			holder.left = (ProductItemHolder2) itemViewLeft.getTag();
			holder.right = (ProductItemHolder2) itemViewRight.getTag();
			
			LinearLayout rootLayout = new LinearLayout(context);
			view = rootLayout;
			rootLayout.setPadding((int)(8*density), (int)(8*density), (int)(8*density), 0);
			rootLayout.addView(itemViewLeft);
			itemViewRight.setPadding((int)(8*density), 0, 0, 0);
			rootLayout.addView(itemViewRight);
			rootLayout.setTag(holder);

		} else {

			view = convertView;
			holder = (ProductRowHolder2) convertView.getTag();
		}

		// Setting the left column.

		final Product product1 = this.products.get(position * 2);
		bindProductItem(holder.left, product1, true, position);

		// With an odd count the last row has no right product, so its right cell is hidden. For 5
		// products, row 2 binds index 4 and hides the cell for index 5.
		if (position * 2 + 1 >= this.products.size()) {

			holder.right.rootLayout.setVisibility(View.GONE);

		} else {

			final Product product2 = this.products.get(position * 2 + 1);
			// Set visible again because a recycled row may have had its right cell hidden.
			holder.right.rootLayout.setVisibility(View.VISIBLE);
			bindProductItem(holder.right, product2, false, position);
		}

		return view;
	}

}
