/*
 * Shows a pull-to-refresh list of designers with two tabs: "new" (list type 1 in
 * getDesignerDetail) and "hot" (type 2). A shared header shows one recommended designer with a
 * follow toggle and product thumbnails. initView builds the header and adapter, then
 * showIndieDesigner fills the list from cache and requests the new list; getDesignerNew and
 * getDesignerHot then replace or append pages. SEQUENSE_TYPE is the shared state that picks the
 * visible tab. Each response always updates its own list field but touches the adapter and header
 * only when its tab is selected. Login and logout reload page 1 of both lists.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.DesignerAppVO;
import com.torbeno.android.evlaria.data.bean.base.DesignerProductVO;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.IndieDesignerAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页设计师
 */

public class IndieDesignerFragment extends BaseFragment implements View.OnClickListener
{

	private XListView		mXlvIndieDesigner;

	private Activity		mAct;

	/**
	 * Current page of the new list: starts at 1, load-more increments it, refresh and login
	 * changes reset it to 1, and a failed later page rolls it back.
	 */
	private int				mIndieDesignerNewPageNum	= 1;

	/**
	 * Current page of the hot list, kept under the same rules as mIndieDesignerNewPageNum.
	 */
	private int				mIndieDesignerHotPageNum	= 1;

	/**
	 * All loaded pages of the new list: a page-1 response replaces it and later pages are
	 * appended, so switching tabs can redisplay it without a request.
	 */
	private List<DesignerAppVO>		mNewDesigners;

	private List<DesignerAppVO>		mHotDesigners;

	private IndieDesignerAdapter mIndieDesignerAdapter;

	/**
	 * Selected tab, 1 for new and 2 for hot; only onClick changes it, and every response checks it
	 * before touching the adapter or header.
	 */
	private int				SEQUENSE_TYPE				= 1;

	/**
	 * Inflated once in initView and reused by addHeaderView and onClick, which look up their child
	 * views inside it.
	 */
	private View			mHeaderView;

	/**
	 * Lets the first onRefresh call go unrecorded in HeatMap; every later refresh is recorded.
	 */
	private boolean			isCreate					= true;

	public static final String NEW_AVATAR				= "indiedesigner_new_avatar";

	public static final String HEAT_AVATAR				= "indiedesigner_heat_avatar";

	/**
	 * Event keys passed to HeatMap.put by the recommended designer's avatar, follow, unfollow and
	 * product click handlers.
	 */
	public static final String RECOMMEND_AVATAR			= "indiedesigner_recommend_avatar";

	public static final String RECOMMEND_FOLLOW			= "indiedesigner_recommend_follow";

	public static final String RECOMMEND_PRODUCT		= "indiedesigner_recommend_product";

	public static final String RECOMMEND_DEFOLOW		= "indiedesigner_recommend_defolow";

	public static final String NEW_FOLLOW				= "indiedesigner_new_follow";

	public static final String NEW_PRODUCT				= "indiedesigner_new_product";

	public static final String NEW_DEFOLOW				= "indiedesigner_new_defolow";

	public static final String HEAT_FOLLOW				= "indiedesigner_heat_follow";

	public static final String HEAT_PRODUCT				= "indiedesigner_heat_product";

	public static final String HEAT_DEFOLOW				= "indiedesigner_heat_defolow";

	@Override
	public void preInit()
	{

	}

