/*
 * Shows the payable amount of an existing order with a list of pay ways, and on confirmation asks
 * the server through payAgain to pay the order again with the selected way. A returned payStatus
 * of "SUCCESS" goes straight to the success flow; otherwise the payType picks the next step:
 * ALIPAY and WEIXIN results are signature-checked with RSA before payAlipay or payWeixin run,
 * UNION opens the bank screen, and UMPAY opens the SMS screen. The from string is passed into
 * every screen opened and picks the statistics tags. Futures from payAgain and payAlipay are kept
 * in the futures list, which getFutures exposes.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.PayResult;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.PayWayAdapter;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.RSA;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式选择对话框
 */
public class PayWaySelectDialog extends Dialog
{
	/**
	 * activity, order, payWays, wxApi and from are given to the constructor.
	 */
	Activity								activity;

	/**
	 * Handed to the adapter in onCreate; the adapter's current selection decides which code and
	 * agreement id payAgain sends.
	 */
	private List<PayWay>					payWays;

	private TextView						moneyView;

	private Button							cancelButton;

	private Button							payButton;

	Order									order;

	private NoScrollListView							payWayList;

	/**
	 * Used only by payWeixin, both to test whether the app is installed and to be attached to the
	 * result before weixinPay.
	 */
	private IWXAPI							wxApi;

	/**
	 * Created in onCreate and read again in the UMPAY branch, so its selection at that moment
	 * supplies the title and phone.
	 */
	PayWayAdapter							adapter;

	/**
	 * Requests started by this dialog are collected here so getFutures() can reach them.
	 */
	private List<AgnettyFuture>				futures;

	/**
	 * Compared against "ORDERLIST", "ORDERDETAIL" and "PRODUCT" to choose statistics fields and
	 * whether a failed payAlipay opens order screens; it is also forwarded to every screen opened.
	 */
	String									from;

	private void addFuture(AgnettyFuture future) {
		futures.add(future);
	}

	/**
	 * Sets the activity on the result before handing it to alipay, and registers the future so
	 * getFutures can reach it.
	 */
	private void payAlipay(final SubmitOrderResult orderResult) {

		orderResult.setActivity(activity);
		addFuture(EvlaRiaApplication.mEvlaRiaFuture.alipay(orderResult, new EvlaRiaFutureListener(activity) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The attachment is a raw result string that PayResult parses; its resultStatus is
				// then compared as text.
				String resultCode = (String) result.getAttach();
				PayResult payResult = new PayResult(resultCode);

				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					EvlaRiaUtil.toast(activity, R.string.common_pay_success);

					Map<String, Object> map = new HashMap<String, Object>();
					// Any from other than "ORDERLIST" is tagged ORDERDETAIL here; "PRODUCT", for
					// example, also gives payFrom ORDERDETAIL.
					if ("ORDERLIST".equals(from)) {
						map.put("payType", "payAgain");
						map.put("payFrom", "ORDERLIST");
					} else {
						map.put("payType", "payAgain");
						map.put("payFrom", "ORDERDETAIL");
					}

					EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(),
							EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), map);

					// The broadcast carries this dialog's order id, while the success screen gets
					// the order ids from the result.
					IntentManager.sendOrderStatusBroadcast(activity, order.getId(), null);

					IntentManager.goPaySuccessActivity(activity, orderResult.getOrderIds(), from);

				} else {// 判断resultStatus 为非“9000”则代表可能支付失败

					// “8000” 代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						EvlaRiaUtil.toast(activity, "支付结果确认中");
					} else {
						EvlaRiaUtil.toast(activity, payResult.getMemo());
					}

					// Only a "PRODUCT" origin navigates after a failure: exactly one order id
					// opens its detail screen, and any other count opens the order list.
					if ("PRODUCT".equals(from)) {

						if (ListUtil.getCount(orderResult.getOrderIds()) == 1) {
							IntentManager.goOrderDetailActivity(activity, orderResult.getOrderIds().get(0));
						} else {
							IntentManager.goOrderActivity(activity);
						}
					}

					EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(),
							EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());

				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				EvlaRiaUtil.toast(activity, R.string.common_pay_failure);

				EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(),
						EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
			}

		}));
	}

	/**
	 * Passes a null context to Dialog and sets none of the fields, so activity, order and futures
	 * stay null.
	 */
	protected PayWaySelectDialog() {
		super((Context) null);
	}

	/**
	 * theme goes to Dialog; the futures list is created here, so addFuture works from the first
	 * tap.
	 */
	public PayWaySelectDialog(Activity activity, IWXAPI wxApi, int theme, List<PayWay> payWays, Order order, String from) {
		super(activity, theme);
		this.activity = activity;
		this.wxApi = wxApi;
		this.payWays = payWays;
		this.order = order;
		this.from = from;
		this.futures = new ArrayList<AgnettyFuture>();
	}

	/**
	 * When the app isn't installed, only a toast appears and nothing is sent; otherwise wxApi is
	 * attached to the result and weixinPay is called with from.
	 */
	final void payWeixin(SubmitOrderResult result) {

		if (!wxApi.isWXAppInstalled()) {
			EvlaRiaUtil.toast(activity, R.string.common_weixin_uninstall);
		} else {
			result.setWxApi(wxApi);
			EvlaRiaApplication.mEvlaRiaFuture.weixinPay(result, from);
		}
	}

	/**
	 * Returns the list itself, so futures added after this call also show up in it.
	 */
	public List<AgnettyFuture> getFutures() {
		return futures;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_payway_select);

		payWayList = (NoScrollListView) findViewById(R.id.pay_again_id_payway_list);

		moneyView = (TextView) findViewById(R.id.pay_again_id_money);

		cancelButton = (Button) findViewById(R.id.pay_again_id_cancel);
		payButton = (Button) findViewById(R.id.pay_again_id_pay);

		// The order's total fee is formatted into the string resource, so order must be set before
		// the dialog is shown.
		moneyView.setText(activity.getString(R.string.payway_select_pay_money, order.getTotalFee()));

		// The adapter starts with null data; the pay ways are set after it is attached to the
		// list.
		adapter = new PayWayAdapter(activity, null);
		payWayList.setAdapter(adapter);
		adapter.setPayWays(payWays);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Built on every tap but shown only from onStart, and closed in onComplete,
				// onException and onNetUnavaiable.
				final WaitingDialog waitingDialog = new WaitingDialog(activity, activity
						.getString(R.string.common_loading_tip));
				PayWay way = adapter.getSelectedPayWay();

				// With no selection, a toast appears and this dialog stays open.
				if (way == null) {
					EvlaRiaUtil.toast(activity, R.string.submit_order_null_payway);
				} else {
					// This dialog closes before the request starts; the waiting dialog belongs to
					// the activity, so it still appears.
					cancel();
					// Sends the order id with the selected way's code and pay agreement id.
					AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.payAgain(order.getId(), way.getCode(),
							way.getPayAgreementId(), new EvlaRiaFutureListener(activity) {

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									waitingDialog.cancel();
								}

								@Override
								public void onComplete(AgnettyResult result) {
									waitingDialog.cancel();
									final SubmitOrderResult submitOrderResult = (SubmitOrderResult) result.getAttach();

									// A null attachment does nothing beyond closing the waiting
									// dialog.
									if (submitOrderResult != null) {
										
										if ("SUCCESS".equals(submitOrderResult.getPayStatus())) {
											Map<String, Object> map = new HashMap<String, Object>();
											// Unlike payAlipay, a from outside the two known
											// values leaves the map empty; "PRODUCT", for example,
											// sends the event with no fields.
											if ("ORDERLIST".equals(from)) {
												map.put("payType", "payAgain");
												map.put("payFrom", "ORDERLIST");
											} else if ("ORDERDETAIL".equals(from)) {
												map.put("payType", "payAgain");
												map.put("payFrom", "ORDERDETAIL");
											}

											EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(),
													EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), map);

											IntentManager.sendOrderStatusBroadcast(activity, order.getId(), null);

											IntentManager.goPaySuccessActivity(activity, submitOrderResult
													.getOrderIds(), from);
										} else {

											// ALIPAY and WEIXIN both verify signInfo against
											// signed using the embedded key string in UTF-8; when
											// the check fails, only a toast appears and no payment
											// starts.
											if ("ALIPAY".equals(submitOrderResult
													.getPayType())) {
												if (!RSA.verify(submitOrderResult.getSignInfo(), submitOrderResult
														.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")) {
													EvlaRiaUtil.toast(activity, R.string.submit_order_uncheck_order);
												} else {
													payAlipay(submitOrderResult);
												}
											} else if ("WEIXIN"
													.equals(submitOrderResult.getPayType())) {
												if (!RSA.verify(submitOrderResult.getSignInfo(), submitOrderResult
														.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")) {
													EvlaRiaUtil.toast(activity, R.string.submit_order_uncheck_order);
												} else {
													payWeixin(submitOrderResult);
												}
											} else if ("UNION"
													.equals(submitOrderResult.getPayType())) {
												// UNION has no signature check here and passes the
												// whole result to the bank screen.
												IntentManager.goBankActivity(activity, submitOrderResult, from);
												
											} else if ("UMPAY".equals(submitOrderResult.getPayType())) {
												// UMPAY goes on only with a non-blank agreement id;
												// the title and phone come from the adapter's
												// selected way's description fields.
												if (StringUtil.isNotBlank(submitOrderResult.getPayAgreementId()))
												{
													submitOrderResult.setuPayTitle(adapter.getSelectedPayWay().getDescription());
													submitOrderResult.setPhone(adapter.getSelectedPayWay().getDescriptionExt());
													
													IntentManager.goUfuSmsActivity(activity, submitOrderResult, from);
												}
												
											}
										}
									}
								}

								@Override
								public void onException(AgnettyResult result) {
									waitingDialog.cancel();
									if (result.getException() instanceof AgnettyException) {
										AgnettyException e = (AgnettyException) result.getException();
										// 这些错误码不提示失败
										if (e.getCode() != 200
												&& (e.getCode() < 700 || e.getCode() > 799)
												&& e.getCode() != 4001
												&& e.getCode() != 999) {
											EvlaRiaUtil.toast(mContext, R.string.order_detail_pay_again_failure);
										}
									} else {
										EvlaRiaUtil.toast(mContext, R.string.order_detail_pay_again_failure);
									}

									EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(),
											EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
								}

								@Override
								public void onStart(AgnettyResult result) {
									waitingDialog.show();
								}
							});

					// Stored after payAgain returns so getFutures can reach it.
					addFuture(future);
				}

			}
		});
	}

}
