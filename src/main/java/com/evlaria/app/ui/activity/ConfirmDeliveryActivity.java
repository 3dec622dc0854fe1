/*
 * Lets a seller ship an order, using the order id, a prefilled tracking number, the order items
 * and a buyer remark taken from the launching Intent. Tapping the company field fetches the
 * courier list over the network and shows it in a bottom picker. The scanner button starts a scan
 * screen, and its result fills the tracking number. Confirming matches the entered company name
 * against the fetched list to get its code, sends the code with the order id, number and name,
 * then broadcasts a seller order status change and closes. mKuaiDiBeans is written only by the
 * company fetch and read by confirmDelivery.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.KuaiDiBean;
import com.evlaria.app.data.bean.base.SellerOrderItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerOrderItemAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.evlaria.app.ui.widget.timepicker.OptionsWindowHelper;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The company selector, the scanner button and the confirm button all share the single onClick
 * dispatch below.
 */
public class ConfirmDeliveryActivity extends BaseTopActivity implements View.OnClickListener{

    LinearLayout mLlSelectCompany;
    EditText mEtKuaiDiName;
    private LinearLayout mScannerImg;
    private EditText mEtKuaiDiNum;
    /**
     * Courier list from the most recent company fetch; it is replaced on each fetch and lets
     * confirmDelivery turn the entered name into a company code.
     */
    List<KuaiDiBean> mKuaiDiBeans;
    /**
     * Passed to the scanner screen; onActivityResult ignores results that carry any other request
     * code.
     */
    private final int REQUEST_CODE = 1;
    private String mKuaiDiNumber;
    private NoScrollListView mListView;
    private SellerOrderItemAdapter mSellerOrderProductAdapter;
    private ArrayList<SellerOrderItem> mSellerOrderItems;
    private String mRemark;
    private TextView mTvRemark;
    private String mOrderId;

