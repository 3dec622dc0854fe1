/*
 * Shows a list of order messages, one row per LeaveMsg, with an image, a title, a time, the
 * seller's text and the buyer's text. Tapping a row opens the order's detail screen, and tapping
 * the image opens the product's detail screen. refresh swaps in a new list and redraws the rows.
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

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.LeaveMsg;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class OrderLeaveAdapter extends BaseAdapter{

    private Context         mContext;
    private List<LeaveMsg>  mOrderLeaves;
    private LayoutInflater  mInflater;
    
    public OrderLeaveAdapter(Context context,List<LeaveMsg> orderLeaves) {
        this.mContext = context;
        this.mOrderLeaves = orderLeaves;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mOrderLeaves);
    }
    
    @Override
    public LeaveMsg getItem(int position) {
        // Returns null when the list is null or empty, or when the position is past the end; with
        // three messages, position 3 gives null.
        return (mOrderLeaves != null && mOrderLeaves.size() > 0 && position <= mOrderLeaves
                .size() - 1) ? mOrderLeaves.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_order_leave_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.order_leave_id_root);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.order_leave_id_avatar);
            holder.mTvNick = (TextView) convertView.findViewById(R.id.order_leave_id_nick);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.order_leave_id_time);
            holder.mTvSeller = (TextView) convertView.findViewById(R.id.order_leave_id_seller);
            holder.mTvBuyer = (TextView) convertView.findViewById(R.id.order_leave_id_buyer);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            
        }
        
        // This reads the list directly rather than through getItem, so the position must be a
        // valid index.
        final LeaveMsg value = mOrderLeaves.get(position);
        // Both click listeners are replaced on every bind, so a recycled row always acts on the
        // message it currently shows.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goOrderDetailActivity(mContext, value.getOrderId());
            }
        });

        EvlaRiaApplication.mImageLoader.displayImage(value.getImgUrl(), holder.mIvAvatar,
                EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));

        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goProductDetailActivityA(mContext, value.getProductId(), "kkkd");
            }
        });

        holder.mTvNick.setText(value.getTitle());
        holder.mTvSeller.setText(value.getSellerContent());
        // The buyer's text is inserted into a string resource rather than shown as it is.
        holder.mTvBuyer.setText(mContext.getString(R.string.user_message_buyer_leave, value.getBuyerContent()));
        // The time is shown as month-day and hour:minute, with no year.
        String date = DateUtil.formatDate(value.getMsgTime(), "MM-dd HH:mm");
        holder.mTvTime.setText(date);

        return convertView;
    }
    
    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged makes the list view
     * call getCount and getView again.
     */
    public void refresh(List<LeaveMsg> comments){
        this.mOrderLeaves = comments;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the row's views so that a recycled row skips the findViewById lookups.
     */
    class Holder {
        public LinearLayout mLlRoot;
        public ImageView    mIvAvatar;
        public TextView     mTvNick;
        public TextView     mTvTime;
        public TextView     mTvSeller;
        public TextView     mTvBuyer;
    }

}
