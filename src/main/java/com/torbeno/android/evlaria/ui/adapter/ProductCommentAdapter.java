/*
 * Shows a product's comments. Type 1 lists every comment in a fuller layout with 60dp thumbnails,
 * and any other type caps the list at two rows with 50dp thumbnails. Each row shows the time, the
 * text (with a reply prefix when it answers someone), the avatar, the name and a strip of image
 * thumbnails that is rebuilt on each bind. Tapping the avatar opens that user's page, tapping a
 * thumbnail opens the image, and touching reply sends a reply broadcast or opens login. update
 * replaces the comments only for a non-empty list, add(Comment) puts a comment first, and
 * add(List) appends.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends BaseAdapter {
    /**
     * Set only by the three-argument constructor; 1 selects the full list and the larger layout,
     * any other value gives the capped preview.
     */
    private int mType = 0;
    private int mProductId;
    private Activity mActivity;
    private DeviceUtil.Device mDevice;

    private List<Comment> mDatas = new ArrayList<Comment>();

    public ProductCommentAdapter(int productId,int type,Activity activity){
    	mActivity = activity;
    	mProductId = productId;
    	mType = type;
    	mDevice = DeviceUtil.getDevice(mActivity);
    }
    
    public ProductCommentAdapter(int productId,Activity activity){
    	mActivity = activity;
    	mProductId = productId;
    	mDevice = DeviceUtil.getDevice(mActivity);
    }
    
    /**
     * Refreshed from the application's user on each reply touch, and used only for that login
     * check.
     */
    private User mUser;
    @Override
    public int getCount() {
    	// For example, five comments give 5 rows when mType is 1 and 2 rows otherwise.
    	int c = mDatas.size();
    	if(mType!=1){
    		if(c>2){
        		c = 2;
        	}
    	}
        return c;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Comment; callers read comments through getDatas.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        if (convertView == null) {
        	// The layout is picked only when a view is inflated; mType is fixed per adapter, so
        	// every recycled view already has the right layout.
        	if(mType==1){
        		convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_comment_view_1, null);
        	}else{
        		convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_comment_view, null);
        	}
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.reply = (TextView) convertView.findViewById(R.id.comment_reply);
            holder.username = (TextView) convertView.findViewById(R.id.user_name);
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.head_image);
            holder.commentImages = (LinearLayout) convertView.findViewById(R.id.product_comment_images_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final Comment comment = mDatas.get(position);
        if (comment != null) {
        	 holder.commentTime.setText(comment.getTime());
        	 
        	 // The prefix is added only when towardId is positive and the nick is not blank. Only
        	 // the prefix goes through Html.fromHtml; the comment text is appended as plain text.
        	 if (comment.getTowardId()>0 && !StringUtil.isBlank(comment.getTowardNick())) {
            	String content = mActivity.getString(R.string.replay_comment_at_01, comment.getTowardNick());
            	holder.content.setText(Html.fromHtml(content));
            	holder.content.append(comment.getContent());
            } else {
            	holder.content.setText(comment.getContent());
            }
        	
        	 // 加载头像
        	holder.headImage.setTag(comment.getUserId());
            // The user id stored as the avatar's tag just above is read back as a String by the
            // avatar click handler.
            AustriaApplication.mImageLoader.displayImage(comment.getAvaPath(), 
                    holder.headImage, 
                    AustriaApplication.mImageAvatarDefaultOptions,
                    new XQImageLoadingListener(mActivity));
            holder.username.setText(comment.getNick());
            // The reply handler uses the captured comment, not this tag.
            holder.reply.setTag(comment.getTowardId());
            
            // Thumbnails are new ImageViews on every bind. Their side is 60dp or 50dp times
            // density, e.g. 120px or 100px at density 2.
            if(ListUtil.isNotEmpty(comment.getImages())){
            	List<ImageView> images = new ArrayList<ImageView>();
            	for(final String img : comment.getImages()){
                	ImageView image = new ImageView(mActivity);
                	int width = (int)((mType==1?60:50)*mDevice.getDensity());
                	image.setLayoutParams(new LinearLayout.LayoutParams(width,width));
                	// Padding is given in raw pixels, not dp.
                	image.setPadding(0, 5, 10, 5);
                	// The URL tag is read both by the click handler and by the load listener
                	// below.
                	image.setTag(img);
                	image.setScaleType(ScaleType.FIT_XY);
                	image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getTag()!=null){
								String url = (String) v.getTag();
								if(StringUtil.isNotBlank(url)){
									IntentManager.goImageActivity(mActivity, url);
								}
							}
						}
					});
        			AustriaApplication.mImageLoader.displayImage(img, image, AustriaApplication.mImageDefaultOptions,new XQImageLoadingListener(mActivity){
                        @Override
                        public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage){
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (view != null && view instanceof ImageView) {
                            	ImageView iv = (ImageView)view;
                                iv.setScaleType(ScaleType.FIT_CENTER);
                                
                                if(iv.getTag()!=null){
                                	String url = (String) iv.getTag();
                                	// The bitmap is set only when the view's tag still equals the
                                	// URI that finished loading.
                                	if(StringUtil.isNotBlank(url) && url.equals(imageUri)){
                                		iv.setImageBitmap(loadedImage);
                                	}
                                }
                            }
                        }
                    });
        			if(!images.contains(image)){
        				images.add(image);
        			}
                }
            	
            	// A null tag means this strip holds none of the views built here, so the new
            	// thumbnails are added and the list is stored as the tag.
            	if(holder.commentImages.getTag()==null){
                	LogUtil.d("------> tag is null ["+position+"] images.size="+images.size());
            		for(ImageView iv : images){
                		holder.commentImages.addView(iv);
                	}
            		holder.commentImages.setTag(images);
            	}else{
                	LogUtil.d("------> tag not null ["+position+"] images.size="+images.size());
            		List<ImageView> tmp = (List<ImageView>) holder.commentImages.getTag();
            		// A List's hashCode is built from its elements' hashes, and views keep the
            		// identity-based hash. Since these views are new, the hashes almost always
            		// differ and the strip is rebuilt.
            		if(images.hashCode()!=tmp.hashCode()){
            			holder.commentImages.removeAllViews();
            			
            			for(ImageView iv : images){
                    		holder.commentImages.addView(iv);
                    	}
                		holder.commentImages.setTag(images);
            		}
            	}
            }else{
            	// Clearing the tag makes the next bind with images take the null-tag branch.
            	holder.commentImages.removeAllViews();
            	holder.commentImages.setTag(null);
            }
           
            holder.headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goNormalUserActivity(mActivity, (String) v.getTag());
                }
            });

            // Runs for each touch event the view gets, and returning false leaves the event
            // unconsumed. The broadcast carries the comment captured at bind time.
            holder.reply.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                	mUser = AustriaApplication.mUser;
                    if (mUser != null) {
                        IntentManager.sendCommentReplyBroadcast(mActivity,comment);
                    } else {
                        IntentManager.goLoginActivity(mActivity);
                    }
                    return false;
                }
            });
        }
        return convertView;
    }

    /**
     * A null or empty list is ignored, so the comments already shown stay.
     */
    public void update(List<Comment> list){
        if(ListUtil.isNotEmpty(list)){
            mDatas.clear();
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * New comments go first, so within the two-row cap the newest one is visible.
     */
    public void add(Comment comment){
        if(comment != null){
            mDatas.add(0,comment);
            notifyDataSetChanged();
        }
    }
    
    public void add(List<Comment> list){
        if(ListUtil.isNotEmpty(list)){
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    /**
     * The full stored count, ignoring the two-row cap; e.g. five comments with mType 0 give
     * getCount 2 but getTotal 5.
     */
    public int getTotal(){
    	int total = 0;
    	if(ListUtil.isNotEmpty(mDatas)){
    		total = mDatas.size();
    	}
    	return total;
    }
    
    /**
     * Returns the adapter's own list, so changes made by the caller show up after the next
     * notifyDataSetChanged.
     */
    public List<Comment> getDatas(){
    	return mDatas;
    }

    class ViewHolder {
        TextView content,commentTime, reply, username;
        RoundImageView  headImage;
        LinearLayout commentImages;
    }
}
