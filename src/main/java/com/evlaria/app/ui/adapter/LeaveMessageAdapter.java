/*
 * Binds a list of OrderMessage entries to rows that show a short creation timestamp and the
 * message text. Rows are recycled through a LeaveMessageViewHolder stored as the view's tag. A
 * message whose group id is "0" uses the mine string resource and a gray colour, and any other
 * group id uses the seller resource and its own colour. setMessages replaces the whole list and
 * addMessage appends to the current list, each followed by a refresh.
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
import com.evlaria.app.data.bean.base.OrderMessage;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    
    /**
     * Starts as an empty list so addMessage works before setMessages is called; after setMessages,
     * the caller's own list is the one that gets appended to.
     */
    private List<OrderMessage> messages = new ArrayList<OrderMessage>();
    
    private Context context;

    public LeaveMessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setMessages(List<OrderMessage> messages){
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Appends one message at the end, then refreshes the list.
     */
    public void addMessage(OrderMessage message){
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(messages);
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveMessageViewHolder messageViewHolder;
        // Child views are looked up only on a fresh inflation; a recycled row reuses the holder
        // saved in its tag, so every displayed value must be set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_msg_item,null);
            messageViewHolder = new LeaveMessageViewHolder(this);
            messageViewHolder.timeView = (TextView)convertView.findViewById(R.id.leave_msg_id_time);
            messageViewHolder.contentView = (TextView)convertView.findViewById(R.id.leave_msg_id_content);
            convertView.setTag(messageViewHolder);
        }else {
            messageViewHolder = (LeaveMessageViewHolder)convertView.getTag();
        }
        
        // The pattern MM-dd HH:mm gives text such as 03-15 09:42.
        String time = DateUtil.formatDate(messages.get(position).getCreatedAt(), "MM-dd HH:mm");
        messageViewHolder.timeView.setText(time);
        
        // Calling equals on the literal "0" means a null group id falls into the seller branch
        // instead of throwing.
        if ("0".equals(messages.get(position).getGroupId())) {
            String content =  messages.get(position).getContent();
            if (StringUtil.isNotBlank(content)) {
            	messageViewHolder.contentView.setText(context.getString(R.string.order_detail_leave_msg_mine, content));
			} else {
				// A blank body is passed as an empty string, so the resource's placeholder is
				// filled with nothing rather than with null.
				messageViewHolder.contentView.setText(context.getString(R.string.order_detail_leave_msg_mine, ""));
			}
            // The colour is set in both branches because a recycled row would otherwise keep the
            // previous row's colour.
            messageViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.common_normal_gray));
        }else {
            String content = messages.get(position).getContent();
            if (StringUtil.isNotBlank(content)) {
            	messageViewHolder.contentView.setText(context.getString(R.string.order_detail_leave_msg_seller, content));
			} else {
				messageViewHolder.contentView.setText(context.getString(R.string.order_detail_leave_msg_seller, ""));
			}
            messageViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.order_detail_seller_msg_color));
        }
        
        return convertView;
    }

}
