/*
 * Lists comment messages. Each row is bound in getView through a Holder cached in the row's tag.
 * The pair objectType/type decides which widgets a row shows and where its clicks lead. objectType
 * 1 with type 0 is a product comment, with comment text, product block and reply button.
 * objectType 1 with type 5 shows comment text and a post thumbnail, and objectType 2 shows only a
 * like icon and a post thumbnail. refresh replaces the list and redraws.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.MessageCommnet;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.text.DecimalFormat;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {

	private List<MessageCommnet> mCommnets;
	private LayoutInflater mInflater;
	private Context mContext;

	public MessageCommentAdapter(Context context, List<MessageCommnet> comments) {
		mContext = context;
		mCommnets = comments;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mCommnets);
	}

	@Override
	public MessageCommnet getItem(int position) {
		// Returns null when the list is null or empty, or when position is past the last element.
		return (mCommnets != null && mCommnets.size() > 0 && position <= (mCommnets.size() - 1)) ? mCommnets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A recycled row already holds its Holder in the tag, so child views are looked up only
		// once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_message_commnet_item, null);

			holder = new Holder();
			holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.comment_id_root);//讨论  根布局
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.comment_id_avatar);//头像
			holder.mTvNick = (TextView) convertView.findViewById(R.id.comment_id_nick);
			holder.mTvComment = (TextView) convertView.findViewById(R.id.comment_id_content);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.comment_id_time);
			holder.mTvReplay = (TextView) convertView.findViewById(R.id.comment_id_reply);
			holder.mIvImage = (ImageView) convertView.findViewById(R.id.comment_id_product_image);
			holder.mTvDesc = (TextView) convertView.findViewById(R.id.comment_id_product_desc);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.comment_id_product_price);
			holder.mIvLike = (ImageView) convertView.findViewById(R.id.comment_id_post_like);//点赞
			holder.mIvPost = (ImageView) convertView.findViewById(R.id.comment_id_post_img);//帖子小图片
			holder.mLlProduct = (LinearLayout) convertView.findViewById(R.id.comment_id_product_root);//宝贝信息

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Reads the list directly rather than through getItem, so position must be within the
		// list.
		final MessageCommnet value = mCommnets.get(position);

		// Listeners are set again on each bind so that a recycled row acts on the current item.
		// objectType 1 with type 0 opens the product by objectId. Type 5, or objectType 2, opens
		// the topic by topicId. Any other pair does nothing.
		holder.mLlRoot.setOnClickListener(new View.OnClickListener() {//点击讨论 类型判断:跳转到帖子详情 或 商品详情
			@Override
			public void onClick(View v) {
				if (value.getObjectType() == 1) {
					if (value.getType() == 0) {
						IntentManager.goProductDetailActivityA(mContext, value.getObjectId(),"evlaria");
					} else if (value.getType() == 5) {
						IntentManager.goTopicDetailListActivity(mContext, value.getTopicId());
					}
				} else if (value.getObjectType() == 2) {
					IntentManager.goTopicDetailListActivity(mContext, value.getTopicId());
				}
			}
		});
		
		//头像加载
		EvlaRiaApplication.mImageLoader.displayImage(value.getAvatarPath(), holder.mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mContext));
		holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {//进入个人详情主页
			
			@Override
			public void onClick(View v) {
				IntentManager.goUserShowActivity(mContext, value.getUserId(), 1);
			}
		});
		holder.mTvNick.setText(value.getNick());
		// Month, day, hours and minutes, with no year.
		String format = "MM-dd HH:mm";
		String time = DateUtil.formatDate(value.getCreateTime(), format);//创建的时间
		holder.mTvTime.setText(time);
		//商品评论  显示回复按钮
		if (value.getObjectType() == 1 && value.getType() == 0) {
			holder.mTvReplay.setVisibility(View.VISIBLE);
			holder.mTvReplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// objectId is parsed as an int only when the button is clicked; a non-numeric
					// id throws NumberFormatException at that point.
					IntentManager.goCommentReplayActivity(mContext, Integer.parseInt(value.getObjectId()), value.getId(), value.getUserId(), value.getNick());//回复页面
				}
			});
		} else {
			holder.mTvReplay.setVisibility(View.GONE);
		}
		//商品讨论
		if (value.getObjectType() == 1) {
			if (value.getType() == 0) {//评论
				holder.mTvComment.setVisibility(View.VISIBLE);
				holder.mLlProduct.setVisibility(View.VISIBLE);
				holder.mIvLike.setVisibility(View.GONE);
				holder.mIvPost.setVisibility(View.GONE);
				holder.mTvComment.setText(value.getComment());//评论内容
				EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
				holder.mTvDesc.setText(value.getTitle());//商品标题
				// One decimal place, with a leading digit kept: for example, 5 becomes "5.0" and
				// 0.5 becomes "0.5".
				DecimalFormat df = new DecimalFormat("#0.0");
				holder.mTvPrice.setText(mContext.getString(R.string.user_message_price, df.format(value.getPrice())));//商品价格
			} else if (value.getType() == 5) {//帖子
				holder.mTvComment.setVisibility(View.VISIBLE);
				holder.mLlProduct.setVisibility(View.GONE);
				holder.mIvLike.setVisibility(View.GONE);
				holder.mIvPost.setVisibility(View.VISIBLE);
				holder.mTvComment.setText(value.getComment());
				EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvPost, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
			}
		//帖子讨论
		} else if (value.getObjectType() == 2) {
			// Post discussions show no comment text or product block, only the like icon and the
			// post image.
			holder.mTvComment.setVisibility(View.GONE);
			holder.mLlProduct.setVisibility(View.GONE);
			holder.mIvLike.setVisibility(View.VISIBLE);
			holder.mIvPost.setVisibility(View.VISIBLE);
			EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvPost, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
		}

		return convertView;
	}

	/**
	 * Replaces the list reference; the adapter does not copy it.
	 */
	public void refresh(List<MessageCommnet> comments) {
		mCommnets = comments;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	class Holder {
		public ImageView mIvAvatar;//头像
		public ImageView mIvImage;
		public ImageView mIvPost;
		public ImageView mIvLike;//点赞内容
		public TextView mTvNick;
		public TextView mTvTime;
		public TextView mTvComment;//评论内容
		public TextView mTvPrice;
		public TextView mTvDesc;
		public TextView mTvReplay;//回复按钮
		public LinearLayout mLlRoot;//消息
		public LinearLayout mLlProduct;
	}
}
