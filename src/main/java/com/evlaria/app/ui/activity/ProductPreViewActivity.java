/*
 * Shows a preview of one product, found by an id taken either from a view-link URI or from intent
 * extras. The detail request fills the page, and its reply starts four more requests:
 * image-and-text info, recommendations, two comments and up to eight likers. The page is two
 * stacked scroll panes. Dragging past the top pane slides the bottom pane in, and dragging down,
 * the top bar or the move-top button slides it back; the move-top button's visibility records
 * which pane is shown. The top bar's opacity follows the top pane's scroll, fading white icons on
 * round backgrounds into black icons. Every request is attached to the screen's lifetime through
 * attachDestroyFutures.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.base.Guarantee;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.ProductImgInfo;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.data.bean.base.RecommendProduct;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.resp.GetRecommendProductResp;
import com.evlaria.app.data.pref.EvlaRiaPreferences;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductImagePagerAdapter;
import com.evlaria.app.ui.adapter.ProductImageAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.MenuDialog;
import com.evlaria.app.ui.widget.MyTextView;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.ui.widget.ProductCirclePageIndicator;
import com.evlaria.app.ui.widget.ProductDetailBounceBottomView;
import com.evlaria.app.ui.widget.ProductDetailBounceTopView;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.RotateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the click listener for each clickable widget, so all taps arrive in onClick and
 * are told apart by view id.
 */
public class ProductPreViewActivity extends BaseFullActvity {

	public static final String PRODUCT_DETAIL_ADD_COMMENT = "detail_add_comment";
	public static final String PRODUCT_DETAIL_ADD_SHOPCART = "detail_add_shopcart";
	public static final String PRODUCT_DETAIL_BIG_IMAGE = "detail_big_image";
	public static final String PRODUCT_DETAIL_BRAND = "detail_brand";
	public static final String PRODUCT_DETAIL_BUY_NOW = "detail_buy_now";
	public static final String PRODUCT_DETAIL_IMAGE_INFO = "detail_image_info";
	public static final String PRODUCT_DETAIL_LIKE = "detail_like";
	public static final String PRODUCT_DETAIL_LIKER_USER = "detail_liker_user";
	public static final String PRODUCT_DETAIL_MORE_ACTIVIT = "detail_more_activity_product";
	public static final String PRODUCT_DETAIL_RECOMMOND_PRODUCT = "detail_recommond_product";
	public static final String PRODUCT_DETAIL_SHARE_USER = "detail_share_user";
	public static final String PRODUCT_DETAIL_TOP_SHOPCART = "detail_top_shopcart";
	public static final String PRODUCT_DETAIL_UNLIKE = "detail_unlike";
	
	/**
	 * Screen height in pixels, set in init; the distance each pane travels when the panes swap.
	 */
	float mDeviceHeight = 0;
	/**
	 * Half the screen width, despite the name: the scroll distance over which the top bar goes
	 * from clear to opaque, e.g. 540 px on a 1080 px screen.
	 */
	float mDeviceWidth = 0;

	/**
	 * Width that image-and-text pictures are scaled to: screen width minus 16 dp, e.g. 1080 - 16 *
	 * 3 = 1032 px at density 3.
	 */
	float mProductImgWidth = 0;

	/**
	 * Taken from the URI's "id" query value or the "productId" extra, and sent to every request
	 * for this page.
	 */
	private String mProductId;
	/**
	 * Null until the detail reply is stored; getMaxWord, getMaxBulletinWord and the "more" taps in
	 * onClick read it.
	 */
	public ProductDetail mProductDetail;
	/*top*/
	private RelativeLayout mRlTopView;
	private ImageView mIvBackBg;
	private ImageView mIvBackArrowWhite;
	private ImageView mIvBackArrowBlack;
	private ImageView mIvShareBg;
	private ImageView mIvShareWhite;
	private ImageView mIvShareBlack;
	private ImageView mIvShoppingCartBg;
	private ImageView mIvShoppingCartWhite;
	private ImageView mIvShoppingCartBlack;
	private View mTopViewLine;
	private TextView mTvCartNums;
	private ImageView mIvNewMsg;
	
	/*main*/
	ProductDetailBounceTopView mBounceTopView;
	ProductDetailBounceBottomView mBounceBottomView;
	JazzyViewPager mVpProductImgages;
	TextView mTvProductState;
	TextView mTvProductName;
	TextView mTvProductPrice;
	TextView mTvProductMarketPrice;
	TextView mTvPostage;
	ImageView mIvLike;
	TextView mTvLikeNum;
	LinearLayout mLlProductServices;
	TextView mTvProductShopName;
	RoundImageView mIvProductShopIcon;
	TextView mTvProductBrandName;
	ImageView mIvProductBrandIcon;
	MyTextView mMtvProductBrandStory_1;
	TextView mTvProductBrandStory_2;
	TextView mTvProductBrandStoryMore;
	MyTextView mMtvBulletin_1;
	TextView mTvBulletin_2;
	TextView mTvBulletinMore;
	
	View mLikerContainer;
	TextView mTvLikerTotal;
	LinearLayout mLlLikers;
	
	
	TextView mTvBuy;
	TextView mTvShopCart;
	LinearLayout mLlContactSeller;
	ImageView mIvMoveTop;
	
	//规格
	private MenuDialog mMenuDialog;
	private static final int REQUEST_GET_SKU_CODE = 0x0201;
	private static final int REQUEST_SKU_BUY_CODE = 0x0200;

	/**
	 * Page index and pixel offset from the latest onPageScrolled, read by the pager's touch
	 * listener when the finger lifts to decide whether to wrap to the first image.
	 */
	int mLastImgPosition;
	int mLastImgSliderWidth;

	private TextView mTvImgTitle;
	private TextView mTvCommentTitle;

