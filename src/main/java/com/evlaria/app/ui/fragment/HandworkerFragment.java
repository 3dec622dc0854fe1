/*
 * Shows a pull-to-refresh list of designers with two tabs, latest and hot, plus a header card for
 * the first recommended designer in the list. Each tab keeps its own list and page counter.
 * getDesignerNew and getDesignerHot request pages through the shared EvlaRiaFuture: page 1
 * replaces a list and later pages append to it. At start the cached latest rows are shown, then
 * the latest page is fetched; the hot list is fetched when its tab is picked while still empty.
 * Login and logout broadcasts reload page 1 of both tabs, and addHeaderView rebuilds the card with
 * clicks that report to HeatMap.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.DesignerAppVO;
import com.evlaria.app.data.bean.base.DesignerProductVO;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.HandWorkAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for the two tab labels in the header, so onClick is where tabs
 * switch. The public string constants are heat-map keys; of them, only the RECOMMEND_ group is
 * passed to HeatMap.put here, each time with the value "default".
 */
public class HandworkerFragment extends BaseFullFragment implements
        OnClickListener {

    // 最新按钮 热门按钮-SEQUENCE
    // 最新按钮标识
    public static final String NEW_PRODUCT = "handworker_new_product";
    public static final String NEW_AVATAR = "handworker_new_avatar";
    public static final String NEW_FOLLOW = "handworker_new_follow";
    public static final String NEW_DEFOLOW = "handworker_new_defolow";
    // 热门按钮标识
    public static final String HEAT_PRODUCT = "handworker_heat_product";
    public static final String HEAT_AVATAR = "handworker_heat_avatar";
    public static final String HEAT_FOLLOW = "handworker_heat_follow";
    public static final String HEAT_DEFOLOW = "handworker_heat_defolow";

    // 推荐标识
    public static final String RECOMMEND_PRODUCT = "handworker_recommend_product";
    public static final String RECOMMEND_AVATAR = "handworker_recommend_avatar";
    public static final String RECOMMEND_FOLLOW = "handworker_recommend_follow";
    public static final String RECOMMEND_DEFOLOW = "handworker_recommend_defolow";


    /**
     * Set from getActivity() in initView; requests, toasts, inflation and navigation all use it,
     * so the methods below expect initView to have run.
     */
    private Activity mAct;
    /**
     * Page counters for the two tabs, both starting at 1. Pull-down and the broadcasts reset them
     * to 1, pull-up raises them, and a failed later page lowers them again.
     */
    private int mHandWorkNewPageNum = 1;
    private HandWorkAdapter mHandWorkAdapter;
    private PullToRefreshListView mPrlvHandWorker;
    private int mHandWorkHotPageNum = 1;
    private View mHeaderView;
    /**
     * Rows loaded so far for each tab. Page 1 replaces the list object and later pages append to
     * it, and onClick redisplays them without a request when the tab changes.
     */
    private List<DesignerAppVO> mNewDesigners;
    private List<DesignerAppVO> mHotDesigners;
    // 默认为1 1最新 2热门
    private int SEQUENSE_TYPE = 1;
    private boolean isCreate = true;

    /**
     * The two action checks run independently: the login action calls onLogined, the logout action
     * calls onUnLogined, and any other action gets only the base-class handling.
     */
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        String action = intent.getAction();
        if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(action)) {// 已登录
            onLogined();
        }
        if ("com.evlaria.app.BROADCAST_ACTION.UNLOGIN_ACTION".equals(action)) {// 未登录
            onUnLogined();
        }
    }

    /**
     * Resets both counters to 1 and requests page 1 of each tab with a delay of 0; the fourth
     * argument is 1 for latest and 2 for hot, as in the two loaders. Each callback always stores
     * its list but draws the header and adapter only when that tab is showing, so the other tab's
     * rows are ready for onClick.
     */
    public void onLogined() {
        // 获取最新数据,添加到HeaderView
        mHandWorkNewPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0,
                mHandWorkNewPageNum, 2, 1, new EvlaRiaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mNewDesigners = (List<DesignerAppVO>) result
                                .getAttach();
                        if (SEQUENSE_TYPE == 1) {
                            addHeaderView(mNewDesigners);
                            mHandWorkAdapter.refresh(mNewDesigners);
                        }

                    }

                });
        // 获取最热数据,添加到HeaderView
        mHandWorkHotPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0,
                mHandWorkHotPageNum, 2, 2, new EvlaRiaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 2) {
                            addHeaderView(mHotDesigners);
                            mHandWorkAdapter.refresh(mHotDesigners);
                        }
                    }

                });
    }

    /**
     * Runs the same two page-1 reloads as onLogined when the logout broadcast arrives, replacing
     * both stored lists with fresh responses.
     */
    public void onUnLogined() {
        mHandWorkNewPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0,
                mHandWorkNewPageNum, 2, 1, new EvlaRiaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mNewDesigners = (List<DesignerAppVO>) result
                                .getAttach();
                        if (SEQUENSE_TYPE == 1) {
                            addHeaderView(mNewDesigners);
                            mHandWorkAdapter.refresh(mNewDesigners);
                        }
                    }

                });
        // 获取最热数据,添加到HeaderView
        mHandWorkHotPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0,
                mHandWorkHotPageNum, 2, 2, new EvlaRiaFutureListener(mAct) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 2) {
                            addHeaderView(mHotDesigners);
                            mHandWorkAdapter.refresh(mHotDesigners);
                        }
                    }

                });
    }

    /**
     * Sets the layout that holds the designer_pulltorefresh_id_list view which initView looks up.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.layout_designer_pulltorefreshlist);
    }

    /**
     * Builds the list, header, refresh handlers and adapter, then shows cached data and starts the
     * first load. Both lists start empty rather than null, so addAll and the emptiness checks have
     * a list to work on before any response arrives.
     */
    @Override
    public void initView(View view) {
        mAct = getActivity();
        mNewDesigners = new ArrayList<DesignerAppVO>();
        mHotDesigners = new ArrayList<DesignerAppVO>();
        mPrlvHandWorker = (PullToRefreshListView) view
                .findViewById(R.id.designer_pulltorefresh_id_list);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the loaders switch to
        // PULL_FROM_START when a page comes back empty.
        mPrlvHandWorker.setMode(Mode.BOTH);
        Log.d("kkkd",
                "header count:"
                        + mPrlvHandWorker.getRefreshableView()
                        .getHeaderViewsCount());
        // The header holds the tab labels and the recommended-designer card. It is added before
        // setAdapter because on older Android releases ListView accepts header views only before
        // an adapter is set.
        mHeaderView = LayoutInflater.from(mAct).inflate(
                R.layout.layout_designer_header, null);
        mPrlvHandWorker.getRefreshableView().addHeaderView(mHeaderView);
        mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
        mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);

        mPrlvHandWorker.getRefreshableView().setBackgroundResource(
                R.color.common_bg_gray);
        // Pull-down reloads page 1 of the tab showing with a delay of 0; pull-up asks for the next
        // page and passes 2200 as the delay.
        mPrlvHandWorker.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (isCreate) {
                    isCreate = false;
                }
                if (SEQUENSE_TYPE == 1) {
                    mHandWorkNewPageNum = 1;
                    getDesignerNew(0, mHandWorkNewPageNum);
                } else {
                    mHandWorkHotPageNum = 1;
                    getDesignerHot(0, mHandWorkHotPageNum);
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // The page number is raised before the request, so a pull-up always asks for the
                // page after the last one loaded.
                if (SEQUENSE_TYPE == 1) {
                    mHandWorkNewPageNum++;
                    getDesignerNew(2200, mHandWorkNewPageNum);
                } else {
                    mHandWorkHotPageNum++;
                    getDesignerHot(2200, mHandWorkHotPageNum);
                }

            }
        });
        // The adapter starts without a list and is filled by showHandWorker or the first response;
        // setIsNew is called with true for latest rows and false for hot rows.
        mHandWorkAdapter = new HandWorkAdapter(mAct, null, true);
        mPrlvHandWorker.setAdapter(mHandWorkAdapter);
        // showRetry is called when a latest load fails while the adapter is empty; the retry
        // callback reruns the same cache-then-load path used at start.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                showHandWorker();
            }
        });
        // 先显示缓存
        // 只缓存"最新"界面的数据
        showHandWorker();
    }

    /**
     * Shows cached latest rows at once if there are any, and the loading view otherwise. In both
     * cases it then requests the latest page held in mHandWorkNewPageNum, which is 1 at start. The
     * cache is read only for the latest list, under GET_DESIGNER_DETAIL joined with a fixed
     * suffix.
     */
    private void showHandWorker() {
        List<DesignerAppVO> mDesigners = EvlaRiaApplication.mCacheFactory
                .getNewDesignerCache().get(
                        EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL + "21",
                        new TypeToken<List<DesignerAppVO>>() {
                        }.getType());
        if (ListUtil.isNotEmpty(mDesigners)) {
            addHeaderView(mDesigners);

            // Cached rows come from the latest list, but setIsNew follows the tab showing; at
            // start SEQUENSE_TYPE is 1, so true is set.
            if (SEQUENSE_TYPE == 1) {
                mHandWorkAdapter.setIsNew(true);
            } else {
                mHandWorkAdapter.setIsNew(false);
            }
            mHandWorkAdapter.refresh(mDesigners);
        } else {
            showLoading();
        }
        getDesignerNew(0, mHandWorkNewPageNum);
    }

    /**
     * Loads one page of the hot list. A WaitingDialog is shown only while the hot list is empty;
     * otherwise the dialog is never opened.
     */
    private void getDesignerHot(int delay, final int page) {
        final WaitingDialog dialog = new WaitingDialog(mAct,
                R.string.common_loading_tip, R.style.common_dialog_style);
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 2, 2,
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // This check runs before mHotDesigners is replaced below. On a first
                        // page-1 load the list is still empty here, so the dialog opened in
                        // onStart is cancelled.
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        List<DesignerAppVO> datas = (List<DesignerAppVO>) result
                                .getAttach();
                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 replaces the list and rebuilds the header; later pages are
                            // appended to the list already held, so pages must arrive in order.
                            // The header and adapter are updated only while the hot tab is shown.
                            if (page == 1) {
                                mHotDesigners = datas;
                                if (SEQUENSE_TYPE == 2) {
                                    addHeaderView(datas);
                                    mHandWorkAdapter.refresh(datas);
                                    mHandWorkAdapter.setIsNew(false);
                                }
                            } else {
                                mHotDesigners.addAll(datas);
                                if (SEQUENSE_TYPE == 2) {
                                    mHandWorkAdapter.refresh(mHotDesigners);
                                }
                            }
                            // Any non-empty page re-enables pull-up, undoing a PULL_FROM_START set
                            // after an earlier empty page.
                            mPrlvHandWorker.setMode(Mode.BOTH);
                        } else {
                            // An empty page 1 is reported as a load failure, and an empty later
                            // page as the end of the list. In both cases pull-up is switched off
                            // until a later non-empty result, or a switch to the hot tab, sets
                            // BOTH again.
                            if (page == 1) {
                                EvlaRiaUtil.toast(mAct, R.string.designer_failure);
                            } else {
                                EvlaRiaUtil.toast(mAct,R.string.designer_is_out);
                            }

                            mPrlvHandWorker.setMode(Mode.PULL_FROM_START);
                        }
                        mPrlvHandWorker.onRefreshComplete();
                    }

                    // Network-unavailable path: rolls back the page counter, cancels the dialog if
                    // the list is still empty, and ends the refresh animation without a toast.
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Lowers the counter only for a failed later page that is still the
                        // current one. For example, a pull-up raises it to 3 and page 3 fails, so
                        // it returns to 2 and the next pull-up asks for 3 again. If a pull-down
                        // has already reset it to 1, it no longer equals 3 and stays 1.
                        if (page > 1 && mHandWorkHotPageNum == page) {
                            mHandWorkHotPageNum--;
                        }
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        mPrlvHandWorker.onRefreshComplete();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (page > 1 && mHandWorkHotPageNum == page) {
                            mHandWorkHotPageNum--;
                        }
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        mPrlvHandWorker.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException e = (AgnettyException) result
                                    .getException();
                            // No toast for codes 200, 700 to 799, 4001 and 999; any other code, or
                            // an exception that is not an AgnettyException, shows
                            // designer_failure. For example, code 500 shows the toast and code 750
                            // does not.
                            if (e.getCode() != 200
                                    && (e.getCode() < 700 || e.getCode() > 799)
                                    && e.getCode() != 4001
                                    && e.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                        }
                    }

                });
    }

    /**
     * Loads one page of the latest list. Unlike the hot loader, it uses the fragment's loading and
     * retry views, chosen by whether the adapter is empty, and it redraws the header and adapter
     * without checking SEQUENSE_TYPE.
     */
    private void getDesignerNew(int delay, final int page) {
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 2, 1,
                new EvlaRiaFutureListener(mAct) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        if (mHandWorkAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Checked before the refresh below, so the loading view that onStart
                        // showed for an empty adapter is hidden while the count is still 0.
                        if (mHandWorkAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        List<DesignerAppVO> datas = (List<DesignerAppVO>) result
                                .getAttach();
                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 keeps the response list itself as mNewDesigners, so a later
                            // page's addAll extends that same list in place before the adapter is
                            // refreshed with it.
                            if (page == 1) {
                                mNewDesigners = datas;
                                addHeaderView(datas);
                                mHandWorkAdapter.refresh(datas);
                                mHandWorkAdapter.setIsNew(true);
                            } else {
                                mNewDesigners.addAll(datas);
                                mHandWorkAdapter.refresh(mNewDesigners);
                            }
                            mPrlvHandWorker.setMode(Mode.BOTH);
                        } else {
                            if (page == 1) {
                                EvlaRiaUtil.toast(mAct, R.string.designer_failure);
                            } else {
                                EvlaRiaUtil.toast(mAct,R.string.designer_is_out);
                            }
                            // Same end-of-list handling as the hot loader: pull-up stays off after
                            // an empty page until a non-empty result sets BOTH.
                            mPrlvHandWorker.setMode(Mode.PULL_FROM_START);
                        }
                        mPrlvHandWorker.onRefreshComplete();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        if (page > 1 && mHandWorkNewPageNum == page) {
                            mHandWorkNewPageNum--;
                        }
                        // The retry view is shown only when nothing is displayed yet; with rows
                        // already visible, a failed load just ends the pull animation.
                        if (mHandWorkAdapter == null
                                || mHandWorkAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mPrlvHandWorker.onRefreshComplete();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // Same rollback rule as the hot loader, so a failed pull-up leaves the
                        // counter on the last page that loaded.
                        if (page > 1 && mHandWorkNewPageNum == page) {
                            mHandWorkNewPageNum--;
                        }
                        if (mHandWorkAdapter == null
                                || mHandWorkAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mPrlvHandWorker.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException e = (AgnettyException) result
                                    .getException();
                            // Same code filter as in getDesignerHot: 200, 700 to 799, 4001 and 999
                            // show no toast, and everything else does.
                            if (e.getCode() != 200
                                    && (e.getCode() < 700 || e.getCode() > 799)
                                    && e.getCode() != 4001
                                    && e.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                        }
                    }

                });
    }

    /**
     * Rebuilds the header card from the first row whose isRecommend is "1": follow icons, name,
     * tag, counts, avatar, and one square tile per product, each with a click. This method only
     * ever sets VISIBLE on the card, so if no row is recommended the card keeps whatever state and
     * content it had before.
     */
    private void addHeaderView(List<DesignerAppVO> list) {
        // 图片宽度
        int screenWidth = DeviceUtil.getDevice(mAct).getWidth()
                - EvlaRiaUtil.dip2px(mAct, 8 * 3);
        // Tile width is the screen width less dip2px(24), less dip2px(48), split into three with
        // integer division. On a 360 px wide screen where dip2px returns its input, (360 - 24 -
        // 48) / 3 = 96, and the card height below becomes 96 + 228 = 324.
        int mProWidth = (screenWidth - EvlaRiaUtil.dip2px(mAct, 12 * 4)) / 3;

        // 推荐的设计师
        RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView
                .findViewById(R.id.layout_designer_rela);
        LayoutParams mRelaParms = mRelativeLayout.getLayoutParams();
        mRelaParms.height = mProWidth + EvlaRiaUtil.dip2px(mAct, 240 - 12);

        final ImageView mUnfollowImage = (ImageView) mHeaderView
                .findViewById(R.id.designer_unfollow);
        final ImageView mFollowedImage = (ImageView) mHeaderView
                .findViewById(R.id.designer_followed);
        RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView
                .findViewById(R.id.designer_avatar);

        TextView mDesignerName = (TextView) mHeaderView
                .findViewById(R.id.designer_name_tv);
        TextView mDesignerTag = (TextView) mHeaderView
                .findViewById(R.id.designer_tag_tv);
        final TextView mNum = (TextView) mHeaderView
                .findViewById(R.id.designer_products_fans_num);
        LinearLayout mProductLL = (LinearLayout) mHeaderView
                .findViewById(R.id.designer_header_product_LL);
        DesignerAppVO mHeaderDesignerAppVO = null;
        // Stops at the first match, so when several rows are recommended only the earliest in list
        // order is shown.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getIsRecommend())) {
                mHeaderDesignerAppVO = list.get(i);
                mRelativeLayout.setVisibility(View.VISIBLE);
                break;
            }

        }
        if (mHeaderDesignerAppVO != null) {
            if ("1".equals(mHeaderDesignerAppVO.getHasAttention())) {
                mUnfollowImage.setVisibility(View.GONE);
                mFollowedImage.setVisibility(View.VISIBLE);
            } else {
                mUnfollowImage.setVisibility(View.VISIBLE);
                mFollowedImage.setVisibility(View.GONE);
            }
            // 关注设计师
            final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;
            // Follow tap: without a logged-in user it opens login and changes nothing. Otherwise
            // it records the heat point, swaps the icons, adds one to the fan count and redraws
            // it, then calls addFollow with null as its last argument. The screen is updated
            // before the request and does not depend on its outcome.
            mUnfollowImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (EvlaRiaApplication.mUser == null) {
                        IntentManager.goLoginActivity(mAct);
                    } else {
                        // 添加热量点
                        HeatMap.getInstance().put(RECOMMEND_FOLLOW, "default");
                        mUnfollowImage.setVisibility(View.GONE);
                        mFollowedImage.setVisibility(View.VISIBLE);
                        // The count is changed on the row object itself, so it persists if the
                        // header is rebuilt from this list. For example, 10 fans become 11, and 11
                        // shows again after switching tabs and back.
                        mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() + 1);
                        mNum.setText(getString(R.string.designer_product_fans_title,
                                mFollowDesigner.getProductNum(),
                                mFollowDesigner.getFansNum()));
                        EvlaRiaApplication.mEvlaRiaFuture.addFollow(
                                EvlaRiaApplication.mUser.getUserId(),
                                mFollowDesigner.getDesignerID(),
                                mFollowDesigner.getDesignerName(), null);
                    }
                }
            });
            // Unfollow tap mirrors follow: login check first, then the icons swap back, the fan
            // count drops by one (11 back to 10), the text is redrawn and delFollow is called.
            mFollowedImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (EvlaRiaApplication.mUser == null) {
                        IntentManager.goLoginActivity(mAct);
                        return;
                    }
                    // 添加热量点
                    HeatMap.getInstance().put(RECOMMEND_DEFOLOW, "default");
                    mUnfollowImage.setVisibility(View.VISIBLE);
                    mFollowedImage.setVisibility(View.GONE);
                    mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
                    mNum.setText(getString(R.string.designer_product_fans_title,
                            mFollowDesigner.getProductNum(),
                            mFollowDesigner.getFansNum()));
                    EvlaRiaApplication.mEvlaRiaFuture.delFollow(
                            EvlaRiaApplication.mUser.getUserId(),
                            mFollowDesigner.getDesignerID(), null);
                }
            });

            mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());

            mNum.setText(mAct.getString(R.string.designer_product_fans_title,
                    mHeaderDesignerAppVO.getProductNum(),
                    mHeaderDesignerAppVO.getFansNum()));

            mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());

            // The avatar loads through the shared image loader with the avatar default options.
            // Tapping it records RECOMMEND_AVATAR and opens the user page for the captured
            // designerID, with 1 as the last argument.
            EvlaRiaApplication.mImageLoader.displayImage(mHeaderDesignerAppVO
                    .getHeadPortrait(), mDesignerAvatar,
                    EvlaRiaApplication.mImageAvatarDefaultOptions,
                    new XQImageLoadingListener(mAct));
            // 进入用户详情
            final String designerID = mHeaderDesignerAppVO.getDesignerID();
            mDesignerAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 添加热量点
                    HeatMap.getInstance().put(RECOMMEND_AVATAR, "default");
                    IntentManager.goUserShowActivity(mAct, designerID, 1);
                }
            });

            // 设计师的作品
            // Old tiles are cleared first, so a designer without products shows none.
            mProductLL.removeAllViews();
            if (ListUtil.isNotEmpty(mHeaderDesignerAppVO
                    .getDesignerProducts())) {
                for (DesignerProductVO product : mHeaderDesignerAppVO
                        .getDesignerProducts()) {
                    // Each product gets a freshly inflated tile, sized to the square mProWidth
                    // computed above. Its tap records RECOMMEND_PRODUCT and opens that tile's own
                    // captured productID.
                    View btnLayout = LayoutInflater.from(mAct).inflate(
                            R.layout.layout_image_spec_item, null);
                    ImageView mProductPic = (ImageView) btnLayout
                            .findViewById(R.id.designer_product_image);

                    LayoutParams mParams = mProductPic.getLayoutParams();

                    mParams.width = mProWidth;
                    mParams.height = mProWidth;

                    EvlaRiaApplication.mImageLoader.displayImage(
                            product.getImage(), mProductPic,
                            EvlaRiaApplication.mImageDefaultOptions,
                            new XQImageLoadingListener(mAct));
                    // 进入作品详情
                    final String productID = product.getProductId();
                    mProductPic.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 添加热量点
                            HeatMap.getInstance().put(RECOMMEND_PRODUCT, "default");
                            IntentManager.goProductDetailActivityA(mAct,
                                    productID, "evlaria");
                        }
                    });

                    // Tiles are appended in the order of getDesignerProducts, after removeAllViews
                    // has cleared the previous designer's tiles.
                    mProductLL.addView(btnLayout);

                }
            }
        }
    }

    /**
     * Nothing is prepared before initialisation.
     */
    @Override
    public void preInit() {
    }

    /**
     * Tab switch for the two header labels. The chosen label gets the highlight colour and its
     * underline view; the other is dimmed and its underline hidden. SEQUENSE_TYPE is then set,
     * which later pulls and the tab-checked callbacks follow.
     */
    @Override
    public void onClick(View v) {
        TextView mDesignerNew = (TextView) mHeaderView
                .findViewById(R.id.designer_new);
        View mDesignerNewView = mHeaderView
                .findViewById(R.id.designer_split_view_new);

        TextView mDesignerHot = (TextView) mHeaderView
                .findViewById(R.id.designer_hot);
        View mDesignerHotView = mHeaderView
                .findViewById(R.id.designer_split_view_hot);

        switch (v.getId()) {
            case R.id.designer_new:
                // 最新设计师
                mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerNewView.setVisibility(View.VISIBLE);
                mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
                mDesignerHotView.setVisibility(View.GONE);
                SEQUENSE_TYPE = 1;
                // For latest, the header is rebuilt only if rows exist, but the adapter is
                // refreshed with mNewDesigners even when it is empty. The pull mode is left as it
                // was.
                if (ListUtil.isNotEmpty(mNewDesigners)) {
                    addHeaderView(mNewDesigners);
                }
                mHandWorkAdapter.setIsNew(true);
                mHandWorkAdapter.refresh(mNewDesigners);
                break;
            case R.id.designer_hot:
                // 最热设计师
                mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerHotView.setVisibility(View.VISIBLE);
                mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
                mDesignerNewView.setVisibility(View.GONE);
                SEQUENSE_TYPE = 2;
                // For hot, the pull mode is reset to BOTH first. An empty hot list triggers a
                // page-1 load, whose callback draws because SEQUENSE_TYPE is now 2; otherwise the
                // stored rows are shown without a request. The hot counter is not touched here.
                mPrlvHandWorker.setMode(Mode.BOTH);
                if (ListUtil.isEmpty(mHotDesigners)) {
                    getDesignerHot(0, 1);
                } else {
                    addHeaderView(mHotDesigners);
                    mHandWorkAdapter.setIsNew(false);
                    mHandWorkAdapter.refresh(mHotDesigners);
                }

                break;

            default:
                break;
        }

    }
}
