package com.torbeno.android.sdk.base.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Hooks run in this order: init, initBaseViews, initLayout, initViews. onCreate does not
        // call initListeners or initDatas.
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