	//图文
	LinearLayout mLlImgInfoContainer;
	private LinearLayout mLlCommentContainer;
	private TextView mTvDefaultImg;
	private ProgressBar mPbImgInfo;
	ProductImagePagerAdapter mProductImageAdapter;
	ProductCirclePageIndicator mProductImagesIndicator;
	
	
	//评价
	List<Comment> mComments;
	Comment mTowardComment;
	LinearLayout mLlMoreCommentContainer;
	LinearLayout mLlComments;
	TextView mTvNoCommentTitle;
	EditText mEtComment;
	private Button mBtnSendComment;
	TextView mTvCommentTotalNum;
	
	//产品推荐
	NoScrollGridView mNSgvProductReCommend;
	TextView mTvNoRecomPros;
	ProductImageAdapter mProductRecommendAdapter;
	private RotateAnimation mLikeRotateAnim = null;

	/**
	 * True when the screen was opened from a view link or with the "ott" extra set; only the extra
	 * path uses it to deduct an unread message.
	 */
	private boolean mOTT = false;
	
	private LinearLayout mLlBrand;

	private LinearLayout mLlShopUser;
	/**
	 * The URI's "isApp" query value, passed on to the service tips screen; stays null when opened
	 * through extras.
	 */
	private String mIsApp;
	/**
	 * Set once the image-and-text reply has arrived.
	 */
	boolean mIsHaveGetImgInfo = false;
	
