/*
 * Shows another user's profile as two pull-to-refresh lists, liked items and shares, under one
 * shared header view that both lists add. The first time either tab is shown, both lists are
 * fetched. Only the shares response carries the profile data (counts, avatar, name, follow state);
 * it is copied into pageInfo, which refreshHeader draws. Each list's Boolean tag splits first-load
 * handling (full-screen loading and retry, only for the tab chosen at launch) from later handling
 * (stopping the pull indicators). Broadcasts change like counts and follow state in place without
 * a new fetch.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.data.bean.base.ActionList;
import com.evlaria.app.data.bean.base.PageInfo;
import com.evlaria.app.data.bean.base.ProductShare;
import com.evlaria.app.data.bean.base.ShareResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.AnalysisTracker;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductListAdapter;
import com.evlaria.app.ui.adapter.ProductShareAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightClickListener;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.ui.widget.xlistview.XListView;
import com.evlaria.app.ui.widget.xlistview.XListView.IXListViewListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalUserActivity extends BaseTopActivity{

	/**
	 * Tab chosen at launch from the "index" extra: 0 means likes, anything else shows shares. Tab
	 * clicks do not change it, so the retry handler and the first-load checks keep using the
	 * launch value.
	 */
	int tabIndex;
	
	/**
	 * Id of the profile being viewed; it is sent with every request and compared against broadcast
	 * extras.
	 */
	String userId;
	
	XListView likedListView;
	
	ProductListAdapter likedAdapter;
	
	List<ActionList> likedList;
	
	/**
	 * Last liked page that loaded successfully. It is set only in onComplete, so a failed
	 * load-more asks for the same page next time.
	 */
	int likedPage = 1;
	
	XListView shareListView;
	
	ProductShareAdapter shareAdapter;
	
	List<ProductShare> shareList;
	
	/**
	 * Last shares page that loaded successfully, kept the same way as likedPage. For example, with
	 * sharePage 2 a load-more asks for page 3; if that fails, it stays 2 and the next load-more
	 * asks for 3 again.
	 */
	int sharePage = 1;
	
	/**
	 * Header data, rebuilt from each shares response and null until the first one arrives. The
	 * click handlers and refreshHeader check it before use.
	 */
	PageInfo pageInfo;
	
	private View headerView;
	
	View likedEmptyView;
	
	View shareEmptyView;
	
	/**
	 * Page size sent with both list requests.
	 */
	final static int PAGE_COUNT = 20;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_normal_user);
	}

	@Override
	protected void initViews() {
		// A blank userId closes the screen before any view is set up. The return is needed because
		// everything below uses userId.
		tabIndex = getIntent().getIntExtra("index", 0);
		userId = getIntent().getStringExtra("userId");
		if(StringUtil.isBlank(userId)){
			finish();
			return;
		}
		// When the logged-in user opens their own profile, they are sent to the home screen's mine
		// tab instead. finish() does not stop this method, so the setup below still runs.
		if(EvlaRiaApplication.mUser!=null&&EvlaRiaApplication.mUser.getUserId().equals(userId)){
			IntentManager.goHomeActivity(NormalUserActivity.this, HomeActivity.TAB_MINE);
			finish();
		}
		
		likedListView = (XListView)findViewById(R.id.user_login_id_liked_list);
		likedListView.setPullLoadEnable(true);
		likedListView.setPullRefreshEnable(true);
		likedListView.setBlackStyle(true);
		likedListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				AnalysisTracker.getInstance().onEvent("normal_data_refresh", "default");
				// Refresh reloads page 1 with timeout 0, while load-more asks for the next page
				// with 2000. Both values go straight through loadLikes to getUserLikes.
				loadLikes(1, 0);
			}
			
			@Override
			public void onLoadMore() {
				AnalysisTracker.getInstance().onEvent("normal_data_refresh", "default");
				loadLikes(likedPage+1, 2000);
			}
		});
		
		shareListView = (XListView)findViewById(R.id.user_login_id_share_list);
		shareListView.setPullLoadEnable(true);
		shareListView.setPullRefreshEnable(true);
		shareListView.setBlackStyle(true);
		shareListView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				AnalysisTracker.getInstance().onEvent("normal_data_refresh", "default");
				// Same refresh and load-more scheme as the liked list, routed through loadShares.
				loadShares(1, 0);
			}
			
			@Override
			public void onLoadMore() {
				AnalysisTracker.getInstance().onEvent("normal_data_refresh", "default");
				loadShares(sharePage+1, 2000);
			}
		});
				
		// the tag tells whether the list has finished its first load
		likedListView.setTag(false);
		shareListView.setTag(false);
		// One header instance is added to both lists below. Its click listener is cleared so taps
		// on the header root do not fall through as list item clicks.
		headerView = LayoutInflater.from(NormalUserActivity.this).inflate(R.layout.layout_normal_user_header, null);
		headerView.findViewById(R.id.user_login_id_root).setOnClickListener(null);
		
		// Each list has its own empty view, added as a footer. It stays hidden until a first page
		// comes back empty.
		likedEmptyView = LayoutInflater.from(NormalUserActivity.this).inflate(R.layout.layout_text_empty, null);
		likedEmptyView.setOnClickListener(null);
		((TextView)likedEmptyView.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_other_like_empty);
		likedEmptyView.setVisibility(View.GONE);
		
		shareEmptyView = LayoutInflater.from(NormalUserActivity.this).inflate(R.layout.layout_text_empty, null);
		shareEmptyView.setOnClickListener(null);
		((TextView)shareEmptyView.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_other_share_empty);
		shareEmptyView.setVisibility(View.GONE);
		
		final TextView likeText = (TextView)headerView.findViewById(R.id.user_data_id_like);
		final View likeView = headerView.findViewById(R.id.like_view);
		float deviceDensity = DeviceUtil.getDevice(NormalUserActivity.this).getDensity();
		// The tab indicator width is 28 dp converted to pixels. At density 2.0 that is 56 px; the
		// cast truncates fractions, so 28 × 1.5 gives 42.
		likeView.getLayoutParams().width = (int) (deviceDensity*28);
		
		final TextView shareText = (TextView)headerView.findViewById(R.id.user_data_id_share);
		final View shareView = headerView.findViewById(R.id.share_view);
		deviceDensity = DeviceUtil.getDevice(NormalUserActivity.this).getDensity();
		shareView.getLayoutParams().width = (int) (deviceDensity*28);
		
		TextView followText = (TextView)headerView.findViewById(R.id.user_data_id_follow);
		TextView fansText = (TextView)headerView.findViewById(R.id.user_data_id_fans);
		
		likedListView.addHeaderView(headerView);
		shareListView.addHeaderView(headerView);
		
		likedListView.addFooterView(likedEmptyView);
		shareListView.addFooterView(shareEmptyView);
		
		// Counters start at zero and are replaced by refreshHeader once pageInfo arrives.
		likeText.setText(getString(R.string.user_data_liked_title, 0));
		shareText.setText(getString(R.string.user_data_share_title, 0));
		followText.setText(getString(R.string.user_data_follow_title, 0));
		fansText.setText(getString(R.string.user_data_fans_title, 0));
		
		// The initial tab gets the visible indicator and the yellow title. showLikedTab or
		// showShareTab then starts the first fetch.
		if(tabIndex==0){
			likeView.setVisibility(View.VISIBLE);
			shareView.setVisibility(View.INVISIBLE);
			likeText.setTextColor(getResources().getColor(R.color.common_yellow));
			shareText.setTextColor(getResources().getColor(R.color.common_black));
			showLikedTab();
		}else{
			likeView.setVisibility(View.INVISIBLE);
			shareView.setVisibility(View.VISIBLE);
			likeText.setTextColor(getResources().getColor(R.color.common_black));
			shareText.setTextColor(getResources().getColor(R.color.common_yellow));
			showShareTab();
		}
		
		likeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likeView.setVisibility(View.VISIBLE);
				shareView.setVisibility(View.INVISIBLE);
				likeText.setTextColor(getResources().getColor(R.color.common_yellow));
				shareText.setTextColor(getResources().getColor(R.color.common_black));
				showLikedTab();
			}
		});
		
		shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likeView.setVisibility(View.INVISIBLE);
				shareView.setVisibility(View.VISIBLE);
				likeText.setTextColor(getResources().getColor(R.color.common_black));
				shareText.setTextColor(getResources().getColor(R.color.common_yellow));
				showShareTab();
			}
		});
		
		followText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the follow list only when pageInfo has loaded and reports at least one
				// followed user; otherwise the tap does nothing.
				if(pageInfo!=null&&pageInfo.getAttentionNum()>0){
					AnalysisTracker.getInstance().onEvent("normal_user_follow", "default");
					IntentManager.goFollowActivity(NormalUserActivity.this, userId);
				}
			}
		});
		
		fansText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as above, using the fans count.
				if(pageInfo!=null&&pageInfo.getFansNum()>0){
					AnalysisTracker.getInstance().onEvent("normal_user_fans", "default");
					IntentManager.goFansActivity(NormalUserActivity.this, userId);
				}
			}
		});
		
		// Both lists start empty, and each adapter is given its list. Later loads pass a new or
		// extended list back through setActionLists and setProducts.
		likedList = new ArrayList<ActionList>();
		likedAdapter = new ProductListAdapter(NormalUserActivity.this, likedList);
		likedListView.setAdapter(likedAdapter);
		
		shareList = new ArrayList<ProductShare>();
		shareAdapter = new ProductShareAdapter(NormalUserActivity.this, shareList);
		shareListView.setAdapter(shareAdapter);
		
		// These five actions are handled in onReceive: favorite added or removed, follow added or
		// removed, and login.
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if(intent!=null&&StringUtil.isNotBlank(intent.getAction())){
			// Favorite added. Type 1 (also the default) matches items of type 2 by numeric id. Any
			// other type matches items of type 24 by post id and topic id. The item's flag is set
			// and its count goes up by one.
			if("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION".equals(intent.getAction())){
				int type = intent.getIntExtra("type", 1);
				if(type==1){
					int productId = intent.getIntExtra("productId", 0);
					if(ListUtil.isNotEmpty(likedList)){
						// The break leaves only the inner loop, so each ActionList can still have
						// its own matching item updated. For type-2 items, Integer.parseInt
						// requires the item id to be numeric.
						for(ActionList actionList:likedList){
							for(ActionItem actionItem:actionList.getList()){
								if(actionItem.getType()==2&&Integer.parseInt(actionItem.getId())==productId){
									actionItem.setHasFaver(true);
									actionItem.setFavNum(actionItem.getFavNum()+1);
									likedAdapter.setActionLists(likedList);
									break;
								}
							}
						}
					}
				}else{
					String topicId = intent.getStringExtra("id");
					String productId = intent.getStringExtra("topic_post_id");
					if(ListUtil.isNotEmpty(likedList)){
						for(ActionList actionList:likedList){
							for(ActionItem actionItem:actionList.getList()){
								if(actionItem.getType()==24&&actionItem.getId().equals(productId)&&actionItem.getTopicId().equals(topicId)){
									actionItem.setHasFaver(true);
									actionItem.setFavNum(actionItem.getFavNum()+1);
									likedAdapter.setActionLists(likedList);
									break;
								}
							}
						}
					}
				}
			}
			// Favorite removed. This mirrors the add branch: the same matching, the flag is
			// cleared and the count goes down by one.
			if("com.evlaria.app.BROADCAST_ACTION.DEL_FAVER_ACTION".equals(intent.getAction())){
				int type = intent.getIntExtra("type", 1);
				if(type==1){
					int productId = intent.getIntExtra("productId", 0);
					if(ListUtil.isNotEmpty(likedList)){
						for(ActionList actionList:likedList){
							for(ActionItem actionItem:actionList.getList()){
								if(actionItem.getType()==2&&Integer.parseInt(actionItem.getId())==productId){
									actionItem.setHasFaver(false);
									actionItem.setFavNum(actionItem.getFavNum()-1);
									likedAdapter.setActionLists(likedList);
									break;
								}
							}
						}
					}
				}else{
					String topicId = intent.getStringExtra("id");
					String productId = intent.getStringExtra("topic_post_id");
					if(ListUtil.isNotEmpty(likedList)){
						for(ActionList actionList:likedList){
							for(ActionItem actionItem:actionList.getList()){
								if(actionItem.getType()==24&&actionItem.getId().equals(productId)&&actionItem.getTopicId().equals(topicId)){
									actionItem.setHasFaver(false);
									actionItem.setFavNum(actionItem.getFavNum()-1);
									likedAdapter.setActionLists(likedList);
									break;
								}
							}
						}
					}
				}
			}
			// A follow on this profile bumps the fan count and sets the follow flag. refreshHeader
			// is called even when another user's id arrives, and then it simply redraws the
			// current data.
			if("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION".equals(intent.getAction())){
				String id = intent.getStringExtra("userId");
				if(userId.equals(id)){
					if(pageInfo!=null){
						pageInfo.setFansNum(pageInfo.getFansNum()+1);
						pageInfo.setHasfollow(true);
					}
				}
				refreshHeader();
			}
			// An unfollow of this profile lowers the fan count and clears the follow flag, then
			// redraws.
			if("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION".equals(intent.getAction())){
				String id = intent.getStringExtra("userId");
				if(userId.equals(id)){
					if(pageInfo!=null){
						pageInfo.setFansNum(pageInfo.getFansNum()-1);
						pageInfo.setHasfollow(false);
					}
				}
				refreshHeader();
			}
			// If login makes the viewer the profile owner, the screen redirects the same way
			// initViews does.
			if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())){
				if(EvlaRiaApplication.mUser!=null&&EvlaRiaApplication.mUser.getUserId().equals(userId)){
					IntentManager.goHomeActivity(NormalUserActivity.this, HomeActivity.TAB_MINE);
					finish();
				}
			}
		}
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		setOnRightListener(new OnRightClickListener() {
			@Override
			public void onRight() {
				// The right button is shown only after a list load completes. Logged-in users open
				// a chat with the nickname if pageInfo has one; everyone else is sent to login.
				if(EvlaRiaApplication.mUser!=null){
					AnalysisTracker.getInstance().onEvent("normal_user_msg", "header");
					IntentManager.goChatActivity(NormalUserActivity.this, userId, pageInfo==null?null:pageInfo.getNickName(), null, false);
				}else{
					IntentManager.goLoginActivity(NormalUserActivity.this);
				}
			}
		});
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				// Retry reruns the first-load path for the launch tab. Any tabIndex other than 0
				// or 1 does nothing here.
				if(tabIndex==0){
					showLikedTab();
				}else if(tabIndex==1){
					showShareTab();
				}
			}
		});
	}
	
	/**
	 * Redraws the header from pageInfo and does nothing while pageInfo is null. It loads the
	 * avatar, sets the title, and hides the signature when it is blank. It styles the follow
	 * button from the follow flag and rewrites the four counters.
	 */
	final void refreshHeader(){
		if(pageInfo!=null){
			RoundImageView imageView = (RoundImageView)headerView.findViewById(R.id.user_login_id_avatar);
			EvlaRiaApplication.mImageLoader.displayImage(pageInfo.getAvaPath(), imageView, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(NormalUserActivity.this));
			showTitle(pageInfo.getNickName());
			TextView signText = (TextView)headerView.findViewById(R.id.user_login_id_sign);
			if(StringUtil.isNotBlank(pageInfo.getDescription())){
				signText.setVisibility(View.VISIBLE);
				signText.setText(pageInfo.getDescription());
			}else{
				signText.setVisibility(View.GONE);
			}
			TextView operText = (TextView)headerView.findViewById(R.id.user_login_id_oper);
			LinearLayout opertRoot = (LinearLayout)headerView.findViewById(R.id.user_login_id_oper_root);
			if(pageInfo.isHasfollow()){
				opertRoot.setBackgroundResource(R.drawable.normal_user_cancel_follow_btn_bg);
				operText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_cancel_follow_ic, 0, 0, 0);
				operText.setText(getString(R.string.common_cancel_follow));
				operText.setTextColor(getResources().getColor(R.color.common_normal_gray));
			}else{
				opertRoot.setBackgroundResource(R.drawable.normal_user_add_follow_btn_bg);
				operText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_add_follow_ic, 0, 0, 0);
				operText.setText(getString(R.string.common_add_follow));
				operText.setTextColor(getResources().getColor(R.color.common_yellow));
			}
			
			// The listener reads pageInfo's follow flag at click time. No result listener is
			// passed, so this screen only reflects the change when the follow broadcasts reach
			// onReceive.
			opertRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(EvlaRiaApplication.mUser==null){
						IntentManager.goLoginActivity(NormalUserActivity.this);
					}else{
						if(!pageInfo.isHasfollow()){
							AnalysisTracker.getInstance().onEvent("normal_user_friend_add", "default");
							EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), userId,pageInfo.getNickName(), null);
						}else{
							AnalysisTracker.getInstance().onEvent("normal_user_friend_del", "default");
							EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), userId, null);
						}
					}
				}
			});
			
			((TextView)headerView.findViewById(R.id.user_data_id_like)).setText(getString(R.string.user_data_liked_title, pageInfo.getLikedNum()));
			((TextView)headerView.findViewById(R.id.user_data_id_share)).setText(getString(R.string.user_data_share_title, pageInfo.getShareNum()));
			((TextView)headerView.findViewById(R.id.user_data_id_follow)).setText(getString(R.string.user_data_follow_title, pageInfo.getAttentionNum()));
			((TextView)headerView.findViewById(R.id.user_data_id_fans)).setText(getString(R.string.user_data_fans_title, pageInfo.getFansNum()));
		}
	}
	
	/**
	 * Switches the visible list. If shares have not finished a first load, both lists are fetched
	 * from page 1, so the other tab is usually ready when it is opened.
	 */
	final void showShareTab(){
		likedListView.setVisibility(View.GONE);
		shareListView.setVisibility(View.VISIBLE);
		if(!(Boolean)shareListView.getTag()){
			loadShares(1, 0);
			loadLikes(1, 0);
		}
	}
	
	/**
	 * Fetches one shares page for userId. The viewer's id is passed when logged in and null
	 * otherwise. The listener both fills the list and rebuilds pageInfo.
	 */
	final void loadShares(final int page,int timeOut){
		EvlaRiaApplication.mEvlaRiaFuture.getMyShare(page, timeOut, userId, EvlaRiaApplication.mUser==null?null:EvlaRiaApplication.mUser.getUserId(),PAGE_COUNT, new EvlaRiaFutureListener(NormalUserActivity.this){

			@Override
			public void onComplete(AgnettyResult agnettyResult) {
				super.onComplete(agnettyResult);
				// During the first load on the launch tab, the full-screen loading view is hidden.
				// In every other case, the pull indicators are stopped instead. The tag is then
				// set to true, so later calls take the second path.
				if(!(Boolean)shareListView.getTag()&&tabIndex==1){
					hideLoading();
				}else{
					shareListView.stopRefresh();
					shareListView.stopLoadMore();
				}
				shareListView.setTag(true);
				showRight(R.string.normal_user_send_letter);
				sharePage = page;
				ShareResult shareResult = (ShareResult)agnettyResult.getAttach();
				
				// Every successful shares response, including load-more pages, replaces pageInfo
				// completely. Any counts changed by broadcasts since then are overwritten by the
				// server values.
				pageInfo = new PageInfo();
				pageInfo.setAttentionNum(shareResult.getAttentionNum());
				pageInfo.setFansNum(shareResult.getFansNum());
				pageInfo.setHasfollow(shareResult.isHasfollow());
				pageInfo.setLikedNum(shareResult.getLikedNum());
				pageInfo.setShareNum(shareResult.getShareNum());
				pageInfo.setAvaPath(shareResult.getAvaPath());
				pageInfo.setNickName(shareResult.getNickName());
				pageInfo.setDescription(shareResult.getDescription());
				
				shareEmptyView.setVisibility(View.GONE);
				
				refreshHeader();
				
				List<ProductShare> shares = shareResult.getShares();
				// A non-empty page 1 replaces the list reference and turns load-more back on;
				// later pages are appended. An empty page 1 clears the list and shows the empty
				// footer. Any empty page turns load-more off.
				if(ListUtil.isNotEmpty(shares)){
					if (page == 1) {
						shareList = shares;
						shareListView.setPullLoadEnable(true);
						shareAdapter.setProducts(shareList);
					} else {
						shareList.addAll(shares);
						shareAdapter.setProducts(shareList);
					}
				}else{
					if (page == 1) {
						shareList.clear();
						shareAdapter.setProducts(shareList);
						shareEmptyView.setVisibility(View.VISIBLE);
					}
					shareListView.setPullLoadEnable(false);
				}
				
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(!(Boolean)shareListView.getTag()&&tabIndex==1){
					showLoading();
				}
			}

			@Override
			public void onException(AgnettyResult agnettyResult) {
				super.onException(agnettyResult);
				// A failed first load on the launch tab shows the retry view. Otherwise the
				// indicators stop and a toast is shown. The toast is skipped for codes 200, 700 to
				// 799, 4001 and 999. For example, code 500 shows it but 750 does not; a
				// non-AgnettyException always shows it.
				if(!(Boolean)shareListView.getTag()&&tabIndex==1){
					showRetry();
				}else{
					shareListView.stopRefresh();
					shareListView.stopLoadMore();
					if(agnettyResult.getException() instanceof AgnettyException){
						AgnettyException exception = (AgnettyException)agnettyResult.getException();
						if(exception.getCode()!=200&&(!(exception.getCode()>=700&&exception.getCode()<=799))&&exception.getCode()!=4001
								&&exception.getCode()!=999){
							EvlaRiaUtil.toast(mContext, R.string.user_get_share_failure);
						}
					}else{
						EvlaRiaUtil.toast(mContext, R.string.user_get_share_failure);
					}
				}
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// With no network, the same first-load check picks the retry view or just stops
				// the indicators, without a toast.
				if(!(Boolean)shareListView.getTag()&&tabIndex==1){
					showRetry();
				}else{
					shareListView.stopRefresh();
					shareListView.stopLoadMore();
				}
			}
		});
	}
	
	/**
	 * Mirror of showShareTab: it shows the liked list and, until its first load completes, fetches
	 * both lists from page 1.
	 */
	final void showLikedTab(){
		likedListView.setVisibility(View.VISIBLE);
		shareListView.setVisibility(View.GONE);
		if(!(Boolean)likedListView.getTag()){
			loadLikes(1, 0);
			loadShares(1, 0);
		}
	}
	
	/**
	 * Fetches one liked page. Its result is a list of ActionList groups and carries no profile
	 * data, so the header is left as it is.
	 */
	final void loadLikes(final int page,int timeout){
		EvlaRiaApplication.mEvlaRiaFuture.getUserLikes(userId, EvlaRiaApplication.mUser==null?null:EvlaRiaApplication.mUser.getUserId(),timeout, page, PAGE_COUNT,new EvlaRiaFutureListener(NormalUserActivity.this){

			@Override
			public void onComplete(AgnettyResult agnettyResult) {
				super.onComplete(agnettyResult);
				// Same first-load and later split as for shares, keyed to the liked tag and to
				// tabIndex 0.
				if(!(Boolean)likedListView.getTag()&&tabIndex==0){
					hideLoading();
				}else{
					likedListView.stopRefresh();
					likedListView.stopLoadMore();
				}
				likedListView.setTag(true);
				showRight(R.string.normal_user_send_letter);
				likedPage = page;
				List<ActionList> actionLists = (List<ActionList>)agnettyResult.getAttach();
				// A non-empty page 1 hides the empty footer and replaces the list; later pages are
				// appended. An empty page 1 clears the list and shows the footer. Any empty result
				// turns load-more off.
				if(ListUtil.isNotEmpty(actionLists)){
					if (page == 1) {
						likedEmptyView.setVisibility(View.GONE);
						likedList = actionLists;
						likedListView.setPullLoadEnable(true);
						likedAdapter.setActionLists(likedList);
					} else {
						likedList.addAll(actionLists);
						likedAdapter.setActionLists(likedList);
					}
				}else{
					if (page == 1) {
						likedList.clear();
						likedAdapter.setActionLists(likedList);
						likedEmptyView.setVisibility(View.VISIBLE);
					}
					likedListView.setPullLoadEnable(false);
				}
				
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				if(!(Boolean)likedListView.getTag()&&tabIndex==0){
					showLoading();
				}
			}

			@Override
			public void onException(AgnettyResult agnettyResult) {
				super.onException(agnettyResult);
				// Error handling matches the shares listener: the same suppressed codes, but with
				// the liked failure message.
				if(!(Boolean)likedListView.getTag()&&tabIndex==0){
					showRetry();
				}else{
					likedListView.stopRefresh();
					likedListView.stopLoadMore();
					if(agnettyResult.getException() instanceof AgnettyException){
						AgnettyException exception = (AgnettyException)agnettyResult.getException();
						if(exception.getCode()!=200&&(!(exception.getCode()>=700&&exception.getCode()<=799))&&exception.getCode()!=4001
									&&exception.getCode()!=999){
							EvlaRiaUtil.toast(mContext, R.string.user_get_liked_failure);
						}
					}else{
						EvlaRiaUtil.toast(mContext, R.string.user_get_liked_failure);
					}
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				if(!(Boolean)likedListView.getTag()&&tabIndex==0){
					showRetry();
				}else{
					likedListView.stopRefresh();
					likedListView.stopLoadMore();
				}
			}
		});
	}
}
