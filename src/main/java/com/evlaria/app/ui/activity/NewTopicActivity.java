/*
 * Form for creating a topic from a title, a description and an optional cover picture. Edits to
 * either text field run validationForm, which enables the create button only when both trimmed
 * fields are non-empty. A cover is picked in a separate activity and returns to onActivityResult,
 * which stores its path in mImagePath, shows it in the cover panel and fades it in through the
 * shared image loader. onCreateTopic checks login, a bound phone and the length limits before
 * sending a NewTopicReq through the app future, opening the new topic on success. onDestroy
 * cancels any pending request and deletes the cover file.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.NewTopicWrapper;
import com.evlaria.app.data.bean.req.NewTopicReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.R;

public class NewTopicActivity extends BaseTopActivity {
    /**
     * Request code for the picture picker; onActivityResult handles only this code and passes
     * every other code to the superclass.
     */
    private static final int REQUEST_PICTURE_INDEX_CODE = 0x200;
    private static final String PICTURE_TMP_NAME        = "picture_temp_name.jpg";          //图片临时文件名称
    
    private EditText        mEtTitle;                   //话题标题
    private EditText        mEtDescription;             //话题描述
    private ImageView       mIvCovertImg;               //话题封面添加按钮
    private RelativeLayout  mRlCovertImg;               //话题封面
    private Button          mBtnCreate;                 //建话题按钮
    private ImageButton     mIbCovertCloseImg;          //图片删除按钮
    private View            mViewCovertSplit;           //分割线
    
    /**
     * Null or blank means no cover is chosen. A non-blank value is a local file that this activity
     * deletes when the cover is removed and again in onDestroy.
     */
    private String          mImagePath;                 //话题封面图片路径
    
    /**
     * Kept so onDestroy can cancel the create request if it is still pending.
     */
    private AgnettyFuture   mNewTopicFuture;            //异步请求检索结果对象
    
    /**
     * One watcher is shared by both text fields, and only afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the create button tracks the current contents of both
            // fields.
            validationForm();
        }
        
    };
    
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
        showTitle(R.string.topic_new_title);
        showLeft(R.drawable.common_back_arrow);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_topic);
    }

    @Override
    protected void initViews() {
        mEtTitle = (EditText) findViewById(R.id.topic_new_et_title);
        mEtDescription = (EditText) findViewById(R.id.topic_new_et_description);
        mIvCovertImg = (ImageView) findViewById(R.id.topic_new_iv_covert);
        mRlCovertImg = (RelativeLayout) findViewById(R.id.topic_new_rl_covert);
        mIbCovertCloseImg = (ImageButton) findViewById(R.id.topic_new_btn_covert_close);
        mBtnCreate = (Button) findViewById(R.id.topic_new_btn_create);
        
        mViewCovertSplit = findViewById(R.id.topic_new_rl_covert_split);
        
        // initListeners reads the fields assigned above, so it must run after every findViewById
        // here.
        initListeners();
    }
    
    @Override
    protected void initListeners() {
        // The activity is the click listener for all three views, and onClick dispatches on the
        // view id.
        mBtnCreate.setOnClickListener(this);
        mEtTitle.addTextChangedListener(mTextWatcher);
        mEtDescription.addTextChangedListener(mTextWatcher);
        mIvCovertImg.setOnClickListener(this);
        mIbCovertCloseImg.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_new_iv_covert:
                onChooseImage();
                break;
            case R.id.topic_new_btn_covert_close:
                // Removing the cover deletes its file, hides the cover panel and its split line,
                // shows the add button again and clears mImagePath. All of this is skipped if the
                // close button is not visible.
                if (mIbCovertCloseImg.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isNotBlank(mImagePath)) {
                        if (FileUtil.isFileExist(mImagePath)) {
                            FileUtil.deleteFile(mImagePath);
                        }
                    }
                    
                    mRlCovertImg.setVisibility(View.GONE);
                    mIvCovertImg.setVisibility(View.VISIBLE);
                    mViewCovertSplit.setVisibility(View.GONE);
                    
                    mImagePath = null;
                }
                
                // The cover is not part of validation, so this call only re-syncs the button with
                // the two text fields.
                validationForm();
                break;
            case R.id.topic_new_btn_create:
                onCreateTopic();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICTURE_INDEX_CODE:
                // Only a successful pick that returns an intent is handled; a cancelled pick
                // leaves the current cover and path unchanged.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String path = data.getStringExtra("imgurl");
                        if (StringUtil.isNotBlank(path)) {
                            // The returned array holds width, height and size at indices 0 to 2,
                            // and it is used only for the log line below.
                            int[] infos = BitmapUtils.getImageInfo(path);
                            
                            LogUtil.d("------> width="+infos[0]+",height="+infos[1]+",size="+infos[2]+",NewTopicActivity.onActivityResult.path="+path);
                            
                            // Shows the cover panel in place of the add button, which is the
                            // reverse of what the close button does.
                            if (mRlCovertImg.getVisibility() != View.VISIBLE) {
                                mRlCovertImg.setVisibility(View.VISIBLE);
                            }
                            if (mIvCovertImg.getVisibility() != View.GONE) {
                                mIvCovertImg.setVisibility(View.GONE);
                            }
                            
                            mViewCovertSplit.setVisibility(View.VISIBLE);
                            
                            mImagePath = path;

                            
                            ViewGroup.LayoutParams params = mRlCovertImg.getLayoutParams();
                            // The cover is 50 dp square, scaled by the screen density and rounded
                            // to whole pixels.
                            float density = getResources().getDisplayMetrics().density;
                            // At density 1.5 this is 50 * 1.5 + 0.5 = 75.5, which truncates to 75
                            // px. At density 3.0 it is 150.5, which becomes 150 px.
                            params.height = (int) (50 * density + 0.5f);
                            params.width = (int) (50 * density + 0.5f);
                            mRlCovertImg.setLayoutParams(params);


                            if (!path.startsWith("file://")) {
                                path = "file://" + path;
                            }
                            
                            // No target view is passed. The callback sets the bitmap itself as the
                            // panel background and fades it in from transparent over 300 ms.
                            EvlaRiaApplication.mImageLoader.loadImage(path, new XQImageLoadingListener(this){
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    
                                    if (mRlCovertImg != null) {
                                        if (loadedImage != null) {
                                            TransitionDrawable td = new TransitionDrawable(new Drawable[]{ new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mRlCovertImg.getResources(), loadedImage) });
                                            mRlCovertImg.setBackgroundDrawable(td);
                                            td.startTransition(300);
                                        }
                                    }
                                }
                            });
                        }
                        
                        // Runs even when the returned path is blank, so the button state is
                        // refreshed after any successful result.
                        validationForm();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Cancels the create request if it is still pending and drops the handle.
        if (mNewTopicFuture != null) {
            mNewTopicFuture.cancel();
            mNewTopicFuture = null;
        }

        // Because a successful create calls finish, this also deletes the cover file after it has
        // been sent with the request.
        if (StringUtil.isNotBlank(mImagePath)) {
            if (FileUtil.isFileExist(mImagePath)) {
               boolean isDelete = FileUtil.deleteFile(mImagePath);
               LogUtil.d("------> NewTopicActivity.onDestory ["+mImagePath+"].isDelete="+isDelete);
               mImagePath = null;
            }
        }

    }
    
    /**
     * The checks run in order: logged in, phone bound, title length, description length, then the
     * request. Each failure stops at the first unmet check. The length checks use the raw text but
     * the request sends trimmed text, so a title of "  ab  " is 6 characters long, passes, and is
     * sent as "ab".
     */
    private void onCreateTopic() {
    	if (EvlaRiaApplication.mUser == null) {
    		IntentManager.goLoginActivity(NewTopicActivity.this);
    		return;
    	}
    	
        if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
        	IntentManager.goBindPhoneActivity(this, false);
        } else {
        	// An 11-character title fails the 10-character check. The cursor then moves to
        	// position 10, which is valid because the text is longer than that.
        	int len = mEtTitle.getText().length();
        	if (len == 0) {
        		mEtTitle.requestFocus();
        	    EvlaRiaUtil.toast(this, getString(R.string.topic_new_title_not_null));
        	}else if(mEtTitle.getText().length() > 10){
        		mEtTitle.requestFocus();
        	    EvlaRiaUtil.toast(this, getString(R.string.topic_new_title_over_max_len));
        	    mEtTitle.setSelection(10);
        	}else if(mEtDescription.getText().length() == 0){
        		mEtDescription.requestFocus();
        		 EvlaRiaUtil.toast(this, getString(R.string.topic_new_desc_not_null));
        	}else if(mEtDescription.getText().length() > 60){
        		mEtDescription.requestFocus();
        		mEtDescription.setSelection(60);
        		 EvlaRiaUtil.toast(this, getString(R.string.topic_new_desc_over_max_len));
        	}else{
                String title = mEtTitle.getText().toString().trim();
                String description = mEtDescription.getText().toString().trim();

                NewTopicReq req = new NewTopicReq();
                req.setDescription(description);
                // The cover is optional, and the request carries its local path only when one is
                // set.
                if (StringUtil.isNotBlank(mImagePath)) {
                    req.setField(mImagePath);
                }
                req.setTitle(title);
                req.setUserId(EvlaRiaApplication.mUser.getUserId());
                
                // The dialog is shown in onStart and cancelled in each of the three terminal
                // callbacks.
                final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.topic_new_creating_tip));
                mNewTopicFuture = EvlaRiaApplication.mEvlaRiaFuture.newTopic(req, new EvlaRiaFutureListener(this){
    
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        dialog.cancel();
                        
                        // A null attachment leaves the form open and shows nothing.
                        NewTopicWrapper ntw = (NewTopicWrapper) result.getAttach();
                        if (ntw != null) {
                            
                            // Broadcasts the topic update before opening the new topic's detail
                            // list. Finishing the activity then runs onDestroy, which deletes the
                            // cover file.
                            IntentManager.sendTopicUpdateBroadcast(NewTopicActivity.this);
                            IntentManager.goTopicDetailListActivity(NewTopicActivity.this, ntw.getTopicId());
                            NewTopicActivity.this.finish();
                        }
                    }
    
                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        
                        dialog.cancel();
                        
                        // The exception message is shown only when the attachment is Boolean true.
                        if (result.getAttach() instanceof Boolean) {
                        	Boolean flag = (Boolean) result.getAttach();
                        	if (flag) {
                        		EvlaRiaUtil.toast(NewTopicActivity.this, result.getException().getMessage());
                        	}
                        }
                    }
    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        
                        dialog.cancel();
                    }
                    
                });
        	}
        }
    }
    
    
    private void onChooseImage(){
    	// The picked image comes back to onActivityResult under REQUEST_PICTURE_INDEX_CODE.
    	IntentManager.goPictureIndexActivity(this, 1, 1, 1, REQUEST_PICTURE_INDEX_CODE);
    }
    
    /**
     * Uses trimmed text, so fields holding only spaces keep the button disabled.
     */
    private void validationForm(){
        if (mEtTitle.getText().toString().trim().length() == 0) {
            mBtnCreate.setEnabled(false);
        } else if (mEtDescription.getText().toString().trim().length() == 0) {
            mBtnCreate.setEnabled(false);
        } else {
            mBtnCreate.setEnabled(true);
        }
    }
    
    private int getDensity() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(this);
        // Truncates the device density to an integer, so 1.5 becomes 1 and 2.75 becomes 2.
        return Float.valueOf(dev.getDensity()).intValue();
    }

}
