/*
 * Shows a pull-to-refresh list of independent designers with two tabs, newest (SEQUENSE_TYPE 1)
 * and hot (SEQUENSE_TYPE 2), plus a list header that features one recommended designer. initView
 * builds the list, header and one shared adapter, then showIndieDesigner paints any cached newest
 * list and requests newest page 1. getDesignerNew and getDesignerHot fetch pages through
 * EvlaRiaApplication.mEvlaRiaFuture, keep one page counter and one stored list per tab, and push
 * results into the adapter and addHeaderView. Header tab clicks swap SEQUENSE_TYPE and the adapter
 * contents, and onLogined and onUnLogined reload page 1 of both tabs.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evlaria.app.ui.adapter.IndieDesignerAdapter;
import com.evlaria.app.ui.base.BaseFullFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 独立设计师展示
 */
public class IndieDesignerFragment extends BaseFullFragment implements OnClickListener {
    // 最新设计页统计
    public static final String NEW_AVATAR = "indiedesigner_new_avatar";
    /**
     * Event keys handed to HeatMap.getInstance().put with the value "default"; in this class the
     * RECOMMEND_ keys are the ones put, from clicks inside the featured-designer header.
     */
    public static final String NEW_PRODUCT = "indiedesigner_new_product";
    public static final String NEW_FOLLOW = "indiedesigner_new_follow";
    public static final String NEW_DEFOLOW = "indiedesigner_new_defolow";
    // 热门设计页统计
    public static final String HEAT_AVATAR = "indiedesigner_heat_avatar";
    public static final String HEAT_PRODUCT = "indiedesigner_heat_product";
    public static final String HEAT_FOLLOW = "indiedesigner_heat_follow";
    public static final String HEAT_DEFOLOW = "indiedesigner_heat_defolow";
    // 推荐设计师统计
    public static final String RECOMMEND_AVATAR = "indiedesigner_recommend_avatar";
    public static final String RECOMMEND_PRODUCT = "indiedesigner_recommend_product";
    public static final String RECOMMEND_FOLLOW = "indiedesigner_recommend_follow";
    public static final String RECOMMEND_DEFOLOW = "indiedesigner_recommend_defolow";

