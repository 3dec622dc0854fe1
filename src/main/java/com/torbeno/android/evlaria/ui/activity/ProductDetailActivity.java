/*
 * Shows one product's detail page and the shopping actions around it. The product id comes from a
 * "VIEW" link or from intent extras, and the detail is then fetched over the network. A successful
 * fetch fills the prices, texts, image pager, liker avatars and comments, then starts follow-up
 * requests for recommendations and SKUs. Liking, commenting, replying through a broadcast, adding
 * to the cart and buying each go through the application-wide future client and update the shared
 * ProductDetail and view lists in place. Each request lives in a future field that is cancelled
 * before a replacement starts, and most are cancelled again in onDestroy.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.BaseComment;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.base.ProductDetail;
import com.torbeno.android.evlaria.data.bean.base.ProductLiker;
import com.torbeno.android.evlaria.data.bean.base.ProductSku;
import com.torbeno.android.evlaria.data.bean.base.RecommendProduct;
import com.torbeno.android.evlaria.data.bean.base.RecommendProductWrapper;
import com.torbeno.android.evlaria.data.bean.base.SkuWrapper;
import com.torbeno.android.evlaria.data.bean.req.AddShopingCartReq;
import com.torbeno.android.evlaria.data.bean.resp.AddProductCommentResp;
import com.torbeno.android.evlaria.data.bean.resp.GetProductSkuResp;
import com.torbeno.android.evlaria.data.bean.resp.GetRecommendProductResp;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.data.db.dao.MessageDao;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductActivityAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductCommentAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductImageAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductLikerHeaderAdapter;
import com.torbeno.android.evlaria.ui.adapter.ProductRecommendAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.BadgeView;
import com.torbeno.android.evlaria.ui.widget.CustomScrollView;
import com.torbeno.android.evlaria.ui.widget.NoScrollGridView;
import com.torbeno.android.evlaria.ui.widget.NoScrollListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.NumberUtil;
import com.tencent.stat.StatService;
import com.evlaria.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页面
 */
public class ProductDetailActivity extends BaseTopActivity implements View.OnClickListener, BaseTopActivity.OnRightListener, TextView.OnEditorActionListener {

    /**
     * Request code for the SKU picker opened by buy() when the product does not have exactly one
     * SKU; onActivityResult uses it to open the chosen SKU's buy URL.
     */
    private static final int                    REQUEST_SKU_BUY_CODE       = 513;

    /**
     * Request code for the SKU picker opened by the add-to-cart button; onActivityResult uses it
     * to add the chosen SKU and amount to the cart.
     */
    private static final int                    REQUEST_GET_SKU_CODE       = 514;

    public static final int                     REQUEST_SINA_LOGIN_CODE    = 512;

    private static final int                    MAX_FONT_SIZE              = 30;

    private static final int                    MIN_FONT_SIZE              = 24;

    /**
     * Set from the "ott" intent extra by initField; when true, leaving by the back arrow or back
     * key also opens the main activity, and initViews marks the passed message as read.
     */
    private boolean                             mOTT                       = false;

    private View                                mLLBuy;

    private Button                              mBtnLikeSwitch;

    private Button                              mBtnCommentSwitch;


    private ImageView                           mBtnLike;

    /**
     * Holds the avatar pushed off the end when onAddFaver grows the liker list past 16, so
     * onDelFaver can put it back after removing the user's own avatar.
     */
    private ImageView                           mIvTempLikes;

    private Button                              mBtnCommendSend;

    /**
     * Container of the comment list; the like and comment tab buttons toggle it against the liker
     * grid.
     */
    private View                                mViewProductComment;

    private NoScrollListView                    mNSgvProductComments;

    /**
     * Built in initViews with the product id known at that moment; initializeData feeds it the
     * server comments and sendComment appends locally built ones.
     */
    private ProductCommentAdapter               mProductCommentAdapter;

    private Button                              mBtnAdd2ShoppingCart;

    private TextView                            mTVPrices;

    private TextView                            mTVPricesOrigin;

    private TextView                            mTvProductTitle;

    private TextView                            mTvProductDesc;

    private TextView                            mTvShareUser;

    private TextView                            mTvDelay;

    private TextView                            mTvProductBrand;

    /**
     * Shows the brand story text; initBrandStory decides from a hidden measuring view whether it
     * starts collapsed to one line.
     */
    private TextView                            mTVProductBrandStory;
    
    /**
     * Invisible helper used only to measure how many lines the brand story needs before the real
     * view is filled.
     */
    private TextView                            mTVProductBrandStoryTmp;
    
    private TextView                            mTVProductBrandStoryOpen;

    private TextView                            mTVProductBrandStoryClose; 

    private TextView                            mTvProductField;

    private EditText                            mEtComment;

    private NoScrollListView                    mNSlvProductActivites;

    private ProductActivityAdapter              mProductActivityAdapter;

    private ViewPager                           mVpProductImgs;

    private LinearLayout                        mViewProductImg;

    /**
     * Backs the image ViewPager with the ImageViews collected in mImagePagers.
     */
    private ProductImageAdapter                 mProductImageAdapter;

    private NoScrollGridView                    mNSgvProductLikes;

    private ProductLikerHeaderAdapter           mProductLikesAdapter;

    private NoScrollGridView                    mNSgvProductReCommend;

    private CustomScrollView                    mViewContent;

    private ProductRecommendAdapter             mProductRecommendAdapter;

    private TextView                            mTvNoRecommendProduct;

    /**
     * Page views for the image pager, the lead image first and then one per extra image URL;
     * rebuilt whenever the detail has a lead image.
     */
    private ArrayList<ImageView>                mImagePagers;

    /**
     * Liker avatars, each tagged with its user id string so clicks can open that user and
     * onDelFaver can find the current user's avatar.
     */
    private ArrayList<ImageView>                mLikeHeadPhotos;

    /**
     * Recommended product tiles, each view id set to the recommended product's id so the item
     * click can open it.
     */
    private ArrayList<ImageView>                mRecommendProductPhotos;

    /**
     * Zero means not known yet; initField reads the "productId" extra only while it is zero, so an
     * id from a link or the id returned by the server is not overwritten.
     */
    private int                                 mProductId;

    private String                              mKDProductId;

    private DeviceUtil.Device                   mDevice;

    private int                                 mScreenWidth;

    /**
     * Set after a successful comment post; while true, a detail reload keeps the scroll position
     * and skips the recommendation fetch. initializeData resets it to false.
     */
    private boolean                             mNeedRefresh               = false;

    /**
     * Future of the detail request; replaced on each call and cancelled in onDestroy.
     */
    private AgnettyFuture                       mGetProductRequestFuture;

    private AgnettyFuture                       mGetRecommendProductRequestFuture;

    /**
     * Future of the comment post; its listener cancels and clears it once it finishes.
     */
    private AgnettyFuture                       mProductCommentRequestFuture;

    private AgnettyFuture                       mAdd2ShoppingCartFuture;

    private AgnettyFuture                       mGetProductSKUFuture;

    private AgnettyFuture                       mGetShoppingCartNumFuture;

