/*
 * Shows the letter exchange with one other user and sends new letters to them. initTop reads the
 * other user's id and nickname from the launching intent and sets the title; initViews wires the
 * list and send button and starts getLetters, whose result replaces the whole list. sendLetters
 * posts the trimmed text and, on success, appends a locally built message to the same list instead
 * of reloading. A Boolean in the list view's tag records whether letters have loaded once, which
 * decides whether loading and retry take the full screen.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.TopMessage;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.SendLetterAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class SendLetterActivity extends BaseTopActivity {
    
    private ListView            mLvLetter;
    private SendLetterAdapter   mAdapter;
    
    private EditText            mEtContent;
    private Button              mBtnSend;
    
    /**
     * Set only in initTop from the intent; getLetters and sendLetters both send it, so they rely
     * on initTop having run.
     */
    private String              mTargetId;
    private String              mNick;
    private InputMethodManager  mImm;
    
    /**
     * Backing list for the adapter; getLetters swaps in a new list and sendLetters appends to
     * whichever list is current.
     */
    private List<TopMessage>    mMessages;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void initTop() {
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra("targetId");
        // Missing extras leave these null; the nickname is also formatted into the title.
        mNick = intent.getStringExtra("nickName");
        
        showLeft(R.drawable.common_back_arrow);
        showTitle(getString(R.string.send_letter_title, mNick));
        
        // Retry reloads the full letter list.
        setOnRetryListener(new OnRetryListener(){
            
            @Override
            public void onRetry() {
            
                getLetters();
            }
        });
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_letter);
    }
    
    @Override
    protected void initViews() {
        mLvLetter = (ListView) findViewById(R.id.letter_id_record_list);
        // False until the first successful load; the callbacks read it to choose between
        // full-screen loading or retry and leaving the list as it is.
        mLvLetter.setTag(false);
        mMessages = new ArrayList<TopMessage>();
        mAdapter = new SendLetterAdapter(this, mMessages);
        mLvLetter.setAdapter(mAdapter);
        mEtContent = (EditText) findViewById(R.id.letter_id_content);
        mBtnSend = (Button) findViewById(R.id.letter_id_send);
        
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            
                sendLetters();
            }
        });
        
        // Loading starts as soon as the views exist, and needs mTargetId from initTop.
        getLetters();
    }
    
    private void getLetters(){
    
        AustriaApplication.mAustriaFuture.getLetters(1, mTargetId,
                AustriaApplication.mUser.getUserId(), new AustriaFutureListener(this){
                    
                    @Override
                    public void onStart(AgnettyResult result) {
                        
                        super.onStart(result);
                        // Full-screen loading is shown only until a load has succeeded once.
                        boolean flag = (Boolean) mLvLetter.getTag();
                        if (!flag) {
                            showLoading();
                        }
                    }
                    
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(AgnettyResult result) {
                        
                        super.onComplete(result);
                        // Marked loaded before the list is filled, so later failures no longer
                        // cover the screen with the retry view.
                        mLvLetter.setTag(true);
                        hideLoading();
                        
                        List<TopMessage> messages = (List<TopMessage>) result.getAttach();
                        // The list from ListUtil.invertList becomes mMessages and goes to the
                        // adapter, so later sends append to that same list.
                        mMessages = ListUtil.invertList(messages);
                        mAdapter.refresh(mMessages);
                        // 跳转到最底部
                        int count = ListUtil.getCount(mMessages);
                        // Selects the last row: 5 messages select index 4, and an empty list
                        // selects 0.
                        mLvLetter.setSelection(count == 0 ? 0 : count - 1);
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                    
                        super.onNetUnavaiable(result);
                        // Retry appears only if nothing has loaded yet; otherwise the shown
                        // letters stay and nothing is reported.
                        boolean flag = (Boolean) mLvLetter.getTag();
                        if (!flag) {
                            showRetry();
                        }
                    }
                    
                    @Override
                    public void onException(AgnettyResult result) {
                        
                        super.onException(result);
                        boolean flag = (Boolean) mLvLetter.getTag();
                        if (!flag) {
                            showRetry();
                        }
                    }
                });
    }
    
    private void sendLetters(){
    
        // Trimmed and final so the callbacks can use it; text of only spaces counts as blank.
        final String content = mEtContent.getText().toString().trim();
        if (StringUtil.isBlank(content)) {
            AustriaUtil.toast(this, R.string.send_letter_content_empty);
            // Blank input sends nothing and puts focus back in the field.
            mEtContent.requestFocus();
            
        } else {
            mImm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
            // The field is cleared before the request so the next letter can be typed at once;
            // onException puts the text back.
            mEtContent.setText("");
            
            AustriaApplication.mAustriaFuture.addLetters(mTargetId, mNick,
                    AustriaApplication.mUser.getUserId(), content, new AustriaFutureListener(this){
                        
                        @Override
                        public void onComplete(AgnettyResult result) {
                        
                            super.onComplete(result);
                            // On success the sent letter is built locally from the current user's
                            // avatar and a fixed time label and marked as the user's own, rather
                            // than reloading from the server.
                            TopMessage msg = new TopMessage();
                            msg.setAvaPath(AustriaApplication.mUser.getAvaPath());
                            msg.setContent(content);
                            msg.setTime(getString(R.string.send_letter_send_time));
                            msg.setMe(true);
                            mMessages.add(msg);
                            mAdapter.refresh(mMessages);
                            
                            // 跳转到最底部
                            int count = ListUtil.getCount(mMessages);
                            // Same scroll as after loading: appending to 3 messages gives 4,
                            // selecting index 3.
                            mLvLetter.setSelection(count == 0 ? 0 : count - 1);
                        }
                        
                        @Override
                        public void onException(AgnettyResult result) {
                        
                            super.onException(result);
                            // On failure a toast appears, the text goes back into the field if it
                            // is still empty, and nothing is added to the list.
                            AustriaUtil.toast(SendLetterActivity.this,
                                    R.string.send_letter_send_failure);
                            // The check keeps any text typed while the request ran from being
                            // overwritten.
                            if (mEtContent.getText().length() == 0) {
                                mEtContent.setText(content);
                                // Puts the cursor at the end of the restored text.
                                mEtContent.setSelection(content.length());
                            }
                            
                        }
                        
                    });
            
        }
        
    }
}
