/*
 * Screen for editing a URL, prefilled from the "url" extra. The right button returns the text
 * under the same "url" key with RESULT_OK, and the left button hides the keyboard and closes
 * without setting a result. The keyboard is opened after a 500 ms delay run through the app's
 * future helper.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;

public class InputUrlActivity extends BaseTopActivity {

    EditText mEtUrl;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_input_url);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow); 
        showTitle(R.string.input_brand_story_title);
        showRight(R.string.common_finish); 
        
        setOnRightListener(new OnRightSwipeListener() {
            
            @Override
            public void onRight() {
                // The text goes back as typed, with no trimming or check, so a blank field still
                // returns RESULT_OK.
                Intent data = new Intent();
                data.putExtra("url", mEtUrl.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        
        setOnLeftListener(new OnLeftClickListener() {
            
            @Override
            public void onLeft() {
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        mEtUrl.getWindowToken(), 0);
                finish();
            }
        });
        
    }

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra("url");
        mEtUrl = ((EditText)findViewById(R.id.input_url_id_name));
        if(StringUtil.isNotBlank(url)) {
            mEtUrl.setText(url);
            // Puts the cursor at the end of the prefilled URL.
            mEtUrl.setSelection(url.length());
        }
        // The keyboard request waits 500 ms on the future helper and then runs in onComplete.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result); 
                
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtUrl, 0) ;
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed(); 
        ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mEtUrl.getWindowToken(), 0);
    }
}
