/*
 * Builds a contact screen from data fetched once when the views are set up. The result is a list
 * of groups, each a list of key/value items, and every item becomes an inflated row appended to a
 * single container. In each group, the first row shows a gray band and the last row hides its
 * divider. Tapping a row acts on the item's way: dial for TEL or PHONE, open a QQ conversation for
 * QQ, open a mail chooser for MAIL, and copy the value for anything else. showLoading is called
 * when the request starts, and showRetry on failure or no network.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ContactXqItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class ContactXqActivity extends BaseTopActivity {

    LinearLayout mLlContainer;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_contact_xq);
    }

    @Override
    protected void initTop() {
        setTopBackground(getResources().getColor(R.color.common_white));
        showTitle("联系示例应用");

        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        setTitleColor(Color.parseColor("#FF000000"));
    }

    @Override
    protected void initViews() {
        mLlContainer = (LinearLayout) findViewById(R.id.contact_xq_id_container);

        // The fetch starts only after the container is found, because the callback adds rows to
        // it.
        getContactXqInfo();
    }

    private void getContactXqInfo(){
        EvlaRiaApplication.mEvlaRiaFuture.getContactXqInfo(new EvlaRiaFutureListener(this){
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                hideLoading();

                // A null or empty outer list, or an empty group, adds no rows, so the container
                // can stay empty.
                List<List<ContactXqItem>> allList = (List<List<ContactXqItem>>) result.getAttach();

                if (ListUtil.isNotEmpty(allList)) {

                    for (List<ContactXqItem> list : allList) {

                        if (ListUtil.isNotEmpty(list)) {

                            for (int i = 0; i < list.size(); i++) {
                                View view = LayoutInflater.from(ContactXqActivity.this).inflate(R.layout.layout_contact_us_item, null);
                                LinearLayout llContactXqItem = (LinearLayout) view.findViewById(R.id.contact_xq_id_item);
                                TextView tvKey = (TextView) view.findViewById(R.id.contact_xq_id_item_key);
                                TextView tvValue = (TextView) view.findViewById(R.id.contact_xq_id_item_value);
                                RelativeLayout rlGrayBg = (RelativeLayout) view.findViewById(R.id.contact_xq_id_gray_bg);
                                ImageView imgLine = (ImageView) view.findViewById(R.id.contact_xq_id_item_line);

                                // Position within a group decides the decoration: index 0 gets the
                                // gray band and the last index loses its divider. A one-item group
                                // gets both, and for three items, only index 0 has the band and
                                // only index 2 lacks the line.
                                if (i == 0) {
                                    rlGrayBg.setVisibility(View.VISIBLE);
                                } else {
                                    rlGrayBg.setVisibility(View.GONE);
                                }

                                if (i == list.size() - 1) {
                                    imgLine.setVisibility(View.GONE);
                                } else {
                                    imgLine.setVisibility(View.VISIBLE);
                                }

                                tvKey.setText(list.get(i).getKey());
                                tvValue.setText(list.get(i).getValue());

                                // Captured as final so each row's listener keeps its own item
                                // rather than reading the loop index later.
                                final ContactXqItem item = list.get(i);
                                llContactXqItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("TEL".equals(item.getWay()) || "PHONE".equals(item.getWay())) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+item.getValue()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                        } else if ("QQ".equals(item.getWay())) {
                                            // A nonzero return from startWPAConversation is
                                            // treated as failure, and the value is copied with
                                            // EvlaRiaUtil.copy and a toast is shown instead.
                                            if(Tencent.createInstance("YOUR_QQ_APP_ID", ContactXqActivity.this).startWPAConversation(ContactXqActivity.this, item.getValue(), "") != 0){
                                                EvlaRiaUtil.copy(item.getValue(), ContactXqActivity.this);
                                                EvlaRiaUtil.toast(ContactXqActivity.this, "QQ号已复制");
                                            }
                                        } else if ("MAIL".equals(item.getWay())) {
                                            Uri uri = Uri.parse("mailto:" + item.getValue());
                                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                            // The chooser lets the user pick which app handles the
                                            // mailto address.
                                            startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
                                        } else {
                                            // Any other way, including a missing one, since equals
                                            // against null is false, falls back to copying the
                                            // value and showing a toast.
                                            EvlaRiaUtil.copy(item.getValue(), ContactXqActivity.this);
                                            EvlaRiaUtil.toast(ContactXqActivity.this, "内容已复制");
                                        }
                                    }
                                });

                                mLlContainer.addView(view);
                            }
                        }
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showRetry();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showRetry();
            }

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }
        });

    }
}
