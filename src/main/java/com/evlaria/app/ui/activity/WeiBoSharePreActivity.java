package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.ShareUtil;

/**
 * The Weibo post before it goes: the share's text (with its link) can be edited and its picture
 * is shown; sending hands both to ShareUtil.share2Weibo, which signs in to Weibo when needed and
 * closes this screen once the post is up. The share comes as "share", without its bitmaps.
 */
public class WeiBoSharePreActivity extends BaseTopActivity {

	private ShareMessage mShareMessage;
	private EditText mEtContent;
	private ImageView mIvImage;
	private SsoHandler mSsoHandler;
	/**
	 * The picture once loaded; the post goes without one until then.
	 */
	Bitmap mBitmap;

	@Override
	protected void init() {
		super.init();
		mShareMessage = (ShareMessage) getIntent().getSerializableExtra("share");
	}

	@Override
	protected void initTop() {
		showTitle(R.string.weibo_share_pre_title);
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_send);
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				send();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_weibo_share_pre);
	}

	@Override
	protected void initViews() {
		if (mShareMessage == null) {
			finish();
			return;
		}
		mEtContent = (EditText) findViewById(R.id.weibo_share_pre_id_content);
		mIvImage = (ImageView) findViewById(R.id.weibo_share_pre_id_image);

		String text = mShareMessage.getDescription() == null ? "" : mShareMessage.getDescription();
		if (StringUtil.isNotBlank(mShareMessage.getTargetUrl()) && !text.contains(mShareMessage.getTargetUrl())) {
			text = text + " " + mShareMessage.getTargetUrl();
		}
		mEtContent.setText(text);

		if (StringUtil.isNotBlank(mShareMessage.getImgUrl())) {
			EvlaRiaApplication.mImageLoader.displayImage(mShareMessage.getImgUrl(), mIvImage, EvlaRiaApplication.mImageDefaultOptions,
					new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mBitmap = loadedImage;
				}
			});
		} else if (StringUtil.isNotBlank(mShareMessage.getImgPath())) {
			mBitmap = BitmapFactory.decodeFile(mShareMessage.getImgPath());
			mIvImage.setImageBitmap(mBitmap);
		} else {
			mIvImage.setVisibility(View.GONE);
		}
	}

	final void send() {
		mShareMessage.setDescription(mEtContent.getText().toString().trim());
		mShareMessage.setBitmap(mBitmap);
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Kept so onActivityResult can hand the sign-in result to it.
		mSsoHandler = new SsoHandler(this, authInfo);
		ShareUtil.share2Weibo(this, mSsoHandler, mShareMessage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