	/**
	 * After login, both page counters reset to 1 and page 1 of both types is requested. Unlike
	 * getDesignerNew and getDesignerHot, these callbacks neither stop the list's refresh
	 * indicators nor check for an empty result.
	 */
	@Override
	protected void onLogined()
	{
		super.onLogined();

		mIndieDesignerNewPageNum = 1;
		AustriaApplication.mAustriaFuture.getDesignerDetail(mIndieDesignerNewPageNum, 1, 1, new AustriaFutureListener(mAct)
		{

			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				mNewDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 1){
					addHeaderView((List<DesignerAppVO>) result.getAttach());
					mIndieDesignerAdapter.refresh((List<DesignerAppVO>) result.getAttach());
				}
			}

		});

		mIndieDesignerHotPageNum = 1;
		AustriaApplication.mAustriaFuture.getDesignerDetail(mIndieDesignerHotPageNum, 1, 2, new AustriaFutureListener(mAct)
		{
			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				mHotDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 2){
					addHeaderView((List<DesignerAppVO>) result.getAttach());
					mIndieDesignerAdapter.refresh((List<DesignerAppVO>) result.getAttach());
				}
			}
		});
	}

	/**
	 * Does the same reload as onLogined: page 1 of both lists, with only the selected tab's
	 * response reaching the header and adapter.
	 */
	@Override
	protected void onUnLogined()
	{
		super.onUnLogined();
		
		mIndieDesignerNewPageNum = 1;
		AustriaApplication.mAustriaFuture.getDesignerDetail(mIndieDesignerNewPageNum, 1, 1, new AustriaFutureListener(mAct)
		{

			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				mNewDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 1){
					addHeaderView((List<DesignerAppVO>) result.getAttach());
					mIndieDesignerAdapter.refresh((List<DesignerAppVO>) result.getAttach());
				}
			}

		});

		mIndieDesignerHotPageNum = 1;
		AustriaApplication.mAustriaFuture.getDesignerDetail(mIndieDesignerHotPageNum, 1, 2, new AustriaFutureListener(mAct)
		{
			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				mHotDesigners = (List<DesignerAppVO>) result.getAttach();
				if(SEQUENSE_TYPE == 2){
					addHeaderView((List<DesignerAppVO>) result.getAttach());
					mIndieDesignerAdapter.refresh((List<DesignerAppVO>) result.getAttach());
				}
			}
		});
	}

	@Override
	public void initLayout()
	{
		setContentView(R.layout.layout_common_xlvlist_designer);
	}

	/**
	 * Order matters here: mAct must be set before the header is inflated and the adapter is built.
	 * Both lists start empty so that the first tap on the hot tab triggers a fetch.
	 */
	@Override
	public void initView(View view)
	{
		mAct = getActivity();
		mNewDesigners = new ArrayList<DesignerAppVO>();
		mHotDesigners = new ArrayList<DesignerAppVO>();
		mXlvIndieDesigner = (XListView) view.findViewById(R.id.xlv_id_data_list);
		Log.d("kkkd", "header count:" + mXlvIndieDesigner.getHeaderViewsCount());

		// The header is added before setAdapter, which older ListView versions require.
		mHeaderView = LayoutInflater.from(mAct).inflate(R.layout.layout_designer_header, null);
		mXlvIndieDesigner.addHeaderView(mHeaderView);
		// Both tab labels route to this fragment's onClick, which switches SEQUENSE_TYPE.
		mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
		mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);

		mXlvIndieDesigner.setHeaderViewContentColor(mAct.getResources().getColor(R.color.common_bg_gray));
		mXlvIndieDesigner.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{

				// the first refresh comes from creation and is not tracked
				if (isCreate)
				{
					isCreate = false;
				}
				else
				{
					HeatMap.getInstance().put("designer_refresh_indiedesigner", "default");
				}
				// A refresh resets only the selected tab's counter to 1, so its response replaces
				// that list rather than appending to it.
				if (SEQUENSE_TYPE == 1)
				{
					mIndieDesignerNewPageNum = 1;
					getDesignerNew(mIndieDesignerNewPageNum);
				}
				else
				{
					mIndieDesignerHotPageNum = 1;
					getDesignerHot(mIndieDesignerHotPageNum);
				}
			}

			@Override
			public void onLoadMore()
			{
				// Load-more increments the counter first. If that page fails, the fetch callback
				// decrements it again: for example, page 3 of new fails, the counter returns to 2,
				// and the next load-more asks for page 3 again.
				HeatMap.getInstance().put("designer_refresh_indiedesigner", "default");
				if (SEQUENSE_TYPE == 1)
				{
					++mIndieDesignerNewPageNum;
					getDesignerNew(mIndieDesignerNewPageNum);
				}
				else
				{
					++mIndieDesignerHotPageNum;
					getDesignerHot(mIndieDesignerHotPageNum);
				}
			}
		});
		// The adapter starts with no data; refresh and addItems fill it from the fetch callbacks
		// and from showIndieDesigner.
		mIndieDesignerAdapter = new IndieDesignerAdapter(mAct, null, true);
		mXlvIndieDesigner.setAdapter(mIndieDesignerAdapter);

		// The retry view calls showIndieDesigner again, which reshows cached data or the loading
		// view and refetches.
		setOnRetryListener(new OnRetryListener()
		{

			@Override
			public void onRetry()
			{
				showIndieDesigner();
			}
		});

		showIndieDesigner();
	}

	/**
	 * Shows the cached designer list at once if there is one; otherwise it shows the loading view.
	 * In both cases it requests the new list at mIndieDesignerNewPageNum, which is 1 on the first
	 * call from initView.
	 */
	private void showIndieDesigner()
	{

		// Cache lookup under the GET_DESIGNER_DETAIL request key with the suffix "11",
		// deserialized through a Gson TypeToken into a list of DesignerAppVO.
		List<DesignerAppVO> mDesigners = (List<DesignerAppVO>) AustriaApplication.mCacheFactory.getNewDesignerCache().get(
				AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL + "11", new TypeToken<List<DesignerAppVO>>() {}.getType());

		if (ListUtil.isNotEmpty(mDesigners))
		{
			addHeaderView(mDesigners);
			// The adapter's new/hot flag follows the selected tab even for cached data, so a retry
			// while on the hot tab shows this list with the hot flag.
			if(SEQUENSE_TYPE == 1){
				mIndieDesignerAdapter.setIsNew(true);
			}else{
				mIndieDesignerAdapter.setIsNew(false);
			}
			mIndieDesignerAdapter.refresh(mDesigners);
		}
		else
		{
			showLoading();
		}
		getDesignerNew(mIndieDesignerNewPageNum);
	}

	private void getDesignerHot(int page)
	{
		// A blocking dialog is used for hot loads. It is shown and cancelled only while
		// mHotDesigners is empty, that is, on the first hot load.
		final WaitingDialog dialog = new WaitingDialog(mAct, R.string.common_loading_tip, R.style.common_dialog_style);
		AustriaApplication.mAustriaFuture.getDesignerDetail(page, 1, 2, new AustriaFutureListener(mAct)
		{

			@Override
			public void onStart(AgnettyResult result)
			{
				super.onStart(result);
				if (ListUtil.isEmpty(mHotDesigners))
				{
					dialog.show();
				}
			}

			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				// This emptiness check runs before mHotDesigners is replaced below, so a dialog
				// shown in onStart is still cancelled here on a successful first load.
				if (ListUtil.isEmpty(mHotDesigners))
				{
					dialog.cancel();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();
				List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
				// A non-empty page 1 replaces the hot list and rebuilds the header; a later page
				// is appended. Either way the adapter changes only while the hot tab is selected,
				// and load-more is enabled again.
				if (ListUtil.isNotEmpty(datas))
				{
					if (page == 1)
					{
						mHotDesigners = datas;
						if (SEQUENSE_TYPE == 2)
						{
							addHeaderView(datas);
							mIndieDesignerAdapter.refresh(datas);
							mIndieDesignerAdapter.setIsNew(false);
						}
					}
					else
					{
						mHotDesigners.addAll(datas);
						if (SEQUENSE_TYPE == 2)
						{
							mIndieDesignerAdapter.addItems(datas);
						}
					}
					mXlvIndieDesigner.setPullLoadEnable(true);
				}
				else
				{
					// An empty page 1 shows the failure toast, and an empty later page shows the
					// end-of-list toast. In both cases load-more is turned off until a later
					// successful response turns it back on.
					if(page == 1){
						AustriaUtil.toast(mAct, R.string.indie_designer_failure);
					}else{
						AustriaUtil.toast(mAct, R.string.designer_is_out);
					}
					mXlvIndieDesigner.setPullLoadEnable(false);
					mXlvIndieDesigner.stopLoadMore();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result)
			{
				super.onNetUnavaiable(result);
				// The counter is rolled back only if it still equals this page. If a refresh has
				// meanwhile reset it to 1, a late failure for page 4 leaves it at 1 instead of
				// setting it to 3.
				if (page > 1 && mIndieDesignerHotPageNum == page)
				{
					mIndieDesignerHotPageNum = page - 1;
				}
				if (ListUtil.isEmpty(mHotDesigners))
				{
					dialog.cancel();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();
			}

			@Override
			public void onException(AgnettyResult result)
			{
				super.onException(result);
				if (page > 1 && mIndieDesignerHotPageNum == page)
				{
					mIndieDesignerHotPageNum = page - 1;
				}
				if (ListUtil.isEmpty(mHotDesigners))
				{
					dialog.cancel();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();
				// An attach of Boolean true means the exception's own message is toasted and the
				// generic failure toast is skipped; any other attach gets the generic toast.
				if (result != null)
				{
					if (result.getAttach() != null && result.getAttach() instanceof Boolean)
					{
						boolean flag = (Boolean) result.getAttach();
						if (flag == true)
						{
							AustriaUtil.toast(getActivity(), result.getException().getMessage());
							return;
						}
					}
				}
				AustriaUtil.toast(mAct, R.string.indie_designer_failure);
				return;
			}

		});
	}

	/**
	 * Fetches one page of the new list. Instead of a dialog it uses the fragment's loading view
	 * while the adapter is empty, and the retry view if the request fails with nothing shown.
	 */
	private void getDesignerNew(int page)
	{
		AustriaApplication.mAustriaFuture.getDesignerDetail(page, 1, 1, new AustriaFutureListener(mAct)
		{

			@Override
			public void onStart(AgnettyResult result)
			{
				super.onStart(result);
				if (mIndieDesignerAdapter.getCount() == 0)
				{
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				// The adapter is still empty only if the loading view may have been shown in
				// onStart, so only then is it hidden.
				if (mIndieDesignerAdapter.getCount() == 0)
				{
					hideLoading();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();

				List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
				if (ListUtil.isNotEmpty(datas))
				{
					// Same replace-or-append rule as getDesignerHot, with tab 1 gating the adapter
					// and header updates.
					if (page == 1)
					{
						mNewDesigners = datas;
						if (SEQUENSE_TYPE == 1)
						{
							addHeaderView(datas);
							mIndieDesignerAdapter.refresh(datas);
							mIndieDesignerAdapter.setIsNew(true);
						}
					}
					else
					{
						mNewDesigners.addAll(datas);
						if (SEQUENSE_TYPE == 1)
						{
							mIndieDesignerAdapter.addItems(datas);
						}
					}
					mXlvIndieDesigner.setPullLoadEnable(true);
				}
				else
				{
					if(page == 1){
						AustriaUtil.toast(mAct, R.string.indie_designer_failure);
					}else{
						AustriaUtil.toast(mAct, R.string.designer_is_out);
					}
					mXlvIndieDesigner.setPullLoadEnable(false);
					mXlvIndieDesigner.stopLoadMore();
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result)
			{
				super.onNetUnavaiable(result);
				// Rolls the counter back on network failure under the same still-current-page
				// check as the hot list.
				if (page > 1 && mIndieDesignerNewPageNum == page)
				{
					mIndieDesignerNewPageNum = page - 1;
				}
				// With nothing displayed, the retry view gives the user a way back into
				// showIndieDesigner.
				if (mIndieDesignerAdapter == null || mIndieDesignerAdapter.getCount() == 0)
				{
					showRetry();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();
			}

			@Override
			public void onException(AgnettyResult result)
			{
				super.onException(result);
				if (page > 1 && mIndieDesignerNewPageNum == page)
				{
					mIndieDesignerNewPageNum = page - 1;
				}
				if (mIndieDesignerAdapter == null || mIndieDesignerAdapter.getCount() == 0)
				{
					showRetry();
				}
				mXlvIndieDesigner.stopRefresh();
				mXlvIndieDesigner.stopLoadMore();
				if (result != null)
				{
					if (result.getAttach() != null && result.getAttach() instanceof Boolean)
					{
						boolean flag = (Boolean) result.getAttach();
						if (flag == true)
						{
							AustriaUtil.toast(getActivity(), result.getException().getMessage());
							return;
						}
					}
				}
				AustriaUtil.toast(mAct, R.string.indie_designer_failure);
				return;
			}
		});
	}

	/**
	 * Sizes the header for three square thumbnails. For example, if the screen is 1080 px wide and
	 * dip2px gives 72 for 24 and 144 for 48, mWidth is 1008 and mProWidth is (1008 - 144) / 3 =
	 * 288. If dip2px(228) is 684, the header height becomes 684 + 288 = 972.
	 */
	private void addHeaderView(List<DesignerAppVO> list)
	{
		int mWidth = DeviceUtil.getDevice(mAct).getWidth() - AustriaUtil.dip2px(mAct, 24);
		final int mProWidth = (mWidth - AustriaUtil.dip2px(mAct, 48)) / 3;
		RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout_designer_rela);
		mRelativeLayout.getLayoutParams().height = AustriaUtil.dip2px(mAct, 228) + mProWidth;

		DesignerAppVO mHeaderDesignerAppVO;
		mHeaderDesignerAppVO = null;
		// Uses the first designer whose isRecommend is "1". If there is none, the header keeps its
		// previous content and visibility.
		for (int count = 0; count < list.size(); count++)
		{
			if ("1".equals(list.get(count).getIsRecommend()))
			{
				mHeaderDesignerAppVO = list.get(count);
				mRelativeLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
		if (mHeaderDesignerAppVO != null)
		{
			final ImageView mUnfollowImage = (ImageView) mHeaderView.findViewById(R.id.designer_unfollow);
			final ImageView mFollowedImage = (ImageView) mHeaderView.findViewById(R.id.designer_followed);

			final RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView.findViewById(R.id.designer_avatar);
			final TextView mDesignerName = (TextView) mHeaderView.findViewById(R.id.designer_name_tv);
			final TextView mDesignerTag = (TextView) mHeaderView.findViewById(R.id.designer_tag_tv);

			final TextView mNum = (TextView) mHeaderView.findViewById(R.id.designer_products_fans_num);

			LinearLayout mProductLL = (LinearLayout) mHeaderView.findViewById(R.id.designer_header_product_LL);

			// The follow and unfollow icons are alternatives: exactly one is visible, chosen from
			// hasAttention.
			if ("1".equals(mHeaderDesignerAppVO.getHasAttention()))
			{
				mUnfollowImage.setVisibility(View.GONE);
				mFollowedImage.setVisibility(View.VISIBLE);
			}
			else
			{
				mUnfollowImage.setVisibility(View.VISIBLE);
				mFollowedImage.setVisibility(View.GONE);
			}

			// Final copy so the click listeners can update this designer's fan count.
			final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;

			mUnfollowImage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Users who are not logged in are sent to login. Otherwise the icons and fan
					// count change before the request is sent, and addFollow is given no result
					// listener.
					if (AustriaApplication.mUser == null)
					{
						IntentManager.goLoginActivity(mAct);
					}
					else
					{
						HeatMap.getInstance().put(RECOMMEND_FOLLOW, "default");
						mUnfollowImage.setVisibility(View.GONE);
						mFollowedImage.setVisibility(View.VISIBLE);
						mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() + 1);
						mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(),
								mFollowDesigner.getFansNum()));
						AustriaApplication.mAustriaFuture.addFollow(AustriaApplication.mUser.getUserId(),
								mFollowDesigner.getDesignerID(), mFollowDesigner.getDesignerName(), null);
					}

				}

			});
			// Mirrors the follow handler: it decrements the fan count, swaps the icons and sends
			// delFollow.
			mFollowedImage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (AustriaApplication.mUser == null)
					{
						IntentManager.goLoginActivity(mAct);
						return;
					}
					HeatMap.getInstance().put(RECOMMEND_DEFOLOW, "default");
					mUnfollowImage.setVisibility(View.VISIBLE);
					mFollowedImage.setVisibility(View.GONE);
					mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
					mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(),
							mFollowDesigner.getFansNum()));
					AustriaApplication.mAustriaFuture.delFollow(AustriaApplication.mUser.getUserId(),
							mFollowDesigner.getDesignerID(), null);
				}
			});
			mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());
			mNum.setText(mAct.getString(R.string.designer_product_fans_title, mHeaderDesignerAppVO.getProductNum(),
					mHeaderDesignerAppVO.getFansNum()));
			mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());
			AustriaApplication.mImageLoader.displayImage(mHeaderDesignerAppVO.getHeadPortrait(), mDesignerAvatar,
					AustriaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mAct));

			// The avatar opens this designer's user page, recording RECOMMEND_AVATAR first.
			final String designerID = mHeaderDesignerAppVO.getDesignerID();
			mDesignerAvatar.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					HeatMap.getInstance().put(RECOMMEND_AVATAR, "default");
					IntentManager.goNormalUserActivity(mAct, designerID, 1);
				}
			});

			// The product row is rebuilt only when the designer has products; removeAllViews keeps
			// repeated header updates from stacking thumbnails. With no products, the row is left
			// as it was.
			if (ListUtil.isNotEmpty(mHeaderDesignerAppVO.getDesignerProducts()))
			{
				mProductLL.removeAllViews();
				for (final DesignerProductVO product : mHeaderDesignerAppVO.getDesignerProducts())
				{
					View btnLayout = LayoutInflater.from(mAct).inflate(R.layout.layout_image_spec_item, null);
					ImageView mProductPic = (ImageView) btnLayout.findViewById(R.id.designer_product_image);
					// Each thumbnail is forced to the square size mProWidth computed above, so
					// three fit across the header.
					mProductPic.getLayoutParams().width = mProWidth;
					mProductPic.getLayoutParams().height = mProWidth;

					AustriaApplication.mImageLoader.displayImage(product.getImage(), mProductPic,
							AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct));

					final String productID = product.getProductId();
					mProductPic.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							HeatMap.getInstance().put(RECOMMEND_PRODUCT, "default");
							IntentManager.goProductDetailActivityA(mAct, productID, "evlaria");
						}
					});
					mProductLL.addView(btnLayout);
				}
			}

		}
	}

	/**
	 * Switches tabs: it recolors the labels, moves the indicator, sets SEQUENSE_TYPE and shows the
	 * stored list. The new tab redisplays mNewDesigners without a request. The hot tab fetches
	 * page 1 only while mHotDesigners is empty and otherwise redisplays it.
	 */
	@Override
	public void onClick(View v)
	{

		final TextView mDesignerNew = (TextView) mHeaderView.findViewById(R.id.designer_new);
		final View mDesignerNewView = (View) mHeaderView.findViewById(R.id.designer_split_view_new);
		final TextView mDesignerHot = (TextView) mHeaderView.findViewById(R.id.designer_hot);
		final View mDesignerHotView = (View) mHeaderView.findViewById(R.id.designer_split_view_hot);
		switch (v.getId())
		{
			case R.id.designer_new:
				// The selected label gets the first color and the other label the second; the hot
				// case below uses the same two colors the other way round.
				mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
				mDesignerNewView.setVisibility(View.VISIBLE);
				mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
				mDesignerHotView.setVisibility(View.GONE);
				SEQUENSE_TYPE = 1;
				mIndieDesignerAdapter.setIsNew(true);
				mIndieDesignerAdapter.refresh(mNewDesigners);
				break;

			case R.id.designer_hot:
				mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
				mDesignerHotView.setVisibility(View.VISIBLE);
				mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
				mDesignerNewView.setVisibility(View.GONE);
				SEQUENSE_TYPE = 2;

				if (ListUtil.isEmpty(mHotDesigners))
				{
					getDesignerHot(1);
				}
				else
				{
					mIndieDesignerAdapter.setIsNew(false);
					mIndieDesignerAdapter.refresh(mHotDesigners);
				}
				break;
		}
	}
}
