/*
 * Shows a paged, pull-to-refresh list of comments for one product and lets the user post a comment
 * or a reply to one. Startup reads the product id from the intent, shows any cached first page,
 * then loads pages from the network through a future whose completion either replaces or appends
 * adapter rows. The mPageNum counter is reset by pull-down and advanced by each completed load,
 * and an empty page turns pull-up off. A reply broadcast sets mTowardComment, which sendComment
 * reads when building the add request and clears after a successful post. Each request future is
 * cancelled before a new one of the same kind starts.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BaseComment;
import com.evlaria.app.data.bean.base.Comment;
import com.evlaria.app.data.bean.req.GetProductCommentsReq;
import com.evlaria.app.data.bean.resp.AddProductCommentResp;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ProductCommentAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * 产品评论集合页面
 */
public class ProductCommentListActivity extends BaseTopActivity {
    /**
     * Page size sent as the size of every list request.
     */
    private static final int PAGE_MAX_NUM = 10;
    PullToRefreshListView mPTRListView;
    ProductCommentAdapter mAdapter;
    EditText mEtComment;
    private Button mBtnSend;
    /**
     * Each future is cancelled and replaced before a new request, so at most one list load and one
     * send are in flight at a time.
     */
    private AgnettyFuture mGetProductCommentFuture,//获取产品评论列表
            mProductCommentRequestFuture;//添加产品评论
    private int mProductId;//产品Id
    /**
     * Set by the reply broadcast and read by sendComment and its completion callback. It is
     * cleared after a successful post; null means a top-level comment.
     */
    Comment mTowardComment;//被回复的评论
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-down, and is incremented by each
     * load completion that carries an attachment.
     */
    int mPageNum = 1;

    /**
     * Called both before a new send and from the send listener's finish path, so the field is null
     * once a send has ended.
     */
    final void cancelProductCommentRequest() {
        if (mProductCommentRequestFuture != null) {
            mProductCommentRequestFuture.cancel();
            mProductCommentRequestFuture = null;
        }
    }

    /**
     * The request is built from the mPageNum field; page only decides, on completion, whether rows
     * replace the list (page 1) or are appended. Every caller passes mPageNum, so the two agree.
     * loadType is passed to the future unchanged; callers use 0 for the first load and pull-down,
     * and 2000 for pull-up.
     */
    final void getProductCommentList(final int loadType, final int page) {
        // Cancels an earlier list load so that only the newest request stays active.
        if (mGetProductCommentFuture != null) {
            mGetProductCommentFuture.cancel();
            mGetProductCommentFuture = null;
        }
        GetProductCommentsReq mGetProductCommentsReq = new GetProductCommentsReq();
        mGetProductCommentsReq.setObjectId(mProductId);
        mGetProductCommentsReq.setType(0);
        mGetProductCommentsReq.setPage(mPageNum);
        mGetProductCommentsReq.setSize(PAGE_MAX_NUM);
        mGetProductCommentsReq.setTotal(0);

        mGetProductCommentFuture = EvlaRiaApplication.mEvlaRiaFuture.getProductComments(mGetProductCommentsReq, loadType, new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                // This runs on every completion that carries an attachment, including empty results, so
                // the next pull-up asks for the following page. For example, the first load asks
                // for page 1 and leaves 2, then a pull-up asks for 2 and leaves 3.
                if (result != null && result.getAttach() != null) {
                    mPageNum++;
                    List<Comment> mComments = (List<Comment>) result.getAttach();
                    if (ListUtil.isNotEmpty(mComments)) {
                        // Page 1 replaces the rows, so the first network load or a pull-down
                        // overwrites cached or older rows; later pages are appended.
                        if (page == 1) {
                            mAdapter.update(mComments);
                        } else {
                            mAdapter.add(mComments);
                        }
                        mPTRListView.onRefreshComplete();
                    } else {
                        mPTRListView.onRefreshComplete();
                        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // With no attachment the page number is not advanced, so the next pull-up asks
                    // for the same page again.
                    mPTRListView.onRefreshComplete();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // onStart shows the loading view only while the adapter is empty, so it is hidden
                // here under the same condition.
                if (mAdapter.getTotal() == 0) {
                    hideLoading();
                }
                mPTRListView.onRefreshComplete();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (mAdapter.getTotal() == 0) {
                    hideLoading();
                }
                mPTRListView.onRefreshComplete();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The full-screen loader appears only when there are no rows; with cached or
                // earlier rows, the pull-to-refresh indicator alone shows progress.
                if (mAdapter.getTotal() == 0) {
                    showLoading();
                }
            }
        });

    }


    /**
     * 获取产品评论缓存
     */
    private void getProductCommentListCache() {
        // The key joins the API path, the product id and the current page; for product 42 on page
        // 1 it ends in "/42/1". This runs from initDatas while mPageNum is still 1.
        String mCacheKey = EvlaRiaCst$REQUEST_API.GET_PRODUCT_COMMENT_LIST + "/" + mProductId + "/" + mPageNum;
        List<Comment> mComments = EvlaRiaApplication.mCacheFactory.getProductCommentCache().get(mCacheKey, new TypeToken<List<Comment>>() {
        }.getType());
        // Cached rows are shown only if there are any. The network load always follows, and its
        // page-1 result replaces them.
        if (ListUtil.isNotEmpty(mComments)) {
            mAdapter.update(mComments);
        }
        getProductCommentList(0, mPageNum);
    }

    /**
     * 注册广播 响应回复
     */
    private void registerReplyReceiver() {
        // onReceive checks for this same action string, so the two must match.
        this.registerAction("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION");
    }







