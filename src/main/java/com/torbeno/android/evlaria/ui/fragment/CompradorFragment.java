/*
 * Shows a pull-to-refresh, pageable list of designers in two orderings, "new" (request type 1) and
 * "hot" (request type 2), chosen by two tabs inside a list header. Each ordering keeps its own
 * list cache and page counter, and SEQUENSE_TYPE decides which list the adapter shows and which
 * loader refresh and load-more call. initView builds the header, list listener and adapter, then
 * showComprador shows any cached list and fetches the new ordering. The onLogined and onUnLogined
 * hooks refetch page 1 of both orderings. addHeaderView fills the header's featured card from the
 * first recommended designer, and taps on it are recorded to HeatMap under the RECOMMEND_ keys.
 */
package com.torbeno.android.evlaria.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.DesignerAppVO;
import com.torbeno.android.evlaria.data.bean.base.DesignerProductVO;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.CompradorAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFragment;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.ui.widget.xlistview.XListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the two header tabs; onClick handles the designer_new and
 * designer_hot ids and ignores any other view.
 */
public class CompradorFragment extends BaseFragment implements OnClickListener {

    //new

    public static final String NEW_FOLLOW = "comprador_new_follow";

    public static final String NEW_DEFOLOW = "comprador_new_defolow";

    public static final String NEW_AVATAR = "comprador_new_avatar";

    public static final String NEW_PRODUCT = "comprador_new_product";

    //hot

    public static final String HEAT_FOLLOW = "comprador_heat_follow";

    public static final String HEAT_DEFOLOW = "comprador_heat_defolow";

    public static final String HEAT_AVATAR = "comprador_heat_avatar";

    public static final String HEAT_PRODUCT = "comprador_heat_product";

    //recommend

    public static final String RECOMMEND_FOLLOW = "comprador_recommend_follow";

    /**
     * This key and its RECOMMEND_ siblings are the event names addHeaderView records to HeatMap
     * when the featured card's follow, unfollow, avatar or product views are tapped.
     */
    public static final String RECOMMEND_DEFOLOW = "comprador_recommend_defolow";

    public static final String RECOMMEND_AVATAR = "comprador_recommend_avatar";

    public static final String RECOMMEND_PRODUCT = "comprador_recommend_product";

    private XListView mXlvComprador;
    private CompradorAdapter mCompradorAdapter;
    private Activity mAct;
    /**
     * Inflated once in initView and kept. addHeaderView rewrites its children rather than adding
     * another header, and onClick looks up the tab views through it.
     */
    private View mHeaderView;

    /**
     * Replaced by each page-1 result and extended by later pages, so switching back to the hot tab
     * reuses it without a request. getDesignerHot also uses its emptiness to decide whether to
     * show the waiting dialog.
     */
    private List<DesignerAppVO> mHotDesigners; //hot cache
    /**
     * Filled the same way as the hot cache by getDesignerNew and the login hooks. onClick hands it
     * straight to the adapter when the new tab is chosen.
     */
    private List<DesignerAppVO> mNewDesigners; //new cache

    /**
     * Each counter is reset to 1 on refresh and in the login hooks, incremented before a load-more
     * request, and decremented again when that request fails. Example: load-more moves the counter
     * from 2 to 3, the request has no network, the counter returns to 2, and the next load-more
     * asks for 3 again.
     */
    private int mCompradorNewPageNum = 1;       //new number of page
    private int mCompradorHotPageNum = 1;       // hot number of page

    /**
     * Uses the same numbers passed as the third argument to getDesignerDetail, so 1 selects the
     * new loader and list and 2 selects the hot ones.
     */
    private int SEQUENSE_TYPE = 1;      //1 new, 2 hot
    /**
     * Makes the first onRefresh call skip the HeatMap record; every later refresh records
     * designer_refresh_indiedesigner.
     */
    private boolean isCreate = true;


    @Override
    public void preInit() {
    }

