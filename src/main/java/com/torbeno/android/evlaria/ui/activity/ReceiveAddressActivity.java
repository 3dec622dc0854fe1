/*
 * Lets the logged-in user edit and save one shipping address. When the views are set up, the form
 * is filled from a JSON address cached in preferences for the user. If nothing is cached, it is
 * filled from the first address the server returns. Both paths also record the address id and zone
 * id. Picking an area opens a picker whose result replaces the zone id and the shown area name.
 * Save in the top bar validates the fields and submits them with the stored id and zone id,
 * closing the screen on success; onDestroy cancels a pending save.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Address;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.CityDBUtils;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

import java.util.List;

public class ReceiveAddressActivity extends BaseTopActivity
{
    /**
     * Shows the chosen area's name. This text is only checked for being non-blank; the zone id is
     * what gets saved.
     */
    private TextView mTvProvince;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtPost;
    private EditText mEtDetailAddr;
    /**
     * Request code for the area picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ADMINI_AREA = 100;
    /**
     * Handle on the pending save request, kept so onDestroy can cancel it.
     */
    private AgnettyFuture mAddrFuture;
    /**
     * Id of the loaded address. It stays null when no address was found, and it is passed with
     * every save.
     */
    private String id;
    /**
     * Zone id as a string, set from the loaded address or from the area picker, and sent with the
     * save instead of the shown area text.
     */
    private String zoneId;
    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void initTop()
    {
        showTitle(R.string.receive_address_title);
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_save);
        setOnRightListener(new OnRightListener()
        {
            @Override
            public void onRight()
            {
                String name = mEtName.getText().toString().trim();
                String phone = mEtPhone.getText().toString().trim();
                String post = mEtPost.getText().toString().trim();
                String province = mTvProvince.getText().toString().trim();
                String addr = mEtDetailAddr.getText().toString().trim();
                // The dialog is built before validation but only shown from onStart, so a failed
                // check simply drops it.
                final WaitingDialog dialog = new WaitingDialog(ReceiveAddressActivity.this, getString(R.string.receive_address_save_loading));
                // Nothing is sent when validation fails or no user is logged in; validation toasts
                // its own reason.
                if(validEnterContent(name, phone, post, province, addr) && AustriaApplication.mUser != null)
                {
                    mAddrFuture = AustriaApplication.mAustriaFuture.saveGoodsReceiveAddr(id,AustriaApplication.mUser.getUserId(), name, phone, post, zoneId, addr, new AustriaFutureListener(ReceiveAddressActivity.this)
                    {
                        @Override
                        public void onStart(AgnettyResult result)
                        {
                            dialog.show();
                        }

                        @Override
                        public void onComplete(AgnettyResult result)
                        {
                            super.onComplete(result);
                            dialog.cancel();
                            AustriaUtil.toast(ReceiveAddressActivity.this, R.string.receive_address_save_suceess);
                            // Closing only on success keeps the form filled, so the user can retry
                            // after a network or server failure.
                            finish();
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result)
                        {
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onException(AgnettyResult result)
                        {
                            super.onException(result);
                            dialog.cancel();
                            AustriaUtil.toast(ReceiveAddressActivity.this, R.string.receive_address_save_fail);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Checks the fields in a fixed order and stops at the first failure, toasting its tip and
     * returning false; it returns true only when every check passes. Name and detail address must
     * be 2 to 64 characters after trimming, so "Li" passes and "L" gets the length tip. The phone
     * goes through ValidateUtil.isPhone, and the area only needs non-blank text.
     */
    private boolean validEnterContent(String name, String phone, String post, String province, String addr)
    {
        boolean flag = false;
        if(StringUtil.isBlank(name))
        {
            AustriaUtil.toast(this, R.string.receive_address_name_null_tip);
        }
        else if(name.length() < 2 || name.length() > 64)
        {
            AustriaUtil.toast(this, R.string.receive_address_name_length_tip);
        }
        else if(!ValidateUtil.isPhone(phone))
        {
            AustriaUtil.toast(this, R.string.receive_address_phone_valid_tip);
        }
        // postcode is optional, but if given it must be six digits not starting with 0
        else if(StringUtil.isNotBlank(post) && !post.matches("[1-9]\\d{5}(?!\\d)"))
        {
            AustriaUtil.toast(this, R.string.receive_address_post_valid_tip);
        }
        else if(StringUtil.isBlank(province))
        {
            AustriaUtil.toast(this, R.string.receive_address_area_null_tip);
        }
        else if(StringUtil.isBlank(addr))
        {
            AustriaUtil.toast(this, R.string.receive_address_detail_addr_null_tip);
        }
        else if(addr.length() < 2 || addr.length() > 64)
        {
            AustriaUtil.toast(this, R.string.receive_address_detail_addr_length_tip);
        }
        else
        {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_receive_address);
    }

    @Override
    protected void initViews()
    {
        mEtName = (EditText) findViewById(R.id.receive_address_id_name);
        mEtPhone = (EditText) findViewById(R.id.receive_address_id_phone);
        mEtPost = (EditText) findViewById(R.id.receive_address_id_postcode);
        mEtDetailAddr = (EditText) findViewById(R.id.receive_address_id_detail_address);
        mTvProvince = (TextView) findViewById(R.id.receive_address_id_province);
        findViewById(R.id.receive_address_id_admini_area).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                IntentManager.goAdminiAreaActivity(ReceiveAddressActivity.this,REQUEST_CODE_ADMINI_AREA);
            }
        });
        // Prefill runs only for a logged-in user; otherwise the form starts empty and id and zone
        // id stay null.
        if(AustriaApplication.mUser != null)
        {
            // The cached address is a JSON string stored under the user id.
            String address = AustriaApplication.mPreferences.getAddress(AustriaApplication.mUser.getUserId());
            if(StringUtil.isBlank(address))
            {
                // With no cache, asks the server and fills the form from the first address in the
                // returned list; an empty or null list leaves the form blank.
                AustriaApplication.mAustriaFuture.getReceiveAddr(AustriaApplication.mUser.getUserId(),new AustriaFutureListener(this){
                    @Override
                    public void onComplete(AgnettyResult result)
                    {
                        super.onComplete(result);
                        List<Address> reqs = (List<Address>) result.getAttach();
                        if(ListUtil.isNotEmpty(reqs)){
                            Address req = reqs.get(0);
                            mEtName.setText(req.getConsignee());
                            mEtPhone.setText(req.getPhone());
                            mEtPost.setText(req.getZipcode());
                            // The zone id must be a decimal integer string here, since
                            // Integer.valueOf throws otherwise; it is turned into a display name
                            // through the local city lookup.
                            mTvProvince.setText(CityDBUtils.getAreaName(ReceiveAddressActivity.this,Integer.valueOf(req.getZoneId())));
                            mEtDetailAddr.setText(req.getStreet());
                            zoneId = req.getZoneId();
                            id = req.getId();
                        }
                    }

                    // Empty body with no super call, so this background load stays silent when the
                    // network is down.
                    @Override
                    public void onNetUnavaiable(AgnettyResult result)
                    {
                        
                    }
                });
            }
            else
            {
                Gson gson = new Gson();
                // Gson maps the cached JSON onto Address, and the fields are then applied the same
                // way as in the server path.
                Address req = gson.fromJson(address, Address.class);
                mEtName.setText(req.getConsignee());
                mEtPhone.setText(req.getPhone());
                mEtPost.setText(req.getZipcode());
                mTvProvince.setText(CityDBUtils.getAreaName(this,Integer.valueOf(req.getZoneId())));
                mEtDetailAddr.setText(req.getStreet());
                zoneId = req.getZoneId();
                id = req.getId();
            }
            
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_ADMINI_AREA:
                // A cancelled picker or missing data leaves both the area text and the zone id
                // unchanged.
                if(resultCode == Activity.RESULT_OK && data != null)
                {
                    String province = data.getStringExtra("result");
                    // A missing areaId extra gives 0, which is stored as the string "0".
                    zoneId = String.valueOf(data.getIntExtra("areaId",0));
                    mTvProvince.setText(province);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the save if it is still running when the screen is destroyed.
        if(mAddrFuture != null)
        {
            mAddrFuture.cancel();
        }
    }
    
}
