/*
 * Shows TaShuoItem posts, each with a bold title, text and image blocks, up to two comments, a
 * like toggle, a comment count and a time. The id-based methods edit the matching items and call
 * notifyDataSetChanged, so getView redraws visible rows from the items. Title, content, comment
 * and comment-count taps open the detail screen. Like-icon taps send a favor request, or open
 * login when no user is signed in.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter: 他晒列表适配器
 */
public class TaShuoListAdapter extends BaseAdapter {
	
	Activity activity;
	private List<TaShuoItem> items;
	private LayoutInflater inflater;
	/**图片显示左右padding*/
	private float itemPadding = 0;
	private float screenWidth = 0;

	public TaShuoListAdapter(Activity activity, List<TaShuoItem> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
		// 24 scaled by the device density reported by DeviceUtil.
		this.itemPadding = DeviceUtil.getDevice(activity).getDensity() * 24;
		this.screenWidth = DeviceUtil.getDevice(activity).getWidth();
	}
	
	public TaShuoItem getItemAt(int position){
		return items.get(position);
	}
	
	/**
	 * Clears the attention flag on every item whose id equals postId, not only the first;
	 * addAttention below sets it the same way.
	 */
	public void cancelAttention(String postId) {
		for (TaShuoItem item : items) {
			if (item.getId().equals(postId)) {
				item.setHasAttention(false);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void setItems(List<TaShuoItem> items){
		this.items = items ;
		this.notifyDataSetChanged();
	}
	
	public void addAttention(String postId) {
		for (TaShuoItem item : items) {
			if (item.getId().equals(postId)) {
				item.setHasAttention(true);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void likeItem(String id){
		for(TaShuoItem item : items){
			if(item.getId().equals(id)){
				item.setHasFavor(true);
				// The count is parsed, raised by one and stored back as text, e.g. "12" becomes
				// "13"; if parsing fails the exception is swallowed, so the flag changes but the
				// count stays.
				try{item.setFavorNum((Integer.valueOf(item.getFavorNum())+1) + "");}catch(Exception e){}
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void unlikeItem(String id){
		for(TaShuoItem item : items){
			if(item.getId().equals(id)){
				item.setHasFavor(false);
				// Mirror of likeItem, lowering the count by one, e.g. "13" becomes "12", with the
				// same swallowed parse failure.
				try{item.setFavorNum((Integer.valueOf(item.getFavorNum())-1) + "");}catch(Exception e){}
			}
		}
		this.notifyDataSetChanged();
	}
	
	public void removeItem(String id){
		// Builds a new list without every item of that id instead of removing in place, so the
		// list handed to the constructor or setItems is left unchanged.
		List<TaShuoItem> list = new ArrayList<TaShuoItem>();
		for(TaShuoItem item : items){
			if(!item.getId().equals(id)){
				list.add(item);
			}
		}
		items = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return ListUtil.getCount(items);
	}

	@Override
	public Object getItem(int item) {
		return getItemAt(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every listener below captures this item, so taps act on the post bound last to the row.
		final TaShuoItem item = items.get(position);

		TaShuoViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_ta_shuo_item, null);
			holder = new TaShuoViewHolder(this);
			holder.authorLayout = (RelativeLayout)convertView.findViewById(R.id.author_Layout);
			// Hidden once when the row is inflated; nothing later in getView shows them, so reused
			// rows keep them hidden.
			holder.authorLayout.setVisibility(View.GONE);
			convertView.findViewById(R.id.line).setVisibility(View.GONE);
			holder.title = (TextView)convertView.findViewById(R.id.ta_shuo_content_title);
			holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.ta_shuo_content_text_img);
			holder.commentList = (NoScrollListView)convertView.findViewById(R.id.ta_shuo_list_item_comment);
			holder.unlikeImage = (ImageView)convertView.findViewById(R.id.unlike_img);
			holder.likedImage = (ImageView)convertView.findViewById(R.id.liked_img);
			holder.likeNum = (TextView)convertView.findViewById(R.id.like_num);
			holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
			holder.time = (TextView)convertView.findViewById(R.id.ta_shuo_item_time);
			convertView.setTag(holder);
		}
		else{
			holder = (TaShuoViewHolder)convertView.getTag();
		}
		//监听查看他说详细
		holder.title.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
			}
		});
		holder.contentContainer.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentManager.goTAshuoDetailActivity(activity, item.getId(), false);
			}
		});
		// Any comment tapped opens the same post's detail; the true flag is also passed by the
		// comment icon and count below, while title and content taps pass false.
		holder.commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
										int position, long id) {
				IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
			}
		});
		convertView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
			}
		});
		convertView.findViewById(R.id.comment_num).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				IntentManager.goTAshuoDetailActivity(activity, item.getId(), true);
			}
		});
		
		//帖子标题
		if(StringUtil.isNotBlank(item.getPostTitle())){
			holder.title.setText(item.getPostTitle());
			holder.title.getPaint().setFakeBoldText(true);
		}
		else{
			holder.title.setText("");
		}
		//内容
		holder.contentContainer.removeAllViews();
		// Content blocks are removed and rebuilt on each bind, so a reused row never keeps blocks
		// from the post it showed before.
		for (TaShuoListContent content : item.getContents()) {
			LinearLayout subView = (LinearLayout) inflater.inflate(R.layout.layout_ta_shuo_list_content, null);
			TextView text = (TextView) subView.findViewById(R.id.text);
			text.setMaxLines(2);
			ImageView img = (ImageView) subView.findViewById(R.id.img);
			ViewGroup.LayoutParams params = img.getLayoutParams();
			// Image width is the screen width minus itemPadding and height three quarters of that,
			// e.g. a 1080-pixel screen at density 3 gives 1080 - 72 = 1008 by 756.
			params.width = (int) (screenWidth - itemPadding);
			params.height = (int) ((screenWidth - itemPadding) * 0.75);
			img.setLayoutParams(params);
			/*图片信息*/
			if (content.getType() == 1) {
				// Type 1 loads the content as an image through the application image loader, type
				// 2 shows it as text; any other type leaves both views as the layout inflated
				// them.
				text.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				EvlaRiaApplication.mImageLoader.displayImage(content.getContent(), img, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(activity){});
			} 
			/*文本信息*/
			else if (content.getType() == 2) {
				text.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
				text.setText(content.getContent());
			}
			holder.contentContainer.addView(subView);
		}
		
		//评论
		if (ListUtil.isNotEmpty(item.getComments())) {
			holder.commentList.setVisibility(View.VISIBLE);
			// Keeps only the first two comments, e.g. five comments yield indices 0 and 1, and a
			// new CommentAdapter is set on each bind.
			List temp = new ArrayList();
			for (int i = 0; i < item.getComments().size(); i++) {
				if (i < 2) {
					temp.add(item.getComments().get(i));
				}
			}
			holder.commentAdapter = new CommentAdapter(activity, temp);
			holder.commentList.setAdapter(holder.commentAdapter);
		}
		else{
			holder.commentList.setVisibility(View.GONE);
		}
		
		//点赞
		holder.likeNum.setText(item.getFavorNum() + "");
		if (item.isHasFavor()) {
			holder.unlikeImage.setVisibility(View.GONE);
			holder.likedImage.setVisibility(View.VISIBLE);
		} else {
			holder.unlikeImage.setVisibility(View.VISIBLE);
			holder.likedImage.setVisibility(View.GONE);
		}
		//监听点赞
		holder.unlikeImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(null == EvlaRiaApplication.mUser){
					IntentManager.goLoginActivity(activity);
					return ;
				}
				// Sends favorTaShuo with 0 here and with 1 from the liked icon below; the icons
				// are not flipped here but redrawn from the item, which likeItem and unlikeItem
				// update.
				EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(item.getId(), 0, new EvlaRiaFutureListener(activity));
			}
		});
		//监听取消点赞
		holder.likedImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(null == EvlaRiaApplication.mUser){
					IntentManager.goLoginActivity(activity);
					return ;
				}
				EvlaRiaApplication.mEvlaRiaFuture.favorTaShuo(item.getId(), 1, new EvlaRiaFutureListener(activity));
			}
		});
		
		//评论数
		holder.commentNum.setText(item.getCommentNum() + "");
		
		//发布时间
		if(StringUtil.isNotBlank(item.getUpdateAt())){
			holder.time.setText(item.getUpdateAt());
		}
		else if(StringUtil.isNotBlank(item.getCreateAt())){
			holder.time.setText(item.getCreateAt());
		}
		
		return convertView;
	}

}
