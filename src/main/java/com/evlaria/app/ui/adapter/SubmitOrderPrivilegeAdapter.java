/*
 * Shows order discounts as a multi-select list; each row has a title and a check icon driven by
 * the Privilege's select flag. A tap flips only that privilege and swaps its icon in place,
 * without redrawing the list. getSelectedPrivileges collects the flagged entries in list order.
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
import com.evlaria.app.data.bean.base.Privilege;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderPrivilegeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Privilege> mPrivileges;

    public SubmitOrderPrivilegeAdapter(Context context, List<Privilege> privileges){
        mContext = context;
        mPrivileges = privileges;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mPrivileges);
    }

    @Override
    public Object getItem(int position) {
        return mPrivileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_submit_order_privilege_item, null);
            holder = new ViewHolder();
            holder.mIvCheck = (ImageView) convertView.findViewById(R.id.submit_order_privilege_id_check);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.submit_order_privilege_id_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(ListUtil.isNotEmpty(mPrivileges)){
            final Privilege privilege = mPrivileges.get(position);
            if(privilege.isSelect()){
                holder.mIvCheck.setImageResource(R.drawable.submit_order_payway_check_icon);
            }else{
                holder.mIvCheck.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
            }
            holder.mTvTitle.setText(privilege.getTitle());
            // Captured so the click can update this row's icon directly; because the listener is
            // set again on every bind, it always targets the privilege currently shown.
            final ViewHolder capturedHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is set from the old flag before flipping it; no redraw is needed
                    // because no other row changes.
                    if(privilege.isSelect()){
                        capturedHolder.mIvCheck.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
                    }else{
                        capturedHolder.mIvCheck.setImageResource(R.drawable.submit_order_payway_check_icon);
                    }
                    privilege.setSelect(!privilege.isSelect());
                }
            });
        }
        return convertView;
    }

    public void refresh(List<Privilege> privileges) {
        // Selection lives in the Privilege objects, so the new list's flags are shown as given.
        this.mPrivileges = privileges;
        notifyDataSetChanged();
    }

    /**
     * 获取已经被选中的优惠
     */
    public List<Privilege> getSelectedPrivileges(){
        // A fresh list on each call, empty when none is selected.
        List<Privilege> couponIds = new ArrayList<Privilege>();
        if(ListUtil.isNotEmpty(mPrivileges)){
            for (Privilege privilege : mPrivileges) {
                if(privilege.isSelect()){
                    couponIds.add(privilege);
                }
            }
        }
        return couponIds;
    }

    class ViewHolder{
        public ImageView mIvCheck;
        public TextView mTvTitle;
    }
}
