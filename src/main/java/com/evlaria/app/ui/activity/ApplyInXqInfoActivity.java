/*
 * Collects a seller's application form and submits it: brand image, name, origin, story, category,
 * service phone, return address, exchange support, contact details and agreement consent. Several
 * fields are filled by other screens, which are started for a result under four request codes.
 * onActivityResult stores what they return in fields such as mBrandPath, mBrandStory, categoryId
 * and backAddr. It also shows or hides the matching text views, and those visibilities later stand
 * in for "value present". The top-right button runs the checks in a fixed order and stops at the
 * first failure with a toast. When every check passes, it builds a CommitApplyInfoReq and calls
 * commitApply, which opens the shop-management screen on success.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.data.bean.req.CommitApplyInfoReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class ApplyInXqInfoActivity extends BaseTopActivity {
    String mBrandPath;
    /**
     * Starts as an empty string, not null, so the blank checks and the story screen always get a
     * string.
     */
    String mBrandStory = "";
    /**
     * -1000 is the "no category chosen" value. It is the default for getIntExtra, it is restored
     * when the category screen returns nothing, and the submit check rejects it.
     */
    int categoryId = -1000;
    /**
     * Sent as "1" or "0". It stays 1 until the toggle's listener fires, so it does not read the
     * toggle's starting state.
     */
    int isSupport = 1;
    EditText mEtBrandName;
    EditText mEtBirthPlace;

    TextView mTvBrandStory;
    TextView mTvCategory;

    EditText mEtServerPhone;
    TextView mTvAddress;
    EditText mEtName;
    EditText mEtIdNumber;
    EditText mEtPhone;
    EditText mEtEmail;
    EditText mEtQQ;
    EditText mEtWeiXin;
    EditText mEtUrl;
    BackAddrReq backAddr;

    private EditText mEtBrand;
    private ToggleButton mSGuarantee;
    private ImageView mIvBrand;
    private ImageView mIvAgreeRule;
    /**
     * The four request codes are distinct. Each one selects its own branch in onActivityResult.
     */
    private int SELECT_IMAGE_REQUEST_CODE = 1000;
    private int ADD_BRAND_STORY_REQUEST_CODE = 1001;
    private int SELECT_CATEGORY_REQUEST_CODE = 1002;
    private int ADD_ADDRESS_REQUEST_CODE = 1003;
    private String zoneAddress;
    /**
     * Flipped on every tap of the agreement icon. It is the first condition checked on submit.
     */
    boolean mAgreeRule = false;

    /**
     * A new waiting dialog is created on each call. It is shown in onStart and cancelled in
     * onComplete, onException and onNetUnavaiable, so each ending path closes it.
     */
    final void commitApply(String iconPath, CommitApplyInfoReq mInfo) {
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.commitApplyInfo(iconPath, mInfo, new EvlaRiaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                dialog.cancel();
                // On success the shop-management screen is opened with false and a success toast
                // is shown.
                IntentManager.goShopManageActivity(ApplyInXqInfoActivity.this, false);
                EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.common_commit_success);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                // An exception outside the code exclusions, or one that is not an
                // AgnettyException, gets a failure toast. For example, code 4001 only closes the
                // dialog.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    // 200, 700-799, 4001 and 999 are handled elsewhere and get no toast
                    if (exception.getCode() != 200 && (exception.getCode() < 700 || exception.getCode() > 799)
                            && exception.getCode() != 4001 && exception.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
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
        }));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_applyxq_info);

    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.apply_inxq_title);
        showRight(R.string.bind_phone_bind);
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // Only the first failing check's tip is shown. For example, with consent given, an
                // image chosen and both the name and origin blank, the user sees only the name
                // tip.
                if(!mAgreeRule){
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_unagree_tip);
                }else if (StringUtil.isBlank(mBrandPath)) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_avatar_tip);
                } else if (StringUtil.isBlank(mEtBrandName.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_name_tip);
                } else if (StringUtil.isBlank(mEtBirthPlace.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_birth_place_tip);
                } else if (!(mTvBrandStory.getVisibility() == View.VISIBLE) || StringUtil.isBlank(mBrandStory)) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_brand_story_tip);
                } else if (StringUtil.isBlank(mTvCategory.getText().toString()) || categoryId == -1000) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_brand_category_tip);
                } else if (StringUtil.isBlank(mEtServerPhone.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_server_phone_tip);
                } else if (!ValidateUtil.isPhone(mEtServerPhone.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_server_phone_error);
                } else if (!(mTvAddress.getVisibility() == View.VISIBLE)) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_address_tip);
                } else if (StringUtil.isBlank(mEtName.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_con_name_tip);
                } else if (StringUtil.isBlank(mEtIdNumber.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_id_tip);
                } else if (StringUtil.isBlank(mEtPhone.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_phone_tip);
                } else if (StringUtil.isBlank(mEtEmail.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_email_tip);
                } else if (StringUtil.isBlank(mEtQQ.getText().toString())) {
                    EvlaRiaUtil.toast(ApplyInXqInfoActivity.this, R.string.apply_inxq_info_no_qq_tip);
                } else {
                    CommitApplyInfoReq mInfo = new CommitApplyInfoReq();
                    mInfo.setBrandName(mEtBrandName.getText().toString());
                    mInfo.setBrandPlace(mEtBirthPlace.getText().toString());
                    mInfo.setBrandStory(mBrandStory);
                    // The int is turned into text by concatenation, so id 12 is sent as "12".
                    mInfo.setCategory(categoryId + "");
                    mInfo.setServicePhone(mEtServerPhone.getText().toString());
                    mInfo.setAddressJson(backAddr);
                    mInfo.setIsSupportExchange(isSupport + "");
                    mInfo.setContactName(mEtName.getText().toString());
                    mInfo.setIdentityCard(mEtIdNumber.getText().toString());
                    mInfo.setContactPhone(mEtPhone.getText().toString());
                    mInfo.setContactEmail(mEtEmail.getText().toString());
                    mInfo.setContactQQ(mEtQQ.getText().toString());
                    mInfo.setContactWeChat(mEtWeiXin.getText().toString());
                    mInfo.setContactUrl(mEtUrl.getText().toString());
                    // The image path travels apart from the request object as the icon path.
                    commitApply(mBrandPath, mInfo);
                }
            }
        });

    }

    @Override
    protected void initViews() {
        mIvBrand = (ImageView) findViewById(R.id.apply_inxq_info_id_avatar);
        mEtBrandName = (EditText) findViewById(R.id.apply_inxq_info_id_edit_shop_name);
        mEtBirthPlace = (EditText) findViewById(R.id.apply_inxq_info_id_edit_birth_place);
        mTvBrandStory = (TextView) findViewById(R.id.apply_inxq_info_id_edit_story);
        mTvCategory = (TextView) findViewById(R.id.apply_inxq_info_id_belong_to);
        mEtServerPhone = (EditText) findViewById(R.id.apply_inxq_info_id_server_phone);
        mTvAddress = (TextView) findViewById(R.id.apply_inxq_info_id_address);
        mSGuarantee = (ToggleButton) findViewById(R.id.apply_inxq_info_id_switch);
        mEtName = (EditText) findViewById(R.id.apply_inxq_info_id_edit_name);
        mEtIdNumber = (EditText) findViewById(R.id.apply_inxq_info_id_edit_id_number);
        mEtPhone = (EditText) findViewById(R.id.apply_inxq_info_id_seller_phone);
        mEtEmail = (EditText) findViewById(R.id.apply_inxq_info_id_seller_email);
        mEtQQ = (EditText) findViewById(R.id.apply_inxq_info_id_seller_qq);
        mEtWeiXin = (EditText) findViewById(R.id.apply_inxq_info_id_seller_weixin);
        mEtUrl = (EditText) findViewById(R.id.apply_inxq_info_id_seller_url);

        mIvAgreeRule = (ImageView)findViewById(R.id.apply_inxq_info_id_agree);
        findViewById(R.id.logo_content).setOnClickListener(this);
        findViewById(R.id.apply_inxq_info_id_story_layout).setOnClickListener(this);
        findViewById(R.id.apply_inxq_info_id_belong_to_layout).setOnClickListener(this);
        findViewById(R.id.apply_inxq_info_id_address_layout).setOnClickListener(this);
        findViewById(R.id.apply_inxq_info_id_rule).setOnClickListener(this);
        mIvAgreeRule.setOnClickListener(this);

        // The contact phone is prefilled with the user's bound phone when there is one. The field
        // stays editable.
        if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
            mEtPhone.setText(EvlaRiaApplication.mUser.getBindPhone());
        }
        // Keeps isSupport in step with the exchange-support toggle: checked gives 1, unchecked
        // gives 0.
        mSGuarantee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isSupport = 1;
                } else {
                    isSupport = 0;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择头像
        if (SELECT_IMAGE_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            if (data != null && StringUtil.isNotBlank(data.getStringExtra("imgurl"))) {
                mBrandPath = data.getStringExtra("imgurl");
                String path = mBrandPath;
                if (StringUtil.isNotBlank(path) && !path.startsWith("file://")) {
                    path = "file://" + path;
                }
                EvlaRiaApplication.mImageLoader.displayImage(path, mIvBrand);
            }
        }
        //品牌故事
        if (ADD_BRAND_STORY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            // A missing or blank story clears the value and hides the text. INVISIBLE keeps the
            // view's space in the layout.
            if (data != null && StringUtil.isNotBlank(data.getStringExtra("brandStory"))) {
                mBrandStory = data.getStringExtra("brandStory");
                mTvBrandStory.setVisibility(View.VISIBLE);
            } else {
                mBrandStory = "";
                mTvBrandStory.setVisibility(View.INVISIBLE);
            }
        }
        //品牌所属
        if (SELECT_CATEGORY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            if (data != null && StringUtil.isNotBlank(data.getStringExtra("categoryDesc"))) {
                mTvCategory.setText(data.getStringExtra("categoryDesc"));
                // If the id extra is absent, categoryId falls back to -1000, and the submit check
                // will then reject it.
                categoryId = data.getIntExtra("categoryID", -1000);
                mTvCategory.setVisibility(View.VISIBLE);
            } else {
                categoryId = -1000;
                mTvCategory.setVisibility(View.INVISIBLE);
            }
        }
        //详细地址
        if (ADD_ADDRESS_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            // When data is null, backAddr keeps its earlier value, so a previously chosen address
            // stays shown and is still submitted.
            if (resultCode == RESULT_OK && data != null) {
                backAddr = (BackAddrReq) data.getSerializableExtra("address");
                zoneAddress = data.getStringExtra("addrFrom");
            }
            if (backAddr == null) {
                mTvAddress.setVisibility(View.INVISIBLE);
            } else {
                mTvAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.logo_content:
                IntentManager.goPictureIndexActivity(this, 1, 1, 1, SELECT_IMAGE_REQUEST_CODE);
                break;
            case R.id.apply_inxq_info_id_story_layout:
                IntentManager.goInputBrandStoryActivity(ApplyInXqInfoActivity.this, mBrandStory, ADD_BRAND_STORY_REQUEST_CODE);
                break;
            case R.id.apply_inxq_info_id_belong_to_layout:
                IntentManager.goApplyInXqCategoryActivity(ApplyInXqInfoActivity.this, SELECT_CATEGORY_REQUEST_CODE);
                break;
            case R.id.apply_inxq_info_id_address_layout:
                // With no address shown, the address screen opens empty. Otherwise it receives the
                // previous zone text and address to edit.
                if (!(mTvAddress.getVisibility() == View.VISIBLE)) {

                    IntentManager.goBackAddressActivity(ApplyInXqInfoActivity.this, "", null, ADD_ADDRESS_REQUEST_CODE);
                } else {
                    IntentManager.goBackAddressActivity(ApplyInXqInfoActivity.this, zoneAddress, backAddr, ADD_ADDRESS_REQUEST_CODE);
                }
                break;
            case R.id.apply_inxq_info_id_agree:
                // Each tap inverts the consent flag and swaps the icon to match.
                mAgreeRule = !mAgreeRule;
                if(mAgreeRule){
                    mIvAgreeRule.setImageResource(R.drawable.agree_rule_selected);
                }else {
                    mIvAgreeRule.setImageResource(R.drawable.agree_rule_unselect);
                }
                break;
            case R.id.apply_inxq_info_id_rule:
                // Passes the seller agreement address and page title to goWebActivity.
                IntentManager.goWebActivity(this, "http://www.marketplace.example/agreement/seller/enter","商家入驻协议");

                break;
        }
    }
}
