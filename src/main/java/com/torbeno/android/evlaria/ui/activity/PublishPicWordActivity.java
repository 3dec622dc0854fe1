/*
 * Lets a signed-in user publish a topic post made of text and up to three local pictures. The
 * first picture path comes from the launching intent. Thumbnails sit in a horizontal container
 * that ends with an add button, which opens a picture picker; the picked path returns through
 * onActivityResult and is inserted before that button. The images list is shared by the
 * thumbnails' delete buttons, the add button's count check, the publish call and onDestroy. After
 * a successful publish the files are deleted, the caller gets the content and server data, a
 * topic-update broadcast is sent and the screen finishes.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.PublishPicWordResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.PublishPostTipDialog;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class PublishPicWordActivity extends BaseTopActivity {

	/**
	 * Toggle icon whose image mirrors isSendWeibo; tapping it swaps the icon and flips the flag.
	 */
	private ImageView mWeiBoPic;

	/**
	 * Starts true and is read only when a publish succeeds, to decide whether sendWeibo is also
	 * called.
	 */
	private boolean isSendWeibo = true;

	private EditText mEtWord;
	private TextView mTvMaxWord;
	private LinearLayout mLlPicsContainer;

	private String picUri;
	private String topicId;

	private DeviceUtil.Device mDevice;

	private AgnettyFuture mPublishFuture;
	/**
	 * Request code for the picture picker; onActivityResult ignores results carrying any other
	 * code.
	 */
	private int RequestSelectPicCode = 201;

	/**
	 * Local file paths of the attached pictures, in the order they were added; the same paths are
	 * handed to publishPicWord and deleted from disk later.
	 */
	private List<String> images = new ArrayList<String>();

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Every file still listed is removed when the screen goes away, whether or not it was
		// published. The list is not cleared after a successful publish, so those paths are
		// deleted a second time here.
		if (ListUtil.isNotEmpty(images)) {
			for (String imageUrl : images) {
				FileUtil.deleteFile(imageUrl);
			}
		}

		// Stops a publish request that may still be running once the activity is destroyed.
		if (mPublishFuture != null) {
			mPublishFuture.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.publish_picword_title);
		showRight(R.string.publish_picword_action);

		setOnLeftListener(new OnLeftListener() {

			@Override
			public void onLeft() {
				// Back does not finish the activity here. It hides the keyboard for the text field
				// and then only shows PublishPostTipDialog.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(mEtWord.getWindowToken(), 0);
				PublishPostTipDialog dialog = new PublishPostTipDialog(
						PublishPicWordActivity.this, R.style.topic_share_style);
				dialog.show();
			}
		});

		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {

				// Checks run in order: a logged-in user, then a bound phone number, then at least
				// one picture. Each failing check stops the publish.
				if (AustriaApplication.mUser == null) {
					IntentManager.goLoginActivity(PublishPicWordActivity.this);
				} else if (StringUtil.isBlank(AustriaApplication.mUser
						.getBindPhone())) {
					IntentManager
							.goBindPhoneActivity(
									PublishPicWordActivity.this,
									"温馨提示",
									"亲,建议您绑定自己手机号哟~", false);
				} else {
					// Empty text is allowed; only a missing picture blocks publishing.
					final String content = mEtWord.getText().toString().trim();
					if (ListUtil.isEmpty(images)) {
						AustriaUtil.toast(PublishPicWordActivity.this,
								R.string.publish_picword_no_pic_tip);
						return;
					}

					final WaitingDialog dialog = new WaitingDialog(
							PublishPicWordActivity.this,
							getString(R.string.common_submiting_tips));

					// Kept in a field so that onDestroy can cancel it.
					mPublishFuture = AustriaApplication.mAustriaFuture
							.publishPicWord(
									topicId,
									AustriaApplication.mUser.getUserId(),
									content,
									images,
									new AustriaFutureListener(
											PublishPicWordActivity.this) {
										@Override
										public void onStart(AgnettyResult result) {
											super.onStart(result);
											dialog.show();
										}

										@Override
										public void onComplete(
												AgnettyResult result) {
											super.onComplete(result);
											dialog.cancel();

											PublishPicWordResp resp = (PublishPicWordResp) result
													.getAttach();
											// Success needs both a response and its data.
											// Otherwise the dialog simply closes and the user
											// stays on the screen with the pictures intact.
											if (resp != null
													&& resp.getData() != null) {
												// Files are deleted only once the post is
												// published. Otherwise they stay, so a retry can
												// resend them.
												for (String imageUrl : images) {
													FileUtil.deleteFile(imageUrl);
												}

												// Only the first image URL returned by the server is
												// passed on, with a null listener, so the outcome of
												// sendWeibo is not observed.
												if (isSendWeibo
														&& ListUtil
																.isNotEmpty(resp
																		.getData()
																		.getImageList())) {
													AustriaApplication.mAustriaFuture
															.sendWeibo(
																	2,
																	AustriaApplication.mUser
																			.getUserId(),
																	content,
																	resp.getData()
																			.getImageList()
																			.get(0),
																	null);
												}

												Intent intent = new Intent();
												intent.putExtra("content",
														content);
												intent.putExtra("data",
														resp.getData());
												setResult(RESULT_OK, intent);

												Intent mIntent = new Intent(
														"com.evlaria.app.BROADCAST_ACTION.MY_TOPIC_UPDATE_ACTION");
												sendBroadcast(mIntent);
												finish();

											}
										}

										@Override
										public void onException(
												AgnettyResult result) {
											super.onException(result);
											dialog.cancel();
											// An attachment equal to Boolean true means the
											// exception message should be shown to the user; any
											// other attachment falls back to a generic failure
											// text.
											if (result != null
													&& result.getAttach() != null
													&& result.getAttach() instanceof Boolean
													&& (Boolean) result
															.getAttach()) {
												AustriaUtil
														.toast(PublishPicWordActivity.this,
																result.getException()
																		.getMessage());
											} else {
												AustriaUtil
														.toast(PublishPicWordActivity.this,
																R.string.publish_picword_action_fail_tips);
											}
										}

										@Override
										public void onNetUnavaiable(
												AgnettyResult result) {
											super.onNetUnavaiable(result);
											// Only the waiting dialog is closed here; the screen
											// and the selected pictures stay as they are.
											dialog.cancel();
										}

									});

				}

			}
		});

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_publish_picword);
	}

	@Override
	protected void initViews() {

		picUri = getIntent().getStringExtra("imgurl");
		topicId = getIntent().getStringExtra("id");
		// The initial path is added before any view is built, so it already counts toward the
		// three-picture limit.
		images.add(picUri);

		mEtWord = (EditText) findViewById(R.id.publish_picword_id_word);
		mTvMaxWord = (TextView) findViewById(R.id.publish_picword_id_max_word);
		mLlPicsContainer = (LinearLayout) findViewById(R.id.publish_picword_id_picture_container);
		mWeiBoPic = (ImageView) findViewById(R.id.publish_picword_id_weibo_ic);

		mDevice = DeviceUtil.getDevice(PublishPicWordActivity.this);

		View view = getImageView(picUri);
		if (view != null) {
			mLlPicsContainer.addView(view);
		}

		mEtWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The label updates only while the length is 250 or less. For example, typing a
				// 251st character leaves the last label, "250/250", on screen.
				if (mEtWord.getText().toString().length() <= 250) {
					mTvMaxWord.setText(String.valueOf(mEtWord.getText()
							.toString().length()) + "/250");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Add button sized 65 dp converted to pixels; at a density of 2.0 that is 130 by 130 px.
		ImageView addImagerView = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (65 * mDevice.getDensity()),
				(int) (65 * mDevice.getDensity()));
		addImagerView.setLayoutParams(lp);
		addImagerView.setImageResource(R.drawable.add_post_pic);
		addImagerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The limit is checked when the button is tapped, so the picker never opens while
				// three paths are held.
				if (ListUtil.getCount(images) == 3) {
					AustriaUtil.toast(PublishPicWordActivity.this,
							R.string.publish_picword_max_pic_tip);
				} else {
					IntentManager.goPictureIndexActivity(
							PublishPicWordActivity.this, 1, 1, 1,
							RequestSelectPicCode);
				}
			}
		});
		mLlPicsContainer.addView(addImagerView);

		mWeiBoPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isSendWeibo) {
					mWeiBoPic
							.setImageResource(R.drawable.common_share_sina_wb_small_no_icon);
				} else {
					mWeiBoPic
							.setImageResource(R.drawable.common_share_sina_wb_small_icon);
				}
				isSendWeibo = !isSendWeibo;
			}
		});

		// Waits 500 ms and then asks the input method to show the keyboard for the text field.
		AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(
				PublishPicWordActivity.this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);

				InputMethodManager inputMethodManager = (InputMethodManager) PublishPicWordActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(mEtWord, 0);
			}

		});
	}

	/**
	 * Builds one thumbnail view for a path. Its delete button removes the path from images, the
	 * view from the container and the file from disk.
	 */
	private View getImageView(final String picUri) {

		final View view = LayoutInflater.from(this).inflate(
				R.layout.layout_topic_pic, null);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(rl);
		view.setPadding(0, 0, (int) (10 * mDevice.getDensity()), 0);

		ImageView pic = (ImageView) view
				.findViewById(R.id.publish_picword_id_picture);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (65 * mDevice.getDensity()),
				(int) (65 * mDevice.getDensity()));
		pic.setLayoutParams(lp);

		ImageView picDelete = (ImageView) view
				.findViewById(R.id.publish_picword_id_picture_delete);

		String path = picUri;
		if (!path.startsWith("file://")) {
			path = "file://" + path;
		}

		AustriaApplication.mImageLoader.displayImage(path, pic);

		picDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				images.remove(picUri);
				mLlPicsContainer.removeView(view);
				FileUtil.deleteFile(picUri);
			}
		});
		return view;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RequestSelectPicCode == requestCode && RESULT_OK == resultCode
				&& null != data) {
			if (StringUtil.isNotBlank(data.getStringExtra("imgurl"))) {
				// The path is added to images before the view is inserted. The add button is
				// always the last child, so with two thumbnails and the button the child count is
				// 3 and the new view goes in at index 2.
				images.add(data.getStringExtra("imgurl"));
				View imageView = getImageView(data.getStringExtra("imgurl"));
				// 插入到最后的添加按钮之前
				mLlPicsContainer.addView(imageView,
						mLlPicsContainer.getChildCount() - 1);
			}
		}
	}

}
