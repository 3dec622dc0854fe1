/*
 * Lets the user edit a text of at most 140 characters and post it, with an image, through the
 * app's Weibo future. It either shares (type 2) or invites Weibo friends (type 3). initTop reads
 * the "content", "imgurl", "resid" and "type" extras, sets the title and right button by type, and
 * wires the send logic. initViews uses those fields for the image, the prefilled text and the live
 * character counter, so it depends on initTop running first. Sending needs a user whose auth site
 * is "WEIBO"; otherwise SinaLoginActivity is started. onDestroy cancels a send that is still
 * pending.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

/**
 * 功能描述：分享微博或者向好友微博发送消息
 */
public class InviteWeiBoActivity extends BaseTopActivity {
    
    /** 图片控件 */
    private ImageView mIvImage;
    /** 内容大小 */
    private TextView mTvContentSize;
    /** 评论内容 */
    private EditText mEtContent;
    
    /**
     * Prefilled text from the "content" extra, cut to 140 characters in initViews before it is
     * shown.
     */
    private String mContent;
    /** 图片路径 */
    private String mImgUrl;
    /** 图片资源ID */
    private int mResId;
    //0无分享,2,分享,3,分享给微博朋友
    private int mType = 0;
    
    /**
     * Future of the last send, cancelled in onDestroy if one was started.
     */
    private AgnettyFuture mSendWeiBoFuture;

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
        final Intent intent = getIntent();
        mContent = intent.getStringExtra("content");
        mImgUrl = intent.getStringExtra("imgurl");
        mResId = intent.getIntExtra("resid", 0);
        mType = intent.getIntExtra("type", 0);
        
        showLeft(R.drawable.common_back_arrow);
        
        // Any type other than 2 or 3 gets no title and no right button, and initViews shows no
        // image.
        if(mType == 2){
            showRight(R.string.invite_weibo_share_oper);
            showTitle(R.string.invite_weibo_share_title);
        }else if(mType == 3){
            showRight(R.string.invite_weibo_invite_text);
            showTitle(R.string.setting_invite_weibo);
        }
        
       setOnLeftListener(new BaseTopActivity.OnLeftListener() {
            
            @Override
            public void onLeft() {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                
                InviteWeiBoActivity.this.finish();
            }
        });
        
        setOnRightListener(new BaseTopActivity.OnRightListener(){
            @Override
            public void onRight() {
                // Posting needs a logged-in user who signed in through Weibo; any other user is
                // sent to SinaLoginActivity with request code 0.
                if(EvlaRiaApplication.mUser != null && "WEIBO".equals(EvlaRiaApplication.mUser.getAuthSite())){
                    String content = mEtContent.getText().toString();
                    // Blank input, including whitespace only, is rejected with a toast and nothing
                    // is sent.
                    if(StringUtil.isBlank(content)){
                       EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_friends_content_empty);
                    }else{
                           // The dialog is built here but shown only when the future reports
                           // onStart, and it is cancelled on every outcome shown below.
                           final WaitingDialog dialog = new WaitingDialog(InviteWeiBoActivity.this, getString(R.string.invite_weibo_send_tips), R.style.common_dialog_style);
                           // Sends the type, the user id, the edited text and the image URL, so
                           // the image is passed by URL only, even for type 3.
                           mSendWeiBoFuture = EvlaRiaApplication.mEvlaRiaFuture.sendWeibo(
                                   mType,
                                   EvlaRiaApplication.mUser.getUserId(),
                                   mEtContent.getText().toString(),
                                   mImgUrl, 
                                   new EvlaRiaFutureListener(InviteWeiBoActivity.this) {
                                       @Override
                                       public void onStart(AgnettyResult result) {
                                           super.onStart(result);
                                           dialog.show();
                                       }
                                       
                                       @Override
                                       public void onComplete(AgnettyResult result) {
                                           super.onComplete(result);
                                           dialog.cancel();
                                         //type为2 表示分享
                                           if(mType == 2){
                                               EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_share_suceess);
                                           }else if(mType == 3){
                                               EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_friends_suceess);
                                           }
                                           InviteWeiBoActivity.this.finish();
                                       }
                                       
                                       @Override
                                       public void onNetUnavaiable(AgnettyResult result) {
                                           super.onNetUnavaiable(result);
                                           dialog.cancel();
                                       }
                                       
                                       @Override
                                       public void onException(AgnettyResult result) {
                                           super.onException(result);
                                           dialog.cancel();
                                           if(mType == 2){
                                               // A String attached to the result is shown as the
                                               // error text as is; a missing or non-String attach
                                               // falls back to the type's generic failure message.
                                               if(result.getAttach()!=null)
                                               {
                                                   if(result.getAttach() instanceof String){
                                                       String msg = (String) result.getAttach();
                                                       EvlaRiaUtil.toast(InviteWeiBoActivity.this, msg);
                                                   }else{
                                                       EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_share_fail);
                                                   }
                                               }
                                               else
                                               {
                                                   EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_share_fail);
                                               }
                                           }else if(mType == 3){
                                               if(result.getAttach()!=null)
                                               {
                                                   if(result.getAttach() instanceof String){
                                                       String msg = (String) result.getAttach();
                                                       EvlaRiaUtil.toast(InviteWeiBoActivity.this, msg);
                                                   }else{
                                                       EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_friends_fail);
                                                   }
                                               }
                                               else
                                               {
                                                   EvlaRiaUtil.toast(InviteWeiBoActivity.this, R.string.invite_weibo_friends_fail);
                                               }
                                           }
                                       }
                           });
                    }
                }else{
                    startActivityForResult(new Intent(InviteWeiBoActivity.this, SinaLoginActivity.class), 0);
                }
               
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_invite_weibo);
    }

    @Override
    protected void initViews() {
        mIvImage = (ImageView) findViewById(R.id.invite_weibo_id_image);
        // Type 2 loads the remote image from "imgurl"; type 3 uses the drawable id from "resid" as
        // the view background.
        if(mType == 2){
            EvlaRiaApplication.mImageLoader.displayImage(mImgUrl, mIvImage, EvlaRiaApplication.mImageDefaultOptions,
                new XQImageLoadingListener(this));
        }else if(mType == 3){
            mIvImage.setBackgroundResource(mResId);
        }
        // Cuts prefilled text to 140 characters, so the first counter value is never negative.
        if(StringUtil.isNotEmpty(mContent) && mContent.length() > 140){
            mContent = mContent.substring(0, 140);
        }
        mTvContentSize = (TextView) findViewById(R.id.invite_weibo_id_content_size);
        mEtContent = (EditText) findViewById(R.id.invite_weibo_id_content);
        mEtContent.setText(mContent);
        // Puts the cursor at the end of the prefilled text.
        mEtContent.setSelection(mEtContent.getText().toString().length());
        mTvContentSize.setText(String.valueOf(140 - mEtContent.getText().toString().length()));
        
        mEtContent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Shows characters left, clamped at 0. For example, 130 characters show "10", and
                // 150 typed characters show "0" rather than "-10".
                int currentlength = 140 - mEtContent.getText().toString().length();
                if(currentlength <= 0){
                    currentlength = 0;
                }
                mTvContentSize.setText(String.valueOf(currentlength));
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
        //显示键盘
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(InviteWeiBoActivity.this){
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtContent, 0);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending send so its listener does not run after the activity is destroyed.
        if(mSendWeiBoFuture != null){
            mSendWeiBoFuture.cancel();
        }
    }

}
