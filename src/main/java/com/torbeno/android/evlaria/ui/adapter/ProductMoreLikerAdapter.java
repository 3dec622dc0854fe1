/*
 * Lists the users who liked a product, each row with an avatar, a nickname, follow and fan counts,
 * and a follow toggle button. Tapping the row opens that user's profile, while the button needs a
 * logged-in user and otherwise opens the login screen. The toggle flips the local flag and the
 * button text first, then sends an add-follow or delete-follow request with a null callback.
 * refresh replaces the list, and addData appends a further page to it.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductLiker;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.List;

/**
 * 普通用户列表适配器
 * 
 */
public class ProductMoreLikerAdapter extends BaseAdapter {
	/** 上下文 */
	private Activity mContext;
	/** 视图生成器 */
	private LayoutInflater mInflater;
	/** 用户列表 */
	private List<ProductLiker> likers;

	public ProductMoreLikerAdapter(Activity context,
			List<ProductLiker> normalUsers) {
		super();
		mContext = context;
		likers = normalUsers;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(likers);
	}

	@Override
	public ProductLiker getItem(int position) {
		// Returns null when the list is null or empty or when position is past the last index.
		if (likers != null && likers.size() > 0) {
			if (position <= (likers.size() - 1)) {
				return likers.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_follow_item, null);
			holder = new Holder();
			holder.mLlRoot = (LinearLayout) convertView
					.findViewById(R.id.follow_id_root);
			holder.mIvAvatar = (ImageView) convertView
					.findViewById(R.id.follow_id_avatar);
			holder.mTvNum = (TextView) convertView
					.findViewById(R.id.follow_id_nums);
			holder.mTvDesc = (TextView) convertView
					.findViewById(R.id.follow_id_desc);
			holder.mBtnOper = (Button) convertView
					.findViewById(R.id.follow_id_oper);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ProductLiker value = likers.get(position);
		// Bound on each getView, so a recycled row opens the profile of the user it now shows; the
		// user id is turned into a string by concatenation.
		holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentManager.goNormalUserActivity(mContext,
						value.getUserId() + "");
			}
		});
		// Avatars load with the application's avatar-specific default options rather than the
		// general image options.
		AustriaApplication.mImageLoader.displayImage(value.getAvaPath(),
				holder.mIvAvatar,
				AustriaApplication.mImageAvatarDefaultOptions,
				new XQImageLoadingListener(mContext));
		holder.mTvDesc.setText(value.getNickName());
		holder.mTvNum.setText(mContext.getString(R.string.common_follow_fans_num,
				value.getFollowNum(), value.getFansNum()));
		// The button text names the action a tap will take: cancel when already following, add
		// otherwise.
		if (value.isHasFollow()) {
			holder.mBtnOper.setText(R.string.common_cancel_follow);
		} else {
			holder.mBtnOper.setText(R.string.common_add_follow);
		}
		holder.mBtnOper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AustriaApplication.mUser == null) {
					IntentManager.goLoginActivity(mContext);
				} else {
					// The follow flag is written as the strings "true" and "false" but read as a
					// boolean through isHasFollow; the new state shows before the request
					// completes, and its result is not observed here.
					if (value.isHasFollow()) {
						value.setHasFollow("false");
						holder.mBtnOper.setText(R.string.common_add_follow);
						AustriaApplication.mAustriaFuture.delFollow(
								AustriaApplication.mUser.getUserId(),
								value.getUserId() + "", null);

					} else {
						value.setHasFollow("true");
						holder.mBtnOper
								.setText(R.string.common_cancel_follow);
						// Adding a follow also sends the target's nickname, which deleting a
						// follow does not.
						AustriaApplication.mAustriaFuture.addFollow(
								AustriaApplication.mUser.getUserId(),
								value.getUserId() + "", value.getNickName(),
								null);
					}
				}
			}
		});
		return convertView;
	}

	public void refresh(List<ProductLiker> users) {
		likers = users;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list already held, which is the same object the caller passed to the
	 * constructor or to refresh, so that caller's list grows too; with no list yet, it falls back
	 * to refresh and adopts users.
	 */
	public void addData(List<ProductLiker> users) {
		if (likers != null) {
			likers.addAll(users);
			notifyDataSetChanged();
		} else {
			refresh(users);
		}
	}

	class Holder {
		public LinearLayout mLlRoot;
		public ImageView mIvAvatar;
		public TextView mTvNum;
		public TextView mTvDesc;
		public Button mBtnOper;
	}
}
