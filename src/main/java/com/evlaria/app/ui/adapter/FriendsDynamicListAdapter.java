/*
 * Binds a list of friend-activity rows, each showing a date, an avatar, a nickname, a time, a like
 * count and a grid of that friend's products. getView inflates a row once and caches its views in
 * a Holder, including a nested DynamicFriendsGridAdapter, which is re-pointed at the current
 * item's feeds on every bind. refresh swaps in a new list and addItems appends to the current one;
 * both then notify the list view to redraw. Avatar taps record a HeatMap event and open the user's
 * page, and so does the "more" link.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class FriendsDynamicListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<FeedItem> mItems;
	/**
	 * Pixel-per-dp factor read once in the constructor and used to scale the two date text sizes.
	 */
	private float density;
	private static final String DYNAMIC_FRIEND_AVATAR="dynamic_friends_avatar";
	
	public FriendsDynamicListAdapter(Context context, List<FeedItem> items) {
		this.mContext = context;
		this.mItems = items;
		mInflater = LayoutInflater.from(context);
		density = DeviceUtil.getDevice(mContext).getDensity();// 取得密度比例,自适应屏幕
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mItems);
	}

	@Override
	public FeedItem getItem(int position) {
		// Positions past the end, or an empty or null list, give null instead of throwing.
		return mItems != null && mItems.size() > 0
				&& position <= mItems.size() - 1 ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reads the list directly rather than through getItem, so position must be within range
		// here.
		final FeedItem value = mItems.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_friend_dynamic_list_item, null);
			holder = new Holder();
			holder.mLlRoot = (RelativeLayout) convertView
					.findViewById(R.id.trend_id_root);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.trend_id_date);
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.trend_id_avatar);
			holder.mTvNick = (TextView) convertView
					.findViewById(R.id.trend_id_nick);
			holder.mTvTime = (TextView) convertView
					.findViewById(R.id.trend_id_time);
			holder.mTvNum = (TextView) convertView
					.findViewById(R.id.trend_id_liked_num);
			holder.mGvProducts = (GridView) convertView
					.findViewById(R.id.trend_id_grid);
			holder.mLayout=(LinearLayout) convertView.findViewById(R.id.trend_id_more_layout);
			holder.mMore=(TextView) convertView.findViewById(R.id.trend_id_more);
			holder.mLikeNum=(TextView) convertView.findViewById(R.id.trend_id_etcnum);
			// The grid adapter is created only when a row is first inflated, seeded with that
			// first item; recycled rows keep it and get new data from the refresh call at the end
			// of getView.
			holder.mAdapter = new DynamicFriendsGridAdapter(mContext,
					value.getFeeds(), value.getUserId());
			holder.mGvProducts.setAdapter(holder.mAdapter);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every bind because a recycled grid adapter may have last served another position.
		holder.mAdapter.mPosition = position;
		// 显示时间
		if (StringUtil.isBlank(value.getDate())) {
			holder.mTvDate.setVisibility(View.GONE);
		} else {
			holder.mTvDate.setVisibility(View.VISIBLE);
			String date = value.getDate();
			// Text up to and including the first slash is drawn at 24 dp and the rest at 12 dp;
			// for "12/05" with density 2.0, start is 3, so "12/" is 48 px and "05" is 24 px.
			if (date.contains("/")) {
				int start = date.indexOf("/") + 1;
				SpannableString ss = new SpannableString(date);
				ss.setSpan(new AbsoluteSizeSpan((int) (24 * density)), 0,
						start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan((int) (12 * density)), start,
						date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.mTvDate.setText(ss);
			} else {
				holder.mTvDate.setText(date);
			}
		}

		// 显示头像
		EvlaRiaApplication.mImageLoader.displayImage(value.getAvatarPath(),
				holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions,
				new XQImageLoadingListener(mContext));
		holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs a 1-based row number, so the first row is recorded as 1.
				HeatMap.getInstance().put(DYNAMIC_FRIEND_AVATAR, "default", position+1);
				IntentManager.goUserShowActivity(mContext, value.getUserId(), 1);
			}
		});

		// 显示其他未显示的产品
		if(value.getFeedsSize()>6){
			int etcNum = value.getFeedsSize()-6;
			holder.mLikeNum.setText("剩余"+etcNum+"个");
			holder.mLayout.setVisibility(View.VISIBLE);
			// The listener is attached only in this branch; when there are six or fewer products
			// the whole layout is hidden, so no tap reaches it.
			holder.mMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentManager.goUserShowActivity(mContext, value.getUserId(), 1);
				}
			});
		}else{
			holder.mLayout.setVisibility(View.GONE);
		}
		
		
		// 显示姓名
		holder.mTvNick.setText(value.getNickName());
		
		// 显示点赞时间
		holder.mTvTime.setText(value.getTime());
		
		// 显示点赞宝贝数
		holder.mTvNum.setText(mContext.getString(R.string.trend_like_num,
				value.getFeedsSize()));
		holder.mAdapter.refresh(value.getFeeds(), value.getUserId());
		return convertView;
	}

	public void refresh(List<FeedItem> items) {
		// Keeps the caller's list itself, so a later addItems appends into that same list.
		mItems = items;
		notifyDataSetChanged();
	}

	public void addItems(List<FeedItem> items) {

		// Appends only when both lists have entries; new items passed while the current list is
		// null or empty leave the adapter unchanged.
		if (ListUtil.isNotEmpty(items) && ListUtil.isNotEmpty(mItems)) {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}
	public List<FeedItem> getAllItems(){
		// Returns the live backing list, not a copy.
		return mItems;
	}
	class Holder {
		public RelativeLayout mLlRoot;// Item的根布局
		public TextView mTvDate;// 日期
		public ImageView mIvAvatar;// 头像
		public TextView mTvNick;// 他人昵称
		public TextView mTvTime;// 点赞时间
		public TextView mTvNum;// 点赞数量
		public GridView mGvProducts;// 显示产品的Grid
		public DynamicFriendsGridAdapter mAdapter;// Grid的Adapter
		public LinearLayout mLayout;
		public TextView mMore,mLikeNum;
	}
}
