/*
 * Shows a pull-to-refresh list of designers with a header holding "new" and "hot" tabs and a card
 * for one recommended designer, loading pages through
 * EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail. Each request callback stores its page in
 * mNewDesigners or mHotDesigners, then rebuilds the header card with addHeaderView and refreshes
 * the shared CompradorAdapter. SEQUENSE_TYPE records the current tab and decides which list the
 * callbacks display. Pull-up advances a per-tab page counter, pull-down resets it to 1, and a
 * failed later page rolls it back. initView must run first because it creates the adapter, the
 * header view and both lists that every other method uses.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.DesignerAppVO;
import com.evlaria.app.data.bean.base.DesignerProductVO;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.CompradorAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class CompradorFragment extends BaseFullFragment implements
		OnClickListener {

	/**
	 * Keys passed to HeatMap.put when the user interacts; in this class only the RECOMMEND_ keys
	 * are used, all from the recommended-designer card.
	 */
	public static final String NEW_FOLLOW = "comprador_new_follow";
	public static final String NEW_DEFOLOW = "comprador_new_defolow";
	public static final String NEW_AVATAR = "comprador_new_avatar";
	public static final String NEW_PRODUCT = "comprador_new_product";
	public static final String HEAT_FOLLOW = "comprador_heat_follow";
	public static final String HEAT_DEFOLOW = "comprador_heat_defolow";
	public static final String HEAT_AVATAR = "comprador_heat_avatar";
	public static final String HEAT_PRODUCT = "comprador_heat_product";
	public static final String RECOMMEND_FOLLOW = "comprador_recommend_follow";
	public static final String RECOMMEND_DEFOLOW = "comprador_recommend_defolow";
	public static final String RECOMMEND_AVATAR = "comprador_recommend_avatar";
	public static final String RECOMMEND_PRODUCT = "comprador_recommend_product";

	private Activity mAct;
	/**
	 * Page counter for the new list, starting at 1; pull-up increments it before requesting and a
	 * failed request for that page decrements it again.
	 */
	private int mCompradorNewPageNum = 1;
	private int mCompradorHotPageNum = 1;
	/**
	 * Current tab: 1 is the new tab and 2 the hot tab, as set in onClick; callbacks compare
	 * against it before touching the adapter.
	 */
	private int SEQUENSE_TYPE = 1;
	private PullToRefreshListView mPrlvComprador;
	private CompradorAdapter mCompradorAdapter;
	private View mHeaderView;
	/**
	 * Accumulated pages per tab, kept so switching tabs can redisplay a list without fetching it
	 * again; later pages are appended with addAll.
	 */
	private List<DesignerAppVO> mHotDesigners;
	private List<DesignerAppVO> mNewDesigners;
	private boolean isCreate=true;

	@Override
	public void preInit() {

	}
	
	/**
	 * Both the login and logout broadcasts reload page 1 of both lists, so follow state in the
	 * header matches the new session.
	 */
	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {
			onLogined();
		}
		if ("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(action)) {
			onUnLogined();
		}
	}
	
	/**
	 * Fires both page-1 requests at once; each callback stores its result but shows it only if its
	 * own tab is current, so the order in which they finish does not matter.
	 */
	public void onLogined() {
		mCompradorNewPageNum = 1;
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mCompradorNewPageNum, 3, 1, new EvlaRiaFutureListener(mAct){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mNewDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 1) {
					addHeaderView(mNewDesigners);
					mCompradorAdapter.refresh(mNewDesigners);
				}
			}
		});
		// The hot counter is reset as well, so a later pull-up continues from page 2 of the
		// reloaded list.
		mCompradorHotPageNum = 1;
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mCompradorHotPageNum, 3, 2, new EvlaRiaFutureListener(mAct){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mHotDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 2) {
					addHeaderView(mHotDesigners);
					mCompradorAdapter.refresh(mHotDesigners);
				}
			}
		});
	}
	
	public void onUnLogined() {
		mCompradorNewPageNum = 1;
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mCompradorNewPageNum, 3, 1, new EvlaRiaFutureListener(mAct){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mNewDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 1) {
					addHeaderView(mNewDesigners);
					mCompradorAdapter.refresh(mNewDesigners);
				}
			}
		});
		mCompradorHotPageNum = 1;
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mCompradorHotPageNum, 3, 2, new EvlaRiaFutureListener(mAct){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mHotDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 2) {
					addHeaderView(mHotDesigners);
					mCompradorAdapter.refresh(mHotDesigners);
				}
			}
		});
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_designer_pulltorefreshlist);
	}

	/**
	 * Order matters here: the lists and header exist before any request can call back, and the
	 * adapter exists before showComprador refreshes it.
	 */
	@Override
	public void initView(View view) {
		mAct = getActivity();
		mHotDesigners = new ArrayList<DesignerAppVO>();
		mNewDesigners = new ArrayList<DesignerAppVO>();
		mPrlvComprador = (PullToRefreshListView) view
				.findViewById(R.id.designer_pulltorefresh_id_list);
		// BOTH enables pull-down (reload page 1) and pull-up (next page); an empty result later
		// narrows this to PULL_FROM_START.
		mPrlvComprador.setMode(Mode.BOTH);
		Log.d("kkkd", "header count:"
				+ mPrlvComprador.getRefreshableView().getHeaderViewsCount());
		mHeaderView = LayoutInflater.from(mAct).inflate(
				R.layout.layout_designer_header, null);
		// The header is added before setAdapter, the order older ListView versions require for
		// header views.
		mPrlvComprador.getRefreshableView().addHeaderView(mHeaderView);
		mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
		mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);
		mPrlvComprador.getRefreshableView().setBackgroundResource(
				R.color.common_bg_gray);
		mPrlvComprador
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if(isCreate){
							isCreate=false;
						}
						// Pull-down reloads page 1 of whichever tab is current.
						if (SEQUENSE_TYPE == 1) {
							mCompradorNewPageNum = 1;
							getDesignerNew(0, mCompradorNewPageNum);
						} else {
							mCompradorHotPageNum = 1;
							getDesignerHot(0, mCompradorHotPageNum);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the next page with a 2200 delay argument passed to
						// getDesignerDetail; for example, after pages 1 and 2 the counter becomes
						// 3.
						if (SEQUENSE_TYPE == 1) {
							mCompradorNewPageNum++;
							getDesignerNew(2200, mCompradorNewPageNum);
						} else {
							mCompradorHotPageNum++;
							getDesignerHot(2200, mCompradorHotPageNum);
						}
					}
				});
		mCompradorAdapter = new CompradorAdapter(mAct, null, true);
		mPrlvComprador.setAdapter(mCompradorAdapter);
		// Retry re-runs the whole first display, including the cache read.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				showComprador();
			}
		});
		showComprador();
	}

	/**
	 * Shows cached new designers at once when the cache holds any, otherwise the loading view,
	 * then always requests the new list so the cached copy is replaced.
	 */
	private void showComprador() {
		List<DesignerAppVO> mDesigners = EvlaRiaApplication.mCacheFactory.getNewDesignerCache().get(EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL + 31, new TypeToken<List<DesignerAppVO>>() {}.getType());
		if (ListUtil.isNotEmpty(mDesigners)) {
			addHeaderView(mDesigners);
			if (SEQUENSE_TYPE == 1) {
				mCompradorAdapter.setIsNew(true);
			} else {
				mCompradorAdapter.setIsNew(false);
			}
			mCompradorAdapter.refresh(mDesigners);	
		}else{
			this.showLoading();
		}
		// Requests the page held in the counter, which is 1 on first display.
		getDesignerNew(0, mCompradorNewPageNum);
	}

	/**
	 * Loads one hot page; a waiting dialog appears only when no hot designers are held yet, so
	 * pull-to-refresh on a filled list shows no dialog.
	 */
	private void getDesignerHot(int delay, final int page) {
		final WaitingDialog dialog = new WaitingDialog(mAct,
				R.string.common_loading_tip, R.style.common_dialog_style);
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 3, 2, new EvlaRiaFutureListener(mAct){

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(ListUtil.isEmpty(mHotDesigners)){
					dialog.show();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Cancelled before mHotDesigners is replaced, so this check sees the same empty
				// state that made onStart show the dialog.
				if(ListUtil.isEmpty(mHotDesigners)){
					dialog.cancel();
				}
				List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
				if(ListUtil.isNotEmpty(datas)){
					// The header and adapter are updated only while the hot tab is shown.
					if(page == 1){
						// Page 1 replaces the list and later pages append to it, so the adapter
						// always holds pages 1 to n in order.
						mHotDesigners = datas;
						if(SEQUENSE_TYPE == 2){
							addHeaderView(datas);
							mCompradorAdapter.refresh(datas);
							mCompradorAdapter.setIsNew(false);
						}
					}else{
						mHotDesigners.addAll(datas);
						if(SEQUENSE_TYPE == 2){
							mCompradorAdapter.refresh(mHotDesigners);
						}
					}
					mPrlvComprador.setMode(Mode.BOTH);
				}else{
					// An empty page 1 is shown as a failure, an empty later page as the end of the
					// list; PULL_FROM_START then stops further pull-up until a non-empty result
					// restores BOTH.
					if(page == 1){
						EvlaRiaUtil.toast(mAct, R.string.designer_failure);
					}else{
						EvlaRiaUtil.toast(mAct, R.string.designer_is_out);
					}
					mPrlvComprador.setMode(Mode.PULL_FROM_START);
				}
				// Called on every outcome so the pull indicator never stays spinning.
				mPrlvComprador.onRefreshComplete();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// Undoes the pull-up increment so the next pull-up requests the same page again;
				// e.g. pulling up to page 3 fails and the counter returns to 2. The equality check
				// leaves the counter alone if a pull-down already reset it.
				if (page > 1 && mCompradorHotPageNum == page) {
					mCompradorHotPageNum--;
				}
				if(ListUtil.isEmpty(mHotDesigners)){
					dialog.cancel();
				}
				mPrlvComprador.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (page > 1 && mCompradorHotPageNum == page) {
					mCompradorHotPageNum--;
				}
				if(ListUtil.isEmpty(mHotDesigners)){
					dialog.cancel();
				}
				mPrlvComprador.onRefreshComplete();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result
							.getException();
					// For these exception codes no toast is shown here; every other failure ends
					// with the designer_failure toast.
					if (e.getCode() == 200
							|| (e.getCode() >= 700 && e.getCode() <= 799)
							|| e.getCode() == 4001
							|| e.getCode() == 999) {
						return;
					}
				}
				EvlaRiaUtil.toast(mContext, R.string.designer_failure);
				
			}
		});
	}

	/**
	 * Loads one new page; unlike the hot loader it uses the fragment's loading view instead of a
	 * dialog and offers the retry view on failure.
	 */
	private void getDesignerNew(int delay, final int page) {
		EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 3, 1, new EvlaRiaFutureListener(mAct){

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The loading view covers only an empty list, so refreshing a filled list does not
				// hide it.
				if(mCompradorAdapter.getCount() == 0){
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Checked before the adapter is refreshed, so the view is hidden exactly when it
				// was shown for an empty list.
				if(mCompradorAdapter.getCount() == 0){
					hideLoading();
				}
				List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
				if(ListUtil.isNotEmpty(datas)){
					if(page == 1){
						mNewDesigners = datas;
						addHeaderView(datas);
						mCompradorAdapter.refresh(datas);
						mCompradorAdapter.setIsNew(true);
					}else{
						mNewDesigners.addAll(datas);
						mCompradorAdapter.refresh(mNewDesigners);
					}
					mPrlvComprador.setMode(Mode.BOTH);
				}else{
					if(page == 1){
						EvlaRiaUtil.toast(mAct, R.string.designer_failure);
					}else{
						EvlaRiaUtil.toast(mAct, R.string.designer_is_out);
					}
					mPrlvComprador.setMode(Mode.PULL_FROM_START);
				}
				mPrlvComprador.onRefreshComplete();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if (page > 1 && mCompradorNewPageNum == page) {
					mCompradorNewPageNum--;
				}
				// With nothing on screen the retry view replaces the list; its listener calls
				// showComprador.
				if (mCompradorAdapter == null || mCompradorAdapter.getCount() == 0) {
					showRetry();
				}
				mPrlvComprador.onRefreshComplete();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Same page rollback as in the hot loader: a failed page n leaves the counter at
				// n-1.
				if (page > 1 && mCompradorNewPageNum == page) {
					mCompradorNewPageNum--;
				}
				if (mCompradorAdapter == null || mCompradorAdapter.getCount() == 0) {
					showRetry();
				}
				mPrlvComprador.onRefreshComplete();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result
							.getException();
					if (e.getCode() == 200
							|| (e.getCode() >= 700 && e.getCode() <= 799)
							|| e.getCode() == 4001
							|| e.getCode() == 999) {
						return;
					}
				}
				EvlaRiaUtil.toast(mContext, R.string.designer_failure);
			}
		});
	}

	/**
	 * Fills the header card from the first designer in list whose isRecommend is "1"; if none
	 * matches, the card is left as the previous call set it.
	 */
	private void addHeaderView(List<DesignerAppVO> list) {
		// Three product thumbnails share the row width; e.g. with a screen width of 1080 and
		// dip2px returning 72 for 24 and 144 for 48, mWidth is 1008 and each thumbnail is
		// (1008-144)/3 = 288.
		int mWidth = DeviceUtil.getDevice(mAct).getWidth() - EvlaRiaUtil.dip2px(getActivity(), 24);
		final int mProWidth = (mWidth - EvlaRiaUtil.dip2px(mAct, 48))/3;
		final RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout_designer_rela);
		// The card height grows with the thumbnail size so the row of square thumbnails fits under
		// the fixed part.
		mRelativeLayout.getLayoutParams().height = EvlaRiaUtil.dip2px(mAct, 228) + mProWidth;
		final ImageView mUnfollowImage = (ImageView) mHeaderView.findViewById(R.id.designer_unfollow);
		final ImageView mFollowedImage = (ImageView) mHeaderView.findViewById(R.id.designer_followed);
		RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView.findViewById(R.id.designer_avatar);
		final TextView mDesignerName = (TextView) mHeaderView.findViewById(R.id.designer_name_tv);
		TextView mDesignerTag = (TextView) mHeaderView.findViewById(R.id.designer_tag_tv);
		final TextView mNum = (TextView) mHeaderView.findViewById(R.id.designer_products_fans_num);
		final LinearLayout mProductLL = (LinearLayout) mHeaderView.findViewById(R.id.designer_header_product_LL);
		DesignerAppVO mHeaderDesignerAppVO = null;
		// Stops at the first match, so only one recommended designer is shown even if several are
		// flagged.
		for(int count = 0; count < list.size(); count++){
			if ("1".equals(list.get(count).getIsRecommend())){
				mHeaderDesignerAppVO = list.get(count);
				mRelativeLayout.setVisibility(View.VISIBLE);
				break;
			}
 		}
		if(mHeaderDesignerAppVO != null){
			// Exactly one of the two follow icons is visible, chosen from hasAttention; the click
			// handlers below swap them.
			if("1".equals(mHeaderDesignerAppVO.getHasAttention())){
				mUnfollowImage.setVisibility(View.GONE);
				mFollowedImage.setVisibility(View.VISIBLE);
			}else{
				mUnfollowImage.setVisibility(View.VISIBLE);
				mFollowedImage.setVisibility(View.GONE);
			}
			final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;
			// A tap without a signed-in user opens login; otherwise icons, fan count and text
			// change at once and addFollow is sent with a null listener, so its outcome does not
			// change the view.
			mUnfollowImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(EvlaRiaApplication.mUser == null){
						IntentManager.goLoginActivity(mAct);
					}else{
						// 统计推荐的关注
						HeatMap.getInstance().put(RECOMMEND_FOLLOW,"default");
						mUnfollowImage.setVisibility(View.GONE);
						mFollowedImage.setVisibility(View.VISIBLE);
						// The fan count is changed on the shared DesignerAppVO, so rebuilding the
						// card from the same list later shows the updated number.
						mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() + 1);
						mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(), mFollowDesigner.getFansNum()));
						EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), mFollowDesigner.getDesignerName(), null);
					}
				}
			});
			// Mirror of the follow handler: it decrements the fan count and sends delFollow.
			mFollowedImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(EvlaRiaApplication.mUser == null){
						IntentManager.goLoginActivity(mAct);
						return;
					}
					HeatMap.getInstance().put(RECOMMEND_DEFOLOW,"default");
					mUnfollowImage.setVisibility(View.VISIBLE);
					mFollowedImage.setVisibility(View.GONE);
					mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
					mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(), mFollowDesigner.getFansNum()));
					EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), null);
				}
			});
			mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());
			mNum.setText(mAct.getString(R.string.designer_product_fans_title, mHeaderDesignerAppVO.getProductNum(), mHeaderDesignerAppVO.getFansNum()));
			mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());
			EvlaRiaApplication.mImageLoader.displayImage(mHeaderDesignerAppVO.getHeadPortrait(), mDesignerAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mAct));
			// Copied into final locals so each click listener keeps the designer and product ids
			// of the card it was built for.
			final String designerID = mHeaderDesignerAppVO.getDesignerID();
			mDesignerAvatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeatMap.getInstance().put(RECOMMEND_AVATAR,"default");
					IntentManager.goUserShowActivity(mAct, designerID,1);
				}
			});
			// Old product thumbnails are cleared first, so a designer without products shows none.
			mProductLL.removeAllViews();
			if(ListUtil.isNotEmpty(mHeaderDesignerAppVO.getDesignerProducts())){
				for(DesignerProductVO product : mHeaderDesignerAppVO.getDesignerProducts()){
					View btnLayout = LayoutInflater.from(mAct).inflate(R.layout.layout_image_spec_item, null);
					ImageView mProductPic = (ImageView) btnLayout.findViewById(R.id.designer_product_image);
					// Each thumbnail is sized square to the width computed above.
					mProductPic.getLayoutParams().width = mProWidth;
					mProductPic.getLayoutParams().height = mProWidth;
					EvlaRiaApplication.mImageLoader.displayImage(product.getImage(), mProductPic, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct));
					final String productID = product.getProductId();
					mProductPic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HeatMap.getInstance().put(RECOMMEND_PRODUCT,"default");
							IntentManager.goProductDetailActivityA(mAct, productID, 
									"evlaria");
						}
					});
					mProductLL.addView(btnLayout);
				}
			}
		}
	}

	/**
	 * Handles taps on the two header tabs: highlights the chosen tab, sets SEQUENSE_TYPE and shows
	 * that tab's stored list.
	 */
	@Override
	public void onClick(View v) {
		TextView mDesignerNew = (TextView) mHeaderView
				.findViewById(R.id.designer_new);
		View mDesignerNewView = mHeaderView
				.findViewById(R.id.designer_split_view_new);
		TextView mDesignerHot = (TextView) mHeaderView
				.findViewById(R.id.designer_hot);
		View mDesignerHotView = mHeaderView
				.findViewById(R.id.designer_split_view_hot);
		switch (v.getId()) {
		case R.id.designer_new:
			mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
			mDesignerNewView.setVisibility(View.VISIBLE);
			mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
			mDesignerHotView.setVisibility(View.GONE);
			SEQUENSE_TYPE = 1;
			// Shows the stored new list and rebuilds the header from it.
			if(ListUtil.isNotEmpty(mNewDesigners)){
				addHeaderView(mNewDesigners);
			}
			mCompradorAdapter.setIsNew(true);
			// The adapter is refreshed even when mNewDesigners is empty, clearing rows left from
			// the hot tab.
			mCompradorAdapter.refresh(mNewDesigners);
			break;
		case R.id.designer_hot:
			mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
			mDesignerHotView.setVisibility(View.VISIBLE);
			mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
			mDesignerNewView.setVisibility(View.GONE);
			SEQUENSE_TYPE = 2;
			mCompradorAdapter.setIsNew(false);
			// Pull-up is re-enabled because the new tab may have narrowed the mode to
			// PULL_FROM_START.
			mPrlvComprador.setMode(Mode.BOTH);
			// An empty hot list is fetched from page 1, and the result is shown because
			// SEQUENSE_TYPE is already 2 when the callback runs.
			if (ListUtil.isEmpty(mHotDesigners)) {
				getDesignerHot(0, 1);
			} else {
				addHeaderView(mHotDesigners);
				mCompradorAdapter.refresh(mHotDesigners);
			}
			break;
		}
	}

}
