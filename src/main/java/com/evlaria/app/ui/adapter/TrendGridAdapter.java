/*
 * Fills a grid of at most six cells from one user's feeds. Cells 0–4 show a product image with a
 * like toggle, and cell 5 becomes a "more" cell that opens that user's page. TrendListAdapter
 * writes its row index into position, so heat-map events report row+1. Tapping like flips the Feed
 * and its icon at once, then calls the server; a successful like may open a share dialog. Without
 * a signed-in user, the like button opens login instead.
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
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.data.bean.resp.LikeSuccessShareTxtResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.ProductShareDialog;

import java.util.List;

public class TrendGridAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List<Feed> feeds;
    String userId;

    private int imageSize;
    /**
     * Holds the index of the enclosing list row, written by the parent list adapter before the
     * grid redraws. The click handlers read it at click time, so they report row+1 for whichever
     * row this adapter last served.
     */
    public int position;

    public TrendGridAdapter(Context context, List<Feed> feeds, String userId) {
        this.context = context;
        this.feeds = feeds;
        this.userId = userId;
        inflater = LayoutInflater.from(context);

        Device device = DeviceUtil.getDevice(this.context);
        // The square cell size is computed as twice 46 dp subtracted from the screen width, then
        // halved. For example, at 1080 px wide and density 3: (1080 − 3·46·2)/2 = (1080 − 276)/2 =
        // 402 px per side.
        imageSize = (int)((device.getWidth() - device.getDensity() * 46 * 2) / 2);
    }

    public Feed getFeed(int position) {
        return null;
    }


    public void setFeeds(List<Feed> feeds, String userId){
        this.feeds = feeds;
        this.userId = userId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = ListUtil.getCount(feeds);
        // The count is capped at six cells. For example, 9 feeds arrive from the parent as 10
        // entries (a blank Feed is appended there), but only six cells are drawn.
        return count > 6 ? 6 : count;
    }

    @Override
    public Object getItem(int position) {
        return getFeed(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridItemViewHolder gridViewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_trend_grid_item, null);
            gridViewHolder = new GridItemViewHolder(this);
            gridViewHolder.productLayout = (LinearLayout)convertView.findViewById(R.id.trend_grid_id_product);
            gridViewHolder.productImage = (ImageView)convertView.findViewById(R.id.trend_grid_id_image);
            gridViewHolder.likeText = (TextView)convertView.findViewById(R.id.trend_grid_id_islike);
            gridViewHolder.moreText = (TextView)convertView.findViewById(R.id.trend_grid_id_more);
            convertView.setTag(gridViewHolder);
        }else{
            gridViewHolder = (GridItemViewHolder)convertView.getTag();
            // A recycled cell is reset to FIT_XY, which undoes the FIT_CENTER set by the load
            // listener after an earlier image finished. The cell stays stretched until the new
            // image completes.
            gridViewHolder.productImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        final Feed feed = feeds.get(position);

        // Index 5 is always the "more" cell, whatever feed sits there. With exactly six feeds, the
        // sixth product is not shown.
        if(position == 5){
            gridViewHolder.productLayout.setVisibility(View.GONE);
            gridViewHolder.moreText.setVisibility(View.VISIBLE);
            gridViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userId is read from the field at click time, so it follows the latest
                    // setFeeds call.
                    IntentManager.goUserShowActivity(context, userId, 1);
                }
            });

            RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams)
                    gridViewHolder.moreText.getLayoutParams();
            // The "more" cell gets the same square size as the product images.
            moreParams.width = imageSize;
            moreParams.height = imageSize;

        }else{
            gridViewHolder.productLayout.setVisibility(View.VISIBLE);
            gridViewHolder.moreText.setVisibility(View.GONE);

            // The listener captures the feed from this call. Because a recycled cell gets a new
            // listener on every getView, a tap always acts on the current feed.
            gridViewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().recordHotSpotAt("stroll_people_product", "header", TrendGridAdapter.this.position + 1);
                    IntentManager.goProductDetailActivityA(
                            context, String.valueOf(feed.getProductId()), "evlaria");
                }
            });

            LinearLayout.LayoutParams productParams = (LinearLayout.LayoutParams)
                    gridViewHolder.productImage.getLayoutParams();
            productParams.width = imageSize;
            productParams.height = imageSize;

            // Once the image has loaded, the scale type switches to FIT_CENTER so the whole image
            // fits inside the square.
            EvlaRiaApplication.mImageLoader.displayImage(feed.getImage(), gridViewHolder.productImage,
                    EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(context){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if(view != null && view instanceof ImageView){
                                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    });
            // The icon shows the Feed's current liked flag, which the click handler below flips in
            // place.
            if (feed.isHasFaver()) {
                gridViewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0, 0, 0);
            } else {
                gridViewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0, 0, 0);
            }

            // The like toggle below does not change favNum, so the shown count changes only when
            // new data arrives through setFeeds.
            gridViewHolder.likeText.setText(context.getString(
                    R.string.topic_more_islike, feed.getFavNum()));
            gridViewHolder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a signed-in user can toggle. Otherwise the login screen opens, and the
                    // cast needs context to be an Activity.
                    if (EvlaRiaApplication.mUser != null) {

                        String userId = EvlaRiaApplication.mUser.getUserId();

                        // The flag and icon change before the request is sent, so the cell shows
                        // the tap at once, whatever the server answers.
                        if (!feed.isHasFaver()) {
                            feed.setHasFaver(true);
                            gridViewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0, 0, 0);
                            HeatMap.getInstance().recordHotSpotAt("stroll_people_like", "header", TrendGridAdapter.this.position + 1);
                            EvlaRiaApplication.mEvlaRiaFuture.likeProduct(userId, feed.getProductId(),
                                    new EvlaRiaFutureListener(context){
                                        @Override
                                        public void onComplete(AgnettyResult result) {
                                            super.onComplete(result);
                                            LikeSuccessShareTxtResp resp = (LikeSuccessShareTxtResp)result.getAttach();
                                            boolean shareProductFlag = EvlaRiaApplication.mPreferences.getShareProductFlag();
                                            // The share dialog appears only when the response has
                                            // code 200 and share info, and the stored
                                            // share-product preference is on.
                                            if(resp != null && resp.getCode() == 200 && resp.getShareInfo() != null && shareProductFlag){
                                                new ProductShareDialog((Activity) mContext, String.valueOf(feed.getProductId()),
                                                        resp.getShareInfo(), resp.getData(), R.style.common_dialog_style).show();
                                            }
                                        }
                                    });
                        } else {
                            feed.setHasFaver(false);
                            gridViewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0, 0, 0);
                            HeatMap.getInstance().recordHotSpotAt("stroll_people_unlike", "header", TrendGridAdapter.this.position + 1);
                            // The unlike request is sent with a null listener, so its result is
                            // not handled here.
                            EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(userId, feed.getProductId(), null);
                        }
                    } else {
                        IntentManager.goLoginActivity((Activity) context);
                    }
                }
            });


        }

        return convertView;
    }

}
