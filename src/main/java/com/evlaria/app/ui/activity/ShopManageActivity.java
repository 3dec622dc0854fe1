/*
 * Shows the seller's shop dashboard: a header with the shop's avatar, name and product and sales
 * counts, a grid of management entries, and buttons to release a product or fetch a separate app.
 * initViews wires the click handlers and starts two asynchronous requests through
 * EvlaRiaApplication.mEvlaRiaFuture. Their listeners fill the header, pass the shop status to
 * mShopAdapter and flag the order entry when the counts call for it. The shop request repeats from
 * the retry view and on a shop-info broadcast, and the order-count request repeats on an
 * order-status broadcast, so both may run many times while the screen is open. The app-check flow
 * installs a matching cached installer if one exists and otherwise offers a download.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.PackageUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderStatusNum;
import com.evlaria.app.data.bean.base.ShopItem;
import com.evlaria.app.data.bean.base.SimpleShopInfo;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.ShopItemAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.KKKDDownloadDialog;
import com.evlaria.app.ui.dialog.SettleDialog;
import com.evlaria.app.ui.dialog.SettleTipDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopManageActivity extends BaseTopActivity {

    /**
     * Built once in initViews and then updated in place by the shop-info and order-count
     * callbacks, so those callbacks need initViews to have run first.
     */
    ShopItemAdapter          mShopAdapter;

    /**
     * Header views filled in getShopInfo's onComplete.
     */
    ImageView                mIvShopAvatar;
    TextView                 mTvShopName;
    TextView                 mTvSalesProductNum;
    private RelativeLayout   mRlShopContainer;
    private LinearLayout     mLlReleaseProduct;
    private NoScrollGridView       mGvShopItems;
    private LinearLayout     mLlDownLoadKd;

    /**
     * Supplies the layout whose view ids initViews resolves with findViewById, so this layout must
     * already be set when initViews runs.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shop_manage);
    }

    /**
     * Styles the top bar white with black text and a bottom line; the right-hand text action opens
     * the contact screen through IntentManager rather than any shop function.
     */
    @Override
    protected void initTop() {
        setTopBackground(getResources().getColor(R.color.common_white));
        showTitle(R.string.shop_manage_title);
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        setTitleColor(Color.parseColor("#FF000000"));
        showRight(R.string.shop_manage_contact_evlaria);
        setRightTextColor(this.getResources().getColor(R.color.common_black));
        setRightBackground(this.getResources().getColor(R.color.common_white));
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                IntentManager.goContactXqActivity(ShopManageActivity.this);
            }
        });
        showBottomLine();
    }

    @Override
    protected void initViews() {
        // When launched with the boolean extra isSettle set to true, a SettleDialog opens before
        // the views are wired; a missing extra counts as false.
        if (getIntent().getBooleanExtra("isSettle", false)) {
            new SettleDialog(this, R.style.common_dialog_style).show();
        }

        mRlShopContainer = (RelativeLayout) findViewById(R.id.shop_manage_id_shop_container);
        mIvShopAvatar = (ImageView) findViewById(R.id.shop_manage_id_shop_image);
        mTvShopName = (TextView) findViewById(R.id.shop_manage_id_shop_name);
        mTvSalesProductNum = (TextView) findViewById(R.id.shop_manage_id_shop_sales_num);
        mLlReleaseProduct = (LinearLayout) findViewById(R.id.shop_manage_id_release_product);
        mGvShopItems = (NoScrollGridView) findViewById(R.id.shop_manage_id_shop_items);
        mLlDownLoadKd = (LinearLayout) findViewById(R.id.shop_manage_id_download);

        // Grid entries are matched to click actions only by their position in this list, so
        // reordering or inserting items here means updating the switch in the item click listener
        // as well.
        List<ShopItem> items = new ArrayList<ShopItem>();
        items.add(new ShopItem("商品管理", R.drawable.icn_product_manage, true));
        items.add(new ShopItem("商品分类", R.drawable.icn_product_category, false));
        items.add(new ShopItem("订单管理", R.drawable.icn_order_manage, true));
        items.add(new ShopItem("店铺设置", R.drawable.icn_shop_setting, false));
        items.add(new ShopItem("活动设置", R.drawable.icn_activity_setting, false));
        items.add(new ShopItem("收支管理", R.drawable.icn_fee_manage, false));
        items.add(new ShopItem("搬家工具", R.drawable.icn_product_tool, true));
        // The last two entries have no icon (resource 0) and a blank or empty label; clicks on
        // positions 7 and 8 reach the default branch and do nothing.
        items.add(new ShopItem("   ", 0, true));
        items.add(new ShopItem("", 0, true));
        mShopAdapter = new ShopItemAdapter(this, items);
        mGvShopItems.setAdapter(mShopAdapter);

        mGvShopItems.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Positions 0, 2, 3 and 6 open other screens; positions 1, 4 and 5 only show the
                // same toast and stay on this screen.
                switch (pos) {
                case 0:
                    IntentManager.goProductManageActivity(ShopManageActivity.this, 0);
                    break;
                case 1:
                    EvlaRiaUtil.toast(ShopManageActivity.this, "使用完整功能，请下载想去商家版App");
                    break;
                case 2:
                    IntentManager.goOrderSellerActivity(ShopManageActivity.this);
                    break;
                case 3:
                    IntentManager.goShopSettingActivity(ShopManageActivity.this, false);
                    break;
                case 4:
                    EvlaRiaUtil.toast(ShopManageActivity.this, "使用完整功能，请下载想去商家版App");
                    break;
                case 5:
                    EvlaRiaUtil.toast(ShopManageActivity.this, "使用完整功能，请下载想去商家版App");
                    break;
                case 6:
                    // Entry 6 opens a fixed web page in the in-app web activity, passing null as
                    // the last argument.
                    IntentManager.goWebActivity(ShopManageActivity.this, "http://www.app.example/moveShop/step1", null);
                    break;
                default:
                    break;
                }
            }

        });

        mLlReleaseProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new release with a null product and 0, unlike grid entry 0, which opens
                // product management.
                IntentManager.goReleaseProductActivity(ShopManageActivity.this, null, 0);
            }

        });

        mRlShopContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the seller store page for the logged-in user held in
                // EvlaRiaApplication.mUser.
                IntentManager.goSellerStoreActivity(ShopManageActivity.this, EvlaRiaApplication.mUser.getUserId(),
                        EvlaRiaApplication.mUser.getNick(), "");
            }

        });

        // The retry view shown after a failed shop request calls back here, so the user can repeat
        // a failed header load; the order-count request is never retried this way.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                getShopInfo();
            }
        });

        mLlDownLoadKd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdateKKKDapp();
            }
        });
        // Both requests are issued here without waiting for each other: the shop request drives
        // the loading and retry views, while the order request only sets the order entry's new
        // flag.
        getShopInfo();
        getOrderStatusNum();

        // 注册广播
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");
        // Each registered action is handled in onReceive, which refetches the matching data.
        registerAction("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION");
    }

    /**
     * Fetches the shop summary and drives the loading and retry states: onStart shows loading, an
     * exception or missing network switches to the retry view, and onComplete hides loading and
     * fills the header. It runs from initViews, the retry listener and the shop-info broadcast, so
     * the refusal tip dialog can appear again after each successful reload.
     */
    final void getShopInfo() {
        EvlaRiaApplication.mEvlaRiaFuture.getSimpleShopInfo(new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showRetry();
                // A toast appears only for codes outside an allow-list: 200, 700 through 799, 4001
                // and 999 stay silent. For example, code 500 passes every test and shows the
                // toast, while 750 fails the range test and does not. An exception that is not an
                // AgnettyException always shows it, and the retry view is shown in every case.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) result.getException();
                    if (e.getCode() != 200 
                            && (e.getCode() < 700 
                            || e.getCode() > 799) 
                            && e.getCode() != 4001
                            && e.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "获取店铺信息失败");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "获取店铺信息失败");
                }

            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showRetry();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                // The attachment is cast and used without a null check, so this code expects every
                // completed request to attach a SimpleShopInfo.
                SimpleShopInfo shopInfo = (SimpleShopInfo) result.getAttach();
                EvlaRiaApplication.mImageLoader.displayImage(shopInfo.getImage(), mIvShopAvatar,
                        EvlaRiaApplication.mImageAvatarDefaultOptions);
                mTvShopName.setText(shopInfo.getName());
                // Counts are joined into one line with a fixed run of spaces between them; for
                // example, 12 products and 3 sales give "商品: 12        销量: 3".
                mTvSalesProductNum.setText("商品: " + shopInfo.getProductNum() + "        销量: " + shopInfo.getSaleNum());
                mShopAdapter.updateShopStatus(shopInfo.getShopStatus());

                // The refusal tip appears only when the status string is exactly -1 or 2 and the
                // reason is not blank; any other status, or a blank reason, shows nothing.
                if (("-1".equals(shopInfo.getShopStatus()) || "2".equals(shopInfo.getShopStatus()))
                        && StringUtil.isNotBlank(shopInfo.getShopRefuseReason())) {
                    new SettleTipDialog(ShopManageActivity.this, shopInfo.getShopRefuseReason(),
                            R.style.common_dialog_style).show();
                }

            }

        });
    }

    /**
     * Asks the server for the other app's update info while a WaitingDialog is shown, and cancels
     * the dialog on an exception, on missing network and on completion. Unlike the two requests
     * started in initViews, the returned future is registered through attachDestroyFutures.
     */
    final void checkUpdateKKKDapp() {
        final WaitingDialog dialog = new WaitingDialog(this, this.getString(R.string.common_loading_tip));
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.checkKKKDApp(new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                UpdateInfo updateInfo = (UpdateInfo) result.getAttach();
                // With a null attachment nothing is offered, so the user only sees the waiting
                // dialog close.
                if (updateInfo != null) {
                    update(updateInfo);
                }
            }
        }));
    }

    /**
     * Chooses between installing a cached APK and offering a download. The cache file name is the
     * MD5 of the download URL plus .apk, so each URL maps to one file. If that file exists and its
     * MD5 equals the server's md5 value, it is installed at once; if the file is missing or its
     * hash differs, KKKDDownloadDialog is shown instead. A blank URL does nothing.
     */
    final void update(UpdateInfo updateInfo) {
        if (StringUtil.isNotBlank(updateInfo.getUrl())) {
            final String file = StorageUtil.createFilePath(this, MD5Util.getStringMD5(updateInfo.getUrl()) + ".apk");
            if (new File(file).exists()
                    && MD5Util.getFileMD5(file).equals(updateInfo.getMd5())) {
                PackageUtil.installApk(this, file);
            } else {
                new KKKDDownloadDialog(this, updateInfo, R.style.common_dialog_style).show();
            }
        }
    }

    /**
     * Only onComplete is overridden, so a failed request leaves the order entry's flag unchanged
     * and this screen shows no loading view, retry view or toast for it.
     */
    private void getOrderStatusNum() {
        EvlaRiaApplication.mEvlaRiaFuture.getOrderStatusNum(new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                OrderStatusNum orderStatusNum = (OrderStatusNum) result.getAttach();
                if (orderStatusNum != null) {
                    // The order entry is flagged new when either getRefundSuspendingCount or
                    // getOrderPaidCount is above zero; for example, 0 and 2 give true, while 0 and
                    // 0 clear the flag. The label must match the ShopItem text used in initViews
                    // exactly.
                    if (orderStatusNum.getRefundSuspendingCount() > 0 || orderStatusNum.getOrderPaidCount() > 0) {
                        mShopAdapter.markItemNew("订单管理", true);
                    } else {
                        mShopAdapter.markItemNew("订单管理", false);
                    }
                }
            }
        });
    }

    /**
     * Handles the two actions registered in initViews: an order-status broadcast refetches the
     * counts and a shop-info broadcast refetches the header. An intent matching neither action is
     * passed only to the base class.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null) {
            if ("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION".equals(intent.getAction())) {
                getOrderStatusNum();
            }
            if("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION".equals(intent.getAction())){
                getShopInfo();
            }
        }
    }

}
