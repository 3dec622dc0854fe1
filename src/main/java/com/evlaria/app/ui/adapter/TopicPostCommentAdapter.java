/*
 * Binds post comments to list rows, each with an avatar, nickname, optional @reply target, content
 * and date. The avatar and nickname share one listener that reads the user id from the tapped
 * view's tag, so the same listener fits any row. The reply target and the row get their own
 * listeners per bind, and both row-level listeners broadcast the comment for a reply. The list
 * changes in several ways: update(list) appends, update(item) prepends, add(item) appends without
 * refreshing, add(list) replaces, and clear empties.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicPostCommentAdapter extends BaseAdapter {
	private List<TopicPostComment> mDatas = new ArrayList<TopicPostComment>();
	private Context mContext;
	/**
	 * Shared by all rows. The tag must be a String user id or null, or the cast throws; a blank id
	 * does nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				final String uid = (String) v.getTag();
				if (StringUtil.isNotBlank(uid)) {
					IntentManager.goUserShowActivity(mContext, uid, 1);
				}
			}
		}
	};

	public TopicPostCommentAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TopicPostComment getItem(int pos) {

		// Uses ArrayList.get, so an out-of-range position throws IndexOutOfBoundsException instead
		// of returning null.
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Holder {
		View mItemView;
		RoundImageView mItemHeaderImg;
		TextView mItemNickName;
		TextView mItemTowordNickname;
		TextView mItemContent;
		TextView mItemTime;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		Holder holder;

		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = li.inflate(
					R.layout.layout_topic_post_comment_list_item, null);

			holder = new Holder();

			holder.mItemView = convertView
					.findViewById(R.id.topic_post_common_item_view);
			holder.mItemContent = (TextView) convertView
					.findViewById(R.id.topic_post_comment_item_content);
			holder.mItemHeaderImg = (RoundImageView) convertView
					.findViewById(R.id.topic_post_comment_item_img);
			holder.mItemNickName = (TextView) convertView
					.findViewById(R.id.topic_post_comment_item_nickname);
			holder.mItemTowordNickname = (TextView) convertView
					.findViewById(R.id.topic_post_comment_item_toword_user_nickname);
			holder.mItemTime = (TextView) convertView
					.findViewById(R.id.topic_post_comment_item_time);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TopicPostComment tpc = mDatas.get(pos);
		if (tpc != null) {
			// The reply target is shown when both the commented id and the commented nickname are
			// present. Its listener checks the commented user id again at click time.
			if (StringUtil.isNotBlank(tpc.getCommentedId())
					&& StringUtil.isNotBlank(tpc.getCommentedUserNick())) { // 回复某人评论

				holder.mItemTowordNickname.setVisibility(View.VISIBLE);
				holder.mItemTowordNickname.setText("@"
						+ tpc.getCommentedUserNick() + " ");
				holder.mItemTowordNickname
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (StringUtil.isNotBlank(tpc.getCommentedUserId())) {
									IntentManager.goUserShowActivity(mContext,
											tpc.getCommentedUserId(), 1);
								}
							}
						});

			} else {

				holder.mItemTowordNickname.setText("");
				holder.mItemTowordNickname.setVisibility(View.INVISIBLE);
			}// end if blank toword nickname

			// With a blank user id the tags and listeners are removed, so a recycled row neither
			// navigates nor keeps the previous user's id.
			if (StringUtil.isNotBlank(tpc.getUserId())) {
				holder.mItemHeaderImg.setTag(tpc.getUserId());
				holder.mItemNickName.setTag(tpc.getUserId());

				holder.mItemHeaderImg.setOnClickListener(mClickListener);
				holder.mItemNickName.setOnClickListener(mClickListener);
			} else {
				holder.mItemHeaderImg.setTag(null);
				holder.mItemNickName.setTag(null);

				holder.mItemHeaderImg.setOnClickListener(null);
				holder.mItemNickName.setOnClickListener(null);
			}

			
			EvlaRiaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemHeaderImg,
					EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));

			// Nickname, content and time are shown only when present and cleared otherwise. A zero
			// or negative time is not shown.
			if (StringUtil.isNotBlank(tpc.getNickName())) {
				holder.mItemNickName.setText(tpc.getNickName());
			} else {
				holder.mItemNickName.setText("");
			}

			if (StringUtil.isNotBlank(tpc.getContent())) {
				holder.mItemContent.setText(tpc.getContent());
			} else {
				holder.mItemContent.setText("");
			}

			if (tpc.getTime() > 0) {
				holder.mItemTime.setText(
						EvlaRiaUtil.getXQFormatDate(mContext,tpc.getTime(), "yy-M-d"));
			} else {
				holder.mItemTime.setText("");
			}

			// The inner view and the whole row broadcast the same comment, so a tap on either has
			// the same effect.
			holder.mItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentManager.sendPostCommentReplyBroadcast(mContext, tpc);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentManager.sendPostCommentReplyBroadcast(mContext, tpc);
				}
			});
		}

		return convertView;
	}

	public void update(List<TopicPostComment> list) {
		// Appends to the comments already held. Null or empty input adds nothing but still
		// refreshes.
		if (ListUtil.isNotEmpty(list)) {
			mDatas.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void update(TopicPostComment tpc) {
		if (tpc != null) {
			// Prepends and refreshes, but only for a non-null comment.
			mDatas.add(0, tpc);

			notifyDataSetChanged();
		}
	}

	/**
	 * Appends one comment at the end; the caller refreshes. Null is ignored.
	 */
	public void add(TopicPostComment tpc) {
		if (tpc != null) {
			mDatas.add(tpc);
		}
	}

	public void add(List<TopicPostComment> list) {
		// clear already notifies, so replacing the list triggers two refreshes, first empty and
		// then filled.
		clear();

		if (ListUtil.isNotEmpty(list)) {
			mDatas.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();

		notifyDataSetChanged();
	}
}
