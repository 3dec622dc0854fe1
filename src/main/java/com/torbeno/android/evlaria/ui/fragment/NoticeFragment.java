/*
 * Shows the signed-in user's notices in a pull-to-refresh list: cached page-1 notices for that
 * user appear first, then the server is asked for fresh ones. The first view, a login, an incoming
 * message, a pull-down and a retry all reset mNoticePageNum to 1 before calling getNotices.
 * Load-more calls getNotices without resetting. The listener in getNotices then replaces or
 * extends the adapter, advances the page counter, and switches between the list, the empty view,
 * the retry screen and the load-more footer. mNoticePageNum is the state shared by requests and
 * their responses.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.NoticeItem;
import com.torbeno.android.evlaria.data.bean.resp.NoticeResp;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.NoticeAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.List;

public class NoticeFragment extends BaseFragment {

	private Activity mAct;
	/**
	 * Next page to request. It starts at 1 and is raised only after a page comes back with items.
	 */
	private int mNoticePageNum=1;
	private XListView mXlvSysNotice;
	private View mViewMessageEmpty;
	private NoticeAdapter mNoticeAdapter;
	@Override
	public void preInit() {
		
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_common_xlvlist);
	}

	@Override
	protected void onMessage(Intent intent) {
		super.onMessage(intent);
		
		// Any intent carrying a serializable "message" extra restarts loading from page 1, so the
		// list picks up what just arrived.
		if(intent!=null){
			Message msg=(Message)intent.getSerializableExtra("message");
			if(msg!=null){
				mNoticePageNum=1;
				getNotices();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onLogined() {
		super.onLogined();
		mXlvSysNotice.setVisibility(View.VISIBLE);
		// The cache key is built from page 1 and the user id, so only the first page of this
		// user's notices is ever read back here.
		List<NoticeItem> mNotices=(List<NoticeItem>)AustriaApplication.mCacheFactory.getNoticeCache().get(
		AustriaCst.REQUEST_API.GET_NOTICES+"/1/"+AustriaApplication.mUser.getUserId(), 
		new TypeToken<List<NoticeItem>>(){}.getType());
		// The adapter is created once and later refilled, so the list keeps its adapter across
		// logins.
		if(mNoticeAdapter==null){
			mNoticeAdapter=new NoticeAdapter(
					mAct, 
					mNotices);
			mXlvSysNotice.setAdapter(mNoticeAdapter);
		}else{
			mNoticeAdapter.refreshNotices(mNotices);
		}
		mNoticePageNum=1;
		getNotices();
	}
	
	@Override
	protected void onUnLogined() {
		super.onUnLogined();
		
		// The list is made visible but not cleared, so rows already loaded stay on screen after
		// logout.
		mXlvSysNotice.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView(View view) {
		mAct = getActivity();
		mXlvSysNotice = (XListView) view.findViewById(R.id.xlv_id_data_list);
		mXlvSysNotice.setPullRefreshEnable(true);
		// Load-more stays off until a non-empty page arrives, so an empty list shows no footer.
		mXlvSysNotice.setPullLoadEnable(false);
		mXlvSysNotice.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				mNoticePageNum=1;
				getNotices();
			}
			
			@Override
			public void onLoadMore() {
				getNotices();
			}
		});
		
		mViewMessageEmpty = view.findViewById(R.id.xlv_id_data_empty);
		// Passing a null click listener still marks the view clickable, so taps on the empty view
		// are consumed rather than passed through.
		mViewMessageEmpty.setOnClickListener(null);
		TextView tvMessageTip = (TextView) mViewMessageEmpty.findViewById(R.id.text_empty_id_tip);
		tvMessageTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recent_data_empty, 0, 0);
		tvMessageTip.setText(R.string.user_message_message_text_empty);
		mViewMessageEmpty.setVisibility(View.GONE);
		
		// With no signed-in user nothing is requested here; loading waits for onLogined.
		if(AustriaApplication.mUser!=null){
			showNotice();
		}
		
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry leads to login when there is no user, because the notice request needs
				// one.
				if (AustriaApplication.mUser == null) {
					IntentManager.goLoginActivity(NoticeFragment.this.getActivity());
				} else {
					mNoticePageNum = 1;
					showNotice();
				}
			}
		});
	}
	
	/**
	 * Same cache-then-network start as onLogined, but it runs only when a user is present and
	 * always requests page 1.
	 */
	private void showNotice(){
		if(AustriaApplication.mUser!=null){
			List<NoticeItem> mNotices=(List<NoticeItem>)AustriaApplication.mCacheFactory.getNoticeCache().get(
			AustriaCst.REQUEST_API.GET_NOTICES+"/1/"+AustriaApplication.mUser.getUserId(), 
			new TypeToken<List<NoticeItem>>(){}.getType());
			if(mNoticeAdapter==null){
				mNoticeAdapter=new NoticeAdapter(
						mAct, 
						mNotices);
				mXlvSysNotice.setAdapter(mNoticeAdapter);
			}else{
				mNoticeAdapter.refreshNotices(mNotices);
			}
		}
		
		mNoticePageNum=1;
		getNotices();
	}
	
	private void getNotices(){
		// The page number is captured so that onComplete can tell whether the counter moved, for
		// example through a refresh, while this request was pending.
		final int requestPageNum=mNoticePageNum;
		AustriaApplication.mAustriaFuture.getNotices(mNoticePageNum,0, new AustriaFutureListener(mAct){

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				
				// The full-screen retry state is shown only when nothing is listed; otherwise the
				// current rows stay and only the header and footer spinners stop.
				if(mNoticeAdapter==null||mNoticeAdapter.getCount()==0){
					showRetry();
				}
				
				mXlvSysNotice.stopRefresh();
				mXlvSysNotice.stopLoadMore();
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				
				if(mNoticeAdapter==null||mNoticeAdapter.getCount()==0){
					showLoading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				
				if(mNoticeAdapter==null||mNoticeAdapter.getCount()==0){
					hideLoading();
				}
				
				// The list is shown before the stale check, so a dropped response still clears an
				// earlier empty view.
				mXlvSysNotice.setVisibility(View.VISIBLE);
				mViewMessageEmpty.setVisibility(View.GONE);
				
				mXlvSysNotice.stopRefresh();
				mXlvSysNotice.stopLoadMore();
				
				// A response for a page other than the one now expected is outdated and is dropped.
				if(requestPageNum!=mNoticePageNum){
					return;
				}
				
				NoticeResp resp=(NoticeResp)result.getAttach();
				
				if(resp!=null
						&&ListUtil.isNotEmpty(resp.getData())){
					// Page 1 replaces the rows and page 2 onward appends. For example, if page 1
					// returns 10 items, the counter becomes 2 and the next load-more asks for page
					// 2.
					if(mNoticePageNum==1){
						// The adapter can still be null if no user was present at initView, so it
						// is created here with no rows.
						if(mNoticeAdapter==null){
							mNoticeAdapter=new NoticeAdapter(mAct, null);
							mXlvSysNotice.setAdapter(mNoticeAdapter);
						}
						mNoticeAdapter.refreshNotices(resp.getData());
					}else{
						mNoticeAdapter.addNotices(resp.getData());
					}
					mXlvSysNotice.setPullLoadEnable(true);
					mNoticePageNum++;
				}else{
					// An empty first page means there are no notices at all, so the empty view
					// replaces the list. An empty later page only means the end was reached.
					if(mNoticePageNum==1){
						mXlvSysNotice.setVisibility(View.GONE);
						mViewMessageEmpty.setVisibility(View.VISIBLE);
					}else{
						mXlvSysNotice.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				
				if(mNoticeAdapter==null||mNoticeAdapter.getCount()==0){
					showRetry();
				}
				
				mXlvSysNotice.stopRefresh();
				mXlvSysNotice.stopLoadMore();
				
				// A Boolean true attachment shows the exception's own message. Any other
				// attachment, or none, shows the fixed failure text.
				if(result!=null
						&&result.getAttach()!=null
						&&result.getAttach() instanceof Boolean){
					boolean msg=(Boolean)result.getAttach();
					if(msg){
						AustriaUtil.toast(mAct, result.getException().getMessage());
					}else{
						AustriaUtil.toast(mAct, "获取通知失败！");
					}
				}else{
					AustriaUtil.toast(mAct, "获取通知失败！");
				}
				
			}
			
		});
	}
}
