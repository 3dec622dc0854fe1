package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.data.bean.base.ProductDetailItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.DeleteReplacePicDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDesActivity extends BaseTopActivity implements View.OnClickListener {

	/**
	 * Of these request codes, onActivityResult here handles only the take-picture and album codes;
	 * every other code is passed to the superclass.
	 */
	public static final int REQUEST_PICTURE_CHANGE_CODE = 516;

	public static final int REQUEST_TAKE_PICTURE_CODE = 512;

	public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;

	public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 514;

	public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 515;

	/**
	 * View kinds for addView. They do not match the ProductDetailItem types, where 1 is text and 2
	 * is an image, so TEXT here maps to item type 1.
	 */
	private final int IMAGE = 1;

	private final int TEXT = 2;

	/**
	 * Fixed name of the camera capture file, resolved through StorageUtil by getImageURI; each
	 * capture reuses the same file.
	 */
	private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

	/**
	 * Items received from the starting intent, used only to build the first layout.
	 */
	private ArrayList<ProductDetailItem> mProductDetailItems;

	/**
	 * Holds the description in display order; it is the single source read back by
	 * getProductDescItems.
	 */
	LinearLayout mLlImageTextLayout;

	/**
	 * True means picked pictures are appended at the end; false means the first picked picture
	 * replaces the image at mReplacePicPosition. Each handled activity result resets it to true.
	 */
	private boolean mAddOrReplace = true;

	/**
	 * Child index of the image last tapped, set in the image click listener and used by deletePic
	 * and the replace branches.
	 */
	int mReplacePicPosition;

	/**
	 * Upload results gathered across the sequential uploads, in upload order.
	 */
	List<PostPicItem> mPostPicItems;

	/**
	 * Snapshot of the layout taken on confirm; it is what gets returned, with image keys filled
	 * in.
	 */
	ArrayList<ProductDetailItem> mFinalProductDetailItems;

	List<String> mUploadImgPaths;

	/**
	 * Number of finished uploads, which is also the index of the next path to upload.
	 */
	int mUploadIndex;

	public void deletePic() {
		// Removes whichever child sits at the stored index, so it depends on the last tapped image
		// still being at that position.
		mLlImageTextLayout.removeViewAt(mReplacePicPosition);
	}

	private void addView(int nType, String url, String hint) {
		if (nType == IMAGE) {
			// Inflated with a null parent, so layout params come from the LinearLayout on addView
			// until the load listener replaces them.
			ImageView iv = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_product_des_image, null);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is looked up at tap time rather than captured at creation, so it
					// stays right after views before it are added or removed.
					mReplacePicPosition = mLlImageTextLayout.indexOfChild(v);
					DeleteReplacePicDialog dialog = new DeleteReplacePicDialog(
							ProductDesActivity.this, R.style.common_dialog_style);
					dialog.show();
				}
			});
			// Remote images use the topic display options; anything else is treated as a local
			// path and shown with the default options.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				EvlaRiaApplication.mImageLoader.displayImage(url, iv, EvlaRiaApplication.mImageTopicOptions
                        , new XQImageLoadingListener(ProductDesActivity.this) {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if(loadedImage != null){
                                	// Scales the view to the screen width less 16dp while keeping
                                	// the bitmap's aspect ratio. For example a 1080px screen at
                                	// density 3 gives 1032px; a 2064x1548 bitmap gives rate 2.0
                                	// and a height of 774px.
                                	int screenWidth = DeviceUtil.getDevice(ProductDesActivity.this).getWidth() - (int)(16 * DeviceUtil.getDevice(ProductDesActivity.this).getDensity());
									float rate =  Float.valueOf(loadedImage.getWidth())/screenWidth;
                                	int screenHeight =  (int)(loadedImage.getHeight()/rate);
                                	
                                	// 重设图片大小
                                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                                	view.setLayoutParams(params);
                                }
                            }

                        }
                );
				
				mLlImageTextLayout.addView(iv);
			}else{
				if(!url.startsWith("file://")){
					url = "file://"+url;
				}
				
				EvlaRiaApplication.mImageLoader.displayImage(url, iv, EvlaRiaApplication.mImageDefaultOptions
                        , new XQImageLoadingListener(ProductDesActivity.this) {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                if(loadedImage != null){
                                	int screenWidth = DeviceUtil.getDevice(ProductDesActivity.this).getWidth() - (int)(16 * DeviceUtil.getDevice(ProductDesActivity.this).getDensity());
									float rate =  Float.valueOf(loadedImage.getWidth())/screenWidth;
                                	int screenHeight =  (int)(loadedImage.getHeight()/rate);
                                	
                                	// 重设图片大小
                                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
                                	view.setLayoutParams(params);
                                }
                            }

                        }
                );
				
				mLlImageTextLayout.addView(iv);
			}
			
			// The tag is the content read back by getProductDescItems for this image.
			iv.setTag(url);
		} else if (nType == TEXT) {
			final EditText et = (EditText) LayoutInflater.from(this).inflate(R.layout.layout_product_des_edittext, null);
			if(StringUtil.isNotBlank(hint)){
				et.setHint(hint);
			}else{
				et.setHint("");
			}
			
			et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A text field that becomes blank is removed unless it is the last child, so
					// blank gaps collapse while a trailing field stays available for typing.
					if(StringUtil.isBlank(s.toString())){
						if(mLlImageTextLayout.getChildCount() > 0 && et != mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1)){
							mLlImageTextLayout.removeView(et);
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			// For TEXT views the url argument carries the text content.
			if(StringUtil.isNotBlank(url)){
				et.setText(url);
			}
			
			mLlImageTextLayout.addView(et);
		}
	}

	private Uri getImageURI() {
		File imageFile = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
		StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
		return Uri.fromFile(imageFile);
	}

	/**
	 * 获取当前路径的下一个上传文件的路径
	 */
	final String getNextUploadImgPath(String currentPath) {

		// Returns null on a blank path, an empty list, a path not in the list, or the last path;
		// otherwise the path just after the first match.
		if (StringUtil.isBlank(currentPath) || ListUtil.isEmpty(mUploadImgPaths)) {
			return null;
		}

		for (int i = 0; i < mUploadImgPaths.size(); i++) {
			if(mUploadImgPaths.get(i).equals(currentPath)){
				if (i == mUploadImgPaths.size() - 1) {
					return null;
				}
				return mUploadImgPaths.get(i+1);
			}
		}

		return null;
	}

	/**
	 * 获取描述的对象的列表
	 * 
	 */
	private ArrayList<ProductDetailItem> getProductDescItems() {

		// Stays null when the layout has no children, and that null is then handed to uploadPics.
		ArrayList<ProductDetailItem> items = null;
		if (mLlImageTextLayout.getChildCount() > 0) {
			items = new ArrayList<ProductDetailItem>();
			for (int i = 0; i < mLlImageTextLayout.getChildCount(); i++) {

				View view = mLlImageTextLayout.getChildAt(i);
				if (view instanceof ImageView) {

					ImageView imageView = (ImageView) view;
					ProductDetailItem item = new ProductDetailItem();
					// Images become type 2 items with their tag as content; text fields become
					// type 1 items only when not blank, so empty fields are dropped.
					item.setType(2);
					item.setContent((String) imageView.getTag());
					items.add(item);
				}
				if (view instanceof EditText) {

					EditText editText = (EditText) view;
					if (StringUtil.isNotBlank(editText.getText().toString())) {
						ProductDetailItem item = new ProductDetailItem();
						item.setType(1);
						item.setContent(editText.getText().toString());
						items.add(item);
					}
				}
			}
		}
		return items;
	}

	private void initProductDesc(ArrayList<ProductDetailItem> productDetailItems) {

		// Type 1 items become text fields and type 2 items become images. An empty text field is
		// inserted between two adjacent images and added after a final image, so [image, image,
		// text] becomes image, text, image, text.
		if (ListUtil.isNotEmpty(productDetailItems)) {
			for (int i = 0; i < productDetailItems.size(); i++) {
				if (productDetailItems.get(i).getType() == 1) {
					addView(TEXT, productDetailItems.get(i).getContent(),"");
				}
				if (productDetailItems.get(i).getType() == 2) {
					addView(IMAGE, productDetailItems.get(i).getContent(),"");

					if(i + 1 < productDetailItems.size()){
						if(productDetailItems.get(i + 1).getType() == 2){
							addView(TEXT, "","");
						}
					}
				}
			}
			
			if(mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1) instanceof ImageView){
				addView(TEXT, "","");
			}
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_des);
	}

	@Override
	protected void initTop() {
		showTitle("商品描述");
		setTitleColor(getResources().getColor(R.color.common_topbar_color));
		setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
		showLeft(R.drawable.common_back_arrow_black);
		setLeftBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				// Calls finish without setResult, unlike the confirm path, which always sets
				// RESULT_OK with the items.
				finish();
			}
		});
		showBottomLine();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		// The extra may be absent, in which case the editor starts with a single hinted text
		// field.
		mProductDetailItems = (ArrayList<ProductDetailItem>) getIntent().getSerializableExtra("productDetail");
		mLlImageTextLayout = (LinearLayout) findViewById(R.id.product_des_layout);
		findViewById(R.id.pm_bottom_add_pic).setOnClickListener(this);
		findViewById(R.id.pm_bottom_comfirm).setOnClickListener(this);
		if(ListUtil.isNotEmpty(mProductDetailItems)){
			initProductDesc(mProductDetailItems);
		}else{
			addView(TEXT, "","添加图片和文字让你的宝贝看起来更诱人");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_TAKE_PICTURE_CODE:
				// The capture file path is resolved again here, the same fixed file the camera was
				// given.
				String filePath = getImageURI().getPath();
				if (StringUtil.isNotBlank(filePath) && resultCode == RESULT_OK) {
					String filterPath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
					
					// The third value from getImageInfo is compared with 1024*1024*0.5 = 524288.
					// Above that, the image is compressed to that target into a new file;
					// otherwise it is copied to a timestamped file, falling back to the capture
					// file itself if the copy fails.
					if (BitmapUtils.getImageInfo(filePath)[2] > (1024 * 1024 * 0.5)) {
						filterPath = BitmapUtils.compressImage(this, filePath, Bitmap.CompressFormat.JPEG, (int) (1024 * 1024 * 0.5));
					} else {
						if (!FileUtil.copyFile(filePath, filterPath)) {
							filterPath = filePath;
						}
					}
	                if(StringUtil.isNotBlank(filterPath)){
		                if(StringUtil.isNotBlank(filterPath)) {
		                	
		                	if(mAddOrReplace){
		                		// A trailing blank text field is dropped before appending, and a
		                		// fresh empty one follows the new image, so the layout keeps
		                		// ending in a text field. With no children, getChildAt returns
		                		// null and the instanceof check is false.
		                		if(mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1) instanceof EditText){
		                			if(StringUtil.isBlank(((EditText) mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1)).getText().toString())){
		                				mLlImageTextLayout.removeViewAt(mLlImageTextLayout.getChildCount() - 1);
		                			}
		                		
		                		}
		                		addView(IMAGE, "file://" + filterPath,"");
		                		addView(TEXT, "","");
		                	
		                	}else{
		                		// Replace mode reloads only the tapped ImageView and updates its
		                		// tag; the view is not recreated, so its click listener and
		                		// position are kept.
		                		if(mLlImageTextLayout.getChildAt(mReplacePicPosition) instanceof ImageView){
		                			
		                			EvlaRiaApplication.mImageLoader.displayImage("file://"+filterPath,
		                					(ImageView)mLlImageTextLayout.getChildAt(mReplacePicPosition), EvlaRiaApplication.mImageDefaultOptions
		            		                        , new XQImageLoadingListener(ProductDesActivity.this) {
		            		                            @Override
		            		                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		            		                                super.onLoadingComplete(imageUri, view, loadedImage);
		            		                                if(loadedImage != null){
		            		                                	int screenWidth = DeviceUtil.getDevice(ProductDesActivity.this).getWidth() - (int)(16 * DeviceUtil.getDevice(ProductDesActivity.this).getDensity());
		            											float rate =  Float.valueOf(loadedImage.getWidth())/screenWidth;
		            		                                	int screenHeight =  (int)(loadedImage.getHeight()/rate);
		            		                                	
		            		                                	// 重设图片大小
		            		                                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		            		                                	view.setLayoutParams(params);
		            		                                }
		            		                            }

		            		                        }
		            		                );
		                			
		                			mLlImageTextLayout.getChildAt(mReplacePicPosition).setTag("file://" + filterPath);
		                		}
		                	}
		                }
		                // The capture file is removed once its content lives in another file.
		                if(!filterPath.equals(filePath)){
		                	FileUtil.deleteFile(filePath);
		                }
	            	}
				}
				
				mAddOrReplace = true;
				break;
			case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
				if (resultCode == RESULT_OK && null != data) {
					// The picker returns its paths under "datas". In add mode each path becomes an
					// image followed by an empty text field; in replace mode only the first path
					// is used.
					ArrayList<String> imgasPaths = data.getStringArrayListExtra("datas");
					if(ListUtil.isNotEmpty(imgasPaths)){
						
						if(mAddOrReplace){
							if(mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1) instanceof EditText){
								if(StringUtil.isBlank(((EditText) mLlImageTextLayout.getChildAt(mLlImageTextLayout.getChildCount() - 1)).getText().toString())){
									mLlImageTextLayout.removeViewAt(mLlImageTextLayout.getChildCount() - 1);
								}
						
							}
							
							for(int i = 0; i < imgasPaths.size(); i++){
								
								addView(IMAGE, "file://" + imgasPaths.get(i),"");
								addView(TEXT, "","");
							}
						}else{
							if(mLlImageTextLayout.getChildAt(mReplacePicPosition) instanceof ImageView){
		            			
		            			EvlaRiaApplication.mImageLoader.displayImage("file://"+imgasPaths.get(0),
		            					(ImageView)mLlImageTextLayout.getChildAt(mReplacePicPosition), EvlaRiaApplication.mImageDefaultOptions
		        		                        , new XQImageLoadingListener(ProductDesActivity.this) {
		        		                            @Override
		        		                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		        		                                super.onLoadingComplete(imageUri, view, loadedImage);
		        		                                if(loadedImage != null){
		        		                                	int screenWidth = DeviceUtil.getDevice(ProductDesActivity.this).getWidth() - (int)(16 * DeviceUtil.getDevice(ProductDesActivity.this).getDensity());
		        											float rate =  Float.valueOf(loadedImage.getWidth())/screenWidth;
		        		                                	int screenHeight =  (int)(loadedImage.getHeight()/rate);
		        		                                	
		        		                                	// 重设图片大小
		        		                                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		        		                                	view.setLayoutParams(params);
		        		                                }
		        		                            }

		        		                        }
		        		                );
		            			
		            			mLlImageTextLayout.getChildAt(mReplacePicPosition).setTag("file://" + imgasPaths.get(0));
		            		}
						}
					}
				}
				mAddOrReplace = true;
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.pm_bottom_add_pic:
	
				ChoosePicDialog choosePicDialog = new ChoosePicDialog(this, R.style.common_dialog_style);
				// Add mode allows up to 1000 pictures per pick, while replacePic limits the picker
				// to one.
				choosePicDialog.setMaxCount(1000);
				mAddOrReplace = true;
				choosePicDialog.show();
				break;
	
			case R.id.pm_bottom_comfirm:
				// The layout is snapshotted before uploading, so the returned items follow the
				// layout as it was when confirm was tapped.
				mFinalProductDetailItems = getProductDescItems();
				uploadPics();
				
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Returns on a null intent or a blank action; the login action is matched but triggers no
		// work here.
		if (null == intent || !StringUtil.isNotBlank(intent.getAction())) {
			return;
		}

		String action = intent.getAction();
		if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {
		}
	}

	public void replacePic() {
		// Switches the next camera or album result to replace the image at mReplacePicPosition.
		mAddOrReplace = false;
		ChoosePicDialog choosePicDialog = new ChoosePicDialog(this, R.style.common_dialog_style);
		choosePicDialog.setMaxCount(1);
		choosePicDialog.show();
	}

	/**
	 * Uploads one path, and on success starts the next one from mUploadImgPaths, so only one
	 * upload runs at a time and each uses its own waiting dialog.
	 */
	final void uploadPic(final String filePath) {

		if (StringUtil.isBlank(filePath)) {
			EvlaRiaUtil.toast(ProductDesActivity.this, "图片上传出错！");
		} else {
			final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.components_album_dialog_uploading_images));
			
			final String tempPath = filePath;
			EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(Arrays.asList(filePath), "product", new EvlaRiaFutureListener(ProductDesActivity.this) {

				@SuppressWarnings("unchecked")
				@Override
				public void onComplete(AgnettyResult result) {
					super.onComplete(result);
					dialog.cancel();
					
					List<PostPicItem> postPicItems = (List<PostPicItem>) result.getAttach();
					// The list is created lazily because uploadPics resets it to null before the
					// first upload.
					if(mPostPicItems == null){
						mPostPicItems = new ArrayList<PostPicItem>();
					}
					
					if(ListUtil.isNotEmpty(postPicItems)){
						mPostPicItems.addAll(postPicItems);
					}
					
					// Finishing is keyed on the count of completed uploads reaching the size of mUploadImgPaths.
					mUploadIndex++;
					if(mUploadIndex >= mUploadImgPaths.size()){
						int index = 0;
						for(int i = 0; i < mFinalProductDetailItems.size(); i++){
							
							if(mFinalProductDetailItems.get(i).getType() == 2 && mFinalProductDetailItems.get(i).getContent().startsWith("file://")){
								mFinalProductDetailItems.get(i).setImageKey(mPostPicItems.get(index).getImgKey());
								index++;
							}
						}
						
						Intent data = new Intent();
						data.putExtra("productDetail", (Serializable)mFinalProductDetailItems);
						setResult(RESULT_OK, data);
						finish();
					}else{
						// The next path is taken by index rather than through
						// getNextUploadImgPath, so duplicate paths are each uploaded in turn.
						String nextPath = mUploadImgPaths.get(mUploadIndex);
						if(StringUtil.isNotBlank(nextPath)){
							uploadPic(nextPath);
						}
					}
				}

				@Override
				public void onException(AgnettyResult result) {
					super.onException(result);
					dialog.cancel();
					// A toast is shown unless the AgnettyException code is 200, 700 to 799, 4001
					// or 999; any other exception always gets one. No further upload is started
					// from here, so the remaining paths are not sent and the screen stays open.
					if (result.getException() instanceof AgnettyException) {
						AgnettyException ex = (AgnettyException) result.getException();
						if (ex.getCode() != 200 && (ex.getCode() < 700 || ex.getCode() > 799) && ex.getCode() != 4001 && ex.getCode() != 999) {
							EvlaRiaUtil.toast(mContext, "上传图片失败！");
						}
					} else {
						EvlaRiaUtil.toast(mContext, "上传图片失败！");
					}
				}

				@Override
				public void onNetUnavaiable(AgnettyResult result) {
					super.onNetUnavaiable(result);
					dialog.cancel();
				}

				@Override
				public void onStart(AgnettyResult result) {
					super.onStart(result);
					// The waiting dialog is shown only when the request starts and is cancelled on
					// completion, error or missing network.
					dialog.show();
				}

			});
		}

	}
	
	private void uploadPics(){
		
		// A null or empty snapshot is returned at once, so a null result extra is possible when
		// the layout had no children.
		if(ListUtil.isEmpty(mFinalProductDetailItems)){
			Intent data = new Intent();
			data.putExtra("productDetail", (Serializable)mFinalProductDetailItems);
			setResult(RESULT_OK, data);
			finish();
			
		}else{
			
			mUploadImgPaths = new ArrayList<String>();
			for(ProductDetailItem item : mFinalProductDetailItems){
				if(item.getType() == 2 && item.getContent().startsWith("file://")){
					mUploadImgPaths.add(item.getContent());
				}
			}
			
			// When there are no local images the items are returned without any network call.
			if(ListUtil.isEmpty(mUploadImgPaths)){
				Intent data = new Intent();
				data.putExtra("productDetail", (Serializable)mFinalProductDetailItems);
				setResult(RESULT_OK, data);
				finish();
				
			}else{
				// Upload state is reset before the first upload so results from an earlier confirm
				// do not shift the key assignment.
				mPostPicItems = null;
				mUploadIndex = 0;
				uploadPic(mUploadImgPaths.get(0));
			}
		}
		
	}
}
