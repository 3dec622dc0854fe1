/*
 * Shows a product's like count and a row of liker avatars on a product detail screen, loaded
 * asynchronously. initProductLikers must run first to bind the views from the activity.
 * getProductLikers then requests the first page of seven likers, and its listener passes the
 * result to fillLikerData, which rebuilds the avatar row. A full page of seven gets an eighth
 * blank "more" entry that opens the full liker list, while a real avatar opens that user's page.
 * Each request future is kept in a list that getFutures exposes.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.data.bean.base.ProductLiker;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailLiker {

    private Activity                mAct;
    private View                    mLikerContainer;
    private TextView                mTvLikerTotal;
    private LinearLayout            mLlLikers;
    private ProductDetail           mProductDetail;
    //本控件发起的所有Future
    private List<AgnettyFuture>     mFutures                 = new ArrayList<AgnettyFuture>();

    private void addFuture(AgnettyFuture future) {
        this.mFutures.add(future);
    }

    /**
     * Returns the same list object that addFuture appends to, not a snapshot.
     */
    public List<AgnettyFuture> getFutures() {
        return mFutures;
    }

    /**
     * Must run before the other methods, because they dereference the views and the activity
     * stored here; the ids are looked up in the activity's current content view.
     */
    public void initProductLikers(Activity activity) {
        this.mAct = activity;

        mTvLikerTotal = (TextView) activity.findViewById(R.id.product_detail_id_liker_total);
        mLlLikers = (LinearLayout) activity.findViewById(R.id.product_detail_id_liker_avatars);
        mLikerContainer = (View) activity.findViewById(R.id.layout_product_detail_liker_container);
    }

    private View newLikerAvatarView(final ProductLiker liker) {
        final View view = LayoutInflater.from(mAct).inflate(
                R.layout.layout_product_detail_liker_avatar, null);

        final DeviceUtil.Device device = DeviceUtil.getDevice(mAct);
        // Screen width minus eight 9dp gaps, split eight ways, so eight square avatars fit in a
        // row; e.g. 1080 px at density 3 gives (1080 - 216) / 8 = 108 px.
        final int width = (int) ((device.getWidth() - (8 * (9 * device.getDensity()))) / 8);
        final RoundImageView mIvAvatar = (RoundImageView) view
                .findViewById(R.id.product_detail_liker_id_avatar);
        mIvAvatar.getLayoutParams().width = width;
        mIvAvatar.getLayoutParams().height = width;
        AustriaApplication.mImageLoader.displayImage(liker.getAvaPath(), mIvAvatar,
                AustriaApplication.mImageAvatarDefaultOptions);
        // User id 0 with a blank avatar path marks the synthetic "more" entry, so its image is
        // replaced by the more icon after the load is started.
        if (liker.getUserId() == 0 && StringUtil.isBlank(liker.getAvaPath())) {
            mIvAvatar.setImageResource(R.drawable.product_liker_more_icon);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A real user opens that user's page; the "more" entry instead uses the
                // mProductDetail stored by fillLikerData to open the full liker list.
                if (liker.getUserId() != 0) {
                    HeatMap.getInstance().put("detail_liker_user", "default");
                    IntentManager.goNormalUserActivity(mAct, liker.getUserId() + "", 0);
                }
                if (StringUtil.isBlank(liker.getAvaPath()) && liker.getUserId() == 0) {
                    IntentManager.goProductMoreLikerActivity(mAct, mProductDetail.getProductId()
                            + "");
                }
            }
        });

        return view;
    }

    /**
     * The total text comes from favNum even when the list is empty. Old avatars are removed first,
     * so repeated calls don't stack rows, and a null or empty list hides the whole container.
     */
    public void fillLikerData(final List<ProductLiker> mLikers, final ProductDetail productDetail) {
        this.mProductDetail = productDetail;

        mTvLikerTotal.setText(mAct.getResources().getString(R.string.product_detail_like,
                productDetail.getFavNum()));

        mLlLikers.removeAllViews();
        if (ListUtil.isNotEmpty(mLikers)) {
            mLikerContainer.setVisibility(View.VISIBLE);
            // 满一页时追加一个“更多”头像
            if (mLikers.size() == 7) {
                for (int i = 0; i < 7; i++) {
                    mLlLikers.addView(newLikerAvatarView(mLikers.get(i)));
                }
                // newLikerAvatarView treats this liker as the "more" entry only if its user id is
                // 0 and its avatar path is blank.
                ProductLiker moreLiker = new ProductLiker();
                mLlLikers.addView(newLikerAvatarView(moreLiker));
            } else {
                // Any other size is shown as is, with no "more" entry.
                for (int i = 0; i < mLikers.size(); i++) {
                    mLlLikers.addView(newLikerAvatarView(mLikers.get(i)));
                }

            }
        } else {
            mLikerContainer.setVisibility(View.GONE);
        }
    }

    public void getProductLikers(final ProductDetail productDetail) {

        // Without a product, or before initProductLikers has set the activity, no request is made.
        if (productDetail == null || mAct == null) {
            return;
        }
        this.mProductDetail = productDetail;

        // Asks for page 1 with 7 per page; the 7 must match the full-page check in fillLikerData
        // for the "more" entry to appear.
        final AgnettyFuture future = AustriaApplication.mAustriaFuture.getProductDetailLikers(
                productDetail.getProductId() + "", 1, 7,
                new AustriaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        final List<ProductLiker> likers = (List<ProductLiker>) result.getAttach();
                        // Uses the productDetail captured at request time, not whatever
                        // mProductDetail holds when the reply arrives.
                        fillLikerData(likers, productDetail);
                    }
                });

        addFuture(future);

    }

}
