/*
 * Shows the comments on one topic post in a pull-to-refresh list and lets the signed-in user post
 * a new comment or a reply. Startup reads the post id, topic id and caller's list index from the
 * intent, shows any cached first page at once, and then requests page 1. Paging, retry and posting
 * results come back through the listener classes in this package, which work directly on the
 * package-visible fields. A reply target arrives by broadcast and is kept in mTowordComment until
 * the next post attempt ends.
 */
package com.evlaria.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TopicPostComment;
import com.evlaria.app.data.bean.base.TopicPostCommentWrapper;
import com.evlaria.app.data.bean.req.AddTopicPostCommentReq;
import com.evlaria.app.data.bean.req.GetTopicPostCommentsReq;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TopicPostCommentAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class TopicPostCommentListActivity extends BaseTopActivity implements OnLeftClickListener {

    private static final int REQUEST_DELAY = 2000;
    
    /**
     * Its tag holds a Boolean: true when cached comments were shown, which keeps the loading view
     * hidden during network loads.
     */
    PullToRefreshListView mPTRListView;

    TopicPostCommentAdapter mAdapter;
    
    EditText mEtComment;
    
    Button mBtnSend;
    
    private String mTopicPostId;
    
    private String mTopicId;
    
    private TopicPostCommentWrapper mTopicPostCommentWrapper;
    
    /**
     * The comment being replied to, set from the reply broadcast. It is copied into the next send
     * request and cleared when that send finishes.
     */
    TopicPostComment mTowordComment;
    
    /**
     * The caller's list position, -1 when not given. It is returned only from finish.
     */
    private int mListIndex = -1;
    
    /**
     * The next page to request, where 1 is the first page. Pull-down and retry reset it to 1, and
     * CommentListFutureListener advances it after each completed load.
     */
    int mPageNum = 1;
    
    private int mPageSize = 20;
    
    /**
     * Set only by AddCommentFutureListener after a successful post. It decides whether finish
     * sets RESULT_OK.
     */
    boolean mHasChange = false;
    
    @Override
    protected void init() {
        super.init();
        if(getIntent() != null){
            mTopicPostId = getIntent().getStringExtra("topic_post_id");
            mTopicId = getIntent().getStringExtra("id");
            mListIndex = getIntent().getIntExtra("index", -1);
        }
        
        // Both ids go into requests, so missing either closes the activity. finish only schedules
        // the close, so the receiver below is still registered.
        if(StringUtil.isBlank(mTopicId) || StringUtil.isBlank(mTopicPostId)){
            finish();
        }
        
        registerReplyTopicPostReceiver();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_post_comment_list);
    }

    @Override
    protected void initViews() {
        mPTRListView = (PullToRefreshListView) findViewById(R.id.topic_post_comment_list_id);
        mEtComment = (EditText) findViewById(R.id.topic_post_comment_content_et_id);
        mBtnSend = (Button) findViewById(R.id.topic_post_comment_send_btn_id);
        mAdapter = new TopicPostCommentAdapter(this);
        mPTRListView.setAdapter(mAdapter);
        mPTRListView.setMode(Mode.BOTH);
        initListeners();
        initDatas();
    }

    @Override
    protected void initListeners() {
        mBtnSend.setOnClickListener(this);
        mPTRListView.setOnRefreshListener(new CommentRefreshListener(this));
        setOnRetryListener(new CommentRetryListener(this));
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.replay_comment_title);
        
        setOnLeftListener(this);
    }

    @Override
    protected void initDatas() {
        getPostCommentData();
    }

    @Override
    public void onLeft() {
        hideKeyboard();
        // hideKeyboard also clears any unsent text before closing.
        finish();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.topic_post_comment_send_btn_id:
                //If user has not logged in, jump to login
                if(EvlaRiaApplication.mUser == null ){
                    IntentManager.goLoginActivity(this);
                    
                }
                else{
                    sendComment();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        
        if(intent != null && StringUtil.isNotBlank(intent.getAction())){
            // Only the reply action is handled here. The serialized comment becomes the reply
            // target, and its nickname, when present, goes into the hint.
            if("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION".equals(intent.getAction())){
                mTowordComment = (TopicPostComment) intent.getSerializableExtra("data");
                if(mTowordComment != null && StringUtil.isNotBlank(mTowordComment.getNickName())){
                    mEtComment.setHint(getString(R.string.replay_comment_at, mTowordComment.getNickName()));
                }
            }
        }
    }

    private void getPostCommentData(){
        // The cache key joins the list API constant, the post id and the page: post p1 on page 1
        // gives the constant followed by "/p1/1".
        String key = EvlaRiaCst$REQUEST_API.GET_TOPIC_POST_COMMENT_LIST + "/" + mTopicPostId + "/" + mPageNum;
        mTopicPostCommentWrapper = EvlaRiaApplication.mCacheFactory.getTopicPostCommentWrapperCache().get(key, TopicPostCommentWrapper.class);
        if(mTopicPostCommentWrapper != null){
            // The tag must be set before getCommentsList runs, because the list listener unboxes
            // it on start. A cache hit sets it to true, so no loading view covers the cached rows.
            mPTRListView.setTag(true);
            if(ListUtil.isNotEmpty(mTopicPostCommentWrapper.getComments())){
                mAdapter.update(mTopicPostCommentWrapper.getComments());
            }
        }
        else{
            mPTRListView.setTag(false);
        }
        
        // A network request is made even after a cache hit, so the cached page is refreshed.
        getCommentsList(REQUEST_DELAY, mPageNum);
    }
    
    /**
     * The request page comes from mPageNum, while num only tells the listener whether to add or
     * update. The total flag is 0 on page 1 and 1 otherwise: mPageNum 3 sends page 3, size 20,
     * total 1.
     */
    final void getCommentsList(int delay, int num){
        GetTopicPostCommentsReq req = new GetTopicPostCommentsReq();
        req.setPage(mPageNum);
        req.setSize(mPageSize);
        req.setTotal(mPageNum == 1 ? 0 : 1);
        req.setPostId(mTopicPostId);
        EvlaRiaApplication.mEvlaRiaFuture.getTopicPostComments(delay, req, new CommentListFutureListener(this, this, num));
    }
    
    private void sendComment() {
        String uid = EvlaRiaApplication.mUser.getUserId();
        
        // The check is on length, so text made only of spaces is still sent.
        if(mEtComment.getText().length() == 0){
            EvlaRiaUtil.toast(this, getString(R.string.topic_post_comment_content_need));
        }
        else{
            String content = mEtComment.getText().toString();
            AddTopicPostCommentReq req = new AddTopicPostCommentReq();
            req.setUserId(uid);
            req.setPostId(mTopicPostId);
            req.setTopicId(mTopicId);
            req.setContent(content);
            // Only the non-blank fields of the reply target are sent, which leaves a plain comment
            // when there is no target.
            if(mTowordComment != null){
                if(StringUtil.isNotBlank(mTowordComment.getCommentId())){
                  req.setCommentedId(mTowordComment.getCommentId());  
                }
                
                if(StringUtil.isNotBlank(mTowordComment.getUserId())){
                    req.setCommentedUserId(mTowordComment.getUserId());
                }
                
                if(StringUtil.isNotBlank(mTowordComment.getNickName())){
                    req.setCommentedUserNick(mTowordComment.getNickName());
                }
            }
            //防止重复发送
            mEtComment.setEnabled(false);
            mBtnSend.setEnabled(false);
            
            // The text is passed along so the listener can build the local list item without
            // reading the field, which it clears.
            EvlaRiaApplication.mEvlaRiaFuture.addTopicPostComment(req, new AddCommentFutureListener(this, this, content));
        }
    }
    
    private void registerReplyTopicPostReceiver() {
        // This must match the action string that onReceive checks, or reply taps never set
        // mTowordComment.
        registerAction("com.evlaria.app.BROADCAST_ACTION_TOPIC_POST_COMMENT_REPLY_ACTION");
    }
    
    /**
     * Clears the text and focus as well as hiding the soft keyboard, which needs the field's
     * window token.
     */
    private void hideKeyboard(){
        LogUtil.d("------> hideKeyboard <------");
        mEtComment.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0); 
        mEtComment.clearFocus();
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
    public void finish() {
        // The list index is returned only when at least one comment was posted here. It must be
        // set before super.finish(), which hands the result to the caller.
        if(mHasChange){
            Intent intent = new Intent();
            intent.putExtra("index", mListIndex);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("------> mHasChange="+mHasChange);
    }
}
