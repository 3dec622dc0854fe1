/*
 * Shows payment options for order submission as a single-choice list; each row has an icon, name,
 * description and a check icon driven by the PayWay's select flag. A row tap selects the tapped
 * option, clears every other one by id, and redraws. Tapping the selected option clears it, so
 * after any tap zero or one option is selected. getCurrentPayWay reads the choice back.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class SubmitOrderPayWayAdapter extends BaseAdapter {

    private List<PayWay>  mPayWays;
    private Context             mContext;

    public SubmitOrderPayWayAdapter(Context context, List<PayWay> payWays){
        mPayWays = payWays;
        mContext = context;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mPayWays);
    }

    @Override
    public Object getItem(int position) {
        return mPayWays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_submit_order_payway_item, null);
            holder = new ViewHolder();
            holder.mIvPayWayIcon = (ImageView) convertView.findViewById(R.id.submit_order_payway_id_icon);
            holder.mTvPayWayTitle = (TextView) convertView.findViewById(R.id.submit_order_payway_id_title);
            holder.mTvPayWayDesc = (TextView) convertView.findViewById(R.id.submit_order_payway_id_desc);
            holder.mIvPayWayCheck = (ImageView) convertView.findViewById(R.id.submit_order_payway_id_check);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(ListUtil.isNotEmpty(mPayWays)){
            final PayWay payWay = mPayWays.get(position);
            if(payWay.isSelect()){
                holder.mIvPayWayCheck.setImageResource(R.drawable.submit_order_payway_check_icon);
            }else{
                holder.mIvPayWayCheck.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
            }
            EvlaRiaApplication.mImageLoader.displayImage(payWay.getIcon(), holder.mIvPayWayIcon, EvlaRiaApplication.mImageDefaultOptions);
            holder.mTvPayWayTitle.setText(payWay.getName());
            holder.mTvPayWayDesc.setText(payWay.getDescription());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换当前支付方式，其余全部取消选择
                    PayWay payWayTemp;
                    // Matching is by getId().equals, so entries sharing an id toggle together.
                    // Example: A selected, tap B, then A is false and B true; tap B again and none
                    // is selected.
                    for (int i = 0; i < mPayWays.size(); i++) {
                        payWayTemp = mPayWays.get(i);
                        if(payWayTemp.getId().equals(payWay.getId())){
                            payWayTemp.setSelect(!payWayTemp.isSelect());
                        }else{
                            payWayTemp.setSelect(false);
                        }
                    }

                   // A full redraw is needed because the icons of other rows change too.
                   notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        public ImageView mIvPayWayIcon;
        public TextView  mTvPayWayTitle;
        public TextView  mTvPayWayDesc;
        public ImageView mIvPayWayCheck;
    }

    public void refresh(List<PayWay> payWays) {
        // Selection lives in the PayWay objects, so the new list's flags are shown as given.
        this.mPayWays = payWays;
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected option, or null when none is selected.
     */
    public PayWay getCurrentPayWay(){
        PayWay returnValue = null;
        for (PayWay payWay : mPayWays) {
            if(payWay.isSelect()){
                returnValue = payWay;
                break;
            }
        }

        return returnValue;
    }
}
