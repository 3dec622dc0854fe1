/*
 * Binds a list of TopicProduct items to square-image rows of the layout_topic_more_item layout,
 * reusing recycled row views through a Holder kept in each view's tag. Each bind sizes the image
 * from a width computed once in the constructor, loads the picture through the application's
 * shared image loader, and wires two taps: the row opens the product detail screen and the like
 * label toggles the favourite. The like toggle changes the TopicProduct object and its icon before
 * sending the like or unlike request, so the held list carries that state into later redraws.
 * Callers swap the whole list with refresh.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicProduct;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * 搜索商品-适配器
 * 
 */
public class SearchProductAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**商品集合*/
    private List<TopicProduct> mProducts;
    /**
     * Side length in pixels for every product image, fixed once at construction.
     */
    private int mNewWidth;
    
    public SearchProductAdapter(Context context ,  List<TopicProduct> products){
        mContext = context;
        mProducts = products;
        mInflater = LayoutInflater.from(mContext);
        DeviceUtil.Device device = DeviceUtil.getDevice(context);
        // Half of the screen width left after removing 36dp converted to pixels; a 1080px-wide
        // screen at density 3 gives (1080 - 108) / 2 = 486. It is not recomputed on rotation or
        // refresh.
        mNewWidth = (int) ((device.getWidth() - 36 * device.getDensity()) / 2);
    }
    
    @Override
    public int getCount() {
        return ListUtil.getCount(mProducts);
    }

    @Override
    public TopicProduct getItem(int position) {
        // Returns null instead of throwing when the list is null or empty or the position is past
        // the end; with 3 items, position 3 gives null.
        return (mProducts!=null&&mProducts.size()>0&&position<=mProducts.size()-1)?mProducts.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change meaning whenever refresh replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated and its child lookups are cached in a Holder; a recycled row
        // takes the cached Holder back from its tag.
        if( convertView == null ){
            convertView = mInflater.inflate(R.layout.layout_topic_more_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout)convertView.findViewById(R.id.topic_more_id_root);
            holder.mIvImage = (ImageView)convertView.findViewById(R.id.topic_more_id_image);
            holder.mTvIsLike = (TextView)convertView.findViewById(R.id.topic_more_id_islike);
            holder.mTvDesc = (TextView)convertView.findViewById(R.id.topic_more_id_desc);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
            // A recycled row may still carry FIT_CENTER from an earlier finished load, so the
            // scale type is reset to FIT_XY before the new image starts loading.
            holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        
        // Read straight from the list rather than through getItem, so the position must lie within
        // the list.
        final TopicProduct value = mProducts.get(position);
        // Listeners are set again on every bind because the row view is recycled; each closure
        // captures the product for this position.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goProductDetailActivityA(mContext, value.getProductId()+"", "evlaria");
            }
        });
        // Forces the image into a mNewWidth square; the cast requires the image's parent in the
        // layout to be a LinearLayout.
        LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams)holder.mIvImage.getLayoutParams();
        lpImage.width = mNewWidth;
        lpImage.height = mNewWidth;
        // Once the bitmap has loaded the scale type switches to FIT_CENTER, so the product image
        // keeps its proportions inside the square.
        EvlaRiaApplication.mImageLoader.displayImage( value.getImage() , holder.mIvImage ,EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                super.onLoadingComplete(imageUri, view, bitmap);
                if( view != null  && view instanceof ImageView ){
                    ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        });
       
        // The icon follows the favourite flag on every bind, which also clears the icon left by
        // the row's previous product.
        if( value.isHasFaver() ){
            holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
        }else{
            holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
        }
        // The count text comes from the product's favourite number; the tap handler below changes
        // only the icon, not this text.
        holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
      
        // Final copy so the anonymous listener can reach this row's views.
        final Holder viewHolder = holder;
        holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a signed-in user the flag and icon flip at once and the matching like or
                // unlike request follows; otherwise the tap only opens login, which casts mContext
                // and so needs the adapter built with an Activity.
                if( EvlaRiaApplication.mUser != null  ){
                    String userId = EvlaRiaApplication.mUser.getUserId();
                    if( !value.isHasFaver() ){
                        value.setHasFaver(true);
                        viewHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
                        EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, value.getProductId()  , new EvlaRiaFutureListener(mContext))  ;
                    }else{
                        value.setHasFaver(false);
                        viewHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
                        EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, value.getProductId()  , new EvlaRiaFutureListener(mContext));
                        
                    }
                }else{
                    IntentManager.goLoginActivity((Activity) mContext);
                }
            }
        });
        holder.mTvDesc.setText(value.getProductDescription());
        
        return convertView;
    }

    /**
     * Replaces the held list reference and redraws; the adapter reads the caller's list directly,
     * so later changes to it appear on the next bind.
     */
    public void refresh( List<TopicProduct> products ){
        mProducts = products;
        notifyDataSetChanged();
    }
    
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class Holder{
        public LinearLayout mLlRoot;
        public ImageView mIvImage;
        public TextView mTvIsLike;
        public TextView mTvDesc;
    }
}
