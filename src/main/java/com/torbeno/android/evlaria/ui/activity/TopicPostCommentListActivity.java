/*
 * Shows the comments on one topic post as a paged pull-to-refresh list and lets a logged-in user
 * post a comment or a reply to an existing one. Startup reads the post id, topic id and list index
 * from the intent and registers a local broadcast receiver that picks the comment to reply to. It
 * then shows a cached first page and refreshes the list, or fetches from the server after a delay.
 * The XListView tag records which path was taken, so fetch callbacks know whether to drive the
 * full-screen loader or the list's pull indicators. A successful post adds the comment locally and
 * makes finish return RESULT_OK with the index.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopicPostComment;
import com.torbeno.android.evlaria.data.bean.base.TopicPostCommentWrapper;
import com.torbeno.android.evlaria.data.bean.req.AddTopicPostCommentReq;
import com.torbeno.android.evlaria.data.bean.req.GetTopicPostCommentsReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.TopicPostCommentAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class TopicPostCommentListActivity extends BaseTopActivity implements
		XListView.IXListViewListener, BaseTopActivity.OnLeftListener {

	/**
	 * Delay in ms passed to the comment fetch for the uncached first load and for load-more;
	 * refresh and retry pass 0.
	 */
	private static final int REQUEST_DELAY = 2000;

	private XListView mXListView;
	private EditText mEtComment;
	private Button mBtnSend;
	private BroadcastReceiver mReplyTopicPostReceiver;
	private TopicPostCommentAdapter mAdapter;

	private String mTopicId;
	/**
	 * Position in the caller's list, sent back on finish; stays -1 when the intent carries no
	 * index.
	 */
	private int mListIndex = -1;
	private String mTopicPostId;
	/**
	 * Comment being replied to, set by the reply broadcast and cleared when a send attempt ends,
	 * so a reply target applies to one send only.
	 */
	private TopicPostComment mTowordComment;
	private TopicPostCommentWrapper mTopicPostCommentWrapper;
	/**
	 * Next page to request: starts at 1, is reset to 1 by refresh, and advances only when a
	 * response brings comments.
	 */
	private int mPageNum = 1;
	private int mPageSize = 20;
	/**
	 * Only a positive total from the server overwrites this, so a page reporting none keeps the
	 * last known count.
	 */
	private int mTotal = 0;
	/**
	 * Set only after a comment has been posted successfully. It decides whether finish returns
	 * RESULT_OK with the index.
	 */
	private boolean mHasChange = false;

	private AgnettyFuture mAddTopicPostCommentFuture;
	private AgnettyFuture mGetTopicPostCommentFuture;

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id, Bundle args) {
		return super.onCreateDialog(id, args);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_post_comment_send_btn_id: {
			// Posting needs a logged-in user; without one the login screen opens and nothing is
			// sent.
			if (AustriaApplication.mUser == null) {
				IntentManager.goLoginActivity(this);
			} else {
				sendComment();
			}
		}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void init() {
		super.init();

		if (getIntent() != null) {
			this.mTopicPostId = getIntent().getStringExtra("topic_post_id");
			this.mTopicId = getIntent().getStringExtra("id");
			this.mListIndex = getIntent()
					.getIntExtra("index", this.mListIndex);
		}

		// Both ids feed the cache key and requests. finish() does not return from init, so the
		// receiver below is still registered and onDestroy removes it.
		if (StringUtil.isBlank(this.mTopicId)
				|| StringUtil.isBlank(this.mTopicPostId)) {
			finish();
		}

		registerReplyTopicPostReceiver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		// No result is set when nothing was posted, so the caller sees its default result. It
		// must be set before super.finish(), which hands the result to the caller.
		if (this.mHasChange) {
			Intent i = new Intent();
			i.putExtra("index", this.mListIndex);
			setResult(RESULT_OK, i);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the receiver registered in init so reply broadcasts no longer touch this
		// activity's views.
		unRegisterReplyTopicPostReceiver();

		LogUtil.d("------> mHasChange=" + this.mHasChange);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.replay_comment_title);

		setOnLeftListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_topic_post_comment_list);
	}

	@Override
	protected void initViews() {
		this.mXListView = (XListView) findViewById(R.id.topic_post_comment_list_id);
		this.mEtComment = (EditText) findViewById(R.id.topic_post_comment_content_et_id);
		this.mBtnSend = (Button) findViewById(R.id.topic_post_comment_send_btn_id);

		this.mAdapter = new TopicPostCommentAdapter(this);
		this.mXListView.setAdapter(mAdapter);

		this.mXListView.setPullLoadEnable(true);
		this.mXListView.setPullRefreshEnable(true);

		initListeners();
		initDatas();
	}

	@Override
	protected void initDatas() {

		getPostCommentData();
	}

	@Override
	protected void initListeners() {

		this.mBtnSend.setOnClickListener(this);

		this.mXListView.setXListViewListener(this);

		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				// Retry asks again for the current page with no delay.
				getCommentsList(0);
			}
		});
	}

	private void getPostCommentData() {

		// Cache key is the API path, post id and page, e.g. ending in /<postId>/1 on first open.
		String key = AustriaCst.REQUEST_API.GET_TOPIC_POST_COMMENT_LIST + "/"
				+ this.mTopicPostId + "/" + this.mPageNum;
		this.mTopicPostCommentWrapper = AustriaApplication.mCacheFactory
				.getTopicPostCommentWrapperCache().get(key,
						TopicPostCommentWrapper.class);
		if (this.mTopicPostCommentWrapper != null) {
			// Tag true means content is already shown, so the fetch callbacks stop the pull
			// indicators instead of driving the full-screen loader.
			this.mXListView.setTag(true);
			if (ListUtil.isNotEmpty(this.mTopicPostCommentWrapper.getComments())) {
				this.mAdapter.update(this.mTopicPostCommentWrapper
						.getComments());
			}
			this.mXListView.manualRefresh();
		} else {
			// Nothing cached: onStart shows the full-screen loader and the first page is fetched
			// after REQUEST_DELAY.
			this.mXListView.setTag(false);
			getCommentsList(REQUEST_DELAY);
		}
	}

	private void getCommentsList(int requestDelay) {
		// A new fetch cancels the pending one, so only the latest request delivers a page.
		if (this.mGetTopicPostCommentFuture != null) {
			this.mGetTopicPostCommentFuture.cancel();
			this.mGetTopicPostCommentFuture = null;
		}

		GetTopicPostCommentsReq req = new GetTopicPostCommentsReq();
		req.setPage(this.mPageNum);
		req.setSize(this.mPageSize);
		// Total flag is 0 on the first page and 1 on later pages.
		req.setTotal(this.mPageNum == 1 ? 0 : 1);
		req.setPostId(this.mTopicPostId);

		this.mGetTopicPostCommentFuture = AustriaApplication.mAustriaFuture
				.getTopicPostComments(requestDelay, req,
						new AustriaFutureListener(this) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									showLoading();
								}
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								onFinish();

								final TopicPostCommentWrapper data = (TopicPostCommentWrapper) result
										.getAttach();
								if (data != null) {
									if (data.getTotal() > 0) {
										mTotal = data.getTotal();
									}

									if (ListUtil.isNotEmpty(data.getComments())) {
										// Page 1 goes to the adapter through add and later pages
										// through update. An empty page leaves mPageNum as is, so
										// the next load-more asks for the same page again.
										if (mPageNum == 1) {
											mAdapter.add(data.getComments());
										} else {
											mAdapter.update(data.getComments());
										}
										mPageNum++;
									}
									// Load-more stays on while the server total exceeds the rows
									// held: total 45 with 40 rows keeps it on, 45 rows turns it
									// off.
									if (mTotal > mAdapter.getCount()) {
										mXListView.setPullLoadEnable(true);
									} else {
										mXListView.setPullLoadEnable(false);
									}
								}
							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								onFinish();
								// A failure attaches a message string; a blank one falls back to
								// the generic failure text.
								final String msg = (String) result.getAttach();
								if (StringUtil.isNotBlank(msg)) {
									AustriaUtil.toast(
											TopicPostCommentListActivity.this,
											msg);
								} else {
									AustriaUtil
											.toast(TopicPostCommentListActivity.this,
													getString(R.string.topic_post_comment_get_list_failure));
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								onFinish();
							}

							// Undoes whichever indicator was shown, chosen by the list tag: the
							// full-screen loader or the pull headers.
							private void onFinish() {
								final Boolean tag = (Boolean) mXListView
										.getTag();
								if (!tag) {
									hideLoading();
								} else {
									mXListView.stopLoadMore();
									mXListView.stopRefresh();
								}
							}

						});
	}

	private void sendComment() {
		final String userId = AustriaApplication.mUser.getUserId();
		// Only empty text is rejected; text made only of spaces has a length above 0 and is sent.
		final int len = this.mEtComment.getText().length();
		if (len == 0) {
			// 提示请输入内容
			AustriaUtil.toast(this,
					getString(R.string.topic_post_comment_content_need));
			// b) 若有输入框输入内容点击发送，则发评论到服务端
		} else {
			final String content = this.mEtComment.getText().toString();
			AddTopicPostCommentReq req = new AddTopicPostCommentReq();
			req.setUserId(userId);
			req.setPostId(this.mTopicPostId);
			req.setTopicId(this.mTopicId);
			req.setContent(content);
			// A reply copies only the non-blank fields of the target comment into the request.
			if (this.mTowordComment != null) {
				if (StringUtil.isNotBlank(this.mTowordComment.getCommentId())) {
					req.setCommentedId(this.mTowordComment.getCommentId());
				}
				if (StringUtil.isNotBlank(this.mTowordComment.getUserId())) {
					req.setCommentedUserId(this.mTowordComment.getUserId());
				}
				if (StringUtil.isNotBlank(this.mTowordComment.getNickName())) {
					req.setCommentedUserNick(this.mTowordComment.getNickName());
				}
			}

			// Input and button stay disabled until onFinish of this send, so a second tap cannot
			// start another post meanwhile.
			this.mEtComment.setEnabled(false);
			this.mBtnSend.setEnabled(false);
			if (this.mAddTopicPostCommentFuture != null) {
				this.mAddTopicPostCommentFuture.cancel();
				this.mAddTopicPostCommentFuture = null;
			}
			this.mAddTopicPostCommentFuture = AustriaApplication.mAustriaFuture
					.addTopicPostComment(req, new AustriaFutureListener(this) {
						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
						}

						@Override
						public void onProgress(AgnettyResult result) {
							super.onProgress(result);
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);

							// Success carries the new comment id. The comment is built locally
							// from the current user and the reply target and shown without
							// refetching; a blank id leaves the list unchanged.
							final String tpcid = (String) result.getAttach();
							if (StringUtil.isNotBlank(tpcid)) {
								final TopicPostComment tpc = new TopicPostComment();
								tpc.setAvatarPath(AustriaApplication.mUser
										.getAvaPath());
								tpc.setContent(content);
								tpc.setNickName(AustriaApplication.mUser
										.getNick());
								tpc.setTime(System.currentTimeMillis());
								tpc.setUserId(AustriaApplication.mUser.getUserId());
								if (mTowordComment != null) {
									if (StringUtil
											.isNotBlank(mTowordComment
													.getCommentId())) {
										tpc.setCommentedId(mTowordComment
												.getCommentId());
									}
									if (StringUtil.isNotBlank(mTowordComment
											.getUserId())) {
										tpc.setCommentedUserId(mTowordComment
												.getUserId());
									}
									if (StringUtil.isNotBlank(mTowordComment
											.getNickName())) {
										tpc.setCommentedUserNick(mTowordComment
												.getNickName());
									}
								}

								tpc.setCommentId(tpcid);
								mAdapter.update(tpc);

								// Tells finish to report RESULT_OK with the index to the caller.
								mHasChange = true;
							}
							onFinish();
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							final String msg = (String) result.getAttach();
							if (StringUtil.isNotBlank(msg)) {
								AustriaUtil.toast(mContext, msg);
							} else {
								AustriaUtil
										.toast(mContext,
												getString(R.string.topic_post_comment_add_failure));
							}
							onFinish();
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							onFinish();
						}

						// Runs on every outcome, including failure: re-enables input, clears the
						// text and reply hint, and drops the reply target, so the next send is a
						// plain comment unless another reply broadcast arrives.
						private void onFinish() {
							mEtComment.setEnabled(true);
							mEtComment.setText("");
							mEtComment.setHint("");
							mBtnSend.setEnabled(true);

							mTowordComment = null;
						}

					});
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 with no delay, so the response goes through adapter add.
		this.mPageNum = 1;
		getCommentsList(0);
	}

	@Override
	public void onLoadMore() {
		getCommentsList(REQUEST_DELAY);
	}

	private void registerReplyTopicPostReceiver() {
		if (this.mReplyTopicPostReceiver == null) {
			this.mReplyTopicPostReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctx, Intent intent) {
					if (intent != null) {
						mTowordComment = (TopicPostComment) intent
								.getSerializableExtra("data");
						if (mTowordComment != null) {
							if (StringUtil.isNotBlank(mTowordComment
									.getNickName())) {
								mEtComment.setHint(getString(
										R.string.replay_comment_at,
										mTowordComment.getNickName()));
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			// Registered with LocalBroadcastManager, so only broadcasts sent within this app's
			// process reach the receiver.
			filter.addAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
			LocalBroadcastManager.getInstance(this).registerReceiver(this.mReplyTopicPostReceiver, filter);
		}
	}

	private void unRegisterReplyTopicPostReceiver() {
		if (this.mReplyTopicPostReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mReplyTopicPostReceiver);
			this.mReplyTopicPostReceiver = null;
		}
	}

	private void hideKeyboard() {
		LogUtil.d("------> hideKeyboard <------");

		// Clears any draft before hiding the soft keyboard and dropping focus.
		this.mEtComment.setText("");
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.mEtComment.getWindowToken(), 0);
		this.mEtComment.clearFocus();
	}

	@Override
	public void onLeft() {
		hideKeyboard();
		finish();
	}

}
