/*
 * Loads the bank list from the shared application future and shows its credit-card entries,
 * switching the base fragment between progress, content and retry states as the request runs.
 * initView reads the order result from the arguments, builds the adapter with it, binds the
 * adapter to the list, points the retry listener at loadBankList and then starts the first load.
 * initListener supplies the content layout that holds the list.
 */
package com.evlaria.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.BankList;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.adapter.CreditCardBankAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class CreditCardListFragment extends BaseStatusFragment {

    private BankActivity activity;
    CreditCardBankAdapter adapter;
    private SubmitOrderResult submitOrderResult;
    private ListView listView;

    final void loadBankList(){
        // Each call starts a new request. The callbacks use this fragment's state views and
        // adapter, so initView creates the adapter before the first call.
        EvlaRiaApplication.mEvlaRiaFuture.getBankList(new EvlaRiaFutureListener(activity){
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                showContent();
                BankList bankList = (BankList)result.getAttach();
                // An empty credit-card list leaves the adapter unchanged, so rows from an earlier
                // load stay visible.
                if(ListUtil.isNotEmpty(bankList.getCreditCard())){
                    adapter.setBanks(bankList.getCreditCard());
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showContent();
                showRetry();
                if(result.getException() instanceof AgnettyException){
                    AgnettyException ae = (AgnettyException)result.getException();
                    // The failure toast is skipped for code 200, any code from 700 to 799, 4001
                    // and 999. For example, 500 shows it and 750 does not, while the retry view is
                    // shown either way.
                    if(ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                            && ae.getCode() != 4001 && ae.getCode() != 999){
                        EvlaRiaUtil.toast(mContext,R.string.get_bank_list_failure);
                    }
                }else{
                    EvlaRiaUtil.toast(mContext,R.string.get_bank_list_failure);
                }
            }

            // Without a network the retry view is shown with no toast.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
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
        // The cast throws if the host is not a BankActivity.
        activity = (BankActivity)getActivity();
        listView = (ListView)view.findViewById(R.id.lv_bank_data_list);
        // The adapter starts with no banks until loadBankList completes.
        adapter = new CreditCardBankAdapter(activity, null, submitOrderResult);
        listView.setAdapter(adapter);
        setRetryListener(new OnReloadListener(){
            @Override
            public void onReload() {
                loadBankList();
            }
        });
        loadBankList();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        addContentLayout(R.layout.layout_list_bank);
    }
}
