/*
 * Shows user coupons as selectable rows and recomputes, after each tap, which coupons are
 * selected, selectable or unavailable. Each coupon's tag holds that state (1 selected, 2
 * selectable, 3 unavailable), and getView styles the row by it. setCoupons treats the coupons
 * already tagged 1 as the selection. A first pass sets every coupon to 2 or 3 and restores the
 * selection to 1. The later passes only move coupons from 2 to 3, using per-activity limits from
 * "[n]", per-type limits from "(n)", ids found in use constraints, and the threshold on total
 * discount. A tap flips between 1 and 2 and runs setCoupons again over the whole list.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectableCouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The tags of these UserCoupon objects are changed in place by setCoupons, so the caller's
     * objects carry the computed states.
     */
    List<UserCoupon> coupons;
    /**
     * Null until setCoupons runs, and collectIds must not be called before then. It holds the ids
     * parsed from use constraints, and a coupon whose type or activity id appears here is marked
     * unavailable.
     */
    private ArrayList<Integer> usableIds;
    /**
     * The coupons that were tagged 1 when setCoupons last started.
     */
    private List<UserCoupon> selectedCoupons;
    /**
     * Cap on the summed discount of the selected coupons; reaching it makes every remaining
     * selectable coupon unavailable.
     */
    private double threshold;

    private NumberFormat priceFormat;

    public SelectableCouponAdapter(Context context
            , List<UserCoupon> coupons, double threshold) {
        super();
        this.context = context;
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(context);
        this.threshold = threshold;
        this.selectedCoupons = new ArrayList<>();
        this.priceFormat = NumberFormat.getInstance();
    }

    /**
     * Returns the integer between the first "[" and the first "]", so "[2]" gives 2. The value
     * 9999999 is returned when the string is blank or has no "[", and the pass at 477 treats it as
     * no limit. Non-digit content makes Integer.valueOf throw.
     */
    private int parseMinCount(String str) {
        int minCount = 9999999;
        if (StringUtil.isBlank(str) || !str.contains("[")) return minCount;
        minCount = Integer.valueOf(
                str.substring(str.indexOf("[")+1, str.indexOf("]")));

        return minCount;
    }

    /**
     * Works the same way as parseMinCount, but reads the integer between "(" and ")", so "(1)"
     * gives 1. It also returns 9999999 when there is none.
     */
    private int parseMaxCount(String str) {
        int maxCount = 9999999;
        if (StringUtil.isBlank(str) || !str.contains("(")) return maxCount;
        maxCount = Integer.valueOf(
                str.substring(str.indexOf("(")+1, str.indexOf(")")));

        return maxCount;
    }

    /**
     * Appends, without duplicates, every digit run found inside "<...>" and inside "{...}" to
     * usableIds. For example, "<12,34>{5}" adds 12, 34 and 5. Each opening sign needs its closing
     * sign.
     */
    private void collectIds(String useConstraint) {
        String ids = "";
        String typeIds = "";
        if (useConstraint.contains("<"))
            ids = useConstraint.substring(useConstraint.indexOf("<")+1, useConstraint.indexOf(">"));
        if (useConstraint.contains("{"))
            typeIds = useConstraint.substring(useConstraint.indexOf("{")+1, useConstraint.indexOf("}"));
        // "\\d*" also matches empty strings between the digit runs, which is why the loops skip
        // empty groups.
        Pattern p = Pattern.compile("\\d*");
        Matcher m = p.matcher(ids);
        Matcher m1 = p.matcher(typeIds);
        int id;
        while (m.find()) {
            if (!"".equals(m.group())) {
                id = Integer.valueOf(m.group());
                if (!usableIds.contains(id)) {
                    usableIds.add(id);
                }
            }
        }
        while (m1.find()){
            if (!"".equals(m1.group())) {
                id = Integer.valueOf(m1.group());
                if (!usableIds.contains(id)) {
                    usableIds.add(id);
                }
            }
        }

    }

    public UserCoupon getCoupon(int position) {
        if(coupons == null || coupons.size() <= 0 ||
                position > coupons.size()-1) return null;
        return coupons.get(position);
    }

    /**
     * Builds a fresh list from the current tags rather than returning the field, which the local
     * variable shadows.
     */
    public ArrayList<UserCoupon> getSelectedCoupons() {
        ArrayList<UserCoupon> selectedCoupons = new ArrayList<UserCoupon>();

        if (ListUtil.isNotEmpty(this.coupons)) {
            for (UserCoupon coupon : this.coupons) {
                if (coupon.getTag() == 1) {
                    selectedCoupons.add(coupon);
                }
            }
        }

        return selectedCoupons;
    }

    /**
     * The list must not be null. It is re-evaluated from scratch on each call, including the call
     * made after every tap.
     */
    public void setCoupons(List<UserCoupon> coupons) {
        this.coupons = coupons;

        // Reset so that ids and the selection from the previous call do not leak into this pass.
        usableIds = new ArrayList<>();
        selectedCoupons = new ArrayList<>();

        // 如果传进来时，有选中的，先过滤出来
        for (UserCoupon coupon : coupons) {
            if (coupon.getTag() == 1) {
                selectedCoupons.add(coupon);
            }
        }

        // 如果没有选中的券，全部券都标为可选
        if (selectedCoupons.size() == 0) {
            // With nothing selected, this also clears every earlier unavailable mark, so
            // deselecting the last coupon frees all coupons.
            for (UserCoupon coupon : coupons) {
                coupon.setTag(2);
            }
            // 更新数据，并刷新界面
            updateCoupons(coupons);
        } else {
            // 收集已选中券的使用限制中的ID
            for (UserCoupon coupon : selectedCoupons) {
                if (StringUtil.isNotBlank(coupon.getUseConstraint())){
                    collectIds(coupon.getUseConstraint());
                }
            }

            // 类型或活动出现在已选券限制中的券标为不可用，其余标为可选
            for (UserCoupon coupon : coupons) {
                // Blank ids become "-1" on the coupon itself, so the Integer.valueOf calls and the
                // equals comparisons in later passes have a parseable value.
                if (StringUtil.isBlank(coupon.getTypeId()))
                    coupon.setTypeId("-1");
                if (StringUtil.isBlank(coupon.getActivityId()))
                    coupon.setActivityId("-1");

                // For example, if a selected coupon's constraint has "<7>", every coupon whose
                // type or activity id is 7 becomes 3 here.
                if (!usableIds.contains(Integer.valueOf(coupon.getTypeId())) && !usableIds
                        .contains(Integer.valueOf(coupon.getActivityId()))) {
                    coupon.setTag(2);
                } else {
                    coupon.setTag(3);
                }


            }
            // 已选中的券重新标记为选中
            for (UserCoupon coupon : selectedCoupons) {
                // The pass above may have tagged selected coupons 2 or 3 as well, so the selection
                // is restored before the limit passes read tag values.
                coupon.setTag(1);
            }

            // 同一活动的已选张数达到限制时，该活动其余可选券标为不可用
            for (UserCoupon iCanUseCoupon : selectedCoupons) {
                // Counts the selected coupons in the same activity as this one. If that count
                // reaches this coupon's "[n]", the other selectable coupons of the activity become
                // 3. For example, "[2]" with two selected coupons in activity 7 locks the rest of
                // activity 7.
                int i =0;
                for (UserCoupon selectedCoupon : selectedCoupons) {
                    if (iCanUseCoupon.getActivityId().equals(selectedCoupon.getActivityId())){
                        i++;
                    }
                }
                if (i >= parseMinCount(iCanUseCoupon.getUseConstraint())) {
                    for (UserCoupon coupon : coupons) {
                        if (iCanUseCoupon.getActivityId().equals(coupon.getActivityId()) && coupon.getTag() == 2) {
                            coupon.setTag(3);
                        }
                    }
                }
            }

            // 可选券自身有活动张数限制时，已选同活动张数达到限制则不可用
            for (UserCoupon coupon : coupons) {
                int _minCount = parseMinCount(coupon.getUseConstraint()) ;
                // Coupons without a "[" return the sentinel and skip this check. The count uses
                // the candidate's own "[n]" rather than the selected coupon's.
                if (coupon.getTag() == 2 && _minCount!=9999999) {
                    int i =0;
                    for (UserCoupon selectedCoupon : selectedCoupons) {
                        if (selectedCoupon.getActivityId().equals(coupon.getActivityId()))
                            i++;
                    }
                    if (i >= _minCount)
                        coupon.setTag(3);
                }
            }

            for (UserCoupon coupon : selectedCoupons) {
                // The same kind of limit as the activity pass, but keyed by type id and the "(n)"
                // value. For example, "(1)" with one selected coupon of type 4 makes the other
                // type-4 coupons unavailable.
                int i =0;
                for (UserCoupon selectedCoupon : selectedCoupons) {
                    //统计勾选券中同种类的券，更新同种类券的可用性
                    if (coupon.getTypeId().equals(selectedCoupon.getTypeId())){
                        i++;
                    }
                }

                int _minCount = parseMaxCount(coupon.getUseConstraint()) ;
                if (i>=_minCount) {
                    for (UserCoupon cou : coupons) {
                        if (coupon.getTypeId().equals(cou.getTypeId()) && cou.getTag()==2) {
                            cou.setTag(3);
                        }
                    }
                }
            }

            //全部同种券遍历
            for(UserCoupon coupon : coupons){
                // Mirrors the pass at 475 using the candidate's own "(n)" and its type id.
                int _maxCount = parseMaxCount(coupon.getUseConstraint());
                if (coupon.getTag() == 2 && _maxCount!=9999999){
                    int i = 0;
                    for (UserCoupon selectedCoupon : selectedCoupons) {
                        if (selectedCoupon.getTypeId().equals(coupon.getTypeId()))
                            i++;
                    }
                    if (i>= _maxCount)
                        coupon.setTag(3);
                }
            }

            //处理后，收集依然可选的券
            ArrayList<UserCoupon> couponsOne = new ArrayList<>();
            for (UserCoupon coupon : coupons) {
                if (coupon.getTag() == 2) {
                    couponsOne.add(coupon);
                }
            }

            // 可选券的限制中包含已选券的类型或活动时，标为不可用
            for (UserCoupon coupon : couponsOne) {
                // collectIds only appends, so the list is cleared to hold just this candidate's
                // constraint ids. After the loop it holds the last candidate's ids.
                usableIds.clear();
                if (StringUtil.isNotBlank(coupon.getUseConstraint())) {
                    collectIds(coupon.getUseConstraint());
                }

                for (UserCoupon selectedCoupon : selectedCoupons) {
                    // Integer.valueOf is safe here because blank ids were replaced with "-1"
                    // earlier.
                    if (usableIds.contains(Integer.valueOf(selectedCoupon.getTypeId())) || usableIds.contains(Integer.valueOf(selectedCoupon.getActivityId()))) {
                        coupon.setTag(3);
                        break;
                    }
                }

            }

            // 已选券的优惠总额达到上限时，其余可选券均不可用
            double totalCouponMoney = 0d;
            for(UserCoupon coupon : selectedCoupons) {
                totalCouponMoney += coupon.getDiscount();
            }
            // For example, with a threshold of 50, selected discounts of 20 and 30 sum to 50, so
            // no further coupon can be chosen.
            if (totalCouponMoney >= threshold) {
                for (UserCoupon coupon : coupons) {
                    if (coupon.getTag() == 2) {
                        coupon.setTag(3);
                    }
                }
            }

            // 更新数据，并刷新界面
            updateCoupons(coupons);
        }
    }

    /**
     * Replaces the list and redraws without recomputing tags, so it shows whatever states the
     * coupons already hold.
     */
    public void updateCoupons(final List<UserCoupon> coupons){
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so the position must be below getCount.
        final UserCoupon coupon = this.coupons.get(position);
        SelectableCouponViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_user_coupon, null);
            holder = new SelectableCouponViewHolder(this);
            holder.container = (LinearLayout) convertView.findViewById(R.id.coupon_id_LL);
            holder.rmbIcon = (ImageView) convertView.findViewById(R.id.coupon_id_rmb);
            holder.discount = (TextView) convertView.findViewById(R.id.coupon_id_discount);
            holder.title = (TextView) convertView.findViewById(R.id.coupon_id_title);
            holder.type = (TextView) convertView.findViewById(R.id.coupon_id_type);
            holder.limitTime = (TextView) convertView.findViewById(R.id.coupon_id_limit_time);
            holder.platform = (TextView) convertView.findViewById(R.id.coupon_id_platfrom);
            convertView.setTag(holder);
        } else {
            holder = (SelectableCouponViewHolder) convertView.getTag();
        }
        // A discount of exactly 0.0 shows blank text; other values use the default-locale format.
        if(0.0 != coupon.getDiscount()){
            holder.discount.setText(priceFormat.format(coupon.getDiscount()));
        } else {
            holder.discount.setText("");
        }
        // 设置券的名称
        if(coupon.getTitle()!=null){
            holder.title.setText(coupon.getTitle());
        }else{
            holder.title.setText("想去优惠券");
        }
        // 依据是否被勾选，设置不同的样式
        if (coupon.getTag() == 1) {
            holder.container.setBackgroundResource(R.drawable.common_gray_black_border);
            holder.rmbIcon.setImageResource(R.drawable.rmb_icon_selected);
            holder.discount.setTextColor(Color.WHITE);
            holder.title.setTextColor(Color.WHITE);
            holder.type.setTextColor(Color.WHITE);
            holder.limitTime.setTextColor(Color.WHITE);
            holder.platform.setBackgroundColor(Color.WHITE);
            holder.platform.setTextColor(0xFF2E2E2E);
        } else if (coupon.getTag() == 2) {
            holder.container.setBackgroundResource(R.drawable.common_gray_rect_border);
            holder.rmbIcon.setImageResource(R.drawable.rmb_icon_able);
            holder.discount.setTextColor(0xFF212121);
            holder.title.setTextColor(0xFF212121);
            holder.type.setTextColor(0xFF858585);
            holder.limitTime.setTextColor(0xFF858585);
            holder.platform.setBackgroundColor(0xFFFF9292);
            holder.platform.setTextColor(Color.WHITE);

        } else if (coupon.getTag() == 3) {
            holder.container.setBackgroundResource(R.drawable.common_gray_bg_border);
            holder.rmbIcon.setImageResource(R.drawable.rmb_icon_unable);
            holder.discount.setTextColor(0xFF939393);
            holder.title.setTextColor(0xFF939393);
            holder.type.setTextColor(0xFF939393);
            holder.limitTime.setTextColor(0xFF939393);
            holder.platform.setBackgroundColor(0xFF939393);
            holder.platform.setTextColor(Color.WHITE);
        }

        // 设置券的使用限制文字
        if(StringUtil.isNotBlank(coupon.getMinPrice())){
            if(StringUtil.isNotBlank(coupon.getUseConstraint())){
                String minPrice = coupon.getMinPrice();
                String maxCount = "";
                if(coupon.getUseConstraint().contains("[")){
                    // Uses the same "[n]" count text as the read-only coupon list; a "[" must be
                    // followed by a "]".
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
                // This list shows dates without the time of day; a missing start falls back to
                // today.
                String startTime = DateUtil.formatDate(Long.parseLong(coupon.getValidFrom()),"yyyy-MM-dd");
                String endTime = DateUtil.formatDate(Long.parseLong(coupon.getValidTo()),"yyyy-MM-dd");
                holder.limitTime.setText("使用期限 "+startTime+"至"+endTime);
            }else{
                String startTime = DateUtil.formatDate(Long.parseLong(coupon.getValidFrom()),"yyyy-MM-dd");
                holder.limitTime.setText("使用期限 "+startTime+"起使用");
            }
        }else{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            if(coupon.getValidTo()!=null){
                String endTime = DateUtil.formatDate(Long.parseLong(coupon.getValidTo()),"yyyy-MM-dd");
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
            holder.platform.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so that a recycled row acts on its current
        // coupon.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selected and selectable coupons swap states, while an unavailable coupon stays
                // at 3.
                if (coupon.getTag() == 1) {
                    coupon.setTag(2);
                } else if (coupon.getTag() == 2) {
                    coupon.setTag(1);
                } else if (coupon.getTag() == 3) {
                    coupon.setTag(3);
                }
                // Runs every pass again over the adapter's whole list and redraws, so one tap can
                // change the state of other coupons too.
                setCoupons(coupons);
            }
        });
        return convertView;
    }
}
