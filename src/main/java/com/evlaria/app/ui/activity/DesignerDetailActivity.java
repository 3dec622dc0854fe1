/*
 * Shows one designer's page as a scrolling list whose only content is a header (name, follow
 * toggle, and article blocks of text, images and videos) and a footer (up to four products, the
 * product count and recommended designers), loaded by the id from the launching intent. initViews
 * builds these views and starts getDesignerDetail. Its success handler fills the header and
 * footer, prepares the share message and only then starts getDesignerRecommendList. Scrolling the
 * list reports a percent through OnTopBarChangeListener, and alphaAnimation turns it into a
 * cross-fade of the top bar. Follow state is flipped locally on tap and kept in step with other
 * screens through the two follow broadcasts handled in onReceive.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerNewList;
import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.SimpleDesignerDetailItem;
import com.evlaria.app.data.bean.base.SimpleProduct;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.DesignerListAdapter;
import com.evlaria.app.ui.adapter.SimpleProductAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.widget.DesignerHeaderBiggerListView;
import com.evlaria.app.ui.widget.DesignerHeaderBiggerListView.OnTopBarChangeListener;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * initLayout must run before initViews, because initViews looks up views in the content view set
 * by initLayout.
 */
public class DesignerDetailActivity extends BaseFullActvity {

    /**
     * The two follow buttons are mutually exclusive: showFollowed and showUnFollow keep exactly
     * one of them visible. mMainLayout holds the article rows that showArticle rebuilds.
     */
    private LinearLayout mFollowedLayout, mUnFollowLayout, mMainLayout;
    TextView titleText;
    private RelativeLayout mTopLayout, mMoreProduct;
    private NoScrollListView mDesignerMoreListView;
    private SimpleProductAdapter mProductAdapter;
    DesignerListAdapter mDesignerAdapter;
    /**
     * Adapter built with a null list and set as the list body, so the header and footer views
     * carry the whole page.
     */
    private DesignerListAdapter mNullAdapter;
    private NoScrollGridView mProductGridView;
    private ImageView mWhiteBack, mBlackBack, mWhiteShare, mBlackShare;
    private View mHeaderView, mFooterView;

    int[] headerLocation = new int[2];
    int[] titleLocation = new int[2];

    /**
     * Starting backing list for mProductAdapter; loaded products reach the adapter later through
     * setProducts.
     */
    private List<SimpleProduct> mProductList = new ArrayList<SimpleProduct>();
    private List<DesignerRecommend> mDesignerList = new ArrayList<DesignerRecommend>();
    /**
     * Its scroll reports the percent that drives the top-bar fade; it also shows the banner,
     * avatar and designer id set once the detail loads.
     */
    DesignerHeaderBiggerListView headerBiggerListView;

    TextView mDesignerName, mBrandDes, mProductCount;

    private float screenWidth;
    /**
     * Taken from the intent's "id" extra and passed unchanged to both requests; it stays null if
     * there was no intent.
     */
    private String id;

    /**
     * Set only when the detail loads; both stay null until then, so follow taps before the load
     * send a null followee.
     */
    String designerNick;
    /**
     * Used to match follow broadcasts in onReceive, as the followee in follow calls and as the
     * store owner for the more-products link.
     */
    String userId;
    
