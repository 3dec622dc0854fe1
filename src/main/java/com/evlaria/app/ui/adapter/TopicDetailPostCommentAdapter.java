/*
 * Shows a preview of a post's comments, at most two rows, however many comments are held. Each row
 * shows the sender's nickname, an optional "@nickname" reply prefix and the text, and tapping the
 * sender or the reply target opens that user's profile. update replaces the whole list and
 * redraws.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.system.global.IntentManager;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailPostCommentAdapter extends BaseAdapter{

	private static final int MAX_ROWS = 2;
	
	private Context mContext;
	private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();	
	
	public TopicDetailPostCommentAdapter(Context ctx) {
		this.mContext = ctx;
	}
	
	@Override
	public int getCount() {
		// Caps the visible rows at MAX_ROWS. For example, 5 comments give 2 rows, 1 comment gives
		// 1, and 0 gives 0.
		return mDatas.size() <= MAX_ROWS ? mDatas.size() : MAX_ROWS;
	}

	@Override
	public TopicPostComment getItem(int pos) {
		// Out-of-range positions yield null, which getView skips, so the row is returned unbound.
		try {
			return mDatas.get(pos);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_detail_post_comment_item, null);
			holder = new Holder();
			holder.mItemSender = (TextView)convertView.findViewById(R.id.topic_detail_post_comment_sender_tv);
			holder.mItemReplyTo = (TextView)convertView.findViewById(R.id.topic_detail_post_comment_reply_to_tv);
			holder.mItemContent = (TextView)convertView.findViewById(R.id.topic_detail_post_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		final TopicPostComment tpc = getItem(position);
		if(tpc != null) {
			// Any exception while binding is logged and swallowed, so one bad comment leaves its
			// row partly bound instead of breaking the list.
			try {
				holder.mItemSender.setText(tpc.getNickName());
				// The reply prefix appears only when the commented id, user id and nickname are
				// all non-blank.
				if(StringUtil.isNotBlank(tpc.getCommentedId()) 
						&& StringUtil.isNotBlank(tpc.getCommentedUserId())
						&& StringUtil.isNotBlank(tpc.getCommentedUserNick())) {
					holder.mItemReplyTo.setVisibility(View.VISIBLE);
					holder.mItemReplyTo.setText("@" + tpc.getCommentedUserNick() + " ");
					holder.mItemReplyTo.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							IntentManager.goUserShowActivity(mContext, tpc.getCommentedUserId(), 1);
						}
					});
				} else {
					// The text, visibility and listener are all reset because the row view may be
					// recycled from a reply. INVISIBLE keeps the prefix's space in the layout.
					holder.mItemReplyTo.setText("");
					holder.mItemReplyTo.setVisibility(View.INVISIBLE);
					holder.mItemReplyTo.setOnClickListener(null);
				}
				holder.mItemContent.setText(tpc.getContent());
				
				// The sender's id is stored as a tag, and the handler opens a profile only if that
				// id is non-blank.
				holder.mItemSender.setTag(tpc.getUserId());
				holder.mItemSender.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						String uid = (String)view.getTag();
						if(StringUtil.isNotBlank(uid)) {
							IntentManager.goUserShowActivity(mContext, uid, 1);
						}
					}
				});
			} catch (Exception e) {
				LogUtil.e("------> " + e.getLocalizedMessage());
			}
		}
		return convertView;
	}
	
	class Holder {
		TextView mItemSender;
		TextView mItemReplyTo;
		TextView mItemContent;
	}

	public void update(List<TopicPostComment> list) {
		// A null or empty list clears the preview.
		mDatas.clear();
		if(list != null && list.size() > 0) {
			mDatas.addAll(list);
		}
		notifyDataSetChanged();
	}

}
