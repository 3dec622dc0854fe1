/*
 * Wires the help, feedback and settings entries of the user home screen to their screens through
 * one listener that switches on the view id; only feedback requires a login through
 * fragment.checkLogin(). refresh copies EvlaRiaApplication.mUser into the fragment's shared
 * currentUser and forwards the favourite post count when a user is logged in.
 */
package com.evlaria.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class UserItemsHolder {
	public TextView settingText;
	public TextView feedbackText;
	public TextView helpText;
    final UserHomeFragment fragment;
    /**
     * bindViews must run before setClickListeners, which calls a method on each bound field.
     */
    public UserItemsHolder(UserHomeFragment fragment,View thisView){
        this.fragment=fragment;
        bindViews(thisView);
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.user_home_items_help:
                    IntentManager.goKaiDianHelpActivity(fragment.getActivity());
                    break;
                case R.id.user_home_items_feedback:
                    if(fragment.checkLogin()){
                        IntentManager.goSuggestActivity(fragment.getActivity());
                    }
                    break;
                case R.id.user_home_items_setting:
                    IntentManager.goSettingActivity(fragment.getActivity());
                    break;
                }
            }
        };
        setClickListeners(listener);
	}

    /**
     * This overwrites fragment.currentUser, the same field that the header and menu holders also
     * set.
     */
    public void refresh(){
        fragment.currentUser = EvlaRiaApplication.mUser;
        if(fragment.currentUser != null){
            setFaverPostNum(fragment.currentUser.getFaverPostNum());
        }
    }

    public void setPostNum(int postNum){

    }
    
    public void setClickListeners(View.OnClickListener listener){
        feedbackText.setOnClickListener(listener);
        settingText.setOnClickListener(listener);
        helpText.setOnClickListener(listener);
    }
 
    public void bindViews(View view){
    	feedbackText = (TextView) view.findViewById(R.id.user_home_items_feedback);
    	settingText = (TextView) view.findViewById(R.id.user_home_items_setting);
    	helpText = (TextView) view.findViewById(R.id.user_home_items_help);
    }

    public void setFaverPostNum(int faverPostNum){

    }
}
