/*
 * Shows one product's detail screen and drives its buy, cart, like, comment, chat and share
 * actions. init reads the product id, source type and launch mode, either from a deep link's query
 * or from intent extras. initViews binds the widgets, wires the two sliding panels and starts
 * getProductDetail; that callback fills the page and then fires the likers, image-and-text and
 * recommendation requests. Every request goes through EvlaRiaApplication.mEvlaRiaFuture and is
 * registered with attachDestroyFutures. mProductDetail holds the loaded product and is read by
 * many click handlers, and broadcasts about login, cart, likes, chat and sharing reach onReceive,
 * which refreshes the matching section.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.data.bean.base.ChatProductLink;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.base.Guarantee;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.ProductImgInfo;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.data.bean.base.ShareSuccessTxt;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.data.bean.req.AddShopingCartReq;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.req.ProductEvalutionReq;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.im.ChatConversation;
import com.evlaria.app.ui.adapter.ProductImagePagerAdapter;
import com.evlaria.app.ui.adapter.ProductImageAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.MenuDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.MyTextView;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.ui.widget.ProductCirclePageIndicator;
import com.evlaria.app.ui.widget.ProductDetailBounceBottomView;
import com.evlaria.app.ui.widget.ProductDetailBounceTopView;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.RotateAnimation;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills in the BaseFullActvity hooks (init, initLayout, initViews, onReceive, onClick) and calls
 * its registerAction, attachDestroyFutures, setOnRetryListener and showRetry helpers.
 */
public class ProductDetailActivityA extends BaseFullActvity
{
	private RelativeLayout mRlTopView;
	private View mTopViewLine;
	private ImageView mIvBackBg;
	private ImageView mIvBackArrowWhite, mIvBackArrowBlack;
	private ImageView mIvShareBg;
	private ImageView mIvShareWhite, mIvShareBlack;
	private ImageView mIvShoppingCartBg;
	private ImageView mIvShoppingCartWhite, mIvShoppingCartBlack;
	/**
	 * Taken from the deep link's isApp parameter. "1" makes back simply close the screen; any
	 * other value sends the user to the home stroll tab first. It is also passed on to the
	 * guarantee tips screen.
	 */
	private String mIsApp;
	/**
	 * Red dot on the top bar, shown by showSettingRedIcon when the cached chat conversations hold
	 * unread messages.
	 */
	private ImageView mIvNewMsg;
	private MenuDialog mMenuDialog;
	/**
	 * Cart count badge, painted by getShoppingCartNum from the cached count and again from the
	 * server's answer.
	 */
	TextView mTvCartNums;
	/**
	 * The upper panel slides up by one screen height to reveal mBounceBottomView, which starts one
	 * screen height below and slides to zero offset.
	 */
	ProductDetailBounceTopView mBounceTopView;
	ProductDetailBounceBottomView mBounceBottomView;
	TextView mTvProductState;
	ProductImagePagerAdapter mProductImageAdapter;
	JazzyViewPager mVpProductImgages;
	ProductCirclePageIndicator mProductImagesIndicator;
	ImageView mIvLike;
	TextView mTvProductName, mTvProductPrice, mTvProductMarketPrice, mTvPostage, mTvLikeNum;
	LinearLayout mLlProductServices;
	private LinearLayout mLlShopUser, mLlBrand;
	TextView mTvProductShopName, mTvProductBrandName, mTvProductBrandStory_2, mTvProductBrandStoryMore;
	TextView mTvBulletin_2, mTvBulletinMore, mTvLikerTotal;
	RoundImageView mIvProductShopIcon;
	ImageView mIvProductBrandIcon;
	LinearLayout mLlLikers;
	/**
	 * Null until a detail request succeeds, then replaced each time getProductDetail completes
	 * with a ProductDetail.
	 */
	public ProductDetail mProductDetail;
	TextView mTvBuy, mTvShopCart;
	LinearLayout mLlContactSeller;
	ImageView mIvMoveTop;
	private TextView mTvImgTitle, mTvCommentTitle;
	LinearLayout mLlImgInfoContainer;
	private LinearLayout mLlCommentContainer;
	private TextView mTvDefaultImg;
	private ProgressBar mPbImgInfo;
	LinearLayout mLlMoreCommentContainer, mLlComments;
	TextView mTvNoCommentTitle;
	TextView mTvCommentTotalNum;
	EditText mEtComment;
	private Button mBtnSendComment;
	/**
	 * Latest page of at most two comments from getCommentList.
	 */
	List<Comment> mComments;
	/**
	 * When non-null, sendComment sends this comment's id as the quote id of the new comment.
	 */
	Comment mTowardComment;
	TextView mTvNoRecomPros;
	MyTextView mMtvProductBrandStory_1;
	MyTextView mMtvBulletin_1;
	NoScrollGridView mNSgvProductReCommend;
	ProductImageAdapter mProductRecommendAdapter;
	View mLikerContainer;
	int mLastImgPosition;
	int mLastImgSliderWidth;
	/**
	 * Request codes for ProductDetailMoreChoiceActivity. onActivityResult uses them to decide
	 * whether the chosen SKU is bought at once or added to the cart.
	 */
	private static final int REQUEST_SKU_BUY_CODE = 512;
	private static final int REQUEST_GET_SKU_CODE = 513;
	/**
	 * Hot-spot keys passed to HeatMap.recordHotSpot, with the value "default", when the matching
	 * action happens.
	 */
	public static final String PRODUCT_DETAIL_BIG_IMAGE = "detail_big_image";
	public static final String PRODUCT_DETAIL_SHARE_USER = "detail_share_user";
	public static final String PRODUCT_DETAIL_BRAND = "detail_brand";
	public static final String PRODUCT_DETAIL_UNLIKE = "detail_unlike";
	public static final String PRODUCT_DETAIL_LIKE = "detail_like";
	public static final String PRODUCT_DETAIL_ADD_COMMENT = "detail_add_comment";
	public static final String PRODUCT_DETAIL_TOP_SHOPCART = "detail_top_shopcart";
	public static final String PRODUCT_DETAIL_ADD_SHOPCART = "detail_add_shopcart";
	public static final String PRODUCT_DETAIL_BUY_NOW = "detail_buy_now";
	public static final String PRODUCT_DETAIL_MORE_ACTIVIT = "detail_more_activity_product";
	public static final String PRODUCT_DETAIL_RECOMMOND_PRODUCT = "detail_recommond_product";
	public static final String PRODUCT_DETAIL_IMAGE_INFO = "detail_image_info";
	public static final String PRODUCT_DETAIL_LIKER_USER = "detail_liker_user";
	/**
	 * Product id as a string, from the deep link's id parameter or the productId extra. It is sent
	 * to getProductDetailNew and put into the share payload.
	 */
	String mProductId;
	/**
	 * Pixel sizes set in init. The full screen height sets how far the panels slide, half the
	 * screen width is a rotation pivot, and the width less 16 dp sizes image-and-text pictures.
	 */
	float mDeviceHeight = 0;
	float mDeviceWidth = 0;
	float mProductImgWidth = 0;
	/**
	 * Rebuilt on every like toggle and on every gallery touch-down.
	 */
	private RotateAnimation mLikeRotateAnim = null;
	/**
	 * True when opened by a deep link or with the ott extra. In that case back and the back arrow
	 * consult mIsApp instead of just finishing.
	 */
	private boolean mOTT = false;
	private String mType;
	TextView mTvWeiXinInfo1, mTvWeiXinInfo2;
	ImageView mIvWeiXinIcon;

