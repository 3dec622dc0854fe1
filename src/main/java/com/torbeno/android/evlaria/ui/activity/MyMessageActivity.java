package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.LeaveMsg;
import com.torbeno.android.evlaria.data.bean.base.MessageCommnet;
import com.torbeno.android.evlaria.data.bean.base.MessageLetter;
import com.torbeno.android.evlaria.data.bean.resp.MessageCommnetResp;
import com.torbeno.android.evlaria.data.bean.resp.MessageLetterResp;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.data.pref.AustriaPreferences;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.MessageCommentAdapter;
import com.torbeno.android.evlaria.ui.adapter.MessageLetterAdapter;
import com.torbeno.android.evlaria.ui.adapter.OrderLeaveAdapter;
import com.torbeno.android.evlaria.ui.adapter.SystemMessageAdapter;
import com.torbeno.android.evlaria.ui.base.Base3TabActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message center with three tabs. The left tab holds order-leave and comment lists, switched by
 * two title views. The middle tab holds private letters, and the right tab holds system messages
 * read from the local DAO. Each pane's view tag is a Boolean "first load done" flag. While it is
 * false, requests use the full-screen loading and retry views; once true, they use the list's pull
 * indicators.
 */
public class MyMessageActivity extends Base3TabActivity implements Base3TabActivity.OnTabListener {

	/**
	 * 延时两秒
	 */
	private static final int ANIM_LOADING_DELAY = 2000;

	/**
	 * 延时一秒
	 */
	private static final int ANIM_PULL_DELAY = 1000;
	
	/**
	 * 评论回复消息
	 */
	private static final int MSG_COMMENT_TYPE = 1;

	/**
	 * 私信消息
	 */
	private static final int MSG_LETTER_TYPE = 2;

	private XListView mXlvOrderLeave;

	private XListView mXlvComment;

	private XListView mXlvLetter;

	private XListView mXlvMessage;

	private OrderLeaveAdapter mOrderLeaveAdapter;

	private MessageCommentAdapter mCommentAdapter;

	private MessageLetterAdapter mLetterAdapter;

	private SystemMessageAdapter mMessageAdapter;

	/**
	 * Order-leave pages start at 0, while comment and letter pages start at 1. Each counter holds
	 * the last page that completed, and load-more asks for the one after it.
	 */
	private int mOrderLeavePage = 0;

	private int mCommnetPage = 1;

	private int mLetterPage = 1;

	private List<LeaveMsg> mOrderLeaves;

	private List<MessageCommnet> mComments;

	private List<MessageLetter> mLetters;

	private List<Message> mMessages;

	private TextView mTxtOrderLeave;

	private TextView mTxtCommnet;

	private LinearLayout mLlOCRoot;

	private View mViewOrderEmpty;
	
	private View mViewCommnetEmpty;
	
	private View mViewLetterEmpty;
	
	private View mViewMessageEmpty;
	
	private boolean mOTT;
	
	private int mIndex;

	@Override
	protected void initTop() {
		// The "ott" extra allows entry without a login and makes back and left also start the main
		// activity. The "index" extra picks the starting tab: 0 left, 1 middle, 2 right.
		mOTT = getIntent().getBooleanExtra("ott", false);
		mIndex = getIntent().getIntExtra("index", 0);
		showLeft(R.drawable.common_back_arrow);
		showTab(R.string.user_message_comment, R.string.user_message_letter, R.string.user_message_system);
		setDefaultTab(mIndex);
		setOnTabListener(this);
		setOnLeftListener(new OnLeftListener() {
			
			@Override
			public void onLeft() {
				// Mirrors onBackPressed: with ott, the main activity is started before this one
				// finishes.
				if(mOTT)
					IntentManager.goMainActivity(MyMessageActivity.this);
				
				finish();
			}
		});
		
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetryRight() {
				
			}
			
			@Override
			public void onRetryMiddle() {
				getLetters(1,0);
			}
			
			@Override
			public void onRetryLeft() {
				getOrderLeave(0,0);
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// super finishes the activity first. When opened with ott, the main activity is then
		// started as well.
		super.onBackPressed();
		if(mOTT)
			IntentManager.goMainActivity(this);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_message);
	}

