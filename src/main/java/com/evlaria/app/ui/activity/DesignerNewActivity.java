/*
 * Builds a full-screen page whose single list shows one of two kinds of designer tags, job or
 * style. The list sits under a header row of two tabs, and a matching floating tab row appears
 * once that header scrolls away. Tag data comes from the cache in initData and then from
 * getDesignerTag, which takes the first two categories of the result as the job and style lists.
 * Tab clicks in onClick swap which of the two lists the shared adapter shows, and
 * getDesignerRecommend fills the list widget's own top area with one recommended designer. A
 * registered broadcast and the retry action both reload the tags and the recommendation.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerRecommend;
import com.evlaria.app.data.bean.base.DesignerTypeFrom;
import com.evlaria.app.data.bean.base.Tag;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.DesignerTypeAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.widget.PullAndBiggerListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignerNewActivity extends BaseFullActvity {

    /**
     * Inflated once by initHeader and added as the list's header row; it holds the header copy of
     * the two tabs.
     */
    private View mHeader;

    /**
     * The header tabs and the floating tabs mirror each other; showJobList and showStyleList
     * restyle all four together, so both rows show the same selection.
     */
    private TextView mTvJobHeader;
    private View mViewJobHeader;
    private TextView mTvStyleHeader;
    private View mViewStyleHeader;

    private TextView mTvJobFloat;
    private View mViewJobFloat;
    private TextView mTvStyleFloat;
    private View mViewStyleFloat;

    LinearLayout mFloatView;

    PullAndBiggerListView ptrDesignerJob;

    DesignerTypeAdapter mJobAdapter;
    List<Tag> mJobList = new ArrayList<Tag>();
    List<Tag> mStyleList = new ArrayList<Tag>();

    /**
     * Screen y coordinates of the header and the floating row, filled by listScroll just before a
     * header tab click uses their difference as a scroll offset.
     */
    private int baseHeight = 0;
    private int headerHeight = 0;
    /**
     * First visible list position from the last scroll callback; onClick reads it to decide
     * whether a floating tab click has to scroll.
     */
    int jobFirst = 0;
    int styleFirst = 0;

    private PullAndBiggerListView.OnRefreshActionListener mRefreshListener = new PullAndBiggerListView.OnRefreshActionListener() {

        @Override
        public void OnRefresh() {

        }
    };

    /**
     * Attached to the list in initViews; it records the position for both tabs because one list
     * serves both.
     */
    private AbsListView.OnScrollListener mJobScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            jobFirst = firstVisibleItem;
            styleFirst = firstVisibleItem;
            // Position 0 is the header row; once it leaves the top (firstVisibleItem 1 or more),
            // the floating tabs take its place.
            if (firstVisibleItem > 0) {
                mFloatView.setVisibility(View.VISIBLE);
            } else {
                mFloatView.setVisibility(View.GONE);
            }
        }
    };

    private AbsListView.OnScrollListener mStyleScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            styleFirst = firstVisibleItem;
            if (firstVisibleItem > 0) {
                mFloatView.setVisibility(View.VISIBLE);
            } else {
                mFloatView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_designer_new);
    }

    @Override
    public void initViews() {
        // Registered before any request so that onReceive can reload when this action arrives.
        registerAction("com.evlaria.app.BROADCAST_ACTION.DESIGNER_TOUCH_ACTION");
        // mHeader must exist before addHeaderView below.
        initHeader();

        mFloatView = (LinearLayout) findViewById(R.id.designer_type_float_top);
        findViewById(R.id.designer_list_id_float_top_job).setOnClickListener(this);
        mTvJobFloat = (TextView) findViewById(R.id.designer_list_id_float_top_job_tv);
        mViewJobFloat = findViewById(R.id.designer_list_id_float_top_job_line);
        findViewById(R.id.designer_list_id_float_top_style).setOnClickListener(this);
        mTvStyleFloat = (TextView) findViewById(R.id.designer_list_id_float_top_style_tv);
        mViewStyleFloat = findViewById(R.id.designer_list_id_float_top_style_line);

        // Created before initData, which calls setTags on it when the cache has data.
        mJobAdapter = new DesignerTypeAdapter(this, mJobList);

        ptrDesignerJob = (PullAndBiggerListView) findViewById(R.id.designer_list_id_job);
        // The header is added before setAdapter, the order ListView expects.
        ptrDesignerJob.addHeaderView(mHeader);
        ptrDesignerJob.setAdapter(mJobAdapter);
        ptrDesignerJob.setOnScrollListener(mJobScrollListener);
        ptrDesignerJob
                .setOnRefreshActionListener(mRefreshListener);
        // initData starts the tag request, and then the recommendation is requested.
        initData();

        getDesignerRecommend();
        setOnRetryListener(new OnRetryActionListener() {
            @Override
            public void onRetry() {
                hideRetry();
                getDesignerRecommend();
                getDesignerTag();
            }
        });
    }

    private void initData() {
        List<DesignerTypeFrom> list = EvlaRiaApplication.mCacheFactory.getDesignerTagCache()
                .get(EvlaRiaCst$REQUEST_API.GET_DESIGNER_TAG,
                        new TypeToken<List<DesignerTypeFrom>>() {
                        }.getType());
        // Cached data is used only when there are at least two categories and both have tags, with
        // index 0 as jobs and 1 as styles; the network request runs either way.
        if (ListUtil.isNotEmpty(list) && list.size() >= 2
                && ListUtil.isNotEmpty(list.get(0).getTags())
                && ListUtil.isNotEmpty(list.get(1).getTags())) {
            mJobList = list.get(0).getTags();
            mStyleList = list.get(1).getTags();
            mJobAdapter.setTags(mJobList);
        }
        getDesignerTag();

    }

    private void initHeader() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.layout_designer_new_header, null);
        mHeader.findViewById(R.id.designer_list_id_header_top_job).setOnClickListener(this);
        mTvJobHeader = (TextView) mHeader.findViewById(R.id.designer_list_id_header_top_job_tv);
        mViewJobHeader = mHeader.findViewById(R.id.designer_list_id_header_top_job_line);
        mHeader.findViewById(R.id.designer_list_id_header_top_style).setOnClickListener(this);
        mTvStyleHeader = (TextView) mHeader.findViewById(R.id.designer_list_id_header_top_style_tv);
        mViewStyleHeader = mHeader.findViewById(R.id.designer_list_id_header_top_style_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_list_id_float_top_job:
                // For a floating tab, if the header is still in view, the list jumps so that row
                // 1, the first tag, sits at the top; if the header is already scrolled past, the
                // position stays.
                if (jobFirst == 0) {
                    ptrDesignerJob.setSelectionFromTop(1, 0);
                }
                mJobAdapter.setTags(mJobList);
                showJobList();
                break;
            case R.id.designer_list_id_float_top_style:
                if (styleFirst == 0) {
                    ptrDesignerJob.setSelectionFromTop(1, 0);
                }
                mJobAdapter.setTags(mStyleList);
                showStyleList();
                break;
            case R.id.designer_list_id_header_top_job:
                // For a header tab, listScroll measures both rows, then row 1 is placed
                // headerHeight - baseHeight pixels from the list top; e.g. a header at y 600 and a
                // floating row at y 200 give an offset of 400.
                listScroll();
                ptrDesignerJob.setSelectionFromTop(1, headerHeight - baseHeight);
                mJobAdapter.setTags(mJobList);
                showJobList();
                break;
            case R.id.designer_list_id_header_top_style:
                listScroll();
                ptrDesignerJob.setSelectionFromTop(1, headerHeight - baseHeight);
                mJobAdapter.setTags(mStyleList);
                showStyleList();
                break;
            default:
                break;
        }
        // The base class still receives every click, including the four tab ids handled above.
        super.onClick(v);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only the action registered in initViews triggers a reload of the tags and the
        // recommendation.
        if (null != intent && StringUtil.isNotBlank(intent.getAction())
                && "com.evlaria.app.BROADCAST_ACTION.DESIGNER_TOUCH_ACTION".equals(intent.getAction())) {
            getDesignerTag();
            getDesignerRecommend();
        }
    }

    final void getDesignerRecommend() {
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerRecommend(new EvlaRiaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                // Each field is applied to the list widget's top area: the banner only when
                // non-blank and the tag views only when the list is non-empty, so an empty value
                // sets nothing.
                DesignerRecommend attach = (DesignerRecommend) result.getAttach();
                if (attach != null) {
                    if (StringUtil.isNotBlank(attach.getBanner())) {
                        ptrDesignerJob.setHeaderImage(attach.getBanner());
                    }
                    ptrDesignerJob.setId(attach.getId());
                    ptrDesignerJob.setDesignerName(attach.getUserNick(), attach.getShopName());
                    ptrDesignerJob.setDesignerIntro(attach.getOpTag());
                    if (ListUtil.isNotEmpty(attach.getTags())) {
                        ptrDesignerJob.addTagsView(attach.getTags());
                    }
                }
            }
        });
    }

    final void getDesignerTag() {
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerTag(new EvlaRiaFutureListener(this) {

            public void onStart(AgnettyResult result) {
                super.onStart(result);
                // Loading and retry views appear only while either tag list is empty, so cached
                // tags stay on screen during a reload or after a failure.
                if (ListUtil.isEmpty(mJobList) || ListUtil.isEmpty(mStyleList)) {
                    showLoading();
                }
            }

            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if (ListUtil.isEmpty(mJobList) || ListUtil.isEmpty(mStyleList)) {
                    showRetry();
                }
            }

            public void onException(AgnettyResult result) {
                super.onException(result);
                if (ListUtil.isEmpty(mJobList) || ListUtil.isEmpty(mStyleList)) {
                    showRetry();
                }
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();
                    // Same rule as the designer list page: no toast for 200, 700 to 799, 4001 or
                    // 999, and a toast for every other code and for other exception types.
                    if (exception.getCode() != 200
                            && (exception.getCode() < 700 || exception.getCode() > 799)
                            && exception.getCode() != 4001
                            && exception.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.designer_failure);
                }
            }

            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                // The result is cast to a list of categories and needs at least two entries: index
                // 0 becomes the job tags, index 1 the style tags, and the adapter is reset to the
                // job tags.
                List<DesignerTypeFrom> attach = (List<DesignerTypeFrom>) result.getAttach();
                if (ListUtil.isNotEmpty(attach)
                        && attach.size() >= 2) {
                    mJobList = attach.get(0).getTags();
                    mStyleList = attach.get(1).getTags();
                    mJobAdapter.setTags(mJobList);
                } else {
                    // With fewer than two categories the current lists are kept, and retry is
                    // offered only if one of them is empty.
                    if (ListUtil.isEmpty(mJobList) || ListUtil.isEmpty(mStyleList)) {
                        showRetry();
                    }
                }

            }
        });
    }

    /**
     * Gives the job tab in both rows the selected color and a visible underline, and resets the
     * style tab; the caller sets the adapter contents separately.
     */
    public void showJobList() {
        mTvJobFloat.setTextColor(Color.parseColor("#ffd6a41d"));
        mViewJobFloat.setVisibility(View.VISIBLE);

        mTvJobHeader.setTextColor(Color.parseColor("#ffd6a41d"));
        mViewJobHeader.setVisibility(View.VISIBLE);

        mTvStyleFloat.setTextColor(Color.parseColor("#ff000000"));
        mViewStyleFloat.setVisibility(View.INVISIBLE);

        mTvStyleHeader.setTextColor(Color.parseColor("#ff000000"));
        mViewStyleHeader.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of showJobList for the style tab.
     */
    public void showStyleList() {
        mTvStyleFloat.setTextColor(Color.parseColor("#ffd6a41d"));
        mViewStyleFloat.setVisibility(View.VISIBLE);

        mTvStyleHeader.setTextColor(Color.parseColor("#ffd6a41d"));
        mViewStyleHeader.setVisibility(View.VISIBLE);

        mTvJobFloat.setTextColor(Color.parseColor("#ff000000"));
        mViewJobFloat.setVisibility(View.INVISIBLE);

        mTvJobHeader.setTextColor(Color.parseColor("#ff000000"));
        mViewJobHeader.setVisibility(View.INVISIBLE);
    }

    private void listScroll() {
        // getLocationOnScreen fills x at index 0 and y at index 1; only y is kept.
        int[] location = new int[2];
        int[] locationload = new int[2];
        mHeader.getLocationOnScreen(location);
        mFloatView.getLocationOnScreen(locationload);
        headerHeight = location[1];
        baseHeight = locationload[1];
    }
}