	@Override
	protected void init()
	{
		// mProductId and mType read below are exactly what getProductDetail later sends.
		super.init();
		// A deep link carries its arguments as URI query parameters instead of extras. A type of
		// "1" maps to "kkkd", and any other value or no value maps to "evlaria". A link also sets
		// mOTT, which changes what back does (see onBackPressed).
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
		{
			// A view intent without data cannot name a product, so the screen closes; the size
			// fields at the end are still computed.
			Uri uri = getIntent().getData();
			if (uri != null)
			{
				String type = uri.getQueryParameter("type");
				if ("1".equals(type))
				{
					mType = "kkkd";
				}
				else
				{
					mType = "evlaria";
				}
				// The id and isApp parameters may be absent from the link, leaving those fields
				// null.
				mProductId = uri.getQueryParameter("id");
				mIsApp = uri.getQueryParameter("isApp");
				mOTT = true;
			}
			else
			{
				finish();
			}
		}
		else
		{
			// Normal start: the caller passes productId, type and the ott flag as extras, and a
			// missing ott extra counts as false.
			mProductId = getIntent().getStringExtra("productId");
			mType = getIntent().getStringExtra("type");
			mOTT = getIntent().getBooleanExtra("ott", false);
			// Opening with the ott extra while logged in marks one stored unread message as read.
			// The per-user count drops by one only when it is above zero, so it never goes
			// negative, and a broadcast lets other screens update.
			if (mOTT && EvlaRiaApplication.mUser != null)
			{
				String mUserId = EvlaRiaApplication.mUser.getUserId();
				int unreadNum = EvlaRiaApplication.mPreferences.getUnReadMsgNum(mUserId);
				if (unreadNum > 0)
				{
					EvlaRiaApplication.mPreferences.setUnReadMsgNum(mUserId, unreadNum - 1);
					IntentManager.sendDelMessageBroadcast(ProductDetailActivityA.this, null);
				}
			}
		}

		// For a 1080 px wide screen at density 3, mDeviceWidth becomes 540 and mProductImgWidth
		// becomes 1080 - 48 = 1032.
		mDeviceHeight = DeviceUtil.getDevice(this).getHeight();
		mDeviceWidth = DeviceUtil.getDevice(this).getWidth() / 2;
		mProductImgWidth = DeviceUtil.getDevice(this).getWidth() - 16 * DeviceUtil.getDevice(this).getDensity();
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_product_detail_new);
		// Pins the hot spot current at launch as the override for this screen's records; onDestroy
		// resets it to null.
		HeatMap.setOverrideHotSpot(HeatMap.getCurrentHotSpot());
	}

	@Override
	protected void initViews()
	{
		// Widgets must be bound before any listener below references them.
		initWidgetView();

		// When the top panel reports a drag up, it slides up by one screen height and the bottom
		// panel comes from below to zero offset, both over 300 ms. The move-top button becomes
		// visible, and its visibility is what later tells onClick that the bottom panel is
		// showing.
		mBounceTopView.setOnDragUpListener(new ProductDetailBounceTopView.OnDragUpListener()
		{
			@Override
			public void onDragUp()
			{
				mIvMoveTop.setVisibility(View.VISIBLE);
				ViewPropertyAnimator.animate(mBounceTopView).translationY(-mDeviceHeight).setDuration(300)
						.setInterpolator(new DecelerateInterpolator()).start();
				ViewPropertyAnimator.animate(mBounceBottomView).translationY(0).setDuration(300)
						.setInterpolator(new DecelerateInterpolator()).start();
			}
		});

		// The reverse slide. It also scrolls both panels to their tops, so the next reveal starts
		// from the beginning of each.
		mBounceBottomView.setOnDragDownListener(new ProductDetailBounceBottomView.OnDragDownListener()
		{
			@Override
			public void onDragDown()
			{
				mIvMoveTop.setVisibility(View.GONE);
				ViewPropertyAnimator.animate(mBounceTopView).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
				ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator())
						.start();
				mBounceTopView.fullScroll(View.FOCUS_UP);
				mBounceBottomView.fullScroll(View.FOCUS_UP);
			}
		});

		// The top view reports its scroll offset; the bar's opacity follows it over half a screen
		// width.
		mBounceTopView.setOnTopViewScrollListener(new ProductDetailActivityA$3(this));
		// A touch-down on the gallery opens the full-screen image viewer at the current page, but
		// only once image URLs are loaded. The listener returns true for every event, so it
		// consumes them all.
		mVpProductImgages.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					mLikeRotateAnim = new RotateAnimation(mDeviceWidth, mDeviceWidth, false);
					mLikeRotateAnim.setFillAfter(true);
					if (mProductDetail != null && mProductDetail.getImgsUrlList() != null && mProductDetail.getImgsUrlList().size() > 0)
					{
						IntentManager.goImageActivity(ProductDetailActivityA.this, new ArrayList<String>(mProductDetail.getImgsUrlList()),
								mVpProductImgages.getCurrentItem());
						HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_BIG_IMAGE, "default");
					}
					break;
				default:
					break;
				}
				return true;
			}

		});
		mProductImagesIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});

		// Starts fully transparent: only the white icons on their round backgrounds show until the
		// top panel scrolls.
		alphaAnimation(0);

		// Moves the bottom panel one screen height down instantly (duration 0), so it stays off
		// screen until the first drag up.
		ViewPropertyAnimator.animate(mBounceBottomView).translationYBy(mDeviceHeight).setDuration(0).setInterpolator(new DecelerateInterpolator()).start();
		// The retry view is shown by getProductDetail after a transport failure, and retrying
		// reruns the same request.
		setOnRetryListener(new OnRetryListener()
		{
			@Override
			public void onRetry()
			{
				getProductDetail();
			}
		});
		// First load; its success callback fills the page and starts the follow-up requests.
		getProductDetail();

		// 自定义广播
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		// Together with the login action above, these are the broadcasts that onReceive handles.
		registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION_SHARE_PRODUCT_SUCCESS_ACTION");
	}

	/**
	 * 顶部渐变动画
	 * @param alpha 顶部栏的透明度
	 */
	final void alphaAnimation(float alpha)
	{
		// Every call applies at once, with no delay and zero duration. The bar, its bottom line
		// and the black icons take alpha, while the backgrounds and white icons take 1 - alpha.
		// For example, 0.25 gives a quarter-visible bar with the white icons at 0.75. Only the
		// black icons have click listeners.
		ViewPropertyAnimator.animate(mRlTopView).alpha(alpha).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackBg).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackArrowWhite).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvBackArrowBlack).alpha(alpha).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareBg).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareWhite).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShareBlack).alpha(alpha).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartBg).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartWhite).alpha((1 - alpha)).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mIvShoppingCartBlack).alpha(alpha).setStartDelay(0).setDuration(0).start();
		ViewPropertyAnimator.animate(mTopViewLine).alpha(alpha).setStartDelay(0).setDuration(0).start();
	}

	private void initWidgetView()
	{
		mBounceTopView = (ProductDetailBounceTopView) findViewById(R.id.product_detail_id_top);
		mBounceBottomView = (ProductDetailBounceBottomView) findViewById(R.id.product_detail_id_bottom);
		mVpProductImgages = (JazzyViewPager) findViewById(R.id.product_detail_id_images_pager);

		// The pager height equals the screen width, so the gallery is square.
		int w = DeviceUtil.getDevice(this).getWidth();
		mVpProductImgages.getLayoutParams().height = w;

		mTvProductState = (TextView) findViewById(R.id.product_detail_id_state);
		mProductImagesIndicator = (ProductCirclePageIndicator) findViewById(R.id.product_detail_id_images_indicator);
		mTvProductName = (TextView) findViewById(R.id.product_detail_id_product_name);
		mTvProductPrice = (TextView) findViewById(R.id.product_detail_id_product_price);
		mTvProductMarketPrice = (TextView) findViewById(R.id.product_detail_id_product_martket_price);
		// Strike-through for the market price. setFlags replaces all paint flags, so anti-aliasing
		// is set again alongside it.
		mTvProductMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
		mTvPostage = (TextView) findViewById(R.id.product_detail_id_product_postage);
		mIvLike = (ImageView) findViewById(R.id.product_detail_id_product_like_icon);
		mTvLikeNum = (TextView) findViewById(R.id.product_detail_id_product_like_num);
		mLlProductServices = (LinearLayout) findViewById(R.id.product_detail_id_product_service_container);

		// Starts with no image list; getProductDetail swaps in a new adapter once URLs arrive.
		mProductImageAdapter = new ProductImagePagerAdapter(ProductDetailActivityA.this, null);
		mVpProductImgages.setAdapter(mProductImageAdapter);
		// The indicator follows the pager; getProductDetail shows it only for two or more images.
		mProductImagesIndicator.setViewPager(mVpProductImgages);

		mLlShopUser = (LinearLayout) findViewById(R.id.product_detail_id_shop_user_container);
		mLlBrand = (LinearLayout) findViewById(R.id.product_detail_id_brand_container);
		mTvProductShopName = (TextView) findViewById(R.id.product_detail_id_shop_user_name);
		mIvProductShopIcon = (RoundImageView) findViewById(R.id.product_detail_id_shop_user_icon);
		mTvProductBrandName = (TextView) findViewById(R.id.product_detail_id_brand_name);
		mIvProductBrandIcon = (ImageView) findViewById(R.id.product_detail_id_brand_icon);
		mMtvProductBrandStory_1 = (MyTextView) findViewById(R.id.product_detail_id_brand_story_1);
		mTvProductBrandStory_2 = (TextView) findViewById(R.id.product_detail_id_brand_story_2);
		mTvProductBrandStoryMore = (TextView) findViewById(R.id.product_detail_id_brand_story_more);

		mTvWeiXinInfo1 = (TextView) findViewById(R.id.layout_product_detail_weixin_info_1);
		mTvWeiXinInfo2 = (TextView) findViewById(R.id.layout_product_detail_weixin_info_2);
		mIvWeiXinIcon = (ImageView) findViewById(R.id.layout_product_detail_weixin_info_icon);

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

		mTvImgTitle = (TextView) findViewById(R.id.product_detail_id_desc_title);
		mTvCommentTitle = (TextView) findViewById(R.id.product_detail_id_comment_title);

		mLlImgInfoContainer = (LinearLayout) findViewById(R.id.product_detail_id_img_info_container);
		mLlCommentContainer = (LinearLayout) findViewById(R.id.product_detail_id_comment_container);

		mTvDefaultImg = (TextView) findViewById(R.id.product_detail_id_default_img_info);
		mPbImgInfo = (ProgressBar) findViewById(R.id.product_detail_id_img_info_progress);

		mLlMoreCommentContainer = (LinearLayout) findViewById(R.id.product_detail_id_comment_more_ll);
		mLlComments = (LinearLayout) findViewById(R.id.product_detail_id_comments);
		mTvNoCommentTitle = (TextView) findViewById(R.id.product_detail_id_no_comments);

		mEtComment = (EditText) findViewById(R.id.product_detail_comment_add);
		mBtnSendComment = (Button) findViewById(R.id.product_detail_commend_send_btn);
		mTvCommentTotalNum = (TextView) findViewById(R.id.product_detail_id_comment_total);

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

		mNSgvProductReCommend = (NoScrollGridView) findViewById(R.id.product_detail_recommends);
		mTvNoRecomPros = (TextView) findViewById(R.id.product_detail_recommend_no_data);
		mProductRecommendAdapter = new ProductImageAdapter(ProductDetailActivityA.this);
		mNSgvProductReCommend.setAdapter(mProductRecommendAdapter);

		// These views all route to onClick, which switches on the view id.
		mTvBuy.setOnClickListener(this);
		mTvShopCart.setOnClickListener(this);

		mIvBackArrowBlack.setOnClickListener(this);
		mIvShareBlack.setOnClickListener(this);
		mIvShoppingCartBlack.setOnClickListener(this);
		mLlContactSeller.setOnClickListener(this);

		// Tapping the bar returns to the top of the page; see the container case in onClick.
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

		// Tapping the WeChat block copies the WeChat id (see onClick).
		findViewById(R.id.layout_product_detail_weixin_info_container).setOnClickListener(this);
	}

	/**
	 * 获取购物车数量
	 */
	final void getShoppingCartNum()
	{
		// Only for a logged-in user. It first paints the badge from the cached count so it appears
		// at once, then asks the server and repaints with the answer.
		if (EvlaRiaApplication.mUser != null)
		{
			// Badge rules: above 99 shows "99+" and 10 to 99 shows the number, both on the wide
			// background; 1 to 9 uses the round background; 0 or less hides the badge. So 150
			// shows "99+", 42 shows "42" and 7 shows "7" in a circle. The server answer below
			// follows the same rules.
			if (EvlaRiaApplication.mUser.getCartNum() > 0)
			{
				mTvCartNums.setVisibility(View.VISIBLE);
				if (EvlaRiaApplication.mUser.getCartNum() > 99)
				{
					mTvCartNums.setText("99+");
					mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
				}
				else if (EvlaRiaApplication.mUser.getCartNum() >= 10 && EvlaRiaApplication.mUser.getCartNum() <= 99)
				{
					mTvCartNums.setText(String.valueOf(EvlaRiaApplication.mUser.getCartNum()));
					mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
				}
				else
				{
					mTvCartNums.setText(String.valueOf(EvlaRiaApplication.mUser.getCartNum()));
					mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_circle);
				}
			}
			else
			{
				mTvCartNums.setVisibility(View.GONE);
			}
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getShoppingCartNum(new EvlaRiaFutureListener(this)
			{

				@Override
				public void onComplete(AgnettyResult agnettyResult)
				{
					super.onComplete(agnettyResult);
					Object result = agnettyResult.getAttach();
					// The attach is unboxed straight to int, so the handler is expected to answer
					// with an Integer.
					int num = (Integer) result;

					if (num > 0)
					{
						mTvCartNums.setVisibility(View.VISIBLE);
						if (num > 99)
						{
							mTvCartNums.setText("99+");
							mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
						}
						else if (num >= 10 && num <= 99)
						{
							mTvCartNums.setText(String.valueOf(num));
							mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
						}
						else
						{
							mTvCartNums.setText(String.valueOf(num));
							mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_circle);
						}
					}
					else
					{
						mTvCartNums.setVisibility(View.GONE);
					}
					// Stores the server count so the next immediate paint matches it; the check
					// covers a logout that happens while the request is running.
					if (EvlaRiaApplication.mUser != null)
					{
						EvlaRiaApplication.mUser.setCartNum(num);
					}
				}


			}));
		}
	}

	/**
	 * 获取商品明细
	 */
	final void getProductDetail()
	{
		// Asks for the product by mProductId and mType. On success it fills every section, then
		// chains three more requests: likers, image-and-text content and recommendations.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProductDetailNew(mProductId, mType, new EvlaRiaFutureListener(this)
		{
			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				Object result = agnettyResult.getAttach();
				// Any attach other than a ProductDetail leaves the screen as it was.
				if (result != null && result instanceof ProductDetail && ((ProductDetail) result) != null)
				{
					mProductDetail = (ProductDetail) result;

					// State mapping: ONSALE hides the state label; OFFSHELF relabels the buy
					// button and hides the label; FREEZE shows a label but keeps the buy text;
					// SOLDOUT labels both. A blank or unknown state leaves the label and button as
					// they were.
					if (StringUtil.isNotBlank(mProductDetail.getProductState()))
					{
						if ("ONSALE".equals(mProductDetail.getProductState()))
						{
							//on_sale
							mTvProductState.setVisibility(View.GONE);
							mTvBuy.setText("购买");
						}
						else if ("OFFSHELF".equals(mProductDetail.getProductState()))
						{
							mTvBuy.setText("已下架");
							mTvProductState.setVisibility(View.GONE);
						}
						else if ("FREEZE".equals(mProductDetail.getProductState()))
						{
							mTvProductState.setVisibility(View.VISIBLE);
							mTvProductState.setText("冻结");
							mTvBuy.setText("购买");
						}
						else if ("SOLDOUT".equals(mProductDetail.getProductState()))
						{
							mTvProductState.setVisibility(View.VISIBLE);
							mTvProductState.setText("售罄");
							mTvBuy.setText("售罄");
						}
					}

					// A fresh adapter is built around the URL list. With no images, the empty
					// adapter from initWidgetView stays in place.
					if (mProductDetail != null && mProductDetail.getImgsUrlList() != null && mProductDetail.getImgsUrlList().size() > 0)
					{
						mProductImageAdapter = new ProductImagePagerAdapter(ProductDetailActivityA.this, mProductDetail.getImgsUrlList());
						mVpProductImgages.setAdapter(mProductImageAdapter);
						mProductImageAdapter.notifyDataSetChanged();
					}

					// Page dots appear only when there are two or more images to page between.
					if (mProductDetail != null && mProductDetail.getImgsUrlList() != null && mProductDetail.getImgsUrlList().size() > 1)
					{
						mProductImagesIndicator.setVisibility(View.VISIBLE);
					}
					else
					{
						mProductImagesIndicator.setVisibility(View.GONE);
					}

					// A price of zero or less shows a fixed resource string instead of a formatted
					// amount; the market price below follows the same rule.
					if (mProductDetail.getPrice() > 0)
					{
						mTvProductPrice.setText(StringUtil.formatPrice(ProductDetailActivityA.this, mProductDetail.getPrice()));
					}
					else
					{
						mTvProductPrice.setText(getString(R.string.product_list_price_total));
					}
					if (mProductDetail.getOldPrice() > 0)
					{
						mTvProductMarketPrice.setText(StringUtil.formatPrice(ProductDetailActivityA.this, mProductDetail.getOldPrice()));
					}
					else
					{
						mTvProductMarketPrice.setText(getString(R.string.product_list_price_total));
					}
					// The heart icon reflects whether the current user has already liked the
					// product.
					if (mProductDetail.isHasFaver())
					{
						mIvLike.setImageResource(R.drawable.product_detail_like_icon);
					}
					else
					{
						mIvLike.setImageResource(R.drawable.product_detail_unlike_icon);
					}

					mTvProductName.setText(mProductDetail.getTitle());
					// Postage shows the same fixed resource string for every product; the like
					// count goes through StringUtil.formatShow.
					mTvPostage.setText(getString(R.string.product_detail_postage));
					mTvLikeNum.setText(StringUtil.formatShow(mProductDetail.getFavNum()));

					// 服务说明
					if (ListUtil.isNotEmpty(mProductDetail.getGuarantee()))
					{
						// Old service rows are removed first so a reload does not duplicate them;
						// each guarantee becomes one row from newNoteView.
						mLlProductServices.removeAllViews();
						for (int i = 0; i < mProductDetail.getGuarantee().size(); i++)
						{
							View header = newNoteView(mProductDetail.getGuarantee().get(i));
							mLlProductServices.addView(header);
						}
						mLlProductServices.setVisibility(View.VISIBLE);
					}
					else
					{
						mLlProductServices.setVisibility(View.GONE);
					}

					// 购物车
					if (EvlaRiaApplication.mUser != null)
					{
						// getShoppingCartNum checks the login again itself, so this outer check
						// only skips the call.
						getShoppingCartNum();
					}

					//需要判断是否是自营商家、自营品牌
					if (StringUtil.isNotBlank(mProductDetail.getTag()))
					{
						// There are three layouts. The tag "ziying_brand" shows the brand block;
						// any other non-blank tag, or a blank tag, shows the shop block with its
						// bulletin. The two shop branches run the same steps.
						if (mProductDetail.getTag().equals("ziying_brand"))
						{
							//自营品牌
							if (ListUtil.isNotEmpty(mProductDetail.getImageUrlList()))
							{
								// Only the first entry of getImageUrlList is used, as the brand
								// logo.
								String imgUrl = mProductDetail.getImageUrlList().get(0);
								EvlaRiaApplication.mImageLoader.displayImage(imgUrl, mIvProductBrandIcon, EvlaRiaApplication.mImageDefaultOptions,
										new XQImageLoadingListener(ProductDetailActivityA.this)
										{
											@Override
											public void onLoadingComplete(Bitmap bmp)
											{
												super.onLoadingComplete(bmp);
												// Keeps the logo's aspect ratio at the layout's
												// fixed height. A 40 px slot and a 300 by 100 bitmap
												// give a width of 40 * 300 / 100 = 120 px.
												mIvProductBrandIcon.getLayoutParams().width = mIvProductBrandIcon.getLayoutParams().height
														* bmp.getWidth() / bmp.getHeight();
												mIvProductBrandIcon.setImageBitmap(bmp);
											}

											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason)
											{
												// A logo that fails to load is hidden instead of
												// showing a placeholder.
												mIvProductBrandIcon.setVisibility(View.GONE);
											}
										});
							}

							mTvProductBrandName.setText(mProductDetail.getBrand());

							mLlShopUser.setVisibility(View.GONE);
							mLlBrand.setVisibility(View.VISIBLE);

							if (StringUtil.isNotBlank(mProductDetail.getBrandStory()))
							{
								// getMaxWord gives how many characters fit on one line. A story
								// longer than two lines plus three characters is split: the first
								// line goes to the MyTextView with extra spacing, part of the
								// following text goes to the plain TextView with "...", and the
								// more link appears. A shorter story, or a result of 0, shows
								// whole in the plain TextView.
								int textCharLine = getMaxWord();
								if (textCharLine > 0 && mProductDetail.getBrandStory().length() > textCharLine * 2 + 3)
								{
									mMtvProductBrandStory_1.setText(mProductDetail.getBrandStory().substring(0, textCharLine));
									mMtvProductBrandStory_1.setTextSpacingExtra(5);
									mMtvProductBrandStory_1.setTextSpacingMultiplier(5);
									mMtvProductBrandStory_1.setVisibility(View.VISIBLE);
									mTvProductBrandStory_2.setText(mProductDetail.getBrandStory().substring(textCharLine + 1, textCharLine * 2 - 1) + "...");
									mTvProductBrandStoryMore.setVisibility(View.VISIBLE);
								}
								else
								{
									mMtvProductBrandStory_1.setText("");
									mMtvProductBrandStory_1.setVisibility(View.GONE);
									mTvProductBrandStory_2.setText(mProductDetail.getBrandStory());
									mTvProductBrandStory_2.setVisibility(View.VISIBLE);
									mTvProductBrandStoryMore.setVisibility(View.GONE);
								}
							}
							else
							{
								mMtvProductBrandStory_1.setText("");
								mMtvProductBrandStory_1.setVisibility(View.GONE);
								mTvProductBrandStory_2.setText("");
								mTvProductBrandStory_2.setVisibility(View.GONE);
								mTvProductBrandStoryMore.setVisibility(View.GONE);
							}

							// This default text appears if the image-and-text request returns
							// nothing; the shop layouts use a different string.
							mTvDefaultImg.setText(getString(R.string.product_detail_img_info_default));

							//需要判定该商品是否是卖家自己的商品
							if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(mProductDetail.getShareId()))
							{
								// The sharer viewing their own product gets no buy button.
								mTvBuy.setVisibility(View.GONE);
							}
							else
							{
								mTvBuy.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							//自营商家
							if (ListUtil.isNotEmpty(mProductDetail.getImageUrlList()))
							{
								// Only the first entry of getImageUrlList is used, as the round
								// shop avatar.
								String imgUrl = mProductDetail.getImageUrlList().get(0);
								EvlaRiaApplication.mImageLoader.displayImage(imgUrl, mIvProductShopIcon, EvlaRiaApplication.mImageAvatarDefaultOptions);
							}

							mTvProductShopName.setText(mProductDetail.getBrand());
							mLlShopUser.setVisibility(View.VISIBLE);
							mLlBrand.setVisibility(View.GONE);

							if (StringUtil.isNotBlank(mProductDetail.getBrandStory()))
							{
								mMtvProductBrandStory_1.setText(mProductDetail.getBrandStory());
								mMtvProductBrandStory_1.setVisibility(View.VISIBLE);
							}
							else
							{
								mMtvProductBrandStory_1.setText("");
								mMtvProductBrandStory_1.setVisibility(View.GONE);
							}

							mTvDefaultImg.setText(getString(R.string.product_detail_shop_img_info_default));

							// The shop layouts hide the comment send button; the brand layout
							// leaves it as the layout set it.
							mBtnSendComment.setVisibility(View.GONE);

							// A bulletin shows on a single line with a more link. Its colour comes
							// from getFontColor: only the exact strings "#ffffff" and "#ff0000"
							// pick white or red, and anything else gives dark.
							if (StringUtil.isNotBlank(mProductDetail.getBulletin()))
							{
								// 公告
								mTvBulletin_2.setText(mProductDetail.getBulletin());
								mTvBulletin_2.setSingleLine(true);
								mTvBulletin_2.setVisibility(View.VISIBLE);
								mTvBulletinMore.setVisibility(View.VISIBLE);
								if ("#ffffff".equals(mProductDetail.getFontColor()))
								{
									mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_white));
									mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_white));
								}
								else if ("#ff0000".equals(mProductDetail.getFontColor()))
								{
									mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_horizontal_red));
									mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_horizontal_red));
								}
								else
								{
									mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_dark));
									mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_dark));
								}
								if (StringUtil.isNotBlank(mProductDetail.getBulletinUrl()))
								{
									// The click listener is attached only when a bulletin URL
									// exists, and it opens that URL in the in-app web screen.
									mTvBulletin_2.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											IntentManager.goWebActivity(ProductDetailActivityA.this, mProductDetail.getBulletinUrl(),
													getString(R.string.product_bulletin_bottom_label));
										}
									});
								}
							}
							else
							{
								mTvBulletin_2.setVisibility(View.GONE);
								mTvBulletinMore.setVisibility(View.GONE);
								mMtvBulletin_1.setVisibility(View.GONE);
							}

							//需要判定该商品是否是卖家自己的商品
							if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(mProductDetail.getShareId()))
							{
								// 获取评论列表
								getCommentList(mProductDetail);

								// For their own product, the sharer sees the first two comments
								// (requested just above) instead of a buy button.
								mTvBuy.setVisibility(View.GONE);
							}
							else
							{
								mTvBuy.setVisibility(View.VISIBLE);
							}
						}
					}
					else
					{
						//默认的商家
						if (ListUtil.isNotEmpty(mProductDetail.getImageUrlList()))
						{
							// A blank tag gives the same shop layout as the branch above, step for
							// step.
							String imgUrl = mProductDetail.getImageUrlList().get(0);
							EvlaRiaApplication.mImageLoader.displayImage(imgUrl, mIvProductShopIcon, EvlaRiaApplication.mImageAvatarDefaultOptions);
						}

						mTvProductShopName.setText(mProductDetail.getBrand());
						mLlShopUser.setVisibility(View.VISIBLE);
						mLlBrand.setVisibility(View.GONE);

						if (StringUtil.isNotBlank(mProductDetail.getBrandStory()))
						{
							mMtvProductBrandStory_1.setText(mProductDetail.getBrandStory());
							mMtvProductBrandStory_1.setVisibility(View.VISIBLE);
						}
						else
						{
							mMtvProductBrandStory_1.setText("");
							mMtvProductBrandStory_1.setVisibility(View.GONE);
						}

						mTvDefaultImg.setText(getString(R.string.product_detail_shop_img_info_default));

						mBtnSendComment.setVisibility(View.GONE);

						if (StringUtil.isNotBlank(mProductDetail.getBulletin()))
						{
							// 公告
							mTvBulletin_2.setText(mProductDetail.getBulletin());
							mTvBulletin_2.setSingleLine(true);
							mTvBulletin_2.setVisibility(View.VISIBLE);
							mTvBulletinMore.setVisibility(View.VISIBLE);
							if ("#ffffff".equals(mProductDetail.getFontColor()))
							{
								mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_white));
								mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_white));
							}
							else if ("#ff0000".equals(mProductDetail.getFontColor()))
							{
								mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_horizontal_red));
								mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_horizontal_red));
							}
							else
							{
								mTvBulletin_2.setTextColor(getResources().getColor(R.color.common_dark));
								mMtvBulletin_1.setViewColor(getResources().getColor(R.color.common_dark));
							}
							if (StringUtil.isNotBlank(mProductDetail.getBulletinUrl()))
							{
								mTvBulletin_2.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										IntentManager.goWebActivity(ProductDetailActivityA.this, mProductDetail.getBulletinUrl(),
												getString(R.string.product_bulletin_bottom_label));
									}
								});
							}
						}
						else
						{
							mTvBulletin_2.setVisibility(View.GONE);
							mTvBulletinMore.setVisibility(View.GONE);
							mMtvBulletin_1.setVisibility(View.GONE);
						}

						//需要判定该商品是否是卖家自己的商品
						if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(mProductDetail.getShareId()))
						{
							// 获取评论列表
							getCommentList(mProductDetail);

							mTvBuy.setVisibility(View.GONE);
						}
						else
						{
							mTvBuy.setVisibility(View.VISIBLE);
						}
					}

					// The WeChat description uses the same two-line split as the brand story,
					// measured by getWeixinLine1. That method returns the full length when the
					// text fits, so the second line stays hidden in that case.
					if (mProductDetail.getPlatFormWeixin() != null)
					{
						mTvWeiXinInfo1.setText(mProductDetail.getPlatFormWeixin().getDesc());
						int textCharLine = getWeixinLine1();
						if (mProductDetail.getPlatFormWeixin().getDesc().length() > (textCharLine * 2 + 3))
						{
							mTvWeiXinInfo1.setText(mProductDetail.getPlatFormWeixin().getDesc().substring(0, textCharLine));
							mTvWeiXinInfo2.setText(mProductDetail.getPlatFormWeixin().getDesc().substring(textCharLine + 1, textCharLine * 2 - 1) + "...");
							mTvWeiXinInfo1.setVisibility(View.VISIBLE);
							mTvWeiXinInfo2.setVisibility(View.VISIBLE);
						}
						else
						{
							mTvWeiXinInfo1.setVisibility(View.VISIBLE);
							mTvWeiXinInfo2.setVisibility(View.GONE);
						}
						mIvWeiXinIcon.setImageResource(R.drawable.product_weixin);
						// The block is looked up by id here and again in the else branch, because
						// no field holds it.
						findViewById(R.id.layout_product_detail_weixin_info_container).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.layout_product_detail_weixin_info_container).setVisibility(View.GONE);
					}

					// The follow-up requests run only after the detail is stored, since each one
					// reads the product id from it.
					getProductLikers(mProductDetail);
					// 获取图文详情
					getProductImgInfo(mProductDetail);
					//获取推荐商品
					getRecommendProducts(mProductDetail);
				}
			}

			@Override
			public void onException(AgnettyResult agnettyResult)
			{
				super.onException(agnettyResult);
				// A transport exception shows the retry view, which calls getProductDetail again.
				// A server error shows its message and closes the screen.
				if (!(agnettyResult.getException() instanceof AgnettyException))
				{
					LogUtil.e("网络异常:", agnettyResult.getException());
					showRetry();
				}
				else
				{
					toastServerError(agnettyResult);
					finish();
				}
			}
		}));
	}

	/**
	 * 获取品牌故事一行可显示的最大字数
	 * @return
	 */
	final int getMaxWord()
	{
		// Starts at 0, which stays the result when no detail is loaded or the whole story fits on
		// one line; the caller treats 0 as "do not split".
		int line = 0;
		if (mProductDetail != null)
		{
			// The usable width is the screen less 16 dp, and it is measured with the paint of the
			// second story line.
			int textWidth = (int) (DeviceUtil.getDevice(this).getWidth() - 16 * DeviceUtil.getDevice(this).getDensity());
			for (int i = 0; i < mProductDetail.getBrandStory().length(); i++)
			{
				// Grows the measured prefix one character at a time and stops at the first prefix
				// wider than the line, returning the count before it. If 21 characters are too
				// wide but 20 fit, i is 21 and the result is 20.
				if (mTvProductBrandStory_2.getPaint().measureText(mProductDetail.getBrandStory(), 0, i) > textWidth)
				{
					line = i - 1;
					break;
				}
			}
		}
		return line;
	}

	/**
	 * 获取公告一行可显示的最大字数
	 * @return
	 */
	final int getMaxBulletinWord()
	{
		// Same measurement as getMaxWord, applied to the bulletin text with the bulletin line's
		// paint. A result of 0 means no detail is loaded or the bulletin fits on one line.
		int line = 0;
		if (mProductDetail != null)
		{
			int textWidth = (int) (DeviceUtil.getDevice(this).getWidth() - 16 * DeviceUtil.getDevice(this).getDensity());
			for (int i = 0; i < mProductDetail.getBulletin().length(); i++)
			{
				if (mTvBulletin_2.getPaint().measureText(mProductDetail.getBulletin(), 0, i) > textWidth)
				{
					line = i - 1;
					break;
				}
			}
		}
		return line;
	}

	/**
	 * 获取微信行1最大字数
	 * @return
	 */
	final int getWeixinLine1()
	{
		// Same measurement for the WeChat description, with 29 dp taken off the screen width
		// instead of 16 dp; a description that fits on one line gives its whole length.
		int line = 0;
		// Unlike getMaxWord, this reads mProductDetail without a null check, so it needs a loaded
		// detail.
		if (mProductDetail.getPlatFormWeixin() != null)
		{
			line = mProductDetail.getPlatFormWeixin().getDesc().length();
			int textWidth = (int) (DeviceUtil.getDevice(this).getWidth() - 29 * DeviceUtil.getDevice(this).getDensity());
			for (int i = 0; i < mProductDetail.getPlatFormWeixin().getDesc().length(); i++)
			{
				if (mTvWeiXinInfo1.getPaint().measureText(mProductDetail.getPlatFormWeixin().getDesc(), 0, i) > textWidth)
				{
					line = i - 1;
					break;
				}
			}
		}
		return line;
	}

	final void getRecommendProducts(ProductDetail productDetail)
	{
		// Asks for products recommended alongside this one; the answer goes to
		// RecommendProductFutureListener.
		if (productDetail != null)
		{
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getRecommendProducts(productDetail.getProductId(), null, new RecommendProductFutureListener(this, this)));
		}
	}

	final void getProductLikers(final ProductDetail productDetail)
	{
		if (productDetail != null)
		{
			// Fetches page 1 of likers, seven per page, and rebuilds the avatar row from it. It
			// runs again on like and unlike broadcasts, so the row follows the user's own toggles.
			attachDestroyFutures(
					EvlaRiaApplication.mEvlaRiaFuture.getProductDetailLikers(productDetail.getProductId() + "", 1, 7, new EvlaRiaFutureListener(this)
					{
						@Override
						public void onComplete(AgnettyResult agnettyResult)
						{
							super.onComplete(agnettyResult);
							Object result = agnettyResult.getAttach();
							// The handler answers with the page of likers; their total is the
							// product's like count.
							if (result != null && result instanceof List)
							{
								List<ProductLiker> likers = (List<ProductLiker>) result;
								// The total label uses the favourite count from the loaded detail,
								// not the size of this page.
								mTvLikerTotal.setText(String.format(getString(R.string.product_detail_liker_total), productDetail.getFavNum()));
								// Cleared first so that repeated calls from broadcasts do not
								// stack avatars.
								mLlLikers.removeAllViews();
								for (int i = 0; i < likers.size(); i++)
								{
									View header = newLikerAvatarView(likers.get(i));
									mLlLikers.addView(header);
								}
								// The container opens the full liker list only when the count is
								// above zero; with zero likes, this call sets no click listener.
								if (productDetail.getFavNum() > 0)
								{
									mLikerContainer.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											IntentManager.goProductMoreLikerActivity(ProductDetailActivityA.this, String.valueOf(productDetail.getProductId()));
											HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_LIKER_USER, "default");
										}
									});
								}
								mLikerContainer.setVisibility(View.VISIBLE);
							}
							else
							{
								// An answer that is not a list empties and hides the liker row.
								mLlLikers.removeAllViews();
								mLikerContainer.setVisibility(View.GONE);
							}
						}
					}));
		}
	}

	final void getProductImgInfo(ProductDetail productDetail)
	{
		// Records the image-info hot spot each time the section is requested, not when the user
		// taps its tab.
		HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_IMAGE_INFO, "default");

		// onStart swaps the default text for a spinner, and every outcome hides the spinner
		// through futureOnFinished or hideImgLoading.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProductImgInfo(productDetail.getProductId() + "", new EvlaRiaFutureListener(this)
		{
			@Override
			public void onStart(AgnettyResult agnettyResult)
			{
				super.onStart(agnettyResult);
				showImgLoading();
			}

			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				futureOnFinished();
				Object result = agnettyResult.getAttach();
				hideImgLoading();
				// Marks that the section has had an answer, even an empty one.
				mIsHaveGetImgInfo = true;

				if (result != null)
				{
					List<ProductImgInfo> imgInfos = (List<ProductImgInfo>) result;
					// A non-empty list replaces the container's rows, one per entry from
					// newImgInfoView; an empty or null answer brings back the default text.
					if (imgInfos != null && imgInfos.size() > 0)
					{
						mLlImgInfoContainer.removeAllViews();
						for (int i = 0; i < imgInfos.size(); i++)
						{
							View imgInfoView = newImgInfoView(imgInfos.get(i));
							mLlImgInfoContainer.addView(imgInfoView);
						}
					}
					else
					{
						showNoImg();
					}
				}
				else
				{
					showNoImg();
				}
			}

			@Override
			public void onException(AgnettyResult agnettyResult)
			{
				super.onException(agnettyResult);
				futureOnFinished();
				// On an error the spinner goes away and the default text stays hidden, so the
				// section is left blank.
				hideImgLoading();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult agnettyResult)
			{
				super.onNetUnavaiable(agnettyResult);
				futureOnFinished();
			}

			// Shared cleanup for the complete, exception and no-network callbacks.
			void futureOnFinished()
			{
				hideImgLoading();
			}
		}));
	}

	/**
	 * Shows the server's message for a failed call, unless the base listener has already dealt
	 * with its code (700 to 799, 4001, 999). Transport failures show nothing here.
	 */
	final void toastServerError(AgnettyResult agnettyResult)
	{
		if (agnettyResult.getException() instanceof AgnettyException)
		{
			AgnettyException e = (AgnettyException) agnettyResult.getException();
			if ((e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999)
			{
				EvlaRiaUtil.toast(ProductDetailActivityA.this, e.getMessage());
			}
		}
	}

	final void showImgLoading()
	{
		// These three helpers set the section's two indicators as a pair: spinner only, neither,
		// or default text only.
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.VISIBLE);
	}

	final void hideImgLoading()
	{
		mTvDefaultImg.setVisibility(View.GONE);
		mPbImgInfo.setVisibility(View.GONE);
	}

	final void showNoImg()
	{
		mTvDefaultImg.setVisibility(View.VISIBLE);
		mPbImgInfo.setVisibility(View.GONE);
	}

	/**
	 * 获取评论列表
	 * @param productDetail 商品信息
	 */
	final void getCommentList(final ProductDetail productDetail)
	{
		// Asks for page 1 with two comments of type 0 and total 0 on this product; the extra
		// argument to getProductComments is also 0.
		GetProductCommentsReq req = new GetProductCommentsReq();
		req.setObjectId(productDetail.getProductId());
		req.setType(0);
		req.setPage(1);
		req.setSize(2);
		req.setTotal(0);
		// 获取评论列表
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getProductComments(req, 0, new EvlaRiaFutureListener(this)
		{
			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				Object result = agnettyResult.getAttach();
				// The handler answers with the page of comments; their total is the product's
				// comment count.
				if (result != null && result instanceof List && ListUtil.isNotEmpty((List<Comment>) result))
				{
					// Rebuilds the list from scratch, hides the no-comments text and shows the
					// link to the full list.
					mComments = (List<Comment>) result;
					mLlComments.removeAllViews();
					mTvNoCommentTitle.setVisibility(View.GONE);
					mTvCommentTotalNum.setText(String.format(getString(R.string.product_detail_comment_total), productDetail.getCommentNum() + ""));
					for (int i = 0; i < mComments.size(); i++)
					{
						mLlComments.addView(newCommentView(mComments.get(i), i));
					}
					mLlMoreCommentContainer.setVisibility(View.VISIBLE);
				}
				else
				{
					// An empty answer shows the no-comments text but leaves any rows already
					// shown.
					mTvNoCommentTitle.setVisibility(View.VISIBLE);
				}
			}


		}));
	}

	final View newLikerAvatarView(final ProductLiker liker)
	{
		View likerView = LayoutInflater.from(ProductDetailActivityA.this).inflate(R.layout.layout_product_detail_liker_avatar, null);
		DeviceUtil.Device device = DeviceUtil.getDevice(ProductDetailActivityA.this);
		// Eight avatars share the screen width after 9 dp of spacing per slot. A 1080 px screen at
		// density 3 gives (1080 - 216) / 8 = 108 px per side.
		int size = (int) ((device.getWidth() - device.getDensity() * 9 * 8) / 8);
		RoundImageView ivAvatar = (RoundImageView) likerView.findViewById(R.id.product_detail_liker_id_avatar);
		ivAvatar.getLayoutParams().width = size;
		ivAvatar.getLayoutParams().height = size;

		EvlaRiaApplication.mImageLoader.displayImage(liker.getAvaPath(), ivAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions);

		// A liker with user id 0 and no avatar is a placeholder: it shows the more icon and its
		// click opens the full liker list. Any other liker opens that user's page.
		if (liker.getUserId() == 0 && StringUtil.isBlank(liker.getAvaPath()))
		{
			ivAvatar.setImageResource(R.drawable.product_liker_more_icon);
		}

		likerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (liker.getUserId() == 0 && StringUtil.isBlank(liker.getAvaPath()))
				{
					IntentManager.goProductMoreLikerActivity(ProductDetailActivityA.this, String.valueOf(mProductDetail.getProductId()));
				}
				else
				{
					IntentManager.goUserShowActivity(ProductDetailActivityA.this, String.valueOf(liker.getUserId()), 1);
					HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_SHARE_USER, "default");
				}
			}
		});

		return likerView;
	}

	/**
	 * 产生服务
	 * @param guarantee
	 * @return
	 */
	final View newNoteView(final Guarantee guarantee)
	{
		View serviceItem01View = LayoutInflater.from(ProductDetailActivityA.this).inflate(R.layout.layout_service_item, null);
		ImageView ivIcon = (ImageView) serviceItem01View.findViewById(R.id.product_detail_service_id_icon);
		TextView tvTitle = (TextView) serviceItem01View.findViewById(R.id.product_detail_service_id_title);

		EvlaRiaApplication.mImageLoader.displayImage(guarantee.getIcon(), ivIcon, EvlaRiaApplication.mImageDefaultOptions);
		tvTitle.setText(guarantee.getTitle());

		serviceItem01View.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (guarantee.getId() == 1)
				{
					// The guarantee's terms, as the preview screen shows them.
					Intent intent = new Intent(ProductDetailActivityA.this, ProductServiceTipsActivity.class);
					intent.putExtra(IntentManager.INTENT_EXTRA_URL, guarantee.getDesc());
					intent.putExtra(IntentManager.INTENT_EXTRA_CONTENT, guarantee.getTitle());
					intent.putExtra(IntentManager.INTENT_EXTRA_APP, mIsApp);
					startActivity(intent);
				}
				else
				{
					IntentManager.goWebActivity(ProductDetailActivityA.this, guarantee.getUrl(), null);
				}
			}
		});

		return serviceItem01View;
	}

	/**
	 * 产生评论视图
	 * @param comment 评论对象
	 * @param position 索引（为1时隐藏分割线）
	 * @return
	 */
	final View newCommentView(final Comment comment, int position)
	{
		View commentView = LayoutInflater.from(ProductDetailActivityA.this).inflate(R.layout.layout_product_comment_view, null);

		TextView tvComment = (TextView) commentView.findViewById(R.id.comment_content);
		TextView tvTime = (TextView) commentView.findViewById(R.id.comment_time);
		TextView tvNick = (TextView) commentView.findViewById(R.id.user_name);
		ImageView ivAvator = (ImageView) commentView.findViewById(R.id.head_image);
		LinearLayout commentImageContainer = (LinearLayout) commentView.findViewById(R.id.product_comment_images_ll);

		// 索引为1的评论不显示分割线
		if (position == 1)
		{
			// With pages of two comments, index 1 is the last row, so its divider is dropped.
			commentView.findViewById(R.id.line).setVisibility(View.GONE);
		}

		// A reply (a positive toward id with a nickname) starts with the reply-at resource string
		// parsed as HTML, and the content is appended after it; any other comment shows its
		// content as plain text.
		if (comment.getTowardId() > 0 && StringUtil.isNotBlank(comment.getTowardNick()))
		{
			tvComment.setText(Html.fromHtml(getString(R.string.replay_comment_at_01, comment.getTowardNick())));
			tvComment.append(comment.getContent());
		}
		else
		{
			tvComment.setText(comment.getContent());
		}

		tvTime.setText(comment.getTime());
		tvNick.setText(comment.getNick());
		EvlaRiaApplication.mImageLoader.displayImage(comment.getAvaPath(), ivAvator, EvlaRiaApplication.mImageAvatarDefaultOptions,
				new XQImageLoadingListener(ProductDetailActivityA.this));

		// Tapping anywhere on a comment opens the full comment list for the product.
		commentView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IntentManager.goProductCommentListActivity(ProductDetailActivityA.this, mProductDetail.getProductId());
			}
		});

		// Each attached image becomes a 50 dp square thumbnail (150 px at density 3), with 5 px
		// top and bottom padding and 10 px right padding.
		if (ListUtil.isNotEmpty(comment.getImages()))
		{
			for (int i = 0; i < comment.getImages().size(); i++)
			{
				ImageView commentImageView = new ImageView(this);
				int width = (int) (DeviceUtil.getDevice(this).getDensity() * 50);
				commentImageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				commentImageView.setPadding(0, 5, 10, 5);

				String url = comment.getImages().get(i);

				// The URL is kept in the view's tag so the click opens the viewer with just that
				// one image.
				commentImageView.setTag(url);
				commentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				commentImageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 图片地址保存在tag中
						ArrayList<String> images = new ArrayList<String>();
						images.add((String) v.getTag());
						IntentManager.goImageActivity(ProductDetailActivityA.this, images, 0);
					}
				});
				EvlaRiaApplication.mImageLoader.displayImage(url, commentImageView, EvlaRiaApplication.mImageDefaultOptions,
						new XQImageLoadingListener(this)
						{
							@Override
							public void onLoadingComplete(Bitmap bmp)
							{
								super.onLoadingComplete(bmp);
							}

							@Override
							public void onLoadingStarted(String imageUri, View view)
							{

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{
							}
						});
				commentImageContainer.addView(commentImageView);
			}
		}

		return commentView;
	}

	/**
	 *
	 * @param imgInfo 图文详情对象
	 * @return
	 */
	final View newImgInfoView(final ProductImgInfo imgInfo)
	{
		View imgInfoView = LayoutInflater.from(ProductDetailActivityA.this).inflate(R.layout.layout_product_img_info, null);

		final ImageView ivIcon = (ImageView) imgInfoView.findViewById(R.id.product_img_info_id_img);
		TextView tvDesc = (TextView) imgInfoView.findViewById(R.id.product_img_info_id_desc);

		// An entry flagged as an image with non-blank content is shown as a picture whose content
		// is its URL; any other entry shows its content as text.
		if (imgInfo.isImg() && StringUtil.isNotBlank(imgInfo.getContent()))
		{
			tvDesc.setVisibility(View.GONE);
			ivIcon.setVisibility(View.VISIBLE);

			ivIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ArrayList<String> images = new ArrayList<String>();
					images.add(imgInfo.getContent());
					IntentManager.goImageActivity(ProductDetailActivityA.this, images, 0);
				}
			});

			EvlaRiaApplication.mImageLoader.displayImage(imgInfo.getContent(), ivIcon, EvlaRiaApplication.mImageDefaultOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{

				}

				@Override
				public void onLoadingComplete(final String imageUri, View view, Bitmap bitmap)
				{
					// 按图片宽高比撑满图文详情的宽度
					if (bitmap != null && bitmap.getWidth() > 0)
					{
						ivIcon.getLayoutParams().width = (int) mProductImgWidth;
						// Scales to the section width while keeping the aspect ratio. A width of
						// 1032 px and an 800 by 1200 bitmap give a height of 1032 * 1200 / 800 =
						// 1548 px. A zero-width bitmap is skipped, so nothing is divided by zero.
						ivIcon.getLayoutParams().height = (int) (mProductImgWidth * bitmap.getHeight() / bitmap.getWidth());
						ivIcon.setImageBitmap(bitmap);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}
		else
		{
			tvDesc.setVisibility(View.VISIBLE);
			ivIcon.setVisibility(View.GONE);
			tvDesc.setText(imgInfo.getContent());
		}

		return imgInfoView;
	}

	/**
	 * 发送评论
	 */
	private void sendComment()
	{
		final String comment = mEtComment.getText().toString();

		// Order of checks: blank text first, then login, so a logged-out user with an empty box
		// still gets the empty-text warning.
		if (StringUtil.isBlank(comment))
		{
			mEtComment.requestFocus();
			EvlaRiaUtil.toast(ProductDetailActivityA.this, getString(R.string.product_detail_comment_not_null));
		}
		else if (EvlaRiaApplication.mUser == null)
		{
			IntentManager.goLoginActivity(ProductDetailActivityA.this);
		}
		else
		{
			final ProductEvalutionReq req = new ProductEvalutionReq();
			req.setComment(comment);
			// Needs a loaded detail, because the from type and product id come from
			// mProductDetail.
			req.setFromType(mProductDetail.getFromType());
			if (mTowardComment != null)
			{
				req.setQuoteId(String.valueOf(mTowardComment.getId()));
			}
			req.setProductId(String.valueOf(mProductDetail.getProductId()));
			req.setShareFlag(false);

			// The waiting dialog is shown on start and dismissed on every outcome by
			// futureOnFinished.
			final WaitingDialog dialog = new WaitingDialog(ProductDetailActivityA.this, getString(R.string.invite_weibo_send_tips));
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.publishProductEvalution(req, new EvlaRiaFutureListener(this)
			{
				@Override
				public void onStart(AgnettyResult agnettyResult)
				{
					super.onStart(agnettyResult);
					dialog.show();
				}

				@Override
				public void onComplete(AgnettyResult agnettyResult)
				{
					super.onComplete(agnettyResult);
					futureOnFinished();
					Object result = agnettyResult.getAttach();
					// A non-null answer counts as posted: a toast, a reload of the two-comment
					// preview and a cleared box. A null answer keeps the text so it can be sent
					// again.
					if (result != null)
					{
						final String message = getString(R.string.product_detail_comment_add_success);
						EvlaRiaUtil.toast(ProductDetailActivityA.this, message);
						//刷新详情页评论
						getCommentList(mProductDetail);
						mEtComment.setText("");
					}
					else
					{
						EvlaRiaUtil.toast(ProductDetailActivityA.this, getString(R.string.product_detail_comment_add_false));
					}
				}

				@Override
				public void onException(AgnettyResult agnettyResult)
				{
					super.onException(agnettyResult);
					futureOnFinished();
					toastServerError(agnettyResult);
				}

				@Override
				public void onNetUnavaiable(AgnettyResult agnettyResult)
				{
					super.onNetUnavaiable(agnettyResult);
					futureOnFinished();
				}

				void futureOnFinished()
				{
					dialog.dismiss();
				}
			}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with data is acted on. The data carries a ProductSku under "data" and a
		// quantity under "amount", which defaults to 0 when missing.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// The buy request code takes the chosen SKU straight to the order flow.
			case REQUEST_SKU_BUY_CODE:
				if (data != null)
				{
					final ProductSku sku = (ProductSku) data.getSerializableExtra("data");
					int amount = data.getIntExtra("amount", 0);
					if (sku != null)
					{
						directBuy(sku, amount);
					}
				}
				break;
			// The cart request code adds the chosen SKU id and quantity to the cart.
			case REQUEST_GET_SKU_CODE:
				if (data != null)
				{
					final ProductSku sku = (ProductSku) data.getSerializableExtra("data");
					int amount = data.getIntExtra("amount", 0);
					if (sku != null)
					{
						add2ShopingCart(sku.getId(), amount);
					}
				}
			default:
				break;
			}
		}

		// Every result, whatever its code, is also handed to the Tencent SDK so its own requests
		// can complete.
		Tencent.onActivityResultData(requestCode, resultCode, data, null);
	}

	/**
	 * 直接购买
	 * @param sku
	 * @param amount
	 */
	final void directBuy(final ProductSku sku, final int amount)
	{
		// Records the order-pay statistic before any network call.
		EASM.onEvent(this, EStatEvent.STAT_EVENT_ONORDERPAY.getEvtId(), EStatEvent.STAT_EVENT_ONORDERPAY.getEvtName());
		final WaitingDialog dialog = new WaitingDialog(ProductDetailActivityA.this, getString(R.string.common_loading_tip));
		// Loads the native pay configuration first. Only a successful answer continues to
		// getCanBuyProductInfo with the same SKU and amount, and failures just close the dialog.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getNativePayConfig(new EvlaRiaFutureListener(this)
		{
			@Override
			public void onStart(AgnettyResult agnettyResult)
			{
				super.onStart(agnettyResult);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				futureOnFinished();
				getCanBuyProductInfo(sku, amount);
			}

			@Override
			public void onException(AgnettyResult agnettyResult)
			{
				super.onException(agnettyResult);
				futureOnFinished();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult agnettyResult)
			{
				super.onNetUnavaiable(agnettyResult);
				futureOnFinished();
			}

			void futureOnFinished()
			{
				dialog.dismiss();
			}
		}));
	}

	/**
	 * 判断商品是否能直接购买
	 * @param sku
	 * @param amount
	 */
	final void getCanBuyProductInfo(final ProductSku sku, final int amount)
	{
		// Builds one shop entry for the product's shop, holding a single SKU line with the chosen
		// quantity.
		final List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
		ShopInfo shopInfo = new ShopInfo();
		shopInfo.setShopId(mProductDetail.getShopId());

		List<ProductSkuInfo> skuInfos = new ArrayList<ProductSkuInfo>();
		ProductSkuInfo skuInfo = new ProductSkuInfo();
		skuInfo.setSkuId(sku.getId());
		skuInfo.setQty(amount);
		skuInfos.add(skuInfo);

		shopInfo.setSkus(skuInfos);
		shopInfos.add(shopInfo);

		final WaitingDialog dialog = new WaitingDialog(ProductDetailActivityA.this, getString(R.string.common_loading_tip));
		// Only the SKU lines go to the server check, with the source "product"; the shop list is
		// kept for the order screen.
		attachDestroyFutures(
				EvlaRiaApplication.mEvlaRiaFuture.getCanBuySubmitOrderInfo(null, skuInfos, null, "product", new EvlaRiaFutureListener(this)
		{
			@Override
			public void onStart(AgnettyResult agnettyResult)
			{
				super.onStart(agnettyResult);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				futureOnFinished();
				Object result = agnettyResult.getAttach();
				// A non-null answer opens the order screen with a copy of the shop list and the
				// answer; a null answer does nothing.
				if (result != null)
				{
					IntentManager.goSubmitOrderActivity(ProductDetailActivityA.this, new ArrayList<ShopInfo>(shopInfos),
							(CanBuySubmitOrderInfo) result, "product");
				}
			}

			@Override
			public void onException(AgnettyResult agnettyResult)
			{
				super.onException(agnettyResult);
				futureOnFinished();
				toastServerError(agnettyResult);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult agnettyResult)
			{
				super.onNetUnavaiable(agnettyResult);
				futureOnFinished();
			}

			void futureOnFinished()
			{
				dialog.dismiss();
			}
		}));
	}

	/**
	 * 购买商品
	 */
	private void buy()
	{
		int fromType = mProductDetail.getFromType();
		LogUtil.d("-------> 商品来源：" + fromType);
		// From type 1 buys inside the app through the SKU picker, whose choice comes back under
		// REQUEST_SKU_BUY_CODE. Any other type opens the purchase address in another app.
		switch (fromType)
		{
		case 1:
			getSkus(getString(R.string.common_ok), REQUEST_SKU_BUY_CODE);
			break;
		default:
			// An empty purchase address shows an error toast and opens nothing.
			if (StringUtil.isEmpty(mProductDetail.getPurchaseAddress()))
			{
				EvlaRiaUtil.toast(this, getString(R.string.product_detail_buy_error));
			}
			else
			{
				if (!mProductDetail.getPurchaseAddress().startsWith("http://")
						&& !mProductDetail.getPurchaseAddress().startsWith("https://"))
				{
					mProductDetail.setPurchaseAddress("http://" + mProductDetail.getPurchaseAddress());
				}
				Uri uri = Uri.parse(mProductDetail.getPurchaseAddress());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			break;
		}
	}

	/**
	 * 加入购物车
	 * @param skuId 商品规格id
	 * @param amount 数量
	 */
	final void add2ShopingCart(String skuId, int amount)
	{
		// The cart button stays disabled until the request ends in any way, so repeated taps
		// cannot send duplicate adds.
		mTvShopCart.setEnabled(false);
		AddShopingCartReq req = new AddShopingCartReq();
		req.setSkuId(skuId);
		req.setAmount(amount);
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.add2ShoppingCart(req, new EvlaRiaFutureListener(this)
		{
			@Override
			public void onComplete(AgnettyResult agnettyResult)
			{
				super.onComplete(agnettyResult);
				futureOnFinished();
				Object result = agnettyResult.getAttach();
				// Success reloads the badge, which also updates the cached cart count.
				getShoppingCartNum();
			}

			@Override
			public void onException(AgnettyResult agnettyResult)
			{
				super.onException(agnettyResult);
				futureOnFinished();
				toastServerError(agnettyResult);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult agnettyResult)
			{
				super.onNetUnavaiable(agnettyResult);
				futureOnFinished();
			}

			void futureOnFinished()
			{
				mTvShopCart.setEnabled(true);
			}
		}));
	}

	/**
	 * 获取第三方商品sku
	 * @param btnTitle 按键文字
	 * @param requestCode 请求码（判断是直接购买按钮还是购物车按钮）
	 */
	private void getSkus(final String btnTitle, final int requestCode)
	{
		// Only products of from type 1 with a third-party id fetch SKUs; otherwise the tap does
		// nothing. An empty or missing SKU list likewise opens nothing.
		if (mProductDetail != null && !StringUtil.isBlank(mProductDetail.getThirdId()) && mProductDetail.getFromType() == 1)
		{
			final WaitingDialog dialog = new WaitingDialog(ProductDetailActivityA.this, getString(R.string.common_loading_tip));
			attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getNewProductSku(mProductDetail.getProductId() + "", new EvlaRiaFutureListener(this)
			{
				@Override
				public void onStart(AgnettyResult agnettyResult)
				{
					super.onStart(agnettyResult);
					dialog.show();
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onComplete(AgnettyResult agnettyResult)
				{
					super.onComplete(agnettyResult);
					futureOnFinished();
					// The SKUs come in a wrapper with their spec mappings.
					SkuListWrapper wrapper = (SkuListWrapper) agnettyResult.getAttach();
					Object result = wrapper == null ? null : wrapper.getSkus();
					if (result != null && ((List<ProductSku>) result) != null && ((List<ProductSku>) result).size() > 0)
					{
						// 选择的规格和数量在onActivityResult中返回
						Intent it = new Intent(ProductDetailActivityA.this, ProductDetailMoreChoiceActivity.class);
						// The picker receives the SKU list and the button title; the request code
						// tells onActivityResult whether to buy or add to the cart.
						it.putExtra("data", (Serializable) result);
						it.putExtra("btnTitle", btnTitle);
						startActivityForResult(it, requestCode);
					}
				}

				@Override
				public void onException(AgnettyResult agnettyResult)
				{
					super.onException(agnettyResult);
					futureOnFinished();
					toastServerError(agnettyResult);
				}

				@Override
				public void onNetUnavaiable(AgnettyResult agnettyResult)
				{
					super.onNetUnavaiable(agnettyResult);
					futureOnFinished();
				}

				void futureOnFinished()
				{
					dialog.dismiss();
				}
			}));
		}
	}

	@Override
	protected void onReceive(Intent intent)
	{
		super.onReceive(intent);
		// Each action is checked separately, so one broadcast can trigger more than one refresh; a
		// login both reloads the cart badge and recomputes the message dot.
		if (intent != null && StringUtil.isNotBlank(intent.getAction()))
		{
			if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction()))
			{
				getShoppingCartNum();
			}
			if ("com.evlaria.app.BROADCAST_ACTION_UPDATE_SHOPCART_NUM_ACTION_ACTION".equals(intent.getAction()))
			{
				getShoppingCartNum();
			}
			// Adding or removing a like reloads the liker row, but only after the detail has
			// loaded.
			if ("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction()))
			{
				if (mProductDetail != null)
				{
					getProductLikers(mProductDetail);
				}
			}
			if ("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction()))
			{
				if (mProductDetail != null)
				{
					getProductLikers(mProductDetail);
				}
			}
			if ("com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_RECEIVE_ACTION".equals(intent.getAction())
					|| "com.evlaria.app.BROADCAST_ACTION_CHAT_MESSAGE_HAVE_READ_ACTION".equals(intent.getAction())
					|| "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction()))
			{
				showSettingRedIcon();
			}
			if ("com.evlaria.app.BROADCAST_ACTION_SHARE_PRODUCT_SUCCESS_ACTION".equals(intent.getAction()))
			{
				// A share success carries a ShareSuccessTxt under "share_product_txt". A non-blank
				// discount text reveals the dashed line and the discount row.
				ShareSuccessTxt shareSuccessTxt = (ShareSuccessTxt) intent.getSerializableExtra("share_product_txt");
				if (StringUtil.isNotBlank(shareSuccessTxt.getProductDiscountTxt()))
				{
					findViewById(R.id.product_detail_id_dash_line).setVisibility(View.VISIBLE);
					findViewById(R.id.product_detail_id_discount_txt_container).setVisibility(View.VISIBLE);
					TextView tvDiscountTxt = (TextView) findViewById(R.id.product_detail_id_discount_txt);
					tvDiscountTxt.setText(shareSuccessTxt.getProductDiscountTxt());
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// super.onDestroy runs first, then the hot spot override pinned in initLayout is cleared.
		HeatMap.setOverrideHotSpot(null);
	}

	@Override
	public void onBackPressed()
	{
		// Launched by a link or with ott: isApp "1" just closes the screen; anything else,
		// including no parameter, opens the home screen on the stroll tab and then closes. The
		// back arrow in onClick makes the same choice.
		if (mOTT)
		{
			if ("1".equals(mIsApp))
			{
				finish();
			}
			else
			{
				IntentManager.goHomeActivity(this, HomeActivity.TAB_STROLL);
				finish();
			}
		}
		else
		{
			finish();
		}
	}

	/**
	 * 显示设置的小红点
	 */
	final void showSettingRedIcon()
	{
		if (EvlaRiaApplication.mUser != null)
		{
			// Reads the cached conversations for the current user, keyed by
			// ChatListActivity.CONVERSATION_KEY plus the user id, and sums the stored unread count
			// for each peer.
			List<ChatConversation> conversations = EvlaRiaApplication.mCacheFactory.getConversationsCache()
					.get(ChatListActivity.CONVERSATION_KEY + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<ChatConversation>>()
					{
					}.getType());
			if (ListUtil.isNotEmpty(conversations))
			{
				int unreadNum = 0;
				for (ChatConversation chatConversation : conversations)
				{
					unreadNum += EvlaRiaApplication.mPreferences.getChatUnReadNum(chatConversation.getToUserId());
				}
				// Any unread message shows the dot and refreshes the menu dialog's items if it is
				// open; no unread messages, or no cached conversations, hides the dot. A
				// logged-out user leaves the dot as it is.
				if (unreadNum > 0)
				{
					if (mMenuDialog != null && mMenuDialog.isShowing())
					{
						mMenuDialog.refreshMenuItems();
					}
					mIvNewMsg.setVisibility(View.VISIBLE);
				}
				else
				{
					mIvNewMsg.setVisibility(View.GONE);
				}
			}
			else
			{
				mIvNewMsg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.product_detail_top_id_left_arrow_black:
			if (mOTT)
			{
				if ("1".equals(mIsApp))
				{
					finish();
				}
				else
				{
					IntentManager.goHomeActivity(this, HomeActivity.TAB_STROLL);
					finish();
				}
			}
			else
			{
				finish();
			}
			break;
		case R.id.product_detail_top_id_right_more_black:
			// Sharing needs the loaded detail. The message carries the title, the brand story as
			// its description, the main image and the product URL, plus a ShareProduct with the
			// same fields and mProductId.
			if (mProductDetail != null)
			{
				ShareMessage shareMessage = new ShareMessage();
				shareMessage.setShowTitle(getString(R.string.product_detail_share_title));
				shareMessage.setTitle(mProductDetail.getTitle());
				shareMessage.setDescription(mProductDetail.getBrandStory());
				shareMessage.setImgUrl(mProductDetail.getImage());
				shareMessage.setTargetUrl(mProductDetail.getProductURL());
				shareMessage.setShareType(EShareType.WEB);
				shareMessage.setShareFrom("app:product");

				ShareProduct shareProduct = new ShareProduct();
				shareProduct.setProductId(mProductId);
				shareProduct.setTitle(mProductDetail.getTitle());
				shareProduct.setBrandStroy(mProductDetail.getBrandStory());
				shareProduct.setTargetUrl(mProductDetail.getProductURL());
				shareProduct.setImgUrl(mProductDetail.getImage());
				shareMessage.setProduct(shareProduct);
				IntentManager.goShareActivity(this, shareMessage);
			}
			break;
		case R.id.product_detail_top_id_cart_black:
			// The hot spot is recorded before the login check, so taps from logged-out users are
			// counted too.
			HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_TOP_SHOPCART, "default");
			if (EvlaRiaApplication.mUser != null)
			{
				IntentManager.goShoppingCartActivity(this);
			}
			else
			{
				IntentManager.goLoginActivity(this);
			}
			break;
		case R.id.product_detail_top_id_container:
			// A visible move-top button means the bottom panel is showing. The top panel then
			// slides back down by one screen height from its raised position, the bottom panel
			// goes below, and both scroll to their tops. Otherwise the page only scrolls to the
			// top.
			if (mIvMoveTop.getVisibility() == View.VISIBLE)
			{
				mIvMoveTop.setVisibility(View.GONE);
				ViewPropertyAnimator.animate(mBounceTopView).translationYBy(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator())
						.start();
				ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator())
						.start();
				mBounceTopView.fullScroll(View.FOCUS_UP);
				mBounceBottomView.fullScroll(View.FOCUS_UP);
			}
			else
			{
				mBounceTopView.fullScroll(View.FOCUS_UP);
				mBounceBottomView.fullScroll(View.FOCUS_UP);
			}
			break;
		case R.id.product_detail_id_product_like_icon:
			if (EvlaRiaApplication.mUser != null)
			{
				if (mProductDetail != null)
				{
					// Like toggles update the screen before the server answers: the flag and the
					// count change at once, and the icon is swapped from the rotation's
					// interpolated-time callback.
					if (!mProductDetail.isHasFaver())
					{
						HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_LIKE, "default");

						mProductDetail.setHasFaver(true);

						float x = mIvLike.getWidth() / 2.0F;
						float y = mIvLike.getHeight() / 2.0F;

						// The rotation pivots on the icon's centre, half its width and half its
						// height.
						mLikeRotateAnim = new RotateAnimation(x, y, true);
						mLikeRotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener()
						{
							@Override
							public void interpolatedTime(float interpolatedTime)
							{
								mIvLike.setImageResource(R.drawable.product_detail_like_icon);
							}
						});
						mLikeRotateAnim.setFillAfter(true);
						mIvLike.startAnimation(mLikeRotateAnim);

						mProductDetail.setFavNum(mProductDetail.getFavNum() + 1);
						mTvLikeNum.setText(mProductDetail.getFavNum() + "");

						attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.likeProduct(EvlaRiaApplication.mUser.getUserId(), mProductDetail.getProductId(),
								new ProductDetailActivityA$9(this, this)));
					}
					else
					{
						HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_UNLIKE, "default");

						mProductDetail.setHasFaver(false);

						// Unliking never lowers the count below zero.
						if (mProductDetail.getFavNum() > 0)
						{
							mProductDetail.setFavNum(mProductDetail.getFavNum() - 1);
						}
						mTvLikeNum.setText(mProductDetail.getFavNum() + "");
						float x = mIvLike.getWidth() / 2.0F;
						float y = mIvLike.getHeight() / 2.0F;
						mLikeRotateAnim = new RotateAnimation(x, y, true);
						mLikeRotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener()
						{
							@Override
							public void interpolatedTime(float interpolatedTime)
							{
								mIvLike.setImageResource(R.drawable.product_detail_unlike_icon);
							}
						});
						mLikeRotateAnim.setFillAfter(true);
						mIvLike.startAnimation(mLikeRotateAnim);

						attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(EvlaRiaApplication.mUser.getUserId(), mProductDetail.getProductId(),
								new EvlaRiaFutureListener(this)));
					}
				}
			}
			else
			{
				IntentManager.goLoginActivity(ProductDetailActivityA.this);
			}
			break;
		case R.id.product_detail_id_desc_title:
			// The two tabs swap colours and underline drawables and show one container each;
			// nothing is reloaded.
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
		case R.id.product_detail_commend_send_btn:
			// The hot spot is recorded before sendComment runs its blank-text and login checks.
			HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_ADD_COMMENT, "default");
			sendComment();
			break;
		case R.id.product_detail_id_move_top:
			// Same slide back as tapping the bar while the bottom panel is showing.
			mIvMoveTop.setVisibility(View.GONE);
			ViewPropertyAnimator.animate(mBounceTopView).translationYBy(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
			ViewPropertyAnimator.animate(mBounceBottomView).translationY(mDeviceHeight).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
			mBounceTopView.fullScroll(View.FOCUS_UP);
			mBounceBottomView.fullScroll(View.FOCUS_UP);
			break;
		case R.id.product_detail_id_shop_user_container:
			HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_SHARE_USER, "default");
			// Users who tap their own shop get a toast instead of their own page. Others open the
			// sharer's page through goUserShowActivity with 2 as its last argument.
			if (mProductDetail != null)
			{
				if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(mProductDetail.getShareId()))
				{
					EvlaRiaUtil.toast(this, R.string.fans_myself);
				}
				else
				{
					IntentManager.goUserShowActivity(this, mProductDetail.getShareId(), 2);
				}
			}
			break;
		case R.id.product_detail_id_brand_container:
			HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_BRAND, "default");
			// Opens the brand's topic list by brand name and brand id. From type 1 is passed as 1
			// and any other type as -1.
			if (mProductDetail.getBrand() != null)
			{
				IntentManager.goTopicMoreActivity(ProductDetailActivityA.this, 0, mProductDetail.getBrand().trim(), "", 0,
						mProductDetail.getFromType() != 1 ? -1 : 1, null, mProductDetail.getBrandId(), "", 0, null, null);
			}
			break;
		case R.id.product_detail_id_im:
			// Chat requires a login and a bound phone, and opens the bind-phone screen when no
			// phone is bound. The sharer's own product opens no chat.
			if (EvlaRiaApplication.mUser != null)
			{
				if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone()))
				{
					IntentManager.goBindPhone1Activity(this, false, 1);
				}
				else
				{
					if (mProductDetail != null && !EvlaRiaApplication.mUser.getUserId().equals(mProductDetail.getShareId()))
					{
						ChatProductLink chatProductLink = new ChatProductLink();
						chatProductLink.setProductId(String.valueOf(mProductDetail.getProductId()));
						// The product link uses the main image and falls back to the first gallery
						// image; the price goes as its string form.
						if (StringUtil.isNotBlank(mProductDetail.getImage()))
						{
							chatProductLink.setProductImgUrl(String.valueOf(mProductDetail.getImage()));
						}
						else if (ListUtil.isNotEmpty(mProductDetail.getImgsUrlList()))
						{
							chatProductLink.setProductImgUrl(mProductDetail.getImgsUrlList().get(0));
						}
						chatProductLink.setProductPrice(String.valueOf(mProductDetail.getPrice()));
						chatProductLink.setProductTitle(mProductDetail.getTitle());
						IntentManager.goChatActivity(ProductDetailActivityA.this, mProductDetail.getShareId(), mProductDetail.getShareNick(), chatProductLink,
								false);
					}
				}
			}
			else
			{
				IntentManager.goLoginActivity(ProductDetailActivityA.this);
			}
			break;
		case R.id.product_detail_id_buy:
			// 非在售商品不能购买
			if (mProductDetail != null && StringUtil.isNotBlank(mProductDetail.getProductState()) && !"ONSALE".equals(mProductDetail.getProductState()))
			{
				// Only a product whose state is ONSALE or blank gets past this check; any other
				// state shows the out-of-stock toast.
				EvlaRiaUtil.toast(this, R.string.product_detail_kkkd_out_of_stock);
			}
			else
			{
				// A logged-in user with a loaded detail has the statistics recorded and then goes
				// to buy(); a logged-out user goes to login.
				if (EvlaRiaApplication.mUser != null)
				{
					if (mProductDetail != null)
					{
						EASM.onEvent(this, EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtId(), EStatEvent.STAT_EVENT_ONBUYPRODUCT.getEvtName());
						HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_BUY_NOW, "default");
						buy();
					}
				}
				else
				{
					IntentManager.goLoginActivity(ProductDetailActivityA.this);
				}
			}
			break;
		case R.id.product_detail_id_add_shopcart:
			// 非在售商品不能加入购物车
			if (mProductDetail != null && StringUtil.isNotBlank(mProductDetail.getProductState()) && !"ONSALE".equals(mProductDetail.getProductState()))
			{
				EvlaRiaUtil.toast(this, R.string.product_detail_kkkd_out_of_stock);
			}
			else
			{
				if (EvlaRiaApplication.mUser != null)
				{
					// Cart adds always go through getSkus and its picker, with the choice coming
					// back under REQUEST_GET_SKU_CODE.
					HeatMap.getInstance().recordHotSpot(PRODUCT_DETAIL_ADD_SHOPCART, "default");
					Map<String, String> map = new HashMap<String, String>();
					map.put("BUY_CART", "start");
					EASM.onEvent(this, EStatEvent.STAT_EVENT_ONBUYCART.getEvtId(), EStatEvent.STAT_EVENT_ONBUYCART.getEvtName());
					getSkus(getString(R.string.common_ok), REQUEST_GET_SKU_CODE);
				}
				else
				{
					IntentManager.goLoginActivity(ProductDetailActivityA.this);
				}
			}
			break;
		case R.id.product_detail_id_announcement_more:
			// Expands the bulletin to its full text over several lines and hides both the more
			// link and the split first line.
			mTvBulletin_2.setText(mProductDetail.getBulletin());
			mTvBulletin_2.setSingleLine(false);
			mMtvBulletin_1.setVisibility(View.GONE);
			mTvBulletinMore.setVisibility(View.GONE);
			break;
		case R.id.product_detail_id_brand_story_more:
			// Expands the brand story the same way: full text over several lines, with the first
			// line and the more link hidden.
			mTvProductBrandStory_2.setText(mProductDetail.getBrandStory());
			mTvProductBrandStory_2.setSingleLine(false);
			mMtvProductBrandStory_1.setVisibility(View.GONE);
			mTvProductBrandStoryMore.setVisibility(View.GONE);
			break;
		case R.id.product_detail_id_comment_more_ll:
			IntentManager.goProductCommentListActivity(ProductDetailActivityA.this, mProductDetail.getProductId());
			break;
		case R.id.layout_product_detail_weixin_info_container:
			if (mProductDetail.getPlatFormWeixin() != null)
			{
				// Copies the WeChat id to the clipboard and confirms with a toast.
				EvlaRiaUtil.copy(mProductDetail.getPlatFormWeixin().getId(), ProductDetailActivityA.this);
				EvlaRiaUtil.toast(this, "微信号已复制");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set to true once the image-and-text request has completed, whatever the list held.
	 */
	boolean mIsHaveGetImgInfo = false;
}
