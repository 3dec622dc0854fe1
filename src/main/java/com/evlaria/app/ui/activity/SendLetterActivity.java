/*
 * Shows the private-letter thread with one user, sends new letters to that user, and can offer a
 * product card whose link is sent as a letter. Setup runs through the base class hooks: initTop
 * reads the target, nickname, product and back behaviour from the Intent. initViews then finds the
 * views, binds the product, makes the first loadLetters call and registers for the message
 * broadcast that triggers later reloads. loadLetters and sendLetter share the messages list and
 * its adapter. A config request can lead to an upgrade check and an update dialog.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ConfigData;
import com.evlaria.app.data.bean.base.ProductDetail;
import com.evlaria.app.data.bean.base.TopMessage;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.data.enums.EOsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SendLetterAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnBackPressedListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.dialog.AppUpdateDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class SendLetterActivity extends BaseTopActivity {

	private String				targetId;
	private String				nickName;

	private TextView			showTv;
	private LinearLayout		productDetailLayout;
	private ImageView			productImage;
	private TextView			productDesc;
	private TextView			productPrice;
	private TextView			productSendBtn;
	private ProductDetail		productDetail;

	ListView					recordList;
	SendLetterAdapter				letterAdapter;
	List<TopMessage>			messages;

	private LinearLayout		editView;
	EditText					contentEdit;
	private Button				sendButton;

	private InputMethodManager	inputMethodManager;

	/**
	 * Set to 1 only when the config list holds the update switch with value "1"; nothing here
	 * resets it to 0.
	 */
	int							upgradeFlag	= 0;
	/**
	 * Read from the "ott" extra; when true, leaving by the back arrow or the back key opens the
	 * home activity before finishing.
	 */
	boolean						goHomeOnBack = false;

	/**
	 * The tip text and the product card take turns: each of these two methods shows one and hides
	 * the other.
	 */
	final void showTipView() {
		showTv.setVisibility(View.VISIBLE);
		productDetailLayout.setVisibility(View.GONE);
	}

	final void showProductView() {
		showTv.setVisibility(View.GONE);
		productDetailLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing without a logged-in user. On success the result goes through
	 * ListUtil.invertList before display, then getNewMsg runs and its completion sends the
	 * delete-message broadcast.
	 */
	final void loadLetters() {
		if (EvlaRiaApplication.mUser != null) {
			EvlaRiaApplication.mEvlaRiaFuture.getLetters(1, targetId, EvlaRiaApplication.mUser.getUserId(), new EvlaRiaFutureListener(this) {

				@SuppressWarnings("unchecked")
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);

					// the list's tag records whether letters have been loaded once
					recordList.setTag(true);
					hideLoading();
					List<TopMessage> list = (List<TopMessage>) result.getAttach();

					messages = ListUtil.invertList(list);
					letterAdapter.refresh(messages);

					// Count of the shown letters, used below to scroll to the last row.
					int totalSecond = ListUtil.getCount(messages);
					EvlaRiaApplication.mEvlaRiaFuture.getNewMsg(new EvlaRiaFutureListener(SendLetterActivity.this) {
						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							IntentManager.sendDelMessageBroadcast(SendLetterActivity.this, null);

						}
					});

					// Selects the last row, for example 5 letters select index 4; an empty thread
					// selects 0 instead of -1.
					recordList.setSelection(totalSecond == 0 ? 0 : totalSecond - 1);
				}

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					// The loading screen appears only before the first successful load, so a
					// reload from the broadcast keeps the thread visible. The cast needs the
					// Boolean tag that initViews sets before its first call here.
					if (!(Boolean) recordList.getTag()) {
						showLoading();
					}
					
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					// Failures after a successful load return quietly and leave the shown thread
					// as it is; only a first load offers retry.
					if (!(Boolean) recordList.getTag()) {
						showRetry();
						return;
					}
				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					if (!(Boolean) recordList.getTag()) {
						showRetry();
						return;
					}
				}
			});
		}
	}

	/**
	 * Sends the trimmed text of the input field; blank input gets a toast and no request.
	 */
	final void sendLetter() {

		final String s = contentEdit.getText().toString().trim();

		if (StringUtil.isBlank(s)) {
			EvlaRiaUtil.toast(SendLetterActivity.this, R.string.send_letter_content_empty);
			return;
		}

		// The field is cleared before the request; the trimmed text is kept in s for the local
		// echo, and goes back into the field on failure if it is still empty.
		contentEdit.setText("");

		EvlaRiaApplication.mEvlaRiaFuture.addLetters(targetId, nickName, EvlaRiaApplication.mUser.getUserId(), s, new EvlaRiaFutureListener(SendLetterActivity.this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// On success the letter is added locally, with the user's avatar, the text and a
				// fixed time string from resources, instead of reloading the thread.
				TopMessage message = new TopMessage();
				message.setAvaPath(EvlaRiaApplication.mUser.getAvaPath());
				message.setContent(s);
				message.setTime(SendLetterActivity.this.getString(R.string.send_letter_send_time));
				message.setMe(true);

				messages.add(message);
				letterAdapter.refresh(messages);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (result.getException() instanceof AgnettyException) {
					AgnettyException ae = (AgnettyException) result.getException();
					// Code 200, any code from 700 to 799, 4001 and 999 get no failure toast here.
					// Every other AgnettyException code, and every other exception type, shows
					// one.
					if (ae.getCode() == 200) {

					} else if ((ae.getCode() >= 700 && ae.getCode() <= 799) || ae.getCode() == 4001 || ae.getCode() == 999) {
					} else {
						EvlaRiaUtil.toast(mContext, R.string.send_letter_send_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.send_letter_send_failure);
				}
				// The text goes back only into an empty field, so anything typed while the request
				// ran is not overwritten.
				if (contentEdit.getText().length() == 0) {
					contentEdit.setText(s);
					contentEdit.setSelection(s.length());
				}
			}
		});

	}

	/**
	 * A null detail binds nothing and installs none of these listeners. With a product, tapping
	 * the list, focusing or clicking the input collapses the card to the tip text, and clicking
	 * the tip expands it again.
	 */
	public void bindProduct(ProductDetail detail) {

		if (null != detail) {

			showProductView();

			EvlaRiaApplication.mImageLoader.displayImage(detail.getImage(), productImage, EvlaRiaApplication.mImageDefaultOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (null != view) {
								((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
						}
					});
			productDesc.setText(detail.getTitle());
			productPrice.setText("¥ " + detail.getPrice());
			final String productURL = detail.getProductURL();
			// The product URL is put into the field and then sent through sendLetter, so it gets
			// the same trim, blank check and failure restore as typed text.
			productSendBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					contentEdit.setText(productURL);
					sendLetter();
				}
			});

			showTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProductView();
				}
			});

			contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus)
						showTipView();
				}
			});

			contentEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTipView();

				}
			});

			recordList.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showTipView();
					// Returning false leaves the touch to the ListView, so scrolling still works.
					return false;
				}
			});

		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_send_letter);
	}

	@Override
	protected void initTop() {
		// productDetail read here is used by initViews, so this hook has to run first.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		nickName = intent.getStringExtra("nickName");
		productDetail = (ProductDetail) intent.getSerializableExtra("productDetail");
		goHomeOnBack = intent.getBooleanExtra("ott", false);

		showLeft(R.drawable.common_back_arrow);

		showTitle(getString(R.string.send_letter_title, nickName));

		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				loadLetters();
			}
		});

		setOnLeftListener(new OnBackPressedListener() {

			@Override
			public void onBackPressed() {
				// Same exit path as onBackPressed, for the top-left arrow.
				if(goHomeOnBack){
					IntentManager.goHomeActivity(SendLetterActivity.this);
				}
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		showTv = (TextView) findViewById(R.id.letter_id_show_tv);
		productDetailLayout = (LinearLayout) findViewById(R.id.letter_id_product_detail);

		// Without a product both views are hidden. Otherwise they keep their layout visibility
		// until bindProduct shows the card.
		if (productDetail == null) {
			showTv.setVisibility(View.GONE);
			productDetailLayout.setVisibility(View.GONE);
		}

		productImage = (ImageView) findViewById(R.id.letter_product_image);
		productDesc = (TextView) findViewById(R.id.letter_product_des);
		productPrice = (TextView) findViewById(R.id.letter_product_price);
		productSendBtn = (TextView) findViewById(R.id.letter_product_send);

		recordList = (ListView) findViewById(R.id.letter_id_record_list);

		
		// The tag must hold a Boolean before loadLetters runs, because its callbacks cast it.
		recordList.setTag(false);
		messages = new ArrayList<TopMessage>();
		// The adapter starts with this list object; loadLetters later replaces the messages field
		// and passes the new list to refresh.
		letterAdapter = new SendLetterAdapter(this, messages);
		recordList.setAdapter(letterAdapter);

		editView = (LinearLayout) findViewById(R.id.letter_edit_view);
		contentEdit = (EditText) findViewById(R.id.letter_id_content);
		sendButton = (Button) findViewById(R.id.letter_id_send);

		bindProduct(productDetail);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sendLetter();
			}
		});

		loadLetters();
		// Broadcasts with this action reach onReceive, which reloads the thread.
		registerAction("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION");

		EvlaRiaApplication.mEvlaRiaFuture.getConfig(new EvlaRiaFutureListener(SendLetterActivity.this) {

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				List<ConfigData> list = (List<ConfigData>) result.getAttach();
				// Every config entry is checked; any matching entry sets the flag.
				for (ConfigData cd : list) {
					if (cd.getKey().equals("android_im_update_switch") && cd.getValue().equals("1")) {
						upgradeFlag = 1;
					}
				}

				if (upgradeFlag == 1) {
					EvlaRiaApplication.mEvlaRiaFuture.checkUpgrade(EvlaRiaUtil.getVersionCode(SendLetterActivity.this), EOsType.ANDROID.toString(),
							EvlaRiaApplication.mAppInfo.getAppChannel(), new EvlaRiaFutureListener(SendLetterActivity.this) {

								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);

									UpdateInfo info = (UpdateInfo) result.getAttach();
									if (null != info) {
										// Replaces the server's message with a fixed notice before
										// the update dialog is shown.
										info.setMsg("想去网提醒您：当前版本过低，对方可能接收不到私信，请升级至最新版本");
										AppUpdateDialog appUpdateDialog = new AppUpdateDialog(SendLetterActivity.this, info, R.style.common_dialog_style);
										appUpdateDialog.show();
									}
								}

								// No call to super, so the base class does nothing when the
								// network is missing during this check.
								@Override
								public void onNetUnavaiable(AgnettyResult result) {
								}

								@Override
								public void onStart(AgnettyResult result) {
									super.onStart(result);
								}
							});
				}

			};
		});

	}

	@Override
	public void onBackPressed() {
		if(goHomeOnBack){
			IntentManager.goHomeActivity(this);
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Broadcasts that are null or have a blank action are ignored.
		if (null == intent || StringUtil.isBlank(intent.getAction()))
			return;
		String action = intent.getAction();
		if ("com.evlaria.app.BROADCAST_ACTION.MESSAGE_ACTION".equals(action)) {
			loadLetters();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
