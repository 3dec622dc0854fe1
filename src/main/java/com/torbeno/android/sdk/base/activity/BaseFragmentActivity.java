/*
 * Support-library FragmentActivity that runs the same onCreate order: init, initBaseViews,
 * initLayout, then the subclass's initViews. initListeners and initDatas are empty hooks that
 * onCreate does not call, left for subclasses to call.
 */
package com.torbeno.android.sdk.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
        
        initBaseViews();
        initLayout();
        initViews();
    }
	
	protected abstract void initLayout();
	
	protected void init(){};
 
	protected void initBaseViews() {};

	protected abstract void initViews();
	
	protected void initListeners() {};
	
	protected void initDatas() {};

}
