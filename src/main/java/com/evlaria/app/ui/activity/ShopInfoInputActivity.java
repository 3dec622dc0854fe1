/*
 * Collects a seller's shop details and submits them as one request. The logo is picked through a
 * picture dialog and uploaded, and the returned URL is kept in the logo view's tag. The brand
 * story and the refund address come back from child screens through onActivityResult. The
 * top-right button runs valid(), copies every field into a DesignerInfo and posts it. On success
 * the user is marked settled and saved, and the screen closes.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.data.bean.base.DesignerInfo;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopInfoInputActivity extends BaseTopActivity{

	ImageView mIvShopLogo;
	/**
	 * Fixed temp file for camera captures; onActivityResult reads the photo back from this same
	 * path through getImageURI.
	 */
	private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";
	public static final int REQUEST_TAKE_PICTURE_CODE = 512;
	public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;
	private TextView mTvRefundAddrEdit;
	EditText mEtShopName,mEtBrandName,mEtBrandPlace,mEtServicePhone,mEtServiceWeiXin,mEtServiceQq;
	private TextView mTvBrandDescEdit;
	DesignerInfo mDesignerInfo;
	/**
	 * Stays empty until the story screen returns non-blank text, so valid() blocks submission
	 * until then.
	 */
	String mBrandStory = "";//品牌故事
	/**
	 * Null until the address screen returns one; valid() refuses to submit while it is null.
	 */
	BackAddrReq backAddr;//退货地址
	/**
	 * Returned alongside the address and passed back when the address screen is reopened, so the
	 * earlier region is shown again.
	 */
	private String zoneAddress;// 省市地址
	  
	/**
	 * These codes differ from 512 and 513, so the switch and the two later if blocks in
	 * onActivityResult never handle the same result.
	 */
	private int ADD_BRAND_STORY_REQUEST_CODE = 1001;// 填写品牌故事
	private int ADD_ADDRESS_REQUEST_CODE = 1003;// 填写退货地址

	/**
	 * Builds a file URI for the fixed temp file in app storage, creating its directory so the path
	 * can be written to.
	 */
	private Uri getImageURI() {
		File file = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
		StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
		return Uri.fromFile(file);
	}
	

	/**
	 * Uploads the given local files under the "product" category, showing a waiting dialog until a
	 * callback cancels it.
	 */
	private void showPics(final List<String> files) {
		final WaitingDialog dialog = new WaitingDialog(this, "正在上传...");
		EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(files, "product", new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				// Only the first uploaded image is used. Its URL is stored in the logo tag, which
				// valid() checks and the submit step reads as the shop image.
				List<PostPicItem> images = (List<PostPicItem>) result.getAttach();
				EvlaRiaApplication.mImageLoader.displayImage(images.get(0).getImageUrl(), mIvShopLogo,
						EvlaRiaApplication.mImageDefaultOptions);
				mIvShopLogo.setTag(images.get(0).getImageUrl());
			}
		});
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_shopinfo_input);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle("填写店铺信息");
		showRight(R.string.bind_phone_bind);
		setOnRightListener(new OnRightSwipeListener() {

			@Override
			public void onRight() {
				// valid() toasts the first missing field and stops here, so no request is sent.
				if(!valid())
					return;
				// Reusing the DesignerInfo passed in through the intent keeps any fields this form
				// does not edit.
				if(mDesignerInfo == null)
					mDesignerInfo = new DesignerInfo();
				mDesignerInfo.setName(mEtShopName.getText().toString());
				// The tag holds the uploaded URL string; valid() has already ensured it is
				// non-null.
				mDesignerInfo.setImage((String) mIvShopLogo.getTag());
				mDesignerInfo.setBrandName(mEtBrandName.getText().toString());
				mDesignerInfo.setBrandPlace(mEtBrandPlace.getText().toString());
				mDesignerInfo.setBrandStory(mBrandStory);
				mDesignerInfo.setServicePhone(mEtServicePhone.getText().toString());
				mDesignerInfo.setServiceWeChat(mEtServiceWeiXin.getText().toString());
				mDesignerInfo.setServiceQQ(mEtServiceQq.getText().toString());
				mDesignerInfo.setRefundAddress(backAddr);
				final WaitingDialog dialog = new WaitingDialog(ShopInfoInputActivity.this, "正在提交...");
				 EvlaRiaApplication.mEvlaRiaFuture.updateShopInfo(mDesignerInfo, new EvlaRiaFutureListener(ShopInfoInputActivity.this){
					

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						// The failure toast is shown for any non-AgnettyException, and otherwise
						// for any code except 200, 700 to 799, 4001 and 999. For example, code 705
						// shows nothing, while code 500 shows the toast.
						if(result.getException() instanceof AgnettyException){
							AgnettyException e=(AgnettyException) result.getException();
							if(e.getCode()!=200&&(e.getCode() < 700 || e.getCode() > 799)&&
									e.getCode()!=4001&&e.getCode()!=999)
								EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
						}else
							EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
					}
					

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						dialog.cancel();
					}


					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						// This activity is registered for the same action, so its onReceive also
						// calls finish. Any other registered screen gets the same notice.
						IntentManager.sendShopInfoCommitSuccessBroadcast(mContext);
						IntentManager.goShopManageActivity(ShopInfoInputActivity.this,true);
						// The settled flag is set on the shared user and then persisted through
						// the user DAO.
						EvlaRiaApplication.mUser.setSettledXQ(true);
						EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
						finish();
					}

				});
			}
		});
	}
	
	/**
	 * Checks run in a fixed order: logo, shop name, brand name, brand place, story, phone and
	 * refund address. The two other service contact fields are optional.
	 */
	final boolean valid(){
		if(mIvShopLogo.getTag() == null){
			EvlaRiaUtil.toast(this, "请上传店铺图标");
			return false;
		}else if(StringUtil.isBlank(mEtShopName.getText().toString())){
			EvlaRiaUtil.toast(this, "请输入店铺名称");return false;
		}else if(StringUtil.isBlank(mEtBrandName.getText().toString())){
			EvlaRiaUtil.toast(this, "请输入品牌名称");return false;
		}else if(StringUtil.isBlank(mEtBrandPlace.getText().toString())){
			EvlaRiaUtil.toast(this, "请输入品牌诞生地");return false;
		}else if(StringUtil.isBlank(mBrandStory)){
			EvlaRiaUtil.toast(this, "请输入品牌故事");return false;
		}else if(StringUtil.isBlank(mEtServicePhone.getText().toString())){
			EvlaRiaUtil.toast(this, "请输入客服电话");return false;
		}else if(backAddr == null){
			EvlaRiaUtil.toast(this, "请填写退货地址");return false;
		}
		return true;
	}

	@Override
	protected void initViews() {
		// May be null when no "data" extra was sent; the submit handler creates a new DesignerInfo
		// in that case.
		mDesignerInfo = (DesignerInfo) getIntent().getSerializableExtra("data");
		mIvShopLogo = (ImageView)findViewById(R.id.shop_info_id_logo);
		mEtShopName = (EditText)findViewById(R.id.shop_info_id_name);//店铺名称
		mEtBrandName = (EditText)findViewById(R.id.shop_info_id_brand_name);//品牌名称
		mEtBrandPlace = (EditText)findViewById(R.id.shop_info_id_brand_place);//品牌地址
		mTvBrandDescEdit = (TextView)findViewById(R.id.shop_info_id_brand_desc_edited);//品牌故事
		mEtServicePhone = (EditText)findViewById(R.id.shop_info_id_service_phone);//客服电话
		mEtServiceWeiXin = (EditText)findViewById(R.id.shop_info_id_service_weixin);//微信
		mEtServiceQq = (EditText)findViewById(R.id.shop_info_id_service_qq);//QQ
		mTvRefundAddrEdit = (TextView)findViewById(R.id.shop_info_id_refund_addr_edit);//退货地址
		mIvShopLogo.setOnClickListener(this);
		mTvBrandDescEdit.setOnClickListener(this);
		mTvRefundAddrEdit.setOnClickListener(this);
		findViewById(R.id.shop_info_id_in_xq_notice).setOnClickListener(this);
		// Lets a commit-success broadcast close this screen through onReceive.
		registerAction("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION");
		// Prefills the service contacts from the logged-in user, if one exists.
		if(EvlaRiaApplication.mUser != null){
			mEtServicePhone.setText(EvlaRiaApplication.mUser.getBindPhone());
			mEtServiceQq.setText(EvlaRiaApplication.mUser.getQq());
			mEtServiceWeiXin.setText(EvlaRiaApplication.mUser.getWeixin());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TAKE_PICTURE_CODE:
			String picfile = "";
			// Recomputes the temp capture path rather than reading it from the result intent.
			String image = getImageURI().getPath();
			if (StringUtil.isNotBlank(image) && resultCode == RESULT_OK) {
				picfile = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
				int[] imageInfo = BitmapUtils.getImageInfo(image);
				// Index 2 of the image info is compared with 1024 × 512 = 524288. A value of
				// 600000 sends the image to compressImage with that limit. A smaller one is copied
				// to a timestamped file, or kept in place if the copy fails.
				if (imageInfo[2] > (1024 * 512)) {
					picfile = BitmapUtils.compressImage(this, image, Bitmap.CompressFormat.JPEG, (1024 * 512));
				} else {
					boolean cc = FileUtil.copyFile(image, picfile);
					if (cc == false) {
						picfile = image;
					}
				}
				// The temp capture is deleted only when a different file now holds the picture.
				if (!image.equals(picfile)) {
					FileUtil.deleteFile(image);
				}
			}
			// A cancelled or blank capture leaves picfile as "" and uploads nothing.
			if (StringUtil.isNotBlank(picfile)) {
				showPics(Arrays.asList(picfile));
			}
			break;
		case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
			if(resultCode == RESULT_OK ){
				if(data !=  null){
					// The album picker returns local paths in the "datas" string list extra.
					ArrayList<String> files = data.getStringArrayListExtra("datas");
					if(ListUtil.isNotEmpty(files)){
						List<String> images = new ArrayList<String>();
						for (String str : files) {
							if (!str.startsWith("file://")) {
								str = "file://" + str;
							}
							images.add(str);
						}
						showPics(images);
					}
				}
			}
			break;
		}
		
		// An OK result with a blank or missing story resets the story and the label to the
		// unedited state.
		if (ADD_BRAND_STORY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
			if(null != data && StringUtil.isNotBlank(data.getStringExtra("brandStory"))) {
				mBrandStory = data.getStringExtra("brandStory");
				mTvBrandDescEdit.setText("已编辑");
			} else {
				mBrandStory = "";
				mTvBrandDescEdit.setText("未编辑");
			}
		}
		
		if (ADD_ADDRESS_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					backAddr = (BackAddrReq) data
							.getSerializableExtra("address");
					zoneAddress = data.getStringExtra("addrFrom");
				}
			}
			// The label follows whatever backAddr holds after the result, so a returned null
			// address shows as unedited.
			if (backAddr == null) {
				mTvRefundAddrEdit.setText("未编辑");
			} else {
				mTvRefundAddrEdit.setText("已编辑");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_info_id_logo:
			ChoosePicDialog dialog = new ChoosePicDialog(this, R.style.common_dialog_style);
			dialog.setMaxCount(1);
			dialog.show();
			break;
		case R.id.shop_info_id_brand_desc_edited:
			IntentManager.goInputBrandStoryActivity(this, mBrandStory, ADD_BRAND_STORY_REQUEST_CODE);
			break;
		case R.id.shop_info_id_refund_addr_edit:
			// The label text decides the call. While it reads as unedited, an empty region and a
			// null address are passed; otherwise the saved ones are passed.
			if ("未编辑".equals(mTvRefundAddrEdit.getText().toString())) {
				IntentManager.goBackAddressActivity(this, "", null, ADD_ADDRESS_REQUEST_CODE);
			} else {
				IntentManager.goBackAddressActivity(this, zoneAddress, backAddr, ADD_ADDRESS_REQUEST_CODE);
			}
			break;
		case R.id.shop_info_id_in_xq_notice:
			IntentManager.goWebActivity(this,"http://www.marketplace.example/agreement/seller/enter","商家入驻协议");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Closes this screen when the commit-success broadcast arrives.
		if(intent != null && "com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION".equals(intent.getAction())){
			finish();
		}
	}

}
