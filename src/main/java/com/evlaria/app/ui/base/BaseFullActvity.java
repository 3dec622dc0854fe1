/*
 * Hosts a subclass's content inside a frame that can be swapped for a loading spinner or a retry
 * prompt. initBaseViews must run before any subclass calls setContentView, because both overrides
 * add views into the frame it looks up. Tapping the retry text reaches the listener set through
 * setOnRetryListener. When the launching intent carried a non-blank "outBack" extra, pressing back
 * also opens the home activity.
 */
package com.evlaria.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.R;

public abstract class BaseFullActvity extends BaseXQActivity implements View.OnClickListener{

    private com.evlaria.app.ui.base.OnRetryListener mRetryListener;

    private FrameLayout mFlRoot;
    
    private ProgressBar mPbLoading;
    
    private TextView mTvRetry;
    
    private String mOutBack;
    
    @Override
    protected void initBaseViews() {
        super.initBaseViews();
        // Calls the superclass directly, because this class's own setContentView would add into
        // mFlRoot, which is still null here.
        super.setContentView(R.layout.activity_base_full);
        mFlRoot = (FrameLayout)findViewById(R.id.base_full_id_content);
        mPbLoading = (ProgressBar)findViewById(R.id.base_full_id_progress);
        mTvRetry = (TextView)findViewById(R.id.base_full_id_retry);
        mTvRetry.setOnClickListener(this);
        // Read once at setup and only checked later by onBackPressed.
        mOutBack = getIntent().getStringExtra("outBack");
    }
    
    /**
     * Content and spinner are both hidden, so only the retry text shows.
     */
    public void showRetry(){
    	mFlRoot.setVisibility(View.GONE);
    	mPbLoading.setVisibility(View.GONE);
    	mTvRetry.setVisibility(View.VISIBLE);
    }
    
    /**
     * Leaves the spinner as it is, so call hideLoading separately if loading was also shown.
     */
    public void hideRetry(){
        mFlRoot.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
    }
    
    public void setOnRetryListener(com.evlaria.app.ui.base.OnRetryListener listener){
        this.mRetryListener = listener;
    }
    
    public void showLoading(){
    	mFlRoot.setVisibility(View.GONE);
    	mPbLoading.setVisibility(View.VISIBLE);
    	mTvRetry.setVisibility(View.GONE);
    }
    
    /**
     * Leaves the retry text as it is, so pairing this with showRetry can show content and retry
     * together.
     */
    public void hideLoading(){
        mFlRoot.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Resource ids of zero or below are ignored; a layout inflated with a null parent gets no
        // layout params from the frame.
        if(layoutResID > 0) {
            View view = LayoutInflater.from(this).inflate(layoutResID, null);
            mFlRoot.addView(view);
        }
    }
    
    @Override
    public void setContentView(View view) {
        if(view != null) {
            mFlRoot.addView(view);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.base_full_id_retry:{
               retry();
               break;
            }
        }
    }
    
    public interface OnRetryListener extends com.evlaria.app.ui.base.OnRetryListener{
        public void onRetry();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Runs after the normal back handling, so the home activity opens as this one closes.
    	if(StringUtil.isNotBlank(mOutBack)){
    		IntentManager.goHomeActivity(this);
    	}
    }
    
    /**
     * Does nothing when no listener has been set.
     */
    private void retry(){
        if(mRetryListener != null){
            mRetryListener.onRetry();
        }
    }
}