    /**
     * Set from getActivity() in initView, so every network listener and inflater below depends on
     * initView having run first.
     */
    private Activity mAct;
    private PullToRefreshListView mPrlvIndieDesigner;
    private IndieDesignerAdapter mIndieDesignerAdapter;
    /**
     * Last page requested for the newest tab; starts at 1, grows on pull-up, and is stepped back
     * by one when that page's request fails.
     */
    private int mIndieDesignerNewPageNum = 1;
    /**
     * Same role as the newest counter but for the hot tab, driven by getDesignerHot.
     */
    private int mIndieDesignerHotPageNum = 1;
    /**
     * Inflated once in initView and added as the ListView header; addHeaderView and onClick both
     * look up their child views from it on every call.
     */
    private View mHeaderView;
    /**
     * Rows loaded so far for the newest tab; page 1 results replace the list and later pages are
     * appended, so it holds every page fetched since the last reset.
     */
    private List<DesignerAppVO> mNewDesigners;
    private List<DesignerAppVO> mHotDesigners;
    /**
     * Selected tab: 1 means newest, 2 means hot; network callbacks check it before touching the
     * shared adapter so a late reply for the hidden tab is stored without being shown.
     */
    private int SEQUENSE_TYPE = 1;
    private boolean isCreate = true;

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        intent.getAction();
    }
    
    /**
     * Resets the newest counter and issues newest page 1, then the hot counter and hot page 1; the
     * fourth argument of getDesignerDetail (1 or 2) is the only difference between the two
     * requests.
     */
    public void onLogined() {
        mIndieDesignerNewPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mIndieDesignerNewPageNum,
                1, 1, new EvlaRiaFutureListener(mAct) {
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // The attached result replaces the stored list as is; only when the newest
                        // tab is selected does it also rebuild the header and refill the adapter.
                        mNewDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 1) {
                            addHeaderView(mNewDesigners);
                            mIndieDesignerAdapter.refresh(mNewDesigners);
                        }
                    };
                });
        mIndieDesignerHotPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mIndieDesignerHotPageNum,
                1, 2, new EvlaRiaFutureListener(mAct) {
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Stored even when the hot tab is hidden, so a later tab switch in onClick
                        // can show it without a new request.
                        mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 2) {
                            addHeaderView(mHotDesigners);
                            mIndieDesignerAdapter.refresh(mHotDesigners);
                        }
                    };
                });
    }


    /**
     * Same two page-1 requests as onLogined, line for line, so both lists and counters end up
     * reset either way.
     */
    public void onUnLogined() {
        mIndieDesignerNewPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mIndieDesignerNewPageNum,
                1, 1, new EvlaRiaFutureListener(mAct) {
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mNewDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 1) {
                            addHeaderView(mNewDesigners);
                            mIndieDesignerAdapter.refresh(mNewDesigners);
                        }
                    };
                });
        mIndieDesignerHotPageNum = 1;
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(0, mIndieDesignerHotPageNum,
                1, 2, new EvlaRiaFutureListener(mAct) {
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                        if (SEQUENSE_TYPE == 2) {
                            addHeaderView(mHotDesigners);
                            mIndieDesignerAdapter.refresh(mHotDesigners);
                        }
                    };
                });
    }
    
    @Override
    public void initLayout() {
        setContentView(R.layout.layout_designer_pulltorefreshlist);
    }
    
    @Override
    public void preInit() {
    }
    
    @Override
    public void initView(View pContainer) {
        // Both lists start empty rather than null so the ListUtil emptiness checks and addAll
        // calls in the loaders have a list to work on.
        mAct = getActivity();
        mNewDesigners = new ArrayList<DesignerAppVO>();
        mHotDesigners = new ArrayList<DesignerAppVO>();
        mPrlvIndieDesigner = (PullToRefreshListView) pContainer.findViewById(R.id.designer_pulltorefresh_id_list);
        // BOTH allows pull-down (reload page 1) and pull-up (next page); the loaders switch it to
        // PULL_FROM_START when a reply is empty and back to BOTH when data arrives.
        mPrlvIndieDesigner.setMode(Mode.BOTH);
        Log.d("kkkd", "header count:" + mPrlvIndieDesigner.getRefreshableView().getHeaderViewsCount());
        mHeaderView = LayoutInflater.from(mAct).inflate(R.layout.layout_designer_header, null);
        // The header sits inside the ListView, so the adapter's rows follow it and it scrolls with
        // them.
        mPrlvIndieDesigner.getRefreshableView().addHeaderView(mHeaderView);
        // Both tab labels share this fragment's onClick, which tells them apart by view id.
        mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
        mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);

        mPrlvIndieDesigner.getRefreshableView().setBackgroundResource(R.color.common_bg_gray);
        mPrlvIndieDesigner.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts the selected tab at page 1 with no delay argument.
                if (isCreate)
                    isCreate = false;
                if (SEQUENSE_TYPE == 1) {
                    mIndieDesignerNewPageNum = 1;
                    getDesignerNew(0, mIndieDesignerNewPageNum);
                } else {
                    mIndieDesignerHotPageNum = 1;
                    getDesignerHot(0, mIndieDesignerHotPageNum);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (SEQUENSE_TYPE == 1) {
                    mIndieDesignerNewPageNum++;
                    getDesignerNew(2200, mIndieDesignerNewPageNum);
                } else {
                    mIndieDesignerHotPageNum++;
                    getDesignerHot(2200, mIndieDesignerHotPageNum);
                }
            }
        });
        // One adapter serves both tabs; setIsNew and refresh switch what it shows whenever the tab
        // changes.
        mIndieDesignerAdapter = new IndieDesignerAdapter(mAct, null, true);
        mPrlvIndieDesigner.setAdapter(mIndieDesignerAdapter);

        // The retry view that showRetry displays calls back here, which reruns the cache read and
        // the newest page request.
        setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                showIndieDesigner();
            }
        });

        showIndieDesigner();
    }

    /**
     * Shows cached newest designers at once if there are any, otherwise the loading view, then
     * always asks the network for the newest tab at the current counter.
     */
    private void showIndieDesigner() {
        // Cache key is the request API constant joined with the literal "11"; TypeToken supplies
        // the generic List type so the cache can rebuild DesignerAppVO items.
        List<DesignerAppVO> mDesigners = EvlaRiaApplication.mCacheFactory.getNewDesignerCache().get(
                EvlaRiaCst$REQUEST_API.GET_DESIGNER_DETAIL + "11", new TypeToken<List<DesignerAppVO>>() {
                }.getType());
        if (ListUtil.isNotEmpty(mDesigners)) {
            addHeaderView(mDesigners);
            if (SEQUENSE_TYPE == 1)
                mIndieDesignerAdapter.setIsNew(true);
            else
                mIndieDesignerAdapter.setIsNew(false);
            mIndieDesignerAdapter.refresh(mDesigners);
        } else {
            showLoading();
        }
        // Runs whether or not the cache hit, so cached rows are replaced by page-1 results once
        // the reply arrives.
        getDesignerNew(0, mIndieDesignerNewPageNum);
    }

    /**
     * Loads one page of the hot tab; page is final so each listener compares the page it asked for
     * against the counter, which may have moved since.
     */
    private void getDesignerHot(int delay, final int page) {
        // A blocking WaitingDialog is shown only while no hot rows are stored yet, so later pages
        // and refreshes load without it.
        final WaitingDialog dialog = new WaitingDialog(mAct, R.string.common_loading_tip, R.style.common_dialog_style);
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 1, 2,
                new EvlaRiaFutureListener(mAct) {
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // onStart and onComplete test the same emptiness, but a successful page 1
                        // fills mHotDesigners in between, so the dialog can be left open after the
                        // first reply.
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.show();
                        }
                    }

                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        @SuppressWarnings("unchecked")
                        List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 replaces the stored list. Later pages are appended to the
                            // stored list. The header and adapter are updated only while the hot
                            // tab is shown, and the adapter gets the whole list.
                            if (page == 1) {
                                mHotDesigners = datas;
                                if (SEQUENSE_TYPE == 2) {
                                    addHeaderView(datas);
                                    mIndieDesignerAdapter.setIsNew(false);
                                    mIndieDesignerAdapter.refresh(datas);
                                }
                            } else {
                                mHotDesigners.addAll(datas);
                                if (SEQUENSE_TYPE == 2) {
                                    mIndieDesignerAdapter.refresh(mHotDesigners);
                                }
                            }
                            // Data arrived, so pulling up for another page is allowed again.
                            mPrlvIndieDesigner.setMode(Mode.BOTH);
                        } else {
                            // An empty reply for page 1 is shown as a load failure, for a later
                            // page as the end of the list; either way pull-up is switched off
                            // until a tab switch or new data sets BOTH again.
                            if (page == 1) {
                                EvlaRiaUtil.toast(mAct, R.string.designer_failure);
                            } else {
                                EvlaRiaUtil.toast(mAct, R.string.designer_is_out);
                            }
                            mPrlvIndieDesigner.setMode(Mode.PULL_FROM_START);
                        }
                        // Must run on every outcome to stop the pull-to-refresh spinner; the
                        // failure handlers below call it too.
                        mPrlvIndieDesigner.onRefreshComplete();
                    };

                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Steps the counter back only if it still points at the failed page. For
                        // example, counter 3 and page 3 fails: counter becomes 2 and the next
                        // pull-up asks for 3 again; if a pull-down already reset the counter to 1,
                        // it stays 1.
                        if (page > 1 && mIndieDesignerHotPageNum == page) {
                            mIndieDesignerHotPageNum--;
                        }
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        mPrlvIndieDesigner.onRefreshComplete();
                    }

                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (page > 1 && mIndieDesignerHotPageNum == page) {
                            mIndieDesignerHotPageNum--;
                        }
                        if (ListUtil.isEmpty(mHotDesigners)) {
                            dialog.cancel();
                        }
                        mPrlvIndieDesigner.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException e = (AgnettyException) result.getException();
                            // The failure toast is skipped for exception code 200, for any code
                            // from 700 to 799, and for 4001 and 999; other codes and non-Agnetty
                            // exceptions toast designer_failure.
                            if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                                    && e.getCode() != 4001 && e.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                        }
                    }
                });
    }

    /**
     * Loads one page of the newest tab; unlike getDesignerHot it uses the fragment's loading and
     * retry views, shown only while the adapter has no rows.
     */
    private void getDesignerNew(int delay, final int page) {
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerDetail(delay, page, 1, 1,
                new EvlaRiaFutureListener(mAct) {

                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        // Adapter count is the test for a first load, so a pull-down over a filled
                        // list shows no loading view.
                        if (mIndieDesignerAdapter.getCount() == 0) {
                            showLoading();
                        }
                    }

                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        if (mIndieDesignerAdapter.getCount() == 0) {
                            hideLoading();
                        }
                        @SuppressWarnings("unchecked")
                        List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
                        if (ListUtil.isNotEmpty(datas)) {
                            // Page 1 replaces the stored list and refills header and adapter
                            // without checking SEQUENSE_TYPE, so a page-1 reply also fills the
                            // adapter with newest rows while the hot tab is selected.
                            if (page == 1) {
                                mNewDesigners = datas;
                                addHeaderView(datas);
                                mIndieDesignerAdapter.refresh(datas);
                                mIndieDesignerAdapter.setIsNew(true);
                            } else {
                                // Later pages append to the stored list and the adapter gets the
                                // whole list, keeping earlier rows in place.
                                mNewDesigners.addAll(datas);
                                mIndieDesignerAdapter.refresh(mNewDesigners);
                            }
                            mPrlvIndieDesigner.setMode(Mode.BOTH);
                        } else {
                            if (page == 1) {
                                EvlaRiaUtil.toast(mAct, R.string.designer_failure);
                            } else {
                                EvlaRiaUtil.toast(mAct, R.string.designer_is_out);
                            }
                            mPrlvIndieDesigner.setMode(Mode.PULL_FROM_START);
                        }
                        mPrlvIndieDesigner.onRefreshComplete();
                    };

                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Same counter rollback rule as the hot loader: a failed page above 1 is
                        // retried on the next pull-up, and a counter already reset elsewhere is
                        // left alone.
                        if (page > 1 && mIndieDesignerNewPageNum == page) {
                            mIndieDesignerNewPageNum--;
                        }
                        // The retry view appears only when nothing is listed, so a failed refresh
                        // over existing rows keeps those rows visible.
                        if (mIndieDesignerAdapter == null || mIndieDesignerAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mPrlvIndieDesigner.onRefreshComplete();
                    }

                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        if (page > 1 && mIndieDesignerNewPageNum == page) {
                            mIndieDesignerNewPageNum--;
                        }
                        if (mIndieDesignerAdapter == null || mIndieDesignerAdapter.getCount() == 0) {
                            showRetry();
                        }
                        mPrlvIndieDesigner.onRefreshComplete();
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException e = (AgnettyException) result.getException();
                            // Same exception-code filter as getDesignerHot: codes 200, 700 to 799,
                            // 4001 and 999 raise no toast.
                            if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                                    && e.getCode() != 4001 && e.getCode() != 999) {
                                EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                        }
                    }
                });
    }

    /**
     * Fills the header with the first designer in the list whose isRecommend is "1". If none is
     * flagged, nothing after the search runs, so the header keeps whatever designer, listeners and
     * visibility it had before.
     */
    private void addHeaderView(List<DesignerAppVO> list) {
        DesignerAppVO mHeaderDesignerAppVO = null;
        // Usable width is screen width less 24dp, and each of the three product thumbnails gets a
        // third of that after another 48dp; for instance a 1080px screen where 24dp is 72px gives
        // 1008px, then (1008 - 144) / 3 = 288px per thumbnail.
        int mWidth = DeviceUtil.getDevice(mAct).getWidth() - EvlaRiaUtil.dip2px(mAct, 24);
        int mProWidth = (mWidth - EvlaRiaUtil.dip2px(mAct, 48)) / 3;
        RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout_designer_rela);
        // Header height is 228dp of fixed content plus one thumbnail row, so the square product
        // images fit without clipping.
        mRelativeLayout.getLayoutParams().height = EvlaRiaUtil.dip2px(mAct, 228) + mProWidth;

        final ImageView mUnfollowImage = (ImageView) mHeaderView.findViewById(R.id.designer_unfollow);
        final ImageView mFollowedImage = (ImageView) mHeaderView.findViewById(R.id.designer_followed);

        RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView.findViewById(R.id.designer_avatar);
        TextView mDesignerName = (TextView) mHeaderView.findViewById(R.id.designer_name_tv);
        TextView mDesignerTag = (TextView) mHeaderView.findViewById(R.id.designer_tag_tv);
        final TextView mNum = (TextView) mHeaderView.findViewById(R.id.designer_products_fans_num);
        LinearLayout mProductLL = (LinearLayout) mHeaderView.findViewById(R.id.designer_header_product_LL);
        // Linear scan that stops at the first match; the layout is made visible only when a match
        // is found.
        for (int count = 0; count < list.size(); count++) {
            if ("1".equals(list.get(count).getIsRecommend())) {
                mHeaderDesignerAppVO = list.get(count);
                mRelativeLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        if (mHeaderDesignerAppVO != null) {
            // Exactly one of the two follow images is visible at a time, chosen from
            // getHasAttention equal to "1".
            if ("1".equals(mHeaderDesignerAppVO.getHasAttention())) {
                mUnfollowImage.setVisibility(View.GONE);
                mFollowedImage.setVisibility(View.VISIBLE);
            } else {
                mUnfollowImage.setVisibility(View.VISIBLE);
                mFollowedImage.setVisibility(View.GONE);
            }
            // Final copy so the click listeners below can change this designer's fan count after
            // the method returns.
            final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;
            mUnfollowImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login with no change to the header.
                    if (EvlaRiaApplication.mUser == null) {// 没登录跳转到登录页
                        IntentManager.goLoginActivity(mAct);
                    } else {// 登录了直接关注
                        HeatMap.getInstance().put(RECOMMEND_FOLLOW, "default");
                        mUnfollowImage.setVisibility(View.GONE);
                        mFollowedImage.setVisibility(View.VISIBLE);
                        // The header is updated before the request is sent, and addFollow gets a
                        // null listener, so the shown count and icon do not wait for or react to
                        // the server's reply.
                        mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() + 1);
                        mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(),
                                mFollowDesigner.getFansNum()));
                        EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(),
                                mFollowDesigner.getDesignerID(), mFollowDesigner.getDesignerName(), null);
                    }
                }
            });
            mFollowedImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvlaRiaApplication.mUser == null) {
                        IntentManager.goLoginActivity(mAct);
                        return;
                    }
                    // Mirror of the follow click: restores the unfollow icon, takes one from the
                    // fan count on the shared object and calls delFollow with a null listener.
                    HeatMap.getInstance().put(RECOMMEND_DEFOLOW, "default");
                    mUnfollowImage.setVisibility(View.VISIBLE);
                    mFollowedImage.setVisibility(View.GONE);
                    mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
                    mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(),
                            mFollowDesigner.getFansNum()));
                    EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(),
                            mFollowDesigner.getDesignerID(), null);
                }
            });

            mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());
            // Formats product count and fan count into one string; the follow listeners rewrite
            // this same TextView with the updated fan count.
            mNum.setText(mAct.getString(R.string.designer_product_fans_title, mHeaderDesignerAppVO.getProductNum(),
                    mHeaderDesignerAppVO.getFansNum()));
            mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());

            EvlaRiaApplication.mImageLoader.displayImage(mHeaderDesignerAppVO.getHeadPortrait(), mDesignerAvatar,
                    EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(mAct));

            // Captured into a final local so the avatar listener opens this designer's page even
            // after the header is rebuilt for another one.
            final String designerID = mHeaderDesignerAppVO.getDesignerID();
            mDesignerAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().put(RECOMMEND_AVATAR, "default");
                    IntentManager.goUserShowActivity(mAct, designerID, 1);
                }
            });

            // Old thumbnails are removed first; without this every rebuild would stack another row
            // of product images.
            mProductLL.removeAllViews();
            if (ListUtil.isNotEmpty(mHeaderDesignerAppVO.getDesignerProducts())) {
                for (DesignerProductVO product : mHeaderDesignerAppVO.getDesignerProducts()) {
                    // One inflated item per product, each sized to the square thumbnail width
                    // computed above and wired to open that product's detail page.
                    View btnLayout = LayoutInflater.from(mAct).inflate(R.layout.layout_image_spec_item, null);
                    ImageView mProductPic = (ImageView) btnLayout.findViewById(R.id.designer_product_image);
                    mProductPic.getLayoutParams().width = mProWidth;
                    mProductPic.getLayoutParams().height = mProWidth;
                    EvlaRiaApplication.mImageLoader.displayImage(product.getImage(), mProductPic,
                            EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct));
                    final String productID = product.getProductId();
                    mProductPic.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HeatMap.getInstance().put(RECOMMEND_PRODUCT, "default");
                            IntentManager.goProductDetailActivityA(mAct, productID, "evlaria");
                        }
                    });

                    mProductLL.addView(btnLayout);
                }
            }
        }
    }

    /**
     * Handles the two header tabs: recolours the labels, shows the underline of the chosen tab,
     * sets SEQUENSE_TYPE and swaps the adapter to that tab's stored list.
     */
    @Override
    public void onClick(View v) {
        TextView mDesignerNew = (TextView) mHeaderView.findViewById(R.id.designer_new);
        View mDesignerNewView = mHeaderView.findViewById(R.id.designer_split_view_new);
        TextView mDesignerHot = (TextView) mHeaderView.findViewById(R.id.designer_hot);
        View mDesignerHotView = mHeaderView.findViewById(R.id.designer_split_view_hot);
        switch (v.getId()) {
            case R.id.designer_new:
                mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerNewView.setVisibility(View.VISIBLE);
                mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
                mDesignerHotView.setVisibility(View.GONE);
                SEQUENSE_TYPE = 1;
                // The header is rebuilt only when newest rows exist, but the adapter is refreshed
                // with the stored list even when it is empty.
                if (ListUtil.isNotEmpty(mNewDesigners)) {
                    addHeaderView(mNewDesigners);
                }
                mIndieDesignerAdapter.setIsNew(true);
                mIndieDesignerAdapter.refresh(mNewDesigners);
                break;
            case R.id.designer_hot:
                mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerHotView.setVisibility(View.VISIBLE);
                mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
                mDesignerNewView.setVisibility(View.GONE);
                SEQUENSE_TYPE = 2;
                // Pull-up is re-enabled on entering the hot tab, since an empty reply on either
                // tab may have limited the list to PULL_FROM_START.
                mPrlvIndieDesigner.setMode(Mode.BOTH);
                // The first visit to the hot tab fetches page 1 without touching the counter;
                // later visits reuse the stored rows with no request.
                if (ListUtil.isEmpty(mHotDesigners)) {
                    getDesignerHot(0, 1);
                } else {
                    addHeaderView(mHotDesigners);
                    mIndieDesignerAdapter.setIsNew(false);
                    mIndieDesignerAdapter.refresh(mHotDesigners);
                }
                break;
            default:
                break;
        }
    }
}
