/*
 * Lets a shop owner review, edit and save shop settings held on a server. On creation it starts
 * two async requests: one loads the shop record, which fills the form and becomes the object the
 * save button fills in and uploads, and one loads key/value init items used for a help link.
 * Sub-screens for the brand story, the shop notice, the refund address and the settlement data
 * return through onActivityResult, which updates the matching fields held here. A captured or
 * picked logo is uploaded at once, and only the returned URL, kept in the logo view's tag, is
 * saved. Back and the top-left button both ask before leaving.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.evlaria.app.data.bean.base.DesignerInitItem;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.data.bean.base.Zone;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.GuaranteeAdapter;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShopSettingActivity extends BaseTopActivity {

    /**
     * Name of the single fixed capture file; getImageURI resolves it, and the take-picture result
     * reads from it and deletes it afterwards.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";
    /**
     * Request codes for the camera and album results handled in onActivityResult: 0x200 is 512 and
     * 0x201 is 513, so they cannot clash with the four private codes declared below.
     */
    public static final int REQUEST_TAKE_PICTURE_CODE = 0x200;
    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 0x201;

    private TextView mTvDanbao;
    private TextView mTvLogistic;

    private NoScrollListView mMlvGuarantees;

    /**
     * The logo view's tag, not its bitmap, holds the logo URL: getShopInfo sets it to the stored
     * image, showPics replaces it after an upload, valid() requires it to be non-null and save
     * writes it into mDesignerInfo.
     */
    ImageView mIvShopLogo;
    EditText mEtShopName;
    EditText mEtBrandName;
    EditText mEtBrandPlace;
    TextView mTvBrandDescEdit;
    EditText mEtServicePhone;
    EditText mEtServiceWeiXin;
    EditText mEtServiceQq;
    TextView mTvRefundAddrEdit;
    TextView mTvYongjin;
    TextView mTvSettle;
    ImageView mIvInXqWarning;
    ScrollView mScrollView;
    TextView mTvNoticeEdit;

    GuaranteeAdapter mShangJiaServiceAdapter;
    /**
     * Null until getShopInfo succeeds; the save handler returns early while it is null, and a
     * DESIGNER_INFO result replaces it with the object the sub-screen sends back.
     */
    DesignerInfo mDesignerInfo;
    BackAddrReq backAddr;  //退货地址
    /**
     * Edited outside this screen's text fields: they start from the loaded record and are then
     * replaced only by the brand-story and notice results, so save sends these values rather than
     * any label text.
     */
    String mBrandStory;
    String mShopNotice;
    List<DesignerInitItem> mDesignerInitItems;
    /**
     * Read from the "flag" intent extra in initTop; checked only after a successful load.
     */
    boolean mFlag;//为true时加载完成后滚动到底部

    /**
     * Private codes for the four sub-screens; onActivityResult matches them in its default branch,
     * since they are not compile-time constants and cannot be switch cases.
     */
    private int ADD_BRAND_STORY_REQUEST_CODE = 0x3e9;//品牌故事
    private int ADD_ADDRESS_REQUEST_CODE = 0x3eb;//地址
    private int DESIGNER_INFO_REQUEST_CODE = 0x834;//入驻资料
    private int SHOP_NOTICE_REQUEST_CODE = 0x898;//店铺公告

    /**
     * Zone names of the refund address joined with no separator, for example zones "A", "B", "C"
     * give "ABC"; it is passed to the address screen together with backAddr and replaced by that
     * screen's "addrFrom" extra.
     */
    String zoneAddress = "";// 存储退货地址中的地区名字
    /**
     * Any message with what == 1 scrolls the page to the bottom; getShopInfo sends it when mFlag
     * is set, and other values are ignored.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg!=null&&msg.what==1){
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        };
    };
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shop_setting);
    }

    @Override
    protected void initTop() {
        // Read here because initTop runs before the load that checks it.
        mFlag = getIntent().getBooleanExtra("flag",false);
        showLeft(R.drawable.common_back_arrow);
        showTitle("店铺设置");
        // The right title button saves; nothing is sent until the shop record has loaded and both
        // checks pass.
        showRight(R.string.common_save);
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // Nothing is saved until mDesignerInfo has loaded, because validDesignerInfo reads
                // it directly. If that check fails the screen scrolls down and nothing is saved.
                // valid() runs only when it passes, so at most one toast appears per tap.
                if (mDesignerInfo == null) {
                    return;
                }
                if (!validDesignerInfo()) {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else if(valid()){
                    // Every editable field and every value returned by a sub-screen is copied into
                    // the loaded record, so fields that this screen does not show keep their
                    // loaded values in the upload.
                    mDesignerInfo.setImage((String) mIvShopLogo.getTag());
                    mDesignerInfo.setName(mEtShopName.getText().toString());
                    //店铺公告
                    mDesignerInfo.setBulletin(mShopNotice);
                    mDesignerInfo.setBrandName(mEtBrandName.getText().toString());
                    mDesignerInfo.setBrandPlace(mEtBrandPlace.getText().toString());
                    mDesignerInfo.setBrandStory(mBrandStory);
                    mDesignerInfo.setServicePhone(mEtServicePhone.getText().toString());
                    mDesignerInfo.setServiceWeChat(mEtServiceWeiXin.getText().toString());
                    mDesignerInfo.setServiceQQ(mEtServiceQq.getText().toString());
                    mDesignerInfo.setRefundAddress(backAddr);
                    // Only the guarantees the adapter reports as enabled are sent, not every
                    // guarantee that was loaded.
                    mDesignerInfo.setGuarantees(mShangJiaServiceAdapter.getEnabledGuarantees());
                    // Shown from onStart and cancelled in each end callback below, so it stays up
                    // only while the request is running.
                    final WaitingDialog dialog = new WaitingDialog(ShopSettingActivity.this, "正在保存...");
                    EvlaRiaApplication.mEvlaRiaFuture.updateShopInfo(mDesignerInfo, new EvlaRiaFutureListener(ShopSettingActivity.this) {
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            dialog.cancel();
                            // On success the broadcast goes out before the screen closes.
                            IntentManager.sendShopInfoCommitSuccessBroadcast(mContext);
                            EvlaRiaUtil.toast(ShopSettingActivity.this, "保存成功");

                            ShopSettingActivity.this.finish();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            // Codes 200, 700 to 799, 4001 and 999 show no toast in this handler;
                            // any other code, or an exception that is not an AgnettyException,
                            // shows the commit-failure toast.
                            if (result.getException() instanceof AgnettyException) {
                                AgnettyException ex = (AgnettyException) result.getException();
                                if (ex.getCode() == 200) {

                                } else if (ex.getCode() >= 700 && ex.getCode() <= 799) {

                                } else if (ex.getCode() == 4001) {

                                } else if (ex.getCode() == 999) {
                                } else {
                                    EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                                }
                            } else {
                                EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                            }
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            // No toast when the network is unavailable; only the waiting dialog is
                            // closed.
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
        });
        // The top-left button shows the same leave-or-stay dialog as onBackPressed instead of
        // closing at once, so unsaved edits are not dropped with one tap.
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {

                BaseDialog dialog = new BaseDialog(ShopSettingActivity.this, R.style.common_dialog_style) {
                    @Override
                    protected void initLayouts() {
                        LinearLayout linearLayout = new LinearLayout(ShopSettingActivity.this);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // Padding is in raw pixels, so the dialog spacing changes with screen
                        // density.
                        linearLayout.setPadding(32, 64, 32, 64);

                        TextView message = new TextView(ShopSettingActivity.this);
                        message.setText("是否继续编辑？修改过资料记得点击右上角保存信息");
                        message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        message.setTextColor(ShopSettingActivity.this.getResources().getColor(R.color.common_normal_gray));
                        message.setTextSize(16);
                        message.setGravity(Gravity.CENTER);

                        linearLayout.addView(message);

                        setContentView(linearLayout);
                    }

                    @Override
                    protected void initViews() {
                        hideTitle();
                        // The left choice closes this screen without saving; the right choice only
                        // closes the dialog, and so does a touch outside it.
                        showDouble("不编辑了", "继续编辑");
                        setOnDoubleListener(new OnLeftNavListener() {
                            @Override
                            public void onLeft() {
                                ShopSettingActivity.this.finish();
                            }
                        }, new OnRightNavListener() {
                            @Override
                            public void onRight() {
                                cancel();
                            }
                        });
                    }
                };
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    /**
     * Always points at the same file under the app's storage. The directory is created first so a
     * capture can write there, and the file itself may not exist yet.
     */
    private Uri getImageURI() {
        File f = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
        StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
        return Uri.fromFile(f);
    }

    @Override
    protected void initViews() {
        mIvShopLogo = (ImageView) findViewById(R.id.shop_info_id_logo);
        mEtShopName = (EditText) findViewById(R.id.shop_info_id_name);
        mEtBrandName = (EditText) findViewById(R.id.shop_info_id_brand_name);
        mEtBrandPlace = (EditText) findViewById(R.id.shop_info_id_brand_place);
        mTvBrandDescEdit = (TextView) findViewById(R.id.shop_info_id_brand_desc_edited);
        mEtServicePhone = (EditText) findViewById(R.id.shop_info_id_service_phone);
        mEtServiceWeiXin = (EditText) findViewById(R.id.shop_info_id_service_weixin);
        mEtServiceQq = (EditText) findViewById(R.id.shop_info_id_service_qq);
        mTvRefundAddrEdit = (TextView) findViewById(R.id.shop_info_id_refund_addr_edit);

        mMlvGuarantees = (NoScrollListView) findViewById(R.id.shop_info_id_shangjia_services);

        mTvLogistic = (TextView) findViewById(R.id.shop_info_id_logistic);
        mTvDanbao = (TextView) findViewById(R.id.shop_info_id_danbao);
        mTvYongjin = (TextView) findViewById(R.id.shop_info_id_yongjin);
        mTvSettle = (TextView) findViewById(R.id.shop_info_id_inxq_status);
        mIvInXqWarning = (ImageView) findViewById(R.id.shop_info_id_inxq_status_warning);
        mScrollView = (ScrollView) findViewById(R.id.shop_info_id_scroll_view);
        mTvNoticeEdit = (TextView) findViewById(R.id.shop_info_id_notice_edited);
        // Brand name, brand place and brand story start disabled; getShopInfo enables each one
        // only if the loaded value is blank, so once they are set they cannot be edited here.
        mEtBrandName.setEnabled(false);
        mEtBrandPlace.setEnabled(false);
        mTvBrandDescEdit.setEnabled(false);

        mTvSettle.setOnClickListener(this);
        // Starts with no guarantees; getShopInfo supplies them once the record arrives.
        mShangJiaServiceAdapter  = new GuaranteeAdapter(null,this);
        mMlvGuarantees.setAdapter(mShangJiaServiceAdapter);
        mIvShopLogo.setOnClickListener(this);
        mTvBrandDescEdit.setOnClickListener(this);
        mTvRefundAddrEdit.setOnClickListener(this);
        mTvLogistic.setOnClickListener(this);

        mTvDanbao.setOnClickListener(this);
        mTvNoticeEdit.setOnClickListener(this);
        // The settlement row and its status text both open the same settlement screen.
        findViewById(R.id.shop_info_id_inxq_status_container).setOnClickListener(this);
        // The first load; the retry listener set below starts the same request again after a
        // failure.
        getShopInfo();

        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getShopInfo();
            }
        });
        //担保交易内容
        final EvlaRiaFutureListener designerInitListener = new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mDesignerInitItems = (List<DesignerInitItem>) result.getAttach();
            }
        };
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerInit(designerInitListener);
    }
    /**
     * Loads the shop record and fills the form, showing loading while it runs and a retry view on
     * error or when there is no network.
     */
    final void getShopInfo() {
        EvlaRiaApplication.mEvlaRiaFuture.getShopInfoSetting(new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                // If the response carries no record nothing is filled in and mDesignerInfo stays
                // null, so saving does nothing.
                mDesignerInfo = (DesignerInfo) result.getAttach();
                if (mDesignerInfo != null) {
                    backAddr = mDesignerInfo.getRefundAddress();
                    if(backAddr!=null&& ListUtil.isNotEmpty(backAddr.getZones())){
                        // 吧地区名字拼接进去
                        for(Zone zone:backAddr.getZones()){
                            zoneAddress +=zone.getName();
                        }
                    }
                    mBrandStory = mDesignerInfo.getBrandStory();
                    mShopNotice = mDesignerInfo.getBulletin();
                    // The view shows the stored image and its tag keeps the same URL, so saving
                    // without picking a new logo resends the old one.
                    EvlaRiaApplication.mImageLoader.displayImage(mDesignerInfo.getImage(), mIvShopLogo, EvlaRiaApplication.mImageDefaultOptions);
                    mIvShopLogo.setTag(mDesignerInfo.getImage());
                    mEtShopName.setText(mDesignerInfo.getName());
                    mEtBrandName.setText(mDesignerInfo.getBrandName());
                    mEtBrandPlace.setText(mDesignerInfo.getBrandPlace());

                    if (StringUtil.isNotBlank(mDesignerInfo.getBrandStory())) {
                        mTvBrandDescEdit.setText("已编辑");
                        // A story that already exists locks its editor, so mBrandStory keeps the
                        // loaded text unless the story was blank.
                        mTvBrandDescEdit.setEnabled(false);
                    } else {
                        mTvBrandDescEdit.setText("未编辑");
                        mTvBrandDescEdit.setEnabled(true);
                    }
                    if (StringUtil.isNotBlank(mDesignerInfo.getBulletin())){
                        mTvNoticeEdit.setText("已编辑");
                    }else{
                        mTvNoticeEdit.setText("未编辑");
                    }

                    if (StringUtil.isNotBlank(mDesignerInfo.getBrandName())) {
                        mEtBrandName.setEnabled(false);
                    } else {
                        mEtBrandName.setEnabled(true);
                    }

                    if (StringUtil.isNotBlank(mDesignerInfo.getBrandPlace())) {
                        mEtBrandPlace.setEnabled(false);
                    } else {
                        mEtBrandPlace.setEnabled(true);
                    }

                    mEtServicePhone.setText(mDesignerInfo.getServicePhone());
                    mEtServiceQq.setText(mDesignerInfo.getServiceQQ() );
                    mEtServiceWeiXin.setText(mDesignerInfo.getServiceWeChat() );

                    // The label depends only on whether an address object exists, not on its
                    // contents; the refund-address click handler reads this label to decide what
                    // to pass on.
                    if (mDesignerInfo.getRefundAddress() != null) {
                        mTvRefundAddrEdit.setText("已编辑" );
                    } else {
                        mTvRefundAddrEdit.setText("未编辑" );
                    }
                    mShangJiaServiceAdapter.setGuarantees(mDesignerInfo.getGuarantees());
                    // The commission rate is shown as the server gives it and cannot be edited
                    // here.
                    mTvYongjin.setText(mDesignerInfo.getCommissionRate());

                    // Status "-1" (not filled in) and "2" (rejected) show the warning icon; "0"
                    // (pending) and "1" (approved) hide it. Any other value leaves both the text
                    // and the icon as they were.
                    if ("-1".equals(mDesignerInfo.getStatus())) {
                        mIvInXqWarning.setVisibility(View.VISIBLE);
                        mTvSettle.setText("未填写");
                    } else if ("0".equals(mDesignerInfo.getStatus())) {
                        mIvInXqWarning.setVisibility(View.GONE);
                        mTvSettle.setText("待审核");
                    } else if ("1".equals(mDesignerInfo.getStatus())) {
                        mIvInXqWarning.setVisibility(View.GONE);
                        mTvSettle.setText("审核通过");
                    } else if ("2".equals(mDesignerInfo.getStatus())) {
                        mIvInXqWarning.setVisibility(View.VISIBLE);
                        mTvSettle.setText("审核不通过");
                    }
                    if(mFlag){
                        // The scroll request is posted and then sent as a message, so it runs
                        // after work already queued on the main thread, such as laying out the
                        // text set above, and can reach the real bottom.
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showRetry();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showRetry();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera result is read from the fixed capture file, not from the Intent.
            case REQUEST_TAKE_PICTURE_CODE:
                String imagePath = "";
                String uriString = getImageURI().getPath();
                if (StringUtil.isNotBlank(uriString)) {
                    if(RESULT_OK == resultCode){
                        // A new file named after the current time is set up so the upload does not
                        // read the fixed capture file, which the next capture overwrites.
                        imagePath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");

                        int[] imageInfo = BitmapUtils.getImageInfo(uriString);
                        // When the third value returned by getImageInfo is above 524288, the image
                        // is recompressed as JPEG with that same limit; otherwise it is copied as
                        // is.
                        if(imageInfo[2] > 524288L){
                            imagePath = BitmapUtils.compressImage(this, uriString , Bitmap.CompressFormat.JPEG, 524288);
                        }else{
                            if(FileUtil.copyFile(uriString , imagePath)){

                            }else{
                                // If the copy fails, the capture file itself is uploaded, and the
                                // check below then keeps it.
                                imagePath = uriString;
                            }
                        }
                        // The fixed temp capture file is removed after either branch so the next
                        // capture starts fresh, unless it is the file to upload.
                        if (!uriString.equals(imagePath)) {
                            FileUtil.deleteFile(uriString);
                        }
                    }
                }

                // Nothing is uploaded when the camera was cancelled or the capture path is blank,
                // because imagePath is still "".
                if (StringUtil.isNotBlank(imagePath)) {
                    List<String> imageSources = Arrays.asList(imagePath);
                    showPics(imageSources);
                }
                break;
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
                if(Activity.RESULT_OK == resultCode  &&  data != null){
                    ArrayList<String> images = data.getStringArrayListExtra("datas");
                    if(ListUtil.isNotEmpty(images)){

                        ArrayList<String> urls = new ArrayList<String>();
                        for(String uriStr : images){
                            if( !uriStr.startsWith("file://") ) {
                                uriStr = "file://" + uriStr;
                                urls.add(uriStr);
                            }else{
                                urls.add(uriStr);
                            }
                        }
                        // Every selected path is uploaded, but showPics keeps only the first
                        // returned URL, and the picker is limited to one image in onClick.
                        showPics(urls);
                    }
                }
                break;

            default:
                if(DESIGNER_INFO_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode){
                    // The returned record replaces the loaded one, so the next save checks and
                    // uploads the settlement data edited on that screen.
                    mDesignerInfo = (DesignerInfo) data.getSerializableExtra("data");
                }
                //接收街的品牌故事
                if (ADD_BRAND_STORY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
                    // A blank or missing story clears mBrandStory to "", which valid() then
                    // rejects with the brand-description prompt.
                    if (data != null && StringUtil.isNotBlank(data.getStringExtra("brandStory"))){
                        mBrandStory = data.getStringExtra("brandStory");
                        mTvBrandDescEdit.setText("已编辑");
                    }else {
                        mBrandStory = "";
                        mTvBrandDescEdit.setText("未编辑");
                    }
                }
                //接收退货地址
                if (ADD_ADDRESS_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
                    // When data is null the earlier backAddr and zoneAddress are kept, and the
                    // label below still reflects them.
                    if(resultCode == Activity.RESULT_OK && data != null){
                        backAddr = (BackAddrReq) data.getSerializableExtra("address");
                        zoneAddress = data.getStringExtra("addrFrom");
                    }
                    if(backAddr != null){
                        mTvRefundAddrEdit.setText("已编辑");
                    }else{
                        mTvRefundAddrEdit.setText("未编辑");
                    }
                }
                //接收用户输出的店铺公告
                if (SHOP_NOTICE_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
                    // A blank notice is stored as "" and marked as not edited; unlike the brand
                    // story, the notice is not required by valid().
                    if (data != null && StringUtil.isNotBlank(data.getStringExtra("data"))){
                        mShopNotice = data.getStringExtra("data");
                        mTvNoticeEdit.setText("已编辑");
                    }else {
                        mShopNotice = "";
                        mTvNoticeEdit.setText("未编辑");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        BaseDialog dialog = new BaseDialog(ShopSettingActivity.this, R.style.common_dialog_style) {
            @Override
            protected void initLayouts() {
                LinearLayout linearLayout = new LinearLayout(ShopSettingActivity.this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.setPadding(32, 64, 32, 64);

                TextView message = new TextView(ShopSettingActivity.this);
                message.setText("是否继续编辑？修改过资料记得点击右上角保存信息");
                message.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                message.setTextColor(ShopSettingActivity.this.getResources().getColor(R.color.common_normal_gray));
                message.setTextSize(16);
                message.setGravity(Gravity.CENTER);

                linearLayout.addView(message);

                setContentView(linearLayout);
            }

            @Override
            protected void initViews() {
                hideTitle();
                showDouble("不编辑了", "继续编辑");
                setOnDoubleListener(new OnLeftNavListener() {
                    @Override
                    public void onLeft() {
                        ShopSettingActivity.this.finish();
                    }
                }, new OnRightNavListener() {
                    @Override
                    public void onRight() {
                        cancel();
                    }
                });
            }
        };
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Uploads the given images and, on success, makes the first returned URL the shop logo both on
     * screen and in the view tag that save reads.
     */
    private void showPics(List<String> imageSources) {
        // The dialog is shown from onStart and closed on completion, error or no network; on
        // failure the logo and its tag keep their previous values.
        final WaitingDialog dialog = new WaitingDialog(this, "正在上传...");
        // 发送到服务器
        final EvlaRiaFutureListener postUploadPicListener = new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                List<PostPicItem> postPicItems = (List<PostPicItem>) result.getAttach();
                EvlaRiaApplication.mImageLoader.displayImage(postPicItems.get(0).getImageUrl(), mIvShopLogo, EvlaRiaApplication.mImageDefaultOptions);
                mIvShopLogo.setTag(postPicItems.get(0).getImageUrl());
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
        };
        // Always uploads under the "product" type, the same as other uploads that pass that
        // argument.
        EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(imageSources, "product", postUploadPicListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.shop_info_id_logo:
            ChoosePicDialog mChoosePicDialog = new ChoosePicDialog(this, R.style.common_dialog_style);
            // Only one picture may be chosen, which matches showPics using the first result.
            mChoosePicDialog.setMaxCount(1);
            mChoosePicDialog.show();
            break;
        case R.id.shop_info_id_notice_edited:
            IntentManager.goShopNoticeEditActivity(this, mShopNotice,SHOP_NOTICE_REQUEST_CODE);
            break;
        case R.id.shop_info_id_brand_desc_edited:
            IntentManager.goInputBrandStoryActivity(this,mBrandStory,ADD_BRAND_STORY_REQUEST_CODE);
            break;

        case R.id.shop_info_id_refund_addr_edit:
            // The choice depends on the label text: "未编辑" opens the address screen with an empty
            // zone string and no address, and any other label passes the current zone string and
            // backAddr for editing.
            if("未编辑".equals(mTvRefundAddrEdit.getText().toString())){
                IntentManager.goBackAddressActivity(this, "", null, ADD_ADDRESS_REQUEST_CODE);
            }else{
                IntentManager.goBackAddressActivity(this, zoneAddress, backAddr, ADD_ADDRESS_REQUEST_CODE);
            }
            break;
        case R.id.shop_info_id_inxq_status_container:
            // Passes mDesignerInfo as it is, which is null if the load has not finished; a
            // successful result comes back under DESIGNER_INFO_REQUEST_CODE.
            IntentManager.goApplyInXqInfoActivity(this, mDesignerInfo, DESIGNER_INFO_REQUEST_CODE );
            break;
        case R.id.shop_info_id_inxq_status:
            IntentManager.goApplyInXqInfoActivity(this, mDesignerInfo, DESIGNER_INFO_REQUEST_CODE);
            break;
        case R.id.shop_info_id_logistic:
            // The logistics row only shows a toast and opens no screen.
            EvlaRiaUtil.toast(this, "此功能暂未开放，请前往商家版设置运费");
            break;
        case R.id.shop_info_id_danbao:
            // The web page address is looked up by a fixed key in the init items; it is null when
            // those items have not loaded or contain no such key.
            IntentManager.goWebActivity(this, getDesignerInitByKey("担保交易说明"), "");
            break;

        default:
            break;
        }
    }
    /**
     * Checks the form fields in a fixed order and shows a toast only for the first missing one,
     * returning false; WeChat and QQ are not required. For example, with a logo and shop name set
     * but a blank brand name, only the brand-name prompt appears.
     */
    final boolean valid() {
        if (mIvShopLogo.getTag() == null) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请上传店铺图标");
        } else if (StringUtil.isBlank(mEtShopName.getText().toString())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入店铺名称");
        } else if (StringUtil.isBlank(mEtBrandName.getText().toString())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入品牌名称");
        } else if (StringUtil.isBlank(mEtBrandPlace.getText().toString())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入品牌诞生地");
        } else if (StringUtil.isBlank(mBrandStory)) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入品牌描述");
        } else if (StringUtil.isBlank(mEtServicePhone.getText().toString())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入客服电话");
        }else if (backAddr == null) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请输入退货地址");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the first init item whose key equals the given key; a blank key, an
     * unloaded or empty list, or no match all give null.
     */
    public String getDesignerInitByKey(String key){
        if(StringUtil.isBlank(key) || ListUtil.isEmpty(mDesignerInitItems)){
            return null;
        }else{
            for(DesignerInitItem item:mDesignerInitItems){
                if(key.equals(item.getKey())){
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Checks the settlement data inside mDesignerInfo in order and stops at the first gap with one
     * toast. Callers must ensure mDesignerInfo is non-null; the save handler does this.
     */
    final boolean validDesignerInfo() {
        if (StringUtil.isBlank(mDesignerInfo.getContactName())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中完善主理人姓名");
        } else if (StringUtil.isBlank(mDesignerInfo.getContactPhone())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中完善主理人手机号");
        } else if (StringUtil.isBlank(mDesignerInfo.getContactWeChat())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中完善主理人微信号");
        } else if (StringUtil.isBlank(mDesignerInfo.getContactQQ())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中完善主理人QQ号");
        } else if (ListUtil.isEmpty(mDesignerInfo.getIdentityCardImgs())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中上传主理人身份证照片");
        } else if (ListUtil.isEmpty(mDesignerInfo.getWorkRoomImgs()) && ListUtil.isEmpty(mDesignerInfo.getAuthorityImgs())) {
            EvlaRiaUtil.toast(ShopSettingActivity.this, "请在入驻资料中上传设计师相关照片");
        } else {
            return true;
        }
        return false;
    }





}
