/*
 * Lists payment methods, each with an icon, name, description and a check mark. Tapping a row
 * flips that method's flag and clears every method with a different id, then redraws, so taps
 * leave at most one selected per id. getSelectedPayWay scans the same list to give a caller the
 * first selected method.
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

/**
 * 支付方式适配器
 *
 */
public class PayWayAdapter extends BaseAdapter {
    List<PayWay> payWays;
	private Context context;
	
	public PayWayAdapter(Context context,List<PayWay> payWays) {
        this.payWays=payWays;
        this.context=context;
    }
	
	/**
	 * Returns null when nothing is selected, e.g. after the selected row is tapped again and
	 * toggled off.
	 */
	public PayWay getSelectedPayWay(){
	    for(PayWay pw:payWays){
	        if(pw.isSelect()){
	            return pw;
	        }
	    }
	    return null;
	}
	
	/**
	 * Replaces the whole list and redraws; later taps and getSelectedPayWay work on the new list.
	 */
	public void setPayWays(List<PayWay> payWays){
	    this.payWays=payWays;
	    notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return ListUtil.getCount(payWays);
    }

    @Override
    public Object getItem(int pos) {
        return payWays.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	PayWayViewHolder holder;
    	if(convertView==null){
    		// The holder stored as the tag lets recycled rows skip the findViewById lookups.
    		convertView=LayoutInflater.from(context).inflate(com.evlaria.app.R.layout.layout_submit_order_payway_item, null);
    		holder=new PayWayViewHolder(this);
    		holder.icon=(ImageView)convertView.findViewById(R.id.submit_order_payway_id_icon);
    		holder.nameView=(TextView)convertView.findViewById(com.evlaria.app.R.id.submit_order_payway_id_title);
            holder.descView=(TextView)convertView.findViewById(com.evlaria.app.R.id.submit_order_payway_id_desc);
            holder.checkView=(ImageView)convertView.findViewById(com.evlaria.app.R.id.submit_order_payway_id_check);
    		convertView.setTag(holder);
        }else{
        	holder=(PayWayViewHolder)convertView.getTag();
        }
    	
    	if(ListUtil.isNotEmpty(payWays)){
    		final PayWay way=payWays.get(position);
    		// The check icon comes from the flag on each bind, so redrawing after a tap is what
    		// moves the mark.
    		if(way.isSelect()){
    		    holder.checkView.setImageResource(com.evlaria.app.R.drawable.submit_order_payway_check_icon);
            }else{
                holder.checkView.setImageResource(com.evlaria.app.R.drawable.submit_order_payway_uncheck_icon);
            }
    		EvlaRiaApplication.mImageLoader.displayImage(way.getIcon(),holder.icon,EvlaRiaApplication.mImageDefaultOptions);
    		holder.nameView.setText(way.getName());
    		holder.descView.setText(way.getDescription());
    		convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching is by id with equals, not by object: tapping the selected method
                    // deselects it, leaving none, and tapping another selects it and clears the
                    // rest.
                    for(PayWay payWay:payWays){
                        if(payWay.getId().equals(way.getId())){
                            payWay.setSelect(!payWay.isSelect());
                        }else{
                            payWay.setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            
    	}
        return convertView;
    }
    
}
