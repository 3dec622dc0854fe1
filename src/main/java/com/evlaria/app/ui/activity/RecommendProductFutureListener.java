/*
 * Requests the recommended products for the product detail screen and fills its recommendation
 * grid. The "no recommendations" label is hidden on start. It is shown on network loss, on errors,
 * on a non-200 code, or on an empty list. For a 200 response with products, each product becomes a
 * square ImageView whose image loads asynchronously, and the views go to the recommendation
 * adapter in list order.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.data.bean.base.RecommendProduct;
import com.evlaria.app.data.bean.resp.GetRecommendProductResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * recommend product future listener
 */
class RecommendProductFutureListener extends EvlaRiaFutureListener {
    final ProductDetailActivityA activity;

    RecommendProductFutureListener(ProductDetailActivityA a, Context context) {
        super(context);
        activity = a;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.mTvNoRecomPros.setVisibility(View.GONE);
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        activity.mTvNoRecomPros.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.mTvNoRecomPros.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);

        GetRecommendProductResp resp = (GetRecommendProductResp) result.getAttach();


        // The attachment is used directly, so it must be a GetRecommendProductResp.
        if (resp.getCode() == 200) {
            // The grid is tagged true for any 200 response, even when the data or the list is
            // empty.
            activity.mNSgvProductReCommend.setTag(true);
            // When a 200 response has null data, neither the label nor the grid changes
            // visibility, so the label stays hidden from onStart.
            if (resp.getData() != null) {
                List<RecommendProduct> recommendProductList = resp.getData().getRevelentList();
                activity.mTvNoRecomPros.setVisibility(View.GONE);
                if (recommendProductList != null && recommendProductList.size() > 0) {
                    List<ImageView> imgViewList = new ArrayList<ImageView>();
                    ImageView recommendProduct;
                    // Each side is 30% of the device width, truncated. For example, a width of
                    // 1081 gives 324.3, which becomes 324.
                    int width = (int) (DeviceUtil.getDevice(activity).getWidth() * 0.3);
                    for(RecommendProduct product : recommendProductList) {
                        recommendProduct = new ImageView(activity);
                        // The view's id is the product's id, so each thumbnail can be matched back
                        // to its product.
                        recommendProduct.setId(product.getId());
                        // FIT_XY applies until the image finishes loading;
                        // RecommendImageLoadingListener then switches the view to FIT_CENTER.
                        recommendProduct.setScaleType(ImageView.ScaleType.FIT_XY);
                        recommendProduct.setLayoutParams(new AbsListView.LayoutParams(width, width));
                        EvlaRiaApplication.mImageLoader.displayImage(product.getImageUrl(),
                                recommendProduct, EvlaRiaApplication.mImageDefaultOptions,
                                new RecommendImageLoadingListener(this, activity));
                        imgViewList.add(recommendProduct);
                    }
                    // The grid is made visible before the adapter receives the new views.
                    activity.mNSgvProductReCommend.setVisibility(View.VISIBLE);
                    activity.mProductRecommendAdapter.setImages(imgViewList);
                } else {
                    activity.mTvNoRecomPros.setVisibility(View.VISIBLE);
                }
            }
        } else {
            activity.mTvNoRecomPros.setVisibility(View.VISIBLE);
        }
    }
}
