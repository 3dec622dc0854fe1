/*
 * Binds the product detail header views found in the hosting activity, fills them from a
 * ProductDetail, and handles clicks on the like icon and the activity "more" link.
 * initProductHeader must run first, because it looks up every view and builds the image adapter.
 * fillProductData stores the detail that onClick later reads and changes. Like and unlike requests
 * return futures collected in mFutures, and getFutures adds the recommended-products futures to
 * them for the caller. The image pager's scroll callback records the last position and pixel
 * offset, which a touch listener reads to move the outer container down.
 */
package com.torbeno.android.evlaria.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ProductActivity;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.activity.ProductDetailActivityA;
import com.torbeno.android.evlaria.ui.adapter.ProductImageNewAdapter;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailHeader implements View.OnClickListener {

    private TextView                  mTvProductActivityText;
    private TextView                  mTvProductActivityMore;
    private TextView                  mTvProductMarketPrice;
    private TextView                  mTvLikeNum;
    private TextView                  mTvPostage;
    private TextView                  mTvProductState;
    private TextView                  mTvProductPrice;
    private TextView                  mTvProductName;
    private JazzyViewPager            mVpProductImgages;
    private ImageView                 mIvLike;
    private LinearLayout              mLlProductNotes;
    /**
     * Holds the futures of the like and unlike requests started from this header.
     */
    private List<AgnettyFuture>       mFutures       = new ArrayList<AgnettyFuture>();
    private ProductCirclePageIndicator   mProductImagesIndicator;
    private ProductImageNewAdapter   mProductImageAdapter;
    private ScrollViewContainer       mScrollViewContainer;
    private ProductDetailRecomPros    mProductDetailRecomPros;
    private ProductDetailActivityA     mAct;
    private ProductDetail             mProductDetail;
    /**
     * Written by onPageScrolled and read by the pager's touch listener on ACTION_UP.
     */
    private int mLastImgPosition;
    private int mLastImgSliderWidth;
    
    private void addFuture(AgnettyFuture future) {
        mFutures.add(future);
    }
    
    /**
     * The recommended-products futures are appended to this header's own list, and that same list
     * is returned.
     */
    public List<AgnettyFuture> getFutures() {
        mFutures.addAll(mProductDetailRecomPros.getFutures());
        return mFutures;
    }

    public void initProductHeader(Activity act) {
        // The activity must be a ProductDetailActivityA, or this cast throws ClassCastException.
        mAct = (ProductDetailActivityA) act;
        mVpProductImgages = (JazzyViewPager) act
                .findViewById(R.id.product_detail_id_images_pager);
        int mDeviceWidth = DeviceUtil.getDevice(act).getWidth();
        // The pager's height is set to the device width, making it square; a 1080 px wide screen
        // gives a 1080 px tall pager.
        mVpProductImgages.getLayoutParams().height = mDeviceWidth;
        mTvProductState = (TextView) act
                .findViewById(R.id.product_detail_id_state);
        mProductImagesIndicator = (ProductCirclePageIndicator) act
                .findViewById(R.id.product_detail_id_images_indicator);
        mTvProductName = (TextView) act
                .findViewById(R.id.product_detail_id_product_name);
        mTvProductPrice = (TextView) act
                .findViewById(R.id.product_detail_id_product_price);
        mTvProductMarketPrice = (TextView) act
                .findViewById(R.id.product_detail_id_product_martket_price);
        // setFlags replaces every paint flag with these two, so the market price is drawn struck
        // through and anti-aliased.
        mTvProductMarketPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
        mTvPostage = (TextView) act
                .findViewById(R.id.product_detail_id_product_postage);
        mIvLike = (ImageView) act
                .findViewById(R.id.product_detail_id_product_like_icon);
        mTvLikeNum = (TextView) act
                .findViewById(R.id.product_detail_id_product_like_num);
        mLlProductNotes = (LinearLayout) act
                .findViewById(R.id.product_detail_id_product_note_container);
        mTvProductActivityText = (TextView) act
                .findViewById(R.id.product_detail_id_product_activity_text);
        mTvProductActivityMore = (TextView) act
                .findViewById(R.id.product_detail_id_product_activity_more);
        // Setting only the underline flag clears anti-aliasing, which is why the next line turns
        // it back on.
        mTvProductActivityMore.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        mTvProductActivityMore.getPaint().setAntiAlias(true);
        // The adapter starts with no image list, and fillProductData supplies the images through
        // refresh.
        mProductImageAdapter = new ProductImageNewAdapter(act,
                null);
        mVpProductImgages.setAdapter(mProductImageAdapter);
        mProductImagesIndicator.setViewPager(mVpProductImgages);
        mScrollViewContainer = (ScrollViewContainer) act
                .findViewById(R.id.product_detail_id_container);
        mProductDetailRecomPros = new ProductDetailRecomPros();
        // The recommended-products section is built here, and its futures are later merged in
        // getFutures.
        mProductDetailRecomPros.initRecomProducts(act, null);
        mIvLike.setOnClickListener(this);
        mTvProductActivityMore.setOnClickListener(this);
        mVpProductImgages.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This fires only when the last recorded scroll position is the second-to-last
                // page and the offset is above 100 px. For example, with 5 images the position
                // must be 3, meaning the drag is between page 3 and the last page, page 4.
                if(mLastImgPosition == mProductImageAdapter.getCount() - 2 && mLastImgSliderWidth > 100){
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        mScrollViewContainer.moveToDown();
                    }
                }
                // Returning false lets the pager still receive the touch and swipe as usual.
                return false;
            }
        });
        
        // Scroll callbacks are registered on the indicator, which was bound to the pager above,
        // and only onPageScrolled records anything.
        mProductImagesIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1,int mPositionOffsetPixels) {
                // Logs the page position and pixel offset on every scroll step.
                Log.d("abc", arg0 + "---" + mPositionOffsetPixels);
                mLastImgPosition = arg0;
                mLastImgSliderWidth = mPositionOffsetPixels;
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }

    public void fillProductData(ProductDetail productDetail) {
        // A null detail leaves every view and the stored detail unchanged.
        if (productDetail != null) {
            mProductDetail = productDetail;
            if (ListUtil.isNotEmpty(productDetail.getImgsUrlList())) {
                // The main image is put at index 0 ahead of the gallery: gallery [a, b] with main
                // image m becomes [m, a, b].
                productDetail.getImgsUrlList().add(0, productDetail.getImage());
                mProductImageAdapter.refresh(productDetail.getImgsUrlList());
            } else {
                // With no gallery, only the main image is shown. If the main image is blank too,
                // the adapter is not refreshed and keeps whatever it showed before.
                if (StringUtil.isNotBlank(productDetail.getImage())) {
                    List<String> imgList = new ArrayList<String>();
                    imgList.add(0, productDetail.getImage());
                    mProductImageAdapter.refresh(imgList);
                }
            }
            // Any state that is not blank and not "ONSALE" shows the sold-out label, while a blank
            // state is treated as on sale.
            if (StringUtil.isNotBlank(productDetail.getProductState())
                    && !"ONSALE".equals(productDetail.getProductState())) {
                mTvProductState.setVisibility(View.VISIBLE);
                mTvProductState.setText("已售罄");
            } else {
                mTvProductState.setVisibility(View.GONE);
            }
            // Appending "" turns the count into a string, so the setText(CharSequence) overload is
            // called instead of the int resource-id one.
            mTvLikeNum.setText(productDetail.getFavNum() + "");
            mTvProductName.setText(productDetail.getTitle());
            // The price is inserted into the user_order_price string resource.
            mTvProductPrice.setText(mAct.getResources()
                    .getString(
                            R.string.user_order_price,
                            productDetail.getPrice() + ""));
            // The struck-through market price appears only when the original price is non-zero and
            // differs from the price. Price 99 with original 129 shows 129, while original 0 or 99
            // hides it.
            if (productDetail.getOriginalPrice() != 0.0
                    && productDetail.getPrice().doubleValue() != productDetail
                            .getOriginalPrice()) {
                mTvProductMarketPrice.setVisibility(View.VISIBLE);
                mTvProductMarketPrice.setText(productDetail
                        .getOriginalPrice()
                        + "");
            } else {
                mTvProductMarketPrice.setVisibility(View.GONE);
            }
            mTvPostage.setText(productDetail.getPostage());
            if (productDetail.isHasFaver()) {
                mIvLike.setImageResource(R.drawable.product_detail_new_like_icon);
            } else {
                mIvLike.setImageResource(R.drawable.product_detail_new_unlike_icon);
            }
            // Each note becomes a TextView built by newNoteView, added in list order.
            if (ListUtil.isNotEmpty(productDetail.getProductNote())) {
                mLlProductNotes.setVisibility(View.VISIBLE);
                // The container is cleared first, so filling again does not repeat the notes.
                mLlProductNotes.removeAllViews();
                for (int i = 0; i < productDetail.getProductNote().size(); i++) {
                    mLlProductNotes.addView(newNoteView(productDetail
                            .getProductNote().get(i)));
                }
            } else {
                mLlProductNotes.setVisibility(View.GONE);
            }
            // Only the first activity is shown, with its text and its link in the "more" view.
            if(ListUtil.isNotEmpty(productDetail.getActivities())) {
                mAct.findViewById(R.id.product_detail_id_product_activity_text_container).setVisibility(View.VISIBLE);
                mTvProductActivityText.setText(productDetail.getActivities().get(0).getText());
                mTvProductActivityMore.setText(productDetail.getActivities().get(0).getLink());
            } else {
                mAct.findViewById(R.id.product_detail_id_product_activity_text_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one note row with a note icon on the left, 8dp right padding and a dark gray color.
     */
    private View newNoteView(String note) {
        TextView mTv = new TextView(mAct);
        mTv.setPadding(0, 0, (int)(8 * DeviceUtil.getDevice(mAct).getDensity()), 0);
        mTv.setTextColor(Color.parseColor("#474747"));
        // The drawable padding of 10 is in raw pixels, while the right padding above scales with
        // density.
        mTv.setCompoundDrawablePadding(10);
        mTv.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.product_detail_note_icon, 0, 0, 0);
        // setTextSize with a single argument reads the value as sp.
        mTv.setTextSize(14);
        mTv.setText(note);
        return mTv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_id_product_like_icon:
                // A user who is not logged in is sent to login, and nothing else changes.
                if (AustriaApplication.mUser == null) {
                    IntentManager.goLoginActivity(mAct);
                    return;
                }
                // Clicks before fillProductData has stored a detail do nothing.
                if (mProductDetail != null) {
                    if (!mProductDetail.isHasFaver()) {
                        HeatMap.getInstance().put("detail_like", "default");
                        // The flag, icon and count change locally before the request is sent: a
                        // count of 12 becomes 13. The request is passed a null listener, so its
                        // result is not applied here.
                        mProductDetail.setHasFaver(true);
                        mIvLike.setImageResource(R.drawable.product_detail_new_like_icon);
                        mProductDetail.setFavNum(mProductDetail.getFavNum() + 1);
                        mTvLikeNum.setText(mProductDetail.getFavNum() + "");
                        AgnettyFuture future = AustriaApplication.mAustriaFuture.likeProduct(
                                AustriaApplication.mUser.getUserId(), mProductDetail.getProductId(),
                                null);
                        // The future is kept so the caller can reach it through getFutures.
                        addFuture(future);
                    } else {
                        HeatMap.getInstance().put("detail_unlike", "default");
                        mProductDetail.setHasFaver(false);
                        // Unliking lowers the count by one, so 13 becomes 12, and then sends the
                        // unlike request.
                        mProductDetail.setFavNum(mProductDetail.getFavNum() - 1);
                        mTvLikeNum.setText(mProductDetail.getFavNum() + "");
                        mIvLike.setImageResource(R.drawable.product_detail_new_unlike_icon);
                        AgnettyFuture future = AustriaApplication.mAustriaFuture.unLikeProduct(
                                AustriaApplication.mUser.getUserId(), mProductDetail.getProductId(),
                                null);
                        addFuture(future);
                    }
                }
                break;
            case R.id.product_detail_id_product_activity_more:
                HeatMap.getInstance().put("detail_more_activity_product", "default");
                // The "more" view sits in the activity container, which fillProductData shows only
                // when the detail has activities, and the first activity's id is passed on.
                IntentManager.goProductActivitesActivity(mAct, mProductDetail.getActivities().get(0).getId());
            default:
                break;
        }
    }

}
