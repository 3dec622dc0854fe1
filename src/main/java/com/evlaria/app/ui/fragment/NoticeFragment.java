/*
 * Shows the logged-in user's notices in a pull-to-refresh list. The first page cached for the user
 * is drawn at once, and then page 1 is requested through EvlaRiaApplication.mEvlaRiaFuture.
 * Pull-down reloads page 1, and pull-up asks for the page held in mNoticePageNum, which each
 * completed request advances. Login, logout and new-message broadcasts redraw, hide or reload the
 * list. The adapter is built by whichever of showNotice, onReceive or a page 1 result comes first,
 * so each path checks it for null, and the loading and retry overlays appear only while it holds
 * no items.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.data.bean.resp.NoticeResp;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.NoticeAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * 用户通知界面
 * 
 */
public class NoticeFragment extends BaseFullFragment {
	private Activity 						mAct;
	private PullToRefreshListView 			mXlvSysNotice;
	private View 							mViewMessageEmpty;
	private NoticeAdapter 					mNoticeAdapter;

	/**
	 * Next page to request; it is reset to 1 before every full reload and bumped by one in
	 * onComplete, whether the result had data or was empty.
	 */
	private int 							mNoticePageNum = 1;
	
	@Override
	public void preInit() {
		
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if(intent != null && StringUtil.isNotBlank(intent.getAction())){
        	// Relies on EvlaRiaApplication.mUser being set when this broadcast arrives, since its
        	// user id forms the cache key; the cached page is shown, then showNotice reads it
        	// again and requests page 1.
        	if("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())){
        		mXlvSysNotice.setVisibility(View.VISIBLE);
        		List<NoticeItem> mNotices = EvlaRiaApplication.mCacheFactory.getNoticeCache().get(EvlaRiaCst$REQUEST_API.GET_NOTICES + 
        				"/1/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<NoticeItem>>() {}.getType());
        		if(mNoticeAdapter == null){
            		mNoticeAdapter = new NoticeAdapter(mAct, mNotices);
            		mXlvSysNotice.setAdapter(mNoticeAdapter);
            	} else{
            		mNoticeAdapter.setItems(mNotices);
            	}
				showNotice();
        	}
        	if("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(intent.getAction())){
        		// Only hides the list; the adapter keeps its items.
        		mXlvSysNotice.setVisibility(View.GONE);
        	}
        	if("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION".equals(intent.getAction())){
        		// A reload runs only when the intent carries a non-null "message" extra.
        		Message msg = (Message) intent.getSerializableExtra("message");
        		if(msg != null){
        			showNotice();
        		}
        	}
        }
    }

	@Override
	public void initView(View view) {
		mAct = getActivity();

		mXlvSysNotice = (PullToRefreshListView) view.findViewById(R.id.xlv_id_data_list);
		mXlvSysNotice.setMode(Mode.BOTH);
		mXlvSysNotice.setOnRefreshListener(new OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mNoticePageNum = 1;
				// The mode is set back to BOTH because an empty result switches it to
				// PULL_FROM_START, which turns off pull-up.
				mXlvSysNotice.setMode(Mode.BOTH);
				getNotices(mNoticePageNum, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// mNoticePageNum already points past the last loaded page; after page 1 completes
				// it is 2, so this asks for page 2.
				getNotices(mNoticePageNum, 2000);
			}
		});
		
		mViewMessageEmpty = view.findViewById(R.id.xlv_id_data_empty);
		// Passing null still makes the view clickable, so taps on the empty view are consumed
		// rather than reaching what lies below.
		mViewMessageEmpty.setOnClickListener(null);
		TextView tvMessageTip = (TextView) mViewMessageEmpty.findViewById(R.id.text_empty_id_tip);
		tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recent_data_empty, 0, 0);
		tvMessageTip.setText(R.string.user_message_message_text_empty);
		mViewMessageEmpty.setVisibility(View.GONE);
		
        if (EvlaRiaApplication.mUser != null) {
        	showNotice();
        }
		
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// With no user, retry opens the login screen instead of reloading.
				if (EvlaRiaApplication.mUser == null) {
					IntentManager.goLoginActivity(getActivity());
				} else {
					mNoticePageNum = 1;
					showNotice();
				}
			}
		});
		
		registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION");
		registerAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");
	}

	/**
	 * The cache step needs a user, but the page 1 request below runs either way.
	 */
	private void showNotice() {
		if(EvlaRiaApplication.mUser != null){
			List<NoticeItem> mNotices = EvlaRiaApplication.mCacheFactory.getNoticeCache().get(EvlaRiaCst$REQUEST_API.GET_NOTICES + 
					"/1/" + EvlaRiaApplication.mUser.getUserId(), new TypeToken<List<NoticeItem>>() {}.getType());
			if(mNoticeAdapter == null){
        		mNoticeAdapter = new NoticeAdapter(mAct, mNotices);
        		mXlvSysNotice.setAdapter(mNoticeAdapter);
        	} else{
        		mNoticeAdapter.setItems(mNotices);
        	}
		}
		mNoticePageNum = 1;
		getNotices(mNoticePageNum, 0);
	}
	
	private void getNotices(final int page, int delay) {
		EvlaRiaApplication.mEvlaRiaFuture.getNotices(page, 0, new EvlaRiaFutureListener(mAct) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// The full-screen loading overlay is used only when nothing is listed, so a
				// refresh over existing items keeps them visible.
				if(mNoticeAdapter == null || mNoticeAdapter.getCount() == 0){
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				if(mNoticeAdapter == null || mNoticeAdapter.getCount() == 0){
					hideLoading();
				}
				mXlvSysNotice.setVisibility(View.VISIBLE);
				mViewMessageEmpty.setVisibility(View.GONE);

				// The captured page decides between replace and append; the counter only picks
				// what pull-up asks for next.
				mNoticePageNum ++;
				NoticeResp resp = (NoticeResp) result.getAttach();
				if (resp != null && ListUtil.isNotEmpty(resp.getData())) {
					if (page == 1) {
						if(mNoticeAdapter == null){
							mNoticeAdapter = new NoticeAdapter(mAct, null);
							mXlvSysNotice.setAdapter(mNoticeAdapter);
						}
						mNoticeAdapter.setItems(resp.getData());
					} else {
						mNoticeAdapter.appendItems(resp.getData());
					}
					mXlvSysNotice.onRefreshComplete();
				} else {
					if (page == 1) {
						mXlvSysNotice.setVisibility(View.GONE);
						mViewMessageEmpty.setVisibility(View.VISIBLE);
					}
					mXlvSysNotice.onRefreshComplete();
					mXlvSysNotice.setMode(Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Retry appears only when the list is empty; otherwise the items stay and at most
				// a toast follows.
				if(mNoticeAdapter == null || mNoticeAdapter.getCount() == 0){
					showRetry();
				}
				
				mXlvSysNotice.onRefreshComplete();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException)result.getException();
					// Codes 200, 700 to 799, 4001 and 999 end here without a toast; any other
					// code, or an exception of another type, shows the failure toast.
					if(e.getCode() == 200){
						return;
					}
					if((e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001 || e.getCode() == 999){
						return;
					}
					EvlaRiaUtil.toast(mContext, R.string.recent_notice_failure);
				} else {
					EvlaRiaUtil.toast(mContext, R.string.recent_notice_failure);
				}
			}
			
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
				// Same empty-list rule as onException, but with no toast.
				if(mNoticeAdapter == null || mNoticeAdapter.getCount() == 0){
					showRetry();
				}
                mXlvSysNotice.onRefreshComplete();
            }
		});
	}
}
