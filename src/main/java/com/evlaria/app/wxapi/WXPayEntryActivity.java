/*
 * Receives WeChat's result for a payment, reads the order data packed as JSON into the response's
 * extData, then shows a toast, records a statistics event and opens the next screen. onCreate and
 * onNewIntent both pass the incoming intent to the WeChat API, which calls back onResp. onResp
 * always finishes the activity, so the activity stays open only for the callback. Requests from
 * WeChat through onReq are ignored.
 */
package com.evlaria.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.ListUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderVO;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return this payment result instead
        // of the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp)
    {
        // 5: WeChat pay response
        if (resp.getType() == 5)
        {
            PayResp response = (PayResp) resp;
            Gson gson = new Gson();
            // The order data comes back through extData in SubmitOrderVO's JSON form: payFrom
            // names the screen that started the payment and orderIds lists the orders being paid.
            SubmitOrderVO vo = gson.fromJson(response.extData, SubmitOrderVO.class);
            if (resp.errCode == 0)
            {
                EvlaRiaUtil.toast(this, R.string.common_pay_success);
                // Sets the event arguments: payments started from the order list or order detail
                // count as payAgain, and those from a product page or the shopping cart count as
                // payNow. Any other payFrom leaves the map empty.
                Map<String, Object> args = new HashMap<String, Object>();
                if ("ORDERLIST".equals(vo.getPayFrom()))
                {
                    args.put("payType", "payAgain");
                    args.put("payFrom", "ORDERLIST");
                }
                else if ("ORDERDETAIL".equals(vo.getPayFrom()))
                {
                    args.put("payType", "payAgain");
                    args.put("payFrom", "ORDERDETAIL");
                }
                else if ("PRODUCT".equals(vo.getPayFrom()))
                {
                    args.put("payType", "payNow");
                    args.put("payFrom", "PRODUCT");
                }
                else if ("SHOPPINGCART".equals(vo.getPayFrom()))
                {
                    args.put("payType", "payNow");
                    args.put("payFrom", "SHOPPINGCART");
                }
                EASM.onEvent(this, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(), EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), args);
                // Only the first order id is broadcast as changed, while the success screen
                // receives the whole id list.
                IntentManager.sendOrderStatusBroadcast(this, vo.getOrderIds().get(0), null);
                IntentManager.goPaySuccessActivity(this, vo.getOrderIds(), vo.getPayFrom());
            }
            else if(resp.errCode == -1)
            {
                EvlaRiaUtil.toast(this, R.string.common_pay_failure);
                // Only product-page payments get a follow-up screen. With exactly one order, its
                // detail opens; with zero or several orders, the order list opens. Other sources
                // open no new screen.
                if ("PRODUCT".equals(vo.getPayFrom()))
                {
                    if (ListUtil.getCount(vo.getOrderIds()) == 1)
                    {
                        IntentManager.goOrderDetailActivity(this, vo.getOrderIds().get(0));
                    }
                    else
                    {
                        IntentManager.goOrderActivity(this);
                    }
                 }
                EASM.onEvent(this, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
            }
            else
            {
                // Any error code other than 0 and -1 is handled like -1, except that no toast is
                // shown. It is still recorded as a payment failure.
                if ("PRODUCT".equals(vo.getPayFrom()))
                {
                    if (ListUtil.getCount(vo.getOrderIds()) == 1)
                    {
                        IntentManager.goOrderDetailActivity(this, vo.getOrderIds().get(0));
                    }
                    else
                    {
                        IntentManager.goOrderActivity(this);
                    }
                 }
                EASM.onEvent(this, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
            }
        }
        // Runs for every response type, including non-payment ones, so the activity closes after
        // any callback.
        finish();
    }

    @Override
    public void onReq(BaseReq req)
    {
    }
}
