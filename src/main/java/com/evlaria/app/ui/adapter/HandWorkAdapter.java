/*
 * Binds rows of designers, each with an avatar, name, tag, label, work and fan counts, up to three
 * product thumbnails and a follow toggle. Row and thumbnail sizes are computed from the screen
 * width when a row is first inflated and cached with its views in a Holder. Every tap first
 * records a HeatMap event whose key depends on the isNew flag, then opens a product, the
 * designer's page or the login screen. Follow and unfollow update the item and the row at once,
 * then send the request. refresh and addItems pass incoming lists through getNewItems, which drops
 * the first item marked as recommended.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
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
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.DesignerAppVO;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class HandWorkAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DesignerAppVO> mItems;
	/**
	 * Chooses between the "new" and "heat" HeatMap keys for every tap in this adapter; setIsNew
	 * can change it after construction.
	 */
	private boolean isNew=true;

	public HandWorkAdapter(Context context, List<DesignerAppVO> items,boolean isNew) {
		this.mContext = context;
		this.mItems = items;
		mInflater = LayoutInflater.from(context);
		this.isNew=isNew;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mItems);
	}

	@Override
	public DesignerAppVO getItem(int position) {
		// Out-of-range positions, or an empty or null list, give null instead of throwing.
		return mItems != null && mItems.size() > 0
				&& position <= mItems.size() - 1 ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final DesignerAppVO value = mItems.get(position);
		Holder holder;
		if (convertView == null) {
			
			// Usable width is the screen width minus 24 dp; three thumbnails then share it after a
			// further 48 dp of gaps.
			int mWidth = DeviceUtil.getDevice(mContext).getWidth()-EvlaRiaUtil.dip2px(mContext, 24) ;
			// With a 1080 px screen where dip2px gives 72 for 24 and 144 for 48, mWidth is 1008
			// and mProWidth is (1008 - 144) / 3 = 288 px.
			int mProWidth = (mWidth-EvlaRiaUtil.dip2px(mContext, 48))/3;
			
			convertView = mInflater.inflate(R.layout.layout_designer_list_item,
					null);
			holder = new Holder();
			
			holder.mLlRoot = (RelativeLayout) convertView
					.findViewById(R.id.layout_designer_item_rela);
			// Fixed 228 dp of text and controls plus one thumbnail row; in the example above, with
			// 684 px for 228 dp, the row is 684 + 288 = 972 px tall.
			holder.mLlRoot.getLayoutParams().height = EvlaRiaUtil.dip2px(mContext, 228)+mProWidth;
			
			holder.followed=(ImageView) convertView.findViewById(R.id.designer_item_followed);
			holder.unfollow=(ImageView) convertView.findViewById(R.id.designer_item_unfollow);
			holder.mDesignerLabel=(TextView) convertView.findViewById(R.id.designer_label);
			holder.mDesignerTag=(TextView) convertView.findViewById(R.id.designer_tag);
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.designer_item_avatar);
			
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.designer_name_item_tv);
			holder.mNum = (TextView) convertView
					.findViewById(R.id.products_fans_num);
			holder.productLayout=(LinearLayout) convertView.findViewById(R.id.designer_producct_LL);
			holder.mProcuct_1 = (ImageView) convertView.findViewById(R.id.designer_item_product_1);
			holder.mProcuct_1.getLayoutParams().width=mProWidth;
			holder.mProcuct_1.getLayoutParams().height=mProWidth;
			holder.mProduct_2 = (ImageView) convertView.findViewById(R.id.designer_item_product_2);
			holder.mProduct_2.getLayoutParams().width=mProWidth;
			holder.mProduct_2.getLayoutParams().height=mProWidth;
			holder.mProduct_3 = (ImageView) convertView.findViewById(R.id.designer_item_product_3);
			holder.mProduct_3.getLayoutParams().width=mProWidth;
			holder.mProduct_3.getLayoutParams().height=mProWidth;
			convertView.setTag(holder);
			
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each of the three slots is shown only if the list has at least that many products, so
		// two products show slots 1 and 2 and hide slot 3; a null list hides the whole strip.
		if(value.getDesignerProducts()!=null){
			holder.productLayout.setVisibility(View.VISIBLE);
			if(value.getDesignerProducts().size()>=1){
				holder.mProcuct_1.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(0).getImage(), holder.mProcuct_1,
						EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
				holder.mProcuct_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isNew){
							HeatMap.getInstance().put("handworker_new_product","default");
						}else{
							HeatMap.getInstance().put("handworker_heat_product","default");
						}
						// The product id is read from the item when the tap happens, not when the
						// row was bound.
						IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(0).getProductId(),
								"evlaria");
					}
				});
			}else{
				holder.mProcuct_1.setVisibility(View.GONE);
			}
			if(value.getDesignerProducts().size()>=2){
				holder.mProduct_2.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(1).getImage(), holder.mProduct_2,
						EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
				holder.mProduct_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isNew){
							HeatMap.getInstance().put("handworker_new_product","default");
						}else{
							HeatMap.getInstance().put("handworker_heat_product","default");
						}
						IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(1).getProductId(),
								"evlaria");
					}
				});
			}else{
				holder.mProduct_2.setVisibility(View.GONE);
			}
			if(value.getDesignerProducts().size()>=3){
				holder.mProduct_3.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(value.getDesignerProducts().get(2).getImage(), holder.mProduct_3,
						EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
				holder.mProduct_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isNew){
							HeatMap.getInstance().put("handworker_new_product","default");
						}else{
							HeatMap.getInstance().put("handworker_heat_product","default");
						}
						IntentManager.goProductDetailActivityA(mContext, value.getDesignerProducts().get(2).getProductId(),
								"evlaria");
					}
				});
			}else{
				holder.mProduct_3.setVisibility(View.GONE);
			}
		}else{
			holder.productLayout.setVisibility(View.GONE);
		}

		// 显示头像
		EvlaRiaApplication.mImageLoader.displayImage(value.getHeadPortrait(), holder.mIvAvatar,
				EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
		holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNew){
					HeatMap.getInstance().put("handworker_new_avatar","default");
				}else{
					HeatMap.getInstance().put("handworker_heat_avatar","default");
				}
				IntentManager.goUserShowActivity(mContext, value.getDesignerID(),1);
			}
		});

		// Only the exact string "1" counts as followed; any other value, including null, shows the
		// follow button.
		if("1".equals(value.getHasAttention())){
			holder.unfollow.setVisibility(View.GONE);
			holder.followed.setVisibility(View.VISIBLE);
		}else{
			holder.unfollow.setVisibility(View.VISIBLE);
			holder.followed.setVisibility(View.GONE);
		}
		
		final DesignerAppVO mFollowDesigner = value;
		
		// Final copy so the listeners can change this row's views; each bind sets new listeners,
		// so a recycled row always acts on its current item.
		final Holder finalHolder = holder;
		holder.unfollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing to login casts the context to Activity, so this adapter must be built
				// with an Activity when a signed-out user may tap.
				if(EvlaRiaApplication.mUser == null){
					IntentManager.goLoginActivity((Activity) mContext);
				}else{
					if(isNew){
						HeatMap.getInstance().put("handworker_new_follow","default");
					}else{
						HeatMap.getInstance().put("handworker_heat_follow","default");
					}
					// The button swap, the "1" flag and the fan count +1 are applied before
					// addFollow is sent, and nothing here changes them back on the result.
					finalHolder.unfollow.setVisibility(View.GONE);
					finalHolder.followed.setVisibility(View.VISIBLE);
					value.setHasAttention("1");
					value.setFansNum(value.getFansNum()+1);
					finalHolder.mNum.setText(mContext.getString(R.string.designer_product_fans_title,
							value.getProductNum(),value.getFansNum()));
					
					// The last argument is passed as null, so this code does not observe the
					// outcome of the request.
					EvlaRiaApplication.mEvlaRiaFuture.addFollow(
							EvlaRiaApplication.mUser.getUserId(),
							mFollowDesigner.getDesignerID(),
							mFollowDesigner.getDesignerName(), null);
				}

			}
		});
		
		holder.followed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(EvlaRiaApplication.mUser == null){
					IntentManager.goLoginActivity((Activity) mContext);
					return;
				}
				if(isNew){
					HeatMap.getInstance().put("handworker_new_defolow","default");
				}else{
					HeatMap.getInstance().put("handworker_heat_defolow","default");
				}
				// Mirror of the follow path: the buttons, the fan count -1 and the "0" flag change
				// before delFollow is sent.
				finalHolder.unfollow.setVisibility(View.VISIBLE);
				finalHolder.followed.setVisibility(View.GONE);
				value.setFansNum(value.getFansNum()-1);
				value.setHasAttention("0");
				finalHolder.mNum.setText(mContext.getString(R.string.designer_product_fans_title,
						value.getProductNum(),value.getFansNum()));
				EvlaRiaApplication.mEvlaRiaFuture.delFollow(
						EvlaRiaApplication.mUser.getUserId(),
						mFollowDesigner.getDesignerID(), null);
			}
		});
		
		// 显示姓名
		holder.mTvName.setText(value.getDesignerName());

		// 作品、粉丝数
		holder.mNum.setText(mContext.getString(R.string.designer_product_fans_title,
				value.getProductNum(),value.getFansNum()));
		
		//设置TAG
		holder.mDesignerTag.setText(value.getDesignerTag());
		
		//设置标签
		holder.mDesignerLabel.setText(value.getDesignerLabel());
		
		return convertView;
	}

	/**
	 * The incoming list is filtered in place and then kept as the backing list.
	 */
	public void refresh(List<DesignerAppVO> items) {
		mItems = getNewItems(items);
		notifyDataSetChanged();
	}

	/**
	 * Filters first; if the current list is null or empty the filtered batch replaces it through
	 * refresh, otherwise it is appended and the view is notified.
	 */
	public void addItems(List<DesignerAppVO> items) {
		if (ListUtil.isNotEmpty(items)) {
			List<DesignerAppVO> mNewItems = getNewItems(items);
			if (ListUtil.isNotEmpty(mItems)) {
				mItems.addAll(mNewItems);
				notifyDataSetChanged();
			}else{
				refresh(mNewItems);
			}
		}
	}

	public List<DesignerAppVO> getAllItems() {
		// The list as shown, not a copy; refresh and addItems have filtered it already.
		return mItems;
	}

	class Holder {
		public RelativeLayout mLlRoot;// Item的根布局
		public ImageView mIvAvatar;// 头像
		public TextView mTvName;// 昵称
		public TextView mNum;// 作品、粉丝数
		public LinearLayout productLayout;
		public ImageView mProcuct_1;// 产品1
		public ImageView mProduct_2;// 产品2
		public ImageView mProduct_3;// 产品3
		private ImageView followed,unfollow;
		public TextView mDesignerTag,mDesignerLabel;
	}
	/**
	 * Removes only the first item whose getIsRecommend() is "1" and then stops, so any later
	 * recommended items remain; the argument list itself is changed and returned, and null or
	 * empty input comes back as is.
	 */
	public List<DesignerAppVO> getNewItems(List<DesignerAppVO> mItems){
		int ListNum;
		if(ListUtil.isEmpty(mItems)){
			ListNum = 0;
		}else{
			ListNum=mItems.size();
		}
		// ListNum is fixed before the loop, which stays valid because the loop exits right after
		// the single removal.
		for (int count = 0; count < ListNum; count++) {
			if("1".equals(mItems.get(count).getIsRecommend())){
				mItems.remove(mItems.get(count));
				break;
			}
		}
		return  mItems;
	}
	
	public void setIsNew(Boolean isNew){
		this.isNew=isNew;
	}
	public Boolean getIsNew(){
		return this.isNew;
	}

}