    @Override
    protected void init() {
        // Extras: "orderId" identifies the order for scanning and shipping, "num" prefills the
        // tracking number, "list" is the serialized item list and "REMARK" is the buyer note; an
        // absent extra leaves its field null.
        if (getIntent() != null){
            mOrderId = getIntent().getStringExtra("orderId");
            mKuaiDiNumber = getIntent().getStringExtra("num");
            mSellerOrderItems = (ArrayList<SellerOrderItem>) getIntent().getSerializableExtra("list");
            mRemark = getIntent().getStringExtra("REMARK");
        }

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_confirm_delivery);
    }

    @Override
    protected void initTop() {
        showTitle(R.string.confirm_delivery);
        setTitleColor(getResources().getColor(R.color.common_topbar_color));

        setTopBackground(getResources().getColor(R.color.common_white));
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {
                finish();
            }
        });

    }

    @Override
    protected void initViews() {
        mLlSelectCompany = (LinearLayout) findViewById(R.id.kuaidi_company_select_img);
        mEtKuaiDiName = (EditText) findViewById(R.id.kuaidi_company_name_text);
        mScannerImg = (LinearLayout) findViewById(R.id.scanner_img);
        mEtKuaiDiNum = (EditText) findViewById(R.id.kuaidi_number_edit);
        mListView = (NoScrollListView) findViewById(R.id.order_list_id_product_info);
        mTvRemark = (TextView) findViewById(R.id.seller_order_id_buyer_remark);
        mSellerOrderProductAdapter = new SellerOrderItemAdapter(this,mSellerOrderItems,"");
        mListView.setAdapter(mSellerOrderProductAdapter);
        mLlSelectCompany.setOnClickListener(this);
        mScannerImg.setOnClickListener(this);
        findViewById(R.id.text_id_confirm_delivery).setOnClickListener(this);

        // A number passed in from the Intent goes into the field; a blank or null one leaves the
        // field empty with the input prompt as its hint.
        if (StringUtil.isNotBlank(mKuaiDiNumber)){
            mEtKuaiDiNum.setText(mKuaiDiNumber);
        }else{
            mEtKuaiDiNum.setHint(R.string.confirm_delivery_input_number);
        }

        // When there is no remark, the whole remark row is hidden rather than shown empty.
        if (StringUtil.isNotBlank(mRemark)){
            findViewById(R.id.seller_order_id_buyer_remark_container).setVisibility(View.VISIBLE);
            mTvRemark.setText(mRemark);
        }else{
            findViewById(R.id.seller_order_id_buyer_remark_container).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the scan started with REQUEST_CODE is applied; a blank or
        // missing "num" extra leaves any typed number untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE){
            if (data != null){
                String num = data.getStringExtra("num");
                if (StringUtil.isNotBlank(num)){
                    mEtKuaiDiNum.setText(num);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super .onClick(v);
        switch (v.getId()){
            case R.id.kuaidi_company_select_img:
             // Each tap creates a new waiting dialog; onStart shows it, and the complete,
             // exception and no-network callbacks each cancel it.
             final WaitingDialog  waitingDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
            EvlaRiaApplication.mEvlaRiaFuture.getKuaiDiCompany(new EvlaRiaFutureListener(this) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    waitingDialog.cancel();
                    // The names are copied in the same order as the beans, so a picker index
                    // points at the same position in mKuaiDiBeans.
                    mKuaiDiBeans = (List<KuaiDiBean>) result.getAttach();
                    final List list = new ArrayList();
                    for (KuaiDiBean bean : mKuaiDiBeans){
                        list.add(bean.getName());
                    }

                    CharacterPickerWindow pickerWindow = new CharacterPickerWindow(ConfirmDeliveryActivity.this);
                    OptionsWindowHelper.setPickerData(pickerWindow.getPickerView());
                    // The picker opens on the first entry.
                    pickerWindow.setSelectOptions(0); // 初始化
                    pickerWindow.setConfirmText("确定");
                    pickerWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {


                            // The last entry acts as a free-text option: the field is cleared,
                            // enabled and given the keyboard so a company can be typed. With 5
                            // entries, index 4 takes this branch, while indexes 0 to 3 write the
                            // chosen name and lock the field.
                            if (options1 == list.size()-1){
                                mEtKuaiDiName.setText("");
                                mEtKuaiDiName.setHint("请输入快递名称");
                                mEtKuaiDiName.setHintTextColor(Color.parseColor("#aaaaaa"));
                                mEtKuaiDiName.setEnabled(true);
                                //显示软键盘
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mEtKuaiDiName, 0);

                            }else{
                                mEtKuaiDiName.setHint("");
                                mEtKuaiDiName.setHintTextColor(Color.parseColor("#aaaaaa"));
                                mEtKuaiDiName.setEnabled(false);
                                mEtKuaiDiName.setText((String) list.get(options1));
                            }
                        }
                    });
                    // The names are handed to the picker after its listener is set, and it then
                    // opens at the bottom, anchored on the selector view.
                    pickerWindow.setPicker(list);
                    pickerWindow.showAtLocation(mLlSelectCompany, Gravity.BOTTOM, 0, 0);
                }
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    waitingDialog.cancel();
                }

                @Override
                public void onNetUnavaiable(AgnettyResult result) {
                    super.onNetUnavaiable(result);
                    waitingDialog.cancel();
                }

                @Override
                public void onStart(AgnettyResult result) {
                    super.onStart(result);
                    waitingDialog.show();
                }
            });

            break;
            case R.id.scanner_img:
                // Started for a result with REQUEST_CODE so onActivityResult can write the scanned
                // number back; the order id and the "DELIVERY_FOR_BACK" tag are passed along to
                // the scanner.
                IntentManager.goQRCodeScannerActivity(this, mOrderId,"DELIVERY_FOR_BACK", REQUEST_CODE);

                break;
            case R.id.text_id_confirm_delivery:
                confirmDelivery();
                break;

        }
    }

    /**
     *确认发货
     */
    private void confirmDelivery() {
        // Checks run in order, company name first and tracking number second; a failure at either
        // step shows a toast and sends nothing.
        String kuaiDiName = mEtKuaiDiName.getText().toString();
        if (StringUtil.isBlank(kuaiDiName)){
            EvlaRiaUtil.toast(ConfirmDeliveryActivity.this,"请选择快递公司");
        }else{
            //找到快递公司的编号
            String charNo = null;
            for (KuaiDiBean bean : mKuaiDiBeans){
                if (bean.getName().equals(kuaiDiName)){
                    charNo = bean.getCharNo();
                }
            }

            // A name that matches no bean, such as one typed after picking the free-text entry,
            // falls back to the code of the last bean, which is the same entry the picker turns
            // into free text.
            if (StringUtil.isBlank(charNo)){
                charNo = mKuaiDiBeans.get(mKuaiDiBeans.size() - 1).getCharNo();
            }

            final String kuaiDiCompaNyId = charNo ;

            String kuaiDiNum = mEtKuaiDiNum.getText().toString();
            if (StringUtil.isBlank(kuaiDiNum)){
                EvlaRiaUtil.toast(ConfirmDeliveryActivity.this, "请填写快递单号");
            }else{
                final WaitingDialog waitingDialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
                // The typed company name is sent along with its resolved code, and the number is
                // read from the field again at this point.
                EvlaRiaApplication.mEvlaRiaFuture.confirmDelivery(mOrderId, kuaiDiCompaNyId, mEtKuaiDiNum.getText().toString(),kuaiDiName, new EvlaRiaFutureListener(this) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        waitingDialog.cancel();
                        EvlaRiaUtil.toast(ConfirmDeliveryActivity.this, "发货成功");
                        // A seller order status broadcast is sent before this screen closes.
                        IntentManager.sendSellerOrderStatusBroadcast(ConfirmDeliveryActivity.this);
                        finish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        waitingDialog.cancel();
                        // The failure toast is skipped for AgnettyException codes 200, 700 through
                        // 799, 4001 and 999. For example, code 500 shows it and code 750 does not,
                        // and any exception of another type always shows it.
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();
                            if (exception.getCode() != 200 && ! (exception.getCode() >= 700 && exception.getCode() <= 799)
                                    && exception.getCode() != 4001 && exception.getCode() != 999){
                                EvlaRiaUtil.toast(mContext, "发货失败");
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, "发货失败");
                        }

                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        // With no network, this listener only dismisses the dialog and shows no
                        // toast of its own.
                        super.onNetUnavaiable(result);
                        waitingDialog.cancel();
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        waitingDialog.show();
                    }
                });
            }
        }
    }
}
