/*
 * Builds one list row per FeedItem, showing the user's avatar, nickname, time, an optional date
 * and a liked-product count, with a nested PeopleLikeGridAdapter laying out the products. getView
 * creates or reuses a row through the Holder tag, passes the row's feeds and user id to that row's
 * grid adapter, and stores the row index on it so grid clicks can log it. refresh swaps the whole
 * list, addItems appends to it, and addFaver/delFaver edit the like state of matching products in
 * place before redrawing.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PeopleLikeAdapter extends BaseAdapter{

	private Context mContext;
	private List<FeedItem> mItems;
	private LayoutInflater mInflater;
	private String mToday;
	private static final String STROLL_PEOPLE_AVATAR = "stroll_people_user";
	
	public PeopleLikeAdapter(Context context,List<FeedItem> items){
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
		// Returns null for a null or empty list or a position past the last index, for example
		// position 3 on a 3-item list.
		if(mItems != null && mItems.size() > 0 && position <= mItems.size() - 1){
    		return mItems.get(position);
    	}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FeedItem value = mItems.get(position);
		List<Feed> feeds = value.getFeeds();
		// With more than six products the list is copied before a blank Feed is appended, so the
		// FeedItem's own list is left unchanged; the grid itself shows at most six cells.
		if(value.getFeedsSize() > 6){
			feeds = new ArrayList<Feed>(feeds);
			feeds.add(new Feed());
		}
		final Holder holder;
		// The grid adapter is created only when a row view is first inflated; reused rows keep
		// theirs and get the new row's data through refresh at the end of this method.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_trend_list_item, null);
			holder = new Holder();
			holder.mLlRoot = (RelativeLayout) convertView.findViewById(R.id.trend_id_root);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.trend_id_date);
			holder.mIvAvatar = (RoundImageView) convertView.findViewById(R.id.trend_id_avatar);
			holder.mTvNick = (TextView) convertView.findViewById(R.id.trend_id_nick);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.trend_id_time);
			holder.mTvNum = (TextView) convertView.findViewById(R.id.trend_id_liked_num);
			holder.mGvProducts = (GridView) convertView.findViewById(R.id.trend_id_grid);
			holder.mAdapter = new PeopleLikeGridAdapter(mContext, feeds, value.getUserId());
			holder.mGvProducts.setAdapter(holder.mAdapter);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Set on every bind because a recycled row moves to a new position; the grid's click
		// handlers log mPosition+1 to HeatMap.
		holder.mAdapter.mPosition = position;
		if(mToday.equals(value.getDate()) || StringUtil.isBlank(value.getDate())){
			holder.mTvDate.setVisibility(View.GONE);
		}else{
			holder.mTvDate.setVisibility(View.VISIBLE);
			holder.mTvDate.setText(value.getDate());
		}
		EvlaRiaApplication.mImageLoader.displayImage(value.getAvatarPath(), holder.mIvAvatar,EvlaRiaApplication.mImageAvatarDefaultOptions,new XQImageLoadingListener(mContext));
		holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HeatMap.getInstance().put(STROLL_PEOPLE_AVATAR, "header", position+1);//热点 点击头像
				IntentManager.goUserShowActivity(mContext,value.getUserId(), 1);
			}
		});
		
		holder.mTvNick.setText(value.getNickName());
		holder.mTvTime.setText(value.getTime());
		// The label counts all products, including those past the six the grid shows; 9 products
		// show 9 here beside six cells.
		holder.mTvNum.setText(mContext.getString(R.string.trend_like_num , value.getFeedsSize()));
		holder.mAdapter.refresh(feeds,value.getUserId());
		return convertView;
	}
	
	class Holder{
		public RelativeLayout mLlRoot;
		public TextView mTvDate;
		public RoundImageView mIvAvatar;
		public TextView mTvNick;
		public TextView mTvTime;
		public TextView mTvNum;
		public GridView mGvProducts;
		public PeopleLikeGridAdapter mAdapter;
	}
	
	public void refresh(List<FeedItem> items ){
		mItems = items;
		notifyDataSetChanged();
	}
	
	public void addItems(List<FeedItem> items){
		// Appends only when both lists are non-empty; while the adapter holds no items, new items
		// are dropped rather than becoming the first page, so refresh is the way to fill an empty
		// adapter.
		if(ListUtil.isNotEmpty(items) && ListUtil.isNotEmpty(mItems)){
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	public List<FeedItem> getAllItems(){
		return mItems;
	}
	
	
	public void addFaver(String productId){
		if(ListUtil.isNotEmpty(mItems)){
			for (FeedItem item : mItems) {
				if(ListUtil.isNotEmpty(item.getFeeds())){
					for (Feed feed : item.getFeeds()) {
						// Ids are compared as strings, so the product id is turned into text
						// first; every matching Feed in every row is updated, and
						// notifyDataSetChanged runs once per match.
						if(productId.equals(feed.getProductId()+"")){
							feed.setHasFaver(true);
							feed.setFavNum(feed.getFavNum() +1);
							notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Mirror of addFaver: clears the flag and lowers the count by one on each matching Feed.
	 */
	public void delFaver(String productId){
		if(ListUtil.isNotEmpty(mItems)){
			for (FeedItem item : mItems) {
				if(ListUtil.isNotEmpty(item.getFeeds())){
					for (Feed feed : item.getFeeds()) {
						if(productId.equals(feed.getProductId()+"")){
							feed.setHasFaver(false);
							feed.setFavNum(feed.getFavNum() -1);
							notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
}
