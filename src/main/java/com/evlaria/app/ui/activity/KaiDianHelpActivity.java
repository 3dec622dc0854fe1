/*
 * Static help menu: initTop gives the top bar a white background, black title and bottom line, and
 * initViews makes the activity the click listener for seven help rows. onClick maps each row's id
 * to one fixed help page and opens it through IntentManager.goWebActivity, passing null as the
 * third argument every time. No data is loaded or kept.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Color;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;

public class KaiDianHelpActivity extends BaseTopActivity {
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_kaidian_help);
    }

    @Override
    protected void initTop() {
        setTopBackground(getResources().getColor(R.color.common_white));
        showTitle("新手帮助");
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        setTitleColor(Color.parseColor("#FF000000"));
        showBottomLine();
    }

    @Override
    protected void initViews() {
        // Because the activity itself is the listener, each id registered here needs a matching
        // case in onClick; an id without one is silently ignored since the switch has no default.
        findViewById(R.id.kaidian_help_id_bibei_app).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_shop_setting).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_product_qa).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_order_refund).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_shouhou).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_tixian).setOnClickListener(this);
        findViewById(R.id.kaidian_help_id_activity).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, before the switch below handles the help rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.kaidian_help_id_bibei_app://必备APP
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_shopApp.html", null);
                break;
            case R.id.kaidian_help_id_shop_setting://店铺设置
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_shopInfoPostage.html", null);
                break;
            case R.id.kaidian_help_id_product_qa://产品需求
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_demandExplain.html", null);
                break;
            case R.id.kaidian_help_id_order_refund://订单退款
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_orderRefund.html", null);
                break;
            case R.id.kaidian_help_id_shouhou:// 售后服务
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_afterSale.html", null);
                break;
            case R.id.kaidian_help_id_tixian://提现规则
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_cashCommission.html", null);
                break;
            case R.id.kaidian_help_id_activity://平台规则
                IntentManager.goWebActivity(this, "http://www.shop.example/html/newhelp/h5_platformRules.html", null);
                break;
        }
    }
}
