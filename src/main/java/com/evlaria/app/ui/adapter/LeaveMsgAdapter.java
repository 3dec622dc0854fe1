/*
 * Lists order messages, with each row showing its creation time formatted as "MM-dd HH:mm" and its
 * content wrapped in one of two string templates. A groupId of "0" marks the user's own message,
 * shown in normal gray. Any other groupId, including null, uses the seller template and color. The
 * list starts empty, refresh replaces it, and addMessage adds to the front.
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
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderMessage;

import java.util.ArrayList;
import java.util.List;

public class LeaveMsgAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Starting from an empty list lets getCount and getView work before the first refresh.
	 */
	private List<OrderMessage> mOrderMessages = new ArrayList<OrderMessage>();
	
	public LeaveMsgAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return ListUtil.getCount(mOrderMessages);
	}

	@Override
	public Object getItem(int position) {
		return mOrderMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_msg_item, null);
			holder = new ViewHolder();
			holder.mTvLeaveTime = (TextView) convertView.findViewById(R.id.leave_msg_id_time);
			
			holder.mTvMsg = (TextView) convertView.findViewById(R.id.leave_msg_id_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// For example, a message created on March 7 at 14:05 is shown as "03-07 14:05".
		String time = DateUtil.formatDate(mOrderMessages.get(position).getCreatedAt(), "MM-dd HH:mm");
		holder.mTvLeaveTime.setText(time);
		// "0".equals(...) treats a null groupId as a seller message instead of throwing.
		if("0".equals(mOrderMessages.get(position).getGroupId())){
			holder.mTvMsg.setText(mContext.getString(R.string.order_detail_leave_msg_mine, mOrderMessages.get(position).getContent()));
			holder.mTvMsg.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
		}else{
			holder.mTvMsg.setText(mContext.getString(R.string.order_detail_leave_msg_seller, mOrderMessages.get(position).getContent()));
			holder.mTvMsg.setTextColor(mContext.getResources().getColor(R.color.order_detail_seller_msg_color));
		}
		
		return convertView;
	}
	
	public void refresh(List<OrderMessage> mOrderMessages) {
		// Keeps the caller's list itself, so later addMessage calls insert into that same list.
		this.mOrderMessages = mOrderMessages;
		notifyDataSetChanged();
	}
	
	public void addMessage(OrderMessage msg){
		// Inserting at index 0 puts the newest message at the top.
		mOrderMessages.add(0, msg);
		notifyDataSetChanged();
	}

	class ViewHolder{
		public TextView mTvLeaveTime;
		public TextView mTvMsg;
	}

}