    /**
     * Filled when the detail loads; a share tap before that passes the message with nothing set by
     * this class.
     */
    ShareMessage shareMessage = new ShareMessage();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_designer_detail);
    }

    @Override
    protected void initViews() {

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }

        // Device width in pixels, stored as a float.
        screenWidth = (float) DeviceUtil.getDevice(this).getWidth();

        // follow changes made on other screens, handled in onReceive
        registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
        registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_designer_detail_header_detail, null);
        mDesignerName = (TextView) mHeaderView.findViewById(R.id.designer_name);
        mFollowedLayout = (LinearLayout) mHeaderView.findViewById(R.id.designer_followed);
        mFollowedLayout.setOnClickListener(this);
        mUnFollowLayout = (LinearLayout) mHeaderView.findViewById(R.id.designer_unfollow);
        mUnFollowLayout.setOnClickListener(this);
        mBrandDes = (TextView) mHeaderView.findViewById(R.id.brand_des);
        mMainLayout = (LinearLayout) mHeaderView.findViewById(R.id.designer_detail_layout);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_designer_detail_footer, null);
        mProductGridView = (NoScrollGridView) mFooterView.findViewById(R.id.designer_product_layout);
        mProductAdapter = new SimpleProductAdapter(this, mProductList);
        mProductGridView.setAdapter(mProductAdapter);

        mMoreProduct = (RelativeLayout) mFooterView.findViewById(R.id.designer_product_more_layout);
        mMoreProduct.setOnClickListener(this);

        mProductCount = (TextView) mFooterView.findViewById(R.id.product_count);

        mDesignerMoreListView = (NoScrollListView) mFooterView.findViewById(R.id.designer_you_may_like);
        // Recommended-designers list in the footer; getDesignerRecommendList fills it once the
        // detail has loaded.
        mDesignerAdapter = new DesignerListAdapter(this, mDesignerList, null);
        mDesignerMoreListView.setAdapter(mDesignerAdapter);

        headerBiggerListView = (DesignerHeaderBiggerListView) findViewById(R.id.designer_detail_header_listview);

        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        titleText = (TextView) findViewById(R.id.title);

        mWhiteBack = (ImageView) findViewById(R.id.white_back);
        mBlackBack = (ImageView) findViewById(R.id.black_back);
        mWhiteShare = (ImageView) findViewById(R.id.white_share);
        mBlackShare = (ImageView) findViewById(R.id.black_share);

        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.image_share).setOnClickListener(this);

        mNullAdapter = new DesignerListAdapter(this, null, null);

        // The adapter is set first and the header and footer are added after it, so the list reads
        // header, empty body, footer.
        headerBiggerListView.setAdapter(mNullAdapter);
        headerBiggerListView.addHeaderView(mHeaderView);
        headerBiggerListView.addFooterView(mFooterView);
        
        // The header's scroll progress drives the top bar; alphaAnimation holds the mapping.
        headerBiggerListView.setOnTopBarChangeListener(new OnTopBarChangeListener(){
            @Override
            public void OnChange(float percent) {
                alphaAnimation(percent);
            }
            
        });

        // First load. A failed or offline load shows the retry view, and retry hides it and runs
        // the same request again.
        getDesignerDetail();

        setOnRetryListener(new OnRetryActionListener() {

            @Override
            public void onRetry() {
                hideRetry();
                getDesignerDetail();
            }
        });
    }

    /**
     * Cross-fades the top bar for a percent from 0 to 1. The bar and the dark icons take alpha 1 -
     * percent and the light icons take percent, so at 0.25 the bar is 0.75 opaque and the light
     * icons 0.25. A zero duration applies each value at once, so every scroll callback sets the
     * state directly instead of queuing an animation.
     */
    final void alphaAnimation(float percent) {

        ViewPropertyAnimator.animate(mTopLayout).alpha((1 - percent)).setStartDelay(0).setDuration(0).start();
        ViewPropertyAnimator.animate(mBlackBack).alpha((1 - percent)).setStartDelay(0).setDuration(0).start();
        ViewPropertyAnimator.animate(mWhiteBack).alpha((percent)).setStartDelay(0).setDuration(0).start();
        ViewPropertyAnimator.animate(mBlackShare).alpha((1 - percent)).setStartDelay(0).setDuration(0).start();
        ViewPropertyAnimator.animate(mWhiteShare).alpha((percent)).setStartDelay(0).setDuration(0).start();

        // The title shows only at zero or below, where the bar is fully opaque; any positive
        // percent hides it.
        if (percent <= 0) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the designer by id. onStart shows the loading view, onComplete fills the page, and
     * onException and onNetUnavaiable show the retry view.
     */
    private void getDesignerDetail() {

        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(id, new EvlaRiaFutureListener(DesignerDetailActivity.this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();

                // A null attachment leaves the page unfilled, with only the loading view hidden.
                DesignerRecommend designerRecommend = (DesignerRecommend) result.getAttach();

                if (designerRecommend != null) {
                    // Recommendations are requested only after a non-null detail arrives, so a
                    // failed detail load never fetches them.
                    getDesignerRecommendList();
                    designerNick = designerRecommend.getUserNick();
                    titleText.setText(designerNick);

                    userId = designerRecommend.getUserId();
                    headerBiggerListView.setHeaderImage(designerRecommend.getBanner());
                    headerBiggerListView.setDesignerId(designerRecommend.getUserId());
                    // The avatar is set only when non-empty; otherwise the list view keeps its
                    // current avatar.
                    if (StringUtil2.isNotEmpty(designerRecommend.getUserAvatar())) {
                        headerBiggerListView.setAvatar(designerRecommend.getUserAvatar());
                    }
                    mDesignerName.setText(designerRecommend.getUserNick());

                    if (designerRecommend.isFollow()) {
                        showFollowed();
                    } else {
                        showUnFollow();
                    }

                    mBrandDes.setText(designerRecommend.getIntro());

                    // Article and products are replaced only when their lists are non-empty; empty
                    // lists leave the earlier content in place.
                    if (ListUtil.isNotEmpty(designerRecommend.getItems())) {
                        showArticle(designerRecommend.getItems());
                    }

                    if (ListUtil.isNotEmpty(designerRecommend.getProducts())) {
                        showProducts(designerRecommend.getProducts());
                    }

                    mProductCount.setText(getString(R.string.designer_product_count, designerRecommend.getProductNum()));

                    // Joins the nick and the shop name through a fixed text template, with the
                    // shop name in double quotes. The share links to the designer's share URL and
                    // uses the banner as its image.
                    shareMessage.setTitle(designerNick + "\u548cTA\u7684\"" + designerRecommend.getShopName() + "\"");
                    shareMessage.setDescription(designerRecommend.getIntro());
                    shareMessage.setTargetUrl(designerRecommend.getShareUrl());
                    shareMessage.setImgUrl(designerRecommend.getBanner());
                    shareMessage.setShareType(EShareType.WEB);
                    shareMessage.setShareFrom("app:talks_detail");
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showRetry();

                // These codes skip the failure toast, but the retry view shown above stays. Any
                // other code, or an exception that is not an AgnettyException, gets the toast. For
                // example, code 750 falls in 700..799 and shows no toast, while 500 shows one.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    if (exception.getCode() == 200 || (exception.getCode() >= 700 && exception.getCode() <= 799) || exception.getCode() == 4001
                            || exception.getCode() == 999) {
                        return;
                    }
                }
                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // When offline, the page only shows retry, without a toast.
                showRetry();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

        });

    }

    /**
     * Fetches the designers recommended for this id. A null result or empty content leaves the
     * adapter as it was, and failures are left to the base listener.
     */
    final void getDesignerRecommendList() {

        EvlaRiaApplication.mEvlaRiaFuture.getDesignerRecommendList(id, new EvlaRiaFutureListener(DesignerDetailActivity.this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                DesignerNewList designerNewList = (DesignerNewList) result.getAttach();

                if (designerNewList != null && ListUtil.isNotEmpty(designerNewList.getContent())) {
                    mDesignerAdapter.setRecommends(designerNewList.getContent());
                }
            }
        });

    }

    final void showFollowed() {

        mFollowedLayout.setVisibility(View.VISIBLE);
        mUnFollowLayout.setVisibility(View.GONE);
    }

    final void showUnFollow() {
        mFollowedLayout.setVisibility(View.GONE);
        mUnFollowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The grid shows at most four products. With 6 products, the first four are copied into a new
     * list; with 3, the list is passed as it is.
     */
    final void showProducts(List<SimpleProduct> products) {

        if (products.size() >= 4) {
            List<SimpleProduct> myProducts = new ArrayList<SimpleProduct>();
            for (int i = 0; i < 4; i++) {
                myProducts.add(products.get(i));
            }

            mProductAdapter.setProducts(myProducts);
        } else {
            mProductAdapter.setProducts(products);
        }
    }

    /**
     * Rebuilds the article area from scratch, one inflated row per item: type 1 shows text, type 2
     * shows an image and type 3 shows a video cover. Any other type adds the row with its layout
     * defaults.
     */
    final void showArticle(List<SimpleDesignerDetailItem> items) {

        mMainLayout.removeAllViews();
        // Starting at 1 treats the first row as if it followed a text row, so it gets no divider.
        int preType = 1;

        for (final SimpleDesignerDetailItem item : items) {

            final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_designer_detail_item, null);
            TextView textView = (TextView) itemLayout.findViewById(R.id.text);
            final ImageView imageView = (ImageView) itemLayout.findViewById(R.id.img);
            final FrameLayout videoLayout = (FrameLayout) itemLayout.findViewById(R.id.video_layout);
            View view = itemLayout.findViewById(R.id.view);

            // The image loads asynchronously; tapping it opens the image screen with the same URL.
            if (item.getType() == 2) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                EvlaRiaApplication.mImageLoader.displayImage(item.getContent(), imageView, EvlaRiaApplication.mImageDefaultOptions,
                        new XQImageLoadingListener(DesignerDetailActivity.this) {
                        });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentManager.goImageActivity(DesignerDetailActivity.this, item.getContent());
                    }
                });
            } else if (item.getType() == 1) {
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                textView.setText(item.getContent());
            } else if (item.getType() == 3) {

                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);

                final RoundImageView roundImageView = (RoundImageView) itemLayout.findViewById(R.id.round_play_bg);
                final ImageView videoBgImg = (ImageView)  itemLayout.findViewById(R.id.video_background_img);
                // Without a background image, the video cover keeps its layout default and the
                // play button gets no blurred backdrop.
                if (StringUtil2.isNotEmpty(item.getBackgroundImage())) {

                    EvlaRiaApplication.mImageLoader.displayImage(item.getBackgroundImage(), videoBgImg, EvlaRiaApplication.mImageDefaultOptions,
                            new XQImageLoadingListener(DesignerDetailActivity.this) {
                         
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // The drawing cache is enabled here so the rendered pixels of
                                    // the loaded image can be read, and it is turned off again at
                                    // the end.
                                    videoBgImg.setDrawingCacheEnabled(true);
                                    if (videoBgImg.getDrawingCache() != null) {
                                        Bitmap videoBgBitmap = Bitmap.createBitmap(videoBgImg.getDrawingCache());
                                        int bgHeight = videoBgBitmap.getHeight();
                                        int bgWidth = videoBgBitmap.getWidth();
                                        // The play disc is 50dp converted to pixels, and x and y
                                        // centre a square of that size. For example, a 1080x600
                                        // bitmap with size 150 gives x=465 and y=225.
                                        int size = EvlaRiaUtil.dip2px(DesignerDetailActivity.this, 50);
                                        int x = (bgWidth - size) / 2;
                                        int y = (bgHeight - size) / 2;
                                        // blur the centre of the background behind the play button
                                        if (x > 0 && y > 0) {
                                            // Runs only when the bitmap is strictly larger than
                                            // the disc on both sides. A 150-pixel-wide bitmap with
                                            // size 150 gives x=0, so the whole bitmap is blurred
                                            // in the else branch instead.
                                            Bitmap clipBitmap = Bitmap.createBitmap(videoBgBitmap, x, y, size, size);
                                            // Blur radius is 40.
                                            roundImageView.setImageBitmap(EvlaRiaUtil.stackBlur(clipBitmap, 40));
                                            // The full-size bitmap is recycled only after the clip
                                            // has been cut from it.
                                            if (!videoBgBitmap.isRecycled()) {
                                                videoBgBitmap.recycle();
                                            }
                                        } else {
                                            roundImageView.setImageBitmap(EvlaRiaUtil.stackBlur(videoBgBitmap, 40));
                                        }
                                    }
                                    // The scale type is set after loading, whether or not the
                                    // drawing cache was available.
                                    videoBgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    videoBgImg.setDrawingCacheEnabled(false);
                                }
                            });
                }

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The video screen receives the type as the string "3", the item content
                        // as the video and the background image.
                        IntentManager.goVideoActivity(DesignerDetailActivity.this, item.getType() + "", item.getContent(), item.getBackgroundImage());
                    }
                });
            }

            // no divider on the first item or after a text item
            if (preType == 1) {
                view.setVisibility(View.GONE);
            }
            // Any row that follows a text row has its divider hidden; after image or video rows,
            // the divider is left as laid out.
            preType = item.getType();
            mMainLayout.addView(itemLayout);
        }
    }

    /**
     * After each handled case, the event also reaches super.onClick. The login redirects are the
     * exception: they return before it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.image_back:
                finish();
                break;

            case R.id.image_share:
                IntentManager.goShareActivity(this, shareMessage);
                break;

            case R.id.designer_product_more_layout:
                // Opens the seller store for this designer, with two empty strings for the other
                // arguments.
                IntentManager.goSellerStoreActivity(this, userId, "", "");
                break;

            case R.id.designer_unfollow:

                // Following needs a logged-in user; otherwise the login screen opens and the
                // button state is unchanged.
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(this);
                    return;
                }

                EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), userId, designerNick,
                        new EvlaRiaFutureListener(DesignerDetailActivity.this));
                // The buttons flip right after the request is sent, without waiting for its
                // result.
                showFollowed();
                break;

            case R.id.designer_followed:

                // Unfollowing has the same login requirement as following.
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(this);
                    return;
                }

                EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), userId, new EvlaRiaFutureListener(
                        DesignerDetailActivity.this));
                // As with follow, the buttons flip before the request completes.
                showUnFollow();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Keeps the follow buttons in step with changes made on other screens. Only a broadcast whose
     * "userId" extra equals this page's designer flips the buttons. Every broadcast is ignored
     * while userId is still null, that is, before the detail loads.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);

        // A null intent or an empty action ends handling after the base class has seen it.
        if (intent == null || !StringUtil2.isNotEmpty(intent.getAction())) {
            return;
        }

        if ("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())) {
            String designerId = intent.getStringExtra("userId");
            if (userId != null && userId.equals(designerId)) {
                showFollowed();
            }
        }

        if ("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())) {
            String designerId = intent.getStringExtra("userId");
            if (userId != null && userId.equals(designerId)) {
                showUnFollow();
            }
        }
    }

}
