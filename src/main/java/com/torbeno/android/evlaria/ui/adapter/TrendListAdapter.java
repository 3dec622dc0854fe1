/*
 * Binds one list row per FeedItem in an activity feed. Each row shows a date header, avatar,
 * nickname, time, a count, and a nested grid of that user's products. Every row owns a
 * TrendGridAdapter, created when the row view is inflated. On each bind that adapter is refreshed
 * with the current item's feeds and user id, so a recycled row never shows another item's
 * products.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.List;

public class TrendListAdapter extends BaseAdapter {

    private Context        mContext;

    private List<FeedItem> mItems;

    private LayoutInflater mInflater;

    /**
     * The localized "today" text, loaded once; a date equal to it gets no header.
     */
    private String         mToday;

    public TrendListAdapter(Context context, List<FeedItem> items) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(mContext);
        mToday = mContext.getString(R.string.common_today);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public FeedItem getItem(int position) {
        if (mItems != null && mItems.size() > 0 && position <= (mItems.size() - 1)) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before inflation because a new row's grid adapter is built from it.
        final FeedItem value = mItems.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_trend_list_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.trend_id_root);
            holder.mTvDate = (TextView) convertView.findViewById(R.id.trend_id_date);
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.trend_id_avatar);
            holder.mTvNick = (TextView) convertView.findViewById(R.id.trend_id_nick);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.trend_id_time);
            holder.mTvNum = (TextView) convertView.findViewById(R.id.trend_id_liked_num);
            holder.mGvProducts = (GridView) convertView.findViewById(R.id.trend_id_grid);
            // The feeds passed here only serve until the refresh at the end of this method, which
            // runs for new and recycled rows alike.
            holder.mAdapter = new TrendGridAdapter(mContext, value.getFeeds(), value.getUserId());
            holder.mGvProducts.setAdapter(holder.mAdapter);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.mLlRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        // Hides the date when it equals the today text or is blank, and otherwise shows it as
        // given. Visibility is set in both branches because a recycled row keeps its last state.
        if(mToday.equals(value.getDate()) || StringUtil.isBlank(value.getDate())){
            holder.mTvDate.setVisibility(View.GONE);
        }else{
            holder.mTvDate.setVisibility(View.VISIBLE);
            holder.mTvDate.setText(value.getDate());
        }
        AustriaApplication.mImageLoader.displayImage(value.getAvatarPath(),
                                                     holder.mIvAvatar,
                                                     AustriaApplication.mImageAvatarDefaultOptions);
        holder.mIvAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goNormalUserActivity(mContext, value.getUserId());
            }
        });
        holder.mTvNick.setText(value.getNickName());
        holder.mTvTime.setText(value.getTime());
        // The count shown is getFeedsSize, the full number of feeds, while the grid displays at
        // most six of them.
        holder.mTvNum.setText(mContext.getString(R.string.trend_like_num, value.getFeedsSize()));
        holder.mAdapter.refresh(value.getFeeds(), value.getUserId());
        return convertView;
    }

    /**
     * Caches a row's views together with its grid adapter, so a recycled row keeps reusing the
     * adapter already attached to its GridView.
     */
    class Holder {
        public LinearLayout mLlRoot;
        public TextView     mTvDate;
        public ImageView    mIvAvatar;
        public TextView     mTvNick;
        public TextView     mTvTime;
        public TextView     mTvNum;
        public GridView     mGvProducts;
        public TrendGridAdapter mAdapter;
    }

    /**
     * Replaces the item list and redraws. Each nested grid adapter picks up new data when its row
     * rebinds.
     */
    public void refresh(List<FeedItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}
