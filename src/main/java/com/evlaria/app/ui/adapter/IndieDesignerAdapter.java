/*
 * Binds designer records to list rows, each showing an avatar, name, tag, label, a product and fan
 * count line, up to three product thumbnails and a follow toggle. getView sizes a freshly inflated
 * row from the screen width. Because rows are reused through Holder, it then rebinds every text,
 * visibility and click listener on each call. Clicks record a HeatMap event whose name depends on
 * isNew, then open a product page or user page, or update the record and row before calling the
 * follow or unfollow service. refresh and addItems pass incoming lists through getNewItems before
 * they reach mItems.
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

public class IndieDesignerAdapter extends BaseAdapter {

    private Context mContext;
    private List<DesignerAppVO> mItems;
    private LayoutInflater mInflater;
    /**
     * Chooses between the "new" and "heat" event names; the listeners read this field at click
     * time, so setIsNew also changes the names used by rows already bound.
     */
    private boolean isNew = true;
    public IndieDesignerAdapter(Context context, List<DesignerAppVO> items,boolean isNew) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(mContext);
        this.isNew = isNew;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public DesignerAppVO getItem(int position) {
        // Returns null instead of indexing when the list is null or empty or the position is past
        // the last index.
        return (mItems != null && mItems.size() > 0 && position <= mItems.size() - 1) ? mItems
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Unlike getItem, this reads mItems directly, so the position must be valid.
    	final DesignerAppVO value = mItems.get(position);
    	
        Holder holder;
        if (convertView == null) {
			// For example, if the device width is 1080 and dip2px returns 72 for 24 and 144 for
			// 48, then mWidth is 1008 and each thumbnail side is (1008 - 144) / 3 = 288.
			int mWidth = DeviceUtil.getDevice(mContext).getWidth() - EvlaRiaUtil.dip2px(mContext, 24);
			int mProWidth = (mWidth - EvlaRiaUtil.dip2px(mContext, 48))/3;
        	
            convertView = mInflater.inflate(R.layout.layout_designer_list_item, null);
            holder = new Holder();

            holder.mLlRoot = (RelativeLayout) convertView.findViewById(R.id.layout_designer_item_rela);
            // The row height is a fixed 228dp part plus one thumbnail side, and it is set only at
            // inflation; recycled rows keep it because the width does not change.
            holder.mLlRoot.getLayoutParams().height = EvlaRiaUtil.dip2px(mContext, 228) + mProWidth;
            
            holder.followed = (ImageView) convertView.findViewById(R.id.designer_item_followed);
            holder.unfollow = (ImageView) convertView.findViewById(R.id.designer_item_unfollow);
            holder.mDesignerLabel = (TextView) convertView.findViewById(R.id.designer_label);
            holder.mDesignerTag = (TextView) convertView.findViewById(R.id.designer_tag);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.designer_item_avatar);
            holder.mTvName = (TextView) convertView.findViewById(R.id.designer_name_item_tv);
            holder.mNum = (TextView) convertView.findViewById(R.id.products_fans_num);
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.designer_producct_LL);
            
            holder.mProcuct_1 = (ImageView) convertView.findViewById(R.id.designer_item_product_1);
            // Width and height are both mProWidth, so the three thumbnails are square and fill one
            // row.
            holder.mProcuct_1.getLayoutParams().width = mProWidth;
            holder.mProcuct_1.getLayoutParams().height = mProWidth;
            
            holder.mProduct_2 = (ImageView) convertView.findViewById(R.id.designer_item_product_2);
            holder.mProduct_2.getLayoutParams().width = mProWidth;
            holder.mProduct_2.getLayoutParams().height = mProWidth;
            
            holder.mProduct_3 = (ImageView) convertView.findViewById(R.id.designer_item_product_3);
            holder.mProduct_3.getLayoutParams().width = mProWidth;
            holder.mProduct_3.getLayoutParams().height = mProWidth;
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        // With no products the whole strip is hidden. Otherwise each of the three slots is shown
        // only if the list has that many entries, so a recycled row never keeps a thumbnail from
        // another designer.
        if(ListUtil.getCount(value.getDesignerProducts()) == 0){
        	holder.productLayout.setVisibility(View.GONE);
        }else{
        	holder.productLayout.setVisibility(View.VISIBLE);
        	
	        if(value.getDesignerProducts().size() >= 1){
	        	holder.mProcuct_1.setVisibility(View.VISIBLE);
	        	
				EvlaRiaApplication.mImageLoader.displayImage((value.getDesignerProducts().get(0)).getImage(),
						holder.mProcuct_1, EvlaRiaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mContext));
				
				// The listener is replaced on each bind and reads the product list of the captured
				// value at click time, so it opens the first product of the designer bound last.
				holder.mProcuct_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        if(isNew){
                            HeatMap.getInstance().put("indiedesigner_new_product","default");
                        } else{
                            HeatMap.getInstance().put("indiedesigner_heat_product","default");
                        }
						
						IntentManager.goProductDetailActivityA(mContext, (value
								.getDesignerProducts()).get(0).getProductId(),
                                "evlaria");
					}
				});
	        }else{
	        	holder.mProcuct_1.setVisibility(View.GONE);
	        }
	        
	        if(value.getDesignerProducts().size() >= 2){
	        	holder.mProduct_2.setVisibility(View.VISIBLE);
	        	
				EvlaRiaApplication.mImageLoader.displayImage((value.getDesignerProducts().get(1)).getImage(),
						holder.mProduct_2, EvlaRiaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mContext));
				
				holder.mProduct_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        if(isNew){
                            HeatMap.getInstance().put("indiedesigner_new_product","default");
                        } else{
                            HeatMap.getInstance().put("indiedesigner_heat_product","default");
                        }
						
						IntentManager.goProductDetailActivityA(mContext, (value
								.getDesignerProducts()).get(1).getProductId(),
                                "evlaria");
					}
				});
	        }else{
	        	holder.mProduct_2.setVisibility(View.GONE);
	        }
	        
	        if(value.getDesignerProducts().size() >= 3){
	        	holder.mProduct_3.setVisibility(View.VISIBLE);
	        	
				EvlaRiaApplication.mImageLoader.displayImage((value.getDesignerProducts().get(2)).getImage(),
						holder.mProduct_3, EvlaRiaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(mContext));
				
				holder.mProduct_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
                        if(isNew){
                            HeatMap.getInstance().put("indiedesigner_new_product","default");
                        } else{
                            HeatMap.getInstance().put("indiedesigner_heat_product","default");
                        }
						
						IntentManager.goProductDetailActivityA(mContext, (value
								.getDesignerProducts()).get(2).getProductId(),
                                "evlaria");
					}
				});
	        }else{
	        	holder.mProduct_3.setVisibility(View.GONE);
	        }
        }

        // The avatar uses the separate avatar display options rather than the product image
        // options.
        EvlaRiaApplication.mImageLoader.displayImage(value.getHeadPortrait(), holder.mIvAvatar,
                EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(
                        mContext));
        
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                if(isNew){
                    HeatMap.getInstance().put("indiedesigner_new_avatar","default");
                } else{
                    HeatMap.getInstance().put("indiedesigner_heat_avatar","default");
                }

				// Opens the designer's user page by designer ID, with 1 as the third argument.
				IntentManager.goUserShowActivity(mContext, value.getDesignerID(), 1);
			}
		});

        // Only the string "1" counts as followed; any other value, including null, shows the
        // follow button.
        if("1".equals(value.getHasAttention())){
        	holder.unfollow.setVisibility(View.GONE);
        	holder.followed.setVisibility(View.VISIBLE);
        }else{
        	holder.unfollow.setVisibility(View.VISIBLE);
        	holder.followed.setVisibility(View.GONE);
        }
        
        // Final copies let the anonymous listeners below capture the record and the holder of the
        // row as bound at this moment.
        final DesignerAppVO mFollowDesigner = value;
        final Holder holder1 = holder;
        holder.unfollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a logged-in user the click only opens the login screen and changes
				// nothing; the cast requires the context to be an Activity.
				if(EvlaRiaApplication.mUser == null){
					IntentManager.goLoginActivity((Activity) mContext);
				}else{

					if(isNew){
						HeatMap.getInstance().put("indiedesigner_new_follow","default");
					}else{
						HeatMap.getInstance().put("indiedesigner_heat_follow","default");
					}


					// The row and record are updated before addFollow is called, and nothing here
					// reverts them afterwards.
					holder1.unfollow.setVisibility(View.GONE);
					holder1.followed.setVisibility(View.VISIBLE);

					value.setHasAttention("1");
					// The count is increased locally, for example from 10 fans to 11, and the
					// count line is re-rendered from the product and fan counts.
					value.setFansNum((value.getFansNum()+1));
					holder1.mNum.setText(mContext.getString(R.string.designer_product_fans_title, value.getProductNum() , value.getFansNum()));

					EvlaRiaApplication.mEvlaRiaFuture.addFollow(
							EvlaRiaApplication.mUser.getUserId(),
							mFollowDesigner.getDesignerID(),
                            mFollowDesigner.getDesignerName(),null);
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
                    HeatMap.getInstance().put("indiedesigner_new_defolow","default");
                } else{
                    HeatMap.getInstance().put("indiedesigner_heat_defolow","default");
                }

				// This mirrors the follow path: the flag is set to "0" and the fan count drops by
				// one, for example from 11 to 10, before delFollow is called.
				value.setHasAttention("0");
				
				holder1.unfollow.setVisibility(View.VISIBLE);
				holder1.followed.setVisibility(View.GONE);
			
				value.setFansNum((value.getFansNum()-1));
				holder1.mNum.setText(mContext.getString(R.string.designer_product_fans_title, value.getProductNum() , value.getFansNum()));

				EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(),null);
			}
		});
        // These texts are set on every bind so a recycled row shows the current designer.
        holder.mTvName.setText(value.getDesignerName());
        holder.mNum.setText(mContext.getString(R.string.designer_product_fans_title, value.getProductNum() , value.getFansNum()));
        holder.mDesignerTag.setText(value.getDesignerTag());
        holder.mDesignerLabel.setText(value.getDesignerLabel());

        return convertView;
    }

    /**
     * Caches the row's view lookups; it is stored as the row's tag and read back when a
     * convertView is reused.
     */
    class Holder {
        private ImageView unfollow;
        private ImageView followed;
        public ImageView mIvAvatar;
        public TextView mTvName;
        public TextView mNum;
        public RelativeLayout mLlRoot;
        public LinearLayout productLayout;
        public ImageView mProcuct_1;
        public ImageView mProduct_2;
        public ImageView mProduct_3;
        public TextView mDesignerLabel;
        public TextView mDesignerTag;


    }

    /**
     * mItems becomes the list that getNewItems returns, which is the same list object passed in,
     * after filtering.
     */
    public void refresh(List<DesignerAppVO> items) {
        mItems = getNewItems(items);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing. Otherwise the filtered items are appended when the current
     * list has entries, or adopted through refresh when it does not.
     */
    public void addItems(List<DesignerAppVO> items) {
        if (ListUtil.isNotEmpty(items)) {
            List<DesignerAppVO> newItems = getNewItems(items);
            if (ListUtil.isNotEmpty(mItems)) {
                mItems.addAll(newItems);
                notifyDataSetChanged();
            } else {
                refresh(newItems);
            }
        }
    }

    /**
     * The adapter's own list, as shown; refresh and addItems have filtered it already.
     */
    public List<DesignerAppVO> getAllItems() {
        return mItems;
    }

	/**
	 * Removes in place at most one entry, the first whose isRecommend is "1", and returns the same
	 * list; for example [A, B(rec), C(rec)] becomes [A, C]. The break also stops the loop from
	 * reading past the shortened list, since ListNum was taken before the removal.
	 */
	public List<DesignerAppVO> getNewItems(List<DesignerAppVO> mItems){
		int ListNum = ListUtil.isEmpty(mItems) ?  0 :  mItems.size();

		for (int count = 0; count < ListNum; count++) {
			if("1".equals(mItems.get(count).getIsRecommend())){
				mItems.remove(mItems.get(count));
				break;
			}
		}

		return mItems;
	}

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws.
     */
    public void setIsNew(Boolean isNew){
        this.isNew = isNew;
    }

    public Boolean getIsNew(){
        return this.isNew;
    }

}
