/*
 * Supplies product cards to a list or grid. getView inflates or recycles a card, makes its image a
 * square about half the screen wide, and fills it from a Product: description, brand, like count,
 * price, main image and an optional tag image. Tapping the like count flips the product's liked
 * flag on the spot, swaps the icon, logs a heat-map event chosen by PARENT_TYPE and calls
 * likeProduct or unLikeProduct; with no user set it opens login instead. Tapping the card logs an
 * event and opens the product detail screen. The list methods change the backing list and then
 * redraw.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Side in pixels of the square product image, set once by initScreenInfo.
	 */
	private int mItemWidth;
	/**
	 * refresh swaps in the caller's list object itself, so later update, add, replace and clear
	 * change that same list.
	 */
	private List<Product> datas = new ArrayList<Product>();
	/**
	 * Put in place of the width placeholder in image URLs that EvlaRiaUtil.isQiniuUrl accepts.
	 */
	private static final int IMAGE_WIDTH = 200;
	
	private static final String PRODUCT_ITEM_IMAGE = "stroll_choice_product";
	private static final String PRODUCT_ITEM_LIKE = "stroll_choice_like";
	private static final String PRODUCT_ITEM_UNLIKE = "stroll_choice_unlike";
	
	/**
	 * When PARENT_TYPE equals this, the ACTIVITES_* heat-map keys are used; 48 picks
	 * topic_more_product on card taps; any other value uses the stroll_choice keys.
	 */
	public static final int TYPE = 32;
	public int PARENT_TYPE = 0;
	
	public static final String ACTIVITES_PRODUCT_LIST = "activites_product_list";
	public static final String ACTIVITES_PRODUCT_REFRESH = "activites_product_refresh";
	public static final String ACTIVITES_PRODUCT_LIKE = "activites_product_like";
	public static final String ACTIVITES_PRODUCT_UNLIKE = "activites_product_unlike";

	/**
	 * Read only by setSpecialSpm, and only when PARENT_TYPE is 48.
	 */
	public String tagid;
	
	public ProductAdapter(Activity context) {
		this.mContext = context;
		initScreenInfo();
	}
	
	public ProductAdapter(Activity context, int type){
		this.mContext = context;
		this.PARENT_TYPE = type;
		initScreenInfo();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(datas);
	}

	@Override
	public Product getItem(int position) {
		// An empty list or a position past the end gives null instead of an exception.
		if((datas != null) && (datas.size() > 0) && (position <= (datas.size() - 1))) {
			return datas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		final ViewHolder holder ;
		if (convertView == null) {
			// The image is sized only here, at inflation, because a recycled view keeps the layout
			// params it was given.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_list_item, null);
			holder = new ViewHolder();
			holder.mLlRoot = (LinearLayout)convertView.findViewById(R.id.product_list_item_root);
			holder.mItemPrice = (TextView) convertView.findViewById(R.id.product_list_item_id_price);
			holder.mItemLike = (TextView) convertView.findViewById(R.id.product_list_item_is_like);
			holder.mItemBrand = (TextView) convertView.findViewById(R.id.product_list_item_brand);
			holder.mItemDesc = (TextView) convertView.findViewById(R.id.product_list_item_desc);
			holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_list_item_img);
			holder.mTagImage = (ImageView)convertView.findViewById(R.id.product_list_item_img_tag);
			//动态修改组件属性
			ViewGroup.LayoutParams params = holder.mItemImage.getLayoutParams();  
			params.height = mItemWidth; 
			params.width = mItemWidth; 
			holder.mItemImage.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads datas directly rather than through getItem, so position must be inside the list.
		final Product product = datas.get(position);
		if (product != null) {
			
			//Product Notes Info
			if (!StringUtil.isBlank(product.getProductDescription())) {
				holder.mItemDesc.setVisibility(View.VISIBLE);
				holder.mItemDesc.setText(product.getProductDescription());
			} else {
				// INVISIBLE keeps the text's space in the layout, while the price uses GONE and
				// gives up its space.
				holder.mItemDesc.setVisibility(View.INVISIBLE);
			}

			//Product Brand Info   
			if (!StringUtil.isBlank(product.getBrand())) {
				holder.mItemBrand.setVisibility(View.VISIBLE);
				holder.mItemBrand.setText(product.getBrand());
			} else {
				holder.mItemBrand.setVisibility(View.INVISIBLE);
			}

			//Product Love Num
			holder.mItemLike.setText(String.valueOf(product.getFavNum()));

			//Product Image
			String imgPath = product.getImage();
			if (StringUtil.isNotBlank(imgPath)) {
				if(EvlaRiaUtil.isQiniuUrl(imgPath)) {
					// Each "$w$@" becomes "200", then any remaining "@w" becomes "w".
					imgPath = imgPath.replace("$w$@", String.valueOf(IMAGE_WIDTH)).replace("@w", "w");
				}
				// The scale type changes to FIT_CENTER only once a bitmap has loaded.
				EvlaRiaApplication.mImageLoader.displayImage(imgPath, holder.mItemImage,
						EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener (mContext) {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if((view!=null) && (view instanceof ImageView)) {
							((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					}

				});
			} else {
				// Cancels any load still pending on this recycled ImageView, so an earlier row's
				// image cannot finish later and cover the default background.
				EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mItemImage);
				holder.mItemImage.setImageResource(R.drawable.default_img_bg);
			}
			if (StringUtil.isNotBlank(product.getPrice() + "")) {
				holder.mItemPrice.setVisibility(View.VISIBLE);
				holder.mItemPrice.setText(mContext.getString(R.string.product_detail_price, product.getPrice()));
			} else {
				holder.mItemPrice.setVisibility(View.GONE);
			}
			
			ArrayList<String> imgsTagPath = product.getPicTagImages();
			if(ListUtil.isNotEmpty(imgsTagPath)) {
				holder.mTagImage.setVisibility(View.VISIBLE);
				// Only the first tag image in the list is shown.
				EvlaRiaApplication.mImageLoader.displayImage(imgsTagPath.get(0), holder.mTagImage,
						EvlaRiaApplication.mImageIconOptions, new XQImageLoadingListener (mContext) {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if((view!=null) && (view instanceof ImageView)) {
							((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
						}
					}

				});
			} else {
				holder.mTagImage.setVisibility(View.GONE);
			}


			if (product.isHasFaver()) {
				holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
			} else {
				holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
			}

			// A new listener is set on every bind, so a recycled view acts on its current product
			// and position.
			holder.mItemLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (EvlaRiaApplication.mUser != null) {
						String userId = EvlaRiaApplication.mUser.getUserId();
						// Only the flag and icon change here, not favNum. Heat-map positions are
						// 1-based: row 0 is logged as 1.
						if (!product.isHasFaver()) {
							product.setHasFaver(true);
							holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
							if(PARENT_TYPE == TYPE){
								HeatMap.getInstance().put(ACTIVITES_PRODUCT_LIKE,"default",position+1);
							}else{
								HeatMap.getInstance().put(PRODUCT_ITEM_LIKE,"default",position+1);
							}
							EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, product.getProductId(), new EvlaRiaFutureListener (mContext));
						} else {
							product.setHasFaver(false);
							holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
							if(PARENT_TYPE == TYPE){
								HeatMap.getInstance().put(ACTIVITES_PRODUCT_UNLIKE,"default",position+1);
							}else{
								HeatMap.getInstance().put(PRODUCT_ITEM_UNLIKE,"default",position+1);
							}
							EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, product.getProductId(), new EvlaRiaFutureListener (mContext));
						}
					} else {
						// With no logged-in user, no state changes and no event is logged.
						IntentManager.goLoginActivity(mContext);
					}
				}
			});

			holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 48 has no named constant. The topic branch logs the event and also passes
					// tagid.
					if(PARENT_TYPE == 48){
						HeatMap.getInstance().put("topic_more_product","header",position+1);
						HeatMap.getInstance().setSpecialSpm("topic_more_product", position + 1, tagid);
					}else if(PARENT_TYPE == TYPE){
						HeatMap.getInstance().put(ACTIVITES_PRODUCT_LIST,"header",position+1);
					}else {
						HeatMap.getInstance().put(PRODUCT_ITEM_IMAGE,"header",position+1);
					}
					// The numeric product id is passed as a string.
					IntentManager.goProductDetailActivityA(mContext, (product.getProductId() + ""), "evlaria");
				}
			});

		}

		return convertView;
	}

	public void refresh(List<Product> list){
		this.datas = list;
		this.notifyDataSetChanged();
	}

	public void update(List<Product> list){
		// A null or empty list leaves the adapter empty.
		this.datas.clear();
		if(list!=null && list.size()>0){
			this.datas.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	public void add(List<Product> list){
		if(list!=null && list.size()>0){
			this.datas.addAll(list);
		}
		this.notifyDataSetChanged();
	}
	
	public void replace(int pos,Product product){
		// A negative position or null product skips the replacement but still redraws.
		if(pos>-1 && product!=null){
			this.datas.set(pos, product);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Caches the card's views in the row's tag so they are looked up only when a view is inflated.
	 */
	class ViewHolder {
		TextView mItemBrand;
		TextView mItemLike;
		ImageView mItemImage;
		ImageView mTagImage;
		TextView mItemDesc;
		TextView mItemPrice;
		LinearLayout mLlRoot;
	}

	public void clear() {
		if (null != datas) {
			datas.clear();
			notifyDataSetChanged();
		}
	}
	


	/**
	 * Changes only the first product with this id, adding one to its count. With no match, nothing
	 * redraws.
	 */
	public void addFaver(int productId) {
		if(ListUtil.isNotEmpty(datas)){
			for (Product product : datas) {
				if (productId == product.getProductId() ) {
					product.setHasFaver(true);
					product.setFavNum(product.getFavNum()+1);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	
	/**
	 * Mirrors addFaver: clears the flag and takes one from the count of the first match.
	 */
	public void delFaver(int productId) {
		if(ListUtil.isNotEmpty(datas)){
			for (Product product : datas) {
				if (productId == product.getProductId() ) {
					product.setHasFaver(false);
					product.setFavNum(product.getFavNum()-1);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}
	
	private void initScreenInfo() {
		DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
		int screenWidth =dev.getWidth();
		// Takes 26 dp of spacing off the screen width and halves it. For example, a width of 1080
		// at density 3 gives (1080 − 78) / 2 = 501.
		mItemWidth =(int)((screenWidth -  dev.getDensity() * 26f) / 2f);
	}

}
