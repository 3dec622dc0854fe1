/*
 * Binds a list of Product objects to rows that each show a square image, a description and a like
 * count with a toggle. Tapping a row opens product detail. Tapping the like count flips the
 * product's flag, swaps the icon, logs a HeatMap event and sends the like or unlike request, or
 * opens login when no user is logged in. PARENT_TYPE 32 switches the HeatMap keys to the
 * "activites_" set. The row list is swapped by refresh or changed in place by update, add,
 * replace, clear, addFaver and delFaver, and each of them calls notifyDataSetChanged.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Product;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    /**
     * Pixel width put into image URLs that AustriaUtil.isQiniuUrl accepts.
     */
    private static final int IMAGE_WIDTH 			= 200;
    private static final String PRODUCT_ITEM_IMAGE = "stroll_choice_product";
    private static final String PRODUCT_ITEM_LIKE = "stroll_choice_like";
    private static final String PRODUCT_ITEM_UNLIKE = "stroll_choice_unlike";
    
    /**
     * Value 32 selects the "activites_product_*" HeatMap keys; any other value uses the constants
     * above.
     */
    public int PARENT_TYPE=0;
    
    /**
     * Starts as an empty list. After refresh it is the caller's own list, so update, add, replace
     * and clear then change that list too.
     */
    private List<Product> datas = new ArrayList<Product>();
    private Activity mContext;
    private int mItemWidth;

    public ProductAdapter(Activity context) {
        mContext = context;
        initScreenInfo();
    }

    public ProductAdapter(Activity context,int type) {
    	mContext = context;
    	PARENT_TYPE = type;
    	initScreenInfo();
    }

    @Override
    public int getCount() {
    	return ListUtil.getCount(datas);
    }

    @Override
    public Product getItem(int i) {
    	// Returns null for an empty list or an index past the end. A negative index is not
    	// checked, so List.get throws for it.
    	if(datas!=null && datas.size()>0){
    		if(i<=datas.size()-1){
            	return datas.get(i);
    		}
    	}
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_list_item, null);
            holder = new ViewHolder();
         // root
            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.product_list_item_root);
            // 是否被赞与被赞次数
            holder.mItemLike = (TextView) convertView.findViewById(R.id.product_list_item_is_like);
            // 商品描述
            holder.mItemDesc = (TextView) convertView.findViewById(R.id.product_list_item_desc);
            // 图片
            holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_list_item_img);
            // The square size is applied only when a row is inflated; mItemWidth never changes, so
            // recycled rows keep it.
            LayoutParams params = holder.mItemImage.getLayoutParams();
            params.height = mItemWidth;
            params.width = mItemWidth;
            holder.mItemImage.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Puts a recycled image back to FIT_XY for the placeholder; the load listener sets
            // FIT_CENTER once a bitmap arrives.
            holder.mItemImage.setScaleType(ScaleType.FIT_XY);
        }
        final Product product = datas.get(position);
	        
	        // A null entry skips all binding, so that row keeps whatever the recycled view showed
	        // before.
	        if (product != null) {
	        	if(!StringUtil.isBlank(product.getProductDescription())){
		            holder.mItemDesc.setText(product.getProductDescription());
		            holder.mItemDesc.setVisibility(View.VISIBLE);
	        	}else{
	        		// INVISIBLE rather than GONE keeps the description's space, so rows with and
	        		// without text stay the same height.
	        		holder.mItemDesc.setVisibility(View.INVISIBLE);
	        	}
	            
	            // Set from favNum only; the like toggle below does not change it, while addFaver
	            // and delFaver do.
	            holder.mItemLike.setText(String.valueOf(product.getFavNum()));
	            String imgPath = product.getImage();
	            if (StringUtil.isNotBlank(imgPath)) {
	            	// Rewrites a Qiniu path: each "$w$@" becomes "200", then each "@w" becomes
	            	// "w"; e.g. "a/$w$@h" turns into "a/200h".
	            	if(AustriaUtil.isQiniuUrl(imgPath)){
	            		imgPath = imgPath.replace("$w$@", String.valueOf(IMAGE_WIDTH)).replace("@w", "w");
	            	}
	                AustriaApplication.mImageLoader.displayImage(imgPath, holder.mItemImage, 
							AustriaApplication.mImageDefaultOptions,
							new XQImageLoadingListener(mContext) {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									if (view != null && view instanceof ImageView) {
										((ImageView)view).setScaleType(ScaleType.FIT_CENTER);
									}
								}
							});
	            } else {
	                // With no image path no listener runs, so the default drawable is shown with
	                // the FIT_XY scale set above.
	                holder.mItemImage.setImageResource(R.drawable.default_img_bg);
	            }
	            
	            if (product.isHasFaver()) {
	                holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
	            }else {
	                holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
				}
	
	            // Final copy of the holder so the listener can update the icon of the row it was
	            // bound to.
	            final ViewHolder likeHolder = holder;
	            holder.mItemLike.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AustriaApplication.mUser != null) {
							String userId = AustriaApplication.mUser.getUserId();
							// Reads the flag from the Product itself, so taps alternate and the
							// new state is kept when the row is bound again.
							if (!product.isHasFaver()) {
								product.setHasFaver(true);
								likeHolder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
								
								// The event index is position+1, so the first row is logged as 1.
								if(PARENT_TYPE==32){
									HeatMap.getInstance().put("activites_product_like", "default", position+1);
								}else{
									HeatMap.getInstance().put(PRODUCT_ITEM_LIKE, "default", position+1);
								}
								AustriaApplication.mAustriaFuture.likeProduct(userId, product.getProductId(), null);
							} else {
								product.setHasFaver(false);
								likeHolder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
								if(PARENT_TYPE==32){
									HeatMap.getInstance().put("activites_product_unlike", "default", position+1);
								}else{
									HeatMap.getInstance().put(PRODUCT_ITEM_UNLIKE, "default", position+1);
								}
								AustriaApplication.mAustriaFuture.unLikeProduct(userId, product.getProductId(), null);
							}
						} else {
							IntentManager.goLoginActivity(mContext);
						}
					}
				});
	            
	            // Tapping anywhere on the row logs the event under "header" and opens product
	            // detail with the id as a string.
	            holder.mLlRoot.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(PARENT_TYPE==32){
							HeatMap.getInstance().put("activites_product_list", "header", position+1);
						}else{
							HeatMap.getInstance().put(PRODUCT_ITEM_IMAGE, "header", position+1);
						}
						IntentManager.goProductDetailActivityA(mContext,product.getProductId()+"","evlaria");
					}
				});
	        }
        return convertView;
    }

    class ViewHolder {
    	LinearLayout mLlRoot;
        TextView mItemLike;
        TextView mItemDesc;
        ImageView mItemImage;
    }

    /**
     * Keeps the given reference without copying; later calls to update, add or clear change this
     * same list.
     */
    public void refresh(List<Product> list) {
        this.datas = list;
        notifyDataSetChanged();
    }
    
    /**
     * 更新
     */
    public void update(List<Product> list) {
        // clear runs before addAll, so passing the adapter's own list (as held after refresh)
        // leaves it empty. A null or empty list also leaves the adapter empty.
        this.datas.clear();
        if (list != null && list.size() > 0) {
            this.datas.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    public void add(List<Product> list) {
        if (list != null && list.size() > 0) {
            this.datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A negative pos or a null product is ignored. A pos at or past the list size is not checked,
     * so List.set throws for it.
     */
    public void replace(int pos,Product product) {
        if (pos > -1 && product != null) {
            this.datas.set(pos, product);;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // Guards against null, which can happen only after refresh(null).
        if(datas != null) {
            this.datas.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * Only the first product with a matching id is changed, its flag set and its count raised by
     * one (4 becomes 5). The current flag is not checked, so two calls add two.
     */
    public void addFaver(int productId) {
        if(ListUtil.isNotEmpty(datas)) {
        	 for (final Product product : datas) {
				if(productId==product.getProductId()){
					product.setHasFaver(true);
					product.setFavNum(product.getFavNum()+1);
					notifyDataSetChanged();
					break;
				}
			}
        }
     }
    
    /**
     * Mirror of addFaver: the first match has its flag cleared and its count lowered by one, with
     * no check of the current flag.
     */
    public void delFaver(int productId) {
        if(ListUtil.isNotEmpty(datas)) {
        	 for (final Product product : datas) {
				if(productId==product.getProductId()){
					product.setHasFaver(false);
					product.setFavNum(product.getFavNum()-1);
					notifyDataSetChanged();
					break;
				}
			}
        }
     }
    
    private void initScreenInfo() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
        int screenWidth = dev.getWidth();
        // Half the screen width after 36dp (9dp times 4) of spacing; e.g. 1080px at density 3
        // gives (1080 - 108) / 2 = 486px.
        mItemWidth = (int) ((screenWidth - 9 * 4 * dev.getDensity()) / 2);
    }
}
