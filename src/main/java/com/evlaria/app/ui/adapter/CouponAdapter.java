/*
 * Binds user coupons to rows that show a discount, a title, a usage condition line, a validity
 * range and an optional platform note. getView reuses rows through Holder and rebuilds every text
 * on each bind. The condition line combines a minimum price with a count taken from between square
 * brackets in the use constraint. The date line formats millisecond timestamps and uses today's
 * date when no start is given. refresh replaces the list, addItems appends to it, and both then
 * call notifyDataSetChanged.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserCoupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserCoupon> mItems;
	
	public CouponAdapter(Context context, List<UserCoupon> items){
		mContext  = context;
		mItems    = items;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mItems);
	}

	@Override
	public UserCoupon getItem(int position) {
		return (null != mItems && mItems.size() > 0 && mItems.size() - 1 >= position) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		UserCoupon value = mItems.get(position);
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.layout_user_coupon, null);
			holder = new Holder();
			holder.mTVPrice = (TextView) convertView.findViewById(R.id.coupon_id_discount);
			holder.mTVTitle = (TextView) convertView.findViewById(R.id.coupon_id_title);
			holder.mTVType  = (TextView) convertView.findViewById(R.id.coupon_id_type);
			holder.mTVLimitTime = (TextView) convertView.findViewById(R.id.coupon_id_limit_time);
			holder.mTVplatfromStr = (TextView) convertView.findViewById(R.id.coupon_id_platfrom);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each field is set in both branches so a recycled row never shows the previous coupon's
		// values; a null title falls back to fixed default text.
		if(null != value.getDiscount()){
			holder.mTVPrice.setText(String.valueOf(value.getDiscount()));
		}else{
			holder.mTVPrice.setText("");
		}
		if(null != value.getTitle()){
			holder.mTVTitle.setText(value.getTitle());
		}else{
			holder.mTVTitle.setText("想去优惠券");
		}
		
		//判断优惠券的类型
		if(StringUtil.isNotBlank(value.getMinPrice())){
			if(StringUtil.isNotBlank(value.getUseConstraint())){
				String minPrice = value.getMinPrice();
				String maxCount = "";
				if(value.getUseConstraint().contains("[")){
					// Takes the text between the first "[" and the first "]"; for example "x[3]y"
					// gives "3".
					maxCount = value.getUseConstraint().substring(value.getUseConstraint().indexOf("[")+1,value.getUseConstraint().indexOf("]"));
				}		
				if(StringUtil.isBlank(maxCount)){
					holder.mTVType.setText(mContext.getString(R.string.coupon_minprice_num,minPrice));
				}else{
					holder.mTVType.setText(mContext.getString(R.string.coupon_maxcount_minprice_num,maxCount,minPrice));
				}
			}else{
				String minPrice =value.getMinPrice() ;
				holder.mTVType.setText(mContext.getString(R.string.coupon_minprice_num,minPrice));
			}
		}else{
			if(StringUtil.isNotBlank(value.getUseConstraint())){
				String maxCount = "";
				if(value.getUseConstraint().contains("[")){
					maxCount = value.getUseConstraint().substring(value.getUseConstraint().indexOf("[")+1,value.getUseConstraint().indexOf("]"));
				}
				if(StringUtil.isBlank(maxCount)){
					holder.mTVType.setText("");
				}else{
					holder.mTVType.setText(mContext.getString(R.string.coupon_maxcount_num,maxCount));
				}
			}else{
				holder.mTVType.setText("");
			}
		}
		
		//判断优惠券适用的时间
		if(null != value.getValidFrom()){
			if(null != value.getValidTo()){
				String timeFrom = DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
				String timeTo  =  DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd"); 
				holder.mTVLimitTime.setText("使用期限 " + timeFrom + "至" + timeTo);
			}else{
				String timeFrom = DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
				holder.mTVLimitTime.setText("使用期限 "+ timeFrom + "起使用");
			}
		}else{
			// With no start date, today's date from the device clock takes its place in the text.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
			String today = formatter.format(curDate);
			if(null != value.getValidTo()){
				String timeTo  =  DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd");
				holder.mTVLimitTime.setText("使用期限 " + today + "至" + timeTo);
			}else{
				holder.mTVLimitTime.setText("使用期限 " + today + "起使用");
			}
		}
		
		// The platform note is hidden when empty, so rows without one take no space for it.
		if(StringUtil.isNotEmpty(value.getPlatformStr())){
			holder.mTVplatfromStr.setVisibility(View.VISIBLE);
			holder.mTVplatfromStr.setText(value.getPlatformStr());
		}else{
			holder.mTVplatfromStr.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches a row's text views in its tag so recycled rows skip the lookups.
	 */
	class Holder {
		private TextView mTVPrice;
		private TextView mTVTitle;
		private TextView mTVType ;
		private TextView mTVLimitTime;
		private TextView mTVplatfromStr;
	}
	
	/**刷新
	 * @param items List<UserCoupon>
	 */
	public void refresh(List<UserCoupon> items){
		// Stores the given list itself, so later addItems calls append into the caller's list.
		mItems = items;
		notifyDataSetChanged();
	}
	
	/**添加一个LIst
	 * @param items List<UserCoupon> 
	 */
	public void addItems(List<UserCoupon> items){
		
		// Null or empty input is ignored; when the current list is null or empty, the new list
		// replaces it through refresh.
		if(ListUtil.isNotEmpty(items)){
			if (ListUtil.isNotEmpty(mItems)) {
				mItems.addAll(items);
				notifyDataSetChanged();
			} else {
				refresh(items);
			}
		}
	}
	
	/**返回List
	 * @return List<UserCoupon> 
	 */
	public List<UserCoupon> getAllItems(){
		return mItems;
	}
}
