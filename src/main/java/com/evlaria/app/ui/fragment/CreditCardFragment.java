/*
 * Lists the credit cards from the bank list inside a BankActivity. initView reads the order result
 * from the fragment arguments, gives the list an empty adapter and requests the bank list at once;
 * the retry view repeats the same request. While the request runs the loading view is shown. A
 * non-empty credit-card list fills the adapter. No network or an exception switches to the retry
 * view, and an exception also shows a failure toast except for a fixed set of error codes.
 */
package com.evlaria.app.ui.fragment;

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
import com.evlaria.app.ui.adapter.CreditCardAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * @ClassName: CreditCardFragment
 * @Description: 信用卡列表
 * 
 */
public class CreditCardFragment extends BaseFullFragment {

	private ListView mListView; // 数据展示列表
	private CreditCardAdapter mCreditCardAdapter; // 列表Adapter

	private BankActivity mAct;
	private SubmitOrderResult mSubmitOrderResult;

	@Override
	public void preInit() {
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_list_bank);
	}

	@Override
	public void initView(View v) {
		// The arguments must hold a serializable "submitOrderResult" entry; it is handed to the
		// adapter as it is.
		mSubmitOrderResult = (SubmitOrderResult) getArguments().getSerializable(
				"submitOrderResult");
		// The cast requires the host to be a BankActivity, which is also the context for the
		// adapter and the request listener.
		mAct = (BankActivity) getActivity();
		mListView = (ListView) v.findViewById(R.id.lv_bank_data_list);
		// The adapter starts with no rows; rows come only from refresh once the bank list arrives.
		mCreditCardAdapter = new CreditCardAdapter(mAct, null, mSubmitOrderResult);
		mListView.setAdapter(mCreditCardAdapter);

		// After a failure the retry view calls back here, which issues the same bank list request
		// again.
		setOnRetryListener(new BaseFullFragment.OnRetryListener() {

			@Override
			public void onRetry() {
				getAllBankList();
			}
		});

		getAllBankList();
	}

	private void getAllBankList() {
		EvlaRiaApplication.mEvlaRiaFuture.getBankList(new EvlaRiaFutureListener(mAct) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				BankList datas = (BankList) result.getAttach();

				// An empty or missing credit-card list leaves the adapter's current rows as they
				// are instead of clearing them.
				if (ListUtil.isNotEmpty(datas.getCreditCard())) {
					mCreditCardAdapter.refresh(datas.getCreditCard());
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				hideLoading();
				showRetry();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				hideLoading();
				// The retry view appears even when the toast below is suppressed.
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					// Codes 200, 700 through 799, 4001 and 999 end with no toast; any other code,
					// such as 500, shows the bank list failure message.
					AgnettyException e = (AgnettyException) result.getException();
					// 这些错误码不提示
					if (e.getCode() == 200
							|| (e.getCode() >= 700 && e.getCode() <= 799)
							|| e.getCode() == 4001
							|| e.getCode() == 999) {
					} else {// 网络请求失败
						EvlaRiaUtil.toast(mContext, R.string.get_bank_list_failure);
					}
				} else {// 网络请求异常
					// Exceptions of any other type always get the failure toast.
					EvlaRiaUtil.toast(mContext, R.string.get_bank_list_failure);
				}
			}
		});
	}

}
