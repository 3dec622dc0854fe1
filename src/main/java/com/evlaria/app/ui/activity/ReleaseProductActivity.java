package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.data.bean.base.ProductDetailItem;
import com.evlaria.app.data.bean.base.SellerCategory;
import com.evlaria.app.data.bean.base.SellerCategoryObj;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.bean.base.SellerReleaseProduct;
import com.evlaria.app.data.bean.base.Sku;
import com.evlaria.app.data.bean.base.SkuSpec;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ReleaseImageAdapter;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.ShangJiaTipDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.BounceScrollView;
import com.evlaria.app.ui.widget.DragGridView;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReleaseProductActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Fixed name of the temporary camera file. getImageURI resolves it, and the capture result is
     * read back from that same path.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

    /**
     * Request codes for the image flows, numbered one after another from 512 (512, 513, 514, 515,
     * 516). The spec, detail and category screens use the literal codes 1001, 1002 and 2002
     * instead.
     */
    public static final int REQUEST_TAKE_PICTURE_CODE = 512;

    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = REQUEST_TAKE_PICTURE_CODE + 1;

    public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE + 1;

    public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = REQUEST_PROCESS_IMAGE_FILTER_CODE + 1;

    public static final int REQUEST_PICTURE_CHANGE_CODE = REQUEST_PROCESS_IMAGE_CROP_CODE + 1;

    private BounceScrollView mBounceScrollView;
    private DragGridView mDragGridView;
    ReleaseImageAdapter mDragAdapter;
    private EditText mProductTitle;                     //商品标题
    private EditText mProductHuoHaoNo;                  //商品货号NO:
    private TextView mTvSkuEdited;                      //商品规格
    /**
     * Shows either the single-spec price or a "min~max" range. It is disabled whenever multi-spec
     * SKUs exist, so its text is derived rather than typed.
     */
    private TextView mEtPrice;                          //商品价格
    private TextView mEtInventoryNO;                    //库存量
    private TextView mTvDescEdited;                     //详情编辑
    private TextView mTvCategory;                       //商品分类
    private TextView mTvImgTips;

    /**
     * Read from the "type" intent extra, default 0. It decides which exit dialog the back button
     * shows; any value other than 0 or 1 makes back do nothing here.
     */
    int mType;

    /**
     * Spec names keyed "spec1"/"spec2". A non-empty list means multi-spec mode, where mEditSkus
     * carries the per-spec prices and amounts instead of the price and inventory fields.
     */
    ArrayList<SkuSpec> mEditSpecs;
    ArrayList<Sku> mEditSkus;
    /**
     * Detail content items. Type 1 is text and type 2 is an image, and releaseProduct maps image
     * items that still point at local files to their image key.
     */
    ArrayList<ProductDetailItem> mEditProductDetailItems;
    /**
     * The value "0" is treated the same as blank, so uploadProductInfo refuses to submit until a
     * real category id has been picked.
     */
    private String mEditCategoryId;                     //商品分类ID
    private SellerGetProduct mSellerGetProduct;
    /**
     * Only set by initProductData when editing. For a new product it stays null and is sent as the
     * id in releaseProduct.
     */
    private String mProductId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_release_product);
    }

    /**
     * Routes every sub-screen result by request code. Image results update the grid and its hint
     * text, while the spec, detail and category results update both the cached edit state and the
     * summary labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_TAKE_PICTURE_CODE:
                // The camera writes to the fixed temp file, so the result is read back from that
                // path rather than from the returned intent.
                String path = getImageURI().getPath();

                if (StringUtil.isNotBlank(path) && Activity.RESULT_OK == resultCode) {
                    int degree;
                    // The image is copied or compressed into a new timestamped file so the fixed
                    // temp name can be reused for the next capture.
                    String filePathTemp = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
                    int[] picWidthHeightSize = BitmapUtils.getImageInfo(path);
                    degree = BitmapUtils.getBitmapDegree(path);

                    LogUtil.d("------> picture.index.from.takepicture width=" + picWidthHeightSize[0] + ",height=" + picWidthHeightSize[1] + ",size=" + picWidthHeightSize[2] + ",degree" + degree);
                    // The third entry of getImageInfo, logged as size, is compared against 524288
                    // (512 × 1024). Larger pictures are recompressed as JPEG toward that limit;
                    // smaller ones are copied as they are.
                    if (picWidthHeightSize[2] > 524288) {
                        filePathTemp = BitmapUtils.compressImage(this, path, Bitmap.CompressFormat.JPEG, 524288);
                    } else if (!FileUtil.copyFile(path, filePathTemp)) {
                        filePathTemp = path;
                    }

                    if (StringUtil.isNotBlank(filePathTemp)) {
                        if (StringUtil.isNotBlank(filePathTemp)) {
                            ArrayList<String> imagesPaths = new ArrayList<String>();
                            imagesPaths.add("file://" + filePathTemp);
                            mDragAdapter.addImages(imagesPaths);
                            mDragAdapter.notifyDataSetChanged();
                        }

                        // The temp capture is deleted only once its content lives in a different
                        // file. For example, a 700000-size photo compressed to a new path removes
                        // the temp file, but a failed copy keeps it.
                        if (!filePathTemp.equals(path)) {
                            FileUtil.deleteFile(path);
                        }
                        updateProductImgTip();
                        break;
                    }
                }
                // Reached when the capture was cancelled or produced no usable file. The hint text
                // is still refreshed so it matches the current image count.
                if (mDragAdapter.getCount() > 2) {
                    mTvImgTips.setText(R.string.release_product_touch_move);
                } else {
                    mTvImgTips.setText(R.string.release_product_img_max);
                }
                break;
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE: {
                if (RESULT_OK == resultCode && null != data) {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("datas");
                    if (ListUtil.isNotEmpty(imagePaths)) {
                        ArrayList<String> imagesPaths = new ArrayList<String>();
                        for (String path2 : imagePaths) {
                            if (!path2.startsWith("file://")) {
                                String imagePath = "file://" + path2;
                                imagesPaths.add(imagePath);
                            } else {
                                imagesPaths.add(path2);
                            }
                        }
                        mDragAdapter.addImages(imagesPaths);
                    }
                }
                updateProductImgTip();
                break;
            }
            // The picture viewer returns the whole reordered or trimmed list, which replaces the
            // adapter's paths rather than being appended.
            case REQUEST_PICTURE_CHANGE_CODE:
                if (RESULT_OK == resultCode && null != data) {
                    ArrayList<String> imagesPaths = data.getStringArrayListExtra("datas");
                    mDragAdapter.setImagePaths(imagesPaths);
                    mDragAdapter.notifyDataSetChanged();
                }
                updateProductImgTip();
                break;
            // Spec editor result. One or two spec names turn on multi-spec mode, where price shows
            // the SKU range and inventory the summed amount. An empty name list switches back to
            // editable single-spec fields.
            case 1001:
                if (RESULT_OK == resultCode && null != data) {
                    List<String> datas = data.getStringArrayListExtra("specName");
                    mEditSkus = (ArrayList<Sku>) data.getSerializableExtra("productSku");
                    if (ListUtil.isNotEmpty(datas)) {
                        if (mEditSpecs == null) {
                            mEditSpecs = new ArrayList<SkuSpec>();
                        }
                        mEditSpecs.clear();
                        // Only name counts of exactly one or two are mapped into SkuSpec entries,
                        // keyed "spec1" and "spec2" in list order.
                        if (ListUtil.getCount(datas) == 1) {
                            SkuSpec skuSpec = new SkuSpec();
                            skuSpec.setSpecKey("spec1");
                            skuSpec.setSpecName(datas.get(0));
                            mEditSpecs.add(skuSpec);
                        }
                        if (ListUtil.getCount(datas) == 2) {
                            SkuSpec skuSpec1 = new SkuSpec();
                            skuSpec1.setSpecKey("spec1");
                            skuSpec1.setSpecName(datas.get(0));
                            mEditSpecs.add(skuSpec1);
                            SkuSpec skuSpec2 = new SkuSpec();
                            skuSpec2.setSpecKey("spec2");
                            skuSpec2.setSpecName(datas.get(1));
                            mEditSpecs.add(skuSpec2);
                        }
                        mEtPrice.setEnabled(false);
                        mEtInventoryNO.setEnabled(false);
                        mEtPrice.setText(getMinMaxPrice(mEditSkus));
                        mEtInventoryNO.setText(getProductAmount(mEditSkus) + "");
                        mTvSkuEdited.setText("已编辑");
                    } else {
                        if (mEditSpecs != null) {
                            mEditSpecs.clear();
                        }
                        if (mEditSkus != null) {
                            mEditSkus.clear();
                        }
                        mEtPrice.setEnabled(true);
                        mEtInventoryNO.setEnabled(true);
                        mEtPrice.setText("");
                        mEtInventoryNO.setText("");
                        mTvSkuEdited.setText("");
                    }
                }
                break;
            // Detail editor result. The label reads "已编辑" only when at least one detail item came
            // back.
            case 1002:
                if (RESULT_OK == resultCode && null != data) {
                    mEditProductDetailItems = (ArrayList<ProductDetailItem>) data.getSerializableExtra("productDetail");
                    if (ListUtil.isNotEmpty(mEditProductDetailItems)) {
                        mTvDescEdited.setText("已编辑");
                    } else {
                        mTvDescEdited.setText("");
                    }
                }
                break;
            // Category picker result. The list is used with the selected leaf at index 0, which is
            // the id kept for submission.
            case 2002:
                if (RESULT_OK == resultCode && null != data) {
                    ArrayList<SellerCategory> categories = (ArrayList<SellerCategory>) data.getSerializableExtra("seller_category");
                    if (ListUtil.isNotEmpty(categories)) {
                        String str = "";
                        // Each name is prepended, so [child, parent] builds "parent>child>". The
                        // substring then drops the trailing ">", giving "parent>child". A
                        // non-empty list always leaves at least one ">" to remove.
                        for (SellerCategory tag : categories) {
                            str = tag.getName() + ">" + str;
                        }
                        mTvCategory.setText(str.substring(0, str.length() - 1));
                        //子类分类
                        mEditCategoryId = String.valueOf(categories.get(0).getId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
    }

    /**
     * Resolves the fixed temp capture file and makes sure its directory exists before the path is
     * used.
     */
    private Uri getImageURI() {
        File file = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
        StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
        return Uri.fromFile(file);
    }

    /**
     * Sets the whole window's alpha, where 1 is fully opaque and lower values dim the screen.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Passing true asks the scroll view's ancestors not to intercept touch events. Passing false
     * lets them intercept again.
     */
    public void setBounceScrollable(boolean scrollable) {
        mBounceScrollView.requestDisallowInterceptTouchEvent(scrollable);
    }

    /**
     * Caps the grid at five images. For example, with three images present the chooser dialog
     * allows two more, and at five nothing is shown.
     */
    public void showWindows() {
        if (5 - ListUtil.getCount(mDragAdapter.getImagePaths()) >= 1) {
            ChoosePicDialog choosePicDialog = new ChoosePicDialog(this, R.style.common_dialog_style);
            choosePicDialog.setMaxCount(5 - ListUtil.getCount(mDragAdapter.getImagePaths()));
            choosePicDialog.show();
        }
    }

    /**
     * Shows the drag-to-reorder hint once the adapter count passes 2, and the "maximum images"
     * hint otherwise.
     */
    public void updateProductImgTip() {
        if (mDragAdapter.getCount() > 2) {
            mTvImgTips.setText(R.string.release_product_touch_move);
        } else {
            mTvImgTips.setText(R.string.release_product_img_max);
        }
    }

    /**
     * Decides between release and edit titles by whether a SellerGetProduct extra was passed. It
     * also installs the back handler that chooses its dialog by mType.
     */
    @Override
    protected void initTop() {
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
            mSellerGetProduct = (SellerGetProduct) getIntent().getSerializableExtra("seller_get_product");
        }
        if (mSellerGetProduct == null) {
            showTitle(R.string.product_manage_release_product);
        } else {
            showTitle(R.string.product_manage_edit_product);
        }
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showBottomLine();
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {
                // Type 0 offers to keep a draft. "Save" stores getEditProduct() in preferences
                // before finishing, and "don't save" finishes directly.
                if (mType == 0) {
                    BaseDialog dialog = new BaseDialog(ReleaseProductActivity.this, R.style.common_dialog_style) {
                        @Override
                        protected void initLayouts() {
                            LinearLayout ll = new LinearLayout(ReleaseProductActivity.this);
                            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ll.setPadding(32, 64, 32, 64);
                            TextView tv = new TextView(ReleaseProductActivity.this);
                            tv.setText("是否保存已编辑的内容");
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            tv.setTextColor(getResources().getColor(R.color.common_normal_gray));
                            tv.setTextSize(16f);
                            tv.setGravity(Gravity.CENTER);
                            ll.addView(tv);
                            setContentView(ll);
                        }

                        @Override
                        protected void initViews() {
                            hideTitle();
                            showDouble(R.string.common_no_save, R.string.common_save);
                            setOnDoubleListener(new OnLeftNavListener() {
                                                    @Override
                                                    public void onLeft() {
                                                        finish();
                                                    }
                                                }, new OnRightNavListener() {
                                                    @Override
                                                    public void onRight() {
                                                        EvlaRiaApplication.mPreferences.setCUrrentEditProduct(getEditProduct());
                                                        finish();
                                                    }
                                                }
                            );
                        }
                    };
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                // Type 1 offers to abandon or keep editing. Abandon cancels the dialog and
                // finishes, while continue only cancels the dialog.
                if (mType == 1) {
                    BaseDialog dialog = new BaseDialog(ReleaseProductActivity.this, R.style.common_dialog_style) {
                        @Override
                        protected void initLayouts() {
                            LinearLayout ll = new LinearLayout(ReleaseProductActivity.this);
                            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            ll.setPadding(32, 64, 32, 64);
                            TextView tv = new TextView(ReleaseProductActivity.this);
                            tv.setText(R.string.tashuo_edit_exit_tips);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            tv.setTextColor(getResources().getColor(R.color.common_normal_gray));
                            tv.setTextSize(16f);
                            tv.setGravity(Gravity.CENTER);
                            ll.addView(tv);
                            setContentView(ll);
                        }

                        @Override
                        protected void initViews() {
                            hideTitle();
                            showDouble("放弃", "继续编辑");
                            setOnDoubleListener(new OnLeftNavListener() {
                                                    @Override
                                                    public void onLeft() {
                                                        cancel();
                                                        finish();
                                                    }
                                                }, new OnRightNavListener() {
                                                    @Override
                                                    public void onRight() {
                                                        cancel();
                                                    }
                                                }
                            );
                        }
                    };
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Binds the views and, when editing, fills them from the passed product before the hint text
     * is computed, so the hint reflects the loaded images. It then wires the grid, the sub-screen
     * launchers and the two submit buttons.
     */
    @Override
    protected void initViews() {
        mBounceScrollView = (BounceScrollView) findViewById(R.id.product_release_id_content);
        mDragGridView = (DragGridView) findViewById(R.id.product_release_id_zhutu);
        mDragAdapter = new ReleaseImageAdapter(this, null);
        mDragGridView.setAdapter(mDragAdapter);
        mProductTitle = (EditText) findViewById(R.id.product_release_id_title);
        mProductHuoHaoNo = (EditText) findViewById(R.id.product_release_id_huohao_no);
        mTvSkuEdited = (TextView) findViewById(R.id.product_release_id_sku_edited);
        mEtPrice = (TextView) findViewById(R.id.product_release_id_final_price);
        mEtInventoryNO = (TextView) findViewById(R.id.product_release_id_inventory_no);
        mTvDescEdited = (TextView) findViewById(R.id.product_release_id_desc_edited);
        mTvCategory = (TextView) findViewById(R.id.product_release_id_category);
        mTvImgTips = (TextView) findViewById(R.id.product_release_id_tips);
        if (mSellerGetProduct != null) {
            initProductData(mSellerGetProduct);
        }
        if (mDragAdapter.getCount() > 2) {
            mTvImgTips.setText(R.string.release_product_touch_move);
        } else {
            mTvImgTips.setText(R.string.release_product_img_max);
        }
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell acts as the add entry. Any other cell opens the picture
                // viewer at that position, whose result comes back under
                // REQUEST_PICTURE_CHANGE_CODE.
                if (position == parent.getCount() - 1) {
                    if (ListUtil.getCount(mDragAdapter.getImagePaths()) < 5) {
                        showWindows();
                    } else {
                        EvlaRiaUtil.toast(ReleaseProductActivity.this, "最多添加5张图片");
                    }
                } else {
                    IntentManager.goReleasePictureWatchActivity(ReleaseProductActivity.this, mDragAdapter.getImagePaths(), position, REQUEST_PICTURE_CHANGE_CODE);
                }
            }
        });
        // When specs exist, their names and the current SKUs are passed to the spec editor so it
        // reopens with them. Otherwise it starts empty.
        mTvSkuEdited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListUtil.isNotEmpty(mEditSpecs)) {
                    ArrayList<String> datas = new ArrayList<String>();
                    for (int i = 0; i < mEditSpecs.size(); i++) {
                        datas.add(mEditSpecs.get(i).getSpecName());
                    }
                    IntentManager.goProductSpecActivity(ReleaseProductActivity.this, 1001, datas, mEditSkus);
                } else {
                    IntentManager.goProductSpecActivity(ReleaseProductActivity.this, 1001, null, null);
                }
            }
        });
        mTvDescEdited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goProductDesActivity(ReleaseProductActivity.this, 1002, mEditProductDetailItems);
            }
        });
        mTvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetSellCategory();
            }
        });
        // The warehouse button submits with releaseType 0.
        findViewById(R.id.product_release_id_on_warehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadProductInfo(0);
            }
        });
        findViewById(R.id.product_release_id_shangjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-shelf button reads a preference flag that defaults to true. While the
                // flag is set, only the tip dialog is shown and no upload starts from this
                // handler; once it is false, the handler submits with releaseType 1.
                boolean isShow = (Boolean) EvlaRiaApplication.mPreferences.getData(ShangJiaTipDialog.SHOW_TIP_KEY, true);
                if (isShow) {
                    ShangJiaTipDialog dialog = new ShangJiaTipDialog(ReleaseProductActivity.this, R.style.common_dialog_style);
                    dialog.show();
                } else {
                    uploadProductInfo(1);
                }
            }
        });
    }

    /**
     * 设置商品分类
     */
    final void goSetSellCategory() {
        // Loads seller categories with argument 0L while a waiting dialog is shown. The picker
        // opens with code 2002 only when the returned content is non-empty, and every outcome
        // cancels the dialog.
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.getSellerCategories(0L,
                new EvlaRiaFutureListener(ReleaseProductActivity.this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        SellerCategoryObj attchment = (SellerCategoryObj) result.getAttach();
                        if (null != attchment && ListUtil.isNotEmpty(attchment.getContent())) {
                            IntentManager.goProductSellerCategoryActivity((Activity) mContext, 2002, null, attchment.getContent());
                        }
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
                }
        );
    }

    /**
     * Snapshots the current form into a SellerGetProduct for draft saving, using the same
     * structure initProductData reads back.
     */
    final SellerGetProduct getEditProduct() {
        SellerGetProduct sellerGetProduct = new SellerGetProduct();
        sellerGetProduct.setImgs(mDragAdapter.getImagePaths());
        sellerGetProduct.setTitle(mProductTitle.getText().toString());
        sellerGetProduct.setSerialNum(mProductHuoHaoNo.getText().toString());
        if (ListUtil.isNotEmpty(mEditSpecs)) {
            sellerGetProduct.setSkuMapping(mEditSpecs);
        }
        // In single-spec mode, mEditSkus is replaced by one SKU built from the price and inventory
        // text. The SKU id comes from the tag initProductData set, which is null for a new
        // product.
        if (ListUtil.isEmpty(mEditSpecs)) {//单规格
            mEditSkus = new ArrayList<Sku>();
            Sku sku = new Sku();
            sku.setPrice(mEtPrice.getText().toString());
            sku.setAmount(mEtInventoryNO.getText().toString());
            sku.setId((String) mEtPrice.getTag());
            mEditSkus.add(sku);
            sellerGetProduct.setSku(mEditSkus);
        } else {
            sellerGetProduct.setSku(mEditSkus);
        }
        sellerGetProduct.setDetailItems(mEditProductDetailItems);
        sellerGetProduct.setCategoryId(mEditCategoryId);
        sellerGetProduct.setCategoryName(mTvCategory.getText().toString());
        return sellerGetProduct;
    }

    /**
     * Fills the form from an existing product and copies its lists into the edit state, so later
     * submits and drafts start from the loaded values.
     */
    private void initProductData(SellerGetProduct getProduct) {
        if (getProduct != null) {
            //初始化图片
            mDragAdapter.setImagePaths(getProduct.getImgs());
            mProductTitle.setText(getProduct.getTitle());
            mProductHuoHaoNo.setText(getProduct.getSerialNum());
            // Without a spec mapping, the first SKU is read directly, so this path expects at
            // least one SKU. Its id is kept as the price field's tag for getEditProduct and
            // releaseProduct.
            if (ListUtil.isEmpty(getProduct.getSkuMapping())) {
                mEtPrice.setTag(getProduct.getSku().get(0).getId());
                mEtPrice.setText(getProduct.getSku().get(0).getPrice());
                mEtInventoryNO.setText(getProduct.getSku().get(0).getAmount());
                mEtInventoryNO.setEnabled(true);
                mEtPrice.setEnabled(true);
                mTvSkuEdited.setText("");
            } else {
                mEtPrice.setText(getMinMaxPrice(getProduct.getSku()));
                mEtInventoryNO.setText(getProductAmount(getProduct.getSku()) + "");
                mEtInventoryNO.setEnabled(false);
                mEtPrice.setEnabled(false);
                mTvSkuEdited.setText("已编辑");
            }
            if (ListUtil.isNotEmpty(getProduct.getDetailItems())) {
                mTvDescEdited.setText("已编辑");
            } else {
                mTvDescEdited.setText("");
            }
            mTvCategory.setText(getProduct.getCategoryName());
            mEditSpecs = getProduct.getSkuMapping();
            mEditSkus = getProduct.getSku();
            mEditProductDetailItems = getProduct.getDetailItems();
            mEditCategoryId = getProduct.getCategoryId();
            mProductId = getProduct.getId();
        }
    }

    /**
     * Builds a "min~max" price label from the SKUs with non-blank prices, for example "12.5", "8"
     * and "20" give "8.0~20.0". It returns "" for no SKUs or no priced SKUs, and a non-numeric
     * price makes Double.valueOf throw.
     */
    private String getMinMaxPrice(List<Sku> datas) {
        if (ListUtil.isEmpty(datas)) {
            return "";
        }
        ArrayList<Double> data = new ArrayList<Double>();
        for (Sku sku : datas) {
            if (StringUtil.isNotBlank(sku.getPrice())) {
                double d = Double.valueOf(sku.getPrice());
                data.add(d);
            }
        }
        if (data.isEmpty()) {
            return "";
        }
        return Collections.min(data) + "~" + Collections.max(data);
    }

    /**
     * Sums the SKU amounts parsed as integers, for example "3" and "5" give 8. An empty or null
     * list gives 0.
     */
    private int getProductAmount(List<Sku> datas) {
        if (ListUtil.isEmpty(datas)) {
            return 0;
        }
        int amount = 0;
        for (int i = 0; i < datas.size(); i++) {
            amount = amount + Integer.valueOf(datas.get(i).getAmount());
        }
        return amount;
    }

    /**
     * Checks, in order, images, title, specs, details and category, and shows the first failing
     * message before returning. It then uploads only the local images before calling
     * releaseProduct.
     */
    public void uploadProductInfo(final int releaseType) {
        if (ListUtil.isEmpty(mDragAdapter.getImagePaths())) {
            EvlaRiaUtil.toast(this, "请添加主图！");
            return;
        }
        if (StringUtil.isBlank(mProductTitle.getText().toString())) {
            EvlaRiaUtil.toast(this, "请输入商品标题！");
            return;
        }
        // Specs count as missing only when there are no SKUs and both the price and the inventory
        // text are blank.
        if (ListUtil.isEmpty(mEditSkus) && StringUtil.isBlank(mEtPrice.getText().toString()) && StringUtil.isBlank(mEtInventoryNO.getText().toString())) {
            EvlaRiaUtil.toast(this, "请编辑商品规格！");
            return;
        }
        if (ListUtil.isEmpty(mEditProductDetailItems)) {
            EvlaRiaUtil.toast(this, "请编辑商品详情！");
            return;
        }
        if (StringUtil.isBlank(mEditCategoryId) || "0".equals(mEditCategoryId)) {
            EvlaRiaUtil.toast(this, "请选择商品分类！");
            return;
        }
        if (ListUtil.isNotEmpty(mDragAdapter.getImagePaths())) {
            final List<String> uploadPaths = new ArrayList<String>();
            List<String> paths = mDragAdapter.getImagePaths();
            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).startsWith("file://")) {
                    uploadPaths.add(paths.get(i).substring(7));
                }
            }
            // When every image is already a remote key, the upload step is skipped and the current
            // paths are sent as they are.
            if (ListUtil.isEmpty(uploadPaths)) {
                releaseProduct(releaseType, mDragAdapter.getImagePaths());
            } else {
                final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
                EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(uploadPaths, "product", new EvlaRiaFutureListener(ReleaseProductActivity.this) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        List<PostPicItem> imgkey = (List<PostPicItem>) result.getAttach();
                        ArrayList<String> imgs = new ArrayList<String>();
                        int g = 0;
                        for (String img : mDragAdapter.getImagePaths()) {
                            if (img.startsWith("file://")) {
                                imgs.add(imgkey.get(g).getImgKey());
                                g++;
                            } else {
                                imgs.add(img);
                            }

                        }
                        releaseProduct(releaseType, imgs);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exp = (AgnettyException) result.getException();
                            // Error codes 200, 700–799, 4001 and 999 get no toast here. Any other
                            // code, or an exception that is not an AgnettyException, shows the
                            // upload error.
                            if (exp.getCode() != 200 && (exp.getCode() < 700 || exp.getCode() > 799) && exp.getCode() != 4001 && exp.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, "上传主图出错！！！");
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, "上传主图出错！！！");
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
                        dialog.show();
                    }
                });
            }
        }

    }

    /**
     * 发布商品
     */

    final void releaseProduct(int releaseType, ArrayList<String> imgs) {
        // Assembles the request from the form and edit state. The id is null for a new product,
        // and releaseType is 0 for warehouse or 1 for on-shelf.
        SellerReleaseProduct product = new SellerReleaseProduct();
        product.setId(mProductId);
        product.setReleaseType(releaseType);
        product.setImgs(imgs);
        product.setTitle(mProductTitle.getText().toString());
        product.setSerialNum(mProductHuoHaoNo.getText().toString());
        if (ListUtil.isNotEmpty(mEditSpecs)) {
            product.setSkuMapping(mEditSpecs);
        }
        // Same single-spec rule as getEditProduct: without specs, one SKU is rebuilt from the
        // price and inventory fields and replaces mEditSkus.
        if (ListUtil.isEmpty(mEditSpecs)) {
            mEditSkus = new ArrayList<Sku>();
            Sku sku = new Sku();
            sku.setPrice(mEtPrice.getText().toString());
            sku.setAmount(mEtInventoryNO.getText().toString());
            sku.setId((String) mEtPrice.getTag());
            mEditSkus.add(sku);
            product.setSku(mEditSkus);
        } else {
            product.setSku(mEditSkus);
        }
        // Detail items are copied into fresh objects. Text items keep their content, image items
        // still pointing at local files send their image key instead, and items of any other type
        // are added with default fields.
        if (mEditProductDetailItems != null && ListUtil.isNotEmpty(mEditProductDetailItems)) {
            ArrayList<ProductDetailItem> detailItems = new ArrayList<ProductDetailItem>();
            for (ProductDetailItem detailItem : mEditProductDetailItems) {
                ProductDetailItem item = new ProductDetailItem();
                if (detailItem.getType() == 1) {
                    item.setType(1);
                    item.setContent(detailItem.getContent());
                }
                if (detailItem.getType() == 2) {
                    if (detailItem.getContent().startsWith("file://")) {
                        item.setType(2);
                        item.setContent(detailItem.getImageKey());
                    } else {
                        item.setType(2);
                        item.setContent(detailItem.getContent());
                    }
                }
                detailItems.add(item);
            }
            product.setDetailItems(detailItems);
        }
        product.setCategoryId(mEditCategoryId);
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
        EvlaRiaApplication.mEvlaRiaFuture.releaseProduct(product,
                new EvlaRiaFutureListener(ReleaseProductActivity.this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        // On success, the returned item is broadcast as a one-element list so
                        // other screens can refresh, and then this screen finishes.
                        GoodsListItem goodsListItem = (GoodsListItem) result.getAttach();
                        ArrayList<GoodsListItem> data = new ArrayList<GoodsListItem>();
                        data.add(goodsListItem);
                        IntentManager.sendUpdateProductStatus(ReleaseProductActivity.this, data);
                        EvlaRiaUtil.toast(ReleaseProductActivity.this, "上传商品成功！");
                        finish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exp = (AgnettyException) result.getException();
                            // Uses the same code filter as the image upload, but shows the
                            // product-submit failure message.
                            if (exp.getCode() != 200 && (exp.getCode() < 700 || exp.getCode() > 799) && exp.getCode() != 4001 && exp.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, "上传商品失败！");
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, "上传商品失败！");
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }
                }
        );
    }

}
