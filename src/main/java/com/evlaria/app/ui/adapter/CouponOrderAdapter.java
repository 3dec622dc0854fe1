/*
 * Shows a user's coupons for an order and lets the user pick several at once, keeping each
 * coupon's state in its tag: 1 is drawn as picked, 2 as pickable and 3 as greyed out. getView
 * draws each row from that tag. A row click flips 1 and 2, then calls changeAll on the whole list.
 * changeAll rebuilds the picked list and applies, in order, exclusion numbers, per-activity caps,
 * per-type caps, reverse exclusion and the total-price cap, all parsed from useConstraint, before
 * refresh redraws. mutexSelf is scratch state shared by changeAll and getMutexList and is cleared
 * or replaced between uses.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: CouponOrderAdapter
 * @Description: 用户优惠券
 */

public class CouponOrderAdapter extends BaseAdapter {

    // 当前上下文对象
    private Context mContext;
    
    // 独占性检测：类型号列表
    private ArrayList<Integer> mutexSelf;
    
    // 数据源
    private List<UserCoupon> mItems;
    
    // 布局填充器
    private LayoutInflater mInflater;
    
    // 总差价
    private double totalFee;
    
    // 多选
    private List<UserCoupon> isSelected;
    
    
    /**
     * priceFee is kept as totalFee, the ceiling that the summed discounts of picked coupons are
     * compared against in changeAll; the picked list starts empty until changeAll first runs.
     */
    public CouponOrderAdapter(Context context, List<UserCoupon> items, double priceFee) {
        this.mContext = context;
        this.mItems = items;
        this.mInflater = LayoutInflater.from(context);
        this.totalFee = priceFee;
        this.isSelected = new ArrayList<UserCoupon>();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public UserCoupon getItem(int position) {
        // Returns null instead of reading past the end when the list is null or empty, or when
        // position is beyond the last index.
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

      // Declared final because the click listener below captures this coupon and flips its tag.
      final UserCoupon value = mItems.get(position);
      Holder holder = null;
      
      // Row views are recycled: a new row is inflated and its child views are cached in a Holder
      // stored as the view tag, and a reused row reads the Holder back.
      if(convertView == null) {
          
          convertView = mInflater.inflate(R.layout.layout_user_coupon, null);
          holder = new Holder();
          
          holder.mLLCoupon = (LinearLayout) convertView.findViewById(R.id.coupon_id_LL);
          holder.mIVRMB = (ImageView) convertView.findViewById(R.id.coupon_id_rmb);
          holder.mTVPrice = (TextView) convertView.findViewById(R.id.coupon_id_discount);
          holder.mTVTitle = (TextView) convertView.findViewById(R.id.coupon_id_title);
          holder.mTVType = (TextView) convertView.findViewById(R.id.coupon_id_type);
          holder.mTVLimitTime = (TextView) convertView.findViewById(R.id.coupon_id_limit_time);
          holder.mTVplatfromStr = (TextView) convertView.findViewById(R.id.coupon_id_platfrom);
          convertView.setTag(holder);
      } else {
          holder = (Holder) convertView.getTag();
      }
      
      // 金额
      if(value.getDiscount() != null) {
          
          holder.mTVPrice.setText(String.valueOf(value.getDiscount()));
      } else {
          // The text is cleared explicitly because a recycled row would otherwise still show the
          // previous coupon's amount.
          holder.mTVPrice.setText("");
      }
      
      if(value.getTitle() != null) {
         holder.mTVTitle.setText(value.getTitle());
      } else {
          holder.mTVTitle.setText("想去优惠券");
      }
      
      
      // Each styling branch sets the same eight properties, so a recycled row is fully restyled
      // whenever the tag is 1, 2 or 3.
      if(value.getTag() == 1) {
          
              holder.mLLCoupon.setBackgroundResource(R.drawable.common_gray_black_border);
              holder.mIVRMB.setImageResource(R.drawable.rmb_icon_selected);
              holder.mTVPrice.setTextColor(0xffffffff);
              holder.mTVTitle.setTextColor(0xffffffff);
              holder.mTVType.setTextColor(0xffffffff);
              holder.mTVLimitTime.setTextColor(0xffffffff);
              holder.mTVplatfromStr.setBackgroundColor(0xffffffff);
              holder.mTVplatfromStr.setTextColor(0xff2e2e2e);
              
      } else if(value.getTag() == 2) {
          
              holder.mLLCoupon.setBackgroundResource(R.drawable.common_gray_rect_border);
              holder.mIVRMB.setImageResource(R.drawable.rmb_icon_able);
              holder.mTVPrice.setTextColor(0xff212121);
              holder.mTVTitle.setTextColor(0xff212121);
              holder.mTVType.setTextColor(0xff858585);
              holder.mTVLimitTime.setTextColor(0xff858585);
              holder.mTVplatfromStr.setBackgroundColor(0xffff9292);
              holder.mTVplatfromStr.setTextColor(0xffffffff);
      } else if(value.getTag() == 3) {
              
              holder.mLLCoupon.setBackgroundResource(R.drawable.common_gray_bg_border);
              holder.mIVRMB.setImageResource(R.drawable.rmb_icon_unable);
              holder.mTVPrice.setTextColor(0xff939393);
              holder.mTVTitle.setTextColor(0xff939393);
              holder.mTVType.setTextColor(0xff939393);
              holder.mTVLimitTime.setTextColor(0xff939393);
              holder.mTVplatfromStr.setBackgroundColor(0xff939393);
              holder.mTVplatfromStr.setTextColor(0xffffffff);
      }
      
   // 优惠券使用限制
      if (StringUtil.isNotBlank(value.getMinPrice())) {
          // The per-use count is the text between the first "[" and the first "]" of
          // useConstraint; for example "[2](1)" gives maxCount "2", which is shown together with
          // the minimum price.
          if(StringUtil.isNotBlank(value.getUseConstraint())) {
              
              String minPrice =  value.getMinPrice();
              
              String maxCount = "";
              if(value.getUseConstraint().contains("[")) {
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
                  
                  // Cleared rather than left alone so that a recycled row does not keep another
                  // coupon's limit text.
                  holder.mTVType.setText("");
                  
              } else {
                  
                  holder.mTVType.setText(mContext.getString(R.string.coupon_maxcount_num, maxCount));
              }
              
          } else {
              
              holder.mTVType.setText("");
          }
      }
      
      // 使用期限
      if(value.getValidFrom() != null) {
          
          // Both bounds are epoch-millisecond strings parsed with Long.parseLong and shown as
          // yyyy-MM-dd, so the text reads like "使用期限 2020-01-01至2020-02-01".
          if(value.getValidTo() != null) {
              String timeFrom = DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
              String timeTo = DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd");
              
              holder.mTVLimitTime.setText("使用期限 " + timeFrom + "至" + timeTo);
          } else {
              String timeFrom = DateUtil.formatDate(Long.parseLong(value.getValidFrom()), "yyyy-MM-dd");
              
              holder.mTVLimitTime.setText("使用期限 " + timeFrom + "起使用");
          }
          
      } else {
          
          // With no start time the range starts at today's date, formatted locally with the same
          // pattern.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
          Date curDate = new Date(System.currentTimeMillis());//获取当前时间
          String nowStr = formatter.format(curDate);
          
          if(value.getValidTo() != null) {
              
              String timeTo = DateUtil.formatDate(Long.parseLong(value.getValidTo()), "yyyy-MM-dd");
              
              holder.mTVLimitTime.setText("使用期限 " + nowStr + "至" + timeTo);
          } else {
              holder.mTVLimitTime.setText("使用期限 " + nowStr + "起使用");
          }
      }
      
      // The platform label is hidden with GONE when empty, so it takes no space in the row.
      if (StringUtil.isNotEmpty(value.getPlatformStr())) {
          holder.mTVplatfromStr.setVisibility(View.VISIBLE);
          
          holder.mTVplatfromStr.setText(value.getPlatformStr());
      } else {
          holder.mTVplatfromStr.setVisibility(View.GONE);
      }
      
      
      
      
      // A new listener is set on every bind so that a recycled row acts on the coupon now shown,
      // not on the one it held before.
      convertView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            if(value.getTag() == 1) {
                
                value.setTag(2);
            } else if(value.getTag() == 2) {
                
                value.setTag(1);
            } else if(value.getTag() == 3) {
                
                // A greyed-out coupon stays at 3, so clicking it only triggers a recompute.
                value.setTag(3);
            }
            
            // Every click recomputes the state of the whole list, because picking or dropping one
            // coupon can block or free others.
            changeAll(mItems);
            
        }
    });
      
      return convertView;
    }

    /**
     * @Title:  changeAll
     * @param: @param items
     * @return: void
     * @throws
     */
    public void changeAll(final List<UserCoupon> items) {
        
        mItems = items;
        // A fresh exclusion list is built on each pass so that numbers from coupons picked earlier
        // but now dropped are not kept.
        mutexSelf = new ArrayList<Integer>();
        
        isSelected = new ArrayList<UserCoupon>();
        for (UserCoupon userCoupon : items) {
            if(userCoupon.getTag() == 1) {
                isSelected.add(userCoupon);
            }
        }
        
        // With nothing picked, no rule applies, so every coupon, including greyed-out ones, goes
        // back to pickable and the rest of the pass is skipped.
        if(isSelected.size() == 0) {
            
            for (UserCoupon userCoupon : items) {
                userCoupon.setTag(2);
            }
            refresh(items);
            return;
        }
        
        // 得到已选择优惠券的互斥列表
        for (UserCoupon userCoupon : isSelected) {
            // The exclusion numbers of all picked coupons are merged into mutexSelf.
            if(StringUtil.isNotBlank(userCoupon.getUseConstraint())) {
                getMutexList(userCoupon.getUseConstraint());
            }
        }
        
        // 检测与已选优惠券的互斥性
        for (UserCoupon userCoupon : items) {
            // Blank ids become "-1" so that Integer.valueOf below and the equals checks in the
            // later loops do not fail on missing ids.
            if(StringUtil.isBlank(userCoupon.getTypeId())) {
                userCoupon.setTypeId("-1");
            }
            if(StringUtil.isBlank(userCoupon.getActivityId())) {
                userCoupon.setActivityId("-1");
            }
            // Any coupon whose type id or activity id appears in the merged exclusion list is
            // blocked, and all others are reset to pickable; picked coupons can be hit here too,
            // which is why the next loop sets them back to 1.
            if(mutexSelf.contains(Integer.valueOf(userCoupon.getTypeId())) || mutexSelf.contains(Integer.valueOf(userCoupon.getActivityId()))) {
                userCoupon.setTag(3);
            } else {
                userCoupon.setTag(2);
            }
        }
        
        for (UserCoupon isSelectedCoupon : isSelected) {
            isSelectedCoupon.setTag(1);
        }
        
        // 检测每个活动的张数
        for (UserCoupon coupon : isSelected) {
            // Counts picked coupons sharing this coupon's activity. For example, two picked
            // coupons with activity "8" and useConstraint "[2]" give count 2 >= 2, so the
            // remaining pickable activity-8 coupons are blocked.
            int count = 0;
            for (UserCoupon coupon2 : isSelected) {
                if(coupon.getActivityId().equals(coupon2.getActivityId())) {
                    count ++;
                }
            }
            int maxSelf = getMaxSelf(coupon.getUseConstraint());
            if(count >= maxSelf) {
                for (UserCoupon coupon3 : items) {
                    if(coupon.getActivityId().equals(coupon3.getActivityId()) && coupon3.getTag() == 2) {
                        coupon3.setTag(3);
                    }
                }
            }
        }
        
        for (UserCoupon coupon5 : items) {
            // Second pass from the unpicked side, using each pickable coupon's own "[n]" cap;
            // 9999999 means no cap and is skipped. A coupon with "[1]" is blocked once any picked
            // coupon shares its activity.
            int maxSelf = getMaxSelf(coupon5.getUseConstraint());
            if(coupon5.getTag() == 2  && maxSelf != 9999999) {
                int count2 = 0;
                for (UserCoupon coupon6 : isSelected) {
                    if(coupon6.getActivityId().equals(coupon5.getActivityId())) {
                        count2 ++;
                    }
                }
                if(count2 >= maxSelf) {
                    coupon5.setTag(3);
                }
            }
        }
        
        // 检测每个类型的张数
        for (UserCoupon coupon : isSelected) {
            // Same counting as for activities, but grouped by type id and capped by the "(n)"
            // value; for example "(1)" blocks further coupons of a type once one of that type is
            // picked.
            int count = 0;
            for (UserCoupon coupon2 : isSelected) {
                if(coupon.getTypeId().equals(coupon2.getTypeId())) {
                    count ++;
                }
            }
            
            int maxType = getMaxType(coupon.getUseConstraint());
            if(count >= maxType) {
                for (UserCoupon coupon3 : items) {
                    if(coupon.getTypeId().equals(coupon3.getTypeId()) && coupon3.getTag() == 2) {
                        coupon3.setTag(3);
                    }
                }
            }
        }
        
        for (UserCoupon coupon5 : items) {
            int maxType = getMaxType(coupon5.getUseConstraint());
            // Pickable coupons are checked against their own type cap, so a cap that is present
            // only on the unpicked coupon still applies.
            if(coupon5.getTag() == 2 && maxType != 9999999) {
                int count2 = 0;
                for (UserCoupon coupon6 : isSelected) {
                    if(coupon6.getTypeId().equals(coupon5.getTypeId())) {
                        count2 ++;
                    }
                }
                if(count2 >= maxType) {
                    coupon5.setTag(3);
                }
            }
        }
        
        
        // Coupons still pickable after the count caps are collected, so the reverse exclusion
        // check only looks at them.
        ArrayList<UserCoupon> noSelected = new ArrayList<UserCoupon>();
        for (UserCoupon userCoupon : items) {
            // 未被选中
            if(userCoupon.getTag() == 2) {
                noSelected.add(userCoupon);
            }
        }
        
        for (UserCoupon userCoupon : noSelected) {
            // mutexSelf is cleared and refilled from this one coupon's constraint, so a pickable
            // coupon is blocked when its own exclusion numbers name a picked coupon's type or
            // activity; afterwards mutexSelf holds only the last coupon's numbers.
            mutexSelf.clear();
            if(StringUtil.isNotBlank(userCoupon.getUseConstraint())) {
                getMutexList(userCoupon.getUseConstraint());
            }
            for (UserCoupon userCoupon2 : isSelected) {
                if(mutexSelf.contains(Integer.valueOf(userCoupon2.getTypeId())) || mutexSelf.contains(Integer.valueOf(userCoupon2.getActivityId()))) {
                    userCoupon.setTag(3);
                    break;
                }
            }
        }
        
        
        // The picked discounts are summed with Double.valueOf. For example, with totalFee 50 and
        // picked discounts 30 and 20, mPrice is 50 >= 50, so every remaining pickable coupon is
        // blocked.
        double mPrice = 0.0;
        for (UserCoupon coupon : isSelected) {
            mPrice = mPrice + Double.valueOf(coupon.getDiscount());
        }
        if(mPrice >= totalFee) {
            for (UserCoupon coupon : items) {
                if(coupon.getTag() == 2) {
                    coupon.setTag(3);
                }
            }
        }
        
        // refresh is called only after all rule passes have finished, so the list is redrawn once
        // with the final tags.
        refresh(items);
        
    }
    
    
    /**
     * Returns the number between the first "[" and the first "]", for example 3 for "[3](1)", or
     * 9999999 when the text is blank or has no "[", which callers read as no per-activity cap.
     */
    private int getMaxSelf(String useConstraint) {

        int maxSelf = 0;
        if(StringUtil.isBlank(useConstraint)) {
            maxSelf = 9999999;
        } else {
            
            if(useConstraint.contains("[")) {
                maxSelf = Integer.valueOf(useConstraint.substring(useConstraint.indexOf("[") + 1, useConstraint.indexOf("]")));
            } else {
                
                maxSelf = 9999999;
            }
        }
        
        return maxSelf;
    }

    /**
     * Same as getMaxSelf but reads the number between "(" and ")", for example 1 for "[3](1)",
     * giving the per-type cap; 9999999 means uncapped.
     */
    private int getMaxType(String useConstraint) {
        int maxType = 0;
        if(StringUtil.isBlank(useConstraint)) {
            maxType = 9999999;
        } else {
            
            if(useConstraint.contains("(")) {
                maxType = Integer.valueOf(useConstraint.substring(useConstraint.indexOf("(") + 1, useConstraint.indexOf(")")));
            } else {
                
                maxType = 9999999;
            }
        }
        
        return maxType;
    }

    /**
     * Appends to mutexSelf without clearing it, so the caller decides whether numbers add up
     * across coupons or start fresh.
     */
    private void getMutexList(String useConstraint) {
        
        // 收集 <...> 与 {...} 中的数字到互斥列表
        String stringType = "";
        if(useConstraint.contains("<")) {
            stringType = useConstraint.substring(useConstraint.indexOf("<") + 1, useConstraint.indexOf(">"));
        }
        
        String stringSelf = "";
        if(useConstraint.contains("{")) {
            stringSelf = useConstraint.substring(useConstraint.indexOf("{") + 1, useConstraint.indexOf("}"));
        }
        
        String typeConstraint =  stringType;
        String selfConstraint = stringSelf;

        // "\d*" also matches the empty string at each non-digit position, so empty matches are
        // skipped; for example "<5,7>{9}" adds 5, 7 and 9, and a number already in the list is not
        // added again.
        String regex = "\\d*";
        Pattern pattern = Pattern.compile(regex);
        Matcher typeMatcher = pattern.matcher(typeConstraint);
        Matcher selfMatcher = pattern.matcher(selfConstraint);

        while (typeMatcher.find()) {
            if (!("".equals(typeMatcher.group())) && !mutexSelf.contains(Integer.valueOf(typeMatcher.group()))) {

                mutexSelf.add(Integer.valueOf(typeMatcher.group()));
            }
        }

        while (selfMatcher.find()) {
            if (!("".equals(selfMatcher.group())) && !mutexSelf.contains(Integer.valueOf(selfMatcher.group()))) {

                mutexSelf.add(Integer.valueOf(selfMatcher.group()));
            }
        }
    }
    
    public ArrayList<UserCoupon> getIsSelected() {
        
        // The picked set is read from the tags in mItems at call time, not from the isSelected
        // field, so it matches whatever the list currently holds.
        ArrayList<UserCoupon> couponIds = new ArrayList<UserCoupon>();
        
        if(ListUtil.isNotEmpty(mItems)) {
            for (UserCoupon userCoupon : mItems) {
                
                if(userCoupon.getTag() == 1) {
                    couponIds.add(userCoupon);
                }
                
            }
        }
        
        return couponIds;
    }
    

    public void refresh(List<UserCoupon> items) {
        // The given list object becomes the backing list itself; tags are not recomputed until
        // changeAll runs.
        mItems = items;
        notifyDataSetChanged();
    }
    
    public void addItems(List<UserCoupon> items) {
        
        if(ListUtil.isNotEmpty(items)) {
            
            if(ListUtil.isNotEmpty(mItems)) {
                
                // New coupons are appended in place to the list object held as mItems, and their
                // tags are shown as they are until the next changeAll.
                mItems.addAll(items);
                notifyDataSetChanged();
            } else {
                
                refresh(items);
            }
        }
    }
    
    public List<UserCoupon> getAllItems(){
        
        // The backing list itself is returned, so changes made by the caller show up in the
        // adapter.
        return mItems;
    }
    
    /**
     * Caches one row's child views so that findViewById runs only when a row is first inflated.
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
