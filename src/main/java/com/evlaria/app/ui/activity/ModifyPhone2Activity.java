/*
 * Second step of changing the bound phone: after the title and left button are set, initFragment
 * puts a PhoneVerifyFragment, created with TYPE 4 and a heading string, into the base fragment
 * container.
 */
package com.evlaria.app.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseTitleFragmentActivity;
import com.evlaria.app.ui.fragment.PhoneVerifyFragment;

/**
 * 修改手机--2--设置 新手机号码
 */
public class ModifyPhone2Activity  extends BaseTitleFragmentActivity {
    /**
     * This is the same value 4 as ModifyPhone1Activity.TYPE, handed to PhoneVerifyFragment.
     */
    public static final int TYPE=4;

    private void inits() {
        FragmentManager fmc = getSupportFragmentManager();
        FragmentTransaction ft = fmc.beginTransaction();
        //设置新手机号码并验证
        ft.replace(R.id.base_title_fragment, PhoneVerifyFragment.newInstance(TYPE,"设置新手机号码并验证"),"ModifyPhone2Activity");
        ft.commit();
    }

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

}
