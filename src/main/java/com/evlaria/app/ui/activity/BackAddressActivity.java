/*
 * Edits a return-goods consignee address on the client only. initViews reads an optional
 * BackAddrReq and area label from the launching intent and prefills the form. The area row opens
 * an area picker, and onActivityResult copies its result into the label and zoneId. Save validates
 * the trimmed fields and returns a new BackAddrReq plus the area label to the caller with
 * RESULT_OK. zoneId is the state shared by the prefill, the picker result and the saved request.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BackAddrReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 退货收货人地址Activity(仅修改，不保存到服务端)
 */
public class BackAddressActivity extends BaseTopActivity {
    /**
     * Request code used to start the area picker; onActivityResult only handles a result carrying
     * this value.
     */
    private static final int REQUEST_CODE_ADMINI_AREA = 100;

    /**
     * Area label from the "addrFrom" extra; it is shown only when an address was also passed in.
     */
    private String zone;
    private BackAddrReq address;
    EditText mEtName;
    EditText mEtPhone;
    EditText mEtPost;
    TextView mTvProvince;
    EditText mEtDetailAddr;
    /**
     * Area id put into the saved request. It comes from the prefilled address or the picker's
     * "areaId" and stays null if neither supplies it. Validation checks only the displayed area
     * text, not this id.
     */
    String zoneId;

    /**
     * Cancelled in onDestroy when non-null.
     */
    private AgnettyFuture mAddrFuture;
    private String id;

    @Override
    protected void initTop() {
        showTitle(R.string.back_goods_address_title);
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                // Values are trimmed, so input made only of spaces counts as blank in
                // validEnterContent.
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                String postcode = mEtPost.getText().toString().trim();
                String province = mTvProvince.getText().toString().trim();
                String detailAddr = mEtDetailAddr.getText().toString().trim();
                new WaitingDialog(BackAddressActivity.this, getString(R.string.receive_address_save_loading));
                // On the first failed check a toast is shown and nothing is returned, so the
                // screen stays open for correction.
                if (validEnterContent(name, phone, postcode, province, detailAddr)) {
                    BackAddrReq req = new BackAddrReq();
                    req.setConsignee(name);
                    req.setPhone(phone);
                    req.setZipcode(postcode);
                    req.setStreet(detailAddr);
                    req.setZoneId(zoneId);

                    Intent data=new Intent();
                    data.putExtra("address", req);
                    // The label goes back under the same "addrFrom" key that initViews reads, so
                    // passing this result back in later prefills the form.
                    data.putExtra("addrFrom", mTvProvince.getText().toString());
                    // setResult must come before finish for the caller to receive the address.
                    setResult(Activity.RESULT_OK,data);
                    finish();
                }
            }

        });
    }

    @Override
    protected void initViews() {
        mEtName = (EditText) findViewById(R.id.receive_address_id_name);
        mEtPhone = (EditText) findViewById(R.id.receive_address_id_phone);
        mEtPost = (EditText) findViewById(R.id.receive_address_id_postcode);
        mEtDetailAddr = (EditText) findViewById(R.id.receive_address_id_detail_address);
        mTvProvince = (TextView) findViewById(R.id.receive_address_id_province);
        if(getIntent()!=null){
            zone = getIntent().getStringExtra("addrFrom");
            // The "address" extra is cast to BackAddrReq, so the caller must pass that type or
            // null.
            address= (BackAddrReq) getIntent().getSerializableExtra("address");
        }

        findViewById(R.id.receive_address_id_admini_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goAdminiAreaActivity(BackAddressActivity.this, REQUEST_CODE_ADMINI_AREA);
            }

        });
        // Prefill needs both the address and a non-blank label; an address without a label leaves
        // every field empty.
        if (null != address && StringUtil.isNotBlank(zone)) {
            mEtName.setText(address.getConsignee());
            mEtPhone.setText(address.getPhone());
            mEtPost.setText(address.getZipcode());
            mTvProvince.setText(zone);
            mEtDetailAddr.setText(address.getStreet());
            zoneId = address.getZoneId();
        }

        // Waits 500 ms after view setup before asking the input method to show the keyboard for
        // the name field.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                super.onComplete(agnettyResult);
                InputMethodManager mInputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(mEtName, 0);
            }
        });

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_receive_address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADMINI_AREA:

                // A cancelled pick or missing data leaves the earlier label and zoneId unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("result");
                    zoneId = data.getStringExtra("areaId");
                    mTvProvince.setText(name);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: name, name length, phone, area,
     * street, street length. Both lengths must be 2 to 64 characters inclusive; for example, name
     * "A" (length 1) shows the name-length tip. The postcode is passed in but never checked.
     */
    final boolean validEnterContent(String name, String phone, String postcode, String province, String detailAddr) {

        if (StringUtil.isBlank(name)) {
            EvlaRiaUtil.toast(BackAddressActivity.this, R.string.receive_address_name_null_tip);
        } else if ((name.length() < 2) || (name.length() > 64)) {
            EvlaRiaUtil.toast(BackAddressActivity.this, R.string.receive_address_name_length_tip);
        } else if (!ValidateUtil.isPhone(phone)) {
            EvlaRiaUtil.toast(BackAddressActivity.this, R.string.receive_address_phone_valid_tip);
        } else if (StringUtil.isBlank(province)) {
            EvlaRiaUtil.toast(BackAddressActivity.this, R.string.receive_address_area_null_tip);
        } else if (StringUtil.isBlank(detailAddr)) {
            EvlaRiaUtil.toast(BackAddressActivity.this, R.string.receive_address_detail_addr_null_tip);
        } else if ((detailAddr.length() < 2) || (detailAddr.length() > 64)) {
            EvlaRiaUtil.toast(this, R.string.receive_address_detail_addr_length_tip);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddrFuture != null) {
            mAddrFuture.cancel();
        }
    }

}
