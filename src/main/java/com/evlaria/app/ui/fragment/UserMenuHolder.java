/*
 * Sets up the user home menu of six entries, each of which opens its screen only after
 * fragment.checkLogin() passes. bindViews also sizes items four to six from the screen width,
 * spreading leftover pixels across them. refreshInviteGift reads a preference flag to hide or show
 * item five, and bindSettleButton replaces item six's listener and label depending on whether the
 * current user is settled.
 */
package com.evlaria.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class UserMenuHolder {
	
	public TextView menuItem1;
	public TextView menuItem2;
	public TextView menuItem3;
	public TextView menuItem4;
	public TextView menuItem5;
	public TextView menuItem6;
	public TextView unshippedCountText;
	public ImageView menuBadge1,menuBadge2,menuBadge3;
    float density;
	int screenWidth;
	/** 一倍item的宽度 */
	int itemWidth,itemWidth1,itemWidth2,itemWidth3;

	
	final UserHomeFragment fragment;
	public UserMenuHolder(UserHomeFragment fragment,View view){
		this.fragment=fragment;
		bindViews(view);
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_home_menu_item1:
					if(fragment.checkLogin()){
						IntentManager.goOrderActivity(fragment.getActivity());
					}
					break;
				case R.id.user_home_menu_item2:
					if(fragment.checkLogin()){
						IntentManager.goShoppingCartActivity(fragment.getActivity());
					}
					break;
				case R.id.user_home_menu_item3:
					if(fragment.checkLogin()){
						IntentManager.goCouponActivity(fragment.getActivity());
					}
					break;
				case R.id.user_home_menu_item4:
					if(fragment.checkLogin()){
						// The id is read from the global EvlaRiaApplication.mUser rather than from
						// fragment.currentUser.
						IntentManager.goMyLikesActivity(fragment.getActivity(),EvlaRiaApplication.mUser.getUserId());
					}
					break;
				case R.id.user_home_menu_item5:
					if(fragment.checkLogin()){
						IntentManager.goInviteActivity(fragment.getActivity());
					}
					break;
				// bindSettleButton sets its own listener on menuItem6, which replaces this case.
				case R.id.user_home_menu_item6:
					if(fragment.checkLogin()){
						IntentManager.goApplyInXqActivity(fragment.getActivity());
					}
					break;
				}
			}
		};
		setClickListeners(listener);
	}

    /**
     * A count of 0 hides the label; any other count is formatted into the seller_order_unshipped
     * string.
     */
    private void setUnshippedCount(int unshippedCount){
        if(unshippedCount == 0){
            unshippedCountText.setVisibility(View.GONE);
        }else{
            unshippedCountText.setVisibility(View.VISIBLE);
            unshippedCountText.setText(this.fragment.getString(R.string.seller_order_unshipped, unshippedCount));
        }
    }
	
	private void bindViews(View view) {
		menuItem1 = (TextView) view.findViewById(R.id.user_home_menu_item1);
		menuItem2 = (TextView) view.findViewById(R.id.user_home_menu_item2);
		menuItem3 = (TextView) view.findViewById(R.id.user_home_menu_item3);
		menuItem4 = (TextView) view.findViewById(R.id.user_home_menu_item4);
		menuItem5 = (TextView) view.findViewById(R.id.user_home_menu_item5);
		menuItem6 = (TextView) view.findViewById(R.id.user_home_menu_item6);
		unshippedCountText = (TextView)view.findViewById(R.id.order_unshiped_id_num);
		menuBadge1 = (ImageView) view.findViewById(R.id.user_home_menu21);
		menuBadge2 = (ImageView) view.findViewById(R.id.user_home_menu22);
		menuBadge3 = (ImageView) view.findViewById(R.id.user_home_menu23);
		
		// The size math needs the fragment's activity, so the holder must be created while the
		// fragment is attached.
		density = DeviceUtil.getDevice(fragment.getActivity()).getDensity();
		screenWidth = DeviceUtil.getDevice(fragment.getActivity()).getWidth();
		// dip2 is 0.5 dp rounded to pixels: density 3.0 gives (int)(0.5 + 1.5) = 2.
		int dip2 = (int)(0.5 + 0.5 * density);
		// Three items share the width left after two dip2 gaps, rounded down: a 1080 px screen
		// gives (1080 - 4) / 3 = 358.67, so the width is 358.
		itemWidth = (int)((screenWidth - dip2*2)/3.0);
		// The remainder is 0, 1 or 2 pixels. Here 1076 - 1074 = 2, so items five and six get one
		// extra pixel each (358, 359, 359).
		int difValue = screenWidth - dip2*2 - 3 * itemWidth; //不能被3整除时剩余的像素
		if (difValue == 1) {
			itemWidth1 = itemWidth;
			itemWidth2 = itemWidth + 1;
			itemWidth3 = itemWidth;
		} else if (difValue == 2) {
			itemWidth1 = itemWidth;
			itemWidth2 = itemWidth + 1;
			itemWidth3 = itemWidth + 1;
		} else {
			itemWidth1 = itemWidth;
			itemWidth2 = itemWidth;
			itemWidth3 = itemWidth;
		}
		
		
		menuItem4.getLayoutParams().width = itemWidth1;
		menuItem5.getLayoutParams().width = itemWidth2;
		menuItem6.getLayoutParams().width = itemWidth3;
		
	}
	
	/**
	 * The flag defaults to "1". With "1", item five is hidden and item six takes itemWidth2; with
	 * "0", item five shows and item six goes back to itemWidth3. Any other value changes nothing.
	 */
	public void refreshInviteGift(){
		String hideFlag = (String)EvlaRiaApplication.mPreferences.getData("HIDE_INVITE_GIFT", "1");
		if ("1".equals(hideFlag)) {
			menuBadge2.setVisibility(View.GONE);
			menuBadge3.setVisibility(View.VISIBLE);
			menuItem5.setVisibility(View.GONE);
			menuItem6.getLayoutParams().width = itemWidth2;
		} else if ("0".equals(hideFlag)) {
			menuBadge2.setVisibility(View.VISIBLE);
			menuBadge3.setVisibility(View.GONE);
			menuItem5.setVisibility(View.VISIBLE);
			menuItem6.getLayoutParams().width = itemWidth3;
		}
		
	}
	
	public void setClickListeners(View.OnClickListener listener) {
		menuItem1.setOnClickListener(listener);
		menuItem2.setOnClickListener(listener);
		menuItem3.setOnClickListener(listener);
		menuItem4.setOnClickListener(listener);
		menuItem5.setOnClickListener(listener);
		menuItem6.setOnClickListener(listener);
	}
	
	/**
	 * Syncs fragment.currentUser with EvlaRiaApplication.mUser. A settled user gets a
	 * shop-management listener and label on item six; any other case gets the apply listener and
	 * the default label.
	 */
	public void bindSettleButton() {
		fragment.currentUser = EvlaRiaApplication.mUser;
		if (fragment.currentUser != null && fragment.currentUser.isSettledXQ()) {
			menuItem6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fragment.checkLogin()){
                        IntentManager.goShopManageActivity(fragment.getActivity(),false);
                    }
                }
            });
			menuItem6.setText(R.string.user_home_menu_text_design_u);
		} else {
			menuItem6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if(fragment.checkLogin()){
						IntentManager.goApplyInXqActivity(fragment.getActivity());
					}
                }
            });
			menuItem6.setText(R.string.user_home_menu_text_design);
		}
		
	}
	
}
