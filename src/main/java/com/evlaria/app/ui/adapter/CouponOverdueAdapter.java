/*
 * Shows expired coupons in a read-only list that uses the same row layout as the order coupon
 * list, always styled in gray. Because no row ever changes state, the gray background, icon and
 * colors are applied once, when a row is inflated, and getView then only fills the text of each
 * recycled row. There is no click handling or selection: refresh swaps the backing list and
 * addItems extends it.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserCoupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: CouponOverdueAdapter
 * @Description: 已过期优惠券Adapter
 */
public class CouponOverdueAdapter extends BaseAdapter {
    
    // 当前上下文对象
    private Context mContext;
    
    // 数据源
    private List<UserCoupon> mItems;
    
    // 布局填充器
    private LayoutInflater mInflater;
    
    public CouponOverdueAdapter(Context context, List<UserCoupon> items) {
        this.mContext = context;
        this.mItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public UserCoupon getItem(int position) {
        // Returns null when the list is null or empty, or when position is past the last index.
        if (mItems != null && mItems.size() > 0 && position <= mItems.size() - 1) {
            
            return mItems.get(position);
        }
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      // Not final, unlike the order adapter, because no listener captures it.
      UserCoupon value = mItems.get(position);
      Holder holder = null;
      
      // Styling is set only at inflation, because every row shares the same gray look, so reused
      // rows need no restyling.
      if(convertView == null) {
          
          convertView = mInflater.inflate(R.layout.layout_user_coupon, null);
          holder = new Holder();
          
          holder.mLLCoupon = (LinearLayout) convertView.findViewById(R.id.coupon_id_LL);
          holder.mLLCoupon.setBackgroundResource(R.drawable.common_gray_bg_border);
          
          holder.mIVRMB = (ImageView) convertView.findViewById(R.id.coupon_id_rmb);
          holder.mIVRMB.setImageResource(R.drawable.rmb_icon_unable);
          
          holder.mTVPrice = (TextView) convertView.findViewById(R.id.coupon_id_discount);
          holder.mTVPrice.setTextColor(0xff939393);
          
          holder.mTVTitle = (TextView) convertView.findViewById(R.id.coupon_id_title);
          holder.mTVTitle.setTextColor(0xff939393);
          
          holder.mTVType = (TextView) convertView.findViewById(R.id.coupon_id_type);
          holder.mTVType.setTextColor(0xff939393);
          
          holder.mTVLimitTime = (TextView) convertView.findViewById(R.id.coupon_id_limit_time);
          holder.mTVLimitTime.setTextColor(0xff939393);
          
          holder.mTVplatfromStr = (TextView) convertView.findViewById(R.id.coupon_id_platfrom);
          // Only the platform label's background is set here; its text color stays as the layout
          // defines it.
          holder.mTVplatfromStr.setBackgroundColor(0xff939393);
          
          convertView.setTag(holder);
      } else {
          holder = (Holder) convertView.getTag();
      }
      
      // 金额
      if(value.getDiscount() != null) {
          
          holder.mTVPrice.setText(String.valueOf(value.getDiscount()));
      } else {
          // Cleared so that a recycled row does not show the previous coupon's amount.
          holder.mTVPrice.setText("");
      }
      
      // Uses isNotEmpty, so an empty title also falls back to the default title, not only a null
      // one.
      if(StringUtil.isNotEmpty(value.getTitle())) {
         holder.mTVTitle.setText(value.getTitle());
      } else {
          holder.mTVTitle.setText("想去优惠券");
      }
      
      // 优惠券使用限制
      if (StringUtil.isNotBlank(value.getMinPrice())) {
          if(StringUtil.isNotBlank(value.getUseConstraint())) {
              
              String minPrice =  value.getMinPrice();
              
              String maxCount = "";
              if(value.getUseConstraint().contains("[")) {
                  // The text between "[" and "]" of useConstraint is the per-use count; for
                  // example "[2]" shows 2 together with the minimum price.
                  maxCount = value.getUseConstraint().substring(value.getUseConstraint().indexOf("[") + 1, value.getUseConstraint().indexOf("]"));
              }
              
              if(StringUtil.isBlank(maxCount)) {
                  
                  holder.mTVType.setText(mContext.getString(R.string.coupon_minprice_num, minPrice));
                  
              } else {
                  
                  holder.mTVType.setText(mContext.getString(R.string.coupon_maxcount_minprice_num, maxCount, minPrice));
              }
              
          } else {
              
              String minPrice =  value.getMinPrice();
              holder.mTVType.setText(mContext.getString(R.string.coupon_minprice_num, minPrice));
          }
          
      } else {
          
          if(StringUtil.isNotBlank(value.getUseConstraint())) {
              
              String maxCount = "";
              if(value.getUseConstraint().contains("[")) {
                  maxCount = value.getUseConstraint().substring(value.getUseConstraint().indexOf("[") + 1, value.getUseConstraint().indexOf("]"));
              }
              
              if(StringUtil.isBlank(maxCount)) {
                  
                  // Cleared so that a recycled row does not keep another coupon's limit text.
                  holder.mTVType.setText("");
                  
              } else {
                  
                  holder.mTVType.setText(mContext.getString(R.string.coupon_maxcount_num, maxCount));
              }
              
          } else {
              
              holder.mTVType.setText("");
          }
      }
      
      // 使用期限、过期时间
      if(value.getValidFrom() != null) {
          
          if(value.getValidTo() != null) {
              // Both bounds are epoch-millisecond strings shown as yyyy-MM-dd.
              String timeFrom = DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
              String timeTo = DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd");
              
              holder.mTVLimitTime.setText("使用期限 " + timeFrom + "至" + timeTo);
          } else {
              DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
              
              // Without an end time, the row shows the expired label instead of a date range.
              holder.mTVLimitTime.setText("已失效");
          }
          
      } else {
          
          // With no start time, the range starts from today's date.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
          Date curDate = new Date(System.currentTimeMillis());//获取当前时间
          String nowStr = formatter.format(curDate);
          
          if(value.getValidTo() != null) {
              
              String timeTo = DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd");
              
              holder.mTVLimitTime.setText("使用期限 " + nowStr + "至" + timeTo);
          } else {
              holder.mTVLimitTime.setText("已失效");
          }
      }
      
      //平台标识
      if (StringUtil.isNotEmpty(value.getPlatformStr())) {
          // The platform label is shown only when text is present; otherwise GONE removes its
          // space from the row.
          holder.mTVplatfromStr.setVisibility(View.VISIBLE);
          holder.mTVplatfromStr.setText(value.getPlatformStr());
      } else {
          holder.mTVplatfromStr.setVisibility(View.GONE);
      }
      
      return convertView;
    }

    

    public void refresh(List<UserCoupon> items) {
        // Swaps in the given list object as the backing list and redraws.
        mItems = items;
        notifyDataSetChanged();
    }
    
    public void addItems(List<UserCoupon> items) {
        
        if(ListUtil.isNotEmpty(items)) {
            
            if(ListUtil.isNotEmpty(mItems)) {
                
                // Appends in place to the current list object when it has items; otherwise the new
                // list simply replaces it.
                mItems.addAll(items);
                notifyDataSetChanged();
            } else {
                
                refresh(items);
            }
        }
    }
    
    public List<UserCoupon> getAllItems(){
        
        // Returns the backing list itself, not a copy.
        return mItems;
    }

    /**
     * Caches one row's child views so that lookups and gray styling happen only once per inflated
     * row.
     */
    class Holder {
        private LinearLayout mLLCoupon;
        private ImageView mIVRMB;
        private TextView mTVPrice;
        private TextView mTVTitle;
        private TextView mTVType;
        private TextView mTVLimitTime;
        private TextView mTVplatfromStr;
    }

}
