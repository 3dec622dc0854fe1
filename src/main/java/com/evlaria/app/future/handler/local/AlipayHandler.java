/*
 * Runs a payment synchronously through the Alipay PayTask. onHandle takes the signed order string
 * from the submitted order, passes it to PayTask with the order's activity, and completes the
 * future with the raw result string. Any exception is committed as a new Exception that carries
 * only the original message.
 */
package com.evlaria.app.future.handler.local;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaLocalHandler;

public class AlipayHandler extends EvlaRiaLocalHandler {

    public AlipayHandler(Context pContext) {
        super(pContext);
    }

    /**
     * 签名类型,默认：RSA
     *
     */
    public String getSignType() {

        return "sign_type=\"RSA\"";
    }


    @Override
    public void onHandle(MessageEvent pMsg) {

        SubmitOrderResult orderResult = (SubmitOrderResult)pMsg.getData();

        try {

            String info = orderResult.getPayInfo().getSign();

            PayTask alipay = new PayTask(orderResult.getActivity());
            String result = alipay.pay(info);

            pMsg.getFuture().commitComplete(result);

        } catch (Exception e) {
            pMsg.getFuture().commitException(null, new Exception(e.getMessage()));
        }

    }

}
