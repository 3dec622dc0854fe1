/*
 * Form screen for entering or editing a shipping address. initViews binds the fields, and when the
 * launching intent carries an address with isEmpty false, it fills them from that address and
 * keeps its id and zone id. Tapping the area row opens another screen for a result, and
 * onActivityResult stores the zone id it returns and shows its text. Save validates the fields,
 * then sends them with the held id and zone id through the shared future object; on completion it
 * returns the saved address to the caller with RESULT_OK, and onDestroy cancels a request still
 * pending.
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
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.Zone;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class ReceiveAddressActivity extends BaseTopActivity {
    /**
     * Request code for the area picker; onActivityResult reads the zone id and text only for
     * results carrying this code.
     */
    private static final int REQUEST_CODE_ADMINI_AREA = 100;
    /**
     * Set from the isEmpty extra; when true the form starts blank even if an address extra was
     * also passed.
     */
    private boolean isNew;
    EditText mEtName;
    EditText mEtPhone;
    EditText mEtPost;
    EditText mEtDetailAddr;
    TextView mTvProvince;
    /**
     * Zone id sent with the save. It comes from the prefilled address or from the area picker
     * result, and it stays null until one of them supplies it.
     */
    String zoneId;
    /**
     * Id of the address being edited, passed to the save call; only the prefill branch sets it, so
     * it is null for a new address.
     */
    String id;
    private Address address;
    private int position;
    /**
     * Handle to the latest save request, kept so onDestroy can cancel it; each tap on Save
     * overwrites it.
     */
    AgnettyFuture mAddrFuture;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_receive_address);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.receive_address_title);
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                String post = mEtPost.getText().toString().trim();
                String adminiArea = mTvProvince.getText().toString().trim();
                String detailAddr = mEtDetailAddr.getText().toString().trim();

                // Built on every tap but shown only from onStart, so a form that fails validation
                // shows just the validation toast.
                final WaitingDialog dialog = new WaitingDialog(ReceiveAddressActivity.this, getString(R.string.receive_address_save_loading));

                // Nothing is sent if a field fails validation or no user is logged in.
                if (validEnterContent(name, phone, post, adminiArea, detailAddr) && EvlaRiaApplication.mUser != null) {
                    mAddrFuture = EvlaRiaApplication.mEvlaRiaFuture.saveGoodsReceiveAddr(id, EvlaRiaApplication.mUser.getUserId(), name,
                            phone, post, zoneId, detailAddr, false, new EvlaRiaFutureListener(ReceiveAddressActivity.this) {

                                @Override
                                public void onStart(AgnettyResult result) {
                                    dialog.show();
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
                                    // The request's attached result is returned under the same
                                    // "address" key that initViews reads its input from.
                                    Address newAddress = ((Address) result.getAttach());
                                    Intent intent = new Intent();
                                    intent.putExtra("address", newAddress);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    EvlaRiaUtil.toast(ReceiveAddressActivity.this, R.string.receive_address_save_suceess);
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    dialog.cancel();
                                    EvlaRiaUtil.toast(ReceiveAddressActivity.this, R.string.receive_address_save_fail);
                                }
                            });
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting only that
     * message and returning false. For example, a one-character name gives the name-length tip
     * even if the phone is also invalid. Name and detail address must be 2 to 64 characters after
     * the caller's trim, and the phone must pass ValidateUtil.isPhone; postCode is not examined.
     */
    final boolean validEnterContent(String name, String phone, String postCode, String area, String detailAddr) {
        boolean result = false;
        if (StringUtil.isBlank(name)) {
            EvlaRiaUtil.toast(this, R.string.receive_address_name_null_tip);
        } else if (name.length() < 2 || name.length() > 64) {
            EvlaRiaUtil.toast(this, R.string.receive_address_name_length_tip);
        } else if (!ValidateUtil.isPhone(phone)) {
            EvlaRiaUtil.toast(this, R.string.receive_address_phone_valid_tip);
        } else if (StringUtil.isBlank(area)) {
            EvlaRiaUtil.toast(this, R.string.receive_address_area_null_tip);
        } else if (StringUtil.isBlank(detailAddr)) {
            EvlaRiaUtil.toast(this, R.string.receive_address_detail_addr_null_tip);
        } else if (detailAddr.length() < 2 || detailAddr.length() > 64) {
            EvlaRiaUtil.toast(this, R.string.receive_address_detail_addr_length_tip);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void initViews() {
        mEtName = (EditText) this.findViewById(R.id.receive_address_id_name);
        mEtPhone = (EditText) this.findViewById(R.id.receive_address_id_phone);
        mEtPost = (EditText) this.findViewById(R.id.receive_address_id_postcode);
        mEtDetailAddr = (EditText) this.findViewById(R.id.receive_address_id_detail_address);
        mTvProvince = (TextView) this.findViewById(R.id.receive_address_id_province);

        // Extras are read only when an intent exists; without one the screen behaves as a new,
        // blank address.
        if (getIntent() != null) {
            isNew = getIntent().getBooleanExtra("isEmpty", false);
            position = getIntent().getIntExtra("addrPosition", 0);
            address = (Address) getIntent().getSerializableExtra("address");
        }

        findViewById(R.id.receive_address_id_admini_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goAdminiAreaActivity(ReceiveAddressActivity.this, REQUEST_CODE_ADMINI_AREA);
            }
        });

        if (!isNew && address != null) {
            mEtName.setText(address.getConsignee());
            mEtPhone.setText(address.getPhone());
            mEtPost.setText(address.getZipcode());

            // The area text joins the zone names with no separator, so zones named A, B and C show
            // as "ABC".
            List<Zone> zones = address.getZones();
            String area = "";
            for (Zone zone : zones) {
                area += zone.getName();
            }
            mTvProvince.setText(area);
            mEtDetailAddr.setText(address.getStreet());
            zoneId = address.getZoneId();
            id = address.getId();
        }

        // Waits 500 ms through the future object's delay, then asks the input method to show the
        // keyboard for the name field.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtName, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CODE_ADMINI_AREA:
                // A cancelled or empty result keeps the previous zone id and area text.
                if (resultCode == RESULT_OK && intent != null) {
                    String area = intent.getStringExtra("result");
                    zoneId = intent.getStringExtra("areaId");
                    mTvProvince.setText(area);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when Save never passed validation, so there is nothing to cancel.
        if (mAddrFuture!= null) {
            mAddrFuture.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
