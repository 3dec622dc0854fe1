/*
 * Fills a small grid of at most six product cells from a list of Feed items that belong to one
 * user. Each cell is a square whose side is computed once from the screen width. The sixth cell,
 * when present, is replaced by a "more" tile that opens that user's page. Ordinary cells load the
 * product image, open the product detail when tapped, and show a like toggle. The toggle updates
 * the Feed and immediately calls like or unlike on the shared service. refresh swaps both the feed
 * list and the owning user id.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.Feed;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

import java.util.List;

public class TrendGridAdapter extends BaseAdapter {

    private Context        mContext;

    private List<Feed>     mFeeds;

    private String         mUserId;

    private LayoutInflater mInflater;

    /**
     * Side length in pixels of each square cell, shared by the product image and the more tile.
     */
    private int            mNewWidth;

    public TrendGridAdapter(Context context, List<Feed> feeds, String userId) {
        mContext = context;
        mFeeds = feeds;
        mUserId = userId;
        mInflater = LayoutInflater.from(mContext);
        Device device = DeviceUtil.getDevice(mContext);
        // Screen width minus 92 times the density, then halved. For example, a width of 1080 and a
        // density of 3 give (1080 - 276) / 2 = 402.
        mNewWidth = (int) ((device.getWidth() - 92 * device.getDensity()) / 2);
    }

    @Override
    public int getCount() {
        int count = ListUtil.getCount(mFeeds);
        // Caps the grid at six cells. With ten feeds it reports 6; with four it reports 4, and
        // then no more tile appears.
        return count > 6 ? 6 : count;
    }

    @Override
    public Feed getItem(int position) {
        // Returns null for every position; getView reads mFeeds directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_trend_grid_item, null);
            holder = new Holder();
            holder.mLlProduct = (LinearLayout) convertView.findViewById(R.id.trend_grid_id_product);
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.trend_grid_id_image);
            holder.mTvIsLike = (TextView) convertView.findViewById(R.id.trend_grid_id_islike);
            holder.mTvMore = (TextView) convertView.findViewById(R.id.trend_grid_id_more);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // An earlier load may have switched a recycled cell to FIT_CENTER, so the image is
            // reset to FIT_XY before the next image arrives.
            holder.mIvImage.setScaleType(ScaleType.FIT_XY);
        }

        // 商品信息
        final Holder holder1 = holder;
        // This is read even for the more tile, so mFeeds must hold at least position + 1 entries,
        // which getCount ensures.
        final Feed value = mFeeds.get(position);

        // 判断是否显示‘更多’
        if (position == 5) {
            // Position 5 is the sixth and last cell that getCount allows. It hides the product
            // views and shows the more tile in their place.
            holder.mLlProduct.setVisibility(View.GONE);
            holder.mTvMore.setVisibility(View.VISIBLE);
            holder.mTvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goNormalUserActivity(mContext, mUserId);
                }
            });
            // The more tile's params are cast to RelativeLayout params, so its parent in the cell
            // layout must be a RelativeLayout or the cast throws. Width and height both get
            // mNewWidth so the tile stays square.
            RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) holder.mTvMore.getLayoutParams();
            lpImage.width = mNewWidth;
            lpImage.height = mNewWidth;
        } else {
            // Both visibilities are set in each branch because a recycled cell may previously have
            // been the more tile.
            holder.mLlProduct.setVisibility(View.VISIBLE);
            holder.mTvMore.setVisibility(View.GONE);
            holder.mLlProduct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goProductDetailActivity(mContext, value.getProductId());
                }
            });

            // Here the image's params are cast to LinearLayout params, which must match the
            // image's parent in the cell layout.
            LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvImage.getLayoutParams();
            lpImage.width = mNewWidth;
            lpImage.height = mNewWidth;
            
            AustriaApplication.mImageLoader.displayImage(value.getImage(),
                                                         holder.mIvImage,
                                                         AustriaApplication.mImageDefaultOptions,
                                                         new SimpleImageLoadingListener(){
                // Once the bitmap arrives the view switches to FIT_CENTER, so the whole picture
                // fits inside the square without stretching.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(view != null){
                        if(view instanceof ImageView){
                            ((ImageView)view).setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                }
            });

            if (value.isHasFaver()) {
                holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
            } else {
                holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
            }
            // The favorite count is shown as bound; the like toggle below changes only the icon
            // and hasFaver, not this number.
            holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
            holder.mTvIsLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 红心收藏
                    if (AustriaApplication.mUser != null) {
                        String userId = AustriaApplication.mUser.getUserId();
                        // The Feed flag and the icon flip first, and the request follows with a
                        // null callback, so the cell does not wait for the server's answer or
                        // react to it.
                        if (value.isHasFaver() == false) {
                            value.setHasFaver(true);
                            holder1.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic,
                                                                                      0,
                                                                                      0,
                                                                                      0);
                            AustriaApplication.mAustriaFuture.likeProduct(userId, value.getProductId(), null);
                        } else {
                            value.setHasFaver(false);
                            holder1.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic,
                                                                                      0,
                                                                                      0,
                                                                                      0);
                            AustriaApplication.mAustriaFuture.unLikeProduct(userId, value.getProductId(), null);
                        }
                    } else {
                        // With no logged-in user the tap opens login and leaves the like state
                        // unchanged.
                        IntentManager.goLoginActivity(mContext);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds one cell's views and is stored in the cell's tag.
     */
    class Holder {
        public LinearLayout mLlProduct;
        public ImageView    mIvImage;
        public TextView     mTvIsLike;
        public TextView     mTvMore;
    }

    /**
     * Also replaces mUserId, so the more tile opens the right user after a recycled list row
     * rebinds this adapter.
     */
    public void refresh(List<Feed> feeds, String userId) {
        mFeeds = feeds;
        mUserId = userId;
        notifyDataSetChanged();
    }
}
