/*
 * Lists private-letter conversations, one row per MessageLetter, using the TopMessage it carries.
 * getView reuses rows through a Holder kept in the view tag. It binds avatar, nickname, time and
 * content, and wires the row to open the letter thread and the avatar to open the user's page.
 * refresh swaps the list, and addMsgs appends to it in place; both redraw the list.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.MessageLetter;
import com.evlaria.app.data.bean.base.TopMessage;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class MessageLetterAdapter extends BaseAdapter {

	private List<MessageLetter> mLetters;
	private LayoutInflater mInflater;
	private Context mContext;

	public MessageLetterAdapter(Context context, List<MessageLetter> letters) {
		mContext = context;
		mLetters = letters;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mLetters);
	}

	@Override
	public MessageLetter getItem(int position) {
		// Checks only that the list is non-empty, so position must still be within range for
		// List.get.
		return (mLetters!=null&&mLetters.size()>0) ? mLetters.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_message_letter_item, null);

			holder = new Holder();
			holder.mRlRoot = (RelativeLayout) convertView.findViewById(R.id.letter_id_root);
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.letter_id_avatar);//头像
			holder.mTvNick = (TextView) convertView.findViewById(R.id.letter_id_username);//用户名
			holder.mTvTime = (TextView) convertView.findViewById(R.id.letter_id_create_time);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.letter_id_content);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//显示私信数据
		if(ListUtil.isNotEmpty(mLetters)){
			final TopMessage value = mLetters.get(position).getTopMessage();
			// When the top message is null, listeners and texts are cleared so a recycled row does
			// not keep another letter's data; the avatar image is left as it was.
			if(value!=null){
				//跳转到私信详情界面
				holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the letter thread with this user's id and nickname.
						IntentManager.goLetterSendActivity(mContext, value.getUserid(), value.getNickName(), null);
					}
				});
				EvlaRiaApplication.mImageLoader.displayImage(value.getListAvaPath(), holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
				holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {//个人主页
					@Override
					public void onClick(View v) {
						IntentManager.goUserShowActivity(mContext, value.getUserid(), 1);
					}
				});
				holder.mTvNick.setText(value.getNickName());
				holder.mTvTime.setText(value.getTime());
				holder.mTvDesc.setText(value.getContent());
			} else {
				holder.mRlRoot.setOnClickListener(null);
				holder.mIvAvatar.setOnClickListener(null);
				holder.mTvNick.setText(null);
				holder.mTvTime.setText(null);
				holder.mTvDesc.setText(null);
			}
		}
		
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference, so later addMsgs calls append into that same list.
	 */
	public void refresh(List<MessageLetter> letters) {
		mLetters = letters;
		notifyDataSetChanged();
	}
	
	public void addMsgs(List<MessageLetter> letters){
		// Does nothing when the new batch is empty or when no list has been set yet.
		if(ListUtil.isNotEmpty(letters)&&mLetters!=null){
			mLetters.addAll(letters);
			notifyDataSetChanged();
		}
	}

	/**
	 * Cached child views of one letter row, stored in the row's tag.
	 */
	class Holder {
		public RelativeLayout mRlRoot;
		public ImageView mIvAvatar;//头像
		public TextView mTvNick;
		public TextView mTvTime;
		public TextView mTvDesc;
	}
}
