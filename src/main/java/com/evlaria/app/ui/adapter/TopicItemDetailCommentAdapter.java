/*
 * Binds topic comments to list rows, showing at most the first ten while keeping the full list so
 * a total can still be read. Each row shows an avatar, the sender, an optional @reply target, the
 * content and a date. The avatar, nickname and reply target open a user page, and tapping the rest
 * of the row broadcasts the comment so the screen can start a reply. A concurrent map remembers
 * which keys have finished a slide-up animation, so the animation plays once per key. update
 * replaces the data, and add puts a new comment first.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TopicItemDetailCommentAdapter extends BaseAdapter
{
	/**
	 * The list held by the adapter; update copies the given items into it and add inserts at the
	 * front. getCount limits how many of these the list shows.
	 */
	private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();
	
	private Context mContext;
	
	/**
	 * Keys are commented ids whose slide-up animation has ended, and values are the content views
	 * of those rows. getView checks it before starting an animation, onAnimationEnd fills it, and
	 * clear empties it.
	 */
	private ConcurrentHashMap<String, View> mPlayedAnimList;
	
	/**
	 * Holds the animation most recently loaded in getView; each animated row is started with the
	 * instance loaded for it.
	 */
	private Animation mViewAnimation;
	
	//ListView 只显示10 条列的内容
	public static final int MAX_ROWS = 10;
	
	public TopicItemDetailCommentAdapter(Context ctx)
	{
		mContext = ctx;
		
		mPlayedAnimList = new ConcurrentHashMap<String, View>();
	}
	
	@Override
	public int getCount()
	{
		// Only the first MAX_ROWS entries are shown: with 25 comments this returns 10 while
		// getTotal returns 25. Because add inserts at index 0, a newly added comment is among the
		// rows shown.
		return mDatas.size() <= MAX_ROWS ? mDatas.size() : MAX_ROWS;
	}
	
	public int getTotal() {
		return mDatas.size();
	}

	@Override
	public TopicPostComment getItem(int pos)
	{
		// Any exception from get, such as an index past the end, yields null, which getView treats
		// as nothing to bind.
		TopicPostComment temp = null;
		
		try
		{
			temp = mDatas.get(pos);
		}
		catch(Exception e)
		{
		}
		
		return temp;
	}
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; it is
	 * stored as the row's tag.
	 */
	class Holder {
		RoundImageView mItemSenderIV;
		TextView mItemSender;
		TextView mItemReplyTo;// 回复谁
		TextView mItemContent;// 回复的内容
		TextView mItemSendTime;// 发送时间

	}

	@Override
	public View getView(int position, View convertView, ViewGroup group)
	{
		Holder holder = null;
		
		if (convertView == null)
		{
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.layout_topic_item_detail_comment,
							null);
			
			holder = new Holder();
			
			holder.mItemSenderIV = (RoundImageView) convertView.findViewById(R.id.topic_item_detail_comment_img);
			holder.mItemSender = (TextView) convertView.findViewById(R.id.topic_item_detail_comment_nickname);
			holder.mItemReplyTo = (TextView) convertView.findViewById(R.id.topic_item_detail_comment_toword_user_nickname);
			holder.mItemContent = (TextView) convertView.findViewById(R.id.topic_item_detail_comment_content);
			holder.mItemSendTime = (TextView) convertView.findViewById(R.id.topic_item_detail_comment_time);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		final TopicPostComment tpc = getItem(position);
		// With a null item no field is set, and the row is returned as it was inflated or
		// recycled.
		if(tpc != null)
		{
			try
			{
				// The avatar's tag carries the user id that its click listener reads at click
				// time, so a recycled row opens the current comment's user. A blank id becomes
				// null, and the click then does nothing.
				if(StringUtil.isNotBlank(tpc.getUserId()))
				{
					holder.mItemSenderIV.setTag(tpc.getUserId());
				}
				else
				{
					holder.mItemSenderIV.setTag(null);
				}
				
				EvlaRiaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemSenderIV, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
				
				holder.mItemSender.setText(tpc.getNickName());// 设置 用户名称
				
				// The reply target appears only when the commented id, commented user id and
				// commented nickname are all non-blank. Otherwise it is set INVISIBLE, so it keeps
				// its space, and its listener is removed so a recycled row drops the previous
				// target.
				if (StringUtil.isNotBlank(tpc.getCommentedId()) && StringUtil.isNotBlank(tpc.getCommentedUserId()) && StringUtil.isNotBlank(tpc.getCommentedUserNick())) {
					
					holder.mItemReplyTo.setVisibility(View.VISIBLE);
					holder.mItemReplyTo.setText("@" + tpc.getCommentedUserNick() + " ");//回复谁
					holder.mItemReplyTo.setTag(tpc.getCommentedUserId());
					holder.mItemReplyTo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(v.getTag()!=null){
								final String tag = (String)v.getTag();
								IntentManager.goUserShowActivity(mContext, tag, 1);
							}
						}
					});
				}
				else
				{
					holder.mItemReplyTo.setText("");
					holder.mItemReplyTo.setVisibility(View.INVISIBLE);
					holder.mItemReplyTo.setOnClickListener(null);
				}
				
				holder.mItemContent.setText(tpc.getContent());//设置 内容
				
				// The tag is set even when blank; the listener checks for blank before navigating.
				holder.mItemSender.setTag(tpc.getUserId());
				holder.mItemSender.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final String uid = (String)v.getTag();
						if(StringUtil.isNotBlank(uid))
						IntentManager.goUserShowActivity(mContext, uid, 1);
					}
				});
				
				holder.mItemSenderIV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final String uid = (String)v.getTag();
						if(StringUtil.isNotBlank(uid))
						IntentManager.goUserShowActivity(mContext, uid, 1);
					}
				});

				final String s = EvlaRiaUtil.getXQFormatDate(mContext,tpc.getTime(), "yy-M-d");
				
				holder.mItemSendTime.setText(s);// 设置 时间TIME
			
				// Tapping the row outside the clickable children broadcasts this comment, which
				// the screen can use to start a reply to it.
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						IntentManager.sendPostCommentReplyBroadcast(mContext, tpc);
					}
				});
				
				// 新添加的评论第一次播放动画, 再次播放的时候就不播放动画, 直接显示
				if(StringUtil.isNotBlank(tpc.getCommentedId()) && !mPlayedAnimList.containsKey(tpc.getCommentedId()))
				{
					// Each row loads its own animation, so each keeps its own listener.
					mViewAnimation = AnimationUtils.loadAnimation(mContext, R.anim.topic_detail_list_item_slide_up);
					// A final copy of the holder, so the animation listener can reach this row's
					// views.
					final Holder holder1 = holder;
					mViewAnimation.setAnimationListener(new Animation.AnimationListener()
					{
						
						@Override
						public void onAnimationStart(Animation animation)
						{
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation)
						{
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation)
						{
							// The key is recorded only when the animation ends, so a row rebound
							// before then starts the animation again.
							mPlayedAnimList.put(tpc.getCommentedId(), holder1.mItemContent);
						}
					});
					convertView.startAnimation(mViewAnimation);
				}// end play custom animation
			}
			catch(Exception e)
			{
				// An exception while binding is logged, and the row is returned as far as it was
				// bound.
				LogUtil.e("------> " + e.getMessage());
			}
		}
	
		return convertView;
	}
	
	public void update(List<TopicPostComment> list)
	{
		// Replaces all data; null or empty input leaves the list empty, and the view is refreshed
		// in both cases.
		mDatas.clear();
		
		if(list != null && list.size() > 0)
		{
			mDatas.addAll(list);
		}
		
		notifyDataSetChanged();
	}
	
	public void add(TopicPostComment tpc)
	{
		if(tpc != null)
		{
			// Inserted at index 0, so the new comment is first and falls within the MAX_ROWS
			// shown.
			mDatas.add(0, tpc);
			
			notifyDataSetChanged();
		}
	}
	
	public void clear()
	{
		// Clears only the animation record; the comment list is left as it is. A non-empty map is
		// emptied and the field set to null, while an empty map is kept.
		if(mPlayedAnimList != null && mPlayedAnimList.size() > 0)
		{
			mPlayedAnimList.clear();
			
			mPlayedAnimList = null;
		}
	}
}