    @Override
    // 当已登录完成!
    protected void onLogined() {
        super.onLogined();
        // Restarts new-list paging and fetches page 1 with the same arguments getDesignerNew uses.
        // The hot request below is started without waiting, so the two can complete in either
        // order.
        mCompradorNewPageNum = 1;
        AustriaApplication.mAustriaFuture.getDesignerDetail(mCompradorNewPageNum, 3, 1, new AustriaFutureListener(mAct) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The cache is overwritten whichever tab is active, but the header and rows are
                // redrawn only when the new tab is showing, so the other tab has fresh data ready
                // when selected.
                mNewDesigners = (List<DesignerAppVO>) result.getAttach();
                if (SEQUENSE_TYPE == 1) {
                    addHeaderView(mNewDesigners);
                    mCompradorAdapter.refresh(mNewDesigners);
                }

            }

        });

        mCompradorHotPageNum = 1;
        AustriaApplication.mAustriaFuture.getDesignerDetail(mCompradorHotPageNum, 3, 2, new AustriaFutureListener(mAct) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The same as the new request above, but the rows are redrawn only when the hot
                // tab is selected.
                mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                if (SEQUENSE_TYPE == 2) {
                    addHeaderView(mHotDesigners);
                    mCompradorAdapter.refresh(mHotDesigners);
                }
            }

        });
    }

    // 当未登录完成!
    @Override
    protected void onUnLogined() {
        super.onUnLogined();
        // Performs the same two page-1 requests as onLogined, so both caches are rebuilt after
        // either login state change.
        mCompradorNewPageNum = 1;
        AustriaApplication.mAustriaFuture.getDesignerDetail(mCompradorNewPageNum, 3, 1, new AustriaFutureListener(mAct) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mNewDesigners = (List<DesignerAppVO>) result.getAttach();
                if (SEQUENSE_TYPE == 1) {
                    addHeaderView(mNewDesigners);
                    mCompradorAdapter.refresh(mNewDesigners);
                }
            }
        });

        mCompradorHotPageNum = 1;
        AustriaApplication.mAustriaFuture.getDesignerDetail(mCompradorHotPageNum, 3, 2, new AustriaFutureListener(mAct) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                mHotDesigners = (List<DesignerAppVO>) result.getAttach();
                if (SEQUENSE_TYPE == 2) {
                    addHeaderView(mHotDesigners);
                    mCompradorAdapter.refresh(mHotDesigners);
                }

            }
        });
    }

    // 在这里装载布局
    @Override
    public void initLayout() {
        setContentView(R.layout.layout_common_xlvlist_designer);
    }

    // 将来自initLayout()的view交由initView去初始化，此时就可以用this.findViewById(...)（用view.findViewById亦可）
    @Override
    public void initView(View view) {
        // The activity is captured first because the header inflation, the adapter and every
        // AustriaFutureListener below take it.
        mAct = getActivity();
        // Both caches start empty, not null, so the ListUtil emptiness checks work before any
        // response arrives, and selecting the hot tab triggers getDesignerHot(1).
        mHotDesigners = new ArrayList<DesignerAppVO>();
        mNewDesigners = new ArrayList<DesignerAppVO>();
        mXlvComprador = (XListView) view.findViewById(R.id.xlv_id_data_list);

        // This is logged before the designer header is added below, so it reports only headers the
        // XListView already had.
        Log.d("kkkd",
                "header count:" + String.valueOf(mXlvComprador.getHeaderViewsCount()));

        // Inflated with a null parent and added as a list header so it scrolls with the rows; its
        // two tabs route to this fragment's onClick.
        mHeaderView = LayoutInflater.from(mAct).inflate(
                R.layout.layout_designer_header, null);
        mXlvComprador.addHeaderView(mHeaderView);
        mHeaderView.findViewById(R.id.designer_new).setOnClickListener(this);
        mHeaderView.findViewById(R.id.designer_hot).setOnClickListener(this);
        mXlvComprador.setHeaderViewContentColor(mAct.getResources().getColor(R.color.common_bg_gray));
        mXlvComprador.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // isCreate is cleared on the first call, so only later pull-downs are recorded.
                if (isCreate) {
                    isCreate = false;
                } else {
                    HeatMap.getInstance().put("designer_refresh_indiedesigner", "default");

                }
                // A refresh restarts only the active tab's paging; the page-1 result replaces that
                // tab's cache and the adapter contents.
                if (SEQUENSE_TYPE == 1) {
                    mCompradorNewPageNum = 1;
                    getDesignerNew(mCompradorNewPageNum);
                } else {
                    mCompradorHotPageNum = 1;
                    getDesignerHot(mCompradorHotPageNum);
                }
            }

            @Override
            public void onLoadMore() {
                HeatMap.getInstance().put("designer_refresh_indiedesigner", "default");
                // The counter moves forward before the request; the failure handlers in
                // getDesignerNew and getDesignerHot undo it.
                if (SEQUENSE_TYPE == 1) {
                    mCompradorNewPageNum++;
                    getDesignerNew(mCompradorNewPageNum);
                } else {
                    mCompradorHotPageNum++;
                    getDesignerHot(mCompradorHotPageNum);
                }
            }

        });
        // The adapter starts with no rows; rows arrive through refresh or addItems once a response
        // or the cache supplies them.
        mCompradorAdapter = new CompradorAdapter(mAct, null, true);
        mXlvComprador.setAdapter(mCompradorAdapter);
        // Retry reruns the whole cache-then-fetch sequence. getDesignerNew shows the retry view
        // only when the adapter has no rows.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                showComprador();
            }
        });

        showComprador();

    }

    @SuppressWarnings("unchecked")
    private void showComprador() {
        // Reads a list from the new-designer cache, passing a Gson TypeToken because the element
        // type of a generic List is erased at runtime.
        List<DesignerAppVO> mDesigners = (List<DesignerAppVO>) AustriaApplication.mCacheFactory.getNewDesignerCache().get(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL + "31",
                new TypeToken<List<DesignerAppVO>>() {
                }.getType());
        // A non-empty cached list is drawn at once with the isNew flag matching the current tab.
        // Otherwise the loading view covers the empty list until the request below answers.
        if (ListUtil.isNotEmpty(mDesigners)) {
            addHeaderView(mDesigners);
            if (SEQUENSE_TYPE == 1) {
                mCompradorAdapter.setIsNew(true);
            } else {
                mCompradorAdapter.setIsNew(false);
            }
            mCompradorAdapter.refresh(mDesigners);
        } else {
            showLoading();
        }
        // A request is sent whether or not the cache hit. It uses the current counter, so a retry
        // after load-more asks for that later page, not page 1.
        getDesignerNew(mCompradorNewPageNum);
    }

    /**
     * 获取热门设计师
     */
    private void getDesignerHot(final int page) {

        // A new dialog is created for each call and captured by the listener, so onStart and the
        // completion handlers show and cancel the same instance.
        final WaitingDialog dialog = new WaitingDialog(mAct, R.string.common_loading_tip, R.style.common_dialog_style);
        AustriaApplication.mAustriaFuture.getDesignerDetail(page, 3, 2, new AustriaFutureListener(
                mAct) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // The dialog appears only when nothing is cached, so a refresh or load-more on a
                // filled list does not block the screen.
                if (ListUtil.isEmpty(mHotDesigners)) {
                    dialog.show();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // This check runs before the cache is reassigned below, so it matches the
                // condition under which onStart showed the dialog.
                if (ListUtil.isEmpty(mHotDesigners)) {
                    dialog.cancel();
                }
                // Both indicators are stopped because this handler serves both refresh and
                // load-more requests.
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
                List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
                if (ListUtil.isNotEmpty(datas)) {
                    // Page 1 replaces the cache, redraws the featured card and resets the rows.
                    // Later pages append to both the cache and the adapter without touching the
                    // header.
                    if (page == 1) {
                        mHotDesigners = datas;
                        addHeaderView(datas);
                        mCompradorAdapter.refresh(datas);
                        mCompradorAdapter.setIsNew(false);
                    } else {
                        mHotDesigners.addAll(datas);
                        mCompradorAdapter.addItems(datas);
                    }
                    // Load-more stays enabled while pages return items; an empty page turns it off
                    // and shows the failure text for page 1 or the no-more-designers text for
                    // later pages.
                    mXlvComprador.setPullLoadEnable(true);
                } else {
                    if (page == 1)
                        AustriaUtil.toast(mAct, R.string.indie_designer_failure);
                    else
                        AustriaUtil.toast(mAct, R.string.designer_is_out);
                    mXlvComprador.setPullLoadEnable(false);
                    mXlvComprador.stopLoadMore();
                }
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // The counter is rolled back only if it still equals this request's page, so a
                // refresh that reset it to 1 in the meantime is left alone.
                if (page > 1 && page == mCompradorHotPageNum) mCompradorHotPageNum--;
                if (ListUtil.isEmpty(mHotDesigners)) {
                    dialog.cancel();
                }
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (page > 1 && page == mCompradorHotPageNum) mCompradorHotPageNum--;
                if (ListUtil.isEmpty(mHotDesigners)) {
                    dialog.cancel();
                }
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
                // A Boolean true attachment marks an exception whose own message is toasted
                // instead of the generic failure text; any other attachment falls through to the
                // generic toast.
                if (result != null && result.getAttach() != null
                        && result.getAttach() instanceof Boolean) {
                    boolean flag = (Boolean) result.getAttach();
                    if (flag) {
                        AustriaUtil.toast(getActivity(), result.getException().getMessage());
                        return;
                    }
                }
                AustriaUtil.toast(mAct, R.string.indie_designer_failure);
            }
        });
    }

    /**
     * 获取最新设计师
     */
    private void getDesignerNew(final int page) {
        // Unlike getDesignerHot, this uses the fragment's loading and retry views, and decides by
        // the adapter's row count rather than the cache.
        AustriaApplication.mAustriaFuture.getDesignerDetail(page, 3, 1, new AustriaFutureListener(mAct) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // /* 防止刷新时加载! 只有为null时才显示 */
                if (mCompradorAdapter.getCount() == 0)
                    showLoading();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // /* 防止刷新时加载取消! 只有为null时才显示 */
                if (mCompradorAdapter.getCount() == 0)
                    hideLoading();
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
                List<DesignerAppVO> datas = (List<DesignerAppVO>) result.getAttach();
                if (ListUtil.isNotEmpty(datas)) {
                    if (page == 1) {
                        // The same page-1 and later-page handling as getDesignerHot, except the
                        // adapter's isNew flag is set to true.
                        mNewDesigners = datas;
                        addHeaderView(datas);
                        mCompradorAdapter.refresh(datas);
                        mCompradorAdapter.setIsNew(true);
                    } else {
                        mNewDesigners.addAll(datas);
                        mCompradorAdapter.addItems(datas);
                    }
                    mXlvComprador.setPullLoadEnable(true);
                } else {
                    if (page == 1)
                        AustriaUtil.toast(mAct, R.string.indie_designer_failure);
                    else
                        AustriaUtil.toast(mAct, R.string.designer_is_out);
                    mXlvComprador.setPullLoadEnable(false);
                    mXlvComprador.stopLoadMore();
                }

            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // The same rollback rule as the hot loader; the retry view appears only when there
                // are no rows to keep showing.
                if (page > 1 && page == mCompradorNewPageNum) mCompradorNewPageNum--;
                if (null == mCompradorAdapter || mCompradorAdapter.getCount() == 0)
                    showRetry();
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (page > 1 && page == mCompradorNewPageNum) mCompradorNewPageNum--;
                if (null == mCompradorAdapter || mCompradorAdapter.getCount() == 0)
                    showRetry();
                mXlvComprador.stopRefresh();
                mXlvComprador.stopLoadMore();
                if (result != null && result.getAttach() != null
                        && result.getAttach() instanceof Boolean) {
                    boolean flag = (Boolean) result.getAttach();
                    if (flag) {
                        AustriaUtil.toast(getActivity(), result.getException().getMessage());
                        return;
                    }
                }
                AustriaUtil.toast(mAct, R.string.indie_designer_failure);
            }
        });
    }

    private void addHeaderView(List<DesignerAppVO> list) {
        // Example: if the device width is 1080 and dip2px returns 24 for 24 and 144 for 48, mWidth
        // is 1056, mProWidth is (1056 - 144) / 3 = 304, and the card height is dip2px(228) plus
        // 304, leaving room for one row of three square thumbnails.
        int mWidth = DeviceUtil.getDevice(mAct).getWidth() - AustriaUtil.dip2px(getActivity(), 24);
        int mProWidth = (mWidth - AustriaUtil.dip2px(mAct, 48)) / 3;
        RelativeLayout mRelativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.layout_designer_rela);
        mRelativeLayout.getLayoutParams().height = AustriaUtil.dip2px(mAct, 228) + mProWidth;
        final ImageView mUnfollowImage = (ImageView) mHeaderView.findViewById(R.id.designer_unfollow);
        final ImageView mFollowedImage = (ImageView) mHeaderView.findViewById(R.id.designer_followed);
        final RoundImageView mDesignerAvatar = (RoundImageView) mHeaderView.findViewById(R.id.designer_avatar);
        final TextView mDesignerName = (TextView) mHeaderView.findViewById(R.id.designer_name_tv);
        TextView mDesignerTag = (TextView) mHeaderView.findViewById(R.id.designer_tag_tv);
        final TextView mNum = (TextView) mHeaderView.findViewById(R.id.designer_products_fans_num);
        final LinearLayout mProductLL = (LinearLayout) mHeaderView.findViewById(R.id.designer_header_product_LL);
        DesignerAppVO mHeaderDesignerAppVO = null;
        // The first designer whose isRecommend is "1" becomes the card; when none matches, nothing
        // below runs and the card keeps whatever visibility and content it had.
        for (int count = 0; count < list.size(); count++) {
            if ("1".equals(list.get(count).getIsRecommend())) {
                mHeaderDesignerAppVO = list.get(count);
                mRelativeLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        if (mHeaderDesignerAppVO != null) {
            // A hasAttention value of "1" shows the followed icon; any other value, including
            // null, shows the follow icon.
            if ("1".equals(mHeaderDesignerAppVO.getHasAttention())) {
                mUnfollowImage.setVisibility(View.GONE);
                mFollowedImage.setVisibility(View.VISIBLE);
            } else {
                mUnfollowImage.setVisibility(View.VISIBLE);
                mFollowedImage.setVisibility(View.GONE);
            }

            // A final copy is needed for the anonymous listeners. setOnClickListener replaces the
            // previous listeners, so taps always act on the latest featured designer.
            final DesignerAppVO mFollowDesigner = mHeaderDesignerAppVO;

            mUnfollowImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without a user the tap only opens the login screen. Otherwise the icons and
                    // fan count change at once and addFollow is sent with null as its last
                    // argument; nothing here reads its outcome or reverts the local count.
                    if(AustriaApplication.mUser == null) {
                        IntentManager.goLoginActivity(mAct);
                    } else {

                        HeatMap.getInstance().put(RECOMMEND_FOLLOW, "default");
                        mUnfollowImage.setVisibility(View.GONE);
                        mFollowedImage.setVisibility(View.VISIBLE);
                        mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() + 1);
                        mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(), mFollowDesigner.getFansNum()));
                        AustriaApplication.mAustriaFuture.addFollow(AustriaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), mFollowDesigner.getDesignerName(), null);
                    }
                }

            });
            mFollowedImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The unfollow path mirrors the follow path: login check first, then the icon
                    // swap, a local fan count decrease and a delFollow request whose outcome is
                    // not read here.
                    if (AustriaApplication.mUser == null) {
                        IntentManager.goLoginActivity(mAct);
                        return;
                    }
                    HeatMap.getInstance().put(RECOMMEND_DEFOLOW, "default");
                    mUnfollowImage.setVisibility(View.VISIBLE);
                    mFollowedImage.setVisibility(View.GONE);
                    mFollowDesigner.setFansNum(mFollowDesigner.getFansNum() - 1);
                    mNum.setText(getString(R.string.designer_product_fans_title, mFollowDesigner.getProductNum(), mFollowDesigner.getFansNum()));
                    AustriaApplication.mAustriaFuture.delFollow(AustriaApplication.mUser.getUserId(), mFollowDesigner.getDesignerID(), null);
                }
            });

            mDesignerName.setText(mHeaderDesignerAppVO.getDesignerName());
            mNum.setText(mAct.getString(R.string.designer_product_fans_title,
                    mHeaderDesignerAppVO.getProductNum(),
                    mHeaderDesignerAppVO.getFansNum()));
            mDesignerTag.setText(mHeaderDesignerAppVO.getDesignerTag());
            AustriaApplication.mImageLoader.displayImage(
                    mHeaderDesignerAppVO.getHeadPortrait(), mDesignerAvatar,
                    AustriaApplication.mImageAvatarDefaultOptions,
                    new XQImageLoadingListener(mAct));

            // The id is captured once so the avatar listener opens the profile of the designer
            // shown when the card was built.
            final String designerID = mHeaderDesignerAppVO.getDesignerID();

            mDesignerAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    HeatMap.getInstance().put(RECOMMEND_AVATAR, "default");
                    IntentManager.goNormalUserActivity(mAct, designerID, 1);
                }
            });
            // Old thumbnails are cleared only inside this check, so they are replaced only when
            // the new featured designer has products.
            if (ListUtil.isNotEmpty(mHeaderDesignerAppVO.getDesignerProducts())) {
                mProductLL.removeAllViews();
                for (DesignerProductVO dpv : mHeaderDesignerAppVO.getDesignerProducts()) {
                    View btnLayout = LayoutInflater.from(mAct).inflate(
                            R.layout.layout_image_spec_item, null);
                    ImageView mProductPic = (ImageView) btnLayout.findViewById(R.id.designer_product_image);
                    // Each thumbnail is forced to a square of mProWidth so three fit across the
                    // card width computed above.
                    mProductPic.getLayoutParams().width = mProWidth;
                    mProductPic.getLayoutParams().height = mProWidth;
                    //加载图片
                    AustriaApplication.mImageLoader.displayImage(dpv.getImage(), mProductPic, AustriaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct));
                    // The product id is copied into a final local so each thumbnail's listener
                    // opens its own product.
                    final String productID = dpv.getProductId();
                    mProductPic.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            HeatMap.getInstance().put(RECOMMEND_PRODUCT, "default");
                            IntentManager.goProductDetailActivityA(mAct, productID, "evlaria");
                        }
                    });
                    mProductLL.addView(btnLayout);
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        // The tab views are looked up on each click through mHeaderView instead of being stored in
        // fields.
        TextView mDesignerNew = (TextView) mHeaderView.findViewById(R.id.designer_new);
        View mDesignerNewView = (View) mHeaderView.findViewById(R.id.designer_split_view_new);
        TextView mDesignerHot = (TextView) mHeaderView.findViewById(R.id.designer_hot);
        View mDesignerHotView = (View) mHeaderView.findViewById(R.id.designer_split_view_hot);
        switch (v.getId()) {
            case R.id.designer_new:
                mDesignerNew.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerNewView.setVisibility(View.VISIBLE);
                mDesignerHot.setTextColor(Color.parseColor("#ff616265"));
                mDesignerHotView.setVisibility(View.GONE);
                // Selecting the new tab shows the cached new list without a request. The featured
                // card and the adapter's isNew flag are left as they were.
                SEQUENSE_TYPE = 1;
                mCompradorAdapter.refresh(mNewDesigners);
                break;
            case R.id.designer_hot:
                mDesignerHot.setTextColor(Color.parseColor("#ffd6a41d"));
                mDesignerHotView.setVisibility(View.VISIBLE);
                mDesignerNew.setTextColor(Color.parseColor("#ff616265"));
                mDesignerNewView.setVisibility(View.GONE);
                SEQUENSE_TYPE = 2;
                // The hot list is fetched only the first time it is needed or when its cache is
                // empty; otherwise the cached list is shown.
                if (ListUtil.isEmpty(mHotDesigners)) {
                    getDesignerHot(1);
                } else {
                    mCompradorAdapter.refresh(mHotDesigners);
                }
                break;
            default:
                break;
        }

    }
}
