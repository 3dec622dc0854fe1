/*
 * Binds a list of NormalUser records to rows that show an avatar, a nickname, follow and fan
 * counts, and a follow toggle. setUsers swaps the backing list and refreshes it, and getCount and
 * getUser read that same list. getView recycles rows through a FollowViewHolder stored as the view
 * tag. Tapping a row opens that user's page. The toggle's two views switch at once on tap and then
 * send addFollow or delFollow through the application's shared future, and a logged-in user is
 * required first.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NormalUser;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to load strings, and as the launch context for login and user-page
	 * navigation.
	 */
	Activity activity;
	private List<NormalUser> users;
	private LayoutInflater inflater;

	public FollowListAdapter(Activity activity, List<NormalUser> users) {
		this.activity = activity;
		this.users = users;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Returns null instead of throwing when the list is null or empty or the position is past the
	 * end; for example, with 3 users, position 3 gives null.
	 */
	public NormalUser getUser(int position) {
		return (null != users && users.size() > 0 && position <= (users.size() - 1)) ? users.get(position) : null;
	}

	public void setUsers(List<NormalUser> list) {
		this.users = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(this.users);
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FollowViewHolder holder;

		// Only a fresh row is inflated and has its views looked up; a recycled row brings its
		// holder back through the tag set below.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_follow_item, null);

			holder = new FollowViewHolder(this);
			holder.root = (LinearLayout) convertView.findViewById(R.id.follow_id_root);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.follow_id_avatar);
			holder.nums = (TextView) convertView.findViewById(R.id.follow_id_nums);
			holder.desc = (TextView) convertView.findViewById(R.id.follow_id_desc);
			holder.followedView = (LinearLayout) convertView.findViewById(R.id.follow_id_followed);
			holder.unfollowView = (LinearLayout) convertView.findViewById(R.id.follow_id_unfollow);
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}

		// Listeners are set again on every bind, so a recycled row never keeps a previous user
		// captured in old listeners.
		final NormalUser user = users.get(position);

		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentManager.goUserShowActivity(activity, user.getUserId(), 1);
			}
		});

		EvlaRiaApplication.mImageLoader.displayImage(user.getAvaPath(), holder.avatar,
				EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(activity));
		holder.desc.setText(user.getNickName());
		holder.nums.setText(activity.getString(R.string.common_follow_fans_num, user.getFollowNum(),
				user.getFansNum()));

		// Exactly one of the two follow views is visible, chosen from the user's stored follow
		// flag.
		if (user.isHasFollow()) {
			holder.unfollowView.setVisibility(View.GONE);
			holder.followedView.setVisibility(View.VISIBLE);
		} else {
			holder.unfollowView.setVisibility(View.VISIBLE);
			holder.followedView.setVisibility(View.GONE);
		}

		holder.unfollowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user, the tap goes to login and leaves both views unchanged.
				if (null == EvlaRiaApplication.mUser) {
					IntentManager.goLoginActivity(activity);
				} else if (null != EvlaRiaApplication.mUser
						&& EvlaRiaApplication.mUser.getUserId().equals(user.getUserId())) {// 不能关注自己
					EvlaRiaUtil.toast(activity, R.string.fans_myself);
				} else {
					// The views flip before the request is sent, and no callback is supplied here,
					// so nothing in this adapter reacts to the request's result.
					holder.unfollowView.setVisibility(View.GONE);
					holder.followedView.setVisibility(View.VISIBLE);
					EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), user.getUserId(),
							user.getNickName(), null);
				}
			}
		});

		holder.followedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == EvlaRiaApplication.mUser) {
					IntentManager.goLoginActivity(activity);
				} else {
					// Mirrors the follow branch, but unfollowing needs only a logged-in user and
					// has no self check.
					holder.unfollowView.setVisibility(View.VISIBLE);
					holder.followedView.setVisibility(View.GONE);
					EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), user.getUserId(),
							null);
				}
			}
		});
		return convertView;
	}
}
