/*
 * Binds the profile header views of a UserHomeFragment and fills them either from the app-wide
 * logged-in user or with a logged-out placeholder state. The constructor looks up the views once
 * and then sends taps on them through one shared listener that switches on the view id; most
 * targets first pass fragment.checkLogin(). loadUser copies EvlaRiaApplication.mUser into
 * fragment.currentUser and then calls showUser or showLoggedOut, so the follow and fans handlers
 * read whatever user the last load stored. The small setters mostly map an empty, null or zero
 * input to a hidden view or a default image.
 */
package com.evlaria.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.table.User;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.UserBgSettingDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.List;

class UserHeaderHolder {
	public RoundImageView	avatarImage;			//用户头像
	public ImageView		avatarShadow;			//用户头像阴影
	public ImageView		headerBackground;		//header背景
	public RelativeLayout 	headerContent;
	public ImageView		sexIcon;				//性别图标
	public TextView		nameText;				//昵称
	public ImageView		imIcon;					//消息图标
	public ImageView		imDot;					//消息图标上的红点
	public TextView		loginText;				//登录/注册
	public TextView		signatureText;			//平台标签
	public TextView		followNumText;			//关注的个数
	public TextView		fansNumText;
	public TextView		descriptionText;		//个人描述
	public TextView		editInfoButton;			//编辑个人资料按钮
    public FlowLayout      personalityContainer;
    public TextView        sign1Text;
    public TextView        sign2Text;
    public TextView        sign3Text;
	public RelativeLayout  imMessageContainer;
	public RelativeLayout 	toolContent;
	public ImageView       fansDot;
	public TextView		followButton;			//关注
	public TextView		fansButton;				//粉丝
	/**
	 * Owning fragment; it supplies the activity, the login check, the unread count, the post
	 * section and the shared currentUser field.
	 */
	final UserHomeFragment fragment;
	public UserHeaderHolder(UserHomeFragment fragment,View thisView){
		this.fragment=fragment;
		bindViews(thisView);
		// One listener serves every header view. Registered views whose id has no case below, such
		// as signatureText, descriptionText or toolContent, fall through the switch and do
		// nothing.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_home_header_background:
                    if (fragment.checkLogin()) {
                        // The dialog is given the hosting activity's parent activity as its
                        // context, not the fragment's own activity.
                        new UserBgSettingDialog(
                                fragment.getActivity().getParent(), R.style.common_dialog_style)
                                .show();
                    }
					break;
				case R.id.user_home_header_im_icon:
					if(fragment.checkLogin()){
						IntentManager.goChatListActivity(fragment.getActivity());
					}
					break;
				case R.id.user_home_header_avatar:
					if(fragment.checkLogin()){
						IntentManager.goUserEditActivity(fragment.getActivity());
					}
					break;
				// The login text is made visible only by showLoggedOut, so it opens the login
				// screen without a checkLogin gate.
				case R.id.user_home_header_login:
					IntentManager.goLoginActivity(fragment.getActivity());
					break;
				case R.id.user_home_header_follow:
					if(fragment.checkLogin()){
						// currentUser is the value loadUser last copied from
						// EvlaRiaApplication.mUser. It is read only after checkLogin passes.
						IntentManager.goFollowActivity(fragment.getActivity(),fragment.currentUser.getUserId());
					}
					break;
				case R.id.user_home_header_fans:
					if(fragment.checkLogin()){
						IntentManager.goFansActivity(fragment.getActivity(),fragment.currentUser.getUserId());
						// Opening the fans list resets the stored new-fans count for this user to
						// 0 and hides the dot at once, so the next showUser keeps it hidden.
						EvlaRiaApplication.mPreferences.setFansMeNum(fragment.currentUser.getUserId(),0);
						setFansDotVisible(0);
					}
					break;
				case R.id.user_home_header_edit_info:
					if(fragment.checkLogin()){
						IntentManager.goUserEditActivity(fragment.getActivity());
					}
					break;
				}
			}
		};
		// Views must be bound before this call, because setClickListeners calls a method on each
		// bound field.
		setClickListeners(listener);
	}
	private void setClickListeners(View.OnClickListener listener) {
		headerBackground.setOnClickListener(listener);
		imIcon.setOnClickListener(listener);
		avatarImage.setOnClickListener(listener);
		signatureText.setOnClickListener(listener);
		personalityContainer.setOnClickListener(listener);
		descriptionText.setOnClickListener(listener);
		editInfoButton.setOnClickListener(listener);
		loginText.setOnClickListener(listener);
		toolContent.setOnClickListener(listener);
		followButton.setOnClickListener(listener);
		fansButton.setOnClickListener(listener);
	}
	/**
	 * A layout without one of these ids leaves that field null, and later calls on it throw.
	 */
	private void bindViews(View view) {
		headerBackground = (ImageView)view.findViewById(R.id.user_home_header_background);
		headerContent = (RelativeLayout)view.findViewById(R.id.user_home_header_content);
		imMessageContainer = (RelativeLayout)view.findViewById(R.id.user_home_header_im_message);
		imIcon = (ImageView)view.findViewById(R.id.user_home_header_im_icon);
		imDot = (ImageView)view.findViewById(R.id.user_home_header_im_dot);
		sexIcon = (ImageView)view.findViewById(R.id.user_home_header_sex);
		avatarShadow = (ImageView)view.findViewById(R.id.user_home_header_avatar_shandow);
		avatarImage = (RoundImageView)view.findViewById(R.id.user_home_header_avatar);
		nameText = (TextView)view.findViewById(R.id.user_home_header_name);
		loginText = (TextView)view.findViewById(R.id.user_home_header_login);
		signatureText = (TextView)view.findViewById(R.id.user_home_header_type_sgin);
        personalityContainer =(FlowLayout)view.findViewById(R.id.user_home_header_name_signs);
        sign1Text = (TextView)view.findViewById(R.id.user_home_header_sigin_1);
        sign2Text = (TextView)view.findViewById(R.id.user_home_header_sigin_1);
        sign3Text = (TextView)view.findViewById(R.id.user_home_header_sigin_1);
		descriptionText = (TextView)view.findViewById(R.id.user_home_header_description);
		toolContent = (RelativeLayout)view.findViewById(R.id.user_home_header_tool_content);
		followNumText = (TextView)view.findViewById(R.id.user_home_header_follow_num);
		followButton = (TextView)view.findViewById(R.id.user_home_header_follow);
		fansNumText = (TextView)view.findViewById(R.id.user_home_header_fans_num);
		fansDot  = (ImageView)view.findViewById(R.id.user_home_header_fans_dot);
		fansButton = (TextView)view.findViewById(R.id.user_home_header_fans);
		editInfoButton = (TextView)view.findViewById(R.id.user_home_header_edit_info);
	}
	private void showUser(User user) {
		loginText.setVisibility(View.GONE);
		personalityContainer.setVisibility(View.VISIBLE);
		nameText.setText(user.getNick());

		String avaPath = user.getAvaPath();
		String bgImg = user.getBgImg();
		List<String> personalitys = user.getPersonalitys();


		setAvatar(avaPath);
		setBackground(bgImg);
		setSexIcon(user.getSex());
		setSignature(user.getPlatformTag());
		// Any nonzero stored count, including a negative one, shows the fans dot.
		setFansDotVisible(EvlaRiaApplication.mPreferences.getFansMeNum(user.getUserId()));

        // The message dot combines the fragment's unread count with the stored
        // SYSTEM_NOTICE_unread counter (default 0). For example, unread 0 and notice 2 still shows
        // the dot. The stored value must be an Integer, or the cast throws.
        int unread = fragment.countUnread();
		int hasSystemNotice = (Integer)EvlaRiaApplication.mPreferences.getData("SYSTEM_NOTICE_unread", 0);
		if (unread > 0 || hasSystemNotice > 0) {
			setImDotVisible(1);
		} else {
			setImDotVisible(0);
		}
		
		setPersonalityWords(personalitys);
	    // Adding "" turns the int into a string; passing the int itself to setText would treat it
	    // as a string resource id.
	    followNumText.setText(user.getFollowNum()+"");
        fansNumText.setText(user.getFansNum()+"");
		
		String description = user.getDescription();
		if(StringUtil.isNotEmpty(description)){
			descriptionText.setText(description);
		}else{
			descriptionText.setText(R.string.user_home_header_default_desc);
		}


		// fragment.postSection must already exist when a logged-in user is shown.
		fragment.postSection.setPostNum(user.getPostNum());
		fragment.postSection.setFaverPostNum(user.getFaverPostNum());
	}
	
	/**
	 * Refreshes the header and also updates fragment.currentUser, which the follow and fans click
	 * handlers read later.
	 */
	final void loadUser(){
		fragment.currentUser = EvlaRiaApplication.mUser;
		if (fragment.currentUser == null) {
			showLoggedOut();
		} else {
			showUser(fragment.currentUser);
		}
	}
	
	/**
	 * Inflates one tag layout with no parent and writes the word into its first child, which must
	 * be a TextView. With visible false the text is INVISIBLE rather than GONE, so the chip still
	 * occupies space.
	 */
	public View createPersonalityWord(String word, boolean visible){
		LinearLayout personalityLayout = (LinearLayout)LayoutInflater.from(fragment.getActivity()).inflate(
                R.layout.layout_user_header_personality_word, null);
		TextView tv = (TextView)personalityLayout.getChildAt(0);
		tv.setText(word);
		if(!visible){
			tv.setVisibility(View.INVISIBLE);
		}
		return personalityLayout;
	}
	
	/**
	 * Sex code 3 falls into setSexIcon's hide branch, and the null arguments select each setter's
	 * empty case.
	 */
	public void showLoggedOut() {
		nameText.setText("");
		followNumText.setText("0");
		fansNumText.setText("0");
		descriptionText.setText(R.string.user_home_header_nologin_desc);
		loginText.setVisibility(View.VISIBLE);
        personalityContainer.setVisibility(View.GONE);
		setSexIcon(3);
		setSignature((String) null);
		setPersonalityWords((List<String>) null);
		setBackground(null);
		setAvatar(null);
		setImDotVisible(0);
		setFansDotVisible(0);
	}

	/**
	 * 1 shows the male icon and 2 the female icon; any other value hides the icon.
	 */
	public void setSexIcon(int sex){
        if (sex == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.icn_male);
        } else if (sex == 2) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.icn_female);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
	}
	public void setSignature(String platformTag){
        if (platformTag == null || platformTag.length() <= 0) {
            signatureText.setVisibility(View.GONE);
        }else{
            signatureText.setText(platformTag);
            signatureText.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Old chips are removed first so that repeated calls do not stack. A null or empty list still
	 * adds one invisible blank chip.
	 */
	public void setPersonalityWords(List<String> personalitys){
		personalityContainer.removeAllViews();
		if(personalitys == null || personalitys.size() == 0){
			View personalityLayout = createPersonalityWord("", false);
			personalityContainer.addView(personalityLayout);
		}else{
			for(int i = 0; i < personalitys.size(); i++){
				View personalityLayout = createPersonalityWord(personalitys.get(i), true);
				personalityContainer.addView(personalityLayout);
			}
		}
	}
	
	public	void setFansDotVisible(int num){
		if(num == 0){
			fansDot.setVisibility(View.GONE);
		}else{
			fansDot.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A null or empty URL shows the bundled default background; otherwise the shared image loader
	 * loads the URL into the view.
	 */
	public void setBackground(String bgImg) {
		if (StringUtil.isEmpty(bgImg)) {
			headerBackground.setImageResource(R.drawable.user_img_bg);
		} else {
			EvlaRiaApplication.mImageLoader.displayImage(bgImg, headerBackground, EvlaRiaApplication.mImageIconOptions);
		}
		
	}
	
	/**
	 * 1 or more shows the dot and 0 makes it INVISIBLE; a negative value leaves the current
	 * visibility unchanged.
	 */
	public void setImDotVisible(int visible) {
		if (visible>=1) {
			imDot.setVisibility(View.VISIBLE);
		} else if (visible==0) {
			imDot.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The avatar and its shadow are toggled together, and INVISIBLE keeps their space in the
	 * layout when no avatar is set.
	 */
	public void setAvatar(String avatar) {
		if (StringUtil.isEmpty(avatar)) {
			avatarImage.setVisibility(View.INVISIBLE);
			avatarShadow.setVisibility(View.INVISIBLE);
		} else {
			avatarImage.setVisibility(View.VISIBLE);
			avatarShadow.setVisibility(View.VISIBLE);
			EvlaRiaApplication.mImageLoader.displayImage(avatar, avatarImage, EvlaRiaApplication.mImageIconOptions);
		}
	}
}
