/*
 * Shows a user's coupons, one row per UserCoupon, with discount, title, usage conditions, validity
 * period and platform label. Every row is styled once at inflation in a single gray style, and
 * getView then fills in the texts. The usage line combines the minimum price with a count read
 * from between square brackets in the use constraint, picking one of three string resources. The
 * validity line is built from the start and end values, parsed as long numbers and formatted as
 * year-month-day.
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

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserCouponAdapter extends BaseAdapter {

	private Context context;
	private List<UserCoupon> coupons;
	private LayoutInflater inflater;
	/**
	 * Default-locale number format for the discount, so grouping and up to three fraction digits
	 * follow the device: 12.0 shows as 12 and 12.5 as 12.5.
	 */
	private NumberFormat priceFormat;

	public UserCouponAdapter(Context context, List<UserCoupon> coupons) {
		super();
		this.context = context;
		this.coupons = coupons;
		this.inflater = LayoutInflater.from(context);
		this.priceFormat = NumberFormat.getInstance();
	}

	/**
	 * Null for a null or empty list or a position past the end, rather than an exception.
	 */
	public UserCoupon getCoupon(int position) {
		return coupons != null && coupons.size() > 0
				&& position <= coupons.size() - 1 ? coupons.get(position)
				: null;
	}

	public void setCoupons(List<UserCoupon> coupons) {
		this.coupons = coupons;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(coupons);
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCoupon coupon = coupons.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_user_coupon, null);
			UserCouponViewHolder holder = new UserCouponViewHolder(this);
			holder.couponLayout = (LinearLayout) convertView
					.findViewById(R.id.coupon_id_LL);
			// These styles are the same for every coupon and are never changed during binding, so
			// setting them once at inflation also holds for recycled rows.
			holder.couponLayout.setBackgroundResource(R.drawable.common_gray_bg_border);
			holder.rmbIcon = (ImageView) convertView
					.findViewById(R.id.coupon_id_rmb);
			holder.rmbIcon.setImageResource(R.drawable.rmb_icon_unable);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.coupon_id_discount);
			holder.discountView.setTextColor(0xff939393);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.coupon_id_title);
			holder.titleView.setTextColor(0xff939393);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.coupon_id_type);
			holder.typeView.setTextColor(0xff939393);
			holder.limitTimeView = (TextView) convertView
					.findViewById(R.id.coupon_id_limit_time);
			holder.limitTimeView.setTextColor(0xff939393);
			holder.platformView = (TextView) convertView
					.findViewById(R.id.coupon_id_platfrom);
			holder.platformView.setBackgroundColor(0xff939393);
			convertView.setTag(holder);
		}

		UserCouponViewHolder holder = (UserCouponViewHolder) convertView
				.getTag();
		// A zero discount clears the discount text.
		if (0.0 != coupon.getDiscount().doubleValue()) {
			holder.discountView.setText(priceFormat.format(coupon.getDiscount()));
		} else {
			holder.discountView.setText("");
		}
		// An empty title falls back to a fixed default title.
		if (StringUtil.isNotEmpty(coupon.getTitle())) {
			holder.titleView.setText(coupon.getTitle());
		} else {
			holder.titleView.setText("想去优惠券");
		}

		// With a minimum price the line always names it, adding the bracketed count when there is
		// one; without a minimum price it shows only the count, or nothing.
		if (StringUtil.isNotBlank(coupon.getMinPrice())) {
			if (StringUtil.isNotBlank(coupon.getUseConstraint())) {
				
				String minPrice = coupon.getMinPrice();
				String count = "";
				// The count is the text between the first [ and the first ]: a constraint of
				// limit[2] gives 2. A blank result is treated like no count.
				if (coupon.getUseConstraint().contains("[")) {
					int ind = coupon.getUseConstraint().indexOf("[") + 1;
					int ind1 = coupon.getUseConstraint().indexOf("]");
					count = coupon.getUseConstraint().substring(ind, ind1);
				}
				if (StringUtil.isBlank(count)) {
					holder.typeView.setText(context.getString(R.string.coupon_minprice_num, minPrice));
				} else {
					holder.typeView.setText(context.getString(R.string.coupon_maxcount_minprice_num, count, minPrice));
				}
				
			} else {
				
				String minPrice = coupon.getMinPrice();
				holder.typeView.setText(context.getString(R.string.coupon_minprice_num, minPrice));
				
			}
		} else {
			// With no minimum price and no usable count, the line is set empty so a recycled row
			// shows no stale text.
			if (StringUtil.isNotBlank(coupon.getUseConstraint())) {
				String count = "";
				if (coupon.getUseConstraint().contains("[")) {
					int ind = coupon.getUseConstraint().indexOf("[") + 1;
					int ind1 = coupon.getUseConstraint().indexOf("]");
					count = coupon.getUseConstraint().substring(ind, ind1);
				}
				if (StringUtil.isBlank(count)) {
					holder.typeView.setText("");
				} else {
					holder.typeView.setText(context.getString(R.string.coupon_maxcount_num, count));
				}
				
			} else {
				holder.typeView.setText("");
			}
		}
		// Four cases: both values give a from-to range, a start alone or neither gives a fixed
		// expiry text, and an end alone gives a range starting today.
		if (coupon.getValidFrom() != null) {
			if (coupon.getValidTo() != null) {
				// Both values must be numeric strings; Long.parseLong throws NumberFormatException
				// otherwise.
				String from = DateUtil.formatDate(
						Long.parseLong(coupon.getValidFrom()), "yyyy-MM-dd");
				String to = DateUtil.formatDate(
						Long.parseLong(coupon.getValidTo()), "yyyy-MM-dd");
				holder.limitTimeView.setText("使用期限 " + from + "至" + to);
			} else {
				String from = DateUtil.formatDate(
						Long.parseLong(coupon.getValidFrom()), "yyyy-MM-dd");
				holder.limitTimeView.setText("已失效");
			}
		} else {
			// Without a start, the range begins at today's date, formatted the same way as the end
			// date.
			String now = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(System.currentTimeMillis()));
			if (coupon.getValidTo() != null) {
				String to = DateUtil.formatDate(
						Long.parseLong(coupon.getValidTo()), "yyyy-MM-dd");
				holder.limitTimeView.setText("使用期限 " + now + "至" + to);

			} else {
				holder.limitTimeView.setText("已失效");
			}
		}
		// When there is no platform text the label is hidden entirely, not just blanked.
		if (StringUtil.isNotEmpty(coupon.getPlatformStr())) {
			holder.platformView.setVisibility(View.VISIBLE);
			holder.platformView.setText(coupon.getPlatformStr());
		} else {
			holder.platformView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
