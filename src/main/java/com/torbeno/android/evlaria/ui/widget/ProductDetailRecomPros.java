/*
 * Fills a grid of recommended-product images on a product detail screen from a request that is
 * made until one succeeds. initRecomProducts binds the grid and its empty-state label and attaches
 * an adapter. getRecommendProducts asks for recommendations for the activity's current product. A
 * successful reply stores the list on the activity and passes it to fillRecommendProducts, which
 * builds one square ImageView per item and hands them to the adapter. Two guards limit repeats:
 * the grid's tag is set after a 200 reply, and mIsFillRecommProduct lets filling happen once per
 * instance.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.data.bean.base.RecommendProduct;
import com.torbeno.android.evlaria.data.bean.base.RecommendProductWrapper;
import com.torbeno.android.evlaria.data.bean.resp.GetRecommendProductResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.activity.ProductDetailActivityA;
import com.torbeno.android.evlaria.ui.adapter.ProductRecommendAdapter;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailRecomPros {

    /**
     * Typed as ProductDetailActivityA because this class reads that activity's mProductDetail and
     * writes its mRecommendProducts.
     */
    private ProductDetailActivityA          mAct;
    private NoScrollGridView                mNSgvProductReCommend;
    private ProductRecommendAdapter         mProductRecommendAdapter;
    private TextView                        mTvNoRecomPros;
    /**
     * Set on the first fill; any later fillRecommendProducts call does nothing, even with new
     * data.
     */
    private boolean                         mIsFillRecommProduct     = false;

    //本控件发起的所有Future
    private List<AgnettyFuture>             mFutures                 = new ArrayList<AgnettyFuture>();

    private void addFuture(AgnettyFuture future) {
        this.mFutures.add(future);
    }

    public List<AgnettyFuture> getFutures() {
        return mFutures;
    }

    public void initRecomProducts(Activity activity, View container) {
        // The cast throws ClassCastException for any activity of another type.
        this.mAct = (ProductDetailActivityA) activity;

        // Both branches do the same setup; only the root searched for the ids differs: the given
        // container if there is one, otherwise the activity.
        if (container != null) {
            mNSgvProductReCommend = (NoScrollGridView) container
                    .findViewById(R.id.product_detail_recommends);
            mTvNoRecomPros = (TextView) container.findViewById(R.id.product_detail_recommend_no_data);
            mProductRecommendAdapter = new ProductRecommendAdapter(mAct);
            mNSgvProductReCommend.setAdapter(mProductRecommendAdapter);
        } else {
            mNSgvProductReCommend = (NoScrollGridView) activity
                    .findViewById(R.id.product_detail_recommends);
            mTvNoRecomPros = (TextView) activity.findViewById(R.id.product_detail_recommend_no_data);
            mProductRecommendAdapter = new ProductRecommendAdapter(mAct);
            mNSgvProductReCommend.setAdapter(mProductRecommendAdapter);
        }
    }

    /**
     * The flag is set before the data check, so a null or empty list uses up the single fill and
     * leaves the no-data label showing.
     */
    public void fillRecommendProducts(List<RecommendProduct> mRecommendProducts) {
        if (mIsFillRecommProduct == false) {
            mIsFillRecommProduct = true;
            mTvNoRecomPros.setVisibility(View.GONE);
            if (mRecommendProducts != null && mRecommendProducts.size() > 0) {
                final List<ImageView> dataImageViews = new ArrayList<ImageView>();
                // Each cell is a square 30% of the screen width; e.g. 1080 px gives 324 px.
                final int heigth = (int) (DeviceUtil.getDevice(mAct).getWidth() * 0.3);
                for (RecommendProduct rp : mRecommendProducts) {
                    final ImageView img = new ImageView(mAct);
                    // The view id carries the recommended product's id.
                    img.setId(rp.getId());
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setLayoutParams(new AbsListView.LayoutParams(heigth, heigth));
                    // FIT_XY stretches the placeholder to the cell; once the real image loads, the
                    // listener switches to FIT_CENTER, which keeps the image's aspect ratio.
                    AustriaApplication.mImageLoader.displayImage(rp.getImageUrl(), img,
                            AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct) {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    if (view != null && view instanceof ImageView) {
                                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                }
                            });
                    dataImageViews.add(img);
                }
                mNSgvProductReCommend.setVisibility(View.VISIBLE);
                mProductRecommendAdapter.update(dataImageViews);
                mNSgvProductReCommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            } else {
                mTvNoRecomPros.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getRecommendProducts() {

        // The request goes out only while the grid's tag is unset, i.e. before any 200 reply, and
        // only when the activity has a product.
        if (mNSgvProductReCommend.getTag() == null && mAct.mProductDetail != null) {
            final AgnettyFuture future = AustriaApplication.mAustriaFuture.getRecommendProducts(
                    mAct.mProductDetail.getProductId(), null, new AustriaFutureListener(mAct) {
                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                            // Hides the no-data label while the request is in flight.
                            mTvNoRecomPros.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            final GetRecommendProductResp resp = (GetRecommendProductResp) result
                                    .getAttach();
                            // Only code 200 counts. Setting the tag stops later requests, and when
                            // data is null the activity's existing list is filled unchanged.
                            if (resp.getCode() == 200) {
                                mNSgvProductReCommend.setTag(true);
                                if (resp.getData() != null) {
                                    mAct.mRecommendProducts = ((RecommendProductWrapper) resp
                                            .getData()).getRevelentList();
                                }
                                fillRecommendProducts(mAct.mRecommendProducts);
                            } else {
                                // On a non-200 code the tag stays unset, so a later
                                // getRecommendProducts call requests again.
                                mTvNoRecomPros.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            // A network failure also leaves the tag unset, so the request can be
                            // retried.
                            mTvNoRecomPros.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            mTvNoRecomPros.setVisibility(View.VISIBLE);
                        }
                    });
            // Stored so the caller can reach the future through getFutures.
            addFuture(future);
        }
    }
}
