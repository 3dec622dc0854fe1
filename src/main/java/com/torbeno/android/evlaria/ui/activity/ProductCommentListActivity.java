/*
 * Shows the comments for one product, whose id comes from the "id" intent extra, in a
 * pull-to-refresh list, and lets the signed-in user post a comment or a reply. On start, a cached
 * page is shown if it holds any comments, and then the same page is fetched from the network.
 * Refresh resets paging to page 1, and load-more fetches mPageNum, which advances only after a
 * full page arrives. Sending goes through a separate request, and on success a comment built on
 * the device is added to the adapter. A broadcast receiver, registered in init and removed in
 * onDestroy, picks the comment to reply to; the next successful send uses it and then clears it.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.BaseComment;
import com.torbeno.android.evlaria.data.bean.base.Comment;
import com.torbeno.android.evlaria.data.bean.req.GetProductCommentsReq;
import com.torbeno.android.evlaria.data.bean.resp.AddProductCommentResp;
import com.torbeno.android.evlaria.data.bean.table.User;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.ProductCommentAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.List;

/**
 * Implementing IXListViewListener makes onRefresh and onLoadMore below the pull-down and pull-up
 * callbacks of mXListView, which initListeners wires up.
 */
public class ProductCommentListActivity extends BaseTopActivity implements XListView.IXListViewListener {

    private XListView             mXListView              = null;

    private EditText              mEtComment              = null;

    private Button                mBtnSend                = null;

    /**
     * Page number that the next list request will ask for. It starts at 1, is reset to 1 on
     * refresh, and moves forward only after a full page is received, so it always points at the
     * page still to be loaded.
     */
    private int                   mPageNum                = 1;
    /**
     * Page size sent with each request. It is also the threshold for deciding that more pages may
     * exist: a reply shorter than this ends paging.
     */
    private static final int      PAGE_MAX_NUM            = 10;

    /**
     * Product whose comments are listed. A value of 0 means the intent carried no usable id, and
     * init then finishes the activity.
     */
    private int                   mProductId              = 0;

    /**
     * The list request in flight, if any. getProductCommentList cancels it before starting a new
     * one, so refresh and load-more never run side by side, and onDestroy cancels it.
     */
    private AgnettyFuture         mGetProductCommentFuture;

    /**
     * The send request in flight, if any. It is cancelled before each new send and cleared by the
     * listener's onFinish once the send ends.
     */
    private AgnettyFuture         mProductCommentRequestFuture;

    // 回复谁的评论
    private Comment               mTowardComment          = null;

    /**
     * Created when the activity is constructed, so runnables posted to it run on that thread's
     * looper; scroll2Top relies on this to touch the list view.
     */
    private Handler               mHandler                = new Handler();

    // 广播通信
    private BroadcastReceiver     mReplyCommentRecevier   = null;

    private ProductCommentAdapter mAdapter;

