/*
 * Settings screen with rows for profile, address, about, clear cache and logout. Profile and
 * address lead to login when no user is signed in, and the logout row is shown only when one is.
 * It also fetches WeChat info; when the info is present, it shows the icon and splits the
 * description over two text views. The first view gets as many characters as fit in the screen
 * width less 29 times the density, and the second gets the rest. Tapping that block copies the
 * WeChat id.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.WeiXinInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.ClearCacheDialog;
import com.evlaria.app.ui.dialog.ExitDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * @description: 设置主页面
 * 
 */
public class SettingActivity extends BaseTopActivity {

	ImageView mIvWeiXinIcon;

	TextView mTvWeiXinInfo1, mTvWeiXinInfo2;
	WeiXinInfo mWeiXinInfo;

	/**
	 * 获得微信说明要习字体截取的部分
	 */
	final int getWeixinLine1() {
		if (mWeiXinInfo == null) {
			return 0;
		}

		// The 29 margin is scaled by density to pixels so the limit matches the screen.
		int max = (int) (DeviceUtil.getDevice(this).getWidth() - 29 * DeviceUtil.getDevice(this).getDensity());

		for (int i = 0; i <= mWeiXinInfo.getDesc().length(); i++) {
			if (mTvWeiXinInfo1.getPaint().measureText(mWeiXinInfo.getDesc(), 0, i) > max) {
				return i - 1;
			}
		}

		return mWeiXinInfo.getDesc().length();

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.setting_title);
	}

	@Override
	protected void initViews() {

		findViewById(R.id.setting_id_info).setOnClickListener(this);
		findViewById(R.id.setting_my_address).setOnClickListener(this);
		findViewById(R.id.setting_id_about).setOnClickListener(this);
		findViewById(R.id.setting_id_clear_cache).setOnClickListener(this);
		findViewById(R.id.setting_id_exit_login).setOnClickListener(this);
		
		LinearLayout test = ((LinearLayout) findViewById(R.id.setting_id_test));
		test.setVisibility(View.GONE);

		
		// The logout row follows the login state at the moment the screen is built.
		if (EvlaRiaApplication.mUser == null) {
			findViewById(R.id.setting_id_exit_login).setVisibility(View.GONE);
		} else {
			findViewById(R.id.setting_id_exit_login).setVisibility(View.VISIBLE);
			findViewById(R.id.setting_id_exit_login).setOnClickListener(this);
		}

		findViewById(R.id.setting_weixin_info_container).setOnClickListener(this);
		mTvWeiXinInfo1 = (TextView) findViewById(R.id.setting_weixin_info_1);
		mTvWeiXinInfo2 = (TextView) findViewById(R.id.setting_weixin_info_2);

		mIvWeiXinIcon = (ImageView) findViewById(R.id.setting_weixin_info_icon);

		EvlaRiaApplication.mEvlaRiaFuture.getWeiXinInfo(new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mWeiXinInfo = (WeiXinInfo) result.getAttach();
				if (mWeiXinInfo != null) {
					findViewById(R.id.setting_weixin_info_container).setVisibility(View.VISIBLE);

					EvlaRiaApplication.mImageLoader.displayImage(mWeiXinInfo.getImg(), mIvWeiXinIcon,
							EvlaRiaApplication.mImageDefaultOptions);

					// Both substrings use the same split point, since neither the text nor the
					// paint changes between the two calls, so together the two lines hold the
					// whole description.
					mTvWeiXinInfo1.setText(mWeiXinInfo.getDesc().substring(0, getWeixinLine1()));
					mTvWeiXinInfo2.setText(mWeiXinInfo.getDesc().substring(getWeixinLine1()));

				} else {
					findViewById(R.id.setting_weixin_info_container).setVisibility(View.GONE);
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_id_info:
			// Profile editing needs a signed-in user; without one the login screen opens.
			if (EvlaRiaApplication.mUser == null) {
				IntentManager.goLoginActivity(this);
			} else {
				IntentManager.goUserEditActivity(this);
			}
			break;
		case R.id.setting_my_address:
			if (EvlaRiaApplication.mUser == null) {
				IntentManager.goLoginActivity(this);
			} else {
				// Opens address selection with request code 100, no preselected address and the
				// "userInfo" tag.
				IntentManager.goSelectAddressActivity(this,
						100, null, "userInfo");
			}
			break;
		case R.id.setting_id_clear_cache:
			new ClearCacheDialog(this, R.style.common_dialog_style).show();
			break;
		case R.id.setting_id_about:
			IntentManager.goAboutActivity(this);
			break;
		// The container is made visible only after non-null info arrives. Tapping it passes the
		// WeChat id to EvlaRiaUtil.copy.
		case R.id.setting_weixin_info_container:
			EvlaRiaUtil.copy(mWeiXinInfo.getId(),this);
			EvlaRiaUtil.toast(this,"微信号已复制") ; 
			break;
		case R.id.setting_id_exit_login:
			new ExitDialog(this, R.style.common_dialog_style).show();
			break;
		case R.id.setting_id_test:
			IntentManager.goTestActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
