/*
 * Shows another user's profile screen: a header with avatar, counts, follow and message buttons
 * and an optional shop preview, above three paged lists (the user's posts, liked products in rows
 * of three, and liked posts), of which only one is visible at a time. initViews reads the screen
 * density and width, then initView builds the toolbar, the header and the three list pages in that
 * order, because the header's spacing uses the density and each list adds the header's root as its
 * header view. A user-info request drives the rest: its listener fills the header, may request
 * shop info, and calls loadPages, which picks the starting tab and requests that tab's first page.
 * Scrolling any list calls updateToolsView, which compares on-screen positions of the header and
 * the pinned toolbar to show the toolbar's name and tab strip. Each list keeps a page counter that
 * its response listener advances only when a non-empty page arrives.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.FaverProductsItem;
import com.evlaria.app.data.bean.base.StoreShopInfo;
import com.evlaria.app.data.bean.base.TaShuoItem;
import com.evlaria.app.data.bean.base.TaShuoItemSuper;
import com.evlaria.app.data.bean.base.UserInfoNew;
import com.evlaria.app.data.bean.base.UserVO;
import com.evlaria.app.data.bean.resp.LikeSuccessShareTxtResp;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.dialog.ProductShareDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.TaShuoUtil;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.adapter.BaseListAdapter;
import com.evlaria.lib.adapter.helper.SimpleAdapter;
import com.evlaria.adapter.ViewHolder;

import java.util.List;

/**
 * The view helpers, request listeners and click listeners are all inner classes, so they share
 * this activity's fields, reaching them either through their stored activity reference or directly
 * through the enclosing instance.
 */
public class UserShowActivity extends BaseFullActvity {
	
	/**
	 * Page ids used by every switch in this class; the tab selection helpers store their negatives
	 * (-1, -2, -3) to mark a tab as unselected.
	 */
	public static final int PAGE_TASHUO = 1;
	public static final int PAGE_LIKETH = 2;
	public static final int PAGE_LIKECA = 3;
	
	/**
	 * userId is the profile being shown, taken from the "id" extra; myId is the logged-in viewer
	 * and stays null while nobody is logged in. Both are passed to the requests.
	 */
	String userId;
	String myId;
	/**
	 * Nickname from the loaded profile, passed to the chat screen; it stays empty until user info
	 * arrives.
	 */
	String userName = "";
	private String rootSpm;
	
	/**
	 * -1 marks density and width as not yet read; initViews fills them from the device before any
	 * view helper is built.
	 */
	float density = -1;
	int width = -1;
	
	/**
	 * Latest responses stored by the request listeners; the list fields hold only the most recent
	 * page, while the adapters hold the accumulated rows.
	 */
	UserInfoNew userInfo;
	StoreShopInfo shopInfo;
	List<TaShuoItem> tashuolist1;
	List<TaShuoItem> tashuolist2;
	List<FaverProductsItem> faverProducts;
	ToolsView mToolsView;
	HeaderView mHeaderView;
	ListViewPage1 mListViewPage1;
	ListViewPage2 mListViewPage2;
	ListViewPage3 mListViewPage3;
	
