/*
 * First step of changing the bound phone: the screen sets its title and left button, then fills
 * the base fragment container with an SmsCodeFragment built from the currently bound number and
 * TYPE 4.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.SmsCodeFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 修改手机--1--验证 原手机号
 */
public class ModifyPhone1Activity extends BaseTitleFragmentActivity{
    //修改手机
    public static final int TYPE=4;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        showTile(R.string.modify_phone_text_title);//修改手机号
        showLeft();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        inits();
    }

    private void inits() {
        // When mUser is null, a "未登录" toast is shown, but the fragment is still added with an
        // empty phone string.
        String phone="";
        //已绑定的手机号码
        if(EvlaRiaApplication.mUser!=null){
            phone=EvlaRiaApplication.mUser.getBindPhone();
        }else{
            EvlaRiaUtil.toast(this,"未登录");
        }
        FragmentManager fmc = getSupportFragmentManager();
        FragmentTransaction ft = fmc.beginTransaction();
        // replace swaps out whatever fragment is in base_title_fragment and tags the new one
        // "ModifyPhone1Activity".
        ft.replace(R.id.base_title_fragment, SmsCodeFragment.newInstance(phone,TYPE),"ModifyPhone1Activity");
        ft.commit();
    }

}