    /**
     * Receives reply-to-comment broadcasts and stores the target comment; registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver                   mReplyCommentRecevier;

    /**
     * Starts empty and is replaced only by a non-empty SKU list from getSkus; a size of exactly
     * one lets the cart and buy actions skip the SKU picker.
     */
    private List<ProductSku>                    mProductSku                = new ArrayList<ProductSku>();

    /**
     * Comment being replied to, set by the reply broadcast. Tapping the like tab or a successful
     * post clears it, and sendComment reads its id, user id and nick for the reply fields.
     */
    private Comment                             mTowardComment;

    /**
     * Null until the first successful detail fetch; most UI handlers check it before acting.
     */
    private ProductDetail                       mProductDetail;

    /**
     * Message passed in the "message" extra; initViews reads its insert time when mOTT is true.
     */
    private Message                             mMsg;

    private String                              mUserid;

    private User                                mUser;

    /**
     * Cart count badge, created in initTop only when the second right-hand title button is
     * visible; getShoppingCartNum relies on it existing.
     */
    private BadgeView                           mBvCartNums;
    
    /**
     * True only between onResume and onPause, so like broadcasts change the counter and avatars
     * only while this page is in the foreground.
     */
    private boolean                             mEnableAddFaver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReplyReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEnableAddFaver = true;
        initDatas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEnableAddFaver = false;
    }

    @Override
    public void onRight() {
        share();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.product_detail_more_ll:
            if (mProductDetail != null) {
                IntentManager.goWebActivity(this, mProductDetail.getProductURL(), mProductDetail.getTitle());
            }
            break;
        case R.id.product_detail_btn_like:
            // Switching to the like tab also drops any pending reply target and restores the
            // default comment hint, so the next comment is a top-level one.
            if (mNSgvProductLikes.getVisibility() != View.VISIBLE) {
                mNSgvProductLikes.setVisibility(View.VISIBLE);
            }
            mTowardComment = null;
            mEtComment.setHint(getString(R.string.product_detail_add_comment));
            // The active tab gets the underline drawable and one text color, the inactive tab a
            // transparent line and the other color; the comment tab branch mirrors this.
            mBtnCommentSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
            mBtnLikeSwitch.setTextColor(Color.parseColor("#ff484848"));
            mBtnCommentSwitch.setTextColor(Color.parseColor("#ffbcc0c5"));
            mBtnLikeSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            mViewProductComment.setVisibility(View.GONE);
            break;
        case R.id.product_detail_btn_comment:
            if (mViewProductComment.getVisibility() != View.VISIBLE) {
                mViewProductComment.setVisibility(View.VISIBLE);
            }
            mBtnLikeSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
            mBtnLikeSwitch.setTextColor(Color.parseColor("#ffbcc0c5"));
            mBtnCommentSwitch.setTextColor(Color.parseColor("#ff484848"));
            mBtnCommentSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
            mNSgvProductLikes.setVisibility(View.GONE);
            break;
        case R.id.product_detail_tv_brand_story_open:
            // Opening the brand story lifts the single-line limit and swaps the open link for the
            // close link; the close case reverses both steps.
            mTVProductBrandStory.setSingleLine(false);
            mTVProductBrandStoryOpen.setVisibility(View.GONE);
            mTVProductBrandStoryClose.setVisibility(View.VISIBLE);
            break;
        case R.id.product_detail_tv_brand_story_close:
            mTVProductBrandStory.setSingleLine(true);
            mTVProductBrandStoryOpen.setVisibility(View.VISIBLE);
            mTVProductBrandStoryClose.setVisibility(View.GONE);
            break;
        case R.id.product_detail_btn_buy_ll:
            // Buying checks the cached mUser, while the cart action below checks
            // AustriaApplication.mUser directly; either sends a logged-out user to login.
            if (mUser != null) {
                if (mProductDetail != null) {
                    buy();
                }
            } else {
                IntentManager.goLoginActivity(this);
            }
            break;
        case R.id.product_detail_btn_shopping_cart: // 加入购物车
            if (AustriaApplication.mUser == null) {
                IntentManager.goLoginActivity(this);
                return;
            }
            // With exactly one SKU the item goes straight into the cart with amount 1; otherwise
            // the SKU picker opens, but only if the product has a third-party id.
            if (mProductSku != null && mProductSku.size() == 1) {
                ProductSku sku = mProductSku.get(0);
                add2ShopingCart(sku.getId(), 1);
            } else { // 不是只有一件，需要显示一个面板
                if(!StringUtil.isBlank(mProductDetail.getThirdId())){
                    IntentManager.goProductSkuBuy(this, getString(R.string.common_confirm), mProductDetail.getThirdId(), REQUEST_GET_SKU_CODE);
                }
            }
            break;
        case R.id.product_detail_cb_like:
            like();
            break;
        case R.id.product_detail_commend_send_btn:
            sendComment();
            break;
        }
        super.onClick(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key or the keyboard's Done action both send the comment, and returning
        // true consumes the event.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            sendComment();
            return true;
        }
        return false;
    }

    /**
     * 初始化页面中使用的组件
     */
    @Override
    protected void init() {
        super.init();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // 说明是从连接过来，要取连接中的参数
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                try {
                    mProductId = Integer.valueOf(id);
                } catch (NumberFormatException e) {
                    LogUtil.e("------> action.view.getProductId.exception:" + e.getMessage());
                }
            } else {
                finish();
            }
        }
        initField();
        // Sets mDevice and mScreenWidth, which initTop reads for the badge height and initViews
        // reads for the pager height, so this must run before both.
        initScreenInfo();
    }

    /**
     * 初始化标题部分
     */
    @Override
    protected void initTop() {
        showTitle(R.string.product_detail_title);
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_share);
        setOnRightListener(this);
        showRightII(R.drawable.btn_shop_cart);
        setOnRightIIListener(new OnRightIIListener() {

            @Override
            public void onRightII() {
                // 跳转购物车主页
                if (AustriaApplication.mUser != null) {
                    IntentManager.goAuthWebActivity(ProductDetailActivity.this, AustriaCst.REQUEST_API.SHOW_SHOPPING_CART, null);
                } else { // 跳转到登录界面
                    IntentManager.goLoginActivity(ProductDetailActivity.this);
                }
            }
        });
        setOnLeftListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                // When the page was opened with the "ott" flag, the main activity is launched
                // before this page finishes.
                if (mOTT) {
                    IntentManager.goMainActivity(ProductDetailActivity.this);
                }
                finish();
            }

        });
        if (mBtnRightII.getVisibility() == View.VISIBLE) {
            mBvCartNums = new BadgeView(this, mBtnRightII);
            mBvCartNums.setBadgePosition(2);
            // The badge is 16 density-independent units tall; on a density of 2.0 that gives 32
            // pixels.
            int w = (int) (16 * mDevice.getDensity());
            mBvCartNums.setHeight(w);
            mBvCartNums.setGravity(Gravity.CENTER);
            mBvCartNums.getPaint().setTextSize(24);
            mBvCartNums.getPaint().setAntiAlias(true);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_detail);
    }

    /**
     * 初始化布局的各个组建
     */
    @Override
    protected void initViews() {
        if (mOTT) {
            if (AustriaApplication.mUser != null) {
                String userId = AustriaApplication.mUser.getUserId();
                MessageDao messageDao = AustriaApplication.mDaoFactory.getMessageDao();
                messageDao.setMsgsRead(userId, mMsg.getInsertTime());
                long count = messageDao.getUnreadCount(userId);
                // Once no unread messages remain, the system-message flag is cleared and a
                // delete-message broadcast is sent for the passed message.
                if (count == 0) {

                    AustriaApplication.mPreferences.setSystemMsgStatus(userId, false);

                    IntentManager.sendDelMessageBroadcast(this, mMsg);
                }
            }
        }
        mViewContent = (CustomScrollView) findViewById(R.id.view_content);
        mTVPrices = (TextView) findViewById(R.id.product_detail_prices_tv);
        mTVPricesOrigin = (TextView) findViewById(R.id.product_detail_prices_origin_tv);
        mLLBuy = findViewById(R.id.product_detail_btn_buy_ll);
        mBtnLike = (ImageView) findViewById(R.id.product_detail_cb_like);
        mBtnCommentSwitch = (Button) findViewById(R.id.product_detail_btn_comment);
        mBtnLikeSwitch = (Button) findViewById(R.id.product_detail_btn_like);
        mBtnCommendSend = (Button) findViewById(R.id.product_detail_commend_send_btn);
        mBtnCommendSend.setOnClickListener(this);
        mBtnAdd2ShoppingCart = (Button) findViewById(R.id.product_detail_btn_shopping_cart);
        mTvProductTitle = (TextView) findViewById(R.id.prduct_detail_tv_title);
        mTvProductDesc = (TextView) findViewById(R.id.product_detail_tv_description);
        mTvProductField = (TextView) findViewById(R.id.product_detail_tv_field);
        mTvShareUser = (TextView) findViewById(R.id.product_detail_id_share_user);
        mTvDelay = (TextView) findViewById(R.id.product_detail_id_delay);
        mTvProductBrand = (TextView) findViewById(R.id.product_detail_tv_brend);
        mTVProductBrandStory = (TextView) findViewById(R.id.product_detail_tv_brand_story);
        mTVProductBrandStoryTmp = (TextView) findViewById(R.id.product_detail_tv_brand_story_tmp);
        mTVProductBrandStoryOpen = (TextView) findViewById(R.id.product_detail_tv_brand_story_open);
        mTVProductBrandStoryOpen.getPaint().setAntiAlias(true);
        mTVProductBrandStoryOpen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTVProductBrandStoryClose = (TextView) findViewById(R.id.product_detail_tv_brand_story_close);
        mTVProductBrandStoryClose.getPaint().setAntiAlias(true);
        mTVProductBrandStoryClose.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mVpProductImgs = (ViewPager) findViewById(R.id.product_detail_vp_img);
        mVpProductImgs.removeAllViews();

        mVpProductImgs.setOnPageChangeListener(new GuidePageChangeListener());
        ViewGroup.LayoutParams vlParams = mVpProductImgs.getLayoutParams();
        // The pager height is set to the screen width, so with full-width pages each image slot is
        // square.
        vlParams.height = mScreenWidth;
        mProductImageAdapter = new ProductImageAdapter();

        mViewProductImg = (LinearLayout) findViewById(R.id.product_detail_view_img);
        mViewProductImg.removeAllViews();
        mNSgvProductLikes = (NoScrollGridView) findViewById(R.id.product_detail_likes);
        mProductLikesAdapter = new ProductLikerHeaderAdapter();
        mNSlvProductActivites = (NoScrollListView) findViewById(R.id.product_detail_list_activities);
        mProductActivityAdapter = new ProductActivityAdapter(this);
        mNSlvProductActivites.setAdapter(mProductActivityAdapter);
        mViewProductComment = findViewById(R.id.product_detail_view_comments);
        mNSgvProductComments = (NoScrollListView) findViewById(R.id.product_detail_comments);
        mProductCommentAdapter = new ProductCommentAdapter(mProductId, this);
        mEtComment = (EditText) findViewById(R.id.product_detail_comment_add);
        // Shows the leading edit icon only while the comment box is empty and removes it as soon
        // as any text is typed.
        mEtComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = mEtComment.getText().toString().length();
                if (length > 0) {
                    mEtComment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mEtComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_editor_btn_click, 0, 0, 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mNSgvProductReCommend = (NoScrollGridView) findViewById(R.id.product_detail_recommends);
        mProductRecommendAdapter = new ProductRecommendAdapter();
        mTvNoRecommendProduct = (TextView) findViewById(R.id.product_detail_recommend_no_data);
        // Shows a zero price until initializeData sets the real one.
        mTVPrices.setText(getString(R.string.product_detail_price, 0));
        findViewById(R.id.product_detail_more_ll).setOnClickListener(this);
        findViewById(R.id.product_detail_comment_more_ll).setOnClickListener(this);
        mBtnAdd2ShoppingCart.setOnClickListener(this);
        mLLBuy.setOnClickListener(this);
        mBtnLike.setOnClickListener(this);
        mBtnCommentSwitch.setOnClickListener(this);
        mBtnLikeSwitch.setOnClickListener(this);
        mEtComment.setOnEditorActionListener(this);
        mTVProductBrandStoryOpen.setOnClickListener(this);
        mTVProductBrandStoryClose.setOnClickListener(this);
        
    }

    /**
     * 初始化业务数据
     */
    @Override
    protected void initDatas() {
        initField();
        if (mProductDetail == null) {
            // 获取详情
            
            getProductDetail();
        }
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getProductDetail();
            }
        });
        getShoppingCartNum();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mOTT) {
            IntentManager.goMainActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelGetProductDetailRequest();
        cancelGetRecommendProductDetailRequest();
        cancelGetProductSKU();
        cancelGetShoppingCartNumRequest();
        cancelAdd2ShoppingCartRequest();
        unRegisterReplyReceiver();
    }

    /**
     * 获取产品详情
     */
    private void getProductDetail() {
        // Cancelling first keeps only one detail request in flight, so an older response cannot
        // overwrite a newer one.
        cancelGetProductDetailRequest();
        mGetProductRequestFuture = AustriaApplication.mAustriaFuture.getProductDetail(mUserid, mProductId, mKDProductId, new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showRetry();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                // A null attachment is ignored. Otherwise the detail is stored, the id is reset
                // from it, the UI is redrawn and SKUs are fetched. On a first load (not after a
                // comment) the page also scrolls to the top and loads recommendations.
                super.onComplete(result);
                hideLoading();
                ProductDetail productDetail = (ProductDetail) result.getAttach();
                if (productDetail != null) {
                    if (!mNeedRefresh) {
                        mViewContent.smoothScrollTo(0, 0);
                    }
                    mProductDetail = productDetail;
                    // Later requests, comments and likes use the server's product id from here on,
                    // even if the page was opened with a different id.
                    mProductId = mProductDetail.getProductId();// 重置id
                    initializeData();
                    if (!mNeedRefresh) {
                        getRecommendProducts();
                    }
                    getSkus();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // The error attachment is expected to be a message string, which is shown as a
                // toast next to the retry view.
                showRetry();
                String msg = (String) result.getAttach();
                AustriaUtil.toast(ProductDetailActivity.this, msg);
            }

        });
    }

    /**
     * Loads related products into the recommendation grid; any failure, a non-200 code or an empty
     * list shows the "no recommendations" text instead.
     */
    private void getRecommendProducts() {
        cancelGetRecommendProductDetailRequest();
        mGetRecommendProductRequestFuture = AustriaApplication.mAustriaFuture.getRecommendProducts(mProductId, mKDProductId, new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                mTvNoRecommendProduct.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                GetRecommendProductResp resp = (GetRecommendProductResp) result.getAttach();
                if (resp.getCode() == 200) {
                    List<RecommendProduct> list = ((RecommendProductWrapper) resp.getData()).getRevelentList();
                    if (list != null && list.size() > 0) {
                        mNSgvProductReCommend.setAdapter(mProductRecommendAdapter);
                        // Each tile is 30 percent of the screen width on both sides, for example
                        // 324 by 324 pixels on a screen 1080 pixels wide.
                        int heigth = (int) (mScreenWidth * 0.3);
                        mRecommendProductPhotos.clear();
                        for (RecommendProduct rp : list) {
                            ImageView img = new ImageView(ProductDetailActivity.this);
                            // The recommended product's id is stored as the view id so
                            // GoodsRecommnedItemOnClick can open that product without a lookup.
                            img.setId(rp.getId());
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            img.setLayoutParams(new AbsListView.LayoutParams(heigth, heigth));
                            // Tiles start stretched with FIT_XY for the placeholder and switch to
                            // FIT_CENTER once the real image has loaded, keeping its aspect ratio.
                            AustriaApplication.mImageLoader.displayImage(rp.getImageUrl(), img, AustriaApplication.mImageDefaultOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (view != null && view instanceof ImageView) {
                                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                }
                            });

                            mRecommendProductPhotos.add(img);
                        }
                        mNSgvProductReCommend.setVisibility(View.VISIBLE);
                        mProductRecommendAdapter.update(mRecommendProductPhotos);
                        mNSgvProductReCommend.setOnItemClickListener(new GoodsRecommnedItemOnClick());
                    } else {
                        mTvNoRecommendProduct.setVisibility(View.VISIBLE);
                    }

                } else {
                    mTvNoRecommendProduct.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mTvNoRecommendProduct.setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mTvNoRecommendProduct.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 初始化内部使用的字段
     */
    private void initField() {
        if (getIntent() != null && mProductId == 0) {
            mProductId = getIntent().getIntExtra("productId", 0);
        }
        if (getIntent() != null) {
            mKDProductId = getIntent().getStringExtra("kdProductId");
        }
        // The "ott" flag and the message are re-read on every call, unlike the product id, which
        // is kept once it is non-zero.
        mOTT = getIntent().getBooleanExtra("ott", false);
        mMsg = (Message) getIntent().getSerializableExtra("message");
        if (AustriaApplication.mUser != null) {
            mUserid = AustriaApplication.mUser.getUserId();
        }
        if (mImagePagers == null) {
            mImagePagers = new ArrayList<ImageView>();
        }
        if (mLikeHeadPhotos == null) {
            mLikeHeadPhotos = new ArrayList<ImageView>();
        }
        if (mRecommendProductPhotos == null) {
            mRecommendProductPhotos = new ArrayList<ImageView>();
        }
        if (mUser == null) {
            mUser = AustriaApplication.mUser;
        }
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        mUser = AustriaApplication.mUser;
        getShoppingCartNum();
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();
        mUser = null;
    }
    
    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);
        if (intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                if (mProductDetail != null) {
                    if (mUser != null) {
                        if (mEnableAddFaver) {
                            mProductDetail.setFavNum(mProductDetail.getFavNum() + 1);
                            mProductDetail.setHasFaver(true);
                            mBtnLike.setImageResource(R.drawable.product_detail_liked_icon);

                            initializeData();

                            ImageView img = new ImageView(this);
                            img.setTag(String.valueOf(mUser.getUserId()));
                            int heigth = AustriaUtil.dip2px(this, 35);
                            img.setLayoutParams(new AbsListView.LayoutParams(heigth, heigth));
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            AustriaApplication.mImageLoader.displayImage(mUser.getAvaPath(), img, AustriaApplication.mImageAvatarDefaultOptions);
                            // The list is capped at 16 by evicting the last avatar into
                            // mIvTempLikes; with 16 avatars, adding the user's own makes 17 and
                            // the 17th is held back.
                            mLikeHeadPhotos.add(0, img);
                            if (mLikeHeadPhotos.size() > 16) {
                                mIvTempLikes = mLikeHeadPhotos.remove(mLikeHeadPhotos.size() - 1);
                            }
                            // Because mLikeHeadPhotos is non-empty, initializeData reuses this
                            // locally edited list instead of rebuilding it from the server likers.
                            initializeData();
                        }
                    }

                }
            }
        }
    }
    
    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);
        if (intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                if (mProductDetail != null) {
                    if (mUser != null) {
                        mProductDetail.setFavNum(mProductDetail.getFavNum() - 1);
                        mProductDetail.setHasFaver(false);
                        // Matches are first collected in a separate list, because removing from
                        // mLikeHeadPhotos while iterating over it would throw a concurrent
                        // modification error.
                        ArrayList<ImageView> mTmpLikeHeadPhotos = new ArrayList<ImageView>();
                        synchronized (mLikeHeadPhotos) {
                            for (ImageView iv : mLikeHeadPhotos) {
                                String uid = (String) iv.getTag();
                                if (uid.equals(mUser.getUserId())) {
                                    mTmpLikeHeadPhotos.add(iv);
                                }
                            }
                        }
                        mBtnLike.setImageResource(R.drawable.product_detail_unlike_icon);
                        mLikeHeadPhotos.removeAll(mTmpLikeHeadPhotos);
                        if (mIvTempLikes != null) {
                            mLikeHeadPhotos.add(mIvTempLikes);
                        }
                        initializeData();
                    }

                }
            }
        }
    }

    /**
     * Flips the liked state and icon right away and sends a like or unlike request with no
     * listener, so the server response is not read. The count and avatars are not changed here.
     */
    private synchronized void like() {
        if (AustriaApplication.mUser != null) {
            String userId = AustriaApplication.mUser.getUserId();
            if (!mProductDetail.isHasFaver()) {
                mProductDetail.setHasFaver(true);
                mBtnLike.setImageResource(R.drawable.product_detail_liked_icon);
                AustriaApplication.mAustriaFuture.likeProduct(userId, mProductDetail.getProductId(), null);
            } else {
                mProductDetail.setHasFaver(false);
                mBtnLike.setImageResource(R.drawable.product_detail_unlike_icon);
                AustriaApplication.mAustriaFuture.unLikeProduct(userId, mProductDetail.getProductId(), null);
            }
        } else {
            IntentManager.goLoginActivity(this);
        }

    }

    /**
     * 根据产品的来源类别进行购买
     */
    private void buy() {
        int source = mProductDetail.getFromType();
        LogUtil.d("-------> 商品来源：" + source);
        switch (source) {
        case 1: // 跳转到购买网页
            if (mProductSku != null && mProductSku.size() == 1) {// 此处需要判断服务器端返回的SKU件数，如果当前的sku只有一件则跳转购买页面
                try {
                    ProductSku sku = mProductSku.get(0);
                    // The stored SKU URL is URL-decoded first, then an amount of 1 is appended: a
                    // URL that already contains '?' gets "&amount=1", one without gets
                    // "?amount=1".
                    String url = URLDecoder.decode(sku.getSkuUrl(), "UTF-8");
                    if (url.indexOf("?") > 0) {
                        url = url + String.format("&amount=%s", String.valueOf(1));
                    } else {
                        url = url + String.format("?amount=%s", String.valueOf(1));
                    }
                    LogUtil.d("------> buy=" + url);
                    StatService.trackCustomEvent(this, EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtId(), EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtName());
                    IntentManager.goAuthWebActivity(this, url, getString(R.string.product_buy_tip));
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                // Without a single known SKU the picker is opened, and only when a third-party id
                // exists to look the SKUs up.
                if(!StringUtil.isBlank(mProductDetail.getThirdId())){
                    IntentManager.goProductSkuBuy(this, null, mProductDetail.getThirdId(), REQUEST_SKU_BUY_CODE);
                }
            }
            break;
        default:// 跳转到购买网页
            if (StringUtil.isEmpty(mProductDetail.getPurchaseAddress())) {
                AustriaUtil.toast(this, getString(R.string.product_detail_buy_error));
                return;
            }
            if (!mProductDetail.getPurchaseAddress().startsWith("http://")) { // 直接添加上http
                String address = "http://" + mProductDetail.getPurchaseAddress();
                mProductDetail.setPurchaseAddress(address);
            }
            Uri uri = Uri.parse(mProductDetail.getPurchaseAddress());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_SKU_BUY_CODE:
                if (data != null) {
                    SkuWrapper sku = (SkuWrapper) data.getSerializableExtra("data");
                    if (sku != null) {
                        StatService.trackCustomEvent(this, EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtId(), EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtName());
                        IntentManager.goAuthWebActivity(this, sku.getBuyUrl(), getString(R.string.product_buy_tip));
                    }
                }
                break;
            case REQUEST_GET_SKU_CODE:
                if (data != null) {
                    SkuWrapper sku = (SkuWrapper) data.getSerializableExtra("data");
                    if (sku != null) {
                        // 准备请求加入购物车
                        add2ShopingCart(sku.getSkuId(), sku.getAmount());
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取消获取详情的请求
     */
    private void cancelGetProductDetailRequest() {
        if (mGetProductRequestFuture != null) {
            mGetProductRequestFuture.cancel();
            mGetProductRequestFuture = null;
        }
    }

    /**
     * 取消获取推荐的请求
     */
    private void cancelGetRecommendProductDetailRequest() {
        if (mGetRecommendProductRequestFuture != null) {
            mGetRecommendProductRequestFuture.cancel();
            mGetRecommendProductRequestFuture = null;
        }
    }

    /**
     * 取消获取产品sku信息的请求
     */
    private void cancelGetProductSKU() {
        if (mGetProductSKUFuture != null) {
            mGetProductSKUFuture.cancel();
            mGetProductSKUFuture = null;
        }
    }

    /**
     * 取消发表评论的请求
     */
    private void cancelProductCommentRequest() {
        if (mProductCommentRequestFuture != null) {
            mProductCommentRequestFuture.cancel();
            mProductCommentRequestFuture = null;
        }
    }

    /**
     * 取消获取购物车数量的请求
     */
    private void cancelGetShoppingCartNumRequest() {
        if (mGetShoppingCartNumFuture != null) {
            mGetShoppingCartNumFuture.cancel();
            mGetShoppingCartNumFuture = null;
        }
    }

    /**
     * 取消添加到购物车的请求
     */
    private void cancelAdd2ShoppingCartRequest() {
        if (mAdd2ShoppingCartFuture != null) {
            mAdd2ShoppingCartFuture.cancel();
            mAdd2ShoppingCartFuture = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initializeData() {
        if (mProductDetail != null) {
            // The price is shown only when positive. The original price appears struck through
            // only when it is positive too; otherwise the views keep their previous state.
            if (mProductDetail.getPrice() > 0) {
                mTVPrices.setText(getString(R.string.product_detail_price, NumberUtil.format2AfterPoint(mProductDetail.getPrice().doubleValue())));
                if (mProductDetail.getOriginalPrice().floatValue() > 0) {
                    mTVPricesOrigin.setText(NumberUtil.format2AfterPoint(mProductDetail.getOriginalPrice().floatValue()));
                    mTVPricesOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mTVPricesOrigin.getPaint().setAntiAlias(true);
                    mTVPricesOrigin.setVisibility(View.VISIBLE);
                }
                
            }
            // 来源类别为1的商品显示加入购物车按钮

            if (mProductDetail.getFromType() == 1) {
                mBtnAdd2ShoppingCart.setVisibility(View.VISIBLE);
            }
            // 单品优惠活动信息
            if (mProductDetail.getActivities() != null && mProductDetail.getActivities().size() > 0) {
                mProductActivityAdapter.update(mProductDetail.getActivities());
            }
            if (!StringUtil.isBlank(mProductDetail.getTitle())) {
                mTvProductTitle.setText(mProductDetail.getTitle());
            }
            if (StringUtil.isNotBlank(mProductDetail.getDescription())) {
                mTvProductDesc.setVisibility(View.VISIBLE);
                // The description view carries the third-party URL in its tag, and a tap opens
                // that page only if the tag is not blank.
                mTvProductDesc.setTag(mProductDetail.getThirdUrl());
                mTvProductDesc.setText(mProductDetail.getDescription());
                mTvProductDesc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String url = (String) view.getTag();
                        if (StringUtil.isNotBlank(url)) {
                            IntentManager.goWebActivity(ProductDetailActivity.this, url, mProductDetail.getTitle());
                        }
                    }
                });
            } else {
                mTvProductDesc.setVisibility(View.GONE);
            }
            if (!StringUtil.isBlank(mProductDetail.getBrand())) {
                mTvProductBrand.setText(mProductDetail.getBrand());
                mTvProductBrand.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the brand opens a topic list keyed by the brand text, passing 1
                        // for source type 1 products and -1 for all others.
                        IntentManager.goTopicMoreActivity(ProductDetailActivity.this, 0, mTvProductBrand.getText().toString().trim(), mTvProductBrand.getText().toString().trim(), 0, mProductDetail.getFromType() != 1 ? -1
                                : 1, null);
                    }
                });
            }
            // 初始化品牌故事
            if (StringUtil.isNotBlank(mProductDetail.getBrandStory())) {
               initBrandStory(mProductDetail.getBrandStory());
            }else{
                mTVProductBrandStory.setVisibility(View.GONE);
            }
            // Logs the story view's width, which is zero until that view has been laid out.
            LogUtil.d("-----> 品牌故事的宽度为:" + mTVProductBrandStory.getWidth());
            if (!StringUtil.isBlank(mProductDetail.getPlace())) {
                mTvProductField.setText(getString(R.string.product_detail_from, mProductDetail.getPlace()));
            }
            // 设置分享人
            if (StringUtil.isNotBlank(mProductDetail.getShareNick())) {
                mTvShareUser.setVisibility(View.VISIBLE);
                mTvShareUser.setText(mProductDetail.getShareNick());
                mTvShareUser.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        IntentManager.goNormalUserActivity(ProductDetailActivity.this, mProductDetail.getShareId(), 1);
                    }
                });
            } else {
                mTvShareUser.setVisibility(View.GONE);
            }
            // 设置延发日期
            if (mProductDetail.getFromType() == 1) {
                // The delay text appears only when the product is flagged as delayed with a
                // positive number of days.
                if (mProductDetail.getIsDelay() && mProductDetail.getDelayDays() > 0) {
                    mTvDelay.setVisibility(View.VISIBLE);
                    mTvDelay.setText(getString(R.string.product_detail_delay, mProductDetail.getDelayDays()));
                } else {
                    mTvDelay.setVisibility(View.GONE);
                }
            }
            if (mProductDetail.isHasFaver()) {
                mBtnLike.setImageResource(R.drawable.product_detail_liked_icon);
            } else {
                mBtnLike.setImageResource(R.drawable.product_detail_unlike_icon);
            }
            // A lead image resets the pager lists and adds the tappable main image as page zero,
            // plus a selected indicator dot in both the dot row and the pager.
            if (!StringUtil.isBlank(mProductDetail.getImage())) {
                mImagePagers.clear();
                mVpProductImgs.removeAllViews();
                mViewProductImg.removeAllViews();
                ImageView image = new ImageView(this);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                image.setTag(mProductDetail.getImage());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            String imgPath = (String) v.getTag();
                            if (StringUtil.isNotBlank(imgPath)) {
                                IntentManager.goImageActivity(ProductDetailActivity.this, imgPath);
                            }
                        }
                    }
                });
                String imgPath = mProductDetail.getImage();
                // The main image is drawn with FIT_XY while loading and switched to FIT_CENTER
                // once it has loaded.
                AustriaApplication.mImageLoader.displayImage(imgPath, image, AustriaApplication.mImageDefaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null && view instanceof ImageView) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                });

                // viewpager中第一张图片对应的提示点为选中状态
                ImageView imageview = new ImageView(this);
                imageview.setPadding(2, 0, 2, 30);
                imageview.setImageResource(R.drawable.product_detail_subjectscroll_selected_ic);// 第一张默认为选中状态。
                mViewProductImg.addView(imageview);

                ImageView imageview1 = new ImageView(this);
                imageview1.setPadding(2, 0, 2, 30);
                imageview1.setImageResource(R.drawable.product_detail_subjectscroll_selected_ic);// 第一张默认为选中状态。
                mVpProductImgs.addView(imageview1);

                mImagePagers.add(image);
            }
            // Each extra image URL adds a screen-width square page that opens a full-screen viewer
            // on tap, plus an unselected dot. With a lead image and three extras the pager has
            // four pages.
            if (mProductDetail.getImgsUrlList().size() > 0) {
                mViewProductImg.setVisibility(View.VISIBLE);
                for (String imgUrl : mProductDetail.getImgsUrlList()) {
                    ImageView img = new ImageView(this);
                    img.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth));
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setTag(imgUrl);
                    AustriaApplication.mImageLoader.displayImage(imgUrl, img, AustriaApplication.mImageDefaultOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (view != null) {
                                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    });
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                String imgPath = (String) v.getTag();
                                if (StringUtil.isNotBlank(imgPath)) {
                                    IntentManager.goImageActivity(ProductDetailActivity.this, imgPath);
                                }
                            }
                        }
                    });
                    mImagePagers.add(img);
                    // 小点
                    ImageView imageview = new ImageView(this);
                    imageview.setPadding(2, 0, 2, 30);
                    imageview.setImageResource(R.drawable.product_detail_subjectscroll_dot_ic);
                    mVpProductImgs.addView(imageview);

                    ImageView imageview1 = new ImageView(this);
                    imageview1.setPadding(2, 0, 2, 30);
                    imageview1.setImageResource(R.drawable.product_detail_subjectscroll_dot_ic);
                    mViewProductImg.addView(imageview1);
                }
            }
            mVpProductImgs.setAdapter(mProductImageAdapter);
            // When the product has no images at all, a single default background page is added so
            // the pager is never empty.
            if (ListUtil.isEmpty(mImagePagers)) {// 如果原先没有图片
                ImageView img = new ImageView(this);
                img.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth));
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(R.drawable.common_default_bg);
                mImagePagers.add(img);
            }
            mProductImageAdapter.update(mImagePagers);
            // 初始化Like
            
            if (mProductDetail.getProductActionlist().size() > 0) {
                int heigth = AustriaUtil.dip2px(this, 35);
                if (mLikeHeadPhotos.size() == 0) {
                    for (ProductLiker liker : mProductDetail.getProductActionlist()) {
                        ImageView img = new ImageView(this);
                        img.setTag(String.valueOf(liker.getUserId()));
                        img.setLayoutParams(new AbsListView.LayoutParams(heigth, heigth));
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        AustriaApplication.mImageLoader.displayImage(liker.getAvaPath(), img, AustriaApplication.mImageDefaultOptions);
                        mLikeHeadPhotos.add(img);
                    }
                }
                
            }
            mNSgvProductLikes.setAdapter(mProductLikesAdapter);
            mProductLikesAdapter.update(mLikeHeadPhotos);
            // 加载评论信息
            int size = mProductDetail.getCommentNum();
            LogUtil.d("------> 评论数量=" + size);
            // Comments are passed to the adapter only when the list is non-empty, so an empty
            // server list leaves any existing adapter contents in place.
            if (mProductDetail.getCommentList() != null && mProductDetail.getCommentList().size() > 0) {
                mProductCommentAdapter.update(mProductDetail.getCommentList());
            }
            mNSgvProductComments.setAdapter(mProductCommentAdapter);

            mNSgvProductLikes.setOnItemClickListener(new HeadImageItemOnClick());
            mBtnLikeSwitch.setText(getString(R.string.product_detail_like, mProductDetail.getFavNum()));

            mBtnCommentSwitch.setText(getString(R.string.product_detail_comment, mProductDetail.getCommentNum()));

            // Clearing the refresh flag here makes the next detail load scroll to the top and
            // fetch recommendations again.
            mNeedRefresh = false;
        }
    }

    /**
     * Posts the typed comment, as a reply when mTowardComment is set. Blank text gets a toast and
     * focus, and a logged-out user is sent to login.
     */
    private void sendComment() {
        String comment = mEtComment.getText().toString();
        if (StringUtil.isBlank(comment)) {
            mEtComment.requestFocus();
            AustriaUtil.toast(this, getString(R.string.product_detail_comment_not_null));
        } else if (mUser == null) {
            IntentManager.goLoginActivity(this);
        } else {
            if (mUser != null) {
                int towardId = 0;
                String commentedUserId = null;
                String commentedUserNick = null;
                // For a top-level comment the reply id stays 0 and the commented user id and nick
                // stay null.
                if (mTowardComment != null) {
                    towardId = mTowardComment.getId();
                    if (!StringUtil.isBlank(mTowardComment.getUserId())) {
                        commentedUserId = mTowardComment.getUserId();
                    }
                    if (StringUtil.isNotBlank(mTowardComment.getNick())) {
                        commentedUserNick = mTowardComment.getNick();
                    }
                } else {
                    mTowardComment = null;
                }
                cancelProductCommentRequest();
                mProductCommentRequestFuture = AustriaApplication.mAustriaFuture.addProductComment(mUser.getUserId(), mUser.getNick(), mProductId, comment, towardId, commentedUserId, commentedUserNick, new AustriaFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // The comment box stays disabled while the request runs and is re-enabled
                        // on completion, error or network loss.
                        mEtComment.setEnabled(false);
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mEtComment.setEnabled(true);
                        AddProductCommentResp resp = (AddProductCommentResp) result.getAttach();
                        if (resp != null) {
                            // On code 200 the comment is added locally instead of reloading: the
                            // new id from the response, the user's avatar and nick, and a "just
                            // sent" time label are copied in, and the comment counter is raised by
                            // one.
                            if (resp.getCode() == 200) {
                                BaseComment bc = resp.getData();
                                mEtComment.setText("");
                                mEtComment.setHint("");
                                // Marks that a reload should not jump back to the top or refetch
                                // recommendations.
                                mNeedRefresh = true;
                                Comment cmt = new Comment();
                                if (bc != null) {
                                    cmt.setId(bc.getId());
                                }
                                cmt.setAvaPath(mUser.getAvaPath());
                                cmt.setContent(comment);
                                cmt.setUserId(mUser.getUserId());
                                cmt.setNick(mUser.getNick());
                                cmt.setTime(getString(R.string.send_letter_send_time));
                                if (mTowardComment != null) {
                                    cmt.setTowardId(mTowardComment.getId());
                                    cmt.setTowardNick(mTowardComment.getNick());
                                }
                                mProductCommentAdapter.add(cmt);
                                mTowardComment = null;
                                mProductDetail.setCommentNum(mProductDetail.getCommentNum() + 1);
                                mBtnCommentSwitch.setText(getString(R.string.product_detail_comment, mProductDetail.getCommentNum()));
                            }
                        }
                        onFinish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        mEtComment.setEnabled(true);
                        onFinish();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        mEtComment.setEnabled(true);
                        onFinish();
                    }

                    private void onFinish() {
                        cancelProductCommentRequest();
                    }
                });

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden as soon as the request is sent, before any response
                // arrives.
                imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0); // 强制隐藏键盘
            } else {
                IntentManager.goLoginActivity(this);
            }
        }
    }

    /**
     * Builds share texts from the detail. The microblog text is the brand story followed by a
     * suffix with the product link, and the chat text is the description.
     */
    private void share() {
        if (mProductDetail != null) {
            String story = mProductDetail.getBrandStory();
            String suffix = getString(R.string.product_detail_share_sina_content, mProductDetail.getProductURL());
            String weiboContent = story + suffix;
            // If the combined text exceeds 137 characters, the story is cut to 137 minus the
            // suffix length. With a 40-character suffix the story keeps 97 characters, followed by
            // the ellipsis string and the suffix.
            if (weiboContent.length() > 137) { // 超长时截断品牌故事
                int left = 137 - suffix.length();
                weiboContent = story.substring(0, left) + getString(R.string.common_ellipsis_end) + suffix;
            }
            String wxContent = mProductDetail.getDescription();
            String title = mProductDetail.getTitle();
            String url = mProductDetail.getProductURL();
            String imgUrl = mProductDetail.getImage();
            IntentManager.goShareActivity(this, getString(R.string.product_detail_share_title), title, weiboContent, wxContent, null, imgUrl, url, null);
        }
    }

    /**
     * 轮播图片切换函数
     * 
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Counter compared on each drag end; any other outcome resets it to 1.
         */
        private int times      = 1;

        private int position   = 0;

        private int mPosition  = 0;

        private double positionOffset = 0.0;

        private int positionOffsetPixels = 0;

        /**
         * 覆盖 该手势动作四组状态返回值 [1] 1手指滑动时状态 2手指松开，页面迅速滑动时状态 0拖拽结束时刻状态 [2] onPageSelected是在手势动作结束时才被调用的, 也就是说，当拖动页面时，只有手指松开才会调用。 [3] 当当前页和目标页不一致的会回调这个方法。
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 means the scroll has come to rest. Position equal to the image list size is
            // the last page, because the lead image sits at index 0.
            if (state == 0 && mProductDetail != null) {
                int size = mProductDetail.getImgsUrlList().size();
                // The product web page opens only when the last page is reached while the counter
                // is even; the counter is then reset to 1.
                if (position == size && times % 2 == 0) {
                    if (times % 2 == 0) {

                        if (mProductDetail != null) {
                            IntentManager.goWebActivity(ProductDetailActivity.this, mProductDetail.getProductURL(), mProductDetail.getTitle());
                        }
                        times = 1;
                    } else {
                        times++;
                    }
                } else {
                    times = 1;
                }
            }
            LogUtil.d("--------> onPageScrollStateChanged＝" + state + ",times=" + times + ",position=" + position);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Records the latest left-most visible page so onPageScrollStateChanged can check it
            // once scrolling stops.
            this.position = position;
            this.positionOffset = positionOffset;
            this.positionOffsetPixels = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(final int position) {
            // 每次滑动的时候 重置所有的点
            try {
                mViewProductImg.removeAllViews();
                int size = mProductDetail.getImgsUrlList().size();
                // Draws one dot more than the image URL count to cover the lead image; for three
                // URLs, dots 0 to 3 are drawn and the one matching the selected page is
                // highlighted.
                for (int j = 0; j <= size; j++) {
                    ImageView imageview = new ImageView(ProductDetailActivity.this);
                    imageview.setPadding(2, 0, 2, 30);
                    if (j == position) {
                        // 如果当前滑动到这个位置，则其设置为选中图片。
                        imageview.setImageResource(R.drawable.product_detail_subjectscroll_selected_ic);
                    } else {
                        imageview.setImageResource(R.drawable.product_detail_subjectscroll_dot_ic);
                    }
                    mViewProductImg.addView(imageview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化屏幕信息
     */
    private void initScreenInfo() {
        // Caches the device info and screen width used to size the badge, pager, images and
        // recommendation tiles.
        mDevice = DeviceUtil.getDevice(this);
        mScreenWidth = mDevice.getWidth();
    }

    /**
     * 注册回复广播
     */
    private void registerReplyReceiver() {
        if (mReplyCommentRecevier == null) {
            mReplyCommentRecevier = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // 获取当前的Comment
                        mTowardComment = null;
                        // A received comment replaces any earlier reply target. Only an id greater
                        // than zero changes the hint to "reply to nick" and focuses the comment
                        // box.
                        mTowardComment = (Comment) intent.getSerializableExtra("comment");
                        if (mTowardComment != null) {
                            if (mTowardComment.getId() > 0) {
                                String hit = getString(R.string.replay_comment_at, mTowardComment.getNick());
                                mEtComment.setHint(hit);
                                mEtComment.requestFocus();
                            }
                        }
                    }

                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION");
        registerReceiver(mReplyCommentRecevier, filter);
    }

    /**
     * 注销回复的广播
     */
    private void unRegisterReplyReceiver() {
        // Clearing the field after unregistering makes a second call do nothing.
        if (mReplyCommentRecevier != null) {
            unregisterReceiver(mReplyCommentRecevier);
            mReplyCommentRecevier = null;
        }
    }

    /**
     * 根据产品的第三方ID获取产品对应的SKU
     * 
     */
    private void getSkus() {
        if (mProductDetail != null) {
            if (!StringUtil.isBlank(mProductDetail.getThirdId())) {
                if (mProductDetail.getFromType() == 1) {
                    cancelGetProductSKU();
                    mGetProductSKUFuture = AustriaApplication.mAustriaFuture.getProductSku(mProductDetail.getThirdId(), new AustriaFutureListener(this) {

                        @Override
                        public void onStart(AgnettyResult result) {
                            super.onStart(result);
                        }

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            // Each outcome clears the stored future through onFinish, so a later
                            // call does not cancel a request that has already finished.
                            onFinish();
                            GetProductSkuResp resp = (GetProductSkuResp) result.getAttach();
                            if (resp != null && resp.getErrorCode() == 200) {
                                List<ProductSku> list = (List<ProductSku>) resp.getData();
                                // A failed or empty response leaves the previous SKU list in
                                // place.
                                if (list != null && list.size() > 0) {
                                    mProductSku = list;
                                    LogUtil.d("------> product.detail.sku.size=" + list.size());
                                }
                            }
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            onFinish();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            onFinish();
                        }

                        private void onFinish() {
                            cancelGetProductSKU();
                        }
                    });
                }
            }
        }
    }

    /**
     * Decides whether the brand story needs an expand link. The text goes into an invisible helper
     * view first, and its line count is read after layout.
     */
    private void initBrandStory(String story) {
        if(!StringUtil.isBlank(story)){
            mTVProductBrandStoryTmp.setVisibility(View.INVISIBLE);
            mTVProductBrandStoryTmp.setText(story);
            // 布局完成后根据行数决定是否显示展开按钮
            mTVProductBrandStoryTmp.post(new Runnable() {
                
                @Override
                public void run() {
                    int lc = mTVProductBrandStoryTmp.getLineCount();
                    // More than one line collapses the visible story to a single line with an open
                    // link; one line hides both links and removes their click handlers.
                    if(lc > 1){
                        mTVProductBrandStory.setSingleLine(true);
                        mTVProductBrandStoryClose.setVisibility(View.GONE);
                        mTVProductBrandStoryOpen.setVisibility(View.VISIBLE);
                        mTVProductBrandStoryOpen.setOnClickListener(ProductDetailActivity.this);
                    }else{
                        mTVProductBrandStoryClose.setVisibility(View.GONE);
                        mTVProductBrandStoryClose.setOnClickListener(null);
                        mTVProductBrandStoryOpen.setVisibility(View.GONE);
                        mTVProductBrandStoryOpen.setOnClickListener(null);
                    }
                    mTVProductBrandStory.setText(story);
                    mTVProductBrandStoryTmp.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * For logged-in users, shows the cached cart count at once, then fetches the current count and
     * updates both the shared cache and the badge.
     */
    private void getShoppingCartNum(){
        if(AustriaApplication.mUser != null){
            if(AustriaApplication.mShoppingCartNum > 0){
                // Counts above 99 are shown as "99+", for example 120 becomes "99+"; a count of
                // zero hides the badge.
                if(AustriaApplication.mShoppingCartNum > 99){
                    mBvCartNums.setText("99+");
                }else{
                    mBvCartNums.setText(String.valueOf(AustriaApplication.mShoppingCartNum));
                }
                if(!mBvCartNums.isShown()){
                    mBvCartNums.show();
                }
            }else{
                if(mBvCartNums.isShown()){
                    mBvCartNums.hide();
                }
            }
            if(mGetShoppingCartNumFuture != null){
                mGetShoppingCartNumFuture.cancel();
                mGetShoppingCartNumFuture = null;
            }
            mGetShoppingCartNumFuture = AustriaApplication.mAustriaFuture.getShoppingCartNum(new AustriaFutureListener(this) {
                
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    onFinish();
                    // The attachment is read as an Integer count. Any positive value is stored as
                    // the shared cart count, while zero or less resets the cache to 0 and clears
                    // the badge text.
                    Integer count = (Integer) result.getAttach();
                    if (count > 0) {
                        AustriaApplication.mShoppingCartNum = count;
                        if(count > 99){
                            mBvCartNums.setText("99+");
                        }else{
                            mBvCartNums.setText(String.valueOf(count));
                        }
                        mBvCartNums.show();
                    } else {
                        if(mBvCartNums.isShown()){
                            mBvCartNums.hide();
                        }
                        AustriaApplication.mShoppingCartNum = 0;
                        mBvCartNums.setText("");
                    }
                }
                
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    onFinish();
                    
                }
                
                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    onFinish();
                }
                
                private void onFinish() {
                    
                }
            });
        }
    }

    /**
     * Adds a SKU with the given amount to the cart. The cart button is disabled until the request
     * finishes so repeated taps do not send duplicate adds.
     */
    private void add2ShopingCart(String skuId, int amount) {
        mBtnAdd2ShoppingCart.setEnabled(false);
        if (mAdd2ShoppingCartFuture != null) {
            mAdd2ShoppingCartFuture.cancel();
            mAdd2ShoppingCartFuture = null;
        }
        AddShopingCartReq req = new AddShopingCartReq();
        req.setSkuId(skuId);
        req.setAmount(amount);
        AustriaApplication.mAustriaFuture.add2ShoppingCart(req, new AustriaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                onFinish();
                // A success toast is followed by a badge refresh, so the new cart total appears
                // without leaving the page.
                AustriaUtil.toast(ProductDetailActivity.this, getString(R.string.add_shopping_cart_success));
                getShoppingCartNum();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                onFinish();
                // A non-blank message attached to the error is shown as is; otherwise the generic
                // failure text is used.
                if (result.getAttach() != null) {
                    String msg = (String) result.getAttach();
                    if (StringUtil.isNotBlank(msg)) {
                        AustriaUtil.toast(ProductDetailActivity.this, msg);
                        return;
                    }
                }
                AustriaUtil.toast(ProductDetailActivity.this, getString(R.string.add_shopping_cart_failure));
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                onFinish();
            }

            private void onFinish() {
                mBtnAdd2ShoppingCart.setEnabled(true);
            }

        });

    }

    /**
     * The tapped avatar's tag holds the liker's user id, which is passed to the user page.
     */
    class HeadImageItemOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IntentManager.goNormalUserActivity(ProductDetailActivity.this, String.valueOf(view.getTag()));

        }

    }

    /**
     * Opens the tapped recommendation by the product id stored as the tile's view id, then
     * finishes this page so detail pages do not stack up.
     */
    class GoodsRecommnedItemOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IntentManager.goProductDetailActivity(ProductDetailActivity.this, view.getId());
            finish();
        }
    }


}
