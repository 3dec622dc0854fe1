/*
 * Lists the debit cards from the bank list inside a BankActivity, and shows the outcome of a
 * launched activity as a toast. initView reads the order result from the arguments and calls
 * initData, which creates an empty adapter and starts the bank list request, before the ListView
 * is found and given that adapter. While the request runs the loading view is shown, and a
 * non-empty debit-card list refreshes the rows. No network or an exception switches to the retry
 * view, whose callback repeats the request; an exception also shows a toast, except for a fixed
 * set of codes.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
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
import com.evlaria.app.ui.adapter.DebitCardAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * @ClassName: DebitCardFragment
 * @Description: 储蓄卡列表
 * 
 */
public class DebitCardFragment extends BaseFullFragment {

	private ListView mListView; // 数据展示列表
	private DebitCardAdapter mDebitCardAdapter; // 列表Adapter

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1234 that come with an Intent are shown; all others reach
		// only the superclass.
		if (requestCode == 1234 && data != null) {
			// The toast joins the result code with the umpResultMessage, umpResultCode and orderId
			// extras; a missing extra prints as "null".
			Toast.makeText(
					getActivity(),
					resultCode
							+ " umpResultMessage:"
							+ data.getStringExtra("umpResultMessage")
							+ "\n umpResultCode:"
							+ data.getStringExtra("umpResultCode")
							+ "\n orderId:" + data.getStringExtra("orderId"),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void initView(View v) {
		// The arguments must hold a serializable "submitOrderResult" entry, which initData passes
		// to the adapter.
		mSubmitOrderResult = (SubmitOrderResult) getArguments().getSerializable(
				"submitOrderResult");
		mAct = (BankActivity) getActivity();
		// initData has to run before setAdapter, because the adapter it creates is the one
		// attached just below.
		initData();
		mListView = (ListView) v.findViewById(R.id.lv_bank_data_list);
		mListView.setAdapter(mDebitCardAdapter);

		// The retry view calls back here after a failure and reissues the bank list request.
		setOnRetryListener(new BaseFullFragment.OnRetryListener() {

			@Override
			public void onRetry() {
				getAllBankList();
			}
		});
	}

	public void initData() {
		// The adapter starts with no rows and is filled only by refresh when the request
		// completes.
		mDebitCardAdapter = new DebitCardAdapter(mAct, null, mSubmitOrderResult);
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

				// An empty or missing debit-card list keeps the rows already shown.
				if (ListUtil.isNotEmpty(datas.getDebitCard())) {
					mDebitCardAdapter.refresh(datas.getDebitCard());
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
				// The retry view is shown whether or not a toast follows.
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					// Codes 200, 700 through 799, 4001 and 999 end silently; any other code, such
					// as 500, shows the bank list failure toast.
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
					// Exceptions of any other type always show the failure toast.
					EvlaRiaUtil.toast(mContext, R.string.get_bank_list_failure);
				}
			}
		});
	}

}
