/*
 * Drives the order confirmation screen: it loads the buyer's default address, hands the shops from
 * the CanBuySubmitOrderInfo Intent extra to the product fragment, then chains requests for
 * privileges (coupons), payment ways and the fee total, each started from the previous request's
 * callback. Address and coupon picks come back through onActivityResult; an address change is sent
 * out as a broadcast that onReceive turns into updatePrivilegesAndFee, while a coupon pick
 * re-prices directly. Tapping confirm checks address, products and payment way, submits the order
 * and routes the returned SubmitOrderResult to the matching payment path. Futures passed to
 * addFuture are kept in mFutures and cancelled in onDestroy.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Address;
import com.evlaria.app.data.bean.base.CanBuySubmitOrderInfo;
import com.evlaria.app.data.bean.base.Coupon;
import com.evlaria.app.data.bean.base.OrderProductDetail;
import com.evlaria.app.data.bean.base.PayResult;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.ShopTotalFee;
import com.evlaria.app.data.bean.base.SubmitOrderProduct;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.bean.base.UpdateTotalFee;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.fragment.SubmitOrderAddrFragment;
import com.evlaria.app.ui.fragment.SubmitOrderPayWayFragment;
import com.evlaria.app.ui.fragment.SubmitOrderProductFragment;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.RSA;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseTopActivity {

	/**
	 * Futures of requests started here. The list is created on the first addFuture call and is
	 * cancelled as a group by destoryFutures when the activity is destroyed.
	 */
	private List<AgnettyFuture> mFutures;
	/**
	 * This and the next two fields are looked up in initViews. The address fragment supplies the
	 * zone id and address id for every request, the product fragment holds shops, lines, coupons
	 * and remarks, and the pay way fragment holds the selected payment way.
	 */
	SubmitOrderAddrFragment mFragmentAddr;
	SubmitOrderProductFragment mFragmentProduct;
	SubmitOrderPayWayFragment mFragmentPayWay;
	/**
	 * Checkout data from the "canBuySubmitOrderInfo" extra. Its shops reach the product fragment
	 * once the default address lookup ends, whether that lookup succeeds or fails.
	 */
	CanBuySubmitOrderInfo mCanBuySubmitOrderInfo;


	/**
	 * Confirm button. It is disabled while a submit runs and enabled again when the submit throws
	 * or returns no result.
	 */
	TextView mTvConfirm;
	/**
	 * Shows the rounded total fee and total postage through the submit_order_total_fee string.
	 */
	TextView mTvTotalFee;

	/**
	 * Shops with SKU quantities from the "skuids" extra. Only the first privilege query reads it;
	 * later queries build their JSON from the product fragment.
	 */
	ArrayList<ShopInfo> mSkus;

	/** 订单来源类型 */
	String mFromType = "product";

	/** 微信支付接口 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	//已选择的优惠券列表
	ArrayList<UserCoupon> selectUserCoupons;
	//总价格
	double totalPrice;


    /**
     * Keeps a future so destoryFutures can cancel it later; the list is allocated only when the
     * first future arrives.
     */
    final void addFuture(AgnettyFuture future){
        if(mFutures == null){
            mFutures = new ArrayList<AgnettyFuture>();
        }

        mFutures.add(future);
    }

    /**
     * Starts Alipay for an order that was already submitted and whose signature passed RSA.verify.
     * The result gets this activity before it is handed to the shared future, and every outcome,
     * including an exception, ends in finish().
     */
    final void alipay(final SubmitOrderResult result) {
        result.setActivity(this);
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.alipay(result,
                new EvlaRiaFutureListener(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                super.onComplete(agnettyResult);

                // The attach is the raw result string; PayResult parses it, and its status code
                // picks the branch below.
                final PayResult payResult = new PayResult((String) agnettyResult.getAttach());

                String resultStatus = payResult.getResultStatus();

                // "9000" is handled as paid: log the success event with pay way and source, send
                // the order status broadcast, then open the pay success screen with the order ids.
                if (TextUtils.equals(resultStatus, "9000")) {
                    EvlaRiaUtil.toast(SubmitOrderActivity.this, "支付成功！");

                    Map<String, Object> attrs = new HashMap<String, Object>();
                    if(StringUtil.isNotBlank(result.getPayType())){
                        attrs.put("pay_way", result.getPayType());
                    }
                    // Any source other than "PRODUCT", null included, is reported as
                    // "SHOPPINGCART"; payType is "payNow" in both branches.
                    if("PRODUCT".equals(mFromType)){
                        attrs.put("payType","payNow");
                        attrs.put("payFrom","PRODUCT");
                    }else{
                        attrs.put("payType","payNow");
                        attrs.put("payFrom", "SHOPPINGCART");
                    }
                    EASM.onEvent(SubmitOrderActivity.this, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(), EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), attrs);

                    IntentManager.sendOrderStatusBroadcast(SubmitOrderActivity.this, null, null);
                    IntentManager.goPaySuccessActivity(SubmitOrderActivity.this, result.getOrderIds(), "PRODUCT");
                }else {
                    // “8000”表示支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        EvlaRiaUtil.toast(SubmitOrderActivity.this, "支付结果确认中");
                    } else {
                        // 其他值显示返回的提示信息
                        EvlaRiaUtil.toast(SubmitOrderActivity.this, payResult.getMemo());
                    }

					//订单未支付时跳到订单页
					if(ListUtil.getCount(result.getOrderIds()) == 1){
						// Exactly one order id opens that order's detail page; any other count
						// opens the order list.
						IntentManager.goOrderDetailActivity(SubmitOrderActivity.this, result.getOrderIds().get(0));
					}else{
						IntentManager.goOrderActivity(SubmitOrderActivity.this);
					}

					// The fail event is logged for "8000" and for every other non-success code,
					// with no attributes.
					EASM.onEvent(SubmitOrderActivity.this, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
                }
				// Shared by both branches, so the screen closes after Alipay reports back whatever
				// the status.
				finish();
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                super.onException(agnettyResult);
                // Reached when the call itself fails, not when payment is refused; a generic
                // failure toast is shown and the screen closes.
                EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.common_pay_failure);
                finish();
            }
        });

        this.addFuture(future);
    }

    /**
     * Cancels each non-null kept future; does nothing when no request was started. The list itself
     * is left as is.
     */
    private void destoryFutures(){
        if(ListUtil.isNotEmpty(mFutures)){
            for(AgnettyFuture future : mFutures){
                if(future != null){
                    future.cancel();
                }
            }
        }
    }

	/**
	 * 根据收货地址查询特权
	 * @param skuJson
	 * @param zoneId
	 */
	final void getPrivileges(String skuJson, String zoneId){
		// First privilege lookup, started by getDefaultAddr with a SKU JSON such as {"A":2,"B":1}.
		// Both success and exception go on to getPayWays, so the load chain continues when
		// privileges fail; only the no-network case stops it with the retry view.
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPrivileges(skuJson, zoneId,
				new EvlaRiaFutureListener(this) {
					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						super.onComplete(agnettyResult);

						// Clearing first drops any earlier picks, so after this response only its
						// default coupons are applied.
						selectUserCoupons.clear();
						List<UserCoupon> userCoupons = (List<UserCoupon>)agnettyResult.getAttach();
						if(ListUtil.isNotEmpty(userCoupons)){
							for(UserCoupon userCoupon : userCoupons){
								if(userCoupon.isDefaultSelect()){
									userCoupon.setTag(1);//足迹标签，表示选用默认的红包，用于与用户实际选择的红包区分用
									// Appends to selectUserCoupons after it was cleared above. Only
									// coupons the server flags as default are preselected.
									selectUserCoupons.add(userCoupon);
								}
							}
						}

						// The fragment gets only default coupons while the badge counts every
						// coupon returned; e.g. 3 returned with 1 default shows 3 and applies 1.
						mFragmentProduct.setCoupons(selectUserCoupons);
						mFragmentProduct.showPrivilegeNum(ListUtil.getCount(userCoupons));
						// Next step of the load chain; getPayWays in turn calls updateTotalFee.
						getPayWays();
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						super.onException(agnettyResult);

						// 查询支付方式
						getPayWays();

						// Error filter used by every handler here: toast unless the code is 200,
						// in 700–799, 4001 or 999. E.g. code 500 shows the toast, 750 stays
						// silent; an exception that is not an AgnettyException always toasts.
						if (agnettyResult.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) agnettyResult.getException();
							// 排除不需要提示的错误码
							if (e.getCode() != 200
									&& (e.getCode() < 700 || e.getCode() > 799)
									&& e.getCode() != 4001
									&& e.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult agnettyResult) {
						super.onNetUnavaiable(agnettyResult);
						// The retry listener set in initViews restarts the whole chain from
						// getDefaultAddr.
						showRetry();
					}
				});

		this.addFuture(future);

    }

	/**
	 * 更新特权和费用信息
	 */
	private void updatePrivilegesAndFee(){
		// Builds the same SKU-to-quantity JSON as getDefaultAddr but from the product fragment's
		// line amounts instead of mSkus; e.g. lines "A"×2 and "B"×1 give {"A":2,"B":1}, and no
		// products gives "{}".
		String totalFeeReqParams = "{";

		// 用户订单信息
		if(ListUtil.isNotEmpty(mFragmentProduct.getProducts())){
			boolean isfirst = true;
			for(SubmitOrderProduct product : mFragmentProduct.getProducts()){
				for(OrderProductDetail reqParam : product.getProducts()){
					if(isfirst){
						totalFeeReqParams += "\"" + reqParam.getSkuId() + "\":" + reqParam.getAmount();
						isfirst = false;
					}else{
						totalFeeReqParams += ",\"" + reqParam.getSkuId() + "\":" + reqParam.getAmount();
					}
				}

			}
		}

		totalFeeReqParams += "}";
		// 获取地址的zoneId
		String addrZoneId = null;
		// Without an address the zone id is sent as null.
		if(mFragmentAddr.getAddress() != null){
			addrZoneId = mFragmentAddr.getAddress().getZoneId();
		}

		// Runs on the update broadcast. Success and exception both lead to updateTotalFeeByOther,
		// so the fee is re-priced even when privileges fail.
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPrivileges(totalFeeReqParams, addrZoneId,
				new EvlaRiaFutureListener(this){
					@SuppressWarnings("unchecked")
					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						super.onComplete(agnettyResult);
						selectUserCoupons.clear();
						List<UserCoupon> userCoupons = (List<UserCoupon>)agnettyResult.getAttach();
						if(ListUtil.isNotEmpty(userCoupons)){
							for(UserCoupon userCoupon : userCoupons){
								if(userCoupon.isDefaultSelect()){
									userCoupon.setTag(1);//足迹标签，表示选用默认的红包，用于与用户实际选择的红包区分用
									selectUserCoupons.add(userCoupon);
								}
							}
						}

						// As in getPrivileges, the server's default coupons replace whatever the
						// user picked before the broadcast.
						mFragmentProduct.setCoupons(selectUserCoupons);
						mFragmentProduct.showPrivilegeNum(ListUtil.getCount(userCoupons));
						updateTotalFeeByOther();
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						super.onException(agnettyResult);
						updateTotalFeeByOther();
					}
				});
		// Registered through attachDestroyFutures, not addFuture, so this future is not in
		// mFutures and destoryFutures does not cancel it.
		this.attachDestroyFutures(future);

	}


    /**
     * Prices the order during the first load, called from getPayWays. Each product becomes a
     * ShopInfo with ProductSkuInfo lines, each selected coupon a Coupon, sent with the zone id.
     * Unlike updateTotalFeeByOther it uses the page loading view, stores totalPrice, sets the
     * fragment's total and shows the retry view on failure.
     */
    final void updateTotalFee(){

		// 用户订单信息
		final List<SubmitOrderProduct> products = mFragmentProduct.getProducts();
		List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
		for(SubmitOrderProduct product : products){
			ShopInfo shopInfo = new ShopInfo();
			shopInfo.setShopId(product.getShop().getId());

			List<ProductSkuInfo> skus = new ArrayList<ProductSkuInfo>();
			for(OrderProductDetail reqParam: product.getProducts()){
				ProductSkuInfo sku = new ProductSkuInfo();
				sku.setSkuId(reqParam.getSkuId());
				sku.setQty(reqParam.getAmount());
				skus.add(sku);
			}
			shopInfo.setSkus(skus);
			shopInfos.add(shopInfo);
		}

		// 获取地址的zoneId
		String addrZoneId = null;
		if(mFragmentAddr.getAddress() != null){
			addrZoneId = mFragmentAddr.getAddress().getZoneId();
		}

		// 选择的优惠券ID
		final List<UserCoupon> selectCoupons = mFragmentProduct.getCoupons();
		List<Coupon> coupons = new ArrayList<Coupon>();
		if(ListUtil.isNotEmpty(selectCoupons)){
			for(UserCoupon userCoupon : selectCoupons){
				Coupon coupon = new Coupon();
				coupon.setId(userCoupon.getId());
				// The external coupon id is always sent empty; the coupon code field is filled
				// from the coupon type.
				coupon.setExtCouponId("");
				coupon.setActivityCode(userCoupon.getActCode());
				coupon.setCouponCode(userCoupon.getCouponType());
				coupons.add(coupon);
			}
		}

		// With no shops no request is sent, so the fee label keeps its previous text.
		if (ListUtil.isEmpty(shopInfos)) {
			return;
		}

    	AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.updateTotalFee(shopInfos, addrZoneId, coupons,
				new EvlaRiaFutureListener(this) {
					@Override
					public void onComplete(AgnettyResult agnettyResult) {
						super.onComplete(agnettyResult);
						hideLoading();
						UpdateTotalFee updateTotalFee = (UpdateTotalFee) agnettyResult.getAttach();

						//遍历订单每个商家，更新各商家的运费
						for (SubmitOrderProduct product : mFragmentProduct.getProducts()) {
							// Matches by shop id: each product's shop takes the postage of the
							// pricing entry with the same id. A shop with no entry keeps its old
							// postage; if several entries match, the last one wins.
							for (ShopTotalFee shopTotal : updateTotalFee.getPricingList()) {
								if (product.getShop().getId().equals(shopTotal.getShopId())) {
									ShopInfo tempShopInfo = product.getShop();
									tempShopInfo.setPostAge(shopTotal.getLogisticsFee());
								}
							}

						}

						//订单列表信息
						mFragmentProduct.refreshProducts();

						// Rounds half-up to 2 decimals, e.g. 12.5 becomes "12.50"; the same string
						// feeds totalPrice and the label so both agree.
						String totalFeePrice = new BigDecimal(updateTotalFee.getTotalFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						totalPrice = Double.valueOf(totalFeePrice);
						//总价格
						double showPrice = totalPrice;
						//优惠券的显示
						if (ListUtil.isNotEmpty(selectCoupons)) {
							for (UserCoupon userCoupon : selectCoupons) {
								// Adds each selected coupon's discount back to the total, e.g.
								// 90.00 with one coupon worth 10 passes 100.0 to setTotalPrice
								// while the label still shows 90.00.
								showPrice += Double.valueOf(userCoupon.getDiscount().doubleValue());
							}
						}
						mFragmentProduct.setTotalPrice(showPrice);
						//总运费的显示
						String totalPostgeStr = new BigDecimal(updateTotalFee.getLogisticsFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						// Format arguments are the rounded total and the rounded postage.
						mTvTotalFee.setText(getString(R.string.submit_order_total_fee, String.valueOf(totalFeePrice), String.valueOf(totalPostgeStr)));
					}

					@Override
					public void onException(AgnettyResult agnettyResult) {
						super.onException(agnettyResult);
						// Any failure shows the retry view; only the toast goes through the error
						// filter.
						showRetry();
						if (agnettyResult.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) agnettyResult.getException();
							// 排除不需要提示的错误码
							if (e.getCode() != 200
									&& (e.getCode() < 700 || e.getCode() > 799)
									&& e.getCode() != 4001
									&& e.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.submit_order_update_totalfee_fail);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.submit_order_update_totalfee_fail);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult agnettyResult) {
						super.onNetUnavaiable(agnettyResult);
						showRetry();
					}
				});
		addFuture(future);
	}

	/**
     * 更新费用信息
     */
    final void updateTotalFeeByOther(){

		// 用户订单信息
		final List<SubmitOrderProduct> products = mFragmentProduct.getProducts();
		List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
		// Unlike updateTotalFee, an empty product list is guarded here and then stops the method
		// before any request.
		if(ListUtil.isNotEmpty(products)){
			for(SubmitOrderProduct product : products){
				ShopInfo shopInfo = new ShopInfo();
				shopInfo.setShopId(product.getShop().getId());

				List<ProductSkuInfo> skus = new ArrayList<ProductSkuInfo>();
				for(OrderProductDetail reqParam: product.getProducts()){
					ProductSkuInfo sku = new ProductSkuInfo();
					sku.setSkuId(reqParam.getSkuId());
					sku.setQty(reqParam.getAmount());
					skus.add(sku);
				}
				shopInfo.setSkus(skus);
				shopInfos.add(shopInfo);
			}
		}

		// 获取地址的zoneId
		String addrZoneId = null;
		if(mFragmentAddr.getAddress() != null){
			addrZoneId = mFragmentAddr.getAddress().getZoneId();
		}

		// 选择的优惠券ID
		final List<UserCoupon> selectCoupons = mFragmentProduct.getCoupons();
		List<Coupon> coupons = new ArrayList<Coupon>();
		if(ListUtil.isNotEmpty(selectCoupons)){
			for(UserCoupon userCoupon : selectCoupons){
				Coupon coupon = new Coupon();
				coupon.setId(userCoupon.getId());
				coupon.setExtCouponId("");
				coupon.setActivityCode(userCoupon.getActCode());
				coupon.setCouponCode(userCoupon.getCouponType());
				coupons.add(coupon);
			}
		}

		if (ListUtil.isEmpty(shopInfos)) {
			return;
		}

		// Uses its own dialog instead of the page loading view; it is shown in onStart and
		// cancelled on complete, exception and no-network.
		final WaitingDialog waitingDialog = new WaitingDialog(SubmitOrderActivity.this, getString(R.string.common_loading_tip));
    	// This future is kept in mFutures, so onDestroy cancels this request.
    	AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.updateTotalFee(shopInfos, addrZoneId, coupons,
				new EvlaRiaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult agnettyResult) {
				super.onComplete(agnettyResult);
				waitingDialog.cancel();
				UpdateTotalFee updateTotalFee = (UpdateTotalFee) agnettyResult.getAttach();

				//遍历订单每个商家，更新各商家的运费
				for (SubmitOrderProduct product : mFragmentProduct.getProducts()) {
					//订单的备注信息
					String orderMsgStr = product.getMessage();
					// Logs each product's remark under the tag "msg"; the value is not used
					// otherwise.
					Log.d("msg","message:"+orderMsgStr);
					// Same shop-id matching as in updateTotalFee: matched shops take the new
					// postage, unmatched ones keep theirs.
					for (ShopTotalFee shopTotal : updateTotalFee.getPricingList()) {
						if(product.getShop().getId().equals(shopTotal.getShopId())){
							ShopInfo tempShopInfo = product.getShop();
							tempShopInfo.setPostAge(shopTotal.getLogisticsFee());
						}
					}

				}
				//订单列表信息
				mFragmentProduct.refreshProducts();
				//总价格的显示
				String totalFeePrice = new BigDecimal(updateTotalFee.getTotalFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

				//总运费的显示
				String totalPostgeStr = new BigDecimal(updateTotalFee.getLogisticsFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				// Only the label is updated here; totalPrice and the fragment's total price are
				// left unchanged.
				mTvTotalFee.setText(getString(R.string.submit_order_total_fee, totalFeePrice, String.valueOf(totalPostgeStr)));
			}

			@Override
			public void onException(AgnettyResult agnettyResult) {
				super.onException(agnettyResult);
				// Failure only dismisses the dialog and maybe toasts; no retry view, and the shown
				// figures stay as they were.
				waitingDialog.cancel();
				if (agnettyResult.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) agnettyResult.getException();
					// 排除不需要提示的错误码
					if (e.getCode() != 200
							&& (e.getCode() < 700 || e.getCode() > 799)
							&& e.getCode() != 4001
							&& e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.submit_order_update_totalfee_fail);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.submit_order_update_totalfee_fail);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult agnettyResult) {
				super.onNetUnavaiable(agnettyResult);
				waitingDialog.cancel();
			}

			@Override
			public void onStart(AgnettyResult agnettyResult) {
				super.onStart(agnettyResult);
				waitingDialog.show();
			}
		});
		addFuture(future);
	}
    /**
	 * 微信支付
	 */
    final void weixinPay(final SubmitOrderResult result){
        // Without the WeChat app the user gets a toast and stays on the screen, so another payment
        // way can be chosen.
        boolean isInstalled = msgApi.isWXAppInstalled();
        if(!isInstalled){
            EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.common_weixin_uninstall);
        }else{
            // Hands the registered API to the result, starts payment and finishes at once; the
            // returned future is not kept, and its outcome is not awaited here.
            result.setWxApi(msgApi);
			EvlaRiaApplication.mEvlaRiaFuture.weixinPay(result, "PRODUCT");
			finish();
        }
	}

    /**
     * 获取默认地址
     */
    public void getDefaultAddr(){
        // Start of the load chain and the retry target; showLoading runs on start. A null attach
        // clears the address, and both success and exception set the products, build the SKU JSON
        // and start getPrivileges.
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getBuyerDefaultAddr( new EvlaRiaFutureListener(this){

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                super.onComplete(agnettyResult);

                if(agnettyResult.getAttach() != null){
                    Address address = (Address) agnettyResult.getAttach();
                    mFragmentAddr.showAddress(address);
                    mFragmentProduct.setAddress(address);
                }else {
                    mFragmentAddr.showAddress((Address)null);
                    mFragmentProduct.setAddress((Address)null);
                }

                // 显示结算清单
                mFragmentProduct.setProducts(mCanBuySubmitOrderInfo.getShops(),mFromType);

                // JSON object mapping SKU id to quantity from mSkus, e.g. "A" qty 2 and "B" qty 1
                // give {"A":2,"B":1}; empty or null mSkus gives "{}".
                String skuJson = "{";
        		if(ListUtil.isNotEmpty(mSkus)){
        			boolean isfirst = true;
        			for(ShopInfo shopInfo : mSkus){
        				for(ProductSkuInfo product : shopInfo.getSkus()){
        					if(isfirst){
        						skuJson += "\"" + product.getSkuId() + "\":" + product.getQty();
        						isfirst = false;
        					}else{
        						skuJson += ",\"" + product.getSkuId() + "\":" + product.getQty();
        					}
        				}

        			}
        		}

        		skuJson += "}";
        		// 获取地址的zoneId
        		String zoneId = null;
        		if(mFragmentAddr.getAddress() != null){
        			zoneId = mFragmentAddr.getAddress().getZoneId();
        		}
        		// Zone id is read back from the fragment after showAddress, so it matches the
        		// address just shown or is null.
        		getPrivileges(skuJson, zoneId);
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                super.onException(agnettyResult);

                // A failed lookup is handled like having no default address, so the checkout list
                // and privileges still load.
                mFragmentAddr.showAddress((Address)null);
                mFragmentProduct.setAddress((Address)null);
                // 显示结算清单
                mFragmentProduct.setProducts(mCanBuySubmitOrderInfo.getShops(),mFromType);
                String skuJson = "{";
        		if(ListUtil.isNotEmpty(mSkus)){
        			boolean isfirst = true;
        			for(ShopInfo shopInfo : mSkus){
        				for(ProductSkuInfo product : shopInfo.getSkus()){
        					if(isfirst){
        						skuJson += "\"" + product.getSkuId() + "\":" + product.getQty();
        						isfirst = false;
        					}else{
        						skuJson += ",\"" + product.getSkuId() + "\":" + product.getQty();
        					}
        				}

        			}
        		}

        		skuJson += "}";
        		// 获取地址的zoneId
        		String zoneId = null;
        		if(mFragmentAddr.getAddress() != null){
        			zoneId = mFragmentAddr.getAddress().getZoneId();
        		}
        		// Privileges are requested before the error toast, so the chain carries on after a
        		// failed address lookup.
        		getPrivileges(skuJson, zoneId);
                if (agnettyResult.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) agnettyResult.getException();
                    // 排除不需要提示的错误码
                    if (e.getCode() != 200
                            && (e.getCode() < 700 || e.getCode() > 799)
                            && e.getCode() != 4001
                            && e.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.submit_order_get_default_addr_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.submit_order_get_default_addr_failure);
                }

            }

            @Override
            public void onNetUnavaiable(AgnettyResult agnettyResult) {
                super.onNetUnavaiable(agnettyResult);
                // Only the no-network case stops the chain here; retry reruns getDefaultAddr from
                // the start.
                showRetry();
            }

            @Override
            public void onStart(AgnettyResult agnettyResult) {
                super.onStart(agnettyResult);
                showLoading();
            }
        });

        this.addFuture(future);
    }
    /**
     * 获取支付方式
     */
    @SuppressWarnings("unchecked")
	public void getPayWays(){
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPayWays(new EvlaRiaFutureListener(this){
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                super.onComplete(agnettyResult);

                // The attach is passed to the fragment as an unchecked raw list.
                List list = (List)agnettyResult.getAttach();
                mFragmentPayWay.setPayWays(list);

                // Last step of the load chain.
                updateTotalFee();

            }

            @Override
            public void onException( AgnettyResult agnettyResult) {
                super.onException(agnettyResult);
                // Any failure shows the retry view, so pricing is skipped until the user retries.
                showRetry();
                if (agnettyResult.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) agnettyResult.getException();
                    // 排除不需要提示的错误码
                    if (e.getCode() != 200
                            && (e.getCode() < 700 || e.getCode() > 799)
                            && e.getCode() != 4001
                            && e.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.submit_order_get_pay_ways_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.submit_order_get_pay_ways_failure);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult agnettyResult) {
                super.onNetUnavaiable(agnettyResult);
                showRetry();
            }
        });

        this.addFuture(future);
    }

    @Override
	protected void initLayout() {
		// Content view is set here and must exist before initViews looks up fragments and views by
		// id.
		setContentView(R.layout.activity_submit_order);
	}

	@Override
	protected void initTop() {
		// 标题
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.submit_order_title);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		// Subscribes to the update-total-fee action that onReceive handles; the same action is
		// broadcast after an address change.
		registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_TOTAL_FEE_ACTION");
		// Created before getDefaultAddr, because the getPrivileges callbacks clear and fill this
		// list.
		selectUserCoupons = new ArrayList<UserCoupon>();
		//微信appId
        msgApi.registerApp("YOUR_WX_APP_ID");
		// 获取数据
		mSkus = (ArrayList<ShopInfo>)this.getIntent().getSerializableExtra("skuids");
		mFromType = this.getIntent().getStringExtra("fromType");
		mCanBuySubmitOrderInfo = (CanBuySubmitOrderInfo)this.getIntent().getSerializableExtra("canBuySubmitOrderInfo");
		mFragmentAddr = (SubmitOrderAddrFragment)getFragmentManager().findFragmentById(R.id.submit_order_fragment_id_addr);
		mFragmentProduct = (SubmitOrderProductFragment)getFragmentManager().findFragmentById(R.id.submit_order_fragment_id_product);
		mFragmentPayWay = (SubmitOrderPayWayFragment)getFragmentManager().findFragmentById(R.id.submit_order_fragment_id_payway);
		mTvConfirm = (TextView)findViewById(R.id.submit_order_id_confirm);
		mTvTotalFee = (TextView)findViewById(R.id.submit_order_id_total_fee);

		// Confirm handler: builds the request from the fragments, validates it, then submits and
		// dispatches on the returned payment type.
		mTvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog per tap, shown in onStart and cancelled on complete, exception and
				// no-network.
				final WaitingDialog waitingDialog = new WaitingDialog(SubmitOrderActivity.this, "正在提交订单...");

				// 收货地址
				String addrId = null;
				if(mFragmentAddr.getAddress() != null){
					addrId = mFragmentAddr.getAddress().getId();
				}

				// 用户订单信息
				final List<SubmitOrderProduct> products = mFragmentProduct.getProducts();
				List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
				for(SubmitOrderProduct product : products){
					ShopInfo shopInfo = new ShopInfo();
					shopInfo.setShopId(product.getShop().getId());

					List<ProductSkuInfo> skus = new ArrayList<ProductSkuInfo>();
					for(OrderProductDetail reqParam: product.getProducts()){
						ProductSkuInfo sku = new ProductSkuInfo();
						sku.setSkuId(reqParam.getSkuId());
						sku.setQty(reqParam.getAmount());
						skus.add(sku);
					}
					shopInfo.setSkus(skus);
					shopInfos.add(shopInfo);
				}

				// 选择的优惠券ID
				final List<UserCoupon> selectCoupons = mFragmentProduct.getCoupons();
				List<Coupon> coupons = new ArrayList<Coupon>();
				if(ListUtil.isNotEmpty(selectCoupons)){
					for(UserCoupon userCoupon : selectCoupons){
						Coupon coupon = new Coupon();
						coupon.setId(userCoupon.getId());
						coupon.setExtCouponId("");
						coupon.setActivityCode(userCoupon.getActCode());
						coupon.setCouponCode(userCoupon.getCouponType());
						coupons.add(coupon);
					}
				}
				// 支付方式
				String code = null;
				String agreementId = null;
				if(mFragmentPayWay.getSelectedPayWay() != null){
					code = mFragmentPayWay.getSelectedPayWay().getCode();
					agreementId = mFragmentPayWay.getSelectedPayWay().getPayAgreementId();
				}

				// Checks run in order: address id, then shops, then payment way, where either a
				// code or an agreement id is enough. Each failure toasts and returns with the
				// button still enabled.
				if (StringUtil.isBlank(addrId)) {
					EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_null_addr);
					return;
				}
				if(ListUtil.isEmpty(shopInfos)){
					EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_null_product);
					return;
				}
				if(StringUtil.isBlank(code) && StringUtil.isBlank(agreementId)){
					EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_null_payway);
					return;
				}

				// A blank source stops here without a toast.
				if (StringUtil.isBlank(mFromType)) {
					// 只能通过购物车或立即购买提交订单
					return;
				}

				// Disabled before the request so a second tap cannot send another order while this
				// one runs.
				mTvConfirm.setEnabled(false);
				Map<String, Object> attrs = new HashMap<String, Object>();
				if(StringUtil.isNotBlank(code)){
					attrs.put("pay_way", code);
				}
				if("PRODUCT".equals(mFromType)){
					attrs.put("payType","payNow");
					attrs.put("payFrom","PRODUCT");
				}else{
					attrs.put("payType","payNow");
					attrs.put("payFrom", "SHOPPINGCART");
				}
				// The start event carries the same pay way and source attributes as the success
				// event.
				EASM.onEvent(SubmitOrderActivity.this, EStatEvent.STAT_EVENT_PAY_START.getEvtId(), EStatEvent.STAT_EVENT_PAY_START.getEvtName(), attrs);

				AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.submitOrder(mFromType,
						shopInfos, addrId, mFragmentProduct.getProductRemarks(), code, agreementId, coupons,
						new EvlaRiaFutureListener(SubmitOrderActivity.this){

							@Override
							public void onStart(AgnettyResult agnettyResult) {
								super.onStart(agnettyResult);
								waitingDialog.show();
							}
							@Override
							public void onComplete(
									AgnettyResult agnettyResult) {
								super.onComplete(agnettyResult);
								waitingDialog.cancel();
								// 提交成功
								SubmitOrderResult submitOrderResult = (SubmitOrderResult)agnettyResult.getAttach();
								if(submitOrderResult != null){
									// Only the "cart" source sends the cart count broadcast.
									if("cart".equals(mFromType)){
										IntentManager.sendUpdateShopCartNumBroadcast(SubmitOrderActivity.this);
									}
									//已支付成功
									if ("SUCCESS".equals(submitOrderResult.getPayStatus())) {
										// A "SUCCESS" pay status counts as paid already, so the
										// success screen opens without any payment SDK and the
										// activity finishes.
										Map<String, Object> attrs = new HashMap<String, Object>();
										if(StringUtil.isNotBlank(submitOrderResult.getPayType())){
											attrs.put("pay_way", submitOrderResult.getPayType());
										}

										if("PRODUCT".equals(mFromType)){
											attrs.put("payType","payNow");
											attrs.put("payFrom","PRODUCT");
										}else{
											attrs.put("payType","payNow");
											attrs.put("payFrom", "SHOPPINGCART");
										}

										EASM.onEvent(SubmitOrderActivity.this, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(), EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), attrs);

										IntentManager.goPaySuccessActivity(SubmitOrderActivity.this, submitOrderResult.getOrderIds(), "PRODUCT");
										finish();
									} else if ("ALIPAY".equals(submitOrderResult.getPayType())) {
										//支付宝支付
										// 数据校验
										if(RSA.verify(submitOrderResult.getSignInfo(), submitOrderResult.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")){
											// Reached only when RSA.verify accepts signInfo
											// against signed; a failed check toasts and keeps the
											// screen open with confirm disabled.
											alipay(submitOrderResult);
										}else{
											EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_uncheck_order);
										}
									} else if ("WEIXIN".equals(submitOrderResult.getPayType())) {
										//微信支付
										// 数据校验
										if(RSA.verify(submitOrderResult.getSignInfo(), submitOrderResult.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")){
											weixinPay(submitOrderResult);
										}else{
											EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_uncheck_order);
										}
									} else if ("UNION".equals(submitOrderResult.getPayType())) {
										//银联支付
										IntentManager.goBankActivity(SubmitOrderActivity.this, submitOrderResult, "PRODUCT");
										// UNION goes straight to the bank screen with no signature
										// check.
										finish();
									} else if ("UMPAY".equals(submitOrderResult.getPayType()) && StringUtil.isNotBlank(submitOrderResult.getPayAgreementId())) {
										// 数据校验
										if(RSA.verify(submitOrderResult.getSignInfo(), submitOrderResult.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8")){
											//联动优势要设置PayAgreementTitle
											submitOrderResult.setuPayTitle(mFragmentPayWay.getSelectedPayWay().getDescription());
											// UMPAY also needs a non-blank agreement id; the
											// selected pay way's description and extra description
											// become the title and phone before the SMS screen
											// opens.
											submitOrderResult.setPhone(mFragmentPayWay.getSelectedPayWay().getDescriptionExt());
											IntentManager.goUfuSmsActivity(SubmitOrderActivity.this, submitOrderResult, "PRODUCT");
											finish();
										}else{
											EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_uncheck_order);
										}
									}
								} else {
									// A null result counts as a failed submit: confirm is enabled
									// again and a toast is shown.
									mTvConfirm.setEnabled(true);
									EvlaRiaUtil.toast(SubmitOrderActivity.this, R.string.submit_order_submit_failure);
								}

							}

							@Override
							public void onException(
									AgnettyResult agnettyResult) {
								super.onException(agnettyResult);
								waitingDialog.cancel();
								mTvConfirm.setEnabled(true);
								if (agnettyResult.getException() instanceof AgnettyException) {
									AgnettyException e = (AgnettyException) agnettyResult.getException();
									// 排除不需要提示的错误码
									if (e.getCode() != 200
											&& (e.getCode() < 700 || e.getCode() > 799)
											&& e.getCode() != 4001
											&& e.getCode() != 999) {
										EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
									}
								} else {
									EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
								}
								// The fail event is logged for every exception, even when the
								// error filter hides the toast.
								EASM.onEvent(SubmitOrderActivity.this, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
							}

							@Override
							public void onNetUnavaiable(
									AgnettyResult agnettyResult) {
								super.onNetUnavaiable(agnettyResult);
								// No network only dismisses the dialog.
								waitingDialog.cancel();
							}
				});

				addFuture(future);
			}
		});

		// Retry reruns the full load chain, starting with the default address.
		this.setOnRetryListener(new OnRetryListener(){

			@Override
			public void onRetry() {
				getDefaultAddr();
			}
		});

		getDefaultAddr();
	}

    @SuppressWarnings("unchecked")
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Address and coupon results are handled independently; each checks its own request code
        // and RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        if (SubmitOrderAddrFragment.REQUEST_CODE == requestCode
                && Activity.RESULT_OK == resultCode
                ) {
            // An OK result without data clears the address in both fragments.
            if(data != null){
                Address address = (Address) data.getSerializableExtra("address");
                mFragmentAddr.showAddress(address);
                mFragmentProduct.setAddress(address);
            }else{
                mFragmentAddr.showAddress((Address)null);
                mFragmentProduct.setAddress((Address)null);
            }

            //地址改变时，获取最新的费用信息
            IntentManager.sendUpdateTotalFeeBroadcast(this);
        }
        //优惠券界面
        if(CouponOrderActivity.PRIVILEGE_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
			if (data != null) {
				//埋点
				EASM.onEvent(this, EStatEvent.STAT_EVENT_SELECT_PRIVILEGE.getEvtId(), EStatEvent.STAT_EVENT_SELECT_PRIVILEGE.getEvtName());

				// Replaces the selectUserCoupons reference with the list returned by the coupon
				// screen.
				selectUserCoupons = (ArrayList<UserCoupon>)data.getSerializableExtra("userCoupon");
				mFragmentProduct.setCoupons(selectUserCoupons);
			} else {
				// An OK result without data clears the fragment's coupons.
				mFragmentProduct.setCoupons((ArrayList<UserCoupon>)null);
			}

			// Re-prices with the dialog, using the coupons now held by the product fragment.
			updateTotalFeeByOther();
        }

    }


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the requests kept through addFuture so their callbacks do not run after the
		// screen is gone.
		destoryFutures();
	}


	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if(intent != null && StringUtil.isNotBlank(intent.getAction())){
			String action = intent.getAction();
			// Only the update-total-fee action is handled; other actions are ignored.
			if("com.evlaria.app.BROADCAST_ACTION_UPDATE_TOTAL_FEE_ACTION".equals(action)){
                updatePrivilegesAndFee();
            }
		}
	}

}
