/*
 * Lists bank cards for payment and shows each CardList's bank name; the bank icon is shown only
 * when the key name is "hot". Tapping a row whose payment mode is UMPAY requests submit info for
 * the current trade number through the future layer and shows a waiting dialog while the request
 * runs. When the request completes, the returned signature is checked with RSA.verify before
 * UmpayQuickPay opens with the row's bank code. The running future is handed to the BankActivity
 * through addFuture.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CardList;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.RSA;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class BankItemListAdapter extends BaseAdapter {
    private List<CardList> mItems;
    private BankActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * The order being paid. Its trade number goes into each request, and onComplete overwrites it
     * with the response attachment, so later taps use the latest result.
     */
    private SubmitOrderResult mSubmitOrderResult;
    /**
     * Compared with "hot" in getView to decide whether bank icons are shown and loaded.
     */
    private String mKeyName;

    public BankItemListAdapter(BankActivity context, List<CardList> items, SubmitOrderResult submitOrderResult, String keyName) {
        this.mActivity = context;
        this.mItems = items;
        mInflater = LayoutInflater.from(context);
        this.mSubmitOrderResult = submitOrderResult;
        mKeyName = keyName;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public CardList getItem(int position) {
        // Returns null instead of throwing when the list is null or empty or the position is past
        // the last index.
        return (null != mItems && mItems.size() > 0 && position <= mItems.size() - 1) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardList value = mItems.get(position);
        Holder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.layout_bank_item_list, null);
            holder = new Holder();
            holder.bankIcon = (ImageView)convertView.findViewById(R.id.tv_bank_icon_item);
            holder.bankName = (TextView)convertView.findViewById(R.id.tv_bank_name_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }


        // Icons are loaded only for the "hot" list; otherwise the ImageView is set to GONE so it
        // takes no space. Visibility is set on both paths because rows are recycled and may carry
        // the other state.
        if ("hot".equals(mKeyName)) {

            holder.bankIcon.setVisibility(View.VISIBLE);
            
            EvlaRiaApplication.mImageLoader.displayImage(value.getImg(), holder.bankIcon,
                    EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mActivity));
        } else {
            holder.bankIcon.setVisibility(View.GONE);
        }
        
        holder.bankName.setText(value.getBankName());
        // A new listener is attached on every bind and captures this row's CardList, so a recycled
        // view always acts on the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // A dialog is created for each tap. It is shown in onStart and cancelled in each
                // of onComplete, onException and onNetUnavaiable.
                final WaitingDialog dialog = new WaitingDialog(mActivity, mActivity.getString(R.string.common_loading_tip));

                // Only rows with payment mode UMPAY start a request; any other mode shows the
                // unsupported-bank toast.
                if (value.getPaymentMode().equals("UMPAY")) {
                    AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getBankSubmitInfo("UMPAY", mSubmitOrderResult.getTradeNo(),
                            new EvlaRiaFutureListener(mActivity) {

                                @Override
                                public void onStart(AgnettyResult result) {
                                    dialog.show();
                                }

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    dialog.cancel();

                                    // The attach is cast to SubmitOrderResult and stored in the
                                    // field, replacing the order that started the request.
                                    mSubmitOrderResult = (SubmitOrderResult)result.getAttach();

                                    // RSA.verify checks the signed value against the sign info
                                    // using the fixed key string and "UTF-8". If the check fails,
                                    // the submit_order_uncheck_order toast is shown and no payment
                                    // screen opens.
                                    if (RSA.verify(mSubmitOrderResult.getSignInfo(), mSubmitOrderResult.getSigned(),
                                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB",
                                            "UTF-8")) {
                                        // The fourth argument is "1" for CREDITCARD rows and "0"
                                        // for every other card type. The remaining arguments are
                                        // the same on both paths: the out-trade number, the bank
                                        // code and the activity's UFUPAY_REQUEST_CODE.
                                        if ("CREDITCARD".equals(value.getCardType())) {
                                            UmpayQuickPay.requestPayWithBind(mActivity, mSubmitOrderResult.getPayInfo().getOutTradeNo(),
                                                    null, "1",value.getBankCode(),
                                                    new UmpPayInfoBean(),
                                                    mActivity.UFUPAY_REQUEST_CODE);
                                        } else {
                                            UmpayQuickPay.requestPayWithBind(mActivity, mSubmitOrderResult.getPayInfo().getOutTradeNo(),
                                                    null, "0", value.getBankCode(),
                                                    new UmpPayInfoBean(),
                                                    mActivity.UFUPAY_REQUEST_CODE);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mActivity, R.string.submit_order_uncheck_order);
                                    }

                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    dialog.cancel();

                                    if (result.getException() instanceof AgnettyException) {
                                        AgnettyException e = (AgnettyException)result.getException();
                                        // Codes 200, 700 through 799, 4001 and 999 show nothing
                                        // here. Any other code, or any exception that is not an
                                        // AgnettyException, shows the submit-failure toast. For
                                        // example, code 750 stays silent while code 500 shows the
                                        // toast.
                                        if (e.getCode() == 200 || (e.getCode() >= 700 && e.getCode() <= 799) || e.getCode() == 4001
                                                || e.getCode() == 999) {
                                        } else {
                                            EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
                                    }

                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    dialog.cancel();
                                }
                            });

                    mActivity.addFuture(future);
                } else {
                    EvlaRiaUtil.toast(mActivity, R.string.submit_order_unsupport_bank_pay);
                }
            }
        });

        return convertView;
    }

    public void refresh(List<CardList> list) {
        this.mItems = list;
        notifyDataSetChanged();
    }

    /**
     * A list that ListUtil.isNotEmpty accepts is appended in place to the current list. Any other
     * list goes through refresh and replaces the current one, so passing an empty list leaves the
     * adapter with that empty list.
     */
    public void addItems(List<CardList> list) {
        if (ListUtil.isNotEmpty(list)) {
            mItems.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }

    /**
     * Returns the live list rather than a copy; changes made to it reach the adapter without a
     * notification.
     */
    public List<CardList> getAllItems() {
        return mItems;
    }

    class Holder {
        private TextView bankName;
        private ImageView bankIcon;
    }

}