    @Override
    protected void init() {
        super.init();
        if (getIntent() != null) {
            // A missing extra falls back to 0, which the check below treats as invalid.
            mProductId = getIntent().getIntExtra("id", 0);
        }

        if (mProductId == 0) {
            // finish() only schedules the close and does not return, so the receiver below is
            // still registered. onDestroy unregisters it in that case too.
            finish();
        }

        registerReplyReceiver();
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.product_comments_title);
        setOnLeftListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_product_comment_list);
    }

    @Override
    protected void initViews() {
        mXListView = (XListView) findViewById(R.id.xlv_id_data_list);
        mEtComment = (EditText) findViewById(R.id.product_comment_content_et_id);
        mBtnSend = (Button) findViewById(R.id.product_comment_send_btn_id);
        // The adapter is built with the product id already read in init, so this has to run after
        // init has filled mProductId.
        mAdapter = new ProductCommentAdapter(mProductId, 1, this);

        // Both pull gestures start enabled. Load-more is turned off once a short page arrives and
        // is turned back on by onRefresh.
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setTag(false);
        mXListView.setAdapter(mAdapter);

        initListeners();
        // Listeners and data loading are started from here, after the views exist, because
        // initDatas fills the adapter created above.
        initDatas();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mXListView.setXListViewListener(this);
        mBtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendComment();
            }
        });

    }

    @Override
    protected void initDatas() {
        super.initDatas();
        getProductCommentListCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetProductCommentFuture != null) {
            // Cancelling the pending list request keeps its callbacks from touching the views of a
            // destroyed activity.
            mGetProductCommentFuture.cancel();
            mGetProductCommentFuture = null;
        }
        // Pairs with the registration done in init, which happens on every start, even when the
        // activity closes at once for a missing id.
        unRegisterReplyReceiver();
    }

    /**
     * 获取产品评论列表（缓存）
     */
    @SuppressWarnings("unchecked")
    private void getProductCommentListCache() {
        // The cache key joins the API path, product id and page number with slashes. For product
        // 42 on page 1 the key ends in "/42/1", so each page of each product is cached on its own.
        String key = (AustriaCst.REQUEST_API.GET_PRODUCT_COMMENT_LIST + "/" + mProductId + "/" + mPageNum);
        // The TypeToken carries the generic List<Comment> type to the cache's get, which needs it
        // because the element type is erased at runtime.
        List<Comment> cache = (List<Comment>) AustriaApplication.mCacheFactory.getProductCommentCache()
                                                              .get(key,
                                                                   new TypeToken<List<Comment>>() {
                                                                   }.getType());
        // An empty or missing cache leaves the adapter as it is. The network request below runs
        // either way, so cached rows are only a first view until fresh data replaces them.
        if (ListUtil.isNotEmpty(cache)) {
            mAdapter.update(cache);
        }
        // 真正获取云端最新数据
        getProductCommentList();
    }

    private void getProductCommentList() {
        if (mGetProductCommentFuture != null) {
            mGetProductCommentFuture.cancel();
            mGetProductCommentFuture = null;
        }

        GetProductCommentsReq r = new GetProductCommentsReq();
        r.setObjectId(mProductId);
        r.setType(0);
        r.setPage(mPageNum);
        r.setSize(PAGE_MAX_NUM);
        // Object type 0, the current page, a size of PAGE_MAX_NUM and a total of 0 are sent for
        // every page; only the page number changes between calls.
        r.setTotal(0);

        mGetProductCommentFuture = AustriaApplication.mAustriaFuture.getProductComments(r,
                                                                                        new AustriaFutureListener(this) {

                                                                                            @Override
                                                                                            public void onStart(AgnettyResult result) {
                                                                                                super.onStart(result);
                                                                                                // The full-screen loading indicator appears only
                                                                                                // when the list is still empty. Once rows are
                                                                                                // showing, from the cache or a prior page, the pull
                                                                                                // indicators give the feedback instead.
                                                                                                if (mAdapter.getTotal() == 0) {
                                                                                                    showLoading();
                                                                                                }
                                                                                            }

                                                                                            @SuppressWarnings("unchecked")
                                                                                            @Override
                                                                                            public void onComplete(AgnettyResult result) {
                                                                                                super.onComplete(result);
                                                                                                // onFinish runs before the result is checked, so the
                                                                                                // pull indicators and loading view are cleared even
                                                                                                // when the attachment is null or the list is empty.
                                                                                                onFinish();
                                                                                                if (result != null) {
                                                                                                    if (result.getAttach() != null) {
                                                                                                        List<Comment> list = (List<Comment>) result.getAttach();
                                                                                                        if (ListUtil.isNotEmpty(list)) {
                                                                                                            // Page 1, reached first or through refresh, replaces
                                                                                                            // the adapter contents, while later pages are
                                                                                                            // appended. A refresh therefore drops any rows shown
                                                                                                            // from earlier pages.
                                                                                                            if (mPageNum > 1) {
                                                                                                                mAdapter.add(list);
                                                                                                            }
                                                                                                            else {
                                                                                                                mAdapter.update(list);
                                                                                                            }
                                                                                                            // A full page means more may follow, so the page
                                                                                                            // number moves forward for the next load-more.
                                                                                                            // Example: page 1 returns 10 rows, and mPageNum
                                                                                                            // becomes 2; page 2 then returns 4 rows, which are
                                                                                                            // appended, and load-more is disabled while mPageNum
                                                                                                            // stays 2. An empty reply changes neither the page
                                                                                                            // nor the load-more state.
                                                                                                            if (list.size() >= PAGE_MAX_NUM) {
                                                                                                                mPageNum++;
                                                                                                            }
                                                                                                            else {
                                                                                                                mXListView.setPullLoadEnable(false);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onNetUnavaiable(AgnettyResult result) {
                                                                                                super.onNetUnavaiable(result);
                                                                                                onFinish();
                                                                                            }

                                                                                            @Override
                                                                                            public void onException(AgnettyResult result) {
                                                                                                super.onException(result);
                                                                                                onFinish();
                                                                                            }

                                                                                            // Shared by the success, no-network and exception
                                                                                            // paths, so both pull indicators and the loading
                                                                                            // view are always stopped when a request ends.
                                                                                            private void onFinish() {
                                                                                                mXListView.stopLoadMore();
                                                                                                mXListView.stopRefresh();
                                                                                                hideLoading();
                                                                                            }
                                                                                        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the completion handler replace the list rather than append.
        // Load-more is enabled again because a short page may have turned it off before.
        mPageNum = 1;
        mXListView.setPullLoadEnable(true);

        getProductCommentList();
    }

    @Override
    public void onLoadMore() {

        // No page change is needed here: mPageNum was already moved to the next page when the last
        // full page completed.
        getProductCommentList();
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Read once and kept final so the success callback can put the same text into the comment
        // it builds, whatever is typed meanwhile.
        final String comment = mEtComment.getText().toString();
        // 评论为空
        if (StringUtil.isBlank(comment)) {
            mEtComment.requestFocus();

            AustriaUtil.toast(this, getString(R.string.product_detail_comment_not_null));
            return;
        }

        // Without a signed-in user the login screen opens and nothing is sent, and the typed text
        // stays in the field.
        if (AustriaApplication.mUser == null) {
            IntentManager.goLoginActivity(this);
            return;
        }

        // The user is captured now, so the success callback builds the new row from the user who
        // sent it, even if the global user changes before the reply arrives.
        final User mUser = AustriaApplication.mUser;

        if (AustriaApplication.mUser != null) {
            // With no reply target, towardId stays 0 and both the target user id and nick stay
            // null. Blank values on the target are also left as null rather than sent.
            int towardId = 0;
            String commentedUserId = null;
            String commentedUserNick = null;
            if (mTowardComment != null) {
                towardId = mTowardComment.getId();
                if (!StringUtil.isBlank(mTowardComment.getUserId())) {
                    commentedUserId = mTowardComment.getUserId();
                }
                if (StringUtil.isNotBlank(mTowardComment.getNick())) {
                    commentedUserNick = mTowardComment.getNick();
                }
            }
            else {
                mTowardComment = null;
            }

            // Only one send can be pending: any earlier send is cancelled before a new one starts.
            cancelProductCommentRequest();
            mProductCommentRequestFuture = AustriaApplication.mAustriaFuture.addProductComment(mUser.getUserId(),
                                                                                               mUser.getNick(),
                                                                                               mProductId,
                                                                                               comment,
                                                                                               towardId,
                                                                                               commentedUserId,
                                                                                               commentedUserNick,
                                                                                               new AustriaFutureListener(this) {

                                                                                                   @Override
                                                                                                   public void onStart(AgnettyResult result) {
                                                                                                       super.onStart(result);
                                                                                                       // The input is disabled while the request runs. Each
                                                                                                       // end callback (complete, exception, no network)
                                                                                                       // enables it again.
                                                                                                       mEtComment.setEnabled(false);
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onComplete(AgnettyResult result) {
                                                                                                       super.onComplete(result);
                                                                                                       mEtComment.setEnabled(true);
                                                                                                       AddProductCommentResp resp = (AddProductCommentResp) result.getAttach();
                                                                                                       // A reply is treated as success only when it carries
                                                                                                       // code 200; any other code or a null reply just
                                                                                                       // re-enables the input and ends the request.
                                                                                                       if (resp != null && resp.getCode() == 200) {
                                                                                                           BaseComment bc = resp.getData();
                                                                                                           mEtComment.setText("");
                                                                                                           mEtComment.setHint("");
                                                                                                           // The new row is built on the device from the sent
                                                                                                           // text and the captured user. Only its id comes from
                                                                                                           // the server, and it stays unset when the response
                                                                                                           // carries no data.
                                                                                                           Comment cmt = new Comment();
                                                                                                           if (bc != null) {
                                                                                                               cmt.setId(bc.getId());
                                                                                                           }
                                                                                                           cmt.setAvaPath(mUser.getAvaPath());
                                                                                                           cmt.setContent(comment);
                                                                                                           cmt.setUserId(mUser.getUserId());
                                                                                                           cmt.setNick(mUser.getNick());
                                                                                                           // The time shown is a fixed string resource, not a
                                                                                                           // server timestamp.
                                                                                                           cmt.setTime(getString(R.string.send_letter_send_time));
                                                                                                           // The reply target is read at completion time, so a
                                                                                                           // reply broadcast that arrives while the send is
                                                                                                           // pending changes the target stored on the new row.
                                                                                                           if (mTowardComment != null) {
                                                                                                               cmt.setTowardId(mTowardComment.getId());
                                                                                                               cmt.setTowardNick(mTowardComment.getNick());
                                                                                                           }
                                                                                                           mAdapter.add(cmt);
                                                                                                           // The reply target is cleared only after a
                                                                                                           // successful send. A failed send keeps it, so a
                                                                                                           // retry still goes to the same comment.
                                                                                                           mTowardComment = null;
                                                                                                           scroll2Top();
                                                                                                       }
                                                                                                       onFinish();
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

                                                                                                   // Clearing the stored future here lets the next
                                                                                                   // sendComment start without cancelling a request
                                                                                                   // that has already ended.
                                                                                                   private void onFinish() {
                                                                                                       cancelProductCommentRequest();
                                                                                                   }

                                                                                               });

            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden as soon as the request is queued, without waiting for its
            // result.
            imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        }
        else {
            IntentManager.goLoginActivity(this);
        }
    }

    private void cancelProductCommentRequest() {
        if (mProductCommentRequestFuture != null) {
            mProductCommentRequestFuture.cancel();
            mProductCommentRequestFuture = null;
        }
    }

    /**
     * 注册广播
     */
    private void registerReplyReceiver() {
        // The receiver object is created only once and reused if this method is called again;
        // unRegisterReplyReceiver nulls it after unregistering.
        if (mReplyCommentRecevier == null) {
            mReplyCommentRecevier = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // The old target is dropped first, so a broadcast without a "comment"
                        // extra leaves no reply target.
                        mTowardComment = null;
                        mTowardComment = (Comment) intent.getSerializableExtra("comment");
                        // Only a comment with a positive id updates the hint and focuses the
                        // input. A comment with any other id is still kept as the target, and its
                        // id is then sent as towardId.
                        if (mTowardComment != null && mTowardComment.getId() > 0) {
                            String hit = getString(R.string.replay_comment_at, mTowardComment.getNick());
                            mEtComment.setHint(hit);
                            mEtComment.requestFocus();
                        }
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        filter.addAction("com.evlaria.app.BROADCAST_ACTION.REPLY_COMMENT_ACTION");
        registerReceiver(mReplyCommentRecevier, filter);
    }

    /**
     * 解绑广播
     */
    private void unRegisterReplyReceiver() {
        if (mReplyCommentRecevier != null) {
            // The receiver is unregistered only when it is set, and the field is nulled after, so
            // a second call does nothing.
            unregisterReceiver(mReplyCommentRecevier);
            mReplyCommentRecevier = null;
        }
    }

    /**
     * 滚到第一行
     */
    private void scroll2Top() {
        // The selection is posted to the handler, so it runs on the main looper after the current
        // callback returns, once the adapter change just made has been handled.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The list view is checked again because the runnable runs later than it was
                // posted.
                if (mXListView != null) {
                    mXListView.setSelection(0);
                }
            }
        });
    }
}
