/*
 * Loads the bank list from the shared application future and shows its debit-card entries,
 * switching the base fragment between progress, content and retry states. initView reads the order
 * result from the arguments. createAdapter then builds the adapter and immediately starts the
 * first load, before the list view is looked up and bound. The retry listener reruns the same
 * load. onActivityResult reports a payment result that comes back under request code 1234 in a
 * long toast.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BankList;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.adapter.DebitCardBankAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class DebitCardListFragment extends BaseStatusFragment {

    private BankActivity activity;
    private ListView listView;
    DebitCardBankAdapter adapter;
    private SubmitOrderResult submitOrderResult ;

    final void loadBankList(){

        // Every call starts a new request whose callbacks drive this fragment's state views and
        // adapter. createAdapter assigns the adapter just before the first call.
        EvlaRiaApplication.mEvlaRiaFuture.getBankList(new EvlaRiaFutureListener(activity){
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                DebitCardListFragment.this.showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                DebitCardListFragment.this.showContent();
                BankList bankList = (BankList)result.getAttach();
                // Only a non-empty debit-card list replaces the adapter's banks; otherwise the
                // previous rows remain.
                if(ListUtil.isNotEmpty(bankList.getDebitCard())){
                    adapter.setBanks(bankList.getDebitCard());
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showContent();
                showRetry();
                if(result.getException() instanceof AgnettyException){
                    AgnettyException ae = (AgnettyException)result.getException();
                    // Codes 200, 700 to 799, 4001 and 999 fail without the toast. Any other code,
                    // such as 500, shows it, and so does any exception that is not an
                    // AgnettyException.
                    if(ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                            && ae.getCode() != 4001 && ae.getCode() != 999){
                        EvlaRiaUtil.toast(mContext,R.string.get_bank_list_failure);
                    }
                }else{
                    EvlaRiaUtil.toast(mContext,R.string.get_bank_list_failure);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                // A missing network shows the retry view but no toast.
                super.onNetUnavaiable(result);
                showContent();
                showRetry();
            }
        });
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        submitOrderResult = (SubmitOrderResult) args.getSerializable("submitOrderResult");
        activity = (BankActivity)getActivity();
        // createAdapter also fires loadBankList, so the request is already running when the
        // adapter is attached to the list below.
        createAdapter();
        listView = (ListView)view.findViewById(R.id.lv_bank_data_list);
        listView.setAdapter(adapter);
        setRetryListener(new OnReloadListener(){
            @Override
            public void onReload() {
                loadBankList();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_list_bank);
    }

    public void createAdapter(){
        // The adapter starts with no banks and also receives the order result read from the
        // arguments.
        adapter = new DebitCardBankAdapter(activity,null,submitOrderResult);
        loadBankList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// 显示支付返回的结果
		if (requestCode == 1234 && data != null) {
			// Only request code 1234 with returned data is reported. The text joins the result
			// code with the extras umpResultMessage, umpResultCode and orderId, and any missing
			// extra is printed as null.
			String msg = "";
			String str = data.getStringExtra("umpResultMessage");
			String umpResultCode = data.getStringExtra("umpResultCode");
			String orderId = data.getStringExtra("orderId");
			msg = resultCode + " umpResultMessage:" + str + "\n umpResultCode:"
					+ umpResultCode + "\n orderId:" + orderId;
			Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
		}
    }
}