    /**
     * 发表评论
     */
    final void sendComment() {
        final String mContent = mEtComment.getText().toString();
        // Blank input focuses the field and shows a toast instead of sending.
        if (StringUtil.isBlank(mContent)) {
            mEtComment.requestFocus();
            EvlaRiaUtil.toast(this, getString(R.string.product_detail_comment_not_null));
            return;
        }
        // Without a logged-in user it opens the login screen and sends nothing.
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(this);
            return;
        }
        final User mUser = EvlaRiaApplication.mUser;
        if (EvlaRiaApplication.mUser == null) {
            IntentManager.goLoginActivity(this);
            return;
        }
        // These are final so the anonymous listener can capture them. A blank user id or nick on
        // the target becomes null. Without a target, the comment id is 0 and both strings are
        // null.
        final String mBeforeUserIds, mBeforeNicks;
        final int mBeforeCommentId;
        if (mTowardComment != null) {//回复某条评论
            mBeforeCommentId = mTowardComment.getId();
            if (!StringUtil.isBlank(mTowardComment.getUserId())) {
                mBeforeUserIds = mTowardComment.getUserId();
            } else {
                mBeforeUserIds = null;
            }
            if (StringUtil.isNotBlank(mTowardComment.getNick())) {
                mBeforeNicks = mTowardComment.getNick();
            } else {
                mBeforeNicks = null;
            }
        } else {
            mTowardComment = null;
            mBeforeCommentId = 0;
            mBeforeNicks = null;
            mBeforeUserIds = null;
        }
        // Cancels a send that is still pending before starting this one.
        cancelProductCommentRequest();
        mProductCommentRequestFuture = EvlaRiaApplication.mEvlaRiaFuture.addProductComment(mUser.getUserId(), mUser.getNick(), mProductId, mContent, mBeforeCommentId, mBeforeUserIds, mBeforeNicks, new EvlaRiaFutureListener(this) {

            private void onFinish() {
                cancelProductCommentRequest();
            }

            @Override
            public void onStart(final AgnettyResult result) {
                super.onStart(result);
                // Input is disabled while sending; the exception, no-network and completion
                // callbacks each enable it again.
                mEtComment.setEnabled(false);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mEtComment.setEnabled(true);
                onFinish();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                mEtComment.setEnabled(true);
                onFinish();
            }

            @Override
            public void onComplete(final AgnettyResult result) {
                super.onComplete(result);
                mEtComment.setEnabled(true);
                AddProductCommentResp mAddProductCommentResp = (AddProductCommentResp) result.getAttach();
                // Only a non-null response with code 200 counts as success; otherwise the text
                // stays in the field for another try.
                if (mAddProductCommentResp != null && mAddProductCommentResp.getCode() == 200) {
                    //添加成功
                    BaseComment mComment = mAddProductCommentResp.getData();
                    mEtComment.setText("");
                    mEtComment.setHint("");
                    // The new row is built locally from the entered text and the user's profile
                    // instead of being reloaded. Its id comes from the response data when present,
                    // and its time is a fixed string resource.
                    Comment mTemp = new Comment();
                    if (mComment != null) {
                        mTemp.setId(mComment.getId());
                    }
                    mTemp.setAvaPath(mUser.getAvaPath());
                    mTemp.setContent(mContent);
                    mTemp.setUserId(mUser.getUserId());
                    mTemp.setNick(mUser.getNick());
                    mTemp.setTime(getString(R.string.send_letter_send_time));
                    // This reads the field at completion time, not the values captured when the
                    // request was sent.
                    if (mTowardComment != null) {
                        mTemp.setTowardId(mTowardComment.getId());
                        mTemp.setTowardNick(mTowardComment.getNick());
                    }
                    mAdapter.add(mTemp);
                    // Clears the reply target so the next send is a top-level comment; the reply
                    // hint was cleared above.
                    mTowardComment = null;
                }
                onFinish();
            }
        });
        // The keyboard is hidden as soon as the request is issued, without waiting for the result.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
    }

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
            // A missing extra gives 0, which calls finish(); the rest of init still runs.
            mProductId = getIntent().getIntExtra("id", 0);
        }
        if (mProductId == 0) {
            finish();
        }
        registerReplyReceiver();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        getProductCommentListCache();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_comment_list);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 1;
                // Restoring Mode.BOTH re-enables pull-up after an empty page turned it off.
                mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
                getProductCommentList(0, mPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the page number left by the last completed load.
                getProductCommentList(2000, mPageNum);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.product_comments_title);
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        mPTRListView = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
        mEtComment = (EditText) findViewById(R.id.product_comment_content_et_id);
        mBtnSend = (Button) findViewById(R.id.product_comment_send_btn_id);
        // The adapter is created with mProductId, so the id must already be read when this runs.
        mAdapter = new ProductCommentAdapter(mProductId, 1, this);
        mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPTRListView.setTag(false);
        mPTRListView.setAdapter(mAdapter);
        // initViews itself wires the listeners and starts data loading, so the views must be found
        // before these calls.
        initListeners();
        initDatas();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list load when the screen is destroyed.
        if (mGetProductCommentFuture != null) {
            mGetProductCommentFuture.cancel();
            mGetProductCommentFuture = null;
        }
    }


    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION".equals(intent.getAction())) {
                //回复评论
                mTowardComment = null;
                // The reply target comes from the "comment" extra. Only a target with a positive
                // id sets the "reply to" hint and focuses the input.
                mTowardComment = (Comment) intent.getSerializableExtra("comment");
                if (mTowardComment != null && mTowardComment.getId() > 0) {
                    String mHintCommentText = getString(R.string.replay_comment_at, mTowardComment.getNick());
                    mEtComment.setHint(mHintCommentText);
                    mEtComment.requestFocus();
                }
            }
        }
    }


}