	/**
	 * Looks up every widget, sizes the image pager and binds the adapters. It also registers this
	 * activity as click listener, so it must run before any view is touched.
	 */
	private void initWidgetView(){
		
		mBounceTopView = (ProductDetailBounceTopView) findViewById(R.id.product_detail_id_top);
		mBounceBottomView = (ProductDetailBounceBottomView) findViewById(R.id.product_detail_id_bottom);
		
		mVpProductImgages = (JazzyViewPager) findViewById(R.id.product_detail_id_images_pager);
		// The pager's height is set to the screen width, so the image area is square.
		int mHeight = DeviceUtil.getDevice(this).getWidth();
		mVpProductImgages.getLayoutParams().height = mHeight;
		mTvProductState = (TextView) findViewById(R.id.product_detail_id_state);
		mProductImagesIndicator = (ProductCirclePageIndicator) findViewById(R.id.product_detail_id_images_indicator);
		mTvProductName = (TextView) findViewById(R.id.product_detail_id_product_name);
		mTvProductPrice = (TextView) findViewById(R.id.product_detail_id_product_price);
		mTvProductMarketPrice = (TextView) findViewById(R.id.product_detail_id_product_martket_price);
		// setFlags replaces all paint flags, so anti-aliasing is set again next to the
		// strike-through for the market price.
		mTvProductMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		mTvPostage = (TextView) findViewById(R.id.product_detail_id_product_postage);
		mIvLike = (ImageView) findViewById(R.id.product_detail_id_product_like_icon);
		mTvLikeNum = (TextView) findViewById(R.id.product_detail_id_product_like_num);
		mLlProductServices = (LinearLayout) findViewById(R.id.product_detail_id_product_service_container);
		// The adapter starts without images; setImages in the detail reply fills it.
		mProductImageAdapter = new ProductImagePagerAdapter(this, null);
		mVpProductImgages.setAdapter(mProductImageAdapter);
		// The indicator drives the pager, which is why initViews sets the page-change listener on
		// the indicator.
		mProductImagesIndicator.setViewPager(mVpProductImgages);
		
		/**晒货信息   品牌信息  分割线 start */
		mLlShopUser= (LinearLayout) findViewById(R.id.product_detail_id_shop_user_container);
		mLlBrand= (LinearLayout) findViewById(R.id.product_detail_id_brand_container);
		
		/**晒货信息 start */
		mTvProductShopName = (TextView) findViewById(R.id.product_detail_id_shop_user_name);
		mIvProductShopIcon = (RoundImageView) findViewById(R.id.product_detail_id_shop_user_icon);
		
		/**品牌信息 start */
		mTvProductBrandName = (TextView) findViewById(R.id.product_detail_id_brand_name);
		mIvProductBrandIcon = (ImageView) findViewById(R.id.product_detail_id_brand_icon);
		mMtvProductBrandStory_1 = (MyTextView) findViewById(R.id.product_detail_id_brand_story_1);
		mTvProductBrandStory_2 = (TextView) findViewById(R.id.product_detail_id_brand_story_2);
		mTvProductBrandStoryMore = (TextView) findViewById(R.id.product_detail_id_brand_story_more);
		
		mMtvBulletin_1 = (MyTextView) findViewById(R.id.product_detail_id_announcement);
		mTvBulletin_2 = (TextView) findViewById(R.id.product_detail_id_announcement_2);
		mTvBulletinMore = (TextView) findViewById(R.id.product_detail_id_announcement_more);
		
		
		mTvLikerTotal = (TextView) findViewById(R.id.product_detail_id_liker_total);
		mLlLikers = (LinearLayout) findViewById(R.id.product_detail_id_liker_avatars);
		mLikerContainer = findViewById(R.id.layout_product_detail_liker_container);
		mTvBuy = (TextView) findViewById(R.id.product_detail_id_buy);
		mTvShopCart = (TextView) findViewById(R.id.product_detail_id_add_shopcart);
		mLlContactSeller = (LinearLayout) findViewById(R.id.product_detail_id_im);
		mIvMoveTop = (ImageView) findViewById(R.id.product_detail_id_move_top);
		
		//图文
		mTvImgTitle = (TextView) findViewById(R.id.product_detail_id_desc_title);
		mTvCommentTitle = (TextView) findViewById(R.id.product_detail_id_comment_title);
		mLlImgInfoContainer = (LinearLayout) findViewById(R.id.product_detail_id_img_info_container);
		mLlCommentContainer = (LinearLayout) findViewById(R.id.product_detail_id_comment_container);
		mTvDefaultImg = (TextView) findViewById(R.id.product_detail_id_default_img_info);
		mPbImgInfo = (ProgressBar) findViewById(R.id.product_detail_id_img_info_progress);
		
		//评价
		mLlMoreCommentContainer = (LinearLayout) findViewById(R.id.product_detail_id_comment_more_ll);
		mLlComments = (LinearLayout) findViewById(R.id.product_detail_id_comments);
		mTvNoCommentTitle = (TextView) findViewById(R.id.product_detail_id_no_comments);
		mEtComment = (EditText) findViewById(R.id.product_detail_comment_add);
		mBtnSendComment = (Button) findViewById(R.id.product_detail_commend_send_btn);
		mTvCommentTotalNum = (TextView) findViewById(R.id.product_detail_id_comment_total);
		
		//TOP
		mRlTopView = (RelativeLayout) findViewById(R.id.product_detail_top_id_container);
		mIvBackBg = (ImageView) findViewById(R.id.product_detail_top_id_left_bg);
		mIvBackArrowWhite = (ImageView) findViewById(R.id.product_detail_top_id_left_arrow_white);
		mIvBackArrowBlack = (ImageView) findViewById(R.id.product_detail_top_id_left_arrow_black);
		mIvShareBg = (ImageView) findViewById(R.id.product_detail_top_id_right_bg);
		mIvShareWhite = (ImageView) findViewById(R.id.product_detail_top_id_right_more_white);
		mIvShareBlack = (ImageView) findViewById(R.id.product_detail_top_id_right_more_black);
		mIvShoppingCartBg = (ImageView) findViewById(R.id.product_detail_top_id_cart_bg);
		mIvShoppingCartWhite = (ImageView) findViewById(R.id.product_detail_top_id_cart_white);
		mIvShoppingCartBlack = (ImageView) findViewById(R.id.product_detail_top_id_cart_black);
		mTopViewLine = findViewById(R.id.product_detail_top_id_line);
		mTvCartNums = (TextView) findViewById(R.id.product_detail_top_id_cart_num);
		mIvNewMsg = (ImageView) findViewById(R.id.product_detail_top_id_new_msg);
		
		//产品推荐
		mNSgvProductReCommend = (NoScrollGridView) findViewById(R.id.product_detail_recommends);
		mTvNoRecomPros = (TextView) findViewById(R.id.product_detail_recommend_no_data);
		mProductRecommendAdapter = new ProductImageAdapter(this);
		mNSgvProductReCommend.setAdapter(mProductRecommendAdapter);
		
		// Widgets with no case in onClick fall to its default and only reach super.onClick.
		mTvBuy.setOnClickListener(this);
		mTvShopCart.setOnClickListener(this);
		mIvBackArrowBlack.setOnClickListener(this);
		mIvShareBlack.setOnClickListener(this);
		mIvShoppingCartBlack.setOnClickListener(this);
		mLlContactSeller.setOnClickListener(this);
		mRlTopView.setOnClickListener(this);
		mIvLike.setOnClickListener(this);
		mLlShopUser.setOnClickListener(this);
		mLlBrand.setOnClickListener(this);
		mTvProductBrandStoryMore.setOnClickListener(this);
		mTvBulletinMore.setOnClickListener(this);
		mTvImgTitle.setOnClickListener(this);
		mTvCommentTitle.setOnClickListener(this);
		mBtnSendComment.setOnClickListener(this);
		mIvMoveTop.setOnClickListener(this);
		mLlMoreCommentContainer.setOnClickListener(this);
	}
	
	
	@Override
	protected void init() {
		super.init();
		// View-link path: the product id and isApp come from the URI query, e.g. a query of id=42
		// sets mProductId to "42". With no data the screen finishes.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if(uri != null) {
				String type = uri.getQueryParameter("type");
				mProductId = uri.getQueryParameter("id");
				mIsApp =uri.getQueryParameter("isApp");
				mOTT = true;
			}else{
				finish();
			}
		}else{
			// Extras path: the product id comes from "productId", and the "ott" flag defaults to
			// false.
			mProductId = getIntent().getStringExtra("productId");
			mOTT = getIntent().getBooleanExtra("ott", false);
			// With "ott" set and a user logged in, that user's unread count drops by one and a
			// delete-message broadcast goes out, e.g. 3 becomes 2; a count of 0 is left alone.
			if(mOTT){
				if(EvlaRiaApplication.mUser != null){
					String userId = EvlaRiaApplication.mUser.getUserId();
					int unReadMsgNum = EvlaRiaApplication.mPreferences.getUnReadMsgNum(userId);
					if(unReadMsgNum>0){
						EvlaRiaApplication.mPreferences.setUnReadMsgNum(userId, unReadMsgNum-1);
						IntentManager.sendDelMessageBroadcast(this, null);
					}
				}
			}
		}
		
		// These sizes are read by initViews and the view builders, so init has to run before them.
		mDeviceHeight = DeviceUtil.getDevice(this).getHeight();
		mDeviceWidth = DeviceUtil.getDevice(this).getWidth()/2;
		mProductImgWidth = DeviceUtil.getDevice(this).getWidth() - 16 * DeviceUtil.getDevice(this).getDensity();
	}

	@Override
	protected void initLayout() {
		// Inflates the page that initWidgetView looks its widgets up in.
		setContentView(R.layout.activity_product_preview);
	}
	
	@Override
	protected void initViews() {
		
		initWidgetView();
		// Runs only while the move-top button is gone, i.e. the top pane is showing. The top pane
		// moves up by one screen height relative to where it is, while the bottom pane goes to an
		// absolute 0. Both panes are then scrolled to their top.
		mBounceTopView.setOnDragUpListener(new ProductDetailBounceTopView.OnDragUpListener() {
			
			@Override
			public void onDragUp() {
				if(mIvMoveTop.getVisibility()==View.GONE){
					mIvMoveTop.setVisibility(View.VISIBLE);
					ViewPropertyAnimator.animate(mBounceTopView).translationYBy(0-mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
					ViewPropertyAnimator.animate(mBounceBottomView).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
					mBounceTopView.fullScroll(View.FOCUS_UP);
					mBounceBottomView.fullScroll(View.FOCUS_UP);
				}
			}
		});
		
		// The reverse of onDragUp, allowed only while the bottom pane shows. The visibility check
		// keeps a repeated drag from moving the top pane by a second screen height.
		mBounceBottomView.setOnDragDownListener(new ProductDetailBounceBottomView.OnDragDownListener() {
			
			@Override
			public void onDragDown() {
				if(mIvMoveTop.getVisibility()==View.VISIBLE){
					mIvMoveTop.setVisibility(View.GONE);
					ViewPropertyAnimator.animate(mBounceTopView).translationYBy(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
					ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
					mBounceTopView.fullScroll(View.FOCUS_UP);
					mBounceBottomView.fullScroll(View.FOCUS_UP);
				}
			}
		});
		
		mBounceTopView.setOnTopViewScrollListener(new ProductDetailBounceTopView.OnTopViewScrollListener() {
			
			@Override
			public void onScroll(int scrollY) {
				// The bar fades in over the first mDeviceWidth pixels of scroll.
				alphaAnimation(Math.max(0f, Math.min(1f, scrollY / mDeviceWidth)));
			}
		});
		
		// On finger lift over the last image with less than a tenth of the screen width dragged,
		// jumps back to the first. E.g. on a 1080 px screen with 5 images, a lift on page 4 with
		// offset under 108 px goes to page 0. Returning false lets the pager handle the touch as
		// usual.
		mVpProductImgages.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if(mLastImgPosition==mProductImageAdapter.getCount()-1&&mLastImgSliderWidth<DeviceUtil.getDevice(ProductPreViewActivity.this).getWidth()/10){
						mVpProductImgages.setCurrentItem(0);
					}
					break;
				default:
					break;
				}
				
				return false;
			}
		});
		
		// Only records the scroll position for the touch listener above.
		mProductImagesIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
				mLastImgPosition = position;
				mLastImgSliderWidth = positionOffsetPixels;
			}

			@Override
			public void onPageSelected(int selectedPosition) {
			}
		});
		
		// Starts with the bar clear and the round backgrounds and white icons fully shown.
		alphaAnimation(0);
		// Zero duration moves the bottom pane one screen height down at once, the same resting
		// place onDragDown sends it to.
		ViewPropertyAnimator.animate(mBounceBottomView).translationYBy(mDeviceHeight).setDuration(0).setInterpolator(new DecelerateInterpolator()).start();
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				getProductDetail();
			}
		});
		
		getProductDetail();
	}
	
	/**
	 * Crossfades the top bar by a fraction from 0 to 1. The bar, the black icons and the divider
	 * line take the fraction, while the backgrounds and white icons take one minus it. E.g. 0.25
	 * gives the black icons 25% opacity and the white ones 75%. A zero duration applies the change
	 * at once.
	 */
	final void alphaAnimation(float p_fPercent){
		ViewPropertyAnimator.animate(mRlTopView).alpha(p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackBg).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackArrowWhite).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackArrowBlack).alpha(p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareBg).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareWhite).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareBlack).alpha(p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartBg).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartWhite).alpha(1-p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartBlack).alpha(p_fPercent).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mTopViewLine).alpha(p_fPercent).setStartDelay(0).setDuration(0).start();
	}
	
	/**
	 * 拉取预览商品详情
	 */
	final void getProductDetail(){
		// On success the reply is stored in mProductDetail before setData, because getMaxWord
		// reads the field. After that come the content view and three follow-up requests; setData
		// itself starts the image-and-text request.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPreViewProductDetail(mProductId, new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				try {
					super.onComplete(result);
					ProductDetail pro = (ProductDetail) result.getAttach();
					// A reply that arrives after onDestroy stops here and touches no view.
					if (mIsActivityFinished) {
						return;
					}
					mProductDetail = pro;
					setData(mProductDetail);
					showScontentView();
					getRecommendProducts(mProductDetail);
					getCommentList(mProductDetail);
					getProductLikers(mProductDetail);
				} catch (Exception e) {
					e.printStackTrace();
					showSrollRetry("");
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showSrollRetry("");
			}

			// The buy and cart buttons depend on availability and type. Available "1" NORMAL items
			// that are not deleted are red and enabled; deleted ones are dimmed. GIVEN items get a
			// claim label with the cart hidden. Anything not "1" shows the sold-out state, and
			// other product types keep the layout's look.
			private void setData(final ProductDetail p_ProductDetail) {
				if (p_ProductDetail == null) {
					return;
				}

				getProductImgInfo(p_ProductDetail);
				// 图片
				mProductImageAdapter.setImages(p_ProductDetail.getImages());
				
				if ("1".equals(p_ProductDetail.getAvailable())) {
					switch (p_ProductDetail.getProductType()) {
					case NORMAL:
						if ("0".equals(p_ProductDetail.getDeleted())) {
							mTvBuy.setAlpha(1);
							// Index 0 of getCompoundDrawables is the left drawable, which the buy
							// button must have here.
							mTvBuy.getCompoundDrawables()[0].setAlpha(255);
							mTvBuy.setBackgroundColor(getResources().getColor(R.color.common_red));
							mTvBuy.setClickable(true);
							setButtonHasBg(mTvBuy);
							setButtonHasBg(mTvShopCart);
						} else {
							mTvProductState.setText("此商品已下架");
							mTvBuy.setAlpha(0.6f);
							mTvBuy.getCompoundDrawables()[0].setAlpha(160);
							mTvBuy.setBackgroundColor(getResources().getColor(R.color.common_black));
							mTvBuy.setClickable(false);
							setButtonNoBg(mTvBuy);
							setButtonNoBg(mTvShopCart);
						}
						break;
					case GIVEN:
						mTvBuy.setAlpha(1);
						mTvBuy.getCompoundDrawables()[0].setAlpha(255);
						mTvBuy.setText("限制领取");
						mTvBuy.setBackgroundColor(getResources().getColor(R.color.common_red));
						mTvBuy.setClickable(true);
						setButtonHasBg(mTvBuy);
						setButtonHasBg(mTvShopCart);
						mTvShopCart.setVisibility(View.GONE);
						// The cart button is set to width 0 as well as GONE.
						mTvShopCart.setWidth(0);
						break;

					default:
						break;
					}
					// The price is formatted only for available products; sold-out ones show a
					// fixed label instead.
					mTvProductPrice.setText(StringUtil.formatPrice(ProductPreViewActivity.this, p_ProductDetail.getPrice()));
				} else {
					mTvProductState.setText("此商品已被抢光");
					mTvBuy.setAlpha(0.6f);
					mTvBuy.getCompoundDrawables()[0].setAlpha(160);
					mTvBuy.setBackgroundColor(getResources().getColor(R.color.common_black));
					mTvBuy.setClickable(false);
					setButtonNoBg(mTvBuy);
					setButtonNoBg(mTvShopCart);
					mTvProductPrice.setText("抢光啦");
				}

				mTvProductName.setText(p_ProductDetail.getName());
				mTvProductMarketPrice.setText(p_ProductDetail.getMarketPrice());
				mTvPostage.setText(p_ProductDetail.getPostage());
				mTvLikeNum.setText(p_ProductDetail.getLikes());

				// Only the value "1" counts as liked; anything else, null included, shows the
				// unliked icon.
				if ("1".equals(p_ProductDetail.getLiked())) {
					setLiked();
				} else {
					setUnLiked();
				}

				mTvProductShopName.setText(p_ProductDetail.getUserNick());
				mTvProductBrandName.setText("品牌：" + p_ProductDetail.getBrandName());
				
				// The poster's avatar is loaded first. A blank user id, or the default one, loads
				// the store icon into the same view instead.
				EvlaRiaApplication.mImageLoader.displayImage(p_ProductDetail.getUserAvaPath(), mIvProductShopIcon,EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(ProductPreViewActivity.this));
				if(StringUtil.isBlank(p_ProductDetail.getUserId()) || EvlaRiaPreferences.DEfAULT_USER_ID.equals(p_ProductDetail.getUserId())){
					//官方头像逻辑 根据品牌的地址来显示
					EvlaRiaApplication.mImageLoader.displayImage(p_ProductDetail.getStoreIcon(), mIvProductShopIcon, EvlaRiaApplication.mImageAvatarDefaultOptions);
				}
				
				EvlaRiaApplication.mImageLoader.displayImage(p_ProductDetail.getBrandIcon(), mIvProductBrandIcon, EvlaRiaApplication.mImageDefaultOptions);

				//品牌信息
				final int mAmount = getMaxWord();
				mTvProductBrandStory_2.setText(p_ProductDetail.getBrandStory());
				mTvProductBrandStory_2.setSingleLine(false);
				mMtvProductBrandStory_1.setVisibility(View.GONE);
				mTvProductBrandStoryMore.setVisibility(View.GONE);
				final int mBulletinAmount = getMaxBulletinWord();
				mTvBulletin_2.setText(p_ProductDetail.getBulletin());
				mTvBulletin_2.setSingleLine(false);
				mMtvBulletin_1.setVisibility(View.GONE);
				mTvBulletinMore.setVisibility(View.GONE);
					
				// The liker header is formatted from the total liker count and the like count.
				mTvLikerTotal.setText(getString(R.string.product_detail_liker_num,p_ProductDetail.getLikeTotal(),p_ProductDetail.getLikes()));
				
				// 服务
				if (p_ProductDetail.getGuarantee() != null && p_ProductDetail.getGuarantee().size() > 0) {
					for (Guarantee guarantee : p_ProductDetail.getGuarantee()) {
						mLlProductServices.addView(newNoteView(guarantee));
					}
				}
			}
		}));
	}
	
	/**
	 * Requests products related to this one and shows them as image tiles, or the empty text when
	 * the reply has none.
	 */
	final void getRecommendProducts(ProductDetail p_ProductDetail) {
		if (p_ProductDetail != null) {
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getRecommendProducts(p_ProductDetail.getProductId(), null,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						GetRecommendProductResp resp = (GetRecommendProductResp) result.getAttach();
						// A reply without data counts as an empty list and shows the empty text.
						List<RecommendProduct> products = resp.getData() != null ? resp.getData().getRevelentList() : null;
						
						if(products!=null&&products.size()>0){
							mNSgvProductReCommend.setVisibility(View.VISIBLE);
							mTvNoRecomPros.setVisibility(View.GONE);
							// Square tiles 30% of the screen wide, each with its product id as its view id
							// for the adapter's click.
							List<ImageView> images = new ArrayList<ImageView>();
							// E.g. 1080 px wide gives 324 px tiles.
							int width = (int) (DeviceUtil.getDevice(ProductPreViewActivity.this).getWidth() * 0.3);
							for (RecommendProduct product : products) {
								ImageView image = new ImageView(ProductPreViewActivity.this);
								image.setId(product.getId());
								image.setLayoutParams(new AbsListView.LayoutParams(width, width));
								EvlaRiaApplication.mImageLoader.displayImage(product.getImageUrl(), image, EvlaRiaApplication.mImageDefaultOptions);
								images.add(image);
							}
							mProductRecommendAdapter.setImages(images);
						}else{
							mNSgvProductReCommend.setVisibility(View.GONE);
							mTvNoRecomPros.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
					}
				}));
		}
	}
	
	/**
	 * Hides the spinner when the reply arrives or fails. A non-empty list is shown as entries with
	 * a divider footer between each pair, followed by one last footer that shows its image. E.g.
	 * three entries give entry, divider, entry, divider, entry, footer: six children. An empty
	 * list shows the "no image" text.
	 */
	final void getProductImgInfo(ProductDetail p_ProductDetail) {
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPreViewProductImgInfo(p_ProductDetail.getProductId() + ""
				, new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						ArrayList<ProductImgInfo> proImags = (ArrayList<ProductImgInfo>) result.getAttach();
						mIsHaveGetImgInfo = true;
						hideImgLoading();
						if(ListUtil.isNotEmpty(proImags)){
							List<View> mView = new ArrayList<View>();
							for (ProductImgInfo mProductImgInfo : proImags) {
								mView.add(newImgInfoView(mProductImgInfo));
							}
							// Clears the container before adding so only this reply's entries
							// remain.
							mLlImgInfoContainer.removeAllViews();
							
							LayoutInflater inflater = (LayoutInflater) ProductPreViewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							for(int i=0;i<mView.size();i++){
								mLlImgInfoContainer.addView(mView.get(i));
								if(i!=mView.size()-1){
									View mCommentView = inflater.inflate(R.layout.product_detail_img_info_footer, null);
									mCommentView.findViewById(R.id.product_detail_info_footer_line).setVisibility(View.GONE);
									mLlImgInfoContainer.addView(mCommentView);
								}
							}
							
							View mCommentView = inflater.inflate(R.layout.product_detail_img_info_footer, null);
							mCommentView.findViewById(R.id.product_detail_info_footer_img).setVisibility(View.VISIBLE);
							mLlImgInfoContainer.addView(mCommentView);
							
							// Tapping the last footer switches to the comments pane and moves the
							// tab underline to the comments title.
							mCommentView.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									mLlCommentContainer.setVisibility(View.VISIBLE);
									mLlImgInfoContainer.setVisibility(View.GONE);
									mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
									mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
								}});
						}else{
							showNoImg();
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						hideImgLoading();
					}
				}));
	}
	
	/**
	 * An entry with isImg set and non-blank content treats the content as an image URL; tapping it
	 * opens the image viewer. Any other entry shows the content as text.
	 */
	final View newImgInfoView(final ProductImgInfo p_proInfo){
		View view = LayoutInflater.from(ProductPreViewActivity.this).inflate(R.layout.layout_product_img_info, null);
		final ImageView mIv = (ImageView) view.findViewById(R.id.product_img_info_id_img);
		TextView mTv = (TextView) view.findViewById(R.id.product_img_info_id_desc);
		
		if(p_proInfo.isImg()&&StringUtil.isNotBlank(p_proInfo.getContent())){
			mTv.setVisibility(View.GONE);
			mIv.setVisibility(View.VISIBLE);
			mIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentManager.goImageActivity(ProductPreViewActivity.this, p_proInfo.getContent());
				}
			});
			EvlaRiaApplication.mImageLoader.displayImage(p_proInfo.getContent(), mIv, EvlaRiaApplication.mImageDefaultOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Keeps the bitmap's aspect at the fixed width, e.g. 1032 px wide with an
					// 800x600 bitmap gives 1032 * 600 / 800 = 774 px.
					mIv.getLayoutParams().height = (int) (mProductImgWidth*loadedImage.getHeight()/loadedImage.getWidth());
				}});
		}else{
			mTv.setVisibility(View.VISIBLE);
			mIv.setVisibility(View.GONE);
			mTv.setText(p_proInfo.getContent());
		}
		
		return view;
	}
	
	/**
	 * Asks for page 1 with 8 likers and rebuilds the avatar row from the reply.
	 */
	final void getProductLikers(final ProductDetail p_detail) {

		if (p_detail != null) {
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProductDetailLikers(p_detail.getProductId() + "", 1, 8,
				new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						ArrayList<ProductLiker> likers = (ArrayList<ProductLiker>) result.getAttach();
						if(likers!=null&&likers.size()>0){
							mLlLikers.removeAllViews();
							// At most 7 avatars: 8 likers give 7 plus the "more" entry, while 5
							// give 5 and no "more" entry.
							for (ProductLiker proLiker : likers.subList(0, Math.min(7, likers.size()))) {
								mLlLikers.addView(newLikerAvatarView(proLiker));
							}
							// One page of 8 is requested and at most 7 avatars are shown, so this
							// adds the "more" entry only when more than 7 come back. It relies on a new ProductLiker having
							// id 0 and a blank avatar path.
							if((likers!=null&&likers.size()>7)){
								View view = newLikerAvatarView(new ProductLiker());
								mLlLikers.addView(view);
								view.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										IntentManager.goProductMoreLikerActivity(ProductPreViewActivity.this, p_detail.getProductId()+"");
									}
								});
							}
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
					}
				}));
		}
	}
	
	/**
	 * Measures ever longer prefixes of the brand story against the screen width minus 16 dp and
	 * returns how many characters fit before the first prefix that is too wide. E.g. if 21
	 * characters overflow and 20 do not, it returns 20. It returns 0 when the detail is null or no
	 * measured prefix overflows, and expects a non-null brand story.
	 */
	final int getMaxWord(){
		
		if(mProductDetail!=null){
			int realDisplayWidth = (int) (DeviceUtil.getDevice(this).getWidth()-16*DeviceUtil.getDevice(this).getDensity());
			for (int i = 0; i < mProductDetail.getBrandStory().length(); i++) {
				float sr = mTvProductBrandStory_2.getPaint().measureText(mProductDetail.getBrandStory(), 0, i);
				boolean b = sr>realDisplayWidth;
				if(b){
					return i-1;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * The same measure as getMaxWord, applied to the bulletin text and its view's paint.
	 */
	final int getMaxBulletinWord(){
		
		if(mProductDetail!=null){
			int realDisplayWidth = (int) (DeviceUtil.getDevice(this).getWidth()-16*DeviceUtil.getDevice(this).getDensity());
			for (int i = 0; i < mProductDetail.getBulletin().length(); i++) {
				float sr = mTvBulletin_2.getPaint().measureText(mProductDetail.getBulletin(), 0, i);
				boolean b = sr>realDisplayWidth;
				if(b){
					return i-1;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * The three states of the image-and-text placeholder: neither view, spinner only, or the "no
	 * image" text only.
	 */
	final void hideImgLoading(){
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.GONE);
	}
	
	final void showImgLoading(){
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.VISIBLE);
	}
	
	final void showNoImg(){
		mTvDefaultImg.setVisibility(View.VISIBLE);
		mPbImgInfo.setVisibility(View.GONE);
	}
	
	/**
	 * Builds one service row with its icon and title. A tap opens the service tips screen with the
	 * description as the URL extra, the title as content, and mIsApp.
	 */
	final View newNoteView(final Guarantee p_guarantee){
		
		View mView = LayoutInflater.from(this).inflate(R.layout.layout_service_item, null);
		ImageView iv = (ImageView) mView.findViewById(R.id.product_detail_service_id_icon);
		TextView tv = (TextView) mView.findViewById(R.id.product_detail_service_id_title);
		
		EvlaRiaApplication.mImageLoader.displayImage(p_guarantee.getIcon(), iv, EvlaRiaApplication.mImageDefaultOptions);
		tv.setText(p_guarantee.getTitle());
		
		mView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ProductPreViewActivity.this, ProductServiceTipsActivity.class);
				intent.putExtra(IntentManager.INTENT_EXTRA_URL, p_guarantee.getDesc());
				intent.putExtra(IntentManager.INTENT_EXTRA_CONTENT, p_guarantee.getTitle());
				intent.putExtra(IntentManager.INTENT_EXTRA_APP, mIsApp);
				startActivity(intent);
				
			}
		});
		
		return mView;
	}
	
	/**
	 * Sizes avatars so eight of them plus nine 8 dp gaps fill the screen: at 1080 px and density
	 * 3, (1080 - 216) / 8 = 108 px.
	 */
	final View newLikerAvatarView(ProductLiker p_liker){
		
		View mView = LayoutInflater.from(this).inflate(R.layout.layout_product_detail_liker_avatar, null);
		DeviceUtil.Device mDivice = DeviceUtil.getDevice(this);
		int width = (int) ((mDivice.getWidth()-8 * mDivice.getDensity() * 9)/8);
		RoundImageView riv = (RoundImageView) mView.findViewById(R.id.product_detail_liker_id_avatar);
		riv.getLayoutParams().width = width;
		riv.getLayoutParams().height = width;
		
		EvlaRiaApplication.mImageLoader.displayImage(p_liker.getAvaPath(), riv, EvlaRiaApplication.mImageAvatarDefaultOptions);
		
		// An empty ProductLiker, with id 0 and no avatar, gets the "more" icon in place of the
		// loaded avatar.
		if(p_liker.getUserId()==0&&StringUtil.isBlank(p_liker.getAvaPath())){
			riv.setImageResource(R.drawable.product_liker_more_icon);
		}
		
		return mView;
	}
	
	/**
	 * Requests the first page of two comments of type 0 for this product. The "more" link appears
	 * when both come back; an empty reply shows the no-comments text, and a failure leaves the
	 * pane as it is.
	 */
	final void getCommentList(ProductDetail p_product) {
		GetProductCommentsReq req = new GetProductCommentsReq();
		req.setObjectId(p_product.getProductId());
		req.setType(0);
		req.setPage(1);
		req.setSize(2);
		req.setTotal(0);
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, 0, new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				ArrayList<Comment> p_comments = (ArrayList<Comment>) result.getAttach();
				
				if(mIsActivityFinished){
					return;
				}
				
				if(ListUtil.isNotEmpty(p_comments)){
					mLlComments.removeAllViews();
					mTvNoCommentTitle.setVisibility(View.GONE);
					
					// Rows are numbered from 1 so newCommentView can hide the divider above the
					// first one.
					int commentId = 1;
					for(Comment mComment : p_comments) {
						mLlComments.addView(newCommentView(mComment, commentId++));
					}
					
					if(p_comments.size()>1){
						mLlMoreCommentContainer.setVisibility(View.VISIBLE);
					}
				}else{
					mTvNoCommentTitle.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
			}
		}));
	}
	
	
	/**
	 * A reply to someone, with toward id above 0 and a non-blank nick, gets the formatted "reply
	 * to" prefix from the HTML string before its content. Attached images are added as small
	 * squares, each with its URL as tag.
	 */
	final View newCommentView(final Comment p_commend, int p_id){
		
		View mView = LayoutInflater.from(this).inflate(R.layout.layout_product_comment_view, null);
		TextView mTv = (TextView) mView.findViewById(R.id.comment_content);
		TextView mCommentTimeTv = (TextView) mView.findViewById(R.id.comment_time);
		TextView mNick = (TextView) mView.findViewById(R.id.user_name);
		ImageView mIvHead = (ImageView) mView.findViewById(R.id.head_image);
		LinearLayout mLlProductCommentImages = (LinearLayout) mView.findViewById(R.id.product_comment_images_ll);
		
		if(p_id==1){
			mView.findViewById(R.id.line).setVisibility(View.GONE);
		}
		
		if(p_commend.getTowardId()>0&&!StringUtil.isBlank(p_commend.getTowardNick())){
			mTv.setText(Html.fromHtml(getString(R.string.replay_comment_at_01, p_commend.getTowardNick())));
			mTv.append(p_commend.getContent());
		}else{
			mTv.setText(p_commend.getContent());
		}
		mCommentTimeTv.setText(p_commend.getTime());
		mNick.setText(p_commend.getNick());
		
		EvlaRiaApplication.mImageLoader.displayImage(p_commend.getAvaPath(), mIvHead, EvlaRiaApplication.mImageAvatarDefaultOptions,
				new XQImageLoadingListener(this));
		
		mView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		if(ListUtil.isNotEmpty(p_commend.getImages())){
			for (String imgUrl : p_commend.getImages()) {
				ImageView iv = new ImageView(this);
				// 50 dp, e.g. 150 px at density 3; the padding values below are raw pixels, not
				// dp.
				int hw = (int) (50 * DeviceUtil.getDevice(this).getDensity());
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(hw, hw);
				iv.setLayoutParams(llp);
				iv.setPadding(0, 5, 10, 5);
				iv.setTag(imgUrl);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				EvlaRiaApplication.mImageLoader.displayImage(imgUrl, iv, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(this){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}} );
				mLlProductCommentImages.addView(iv);
			}
		}
		
		return mView;
	}

	@Override
	public void onClick(View p_view) {
		super.onClick(p_view);

		switch (p_view.getId()) {
		case R.id.product_detail_top_id_container:
			if(mIvMoveTop.getVisibility()==View.VISIBLE){
				mIvMoveTop.setVisibility(View.GONE);
				ViewPropertyAnimator.animate(mBounceTopView).translationYBy(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
				ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
				mBounceTopView.fullScroll(View.FOCUS_UP);
				mBounceBottomView.fullScroll(View.FOCUS_UP);
			}else{
				mBounceTopView.fullScroll(View.FOCUS_UP);
				mBounceBottomView.fullScroll(View.FOCUS_UP);
			}
			break;
		// Only the black back arrow is registered; it closes the screen.
		case R.id.product_detail_top_id_left_arrow_black:
			finish();
			break;
		case R.id.product_detail_id_move_top:
			mIvMoveTop.setVisibility(View.GONE);
			ViewPropertyAnimator.animate(mBounceTopView).translationYBy(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
			ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
			mBounceTopView.fullScroll(View.FOCUS_UP);
			mBounceBottomView.fullScroll(View.FOCUS_UP);
			break;
		case R.id.product_detail_id_announcement_more:
			mTvBulletin_2.setText(mProductDetail.getBulletin());
			mTvBulletin_2.setSingleLine(false);
			mMtvBulletin_1.setVisibility(View.GONE);
			mTvBulletinMore.setVisibility(View.GONE);
			break;
			
		case R.id.product_detail_id_desc_title:
			mTvImgTitle.setTextColor(getResources().getColor(R.color.common_yellow));
			mTvCommentTitle.setTextColor(getResources().getColor(R.color.common_black));
			mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
			mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
			mLlImgInfoContainer.setVisibility(View.VISIBLE);
			mLlCommentContainer.setVisibility(View.GONE);
			break;
		case R.id.product_detail_id_comment_title:
			mTvCommentTitle.setTextColor(getResources().getColor(R.color.common_yellow));
			mTvImgTitle.setTextColor(getResources().getColor(R.color.common_black));
			mTvImgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
			mTvCommentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
			mLlImgInfoContainer.setVisibility(View.GONE);
			mLlCommentContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.product_detail_id_brand_story_more:
			mTvProductBrandStory_2.setText(mProductDetail.getBrandStory());
			mTvProductBrandStory_2.setSingleLine(false);
			mMtvProductBrandStory_1.setVisibility(View.GONE);
			mTvProductBrandStoryMore.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}

	}


	/**
	 * Set once the screen is destroyed; replies that come later touch no view.
	 */
	boolean mIsActivityFinished = false;

	@Override
	protected void onDestroy() {
		// Set before the base teardown, so replies that arrive after it stop early.
		mIsActivityFinished = true;
		super.onDestroy();
	}

	/**
	 * The loaded page in place of the loading and retry views.
	 */
	final void showScontentView() {
		hideRetry();
		hideLoading();
	}

	/**
	 * The retry view in place of the page, with the message when there is one.
	 */
	final void showSrollRetry(String msg) {
		showRetry();
		if (StringUtil.isNotBlank(msg)) {
			EvlaRiaUtil.toast(this, msg);
		}
	}

	/**
	 * Buy and cart buttons: white text when they can be pressed, dimmed text when not.
	 */
	final void setButtonHasBg(TextView button) {
		button.setEnabled(true);
		button.setTextColor(Color.WHITE);
	}

	/**
	 * 0x33 of 0xFF alpha gives white text at about 20% opacity.
	 */
	final void setButtonNoBg(TextView button) {
		button.setEnabled(false);
		button.setTextColor(Color.parseColor("#33FFFFFF"));
	}

	/**
	 * Changes only the icon; the like count text is set separately.
	 */
	final void setLiked() {
		mIvLike.setImageResource(R.drawable.product_detail_like_icon);
	}

	final void setUnLiked() {
		mIvLike.setImageResource(R.drawable.product_detail_unlike_icon);
	}
}