	// set to 1 once the first page of the matching list has been requested
	private int p1 = 0;
	private int p2 = 0;
	private int p3 = 0;
	
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_show);
	}

	private int currentPageId;

	/**
	 * Reads the intent, builds the helpers and starts the profile request. Construction order
	 * matters: HeaderView reads density and width, each ListViewPage adds mHeaderView.root, and
	 * HeaderView.setUserVO later writes into mToolsView, so toolbar and header must exist before
	 * the lists.
	 */
	protected void initView() {
		
		Intent intent = getIntent();
		userId = intent.getStringExtra("id");
		rootSpm = intent.getStringExtra("spm");
		
		if(EvlaRiaApplication.mUser != null){
			myId = EvlaRiaApplication.mUser.getUserId();
		}
		// An absent id only shows a toast; setup and the user-info request still run with a null
		// userId.
		if(userId == null){
			EvlaRiaUtil.toast(this, "app error");
		}
		
		mToolsView = new ToolsView(this);
		mHeaderView = new HeaderView(this);
		mListViewPage1 = new ListViewPage1(this);
		mListViewPage2 = new ListViewPage2(this);
		mListViewPage3 = new ListViewPage3(this);
		
		// The posts tab is marked selected in both tab strips, but the header tabs stay hidden
		// until loadPages runs after user info arrives; no list request is made here.
		showLayer(PAGE_TASHUO);
		mToolsView.setSelectedItem(PAGE_TASHUO);
		mHeaderView.setSelectedItem(PAGE_TASHUO);
		mHeaderView.hideItems(true);
		mHeaderView.hideShopInfo(true);
		
		// The toolbar's tab strip starts invisible and is shown only once updateToolsView sees the
		// header's tab strip scroll above it.
		mToolsView.showBottom(false);
		mToolsView.setOnClickListeners();
		mHeaderView.setOnClickListeners();
		
		mListViewPage1.setOnScrollListener();
		mListViewPage2.setOnScrollListener();
		mListViewPage3.setOnScrollListener();
		
		// Of these actions only the login action is acted on in onReceive.
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.ADD_FAVER_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DEL_FOLLOW_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LIKE_TA_SHUO_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.DISLIKE_TA_SHUO_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		
		getUserInfo();
	}
	
	final Activity getContext() {
		return this;
	}

	@Override
	protected void initViews() {
		// Read once; if initViews runs again the cached values are kept.
		if(density == -1){
			density=DeviceUtil.getDevice(getContext()).getDensity();
			width=DeviceUtil.getDevice(getContext()).getWidth();
		}
		// A failed user-info request shows the retry view, and its retry action reloads through
		// this listener.
		setOnRetryListener(new RetryListener(this));
		initView();
	}
	
	@Override
	protected void onReceive(Intent intent) {
		// After a login myId changes, so the profile is requested again to get the follow state
		// for the new viewer.
		if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())){
			if (EvlaRiaApplication.mUser != null) {
				myId = EvlaRiaApplication.mUser.getUserId();
			}
			getUserInfo();
		}
	}
	
	/**
	 * followKey is 1 when the button showed the followed state and 0 otherwise, as chosen in
	 * FollowButtonClickListener.
	 */
	final void doFollow(int followKey){
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.doFollow(myId, userId, followKey, "", new FollowListener(this,getContext())));
	}
	
	final void getUserInfo(){
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getUserInfo(userId, myId, new UserInfoListener(this,getContext())));
	}
	
	/**
	 * Called only from UserInfoListener when the profile reports isSettledXQ.
	 */
	final void getShopInfo(){
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getShopInfo(userId, 0, -1, "", new ShopInfoListener(this,getContext())));
	}
	
	/**
	 * Requests the page index held in mListViewPage1.page; the cache argument is 0 for the first
	 * page and 1600 for later ones, and TashuoPage1Listener advances the counter after a non-empty
	 * reply.
	 */
	final void getUserPosts() {
		int cacheModel = mListViewPage1.page == 0 ? 0 : 1600;
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPostList(userId,0,mListViewPage1.page,-1,"",cacheModel,new TashuoPage1Listener(this,getContext())));
	}
	
	/**
	 * Same pattern for liked products; mListViewPage2.page is never assigned before this, so it
	 * starts at the int default 0.
	 */
	final void getFaverProducts(){
		int cacheModel = mListViewPage2.page == 0 ? 0 : 1600;
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getFaverProducts(userId,myId,mListViewPage2.page,15,"",cacheModel,new FaverProductsListener(this,getContext())));
	}
	
	/**
	 * Same request as getUserPosts except for a second argument of 1 instead of 0; results go to
	 * the third list.
	 */
	final void getUserFaverPosts() {
		int cacheModel = mListViewPage3.page == 0 ? 0 : 1600;
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPostList(userId,1,mListViewPage3.page,-1,"",cacheModel,new TashuoPage3Listener(this,getContext())));
	}
	
	/**
	 * productId must parse as an int; a non-numeric id throws NumberFormatException, which is
	 * printed, and no request is sent. like true sends likeProduct, false sends unLikeProduct.
	 */
	final void likeProduct(String productId, boolean like) {
		try{
			int id = Integer.valueOf(productId);
			if(like){
				attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.likeProduct(myId,id,new LikeProductListener(this,getContext(),id)));
			}else{
				attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(myId,id,new UnlikeProductListener(this,getContext())));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when someone is logged in; otherwise opens the login screen and returns false
	 * so the caller stops.
	 */
	final boolean checkUser(){
		if (EvlaRiaApplication.mUser == null) {
			IntentManager.goLoginActivity(getContext());
			return false;
		}
		return true;
	}
	
	/**
	 * Requests a tab's first page on its first visit only. The flag is set right after the request
	 * is sent, whatever its outcome, so later visits never reload; further pages come only from
	 * pulling up.
	 */
	private void initPage(int pageId) {
		switch (pageId) {
		case PAGE_TASHUO:
			if(p1==0){
				getUserPosts();
				p1 = 1;
			}
			break;
		case PAGE_LIKETH:
			if(p2==0){
				getFaverProducts();
				p2 = 1;
			}
			break;
		case PAGE_LIKECA:
			if(p3==0){
				getUserFaverPosts();
				p3 = 1;
			}
			break;
		}
	}
	
	/**
	 * First visible row last reported by each list's scroll listener; row 0 is the shared header,
	 * so 0 means the header is at least partly on screen.
	 */
	int item1 = 0;
	int item2 = 0;
	int item3 = 0;
	
	/**
	 * Only switches which list is visible and logs a statistics event; tab colors and loading are
	 * handled in showPages.
	 */
	private void showLayer(int pageId){
		currentPageId = pageId;
		switch (pageId) {
		case PAGE_TASHUO:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_TA_SHUO_TOUCH.getEvtId(), EStatEvent.STAT_EVENT_TA_SHUO_TOUCH.getEvtName());
			mListViewPage1.mPullToRefreshListView1.setVisibility(View.VISIBLE);
			mListViewPage2.mPullToRefreshListView2.setVisibility(View.GONE);
			mListViewPage3.mPullToRefreshListView3.setVisibility(View.GONE);
			break;
		case PAGE_LIKETH:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_LIKE_PRODUCT.getEvtId(), EStatEvent.STAT_EVENT_LIKE_PRODUCT.getEvtName());
			mListViewPage1.mPullToRefreshListView1.setVisibility(View.GONE);
			mListViewPage2.mPullToRefreshListView2.setVisibility(View.VISIBLE);
			mListViewPage3.mPullToRefreshListView3.setVisibility(View.GONE);
			break;
		case PAGE_LIKECA:
			EASM.onEvent(this, EStatEvent.STAT_EVENT_LIKE_TA_SHUO.getEvtId(), EStatEvent.STAT_EVENT_LIKE_TA_SHUO.getEvtName());
			mListViewPage1.mPullToRefreshListView1.setVisibility(View.GONE);
			mListViewPage2.mPullToRefreshListView2.setVisibility(View.GONE);
			mListViewPage3.mPullToRefreshListView3.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Records the first visible row for the page whose list scrolled, then re-evaluates the
	 * toolbar. visibleItemCount and totalItemCount are not used.
	 */
	final void OnScroll(int pageId, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		switch(pageId){
		case PAGE_TASHUO:
			item1 = firstVisibleItem;
			break;
		case PAGE_LIKETH:
			item2 = firstVisibleItem;
			break;
		case PAGE_LIKECA:
			item3 = firstVisibleItem;
			break;
		}
		updateToolsView();
	}
	
	/**
	 * Compares on-screen y positions from getLocationOnScreen, so it reflects the current scroll
	 * of whichever list is visible and needs no scroll offset arithmetic.
	 */
	final void updateToolsView(){
		int topBackground = 0;
		
		int toolY = mToolsView.getTopY();
		int toolsY = mToolsView.getBottomY();
		int headY = mHeaderView.getTopY();
		int headsY = mHeaderView.getBottomY();
		
		int userName = mToolsView.getUserNameY();
		int userNames = mHeaderView.getUserNameY();
		
		// If the toolbar's bottom strip sits lower than the header's tab strip, the header tabs
		// have scrolled up under the toolbar, so the toolbar's copy is shown. Example: toolbar
		// strip at y=220 and header strip at y=180 gives 220 > 180, so it appears; with the header
		// strip at y=400 it stays invisible.
		if(toolsY > headsY){
			mToolsView.showBottom(true);
		}else{
			mToolsView.showBottom(false);
		}
		
		// The toolbar turns opaque and shows the name once the header's name is more than 3dp
		// above the toolbar name's position. Example with density 2: toolbar name at y=80, header
		// name at y=70; 70 < 80 - 6 = 74, so alpha is 255. At y=76 alpha stays 0 and the name is
		// invisible.
		if (userNames < userName - density*3) {
			topBackground = 255;
			mToolsView.setTopBackground(topBackground);
			mToolsView.userName.setVisibility(View.VISIBLE);
		} else {
			mToolsView.setTopBackground(topBackground);
			mToolsView.userName.setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * Used after a header tab click: position is the header's current gap below the toolbar's top,
	 * and placing row 0 (the header) at that offset in the newly shown list keeps the header where
	 * it was. Example: header top 350 and toolbar top 50 place row 0 at 300.
	 */
	final void reSetHeaderOff(int pageId){
		int position = mHeaderView.getTopY()-mToolsView.getTopY();

		switch(pageId){
		case PAGE_TASHUO:
			mListViewPage1.mPullToRefreshListView1.getRefreshableView().setSelectionFromTop(0, position);
			break;
		case PAGE_LIKETH:
			mListViewPage2.mPullToRefreshListView2.getRefreshableView().setSelectionFromTop(0, position);
			break;
		case PAGE_LIKECA:
			mListViewPage3.mPullToRefreshListView3.getRefreshableView().setSelectionFromTop(0, position);
			break;
		}
	}
	
	// scrolls the header up so that only its last 48dp stay visible
	final void reSetHeaderOffs(int pageId){
		// Example: header height 600px at density 2 gives 600 - 96 = 504, and row 0 is placed at
		// -504. This is applied only while the target list's first visible row is 0; a list
		// already scrolled past the header keeps its position.
		int position = mHeaderView.root.getHeight()-(int)(48*density);

		switch(pageId){
		case PAGE_TASHUO:
			if(item1 == 0)
				mListViewPage1.mPullToRefreshListView1.getRefreshableView().setSelectionFromTop(0, -position);
			break;
		case PAGE_LIKETH:
			if(item2 == 0)
				mListViewPage2.mPullToRefreshListView2.getRefreshableView().setSelectionFromTop(0, -position);
			break;
		case PAGE_LIKECA:
			if(item3==0)
				mListViewPage3.mPullToRefreshListView3.getRefreshableView().setSelectionFromTop(0, -position);
			break;
		}
	}
	/**
	 * tag is the profile's platform tag. A non-empty tag shows the posts tab and opens it; an
	 * empty or null tag hides the posts tab in both strips and opens liked products. Both branches
	 * reveal the header tabs hidden in initView.
	 */
	final void loadPages(String tag) {
		if(StringUtil.isNotEmpty(tag)){
			mHeaderView.hideItems(false);
			showTashuoAll(true);
			showPages(PAGE_TASHUO);
		}else{
			mHeaderView.hideItems(false);
			showTashuoAll(false);
			showPages(PAGE_LIKETH);
		}
	}
	
	/**
	 * Makes the list visible, moves the highlight in both tab strips, then loads the first page if
	 * this tab has never been loaded. Both tab click listeners go through here.
	 */
	final void showPages(int pageId) {
		showLayer(pageId);
		mToolsView.setSelectedItem(pageId);
		mHeaderView.setSelectedItem(pageId);
		initPage(pageId);
	}
	
	final void showTashuoAll(boolean show){
		mToolsView.showTashuo(show);
		mHeaderView.showTashuo(show);
	}
	
	/**
	 * Pinned toolbar views found in the activity layout rather than in the header: back button,
	 * name, and a copy of the tab strip. Its item1..item3 are TextViews, separate from the
	 * activity's int item1..item3.
	 */
	class ToolsView{
		final UserShowActivity activity;
		
		public  LinearLayout topContent;
		public  LinearLayout bottomContent;
		public  ImageView backButton;
		public  TextView userName;
		public  ImageView lines1,lines2;
		
		public  View tashuo;
		public  TextView item1;
		public  ImageView line1;
		
		public  TextView item2;
		public  ImageView line2;
		
		public  TextView item3;
		public  ImageView line3;
		
		/**
		 * Holds the selected page id, or its negative after setUnSelectedItem.
		 */
		public  int currentItem;
		public  int baseUserY = 0;
		
		public ToolsView(UserShowActivity activity){
			this.activity = activity;
			currentItem = PAGE_TASHUO;
			init();
		}
		
		public  void showTashuo(boolean show){
			if (show) {
				tashuo.setVisibility(View.VISIBLE);
			} else {
				tashuo.setVisibility(View.GONE);
			}
		}
		
		/**
		 * INVISIBLE rather than GONE keeps the strip's space in the layout, so getBottomY measures
		 * the same place whether it is shown or not.
		 */
		public  void showBottom(boolean show) {
			if (show) {
				bottomContent.setVisibility(View.VISIBLE);
				lines1.setVisibility(View.VISIBLE);
				lines2.setVisibility(View.VISIBLE);
			} else {
				bottomContent.setVisibility(View.INVISIBLE);
				lines1.setVisibility(View.INVISIBLE);
				lines2.setVisibility(View.INVISIBLE);
			}
		}
		
		public  void findViews() {
			topContent = (LinearLayout) activity.findViewById(R.id.user_show_header_tools_top_content);
			bottomContent = (LinearLayout) activity.findViewById(R.id.user_show_header_tools_bottom_content);
			backButton = (ImageView) activity.findViewById(R.id.user_show_header_tools_top_back);
			userName = (TextView) activity.findViewById(R.id.user_show_header_tools_top_user_name);
			
			
			lines1 = (ImageView) activity.findViewById(R.id.user_show_header_tools_bottom_lines1);
			lines2 = (ImageView) activity.findViewById(R.id.user_show_header_tools_bottom_lines2);
			
			
			tashuo = activity.findViewById(R.id.user_show_header_tools_bottom_1);
			item1 = (TextView) activity.findViewById(R.id.user_show_header_tools_bottom_text1);
			line1 = (ImageView) activity.findViewById(R.id.user_show_header_tools_bottom_line1);
			
			item2 = (TextView) activity.findViewById(R.id.user_show_header_tools_bottom_text2);
			line2 = (ImageView) activity.findViewById(R.id.user_show_header_tools_bottom_line2);
			
			item3 = (TextView) activity.findViewById(R.id.user_show_header_tools_bottom_text3);
			line3 = (ImageView) activity.findViewById(R.id.user_show_header_tools_bottom_line3);
		}

		/**
		 * findViews must run first because every later call uses the found views. The name starts
		 * GONE and updateToolsView later switches it between VISIBLE and INVISIBLE.
		 */
		public  void init() {
			findViews();
			setTopBackground(0);
			bottomContent.setVisibility(View.VISIBLE);
			userName.setVisibility(View.GONE);
			setSelectedItem(PAGE_TASHUO);
		}
		
		/**
		 * Reused buffers for getLocationOnScreen, which writes x at index 0 and y at index 1;
		 * these getters run on every scroll event.
		 */
		int[] top = new int[2];
		int[] bottom = new int[2];
		int[] usern = new int[2];
		public  int getTopY(){
			topContent.getLocationOnScreen(top);
			return top[1];
		}
		public  int getBottomY(){
			bottomContent.getLocationOnScreen(bottom);
			return bottom[1];
		}
		public  int getUserNameY(){
			userName.getLocationOnScreen(usern);
			return usern[1];
		}

		/**
		 * Alpha is clamped to 0..255 before building the color, so 300 becomes 255 and -5 becomes
		 * 0; the RGB part is fixed at 33,33,33.
		 */
		public  void setTopBackground(int toplen) {
			toplen = toplen>255?255:toplen;
			toplen = toplen<0?0:toplen;
			topContent.setBackgroundColor(Color.argb(toplen,33,33,33));
		}
		
		/**
		 * Resets the tab's text color and underline and stores the negated id, so repeating the
		 * unselect with that negative value reaches default and only logs.
		 */
		public  void setUnSelectedItem(int itemId) {
			int id = Color.parseColor("#ff212121");
			switch (itemId) {
			case PAGE_TASHUO:
				item1.setTextColor(id);
				line1.setVisibility(View.INVISIBLE);
				currentItem = -1;
				break;
			case PAGE_LIKETH:
				item2.setTextColor(id);
				line2.setVisibility(View.INVISIBLE);
				currentItem = -2;
				break;
			case PAGE_LIKECA:
				item3.setTextColor(id);
				line3.setVisibility(View.INVISIBLE);
				currentItem = -3;
				break;
			default:
				Log.d("debug",
						getClass().getName()
								+ ":setUnSelectedItem currentItem is error! id="
								+ itemId);
			}
		}

		/**
		 * Unselects whatever currentItem holds first, so only one tab is highlighted. An unknown
		 * id logs and leaves currentItem negative, with no tab highlighted.
		 */
		public  void setSelectedItem(int itemId) {
			setUnSelectedItem(currentItem);
			int id = Color.parseColor("#ffd6a41d");
			switch (itemId) {
			case PAGE_TASHUO:
				currentItem = PAGE_TASHUO;
				item1.setTextColor(id);
				line1.setVisibility(View.VISIBLE);
				break;
			case PAGE_LIKETH:
				currentItem = PAGE_LIKETH;
				item2.setTextColor(id);
				line2.setVisibility(View.VISIBLE);
				break;
			case PAGE_LIKECA:
				currentItem = PAGE_LIKECA;
				item3.setTextColor(id);
				line3.setVisibility(View.VISIBLE);
				break;
			default:
				Log.d("debug",
						getClass().getName()
								+ ":setSelectedItem id is error! id=" + itemId);
			}
		}
		/**
		 * One listener serves all these views and tells them apart by id; the top and bottom
		 * containers match no case in its switch, so their clicks do nothing.
		 */
		public  void setOnClickListeners() {
			ToolsClickListener listener = new ToolsClickListener(ToolsView.this);
			item1.setOnClickListener(listener);
			item2.setOnClickListener(listener);
			item3.setOnClickListener(listener);
			
			topContent.setOnClickListener(listener);
			bottomContent.setOnClickListener(listener);
			backButton.setOnClickListener(listener);
		}

	}
	
	/**
	 * Wraps the posts list; page is the next page index to request and is advanced by
	 * TashuoPage1Listener.
	 */
	class  ListViewPage1{
		final UserShowActivity activity;
		public  PullToRefreshListView mPullToRefreshListView1;
		public  SimpleAdapter<TaShuoItem> mAdapter;
		public int page;
		
		public ListViewPage1(UserShowActivity activity){
			this.activity = activity;
			page = 0;
			initAdapter();
			intView();
		}

		private  void intView() {
			mPullToRefreshListView1 = (PullToRefreshListView) activity
					.findViewById(R.id.user_show_tashuo_list);
			// PULL_FROM_END enables only pulling up, which PullRefreshListener1 turns into a
			// next-page request.
			mPullToRefreshListView1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			// The header is added before setAdapter, which ListView required before Android 4.4.
			mPullToRefreshListView1.getRefreshableView().addHeaderView(mHeaderView.root);
			mPullToRefreshListView1.setAdapter(mAdapter);
			mPullToRefreshListView1
					.setOnRefreshListener(new PullRefreshListener1(this));
		}

		public  void initAdapter() {
			mAdapter = new TashuoAdapter1(this,activity.getContext(),R.layout.layout_user_show_tashuo_items);
		}
		
		public  void setOnScrollListener(){
			mPullToRefreshListView1.getRefreshableView().setOnScrollListener(new ScrollListener1(this));
		}
	}
	
	/**
	 * Wraps the liked-products list, shown through LikeProductAdapter with three products per row.
	 */
	class ListViewPage2{
		final UserShowActivity activity;
		public PullToRefreshListView mPullToRefreshListView2;
		public BaseListAdapter<FaverProductsItem> mAdapter;
		public int page;
		
		public ListViewPage2(UserShowActivity activity){
			this.activity = activity;
			initAdapter();
			init();
		}
		private void init(){
			mPullToRefreshListView2 = (PullToRefreshListView) activity
					.findViewById(R.id.user_show_product_list);
			mPullToRefreshListView2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mPullToRefreshListView2.getRefreshableView().addHeaderView(mHeaderView.root);
			mPullToRefreshListView2.setAdapter(mAdapter);
			mPullToRefreshListView2.setOnRefreshListener(new PullRefreshListener2(this));
		}
		
		public  void initAdapter() {
			mAdapter = new LikeProductAdapter(this,activity.getContext(),3,R.layout.layout_user_show_likething_items);
		}
		
		public  void setOnScrollListener(){
			mPullToRefreshListView2.getRefreshableView().setOnScrollListener(new ScrollListener2(this));
		}

	}
	
	
	/**
	 * Wraps the liked-posts list with the same setup as ListViewPage1 but a card row layout and
	 * TashuoAdapter3.
	 */
	class ListViewPage3{
		final UserShowActivity activity;
		public PullToRefreshListView mPullToRefreshListView3;
		public SimpleAdapter<TaShuoItem> mAdapter;
		public int page;
		
		
		public ListViewPage3(UserShowActivity activity){
			this.activity = activity;
			page = 0;
			initAdapter();
			init();
		}
		
		private void init(){
			mPullToRefreshListView3 = (PullToRefreshListView) activity
					.findViewById(R.id.user_show_card_list);
			mPullToRefreshListView3.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mPullToRefreshListView3.getRefreshableView().addHeaderView(mHeaderView.root);
			mPullToRefreshListView3.setAdapter(mAdapter);
			mPullToRefreshListView3
					.setOnRefreshListener(new PullRefreshListener3(this));
		}
		
		public  void initAdapter() {
			mAdapter = new TashuoAdapter3(this,activity.getContext(),R.layout.layout_user_show_card_items);
		}
		
		public  void setOnScrollListener(){
			mPullToRefreshListView3.getRefreshableView().setOnScrollListener(new ScrollListener3(this));
		}
		
	}
	

	/**
	 * Profile header inflated once and added as the header view of all three lists. It also holds
	 * an in-header tab strip that mirrors the toolbar's and keeps its own currentItem.
	 */
	class HeaderView{
		final UserShowActivity activity;
		public  View root;
		
		public  ImageView background;
		public  RelativeLayout contentRoot;
		
		public  RoundImageView avatar;
		public  TextView name;
		public  ImageView sex;
		public  TextView typeSign;
		public  FlowLayout nameSignContent;
		public  TextView description;
		
		public  TextView followNum;
		public  TextView follow;
		public  TextView fansNum;
		public  TextView fans;

		public  TextView followButton;
		public  TextView messageButton;
		
		public  TextView contentTitle;
		public  ImageView contentStoreLogo;
		public  TextView contentStoreName;
		public  TextView contentArrow;
		public  GridView contentStoreProducts;
		public  LinearLayout storeContent;
		public  LinearLayout toolsContent;
		
		public  TextView contentItem1;
		public  ImageView contentLine1;
		public  TextView contentItem2;
		public  ImageView contentLine2;
		public  TextView contentItem3;
		public  ImageView contentLine3;
		
		public  View tashuo;
		
		public  int headerOff;
		public int currentItem;
		
		public SimpleAdapter<String> mAdapter;
		
		public HeaderView(UserShowActivity activity){
			this.activity = activity;
			currentItem = PAGE_TASHUO;
			root = activity.getLayoutInflater().inflate(R.layout.layout_user_show_header, null);
			init();
		}
		
		private void init(){
			findViews(root);
			setSelectedItem(PAGE_TASHUO);
			initAdapter();
		}
		/**
		 * Inflates one personality chip and sets its first child's text; visible false leaves the
		 * text INVISIBLE, so the chip still takes space.
		 */
		public  View createPsersonality(String sing,boolean visible) {
			LinearLayout line = (LinearLayout) LayoutInflater.from(
					activity.getContext()).inflate(
					R.layout.layout_user_header_personality_word, null);
			TextView text = (TextView) line.getChildAt(0);
			text.setText(sing);
			if (!visible)
				text.setVisibility(View.INVISIBLE);

			return line;
		}
		
		public  void findViews(View top) {
			background = (ImageView) top.findViewById(R.id.user_home_header_background);
			contentRoot = (RelativeLayout) top.findViewById(R.id.user_home_header_content);
			avatar = (RoundImageView) top
					.findViewById(R.id.user_home_header_avatar);
			name = (TextView) top.findViewById(R.id.user_home_header_name);
			sex = (ImageView) top.findViewById(R.id.user_home_header_sex);
			typeSign = (TextView) top
					.findViewById(R.id.user_home_header_type_sgin);
			nameSignContent = (FlowLayout) top
					.findViewById(R.id.user_home_header_name_signs);
			description = (TextView) top
					.findViewById(R.id.user_home_header_description);
			
			followNum = (TextView) top
					.findViewById(R.id.user_home_header_follow_num);
			follow = (TextView) top.findViewById(R.id.user_home_header_follow);
			fansNum = (TextView) top
					.findViewById(R.id.user_home_header_fans_num);
			fans = (TextView) top.findViewById(R.id.user_home_header_fans);
			
			followButton = (TextView) top
					.findViewById(R.id.user_home_header_button_follow);
			messageButton = (TextView) top
					.findViewById(R.id.user_home_header_button_message);
			

			contentTitle = (TextView) top
					.findViewById(R.id.user_show_header_content_bottom_title);
			contentStoreLogo = (ImageView) top
					.findViewById(R.id.user_show_header_content_store_logo);
			contentStoreName = (TextView) top
					.findViewById(R.id.user_show_header_content_store_name);
			contentArrow = (TextView) top
					.findViewById(R.id.user_show_header_content_store_arrow);
			contentStoreProducts = (GridView) top
					.findViewById(R.id.user_show_header_content_store_products);
			storeContent = (LinearLayout) top
					.findViewById(R.id.user_show_header_content_bottom);
			toolsContent = (LinearLayout) top
					.findViewById(R.id.user_show_header_content_tools);
			
			contentItem1 = (TextView) top
					.findViewById(R.id.user_show_header_content_bottom_text1);
			contentLine1 = (ImageView) top
					.findViewById(R.id.user_show_header_content_bottom_line1);
			contentItem2 = (TextView) top
					.findViewById(R.id.user_show_header_content_bottom_text2);
			contentLine2 = (ImageView) top
					.findViewById(R.id.user_show_header_content_bottom_line2);
			contentItem3 = (TextView) top
					.findViewById(R.id.user_show_header_content_bottom_text3);
			contentLine3 = (ImageView) top
					.findViewById(R.id.user_show_header_content_bottom_line3);
			tashuo = top.findViewById(R.id.user_show_header_content_bottom_1);
			
			// Spacing for a product grid of three 88dp cells: the leftover width is split into 5
			// gaps and rounded with +0.5. Example: width 1080 at density 3 gives 792 for the
			// cells, (1080 - 792) / 5 = 57.6, plus 0.5 truncates to 58px. This needs width and
			// density set by initViews beforehand.
			int verticalSpacing = (int) ((activity.width - (88*3*activity.density))/5+0.5);
			contentStoreProducts.setHorizontalSpacing(verticalSpacing);
			
		}
		int[] top = new int[2];
		int[] bottom = new int[2];
		int[] usern = new int[2];
		
		/**
		 * getTopY measures the content root, getBottomY the tab strip container and getUserNameY
		 * the name; updateToolsView compares them with the toolbar's counterparts.
		 */
		public  int getTopY(){
			contentRoot.getLocationOnScreen(top);
			return top[1];
		}
		public  int getBottomY(){
			toolsContent.getLocationOnScreen(bottom);
			return bottom[1];
		}
		public int getUserNameY() {
			name.getLocationOnScreen(usern);
			return usern[1];
		}
		
		/**
		 * true greys the tab strip and hides tabs and underlines; false sets a white background
		 * and shows the three tab texts, leaving the underlines to setSelectedItem.
		 */
		public  void hideItems(boolean close){
			if(close){
				int id = Color.parseColor("#ffe2e8e2");
				toolsContent.setBackgroundColor(id);
				contentItem1.setVisibility(View.INVISIBLE);
				contentLine1.setVisibility(View.INVISIBLE);
				contentItem2.setVisibility(View.INVISIBLE);
				contentLine2.setVisibility(View.INVISIBLE);
				contentItem3.setVisibility(View.INVISIBLE);
				contentLine3.setVisibility(View.INVISIBLE);
			}else{
				int id = Color.parseColor("#ffffffff");
				toolsContent.setBackgroundColor(id);
				contentItem1.setVisibility(View.VISIBLE);
				contentItem2.setVisibility(View.VISIBLE);
				contentItem3.setVisibility(View.VISIBLE);
			}
			
		}
		
		public  void hideShopInfo(boolean hide) {
			if(hide){
				storeContent.setVisibility(View.GONE);
			}else{
				storeContent.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Same rules as ToolsView.setUnSelectedItem, applied to the header's tab strip and
		 * currentItem.
		 */
		public  void setUnSelectedItem(int itemId) {
			int id = Color.parseColor("#ff212121");
			switch (itemId) {
			case PAGE_TASHUO:
				contentItem1.setTextColor(id);
				contentLine1.setVisibility(View.INVISIBLE);
				currentItem = -1;
				break;
			case PAGE_LIKETH:
				contentItem2.setTextColor(id);
				contentLine2.setVisibility(View.INVISIBLE);
				currentItem = -2;
				break;
			case PAGE_LIKECA:
				contentItem3.setTextColor(id);
				contentLine3.setVisibility(View.INVISIBLE);
				currentItem = -3;
				break;
			default:
				Log.d("debug",
						getClass().getName()
								+ ":setUnSelectedItem currentItem is error! id="
								+ itemId);
			}
		}

		/**
		 * Same rules as ToolsView.setSelectedItem for the header's tab strip; both are called
		 * together from showPages so the two strips agree.
		 */
		public  void setSelectedItem(int itemId) {
			setUnSelectedItem(currentItem);
			int id = Color.parseColor("#ffd6a41d");
			switch (itemId) {
			case PAGE_TASHUO:
				currentItem = PAGE_TASHUO;
				contentItem1.setTextColor(id);
				contentLine1.setVisibility(View.VISIBLE);
				break;
			case PAGE_LIKETH:
				currentItem = PAGE_LIKETH;
				contentItem2.setTextColor(id);
				contentLine2.setVisibility(View.VISIBLE);
				break;
			case PAGE_LIKECA:
				currentItem = PAGE_LIKECA;
				contentItem3.setTextColor(id);
				contentLine3.setVisibility(View.VISIBLE);
				break;
			default:
				Log.d("debug",
						getClass().getName()
								+ ":setSelectedItem id is error! id=" + itemId);
			}
		}
		
		/**
		 * Each listener keeps this header and reaches the activity through header.activity.
		 */
		final void setOnClickListeners(){
			TabClickListener listener = new TabClickListener(this);
			contentItem1.setOnClickListener(listener);
			contentItem2.setOnClickListener(listener);
			contentItem3.setOnClickListener(listener);
			
			FansClickListener fansListener = new FansClickListener(this);
			fans.setOnClickListener(fansListener);
			
			follow.setOnClickListener(new AttentionClickListener(this));
			
			messageButton.setOnClickListener(new MessageClickListener(this));
			followButton.setOnClickListener(new FollowButtonClickListener(this));
		}
		
		/**
		 * A null vo leaves the header unchanged. Images are loaded only for non-empty URLs, and
		 * the nickname is also written into the toolbar's name view.
		 */
		public  void setUserVO(UserVO vo){
			if(vo != null){
		        String url = vo.getAvaPath();
		        if(StringUtil.isNotEmpty(url)){
		        	EvlaRiaApplication.mImageLoader.displayImage(url, avatar, EvlaRiaApplication.mImageIconOptions);
		        }
		        url = vo.getBgImg();
		        if(StringUtil.isNotEmpty(url)){
		        	EvlaRiaApplication.mImageLoader.displayImage(url, background, EvlaRiaApplication.mImageIconOptions);
		        }
		        name.setText(vo.getNickName());
		        mToolsView.userName.setText(vo.getNickName());
		        
		        int sexId = vo.getSex();
		        // Sex 1 shows the male icon, 2 the female icon, any other value hides the icon.
		        if(sexId == 1){
		        	sex.setImageResource(R.drawable.icn_male);
		        	sex.setVisibility(View.VISIBLE);
		        }else if(sexId == 2){
		        	sex.setImageResource(R.drawable.icn_female);
		        	sex.setVisibility(View.VISIBLE);
		        }else{
		        	sex.setVisibility(View.GONE);
		        }
		        
		        String type = vo.getPlatformTag();
		        if (StringUtil.isNotEmpty(vo.getPlatformTag())) {
		        	typeSign.setVisibility(View.VISIBLE);
					typeSign.setText(vo.getPlatformTag());
				} else {
					typeSign.setVisibility(View.GONE);
				}
		        
		        List<String> personallist = vo.getPersonalitys();
				
		        updatePersonalitys(personallist);
				
				String desc = vo.getDescription();
				if (StringUtil.isNotEmpty(desc)) {
					description.setText(desc);
				} else {
					description.setText(R.string.user_home_header_default_desc);
				}
				// 关注和粉丝
				followNum.setText("" + vo.getAttentionNum());
				fansNum.setText("" + vo.getFansNum());
				
				// getHeight returns 0 before contentRoot has been laid out; the background gets
				// this height as both maximum and minimum.
				int height = contentRoot.getHeight();
				background.setMaxHeight(height);
				background.setMinimumHeight(height);
			}
		}
		
		/**
		 * Clears and rebuilds the chips; a null or empty list adds one invisible empty chip, so
		 * the flow layout always holds at least one child.
		 */
		public void updatePersonalitys(List<String> personallist) {
			nameSignContent.removeAllViews();
			if (personallist == null || personallist.size() == 0) {
		        View line = createPsersonality("",false);
		        nameSignContent.addView(line);
			} else {
				View line;
				for (int i = 0; i < personallist.size(); i++) {
					line = createPsersonality(personallist.get(i),true);
					nameSignContent.addView(line);
				}
			}
		}
		
		public  void showTashuo(boolean show){
			if(show){
				tashuo.setVisibility(View.VISIBLE);
			}else{
				tashuo.setVisibility(View.GONE);
			}
		}
		
		/**
		 * The tag stores the Boolean read by FollowButtonClickListener; until this first runs the
		 * tag is null and follow clicks are ignored. Followed uses the check icon and 8dp left
		 * padding, not followed the add icon and 14dp; text color is white in both.
		 */
		public void setFollowButton(boolean isFollow) {
			Resources res = followButton.getContext().getResources();
			if(isFollow){
				followButton.setSelected(true);
				followButton.setText("已关注");
				followButton.setTextColor(Color.argb(255, 255, 255, 255));
				int padLeft = (int)(8*activity.density);
				followButton.setPadding(padLeft, 0, (int)(4*activity.density), 0);
				Drawable dra = res.getDrawable(R.drawable.icn_check_small_white);
				followButton.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
			}else{
				followButton.setSelected(false);
				followButton.setText("关注");
				followButton.setTextColor(Color.argb(255, 255, 255, 255));
				int padLeft = (int)(14*activity.density);
				followButton.setPadding(padLeft, 0, (int)(4*activity.density), 0);
				Drawable dra = res.getDrawable(R.drawable.icn_add_small_white);
				followButton.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
			}
			followButton.setTag(isFollow);
		}
		
		/**
		 * Fills the header from the profile. A profile not settled hides the shop section; for a
		 * settled one, the section is filled later by ShopInfoListener. Posts tab visibility
		 * follows the platform tag by the same rule as loadPages.
		 */
		public void updateView(UserInfoNew result) {
			if(result != null){
				UserVO vo = result.getMyPageVO();
				setUserVO(vo);
				setFollowButton(result.isHasfollow());
				if (!result.isSettledXQ()) {
					updateShopInfo(null);
				}
				if(vo == null || StringUtil.isEmpty(vo.getPlatformTag())){
					activity. showTashuoAll(false);
				}else{
					activity. showTashuoAll(true);
				}
			}
		}
		
		/**
		 * The store section is shown only when there is at least one preview product, and at most
		 * 6 reach the adapter, e.g. 9 previews are cut to the first 6 with subList. getShopInfo()
		 * is dereferenced for logo and name, so it must be non-null in that branch.
		 */
		public void updateShopInfo(StoreShopInfo result) {
			if (result == null) {
				storeContent.setVisibility(View.GONE);
			} else {
				List<String> productList = result.getShopPreviewProducts();
				if (productList == null || productList.size() == 0) {
					storeContent.setVisibility(View.GONE);
				} else {
					storeContent.setVisibility(View.VISIBLE);
					int count = 6;
					if (productList.size() > count)
						productList = productList.subList(0, count);
					mAdapter.update(productList);

					String logoPath = result.getShopInfo().getShopLogo();
					if (StringUtil.isNotEmpty(logoPath)) {
						EvlaRiaApplication.mImageLoader.displayImage(logoPath,
								contentStoreLogo,
								EvlaRiaApplication.mImageIconOptions);
					}

					String storeName = result.getShopInfo().getShopName();
					contentStoreName.setText(storeName);
					
					// Tapping the store section opens this user's store; the product grid has its
					// own touch listener for the same action.
					storeContent.setOnClickListener(new StoreClickListener(this));
				}
			}
		}
		
		/**
		 * The grid's touch listener opens the store on finger lift, so tapping a product preview
		 * goes to the store rather than to the product.
		 */
		public  void initAdapter(){
			mAdapter = new ShopProductAdapter(this,activity.getContext(),R.layout.layout_user_show_shopinfo_product_item);
			contentStoreProducts.setAdapter(mAdapter);
			contentStoreProducts.setOnTouchListener(new StoreTouchListener(this));
		}
	}
	
	
//	data request listener
	
	class UserInfoListener extends EvlaRiaFutureListener {
		/**
		 * Profile request listener: onStart shows the loading view; onComplete hides it and either
		 * fills the page or toasts when the result is null; exception and no-network both show the
		 * retry view.
		 */
		final UserShowActivity activity;
		
		UserInfoListener(UserShowActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
			activity.showLoading();
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			activity.hideLoading();
			// After updateView, a settled profile triggers the shop request, then loadPages runs
			// with the platform tag, which stays null when the VO is absent and so opens liked
			// products.
			activity.userInfo = (UserInfoNew) result.getAttach();
			if (activity.userInfo != null) {
				mHeaderView.updateView(activity.userInfo);
				if (activity.userInfo.isSettledXQ()) {
					getShopInfo();
				}
				String tag = null;
				UserVO vo = activity.userInfo.getMyPageVO();
				if(vo != null){
					activity.userName = vo.getNickName();
					tag = vo.getPlatformTag();
				}
				loadPages(tag);
			} else {
				EvlaRiaUtil.toast(activity.getContext(), "没有获取到数据");
			}
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			activity.showRetry();
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			activity.showRetry();
		}
	}
	
	/**
	 * Page 0 replaces the rows through update, later pages append through addAll, and the counter
	 * advances only after a non-empty result. An empty result toasts a no-data message on page 0
	 * and a no-more-data message afterwards.
	 */
	class TashuoPage1Listener extends EvlaRiaFutureListener {
		final UserShowActivity activity;
		
		TashuoPage1Listener(UserShowActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			activity.tashuolist1 = (List<TaShuoItem>) result.getAttach();
			if (activity.tashuolist1 != null && activity.tashuolist1.size()>0) {
				if(activity.mListViewPage1.page == 0){
					mListViewPage1.mAdapter.update(activity.tashuolist1);
				}else{
					mListViewPage1.mAdapter.addAll(activity.tashuolist1);
				}
				activity.mListViewPage1.page++;
			} else if(activity.mListViewPage1.page == 0){
				EvlaRiaUtil.toast(activity.getContext(), "没有数据");
			}else{
				EvlaRiaUtil.toast(activity.getContext(), "没有更多数据");
			}
			
			// onRefreshComplete ends the pull-up indicator, and the failure handlers below call it
			// too so the list never stays in refreshing state. updateToolsView runs again because
			// new rows move the header's on-screen position.
			activity.mListViewPage1.mPullToRefreshListView1.onRefreshComplete();
			activity.updateToolsView();
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			activity.mListViewPage1.mPullToRefreshListView1.onRefreshComplete();
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			activity.mListViewPage1.mPullToRefreshListView1.onRefreshComplete();
		}
	}
	
	/**
	 * Same paging rules as TashuoPage1Listener for the liked-posts list, storing the page in
	 * tashuolist2.
	 */
	class TashuoPage3Listener extends EvlaRiaFutureListener {
		final UserShowActivity activity;
		
		TashuoPage3Listener(UserShowActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			activity.tashuolist2 = (List<TaShuoItem>) result.getAttach();
			if (activity.tashuolist2 != null && activity.tashuolist2.size()>0) {
				if(activity.mListViewPage3.page == 0){
					mListViewPage3.mAdapter.update(activity.tashuolist2);
				}else{
					mListViewPage3.mAdapter.addAll(activity.tashuolist2);
				}
				activity.mListViewPage3.page++;
			}else if(activity.mListViewPage3.page == 0){
				EvlaRiaUtil.toast(activity.getContext(), "没有数据");
			}else{
				EvlaRiaUtil.toast(activity.getContext(), "没有更多数据");
			}
			
			activity.mListViewPage3.mPullToRefreshListView3.onRefreshComplete();
			activity.updateToolsView();
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			activity.mListViewPage3.mPullToRefreshListView3.onRefreshComplete();
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			activity.mListViewPage3.mPullToRefreshListView3.onRefreshComplete();
		}
	}
	
	/**
	 * Same paging rules for liked products; page is never negative, so the else-if branches cover
	 * the same cases as the posts listeners.
	 */
	class FaverProductsListener extends EvlaRiaFutureListener {
		final UserShowActivity activity;
		
		FaverProductsListener(UserShowActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			activity.faverProducts = (List<FaverProductsItem>) result.getAttach();
			if (activity.faverProducts != null && activity.faverProducts.size() > 0) {
				if(activity.mListViewPage2.page == 0){
					mListViewPage2.mAdapter.update(activity.faverProducts);
				}else if(activity.mListViewPage2.page>0){
					mListViewPage2.mAdapter.addAll(activity.faverProducts);
				}
				activity.mListViewPage2.page++;
			} else if(activity.mListViewPage2.page > 0){
				EvlaRiaUtil.toast(activity.getContext(), "没有更多数据");
			}else if(activity.mListViewPage2.page == 0){
				EvlaRiaUtil.toast(activity.getContext(), "没有数据");
			}
			
			activity.mListViewPage2.mPullToRefreshListView2.onRefreshComplete();
			activity.updateToolsView();
		}
		
		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			activity.mListViewPage2.mPullToRefreshListView2.onRefreshComplete();
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			activity.mListViewPage2.mPullToRefreshListView2.onRefreshComplete();
		}
	}
	
	/**
	 * Does nothing beyond its base class on completion; the follow button was already switched
	 * before the request was sent.
	 */
	class FollowListener extends EvlaRiaFutureListener {
		private final UserShowActivity activity;
		
		FollowListener(UserShowActivity activity,Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
		}
	}
	
	/**
	 * A non-null result fills the shop section; failures leave the section as it was.
	 */
	class ShopInfoListener extends EvlaRiaFutureListener {
		final UserShowActivity activity;
		
		ShopInfoListener(UserShowActivity activity,Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			activity.shopInfo = (StoreShopInfo) result.getAttach();
			if (activity.shopInfo != null) {
				mHeaderView.updateShopInfo(activity.shopInfo);
			}
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
		}
	}
	
	/**
	 * productId is kept to hand to the share dialog as a string.
	 */
	class LikeProductListener extends EvlaRiaFutureListener {
		private final UserShowActivity activity;
		final int productId;
		LikeProductListener(UserShowActivity activity,Context context, int productId) {
			super(context);
			this.activity = activity;
			this.productId = productId;
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			LikeSuccessShareTxtResp resp = (LikeSuccessShareTxtResp) result.getAttach();
			boolean flag = EvlaRiaApplication.mPreferences.getShareProductFlag();
			// The share dialog appears only when the response code is 200, share info is present
			// and the stored share preference is true.
			if (resp != null && resp.getCode() == 200) {
				if (resp.getShareInfo() != null) {
					// 显示分享窗口
					if(flag){
						ProductShareDialog dialog = new ProductShareDialog(
								activity,String.valueOf(productId),resp.getShareInfo(), resp.getData(),
								R.style.common_dialog_style);
						dialog.show();
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing beyond its base class on completion.
	 */
	class UnlikeProductListener extends EvlaRiaFutureListener {
		private final UserShowActivity activity;

		UnlikeProductListener(UserShowActivity activity,Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
		}
	}
	
//	view listeners

	class FollowButtonClickListener implements View.OnClickListener {
		/**
		 * Clicks from a logged-out viewer open login and stop. The button flips before the
		 * request: followed becomes unfollowed with doFollow(1), otherwise followed with
		 * doFollow(0).
		 */
		final HeaderView header;
		
		FollowButtonClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			if(checkUser()){
				Object tag = v.getTag();
				if(tag == null){
					return;
				}
				boolean isfollow = (Boolean) tag;
				if(isfollow){
					header.setFollowButton(false);
					doFollow(1);
				}else{
					header.setFollowButton(true);
					doFollow(0);
				}
			}
		}
	}
	
	/**
	 * Header tabs first show the page, then reSetHeaderOff aligns the newly shown list with the
	 * header's current position.
	 */
	class TabClickListener implements View.OnClickListener {
		final HeaderView header;
		
		TabClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_show_header_content_bottom_text1:
				header.activity. showPages(PAGE_TASHUO);
				header.activity. reSetHeaderOff(PAGE_TASHUO);
				break;
			case R.id.user_show_header_content_bottom_text2:
				header.activity. showPages(PAGE_LIKETH);
				header.activity. reSetHeaderOff(PAGE_LIKETH);
				break;
			case R.id.user_show_header_content_bottom_text3:
				header.activity. showPages(PAGE_LIKECA);
				header.activity. reSetHeaderOff(PAGE_LIKECA);				
				break;
			}
		}
	}
	
	/**
	 * Opens the store of the profile being shown, identified by userId.
	 */
	class StoreClickListener implements View.OnClickListener {
		final HeaderView header;
		
		StoreClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			IntentManager.goSellerStoreActivity(header.activity.getContext(),
					header.activity.userId, "", "");
		}
	}

	/**
	 * Opens the store on every ACTION_UP from the grid and returns false, so the grid still
	 * handles the event.
	 */
	class StoreTouchListener implements View.OnTouchListener {
		final HeaderView header;
		
		StoreTouchListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				IntentManager.goSellerStoreActivity(header.activity.getContext(),
						header.activity.userId, "", "");
			}
			return false;
		}
	}
	
	/**
	 * The try block turns an absent profile or VO into a count of 0, which shows a toast instead
	 * of opening the fans list.
	 */
	class FansClickListener implements View.OnClickListener {
		final HeaderView header;
		
		FansClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			int fanNum = 0;
			try{
				fanNum = header.activity. userInfo. getMyPageVO(). getFansNum();
			}catch(Exception e){
			}
			if(fanNum == 0){
				EvlaRiaUtil.toast(header.activity.getContext(), "还没有粉丝诶...");
			}else{
			IntentManager.goFansActivity(header.activity.getContext(),
					header.activity. userId);
			}
		}
	}

	/**
	 * Same rule for the followed-users count, opening the follow list when it is non-zero.
	 */
	class AttentionClickListener implements View.OnClickListener {
		final HeaderView header;
		
		AttentionClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			int followNum = 0;
			try{
				followNum = header.activity.userInfo.getMyPageVO().getAttentionNum();
			}catch(Exception e){
			}
			if(followNum == 0){
				EvlaRiaUtil.toast(header.activity.getContext(), "没有关注别人诶...");
			}else{
			IntentManager.goFollowActivity(header.activity.getContext(),
					header.activity.userId);
			}
		}
	}

	/**
	 * Needs a login; a viewer whose bound phone is blank is sent to phone binding first, otherwise
	 * the chat opens with userId and the loaded userName.
	 */
	class MessageClickListener implements View.OnClickListener {
		final HeaderView header;
		
		MessageClickListener(HeaderView header) {
			this.header = header;
		}

		@Override
		public void onClick(View v) {
			if(header.activity.checkUser()){
				if(StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())){
					IntentManager.goBindPhone1Activity(header.activity.getContext(), false, 1);
				}else{
				IntentManager.goChatActivity(header.activity.getContext(), header.activity.userId, header.activity.userName, null, false);
				}
			}
		}
	}
	
	/**
	 * Refreshes myId, since the login state may have changed while the retry view was shown, then
	 * repeats the profile request.
	 */
	class RetryListener implements OnRetryActionListener {
		final UserShowActivity activity;
		
		RetryListener(UserShowActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onRetry() {
			if (EvlaRiaApplication.mUser != null) {
				activity.myId = EvlaRiaApplication.mUser.getUserId();
			}
			activity.getUserInfo();
		}
	}
	
	
	/**
	 * Back finishes the activity. Toolbar tabs call reSetHeaderOffs before showPages, so the
	 * target list is positioned first, with the header scrolled up to its last 48dp if that list
	 * was still at the top.
	 */
	class ToolsClickListener implements View.OnClickListener{
		final ToolsView tools;
		
		
		public ToolsClickListener(ToolsView tools){
			this.tools = tools;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.user_show_header_tools_top_back:
				tools.activity.finish();
				break;
			case R.id.user_show_header_tools_bottom_text1:
				tools.activity. reSetHeaderOffs(PAGE_TASHUO);
				tools. activity.showPages(PAGE_TASHUO);
				break;
			case R.id.user_show_header_tools_bottom_text2:
				tools.activity. reSetHeaderOffs(PAGE_LIKETH);
				tools.activity.showPages(PAGE_LIKETH);
				break;
			case R.id.user_show_header_tools_bottom_text3:
				tools.activity. reSetHeaderOffs(PAGE_LIKECA);
				tools.activity.showPages(PAGE_LIKECA);
				break;
			}
		}
		
	}
	
	
	/**
	 * The lists use PULL_FROM_END, so only onPullUpToRefresh fires; it requests the next page of
	 * posts.
	 */
	class PullRefreshListener1 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		
		final ListViewPage1 owner;
		
		
		public PullRefreshListener1(ListViewPage1 owner){
			this.owner = owner;
			
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			owner. activity. getUserPosts();
		}
		
	}
	
	/**
	 * Pull-up requests the next page of liked products.
	 */
	class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		final ListViewPage2 owner;
		
		
		public PullRefreshListener2(ListViewPage2 owner){
			this.owner = owner;
			
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			owner.activity. getFaverProducts();
		}
		
	}
	
	/**
	 * Pull-up requests the next page of liked posts.
	 */
	class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener2<ListView>{
		
		final ListViewPage3 owner;
		
		public PullRefreshListener3(ListViewPage3 owner){
			this.owner = owner;
			
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			owner.activity.getUserFaverPosts();
		}
		
	}
	
	/**
	 * Each TaShuoItem is wrapped by TaShuoUtil.create before binding; the image is hidden when its
	 * path is empty, and tapping the content opens the post detail by id.
	 */
	class TashuoAdapter1 extends SimpleAdapter<TaShuoItem>{
		
		final ListViewPage1 owner;
		
		public TashuoAdapter1(ListViewPage1 owner,Context context, int layoutId) {
			super(context, layoutId);
			this.owner = owner;
		}

		@Override
		public void convert(ViewHolder holder, TaShuoItem data) {
			TaShuoItemSuper item = TaShuoUtil.create(data);
			holder.setText2(R.id.user_show_tashuo_items_title, item.getPostTitle());
			holder.setText2(R.id.user_show_tashuo_items_text, item.getContent());
			holder.setText2(R.id.user_show_tashuo_items_liked_num, item.getFavorNum());
			holder.setText2(R.id.user_show_tashuo_items_message_num, item.getCommentNum());
			holder.setText2(R.id.user_show_tashuo_items_date, item.getShowTime());
			
			ImageView image = (ImageView)holder.findView(R.id.user_show_tashuo_items_image);
			String imagePath = item.getImagePath();
			if(StringUtil.isNotEmpty(imagePath)){
				EvlaRiaApplication.mImageLoader.displayImage(imagePath, image, EvlaRiaApplication.mImageIconOptions);
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.GONE);
			}
			String id = data.getId();
			
			holder.setOnClickListener2(R.id.user_show_tashuo_items_content, new TashuoItemClickListener(this,id));
		}

	}
	
	/**
	 * The id is captured at bind time; convert creates a new listener each time, so recycled rows
	 * open the right post.
	 */
	class TashuoItemClickListener implements View.OnClickListener{
		
		final TashuoAdapter1 adapter;
		final String id;
		
		public TashuoItemClickListener(TashuoAdapter1 adapter,String id){
			this.adapter = adapter;
			this.id = id;
		}
		
		@Override
		public void onClick(View v) {
			IntentManager.goTAshuoDetailActivity(adapter.owner.activity.getContext(), id, false);
		}
		
	}
	
	/**
	 * Forwards every scroll of the posts list to OnScroll with its page id; scroll state changes
	 * are ignored.
	 */
	class ScrollListener1 implements OnScrollListener{

		final ListViewPage1 owner;
		
		public ScrollListener1(ListViewPage1 owner){
			this.owner = owner;
		}
		
		@Override
		public void onScroll(AbsListView view,
				int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			owner.activity.OnScroll(PAGE_TASHUO,firstVisibleItem, visibleItemCount, totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
	

	
	/**
	 * Forwards scrolls of the liked-products list to OnScroll.
	 */
	class ScrollListener2 implements OnScrollListener{

		final ListViewPage2 owner;
		
		public ScrollListener2(ListViewPage2 owner){
			this.owner = owner;
		}
		
		@Override
		public void onScroll(AbsListView view,
				int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			owner.activity.OnScroll(PAGE_LIKETH,firstVisibleItem, visibleItemCount, totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
	
	/**
	 * Forwards scrolls of the liked-posts list to OnScroll.
	 */
	class ScrollListener3 implements OnScrollListener{

		final ListViewPage3 owner;
		
		public ScrollListener3(ListViewPage3 owner){
			this.owner = owner;
		}
		
		@Override
		public void onScroll(AbsListView view,
				int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			owner.activity.OnScroll(PAGE_LIKECA,firstVisibleItem, visibleItemCount, totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
	}
	
	
	/**
	 * Binds like TashuoAdapter1 and also shows the author's name and avatar; the avatar is loaded
	 * without an emptiness check.
	 */
	class TashuoAdapter3 extends SimpleAdapter<TaShuoItem>{
		
		final ListViewPage3 owner;
		
		public TashuoAdapter3(ListViewPage3 owner,Context context, int layoutId) {
			super(context, layoutId);
			this.owner = owner;
		}

		@Override
		public void convert(ViewHolder holder, TaShuoItem data) {
			TaShuoItemSuper item = TaShuoUtil.create(data);
			
			holder.setText2(R.id.user_show_tashuo_items_title, item.getPostTitle());
			holder.setText2(R.id.user_show_tashuo_items_text, item.getContent());
			holder.setText2(R.id.user_show_tashuo_items_liked_num, item.getFavorNum());
			holder.setText2(R.id.user_show_tashuo_items_message_num, item.getCommentNum());
			holder.setText2(R.id.user_show_tashuo_items_date, item.getShowTime());
			
			ImageView image = (ImageView)holder.findView(R.id.user_show_tashuo_items_image);
			String imagePath = item.getImagePath();
			if(StringUtil.isNotEmpty(imagePath)){
				EvlaRiaApplication.mImageLoader.displayImage(imagePath, image, EvlaRiaApplication.mImageIconOptions);
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.GONE);
			}
			
			holder.setText2(R.id.user_show_card_items_user_name, item.getAuthorName());
			image = (ImageView) holder.findView(R.id.user_show_card_items_user_avatar);
			EvlaRiaApplication.mImageLoader.displayImage(item.getFavatarPath(), image, EvlaRiaApplication.mImageIconOptions);
			
			
			final String id = data.getId();
			
			holder.setOnClickListener2(R.id.user_show_tashuo_items_content, new TashuoCardItemClickListener(this,id));
		}

	}
	
	/**
	 * Opens the detail of the liked post whose id was captured at bind time.
	 */
	class TashuoCardItemClickListener implements View.OnClickListener{
		
		final TashuoAdapter3 adapter;
		final String id;
		
		public TashuoCardItemClickListener(TashuoAdapter3 adapter,String id){
			this.adapter = adapter;
			this.id = id;
		}
		
		@Override
		public void onClick(View v) {
			IntentManager.goTAshuoDetailActivity(adapter.owner.activity.getContext(), id, false);
		}
		
	}
	
	/**
	 * Rows hold three products each (columnCount 3); createContainer builds a row container with
	 * 6dp top padding and setViewHolder sizes its cells.
	 */
	class LikeProductAdapter extends BaseListAdapter<FaverProductsItem>{
		final ListViewPage2 owner;
		
		public LikeProductAdapter(ListViewPage2 owner,Context context, int columnCount, int layoutId) {
			super(context, columnCount, layoutId);
			this.owner = owner;
		}
		
		/**
		 * column -1 means the cell width has not been worked out yet; the first createContainer
		 * sets it to 0, so the computation runs once. itemWidth -1 means the layout's own width is
		 * kept.
		 */
		int column = -1;
		int itemWidth = -1;
		
		
		@Override
		public View createContainer(Context context) {
			LinearLayout line = new LinearLayout(context);
			
			int marginLeft = (int) (6*owner.activity.density);
			line.setPadding(0, marginLeft, 0, 0);
			
			// Example: 1080px at density 3 equals 360dp, so itemWidth stays -1. 1080px at density
			// 2.75 gives 990 for 360dp, which differs, so itemWidth is (1080 - 33) / 3 = 349px.
			if(column != 0){
				int widthDip = (int) (360f * owner.activity.density);
				if (owner.activity.width == widthDip ) {
					column = 0;
					itemWidth = -1;
				} else {
					column = 0;
					itemWidth = (int) ((owner.activity.width-12*owner.activity.density)/3f);
				}
			} 
			
			return line;
		}

		/**
		 * The heart icon follows isFavor, and both listeners are rebuilt on every bind with the
		 * current item.
		 */
		@Override
		public void convert(final ViewHolder holder, 
				final FaverProductsItem likeThing) {
			
			ImageView thingImg = (ImageView) holder
					.findView(R.id.user_show_likething_item_image);
			ImageView like = (ImageView) holder
					.findView(R.id.user_show_likething_item_icon);
			Log.d("debug", "p="+holder.getPosition());
			if(likeThing.isFavor()){
				like.setImageResource(R.drawable.btn_gridview_like);
			}else{
				like.setImageResource(R.drawable.btn_gridview_unlike);
			}
			
			EvlaRiaApplication.mImageLoader.displayImage(likeThing.getProductImageUrl(),
					thingImg, EvlaRiaApplication.mImageIconOptions);
			thingImg.setOnClickListener(new ProductClickListener(this,likeThing));
			
			like.setOnClickListener(new LikeIconClickListener(this,likeThing,like));
		}

		/**
		 * Every pos other than 0 gets 6dp left padding as a gap; when itemWidth is set, the first
		 * child is sized as an itemWidth square.
		 */
		@Override
		public void setViewHolder(ViewHolder view, int pos) {
			LinearLayout line = (LinearLayout) view.getView();
			
			if(pos != 0){
				int marginLe = (int) (6*owner.activity.density);
				line.setPadding(marginLe, 0, 0, 0);
			}
			
			if(itemWidth != -1){
				line.getChildAt(0).getLayoutParams().width = itemWidth;
				line.getChildAt(0).getLayoutParams().height = itemWidth;
			}
			
		}
	}
	
	/**
	 * Opens the product detail for the bound item's product id.
	 */
	class ProductClickListener implements View.OnClickListener{
		
		final LikeProductAdapter adapter;
		final FaverProductsItem product;
		
		public ProductClickListener(LikeProductAdapter adapter,FaverProductsItem likeThing){
			this.adapter = adapter;
			this.product= likeThing;
		}
		
		@Override
		public void onClick(View v) {
			IntentManager.goProductDetailActivityA(adapter.owner.activity.getContext(), product.getProductId(), "");
		}
		
	}
	
	/**
	 * Needs a login. It requests the opposite of the current flag, then flips the flag and icon at
	 * once without waiting for a response; the flag lives in the item, so a rebind shows the new
	 * state.
	 */
	class LikeIconClickListener implements View.OnClickListener{
		
		final LikeProductAdapter adapter;
		final FaverProductsItem product;
		final ImageView icon;
		
		public LikeIconClickListener(LikeProductAdapter adapter,FaverProductsItem product,ImageView icon){
			this.adapter = adapter;
			this.product = product;
			this.icon = icon;
		}
		
		@Override
		public void onClick(View v) {
			if(adapter.owner.activity.checkUser()){
				adapter.owner.activity. likeProduct(product.getProductId(), !product.isFavor());
				product.setIsFavor(product.isFavor()?false:true);
				if(product.isFavor()){
					icon.setImageResource(R.drawable.btn_gridview_like);
				}else{
					icon.setImageResource(R.drawable.btn_gridview_unlike);
				}
			}
		}
		
	}
	
	
	/**
	 * Each item is an image URL from the shop preview, loaded into the cell's image view.
	 */
	class ShopProductAdapter extends SimpleAdapter<String>{
		
		final HeaderView header;
		
		public ShopProductAdapter(HeaderView header,Context context, int layoutId) {
			super(context, layoutId);
			this.header = header;
		}

		@Override
		public void convert(ViewHolder holder, String path) {
			ImageView image = (ImageView) holder
					.findView(R.id.user_show_header_shopinfo_product_image);
			EvlaRiaApplication.mImageLoader.displayImage(path, image,
					EvlaRiaApplication.mImageIconOptions);
		}

	}
}
