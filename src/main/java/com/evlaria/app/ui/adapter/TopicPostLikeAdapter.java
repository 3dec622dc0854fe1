/*
 * Binds the users who liked a post to list rows, each with an avatar, nickname and a description
 * line. One shared listener is attached to the avatar and nickname when a row is inflated. Each
 * bind only resets the user id in their tags, which the listener reads on tap to open that user's
 * page. update appends users, add replaces the list and clear empties it, and each refreshes the
 * view.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostUser;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

public class TopicPostLikeAdapter extends BaseAdapter {
	private List<PostUser> mDatas = new ArrayList<PostUser>();
	private Context mContext;
	/**
	 * Reads the tapped view's tag at click time; a null or blank id does nothing.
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

	public TopicPostLikeAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public PostUser getItem(int pos) {

		// An out-of-range position throws from ArrayList.get.
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class Holder {
		ImageView mItemHeaderImg;
		TextView mItemNickName;
		TextView mItemContent;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		Holder holder;

		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = li.inflate(
					R.layout.layout_topic_post_like_list_item, null);

			holder = new Holder();

			holder.mItemContent = (TextView) convertView
					.findViewById(R.id.topic_post_like_item_content);
			holder.mItemHeaderImg = (ImageView) convertView
					.findViewById(R.id.topic_post_like_item_img);
			holder.mItemNickName = (TextView) convertView
					.findViewById(R.id.topic_post_like_item_nickname);

			// Attached once per inflated row, because the target user comes from the tag, which
			// every bind resets.
			holder.mItemHeaderImg.setOnClickListener(mClickListener);
			holder.mItemNickName.setOnClickListener(mClickListener);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final PostUser tpc = mDatas.get(pos);
		if (tpc != null) {

			// A blank id clears both tags, so a recycled row does not open the previous user.
			if (StringUtil.isNotBlank(tpc.getUserId())) {
				holder.mItemHeaderImg.setTag(tpc.getUserId());
				holder.mItemNickName.setTag(tpc.getUserId());
			} else {
				holder.mItemHeaderImg.setTag(null);
				holder.mItemNickName.setTag(null);
			}
			
			EvlaRiaApplication.mImageLoader.displayImage(tpc.getAvatarPath(), holder.mItemHeaderImg, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));

			if (StringUtil.isNotBlank(tpc.getNickName())) {
				holder.mItemNickName.setText(tpc.getNickName());
			} else {
				holder.mItemNickName.setText("");
			}

			// The description is shown when present and cleared otherwise, so recycled rows don't
			// keep old text.
			if (StringUtil.isNotBlank(tpc.getDesc())) {
				holder.mItemContent.setText(tpc.getDesc());
			} else {
				holder.mItemContent.setText("");
			}

		}

		return convertView;
	}

	public void update(List<PostUser> list) {
		// Appends to the users already held. Null or empty input adds nothing but still refreshes.
		if (ListUtil.isNotEmpty(list)) {
			mDatas.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void add(List<PostUser> list) {
		// clear already notifies, so replacing the list triggers two refreshes.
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
