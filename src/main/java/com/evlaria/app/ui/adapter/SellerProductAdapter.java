/*
 * Binds a seller's product list to a ListView and runs the per-row actions for each product. A
 * row's layout is chosen by the item's numeric status: on sale, in the warehouse and listable,
 * waiting for review, or disabled. In batch mode every row instead uses one checkbox layout. Row
 * buttons start asynchronous calls on EvlaRiaApplication.mEvlaRiaFuture: take off shelf, delete,
 * list now or at a chosen time, cancel a timed listing, or load a product for editing. Each call
 * shows a WaitingDialog while it runs, and on success it changes the shared `items` objects in
 * place, then either refreshes the list itself or passes the changed items to
 * IntentManager.sendUpdateProductStatus. Timed listing goes through a three-level day/hour/minute
 * picker whose labels initTimeOptions rebuilds just before it opens; the chosen slot is turned
 * into epoch milliseconds for scheduleOnSale.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareProduct;
import com.evlaria.app.data.enums.ESellerProductStatus;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.DeleteProductDialog;
import com.evlaria.app.ui.dialog.ProductReasonDialog;
import com.evlaria.app.ui.dialog.StringListListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.evlaria.app.ui.widget.timepicker.OptionsWindowHelper;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SellerProductAdapter extends BaseAdapter implements StringListListener {

    /**
     * The list the rows are drawn from. The constructor and setItems store the caller's reference,
     * so the adapter and its owner share one list, and network callbacks change its elements and
     * size later on the listener thread.
     */
    List<GoodsListItem> items;

    /**
     * Only whether this is blank matters here: it shows or hides each row's status-text view, and
     * this class never writes the hint into that view.
     */
    private String statusHint;

    /**
     * Used as the Context for inflation, dialogs and toasts, and as the window whose alpha is
     * dimmed while the time picker is open.
     */
    Activity activity;

    /**
     * When true, every row uses the checkbox layout and view type 4. The setter does not refresh
     * the list, so callers must call notifyDataSetChanged after switching.
     */
    private boolean batchMode = false;

    /**
     * The list and the hint are kept as given, with no copy and no null check. A null list is
     * tolerated by getCount only as far as ListUtil.getCount tolerates it.
     */
    public SellerProductAdapter(Activity activity, List<GoodsListItem> items, String statusHint) {
        this.activity = activity;
        this.items = items;
        this.statusHint = statusHint;
    }

    // 下架
    private void offShelf(final List<String> ids) {
        // Takes the given ids off shelf on the server. The dialog is created before the request so
        // that onStart can show it, and every terminal callback (complete, no network, exception)
        // cancels it.
        final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.productXiajia(ids, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                EvlaRiaUtil.toast(activity, "下架成功！");
                // Only items still in the local list are updated; ids that no longer match any row
                // are ignored. Each match goes back to ON_WAREHOUSE_CAN_SELL with both the on-sale
                // and scheduled times cleared, so its row switches to the warehouse layout with
                // the timed-listing label.
                ArrayList<GoodsListItem> needOffItems = new ArrayList<GoodsListItem>();
                for (GoodsListItem item : items) {
                    if (ids.contains(item.getId())) {
                        needOffItems.add(item);
                    }
                }
                // No notifyDataSetChanged happens in this method. The changed items are handed to
                // IntentManager.sendUpdateProductStatus, and nothing is sent when no id matched.
                if (ListUtil.isNotEmpty(needOffItems)) {
                    for (GoodsListItem item : needOffItems) {
                        item.setStatus(ESellerProductStatus.ON_WAREHOUSE_CAN_SELL.getStatusInt());
                        item.setOnsaleAt(null);
                        item.setForsaleAt(null);
                    }
                    IntentManager.sendUpdateProductStatus(activity, needOffItems);

                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                // Error filter shared by all the action calls: for an AgnettyException, codes 200,
                // 700 to 799, 4001 and 999 produce no failure toast here, after super.onException
                // has already run. For example, code 500 shows the toast and code 750 stays
                // silent. Any other exception type always shows it.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    if (exception.getCode() != 200 && !(exception.getCode() >= 700 && exception.getCode() <= 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "下架失败！");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "下架失败！");
                }
            }
        });
    }

    // 分享商品
    private void shareProduct(GoodsListItem product) {
        // Builds a web-type share for one product. The product title becomes the description, the
        // image and H5 url become the card picture and link, and a fixed headline and the source
        // tag "app:product" are set. The nested ShareProduct carries the same data plus the
        // product id, and both are handed to the share screen.
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.setShowTitle(activity.getString(R.string.product_detail_share_title));
        shareMessage.setTitle("好物分享");
        shareMessage.setDescription(product.getTitle());
        shareMessage.setImgUrl(product.getImage());
        shareMessage.setTargetUrl(product.getH5url());
        shareMessage.setShareType(EShareType.WEB);
        shareMessage.setShareFrom("app:product");
        ShareProduct shareProduct = new ShareProduct();
        shareProduct.setProductId(product.getId());
        shareProduct.setTitle("好物分享");
        shareProduct.setBrandStroy(product.getTitle());
        shareProduct.setTargetUrl(product.getH5url());
        shareProduct.setImgUrl(product.getImage());
        shareMessage.setProduct(shareProduct);
        IntentManager.goShareActivity(activity, shareMessage);
    }

    private void deleteProducts(final List<String> ids) {
        // Deletes the given ids on the server. It is reached only through onStringsSelected, that
        // is, after a DeleteProductDialog has been confirmed.
        final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.productDelete(ids, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                EvlaRiaUtil.toast(activity, "删除成功！");
                // The loop stops at the first item whose id was sent, so one local row is removed
                // through removeItem, which also refreshes the list. The status update is then
                // sent with null instead of an item list.
                GoodsListItem item = null;
                for (GoodsListItem i : items) {
                    if (ids.contains(i.getId())) {
                        item = i;
                        break;
                    }
                }

                if (item != null) {
                    removeItem(item);
                }
                IntentManager.sendUpdateProductStatus(activity, null);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    // Same silent-code filter as in offShelf: 200, 700 to 799, 4001 and 999 get no
                    // toast.
                    if (exception.getCode() != 200 && !(exception.getCode() >= 700 && exception.getCode() <= 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "删除失败！");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "删除失败！");
                }
            }
        });
    }

    // 取消定时上架
    final void cancelScheduledOnSale(final List<String> ids) {
        // Cancels a timed listing. Unlike offShelf, the local change is shown directly with
        // notifyDataSetChanged and no status update is sent.
        final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.productCancelShangjiaTime(ids, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                EvlaRiaUtil.toast(activity, "取消定时上架！");
                // Matching rows lose both time fields and return to ON_WAREHOUSE_CAN_SELL. Their
                // cancel button therefore flips back to the timed-listing label on the next bind,
                // because that label depends on forsaleAt being blank.
                for (GoodsListItem item : items) {
                    if (ids.contains(item.getId())) {
                        item.setForsaleAt(null);
                        item.setOnsaleAt(null);
                        item.setStatus(ESellerProductStatus.ON_WAREHOUSE_CAN_SELL.getStatusInt());
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    // Same code filter as offShelf; only exceptions outside it reach the toast.
                    if (exception.getCode() != 200 && !(exception.getCode() >= 700 && exception.getCode() <= 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "取消定时上架！");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "取消定时上架！");
                }
            }
        });
    }

    /**
     * Copies the fields of `item` onto the list's own object with the same id, so any reference
     * the list owner holds stays valid. The select flag is not copied, so a batch selection
     * survives an update. It refreshes and returns at the first match. Nothing happens when the
     * list is empty or no id matches, and item.getId() must not be null.
     */
    public void updateItem(GoodsListItem item) {
        if (ListUtil.isNotEmpty(items)) {
            for (GoodsListItem i : items) {
                if (item.getId().equals(i.getId())) {
                    i.setForsaleAt(item.getForsaleAt());
                    i.setId(item.getId());
                    i.setPrice(item.getPrice());
                    i.setTitle(item.getTitle());
                    i.setActivityName(item.getActivityName());
                    i.setActivityType(item.getActivityType());
                    i.setAmount(item.getAmount());
                    i.setH5url(item.getH5url());
                    i.setImage(item.getImage());
                    i.setMarketPrice(item.getMarketPrice());
                    i.setOnsaleAt(item.getOnsaleAt());
                    i.setOriginalPrice(item.getOriginalPrice());
                    i.setSaleNum(item.getSaleNum());
                    i.setStatus(item.getStatus());
                    i.setRefuseReason(item.getRefuseReason());
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void editProduct(String id) {
        // Loads the full product by id and, when the result carries a SellerGetProduct, opens the
        // release screen with it and the value 1. A null attachment just closes the dialog with no
        // navigation, and a failure shows no toast here.
        final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.getSellerGetProduct(id, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                SellerGetProduct attach = (SellerGetProduct) result.getAttach();
                if (attach != null) {
                    IntentManager.goReleaseProductActivity(activity, attach, 1);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                dialog.cancel();
            }
        });
    }

    public void setItems(List<GoodsListItem> items) {
        // Stores the reference as given, so later in-place changes by callbacks land in the
        // caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void insertItems(List<GoodsListItem> items, int index) {
        // With a non-empty current list, the new items go in at `index`, which must be between 0
        // and size inclusive or addAll throws IndexOutOfBoundsException. An empty or null `items`
        // argument is then a no-op. With an empty or null current list, the argument replaces it
        // outright and `index` is ignored.
        if (ListUtil.isNotEmpty(this.items)) {
            if (ListUtil.isNotEmpty(items)) {
                this.items.addAll(index, items);
                notifyDataSetChanged();
            }
        } else {
            setItems(items);
        }
    }

    public void scheduleOnSale(final List<String> ids, final String time) {
        // A blank `time` means list now. Otherwise `time` is an epoch-millisecond string, which
        // the picker callback produces through String.valueOf(long).
        final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
        EvlaRiaApplication.mEvlaRiaFuture.productShangjiaByTimeAction(ids, time, new EvlaRiaFutureListener(activity) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                // Only ids that are still in the local list are collected; if none match, there is
                // no toast and no status update, even on success.
                ArrayList<GoodsListItem> needItems = new ArrayList<GoodsListItem>();
                for (GoodsListItem item : items) {
                    if (ids.contains(item.getId())) {
                        needItems.add(item);
                    }
                }

                if (ListUtil.isNotEmpty(needItems)) {
                    // Listing now sets ON_SELL with onsaleAt set to the current time. A timed
                    // listing keeps ON_WAREHOUSE_CAN_SELL and stores the target as forsaleAt. Both
                    // use the "yyyy-MM-dd:HH:mm" pattern, and that text is what the rows display.
                    // Long.valueOf throws NumberFormatException for a non-numeric `time`. A value
                    // of "0" is numeric and is formatted as the epoch instant.
                    if (StringUtil.isBlank(time)) {
                        EvlaRiaUtil.toast(activity, "上架成功！");
                        for (GoodsListItem item : needItems) {
                            item.setStatus(ESellerProductStatus.ON_SELL.getStatusInt());
                            item.setOnsaleAt(DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd:HH:mm"));
                        }
                    } else {
                        EvlaRiaUtil.toast(activity, "定时上架成功！");
                        for (GoodsListItem item : needItems) {
                            item.setStatus(ESellerProductStatus.ON_WAREHOUSE_CAN_SELL.getStatusInt());
                            item.setForsaleAt(DateUtil.formatDate(Long.valueOf(time), "yyyy-MM-dd:HH:mm"));
                        }
                    }
                    IntentManager.sendUpdateProductStatus(activity, needItems);
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    // Same silent codes as offShelf. Otherwise the wording depends on whether this
                    // was an immediate or a timed listing.
                    if (exception.getCode() != 200 && !(exception.getCode() >= 700 && exception.getCode() <= 799) && exception.getCode() != 4001 && exception.getCode() != 999) {
                        if (StringUtil.isBlank(time)) {
                            EvlaRiaUtil.toast(activity, "上架失败！");
                        } else {
                            EvlaRiaUtil.toast(activity, "定时上架失败！");
                        }
                    }
                } else {
                    if (StringUtil.isBlank(time)) {
                        EvlaRiaUtil.toast(activity, "上架失败！");
                    } else {
                        EvlaRiaUtil.toast(activity, "定时上架失败！");
                    }
                }
            }
        });
    }

    public void setBatchMode(boolean batchMode) {
        // Changes the view type of every row at once; the caller must refresh so that ListView
        // rebinds with the matching layouts.
        this.batchMode = batchMode;
    }

    public boolean getBatchMode() {
        return this.batchMode;
    }

    /**
     * Picker column one. Index i here lines up with hourLabels.get(i) and minuteLabels.get(i). All
     * three are rebuilt by initTimeOptions and read by the selection listener.
     */
    List<String> dateLabels; // 日期标签

    /**
     * Picker column two, one hour list per day. Entries are shared list objects, not copies: every
     * day except today points at the same all-hours list.
     */
    List<List<String>> hourLabels; // 钟点标签 - 某天

    /**
     * Picker column three, one minute list per day and hour. Like the hours, these entries point
     * at two shared lists, all minutes and the minutes left in the current hour.
     */
    List<List<List<String>>> minuteLabels; // 分钟标签 - 某天 - 某一钟点

    /**
     * Builds the three-level data for the scheduling picker: 14 day labels starting today (today
     * is dropped once no time is left in it), the
     * hours for each day, and the minutes for each day and hour. Day labels look like "MM月dd日EEEE"
     * with 星期 shortened to 周. It is called on each picker open, so the limits for today follow the
     * current time.
     */
    public void initTimeOptions() {
        dateLabels = new ArrayList<String>();
        hourLabels = new ArrayList<List<String>>();
        minuteLabels = new ArrayList<List<List<String>>>();

        // 初始化日期
        for (int i = 0; i < 14; i++) {
            // The offset is computed in int: the largest, 13 * 86,400,000 = 1,123,200,000, is
            // below Integer.MAX_VALUE, so it does not overflow before it is added to the long
            // clock. The 星期-to-周 replacement only changes anything when EEEE produces Chinese day
            // names.
            String data = DateUtil.formatDate(System.currentTimeMillis() + i * (24 * 60 * 60 * 1000), "MM月dd日EEEE").replace("星期", "周");
            dateLabels.add(data);
        }

        // 初始化钟点
        List<String> allHourData = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            allHourData.add(String.valueOf(i));
        }

        // 当前小时之后的钟点标签
        List<String> lastHourData = new ArrayList<String>();
        // Example: at 14:xx, lastHourData holds "14" through "23", ten entries, and the current
        // hour is still offered.
        int curHour = Integer.valueOf(DateUtil.formatDate(System.currentTimeMillis(), "HH"));

        for (int i = curHour; i < 24; i++) {
            lastHourData.add(String.valueOf(i));
        }

        // 初始化钟点数据
        for (String str : dateLabels) {
            // The 14 labels are consecutive days with distinct dates, so at most index 0 equals
            // today's label and receives lastHourData. Because this adds the list object itself,
            // the removal from lastHourData further down also shrinks hourLabels.get(0).
            String curDate = DateUtil.formatDate(System.currentTimeMillis(), "MM月dd日EEEE").replace("星期", "周");
            // 比较是否为今天
            if (curDate.equals(str)) { // 今天，只能选未来时间
                hourLabels.add(lastHourData);
            } else {
                hourLabels.add(allHourData); // 不是今天，全部时间可选
            }
        }

        // 分钟
        List<String> allMinutes = new ArrayList<String>();
        List<String> lastMinutes = new ArrayList<String>();
        // The loop adds 5 before each test, so the offered minutes start after the current one and
        // are not rounded to multiples of 5. Example: at minute 12 it yields 17, 22 and so on up
        // to 57, nine entries. At minute 55 or later the first step reaches 60 or more, so the
        // list stays empty.
        int curMinute = Integer.valueOf(DateUtil.formatDate(System.currentTimeMillis(), "mm"));
        String curDate = DateUtil.formatDate(System.currentTimeMillis(), "MM月dd日EEEE HH:mm:ss").replace("星期", "周");

        while (curMinute < 60) {
            curMinute += 5;
            if (curMinute < 60) {
                lastMinutes.add(String.valueOf(curMinute));
            }
        }
        // With no minute left in this hour, the current hour is dropped from today, and
        // hourLabels.get(0) shrinks with it as the same object. Example: at 23:57 lastHourData was
        // just ["23"], so it empties, and today's day label and hour list are removed too, leaving
        // 13 days starting tomorrow.
        if (lastMinutes.isEmpty()) {
            lastHourData.remove(0);
            if (lastHourData.isEmpty()) {
                dateLabels.remove(0);
                hourLabels.remove(0);
            }
        }

        // Produces the 12 values 0, 5, ..., 55. Any hour other than the current one offers all of
        // them.
        for (int i = 0; i < 60; i += 5) {
            if (i < 60) {
                allMinutes.add(String.valueOf(i));
            }
        }

        // One list of minute lists a day, one a day's hour, as the picker reads them by day and hour.
        for (int i = 0; i < dateLabels.size(); i++) {
            // The hour labels have no leading zero, so the current time is formatted with "H"
            // rather than "HH" to match. For example, "MM月dd日周X 9" is compared with the label plus
            // " " plus "9". Only today's current hour gets the shortened minute list. After the
            // current hour has been dropped, nothing matches, and today's remaining hours all get
            // the full list.
            List<List<String>> firstSecondLevel = new ArrayList<List<String>>();
            for (int j = 0; j < hourLabels.get(i).size(); j++) {
                curDate = DateUtil.formatDate(System.currentTimeMillis(), "MM月dd日EEEE H").replace("星期", "周");
                // 比较是否为当前钟点
                if (curDate.equals(dateLabels.get(i) + " " + hourLabels.get(i).get(j))) { // 当前钟点，只能选未来分钟
                    firstSecondLevel.add(lastMinutes);
                } else {
                    firstSecondLevel.add(allMinutes); // 其他钟点，全部分钟可选
                }
            }
            minuteLabels.add(firstSecondLevel);
        }
    }

    /**
     * Matches by id and removes the list's own object, not the argument, so a different instance
     * with the same id also works. It refreshes only when a row was removed, and item.getId() must
     * not be null.
     */
    public void removeItem(GoodsListItem item) {
        if (ListUtil.isNotEmpty(items)) {
            GoodsListItem toBeRemove = null;
            for (GoodsListItem i : items) {
                if (item.getId().equals(i.getId())) {
                    toBeRemove = i;
                    break;
                }
            }
            if (toBeRemove != null) {
                items.remove(toBeRemove);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStringsSelected(List<String> ids) {
        deleteProducts(ids);
    }

    public void selectAll(boolean state) {
        // Sets the flag on every row and refreshes; an empty or null list is left untouched with
        // no refresh.
        if (ListUtil.isNotEmpty(items)) {
            for (GoodsListItem item : items) {
                item.setSelect(state);
            }
            notifyDataSetChanged();
        }
    }

    public List<String> getSelectedIds() {
        // Returns the selected ids in list order. With nothing selected, or an empty list, the
        // result is an empty list, never null.
        List<String> ids = new ArrayList<String>();
        if (ListUtil.isNotEmpty(items)) {
            for (GoodsListItem item : items) {
                if (item.isSelect()) {
                    ids.add(item.getId());
                }
            }
        }
        return ids;
    }

    public boolean containsItem(GoodsListItem item) {
        // Compares by id, not by object identity. A null argument or an empty list gives false,
        // and each element's id must not be null.
        if (item == null || ListUtil.isEmpty(items)) {
            return false;
        }
        for (GoodsListItem i : items) {
            if (i.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    public List<GoodsListItem> getItems() {
        // Returns the live shared list, not a copy; changes made through it appear only after a
        // refresh.
        return items;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Batch rows use type 4, and all other rows use their status int directly. ListView
        // requires each type to be within 0 to getViewTypeCount() - 1, so status values must stay
        // between 0 and 4. This is also what lets a recycled convertView be cast back to the
        // holder class of its own branch.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type is read from the item's status on every call, a status changed by a
        // callback switches the row's layout on the next refresh.
        if (batchMode) {
            return 4;
        } else {
            return items.get(position).getStatus();
        }
    }

    /**
     * Cached child views for the on-sale row layout, attached to the row with setTag so that a
     * recycled row skips the findViewById calls.
     */
    private static class OnSellViewHolder {

        private ImageView image;

        private TextView title;

        private TextView price;

        private TextView originalPrice;

        private TextView activityName;

        private TextView sales;

        private TextView inventory;

        private TextView saleTime;

        private TextView editButton;

        private TextView removeSaleButton;

        private TextView shareButton;

        private TextView statusText;
    }

    /**
     * Cached views for the warehouse, listable row layout, including the button that either
     * cancels a timed listing or opens the picker.
     */
    private static class CanSellViewHolder {

        private ImageView image;

        private TextView title;

        private TextView price;

        private TextView originalPrice;

        private TextView sales;

        private TextView inventory;

        private TextView waitSaleTime;

        private TextView editButton;

        private TextView shangjiaButton;

        private TextView cancelWaitButton;

        private TextView deleteButton;

        private TextView statusText;
    }

    /**
     * Cached views for the waiting-for-review row. In getView its fields are bound to views whose
     * ids differ from the field names.
     */
    private static class ProductCardViewHolder {

        private ImageView image;

        private TextView title;

        private TextView subtitle;

        private TextView price;

        private TextView oldPrice;

        private TextView sales;

        private TextView tag;

        private TextView extra;

        private TextView button;
    }

    /**
     * Cached views for the disabled row, which adds the button that shows why the product was
     * disabled.
     */
    private static class DisabledViewHolder {

        private ImageView image;

        private TextView title;

        private TextView price;

        private TextView originalPrice;

        private TextView sales;

        private TextView inventory;

        private TextView editButton;

        private TextView lookForReasonButton;

        private TextView deleteButton;

        private TextView statusText;
    }

    /**
     * Cached views for the batch checkbox row. As with the review holder, field names and bound
     * view ids differ: priceView shows the sales count and oldPriceView shows the stock.
     */
    private final static class ProductItemViewHolder {

        private ImageView icon;

        private ImageView thumbnail;

        private TextView titleView;

        private TextView priceView;

        private TextView oldPriceView;

        private TextView subtitleView;

        private TextView statusView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured as final for the click listeners. Listeners are set again on every bind, so a
        // recycled row always acts on the item currently shown in it.
        final GoodsListItem item = items.get(position);

        if (batchMode) {
            ProductItemViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so any layout params on the layout's root element
                // are not applied.
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_seller_batch, null);
                holder = new ProductItemViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.product_batch_list_id_check);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.product_batch_list_id_image);

                holder.titleView = (TextView) convertView.findViewById(R.id.product_batch_list_id_title);

                holder.subtitleView = (TextView) convertView.findViewById(R.id.product_batch_list_id_price);

                holder.priceView = (TextView) convertView.findViewById(R.id.product_batch_list_id_sales);

                holder.oldPriceView = (TextView) convertView.findViewById(R.id.product_batch_list_id_inventory);

                holder.statusView = (TextView) convertView.findViewById(R.id.product_batch_list_id_sale_time);
                convertView.setTag(holder);
            } else {
                holder = (ProductItemViewHolder) convertView.getTag();
            }

            // The check icon mirrors the item's select flag, which getSelectedIds and selectAll
            // read and write.
            if (item.isSelect()) {
                holder.icon.setImageResource(R.drawable.pm_check_img);
            } else {
                holder.icon.setImageResource(R.drawable.pm_uncheck_img);
            }

            EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.thumbnail, EvlaRiaApplication.mImageDefaultOptions);
            holder.titleView.setText(item.getTitle());
            holder.priceView.setText("销量: " + item.getSaleNum());
            holder.oldPriceView.setText("库存: " + item.getAmount());
            holder.subtitleView.setText("￥" + item.getPrice());
            // The scheduled time is shown only when forsaleAt is non-blank; otherwise the view is
            // collapsed with GONE.
            if (StringUtil.isNotBlank(item.getForsaleAt())) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(item.getForsaleAt());
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            holder.statusView.setText(item.getForsaleAt());
            // Tapping the icon flips only this item's flag and redraws the whole list. Batch rows
            // get no whole-row click, unlike the status rows.
            holder.icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // 在售中
            if (ESellerProductStatus.ON_SELL.getStatusInt() == getItemViewType(position)) {
                // ListView passes back only a recycled view of the same type, so the getTag cast
                // below matches this branch. At most one of the four status branches runs for a
                // row, because each compares the same getItemViewType value.
                OnSellViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_on_sell_item, null);
                    holder = new OnSellViewHolder();

                    holder.image = (ImageView) convertView.findViewById(R.id.product_manager_list_id_image);

                    holder.title = (TextView) convertView.findViewById(R.id.product_manager_list_id_title);

                    holder.price = (TextView) convertView.findViewById(R.id.product_manager_list_id_price);

                    holder.originalPrice = (TextView) convertView.findViewById(R.id.product_manager_list_id_original_price);

                    holder.activityName = (TextView) convertView.findViewById(R.id.product_manager_list_id_activity_name);

                    holder.sales = (TextView) convertView.findViewById(R.id.product_manager_list_id_sales);

                    holder.inventory = (TextView) convertView.findViewById(R.id.product_manager_list_id_inventory);

                    holder.saleTime = (TextView) convertView.findViewById(R.id.product_manager_list_id_sale_time);

                    holder.editButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_edit);

                    holder.removeSaleButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_remove_sale);

                    holder.shareButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_share);

                    holder.statusText = (TextView) convertView.findViewById(R.id.product_manager_list_id_status_str);

                    convertView.setTag(holder);
                } else {
                    holder = (OnSellViewHolder) convertView.getTag();
                }

                EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.image, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(item.getTitle());
                holder.price.setText("￥" + item.getPrice());
                holder.originalPrice.setText(item.getOriginalPrice());
                holder.sales.setText("销量: " + item.getSaleNum());
                holder.inventory.setText("库存: " + item.getAmount());

                // The activity badge appears only for a non-blank name. Its background uses one
                // color for activityType 0 and another for every other type.
                if (StringUtil.isNotBlank(item.getActivityName())) {
                    holder.activityName.setVisibility(View.VISIBLE);
                    if (item.getActivityType() == 0) {
                        holder.activityName.setBackgroundColor(Color.parseColor("#FF8401"));
                    } else {
                        holder.activityName.setBackgroundColor(Color.parseColor("#FD93AD"));
                    }
                    holder.activityName.setText(item.getActivityName());
                } else {
                    holder.activityName.setVisibility(View.GONE);
                }

                if (StringUtil.isNotBlank(statusHint)) {
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }

                // For rows listed from this screen, this is the time scheduleOnSale recorded when
                // the product went on sale.
                holder.saleTime.setText(item.getOnsaleAt());

                holder.editButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editProduct(item.getId());
                    }
                });

                holder.removeSaleButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Takes only this row's id off shelf; Arrays.asList wraps it as a
                        // one-element list.
                        offShelf(Arrays.asList(item.getId()));
                    }
                });

                holder.shareButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareProduct(item);
                    }
                });
            }

            // 在仓库，可立即上架
            if (ESellerProductStatus.ON_WAREHOUSE_CAN_SELL.getStatusInt() == getItemViewType(position)) {
                CanSellViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_can_shangjia_item, null);
                    holder = new CanSellViewHolder();

                    holder.image = (ImageView) convertView.findViewById(R.id.product_manager_list_id_image);

                    holder.title = (TextView) convertView.findViewById(R.id.product_manager_list_id_title);

                    holder.price = (TextView) convertView.findViewById(R.id.product_manager_list_id_price);

                    holder.originalPrice = (TextView) convertView.findViewById(R.id.product_manager_list_id_original_price);

                    holder.sales = (TextView) convertView.findViewById(R.id.product_manager_list_id_sales);

                    holder.inventory = (TextView) convertView.findViewById(R.id.product_manager_list_id_inventory);

                    holder.waitSaleTime = (TextView) convertView.findViewById(R.id.product_manager_list_id_wait_sale_time);

                    holder.editButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_edit);

                    holder.shangjiaButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_shangjia);

                    holder.cancelWaitButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_cancel_wait_shangjia);

                    holder.deleteButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_delete);

                    holder.statusText = (TextView) convertView.findViewById(R.id.product_manager_list_id_status_str);

                    convertView.setTag(holder);
                } else {
                    holder = (CanSellViewHolder) convertView.getTag();
                }

                EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.image, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(item.getTitle());
                holder.price.setText("￥" + item.getPrice());
                holder.originalPrice.setText(item.getOriginalPrice());
                holder.sales.setText("销量: " + item.getSaleNum());
                holder.inventory.setText("库存: " + item.getAmount());

                if (StringUtil.isNotBlank(statusHint)) {
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }

                // One button does two jobs: with a scheduled time it is labeled as a cancel action
                // and cancels that schedule, and without one it is labeled as a timed listing and
                // opens the picker. The click handler below checks forsaleAt again at click time,
                // not at bind time.
                if (StringUtil.isNotBlank(item.getForsaleAt())) {
                    holder.cancelWaitButton.setText(R.string.product_manage_cancel_sell);
                    holder.waitSaleTime.setVisibility(View.VISIBLE);
                    holder.waitSaleTime.setText(item.getForsaleAt());
                } else {
                    holder.cancelWaitButton.setText(R.string.product_manage_ontime_sell);
                    holder.waitSaleTime.setVisibility(View.GONE);
                    holder.waitSaleTime.setText(item.getForsaleAt());
                }

                holder.editButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editProduct(item.getId());
                    }
                });

                holder.shangjiaButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null time means an immediate listing, which sets the row to ON_SELL on
                        // success.
                        scheduleOnSale(Arrays.asList(item.getId()), null);
                    }
                });

                holder.cancelWaitButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNotBlank(item.getForsaleAt())) {
                            cancelScheduledOnSale(Arrays.asList(item.getId()));
                        } else {
                            // The labels are rebuilt on each open so that today's hours and
                            // minutes follow the clock. The listener further down reads these same
                            // fields, so another row's picker opening in between would change what
                            // the i, j and k indices refer to.
                            initTimeOptions();
                            CharacterPickerWindow pickerWin = new CharacterPickerWindow(activity);
                            pickerWin.setFocusable(true);
                            pickerWin.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                            OptionsWindowHelper.setPickerData(pickerWin.getPickerView());
                            // 设置默认选中的三级项目
                            pickerWin.setSelectOptions(0, 0, 0);
                            // 监听确定选择按钮
                            pickerWin.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int i, int j, int k) {
                                    // i, j and k are the chosen positions in the three columns,
                                    // resolved against the same nested lists that setPicker
                                    // receives below.
                                    String tx = dateLabels.get(i);

                                    String c = hourLabels.get(i).get(j);
                                    String s = minuteLabels.get(i).get(j).get(k);

                                    // Pads single digits so that the string fits "HH:mm"; for
                                    // example, hour "9" becomes "09", while minute "17" is left as
                                    // it is.
                                    if (c.length() < 2) {
                                        c = "0" + c;
                                    }
                                    if (s.length() < 2) {
                                        s = "0" + s;
                                    }

                                    // The format uses the default locale, so the "星期X" text
                                    // rebuilt below can only be parsed where EEEE produces Chinese
                                    // day names.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日EEEE HH:mm:ss");
                                    // Rebuilds a parseable string from the picker parts. The year
                                    // comes from the current clock, plus one when the label's month
                                    // is before this month, and 周 is turned back into 星期
                                    // so EEEE can parse it. For a label "MM月dd日周X", hour "9" and
                                    // minute "5", this gives "<year>年MM月dd日星期X 09:05:00".
                                    int year = Integer.valueOf(DateUtil.formatDate(System.currentTimeMillis(), "yyyy"));
                                    // Both sides are two-digit, zero-padded months, so the string
                                    // comparison orders them like numbers. A label month of "01"
                                    // while the clock is in "12" gives a negative result and moves
                                    // the year forward.
                                    if (tx.substring(0, 2).compareTo(DateUtil.formatDate(System.currentTimeMillis(), "MM")) < 0) {
                                        year++;
                                    }
                                    String time = year + "年" + tx.replace("周", "星期") + " " + c + ":" + s + ":00";

                                    // If parsing fails, the stack trace is printed and targetTime
                                    // stays 0. The string "0" is then sent anyway, and because it
                                    // is not blank, scheduleOnSale treats it as a timed listing.
                                    long targetTime = 0;
                                    try {
                                        Date da = format.parse(time);
                                        targetTime = da.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    scheduleOnSale(Arrays.asList(item.getId()), String.valueOf(targetTime));
                                }
                            });
                            // The listener is registered before the data is set and the window is
                            // shown; the three lists handed over are the ones initTimeOptions just
                            // built.
                            pickerWin.setPicker(dateLabels, hourLabels, minuteLabels);
                            // 显示时间选择对话框
                            pickerWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                            // Restores full opacity when the picker closes. This is the only place
                            // that undoes the dimming applied just below.
                            pickerWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                                    lp.alpha = 1.0f;
                                    activity.getWindow().setAttributes(lp);
                                }
                            });
                            // Dims the whole activity window to half opacity while the picker is
                            // open.
                            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                            lp.alpha = 0.5f;
                            activity.getWindow().setAttributes(lp);
                        }
                    }
                });

                holder.deleteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 删除确认对话框
                        DeleteProductDialog dialog = new DeleteProductDialog(activity, R.style.common_dialog_style, Arrays.asList(item.getId()));
                        dialog.setListener(SellerProductAdapter.this);
                        dialog.show();
                    }
                });
            }

            // 待审核
            if (ESellerProductStatus.ON_WAREHOUSE_WAIT_CHECK.getStatusInt() == getItemViewType(position)) {
                // Rows waiting for review offer only edit and delete; there is no listing or
                // off-shelf action for this status.
                ProductCardViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_waitfor_check_item, null);
                    holder = new ProductCardViewHolder();

                    holder.image = (ImageView) convertView.findViewById(R.id.product_manager_list_id_image);

                    holder.title = (TextView) convertView.findViewById(R.id.product_manager_list_id_title);

                    // The views are bound by id, not by field name: subtitle is the view with the
                    // price id and shows the price, price shows the original price, oldPrice shows
                    // sales and sales shows stock.
                    holder.subtitle = (TextView) convertView.findViewById(R.id.product_manager_list_id_price);

                    holder.price = (TextView) convertView.findViewById(R.id.product_manager_list_id_original_price);

                    holder.oldPrice = (TextView) convertView.findViewById(R.id.product_manager_list_id_sales);

                    holder.sales = (TextView) convertView.findViewById(R.id.product_manager_list_id_inventory);

                    // tag is the edit button and extra is the delete button. button is the
                    // status-text view, whose visibility follows statusHint.
                    holder.tag = (TextView) convertView.findViewById(R.id.product_manager_list_id_edit);
                    holder.extra = (TextView) convertView.findViewById(R.id.product_manager_list_id_delete);

                    holder.button = (TextView) convertView.findViewById(R.id.product_manager_list_id_status_str);

                    convertView.setTag(holder);
                } else {
                    holder = (ProductCardViewHolder) convertView.getTag();
                }

                EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.image, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(item.getTitle());
                holder.subtitle.setText("￥" + item.getPrice());
                holder.price.setText(item.getOriginalPrice());
                holder.oldPrice.setText("销量: " + item.getSaleNum());
                holder.sales.setText("库存: " + item.getAmount());

                if (StringUtil.isNotBlank(statusHint)) {
                    holder.button.setVisibility(View.VISIBLE);
                } else {
                    holder.button.setVisibility(View.GONE);
                }

                holder.tag.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editProduct(item.getId());
                    }
                });

                holder.extra.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 删除确认对话框
                        DeleteProductDialog dialog = new DeleteProductDialog(activity, R.style.common_dialog_style, Arrays.asList(item.getId()));
                        dialog.setListener(SellerProductAdapter.this);
                        dialog.show();
                    }
                });
            }

            // 被禁售
            if (ESellerProductStatus.DISABLE_SELL.getStatusInt() == getItemViewType(position)) {
                // Disabled rows offer edit, delete and a dialog that receives the whole item,
                // refuse reason included, which updateItem keeps current.
                DisabledViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_disable_check_item, null);
                    holder = new DisabledViewHolder();

                    holder.image = (ImageView) convertView.findViewById(R.id.product_manager_list_id_image);

                    holder.title = (TextView) convertView.findViewById(R.id.product_manager_list_id_title);

                    holder.price = (TextView) convertView.findViewById(R.id.product_manager_list_id_price);

                    holder.originalPrice = (TextView) convertView.findViewById(R.id.product_manager_list_id_original_price);

                    holder.sales = (TextView) convertView.findViewById(R.id.product_manager_list_id_sales);

                    holder.inventory = (TextView) convertView.findViewById(R.id.product_manager_list_id_inventory);

                    holder.editButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_edit);

                    holder.lookForReasonButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_lookfor_reason);

                    holder.deleteButton = (TextView) convertView.findViewById(R.id.product_manager_list_id_delete);

                    holder.statusText = (TextView) convertView.findViewById(R.id.product_manager_list_id_status_str);

                    convertView.setTag(holder);
                } else {
                    holder = (DisabledViewHolder) convertView.getTag();
                }

                EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.image, EvlaRiaApplication.mImageDefaultOptions);
                holder.title.setText(item.getTitle());
                holder.price.setText("￥" + item.getPrice());
                holder.originalPrice.setText(item.getOriginalPrice());
                holder.sales.setText("销量: " + item.getSaleNum());
                holder.inventory.setText("库存: " + item.getAmount());

                if (StringUtil.isNotBlank(statusHint)) {
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }

                holder.editButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editProduct(item.getId());
                    }
                });

                holder.lookForReasonButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 弹出被禁售原因对话框
                        ProductReasonDialog dialog = new ProductReasonDialog(activity, R.style.common_dialog_style, item);
                        dialog.show();
                    }
                });

                holder.deleteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 删除确认对话框
                        DeleteProductDialog dialog = new DeleteProductDialog(activity, R.style.common_dialog_style, Arrays.asList(item.getId()));
                        dialog.setListener(SellerProductAdapter.this);
                        dialog.show();
                    }
                });
            }

            // 点击整行进入商品预览
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goProductPreViewActivity(activity, item.getId());
                }
            });
        }
        // Returns the bound row; in batch mode this is the checkbox row, otherwise the layout
        // chosen by status.
        return convertView;
    }

}
