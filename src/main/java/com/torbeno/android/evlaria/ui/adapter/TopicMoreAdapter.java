/*
 * Shows a list of products for a topic, each with a square image, a like toggle with count, and a
 * description. Every image is sized to half the screen width minus 36 dp, a value computed once in
 * the constructor. Tapping a row's root records a heat-map event and opens the product's detail
 * page. Tapping the like text flips the product's liked flag and icon right away, logs an event
 * and sends a like or unlike request; with no signed-in user it opens the login page instead.
 * refresh swaps the list reference and rebinds.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicProduct;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class TopicMoreAdapter extends BaseAdapter {
    
    /**
     * Event keys passed to HeatMap together with the one-based row position.
     */
    private static final String TOPIC_MORE_PRODUCT = "topic_more_product";
    private static final String TOPIC_MORE_LIKE = "topic_more_like";
    
    /**
     * Held by reference, not copied, and may be null. getCount and getItem tolerate null, while
     * getView reads the list directly.
     */
    private List<TopicProduct> mProducts;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mNewWidth;

    public TopicMoreAdapter(Context context, List<TopicProduct> products) {
        mContext = context;
        mProducts = products;
        mInflater = LayoutInflater.from(context);
        DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
        // Worked example: width 1080 px at density 3 gives (1080 - 108) / 2 = 486 px. Width 720 at
        // density 2 gives (720 - 72) / 2 = 324 px. The cast truncates any fraction.
        mNewWidth = (int) ((device.getWidth() - 36 * device.getDensity()) / 2);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mProducts);
    }

    @Override
    public TopicProduct getItem(final int position) {
        // Returns null for a null list, an empty list, or a position past the last index.
        return mProducts != null && mProducts.size()>0 && position <= mProducts.size()-1 ? mProducts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_topic_more_item, null);
            holder = new Holder();
            holder.mLlRoot = (LinearLayout)convertView.findViewById(R.id.topic_more_id_root);
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.topic_more_id_image);
            holder.mTvIsLike = (TextView) convertView.findViewById(R.id.topic_more_id_islike);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.topic_more_id_desc);
            convertView.setTag(holder);
            
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row is reset to FIT_XY so the placeholder fills the square until a loaded
            // image switches it to FIT_CENTER. A freshly inflated row keeps whatever the layout
            // sets.
            holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        
        final TopicProduct value = mProducts.get(position);
        
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Positions are logged one-based, so the first row is 1. Appending "" turns the
                // product id into the String the detail page call takes.
                HeatMap.getInstance().put(TOPIC_MORE_PRODUCT, "header", position + 1);
                IntentManager.goProductDetailActivityA(mContext, value.getProductId() + "", 
                        "evlaria");
            }
        });
        
        // Mutates the image's existing layout params in place, forcing a mNewWidth square.
        LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvImage.getLayoutParams();
        lpImage.width = mNewWidth;
        lpImage.height =  mNewWidth;
        // Subclasses the shared loading listener only to switch the scale type once the bitmap
        // arrives.
        AustriaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (view != null && view instanceof ImageView) {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        });
        
        if (value.isHasFaver()) {
            holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
        } else {
            holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
        }
        
        // The count comes from getFavNum through a format string resource. The click handler below
        // changes only the flag and icon, so this text stays as bound until the row is bound
        // again.
        holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
        
        // Final copy so the click listener can reach the holder.
        final Holder itemHolder = holder;
        
        holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The flag and icon flip before the request is sent, and the request is passed no
                // callback. Both directions log the same TOPIC_MORE_LIKE event.
                if(AustriaApplication.mUser != null){
                    String userId = AustriaApplication.mUser.getUserId();
                    if(!value.isHasFaver()){
                        value.setHasFaver(true);
                        itemHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
                        HeatMap.getInstance().put(TOPIC_MORE_LIKE, "header", position + 1);
                        AustriaApplication.mAustriaFuture.likeProduct(userId, value.getProductId(), null);
                    }else{
                        value.setHasFaver(false);
                        itemHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
                        HeatMap.getInstance().put(TOPIC_MORE_LIKE, "header", position + 1);
                        AustriaApplication.mAustriaFuture.unLikeProduct(userId, value.getProductId(), null);
                    }
                }else{
                    IntentManager.goLoginActivity(mContext);
                }
            }
        });
        
        holder.mTvDesc.setText(value.getProductDescription());

        return convertView;
    }
    
    public void refresh(List<TopicProduct> products){
        // Accepts null as well, since getCount goes through ListUtil.
        mProducts = products;
        notifyDataSetChanged();
    }

    class Holder {
        public LinearLayout mLlRoot;
        public ImageView mIvImage;
        public TextView mTvIsLike;
        public TextView mTvDesc;
    }
}
