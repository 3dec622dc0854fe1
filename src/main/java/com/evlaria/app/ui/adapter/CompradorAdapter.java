/*
 * Binds a list of designer records to rows that show an avatar, name, tag, label, a product and
 * fan count line, up to three product thumbnails, and a follow or unfollow icon. getView inflates
 * a row or reuses one through Holder, sizes the thumbnails from the device width, then rebinds
 * every field and click listener for the record at that position. Each click first records a
 * HeatMap event whose key depends on the isNew flag, then opens a product or user screen or sends
 * a follow change. refresh and addItems pass incoming lists through getNewItems, which drops the
 * first recommended record before the list is shown.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.DesignerAppVO;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class CompradorAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DesignerAppVO> mItems;
	
	/**
	 * Picks the "new" or "heat" variant of every HeatMap key recorded on click; the listeners read
	 * this field at click time, so a later setIsNew also changes rows that are already bound.
	 */
	private boolean isNew   = true ;
	
	/**
	 * The given list is stored as is; only refresh and addItems run it through getNewItems.
	 */
	public CompradorAdapter(Context context, List<DesignerAppVO> items,boolean isNew){
		mContext  = context;
		mItems    = items;
		mInflater = LayoutInflater.from(mContext);
		this.isNew = isNew ;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mItems);
	}

	@Override
	public DesignerAppVO getItem(int position) {
		// Returns null instead of throwing when the list is null or empty, or when position is
		// past the last index.
		return (null != mItems && mItems.size() > 0 && mItems.size() - 1 >= position) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		final DesignerAppVO value = mItems.get(position);
		
		if (null == convertView) {
			// Content width is the device width less 24dp, and the three thumbnails share it after
			// another 48dp is taken off. Example: a width of 1080 with dip2px giving 72 for 24dp
			// and 144 for 48dp yields 1008, then (1008 - 144) / 3 = 288 per square thumbnail;
			// integer division drops any remainder.
			int mWidth = DeviceUtil.getDevice(mContext).getWidth() - EvlaRiaUtil.dip2px(mContext, 24);
			int mProWidth = (mWidth - EvlaRiaUtil.dip2px(mContext, 48)) / 3 ;
			convertView = mInflater.inflate(R.layout.layout_designer_list_item, null);
			holder = new Holder();
			holder.mLlRoot = (RelativeLayout) convertView.findViewById(R.id.layout_designer_item_rela);
			// Row height is a fixed 228dp plus one thumbnail side, so taller thumbnails on wider
			// screens make taller rows.
			holder.mLlRoot.getLayoutParams().height = EvlaRiaUtil.dip2px(mContext, 228) + mProWidth ;
			holder.followed  = (ImageView) convertView.findViewById(R.id.designer_item_followed);
			holder.unfollow  = (ImageView) convertView.findViewById(R.id.designer_item_unfollow);
			holder.mDesignerLabel  = (TextView) convertView.findViewById(R.id.designer_label);
			holder.mDesignerTag  = (TextView) convertView.findViewById(R.id.designer_tag);
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.designer_item_avatar);
			holder.mTvName   = (TextView) convertView.findViewById(R.id.designer_name_item_tv);
			holder.mNum = (TextView) convertView.findViewById(R.id.products_fans_num);
			holder.productLayout = (LinearLayout)convertView.findViewById(R.id.designer_producct_LL);
			holder.mProcuct_1 = (ImageView) convertView.findViewById(R.id.designer_item_product_1);
			holder.mProcuct_1.getLayoutParams().width = mProWidth ;
			holder.mProcuct_1.getLayoutParams().height = mProWidth ;
			holder.mProduct_2 = (ImageView)convertView.findViewById(R.id.designer_item_product_2);
			holder.mProduct_2.getLayoutParams().width = mProWidth ;
			holder.mProduct_2.getLayoutParams().height = mProWidth ;
			holder.mProduct_3 = (ImageView)convertView.findViewById(R.id.designer_item_product_3);
			holder.mProduct_3.getLayoutParams().width = mProWidth  ;
			holder.mProduct_3.getLayoutParams().height = mProWidth ;
			// Sizing happens only when a view is inflated; recycled views keep the sizes set here.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}	
		// A null product list hides the whole strip. A non-null list shows one thumbnail per
		// product, up to three, and hides the slots past its size, so an empty list shows the
		// strip with all three slots gone. Each visible slot gets a new listener on every bind,
		// replacing the one left by the record the recycled view showed before.
		if(value.getDesignerProducts()!= null ){
			holder.productLayout.setVisibility(View.VISIBLE);
			if(value.getDesignerProducts().size() >=1 ){
				holder.mProcuct_1.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(0).getImage(), holder.mProcuct_1, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(mContext));
				holder.mProcuct_1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isNew){
							HeatMap.getInstance().put("comprador_new_product", "default");
						}else{ 
							HeatMap.getInstance().put("comprador_heat_product", "default");
						}
						// The product id is read from the record's list when the click happens,
						// not when the row is bound.
						IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(0).getProductId(), "evlaria");
					}
				});
			}else{
				holder.mProcuct_1.setVisibility(View.GONE);
			}
			if(value.getDesignerProducts().size() >=2 ){
				holder.mProduct_2.setVisibility(View.VISIBLE);
					EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(1).getImage(), holder.mProduct_2, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(mContext));
					holder.mProduct_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(isNew){
								HeatMap.getInstance().put("comprador_new_product", "default");
							}else{ 
								HeatMap.getInstance().put("comprador_heat_product", "default");
							}
							IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(1).getProductId(), "evlaria");
						}
					});
			}else{
				holder.mProduct_2.setVisibility(View.GONE);
			}
			if(value.getDesignerProducts().size() >=3 ){
				holder.mProduct_3.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(2).getImage(), holder.mProduct_3, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(mContext));
				holder.mProduct_3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isNew){
							HeatMap.getInstance().put("comprador_new_product", "default");
						}else{ 
							HeatMap.getInstance().put("comprador_heat_product", "default");
						}
						IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(2).getProductId() , "evlaria");
					}
				});
			}else{
				holder.mProduct_3.setVisibility(View.GONE);
			}
		}else{
			holder.productLayout.setVisibility(View.GONE);
		}
		
		EvlaRiaApplication.mImageLoader.displayImage(value.getHeadPortrait(), holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions,new XQImageLoadingListener(mContext));
		
		holder.mIvAvatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNew){
					HeatMap.getInstance().put("comprador_new_avatar", "default");
				}else{ 
					HeatMap.getInstance().put("comprador_heat_avatar", "default");
				}
				// Opens the user screen for this designer's ID, passing 1 as the third argument.
				IntentManager.goUserShowActivity(mContext, value.getDesignerID(), 1); 
			}
		});
		
		// Only the exact string "1" counts as followed; null or any other value shows the unfollow
		// icon.
		if("1".equals(value.getHasAttention())){
			holder.unfollow.setVisibility(View.GONE);
			holder.followed.setVisibility(View.VISIBLE);
		}else{
			holder.unfollow.setVisibility(View.VISIBLE);
			holder.followed.setVisibility(View.GONE);
		}

		// Final aliases let the anonymous listeners below reach this row's record and holder.
		final DesignerAppVO mFollowDesigner = value;
		final Holder holder1=holder;
		// Without a logged-in user this opens login, casting the context to Activity, so the
		// adapter must be built with an Activity. Otherwise it marks the record followed, swaps
		// the icons and raises the fan count before calling addFollow, so the row changes at once;
		// for example 10 fans shows 11. The callback argument is null, so nothing here reacts to
		// the request's result.
		holder.unfollow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null == EvlaRiaApplication.mUser){
					IntentManager.goLoginActivity((Activity) mContext);
				} else {
					if(isNew){
						HeatMap.getInstance().put("comprador_new_follow", "default");
					}else{ 
						HeatMap.getInstance().put("comprador_heat_follow", "default");
					}
					holder1.unfollow.setVisibility(View.GONE);
					holder1.followed.setVisibility(View.VISIBLE);
					value.setHasAttention("1");
					value.setFansNum(value.getFansNum() + 1 );
					holder1.mNum.setText(mContext.getString(R.string.designer_product_fans_title,value.getProductNum(),value.getFansNum()));
					EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), mFollowDesigner.getDesignerName(), null);
				}
			}
			
		});
		// Mirrors the follow listener: it returns early to login without a user, otherwise sets
		// the record to "0", swaps the icons back, lowers the fan count by one, redraws the count
		// line and calls delFollow.
		holder.followed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null == EvlaRiaApplication.mUser){
					IntentManager.goLoginActivity((Activity) mContext);
					return;
				}
				if(isNew){
					HeatMap.getInstance().put("comprador_new_defolow", "default");
					
				}else{ 
					HeatMap.getInstance().put("comprador_heat_defolow", "default");
				}
				value.setHasAttention("0");
				holder1.unfollow.setVisibility(View.VISIBLE);
				holder1.followed.setVisibility(View.GONE);
				value.setFansNum(value.getFansNum() - 1);
				holder1.mNum.setText(mContext.getString(R.string.designer_product_fans_title,value.getProductNum(),value.getFansNum()));
				EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), null);
			}
		});
		// Text fields are set on every bind, so a recycled row never keeps the previous record's
		// text.
		holder.mTvName.setText(value.getDesignerName());
		holder.mNum.setText(mContext.getString(R.string.designer_product_fans_title,value.getProductNum(),value.getFansNum()));
		holder.mDesignerTag.setText(value.getDesignerTag());
		holder.mDesignerLabel.setText(value.getDesignerLabel());
		return convertView ;
		
	}
	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	class Holder {
		public RelativeLayout mLlRoot;
		public ImageView mIvAvatar;
		public TextView mTvName ;
		public TextView mNum;
		public LinearLayout productLayout ;
		public ImageView mProcuct_1;
		public ImageView mProduct_2;
		public ImageView mProduct_3;
		public TextView mDesignerLabel;
		public TextView mDesignerTag;
		private ImageView followed;
		private ImageView unfollow;
	}
	
	/**刷新
	 * @param items List<DesignerAppVO>
	 */
	public void refresh(List<DesignerAppVO> items){
		// getNewItems edits the given list in place and returns it, so the caller and the adapter
		// then share one list.
		mItems = getNewItems(items);
		notifyDataSetChanged();
	}
	
	/**添加一个LIst
	 * @param items List<DesignerAppVO> 
	 */
	public void addItems(List<DesignerAppVO> items){
		
		// Null or empty input changes nothing and sends no change notice.
		if(ListUtil.isNotEmpty(items)){
			List<DesignerAppVO> newItems = getNewItems(items);
			// When the current list is null or empty, the filtered list replaces it through
			// refresh instead of being appended.
			if (ListUtil.isNotEmpty(mItems)) {
				mItems.addAll(newItems);
				notifyDataSetChanged();
			} else {
				refresh(newItems);
			}
		}
	}
	
	/**返回List
	 * @return List<DesignerAppVO> 
	 */
	public List<DesignerAppVO> getAllItems(){
		// The list as shown, not a copy; refresh and addItems have filtered it already.
		return mItems;
	}
	
	/**过滤广告名品
	 * @param mItems List<DesignerAppVO>
	 * @return List<DesignerAppVO>
	 */
	public List<DesignerAppVO> getNewItems(List<DesignerAppVO> mItems){
		// Removes only the first record whose isRecommend equals "1" and then stops, so later
		// recommended records stay. Example: [A, R1, B, R2] becomes [A, B, R2]. The loop bound is
		// read before the removal, which the break makes harmless. A list that ListUtil reports
		// empty is returned unchanged.
		int ListNum ;
		if (ListUtil.isEmpty(mItems)) {
			ListNum = 0;
		}else{
			ListNum = mItems.size();
		}
		for(int count = 0 ; count < ListNum ; count++ ){
			if("1".equals(mItems.get(count).getIsRecommend())){
				mItems.remove(mItems.get(count));
				break;
			}
		}
		return mItems ;
	}
	
	/**判断是初始页面还是热门页面
	 * @param isNew Boolean
	 */
	public void setIsNew(Boolean isNew){
		// The Boolean is unboxed into the primitive field.
		this.isNew = isNew;
	}
	
	public Boolean getIsNew(){
		return isNew;
	}


}