	@Override
	protected void initViews() {

		// Only the ott entry checks for a logged-in user. On every other path mUser must be
		// non-null, since the cache keys below dereference it.
		if (mOTT && AustriaApplication.mUser == null) {
			IntentManager.goMainActivity(this);
			finish();
		}else{

			mXlvOrderLeave = (XListView) findViewById(R.id.user_message_id_order_leave_list);
	
			mXlvOrderLeave.setPullLoadEnable(true);
	
			mXlvOrderLeave.setPullRefreshEnable(true);
	
			mXlvOrderLeave.setTag(false);
	
			mXlvOrderLeave.setXListViewListener(new XListView.IXListViewListener() {
	
				@Override
				public void onRefresh() {
					getOrderLeave(0, ANIM_PULL_DELAY);
				}
	
				@Override
				public void onLoadMore() {
					getOrderLeave(mOrderLeavePage + 1, ANIM_LOADING_DELAY);
				}
			});
	
			View viewOrder = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
			// Setting even a null listener makes the footer clickable, so taps on the empty tip
			// stop at the footer.
			viewOrder.setOnClickListener(null);
			// The empty tip is a list footer, so it sits below any rows. It stays hidden until a
			// first page comes back empty.
			mXlvOrderLeave.addFooterView(viewOrder);
			((TextView) viewOrder.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_message_order_text_empty);
			mViewOrderEmpty = viewOrder.findViewById(R.id.text_empty_id_tip_root);
			mViewOrderEmpty.setVisibility(View.GONE);
			// Cache keys are per user. Order leaves use MESSAGE + "/" + userId, while comments and
			// letters add their type: userId "7" gives MESSAGE + "/1/7" for comments and MESSAGE +
			// "/2/7" for letters. An empty cache is swapped for a new list so later clear() and
			// addAll() have a target.
			mOrderLeaves = (List<LeaveMsg>) AustriaApplication.mCacheFactory.getAllLeaveMsgCache().get(AustriaCst.REQUEST_API.MESSAGE+"/"+AustriaApplication.mUser.getUserId(), new TypeToken<List<LeaveMsg>>() {}.getType());
			if(ListUtil.isEmpty(mOrderLeaves)){
				mOrderLeaves = new ArrayList<LeaveMsg>();
			}
			mOrderLeaveAdapter = new OrderLeaveAdapter(this, mOrderLeaves);
			mXlvOrderLeave.setAdapter(mOrderLeaveAdapter);
	
			mXlvComment = (XListView) findViewById(R.id.user_message_id_comment_list);
	
			mXlvComment.setPullLoadEnable(true);
	
			mXlvComment.setPullRefreshEnable(true);
	
			mXlvComment.setTag(false);
	
			mXlvComment.setXListViewListener(new XListView.IXListViewListener() {
	
				@Override
				public void onRefresh() {
					getComments(1, ANIM_PULL_DELAY);
				}
	
				@Override
				public void onLoadMore() {
					getComments(mCommnetPage + 1, ANIM_LOADING_DELAY);
				}
			});
	
			
			View viewCommnet = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
			viewCommnet.setOnClickListener(null);
			mXlvComment.addFooterView(viewCommnet);
			((TextView) viewCommnet.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_message_commnet_text_empty);
			mViewCommnetEmpty = viewCommnet.findViewById(R.id.text_empty_id_tip_root);
			mViewCommnetEmpty.setVisibility(View.GONE);
			mComments = (List<MessageCommnet>) AustriaApplication.mCacheFactory.getMessageCommentCache().get(AustriaCst.REQUEST_API.MESSAGE+"/1/"+AustriaApplication.mUser.getUserId(), new TypeToken<List<MessageCommnet>>() {}.getType());
			if(ListUtil.isEmpty(mComments)){
				mComments = new ArrayList<MessageCommnet>();
			}
			mCommentAdapter = new MessageCommentAdapter(this, mComments);
			mXlvComment.setAdapter(mCommentAdapter);
	
			mXlvLetter = (XListView) findViewById(R.id.user_message_id_letter_list);
	
			mXlvLetter.setPullLoadEnable(true);
	
			mXlvLetter.setPullRefreshEnable(true);
	
			mXlvLetter.setTag(false);
	
			mXlvLetter.setXListViewListener(new XListView.IXListViewListener() {
	
				@Override
				public void onRefresh() {
					getLetters(1, ANIM_PULL_DELAY);
				}
	
				@Override
				public void onLoadMore() {
					getLetters(mLetterPage + 1, ANIM_LOADING_DELAY);
				}
			});
	
			View viewLetter = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
			viewLetter.setOnClickListener(null);
			mXlvLetter.addFooterView(viewLetter);
			((TextView) viewLetter.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_message_letter_text_empty);
			mViewLetterEmpty = viewLetter.findViewById(R.id.text_empty_id_tip_root);
			mViewLetterEmpty.setVisibility(View.GONE);
			
			mLetters = (List<MessageLetter>) AustriaApplication.mCacheFactory.getMessageLetterCache().get(AustriaCst.REQUEST_API.MESSAGE+"/2/"+AustriaApplication.mUser.getUserId(), new TypeToken<List<MessageLetter>>() {}.getType());
			if(ListUtil.isEmpty(mLetters)){
				mLetters = new ArrayList<MessageLetter>();
			}
			mLetterAdapter = new MessageLetterAdapter(this, mLetters);
			mXlvLetter.setAdapter(mLetterAdapter);
	
			mXlvMessage = (XListView) findViewById(R.id.user_message_id_message_list);
	
			mXlvMessage.setPullLoadEnable(false);
	
			mXlvMessage.setPullRefreshEnable(false);
	
			mXlvMessage.setTag(false);
	
			View viewMessage = LayoutInflater.from(this).inflate(R.layout.layout_text_empty, null);
			viewMessage.setOnClickListener(null);
			mXlvMessage.addFooterView(viewMessage);
			((TextView) viewMessage.findViewById(R.id.text_empty_id_tip)).setText(R.string.user_message_message_text_empty);
			mViewMessageEmpty = viewMessage.findViewById(R.id.text_empty_id_tip_root);
			mViewMessageEmpty.setVisibility(View.GONE);
			// mMessages is still null here. It is filled when the system tab is first shown or a
			// system-type broadcast arrives.
			mMessageAdapter = new SystemMessageAdapter(this, mMessages);
			mXlvMessage.setAdapter(mMessageAdapter);
	
			mLlOCRoot = (LinearLayout) findViewById(R.id.user_message_id_oc_root);
			mLlOCRoot.setTag(false);
			mTxtOrderLeave = (TextView) findViewById(R.id.user_message_id_order_leave_title);
	
			mTxtCommnet = (TextView) findViewById(R.id.user_message_id_commnet_title);
	
			mTxtOrderLeave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
			mTxtCommnet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
			mXlvOrderLeave.setVisibility(View.VISIBLE);
			mXlvComment.setVisibility(View.GONE);
	
			// These two titles switch between the order-leave and comment lists inside the left
			// tab. Each click sets the underline, the text color and the list visibility together.
			mTxtOrderLeave.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					mTxtOrderLeave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
					mTxtCommnet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
					mTxtOrderLeave.setTextColor(Color.BLACK);
					mTxtCommnet.setTextColor(getResources().getColor(R.color.common_normal_gray));
					mXlvOrderLeave.setVisibility(View.VISIBLE);
					mXlvComment.setVisibility(View.GONE);
				}
			});
	
			mTxtCommnet.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					mTxtOrderLeave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_trans_line);
					mTxtCommnet.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
					mTxtOrderLeave.setTextColor(getResources().getColor(R.color.common_normal_gray));
					mTxtCommnet.setTextColor(Color.BLACK);
					mXlvOrderLeave.setVisibility(View.GONE);
					mXlvComment.setVisibility(View.VISIBLE);
				}
			});
	
			// 清除已读的消息提示
			String userId = AustriaApplication.mUser.getUserId();
			AustriaPreferences pref = AustriaApplication.mPreferences;
			// Each flagged category is reset and a delete broadcast carrying its type is sent.
			if(pref.getOrderLeaeveMsgStatus(userId)){
				pref.setOrderLeaeveMsgStatus(userId, false);
				Message msg = new Message();
				msg.setType(EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue());
				IntentManager.sendDelMessageBroadcast(this, msg);
			}
			
			if(pref.getCommnetMsgStatus(userId)){
				pref.setCommnetMsgStatus(userId, false);
				Message msg = new Message();
				msg.setType(EMessageType.MESSAGE_TYPE_COMMENT.getValue());
				IntentManager.sendDelMessageBroadcast(this, msg);
			}
			
			if(pref.getDynamicCommentMsgStatus(userId)){
				pref.setDynamicCommentMsgStatus(userId, false);
				Message msg = new Message();
				msg.setType(EMessageType.MESSAGE_TYPE_TOPIC_COMMENT.getValue());
				IntentManager.sendDelMessageBroadcast(this, msg);
			}
			
			if(pref.getLetterMsgStatus(userId)){
				pref.setLetterMsgStatus(userId, false);
				Message msg = new Message();
				msg.setType(EMessageType.MESSAGE_TYPE_LETTER.getValue());
				IntentManager.sendDelMessageBroadcast(this, msg);
			}
			
			
			// The system status is not reset here. The red point stays until a system-type delete
			// broadcast arrives while the stored status is false.
			if(pref.getSystemMsgStatus(userId)){
				showRightPoint();
			}
			
			if (getCurrentTab() == 0) {
				mLlOCRoot.setVisibility(View.VISIBLE);
				mLlOCRoot.setTag(false);
				mXlvLetter.setVisibility(View.GONE);
				mXlvMessage.setVisibility(View.GONE);
				if (ListUtil.isEmpty(mOrderLeaves)) {
					getOrderLeave(0,0);
				} else {
					// Cached rows are shown at once. The tag is set so the refresh uses the pull
					// indicator instead of the full-screen loading view.
					mLlOCRoot.setTag(true);
					mXlvOrderLeave.manualRefresh();
				}
				// Comments are always fetched along with the left tab. Their requests never read
				// the tag or the full-screen views, only the pull indicators.
				getComments(1,0);
			} else if (getCurrentTab() == 1) {
				mLlOCRoot.setVisibility(View.GONE);
				mXlvLetter.setVisibility(View.VISIBLE);
				mXlvMessage.setVisibility(View.GONE);
				if (ListUtil.isEmpty(mLetters)) {
					mXlvLetter.setTag(false);
					getLetters(1,0);
				} else {
					mXlvLetter.setTag(true);
					mXlvLetter.manualRefresh();
				}
			} else if (getCurrentTab() == 2) {
				mLlOCRoot.setVisibility(View.GONE);
				mXlvLetter.setVisibility(View.GONE);
				mXlvMessage.setVisibility(View.VISIBLE);
				mXlvMessage.setTag(true);
				mMessages = AustriaApplication.mDaoFactory.getMessageDao().getMessages(userId);
				mMessageAdapter.refresh(mMessages);
				if (ListUtil.isEmpty(mMessages)) {
					mViewMessageEmpty.setVisibility(View.VISIBLE);
				} else {
					mViewMessageEmpty.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public boolean onTabLeft() {
		mLlOCRoot.setVisibility(View.VISIBLE);
		mXlvLetter.setVisibility(View.GONE);
		mXlvMessage.setVisibility(View.GONE);
		// Only the first visit fetches; later visits keep what is shown, and pull-to-refresh
		// covers reloads.
		boolean flag = (Boolean) mLlOCRoot.getTag();
		if (!flag) {
			if (ListUtil.isEmpty(mOrderLeaves)) {
				getOrderLeave(0,0);
			} else {
				mLlOCRoot.setTag(true);
				mXlvOrderLeave.manualRefresh();
			}
			getComments(1,0);
		}
		return false;
	}

	@Override
	public boolean onTabMiddle() {
		mLlOCRoot.setVisibility(View.GONE);
		mXlvLetter.setVisibility(View.VISIBLE);
		mXlvMessage.setVisibility(View.GONE);
		// Only the first visit fetches; cached letters get a pull refresh instead of the
		// full-screen loading view.
		boolean flag = (Boolean) mXlvLetter.getTag();
		if (!flag) {
			if (ListUtil.isEmpty(mLetters)) {
				getLetters(1,0);
			} else {
				mXlvLetter.setTag(true);
				mXlvLetter.manualRefresh();
			}
		}
		return false;
	}

	@Override
	public boolean onTabRight() {
		mLlOCRoot.setVisibility(View.GONE);
		mXlvLetter.setVisibility(View.GONE);
		mXlvMessage.setVisibility(View.VISIBLE);
		// System messages are read from the DAO on the first visit only. After that, only a
		// system-type broadcast in onMessage reloads them.
		boolean flag = (Boolean) mXlvMessage.getTag();
		if (!flag) {
			mXlvMessage.setTag(true);
			String userId = AustriaApplication.mUser.getUserId();
			mMessages = AustriaApplication.mDaoFactory.getMessageDao().getMessages(userId);
			mMessageAdapter.refresh(mMessages);
			if (ListUtil.isEmpty(mMessages)) {
				mViewMessageEmpty.setVisibility(View.VISIBLE);
			} else {
				mViewMessageEmpty.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	protected void onMessage(Intent intent) {
		super.onMessage(intent);
		if (intent != null) {
			// Order-leave, topic comment or like, and system types clear the matching status and
			// reload their list. Other types are ignored.
			Message msg = (Message) intent.getSerializableExtra("message");
			if (msg != null) {
				String userId = AustriaApplication.mUser.getUserId();
				int type = msg.getType();
				if(type == EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue()){
					AustriaApplication.mPreferences.setOrderLeaeveMsgStatus(userId, false);
					getOrderLeave(0, 0);
				}else if(type == EMessageType.MESSAGE_TYPE_TOPIC_COMMENT.getValue() 
						|| type == EMessageType.MESSAGE_TYPE_TOPIC_LIKE.getValue()){
					
					AustriaApplication.mPreferences.setDynamicCommentMsgStatus(userId, false);
					getComments(1, 0);
					
				}else if (type == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue() || 
						type == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue() || 
						type == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()) {
					
					showRightPoint();
					mMessages = AustriaApplication.mDaoFactory.getMessageDao().getMessages(userId);
					mMessageAdapter.refresh(mMessages);
					if (ListUtil.isEmpty(mMessages)) {
						mViewMessageEmpty.setVisibility(View.VISIBLE);
					} else {
						mViewMessageEmpty.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onDelMessage(Intent intent) {
		super.onDelMessage(intent);
		if (intent != null) {
			Message msg = (Message) intent.getSerializableExtra("message");
			if (msg != null) {
				String userId = AustriaApplication.mUser.getUserId();
				int type = msg.getType();
				// Only system types affect the red point, and it hides only once the stored system
				// status is false.
				if (type == EMessageType.MESSAGE_TYPE_SYSTEM_ACTIVITY.getValue() || 
						type == EMessageType.MESSAGE_TYPE_SYSTEM_ORDER.getValue() || 
						type == EMessageType.MESSAGE_TYPE_SYSTEM_PRODUCT.getValue()) {
					
					if(!AustriaApplication.mPreferences.getSystemMsgStatus(userId)){
						hideRightPoint();
					}
					
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 获取所有留言消息
	 *
	 * @param page 页码
	 */
	private void getOrderLeave(final int page, int delay) {
		AustriaApplication.mAustriaFuture.getAllLeaveMsg(page, delay, new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// Before the first load completes, the full-screen loading view covers the pane.
				boolean flag = (Boolean) mLlOCRoot.getTag();
				if (!flag) {
					showLloading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The first completion flips the tag and hides the loading view; later completions
				// stop the pull indicators instead.
				boolean flag = (Boolean) mLlOCRoot.getTag();
				if (!flag) {
					mLlOCRoot.setTag(true);
					hideLloading();
				} else {
					mXlvOrderLeave.stopRefresh();
					mXlvOrderLeave.stopLoadMore();
				}
				mViewOrderEmpty.setVisibility(View.GONE);
				// The page is recorded even when it came back empty. Load-more is then off, so the
				// next request comes from a refresh.
				mOrderLeavePage = page;
				List<LeaveMsg> leaveMsgs = (List<LeaveMsg>) result.getAttach();
				if (ListUtil.isNotEmpty(leaveMsgs)) {
					// Page 0 replaces the list and re-enables load-more, and later pages append.
					// An empty page 0 clears the list and shows the empty tip, and any empty page
					// turns load-more off.
					if (page == 0) {
						mOrderLeaves = leaveMsgs;
						mXlvOrderLeave.setPullLoadEnable(true);
						mOrderLeaveAdapter.refresh(leaveMsgs);
					} else {
						mOrderLeaves.addAll(leaveMsgs);
						mOrderLeaveAdapter.refresh(mOrderLeaves);
					}
				} else {
					if (page == 0) {
						mViewOrderEmpty.setVisibility(View.VISIBLE);
						mOrderLeaves.clear();
						mOrderLeaveAdapter.refresh(mOrderLeaves);
					}
					mXlvOrderLeave.setPullLoadEnable(false);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				boolean flag = (Boolean) mLlOCRoot.getTag();
				// A first load without network offers retry, while later ones just stop the
				// indicators without a toast.
				if (!flag) {
					showLretry();
				} else {
					mXlvOrderLeave.stopRefresh();
					mXlvOrderLeave.stopLoadMore();
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				boolean flag = (Boolean) mLlOCRoot.getTag();
				// A failed first load offers retry, while later failures keep the current rows and
				// show a toast.
				if (!flag) {
					showLretry();
				} else {
					mXlvOrderLeave.stopRefresh();
					mXlvOrderLeave.stopLoadMore();
					AustriaUtil.toast(MyMessageActivity.this, R.string.user_message_order_leave_failure);
				}
			}
		});
	}

	/**
	 * 获取评论消息
	 *
	 * @param page 页码
	 */
	private void getComments(final int page, int delay) {
		AustriaApplication.mAustriaFuture.commentMessage(page, delay, MSG_COMMENT_TYPE, AustriaApplication.mUser.getUserId(), new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// Comment requests always stop both indicators, because comments never use the
				// full-screen views.
				mXlvComment.stopRefresh();
				mXlvComment.stopLoadMore();
				mViewCommnetEmpty.setVisibility(View.GONE);
				mCommnetPage = page;
				MessageCommnetResp resp = (MessageCommnetResp) result.getAttach();
				List<MessageCommnet> comments = (List<MessageCommnet>) resp.getData();
				if (ListUtil.isNotEmpty(comments)) {
					// For comments the first page is 1, so page 1 replaces the list and other
					// pages append.
					if (page == 1) {
						mComments = comments;
						mXlvComment.setPullLoadEnable(true);
						mCommentAdapter.refresh(comments);
					} else {
						mComments.addAll(comments);
						mCommentAdapter.refresh(mComments);
					}
				} else {
					if (page == 1) {
						mViewCommnetEmpty.setVisibility(View.VISIBLE);
						mComments.clear();
						mCommentAdapter.refresh(mComments);
					}
					mXlvComment.setPullLoadEnable(false);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				mXlvComment.stopRefresh();
				mXlvComment.stopLoadMore();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				mXlvComment.stopRefresh();
				mXlvComment.stopLoadMore();
				AustriaUtil.toast(MyMessageActivity.this, R.string.user_message_comment_failure);
			}
		});
	}

	/**
	 * 获取私信消息
	 *
	 * @param page 页码
	 */
	private void getLetters(final int page, int delay) {
		AustriaApplication.mAustriaFuture.letterMessage(page, delay, MSG_LETTER_TYPE, AustriaApplication.mUser.getUserId(), new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// Before the first letter load completes, the full-screen loading view covers the
				// pane.
				boolean flag = (Boolean) mXlvLetter.getTag();
				if (!flag) {
					showRloading();
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The first completion flips the tag and hides the loading view; later completions
				// stop the pull indicators instead.
				boolean flag = (Boolean) mXlvLetter.getTag();
				if (!flag) {
					mXlvLetter.setTag(true);
					hideRloading();
				} else {
					mXlvLetter.stopRefresh();
					mXlvLetter.stopLoadMore();
				}
				mViewLetterEmpty.setVisibility(View.GONE);
				mLetterPage = page;
				MessageLetterResp resp = (MessageLetterResp) result.getAttach();
				List<MessageLetter> letters = resp.getPrivateMsg();
				if (ListUtil.isNotEmpty(letters)) {
					// For letters the first page is 1, so page 1 replaces the list and other pages
					// append.
					if (page == 1) {
						mLetters = letters;
						mXlvLetter.setPullLoadEnable(true);
						mLetterAdapter.refresh(letters);
					} else {
						mLetters.addAll(letters);
						mLetterAdapter.refresh(mLetters);
					}
				} else {
					if (page == 1) {
						mViewLetterEmpty.setVisibility(View.VISIBLE);
						mLetters.clear();
						mLetterAdapter.refresh(mLetters);
					}
					mXlvLetter.setPullLoadEnable(false);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				boolean flag = (Boolean) mXlvLetter.getTag();
				if (!flag) {
					showRretry();
				} else {
					mXlvLetter.stopRefresh();
					mXlvLetter.stopLoadMore();
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				boolean flag = (Boolean) mXlvLetter.getTag();
				// A failed first load offers retry, while later failures keep the current rows and
				// show a toast.
				if (!flag) {
					showRretry();
				} else {
					mXlvLetter.stopRefresh();
					mXlvLetter.stopLoadMore();
					AustriaUtil.toast(MyMessageActivity.this, R.string.user_message_letter_failure);
				}
			}
		});
	}

}
