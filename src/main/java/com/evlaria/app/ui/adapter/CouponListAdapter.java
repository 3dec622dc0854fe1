/*
 * Shows user coupons as read-only rows. Each row has a formatted discount, a title with a fixed
 * fallback, a usage-limit line built from the minimum price and the count inside "[...]" of the
 * use constraint, a validity period, and an optional platform label. Rows are recycled through a
 * CouponListViewHolder stored as the view's tag, and each bind sets every one of those fields in
 * all branches, so a reused row keeps nothing from its previous coupon. setCoupons swaps the list
 * and redraws.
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

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<UserCoupon> coupons;
    /**
     * Default-locale NumberFormat, so a whole value prints without decimals (10.0 gives "10") and
     * 12.5 gives "12.5".
     */
    private NumberFormat priceFormat;

    public CouponListAdapter(Context context, List<UserCoupon> coupons) {
        super();
        this.context = context;
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(context);
        this.priceFormat = NumberFormat.getInstance();
    }

    /**
     * Returns null for a null or empty list or a position past the end, so getItem yields null
     * instead of throwing for those indexes.
     */
    public UserCoupon getCoupon(int position) {
        if(coupons == null || coupons.size() <= 0 ||
            position > coupons.size()-1) return null;
        return coupons.get(position);
    }

    public void setCoupons(List<UserCoupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.coupons);
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across setCoupons.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so the position must be below getCount.
        final UserCoupon coupon = this.coupons.get(position);
        CouponListViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is kept as the tag so that recycled rows reuse
            // the looked-up views.
            convertView = inflater.inflate(R.layout.layout_user_coupon, null);
            holder = new CouponListViewHolder(this);
            holder.discount = (TextView) convertView.findViewById(R.id.coupon_id_discount);
            holder.title = (TextView) convertView.findViewById(R.id.coupon_id_title);
            holder.type = (TextView) convertView.findViewById(R.id.coupon_id_type);
            holder.limitTime = (TextView) convertView.findViewById(R.id.coupon_id_limit_time);
            holder.platform = (TextView) convertView.findViewById(R.id.coupon_id_platfrom);
            convertView.setTag(holder);
        } else {
            holder = (CouponListViewHolder) convertView.getTag();
        }
        // A discount of exactly 0.0 shows blank text instead of "0".
        if(0.0 != coupon.getDiscount()){
            holder.discount.setText(priceFormat.format(coupon.getDiscount()));
        }else{
            holder.discount.setText("");
        }
        // 设置券的名称
        if(coupon.getTitle()!=null){
            holder.title.setText(coupon.getTitle());
        }else{
            holder.title.setText("想去优惠券");
        }
        // 设置券的使用限制文字
        if(StringUtil.isNotBlank(coupon.getMinPrice())){
            // With a minimum price, the text also carries the count inside "[...]" when there is
            // one: minPrice "100" and constraint "[3]" give coupon_maxcount_minprice_num with "3"
            // and "100". A "[" must be followed by a "]" for the substring to work.
            if(StringUtil.isNotBlank(coupon.getUseConstraint())){
                String minPrice = coupon.getMinPrice();
                String maxCount = "";
                if(coupon.getUseConstraint().contains("[")){
                    maxCount = coupon.getUseConstraint().substring(coupon.getUseConstraint().indexOf("[")+1,coupon.getUseConstraint().indexOf("]"));
                }
                if(StringUtil.isBlank(maxCount)){
                    holder.type.setText(context.getString(R.string.coupon_minprice_num, minPrice));
                }else{
                    holder.type.setText(context.getString(R.string.coupon_maxcount_minprice_num, maxCount,minPrice));
                }
            }else{
                String minPrice = coupon.getMinPrice();
                holder.type.setText(context.getString(R.string.coupon_minprice_num, minPrice));
            }
        }else{
            // Without a minimum price, only a "[n]" count produces text, through
            // coupon_maxcount_num. Otherwise the line is cleared so that a recycled row shows
            // nothing stale.
            if(StringUtil.isNotBlank(coupon.getUseConstraint())){
                String maxCount = "";
                if(coupon.getUseConstraint().contains("[")){
                    maxCount = coupon.getUseConstraint().substring(coupon.getUseConstraint().indexOf("[")+1,coupon.getUseConstraint().indexOf("]"));
                }
                if(StringUtil.isBlank(maxCount)){
                    holder.type.setText("");
                }else{
                    holder.type.setText(context.getString(R.string.coupon_maxcount_num, maxCount));
                }
            }else{
                holder.type.setText("");
            }
        }
        // 设置时间
        if(coupon.getValidFrom() != null ){
            if(coupon.getValidTo() != null){
                // validFrom and validTo are strings that must parse as a long before DateUtil
                // formats them to minute precision.
                String startTime = DateUtil.formatDate(Long.parseLong(coupon.getValidFrom()),"yyyy-MM-dd HH:mm");
                String endTime = DateUtil.formatDate(Long.parseLong(coupon.getValidTo()),"yyyy-MM-dd HH:mm");
                holder.limitTime.setText("使用期限 "+startTime+"至"+endTime);
            }else{
                String startTime = DateUtil.formatDate(Long.parseLong(coupon.getValidFrom()),"yyyy-MM-dd HH:mm");
                holder.limitTime.setText("使用期限 "+startTime+"起使用");
            }
        }else{
            // Without a start value, the current time is shown as the start of the period.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            if(coupon.getValidTo()!=null){
                String endTime = DateUtil.formatDate(Long.parseLong(coupon.getValidTo()),"yyyy-MM-dd HH:mm");
                holder.limitTime.setText("使用期限 "+startTime+"至"+endTime);
            }else{
                holder.limitTime.setText("使用期限 "+startTime+"起使用");
            }
        }

        //渠道
        if(StringUtil.isNotEmpty(coupon.getPlatformStr())){
            holder.platform.setVisibility(View.VISIBLE);
            holder.platform.setText(coupon.getPlatformStr());
        }else{
            // GONE removes the label's space entirely when the coupon has no platform text.
            holder.platform.setVisibility(View.GONE);
        }
        return convertView;
    }
}
