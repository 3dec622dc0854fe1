/*
 * Binds friends' feed products into a grid of square cells, showing at most six however many feeds
 * are supplied. Each product cell loads the product image and opens the product detail page on
 * tap. It also shows a like toggle that flips the Feed and its icon at once, then sends a like or
 * unlike request through the application's shared future object. Taps are recorded in the heat map
 * under the dynamic_friends keys. refresh replaces both the feeds and the user id held by the
 * adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * 好友动态商品网格适配器，最多显示6个商品
 */
public class DynamicFriendsGridAdapter extends BaseAdapter {

  private static final String DYNAMIC_FRIENDS_LIKE  = "dynamic_friends_like";
  private static final String DYNAMIC_FRIENDS_GOODS = "dynamic_friends_goods";
  private Context             mContext;
  private LayoutInflater      mInflater;
  private List<Feed>          mFeeds;
  /**
   * Side length in pixels of every square cell, computed once in the constructor from the device
   * size.
   */
  private int                 mNewWidth;
  private String              mUserId;
  /**
   * Public and never assigned here. Heat-map events record its value plus one.
   */
  public int                 mPosition;

  public DynamicFriendsGridAdapter(Context context, List<Feed> items, String userId) {
    mContext = context;
    mFeeds = items;
    mUserId = userId;
    mInflater = LayoutInflater.from(mContext);
    DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
    // Takes 80 dp off the screen width and splits the rest into three columns. For example, a 1080
    // px screen at density 3 gives (1080 - 240) / 3 = 280 px.
    mNewWidth = (int) ((device.getWidth() - 80 * device.getDensity()) / 3);
  }

  @Override
  public int getCount() {
    int count = ListUtil.getCount(mFeeds);
    // Caps the cell count at six, so 9 feeds produce 6 cells and 4 feeds produce 4.
    return count > 6 ? 6 : count;
  }

  @Override
  public Feed getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder = null;
    if (null == convertView) {
      convertView = mInflater.inflate(R.layout.layout_friend_dynamic_grid_item, null);
      holder = new Holder();
      holder.mLlProduct = (LinearLayout) convertView.findViewById(R.id.trend_grid_id_product);
      holder.mIvImage = (ImageView) convertView.findViewById(R.id.trend_grid_id_image);
      holder.mTvIsLike = (TextView) convertView.findViewById(R.id.trend_grid_id_islike);
      holder.mTvMore = (TextView) convertView.findViewById(R.id.trend_grid_id_more);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
      // A recycled image view may still be FIT_CENTER from its last finished load, so it is reset
      // to FIT_XY while the next image loads.
      holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    final Feed value = mFeeds.get(position);
    if(position == 6){
      holder.mLlProduct.setVisibility(View.GONE);
      holder.mTvMore.setVisibility(View.VISIBLE);
      holder.mTvMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          IntentManager.goUserShowActivity(mContext, mUserId, 1);
        }
      });
      RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) holder.mTvMore.getLayoutParams();
      lpImage.width = mNewWidth;
      lpImage.height = mNewWidth;
    }else{
      // Product cells show the product block and hide the more label, which a recycled view may
      // have left visible.
      holder.mLlProduct.setVisibility(View.VISIBLE);
      holder.mTvMore.setVisibility(View.GONE);
      holder.mLlProduct.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          HeatMap.getInstance().put(DYNAMIC_FRIENDS_GOODS, "header", mPosition + 1);
          IntentManager.goProductDetailActivityA(mContext, value.getProductId() + "", "evlaria");
        }
      });
      // Forces the image to a mNewWidth square so that three cells fill a row.
      LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.mIvImage.getLayoutParams();
      lpImage.width = mNewWidth;
      lpImage.height = mNewWidth;
      EvlaRiaApplication.mImageLoader.displayImage(value.getImage(), holder.mIvImage, EvlaRiaApplication.mImageDefaultOptions,
          new XQImageLoadingListener(mContext) {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
              super.onLoadingComplete(imageUri, view, loadedImage);
              if (null != view && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
              }
            }
      });
      // The heart icon reflects the feed's current like flag on every bind.
      if (value.isHasFaver()) {
        holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
      } else {
        holder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
      }
      holder.mTvIsLike.setText(mContext.getString(R.string.topic_more_islike, value.getFavNum()));
      // Captured as final so the click listener can change the icon of the holder bound at this
      // moment.
      final Holder likeHolder = holder;
      holder.mTvIsLike.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Liking needs a signed-in user. Otherwise the login screen opens, which requires
          // mContext to be an Activity for the cast.
          if (null != EvlaRiaApplication.mUser) {
            String userId = EvlaRiaApplication.mUser.getUserId();
            // The feed flag and icon flip before the request is sent, so the cell shows the new
            // state immediately. The like count text is not changed.
            if (!value.isHasFaver()) {
              value.setHasFaver(true);
              likeHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_liked_ic, 0, 0, 0);
              HeatMap.getInstance().put(DYNAMIC_FRIENDS_LIKE, "header", mPosition  + 1);
              EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
            } else {
              value.setHasFaver(false);
              likeHolder.mTvIsLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_small_like_ic, 0, 0, 0);
              HeatMap.getInstance().put(DYNAMIC_FRIENDS_LIKE, "header", mPosition + 1);
              EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, value.getProductId(), new EvlaRiaFutureListener(mContext));
            }
          } else {
            IntentManager.goLoginActivity((Activity) mContext);
          }
        }
      });
    }
    return convertView;
  }

  /**
   * Replaces the feed list and user id together, then redraws the grid.
   */
  public void refresh(List<Feed> items, String userId) {
    mFeeds = items;
    mUserId = userId;
    notifyDataSetChanged();
  }

  class Holder {

    public LinearLayout mLlProduct;
    public ImageView    mIvImage;
    public TextView     mTvIsLike;
    public TextView     mTvMore;
  }
}
