/*
 * Shows shipment tracking for one order. init reads the image, item count, tracking number and
 * carrier name from intent extras, and initViews fills the header from them before calling
 * getKuaiDiMsg. That method turns the carrier name into a short code with getName, requests the
 * traces, and on completion builds a fresh LogisticsAdapter. The list holds either the traces in
 * reverse order or a single placeholder row.
 */
package com.evlaria.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.KuaiDiResult;
import com.evlaria.app.data.bean.resp.GetKuaiDiResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.LogisticsAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class KuaiDiActivity extends BaseTopActivity {

    NoScrollListView mList;
    /**
     * Replaced with a new instance on each completed request rather than updated in place.
     */
    LogisticsAdapter mAdapter;

    private String mImageUrl;
    private int mProductSum;

    private ImageView mImage;
    private TextView mTVCount;
    private TextView mTVCompany;
    private TextView mTVKuaiDiId;

    /**
     * Tracking number from the "kuaidiId" extra; sent to the request as-is, even when null.
     */
    private String mKuaiDiId;
    private String mKuaiDiName;

    private void getKuaiDiMsg(String number, String kuaidiname) {
        // getName calls equals on its argument, so the caller must pass a non-null name; initViews
        // substitutes an empty string.
        String cocode = getName(kuaidiname);
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getKuaiDiMsg(number, cocode, new EvlaRiaFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                hideLoading();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                hideLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                GetKuaiDiResp resp = (GetKuaiDiResp) result.getAttach();
                List<KuaiDiResult> KDList = new ArrayList<KuaiDiResult>();
                // An unsuccessful response or an empty trace list falls back to one placeholder
                // row whose other two fields are empty.
                if (resp.isSuccess() && !ListUtil.isEmpty(resp.getTraces())) {
                    // newest trace first
                    int size = resp.getTraces().size();
                    // i runs from size down to 1 and reads i - 1, so with three traces the list
                    // gets indices 2, 1, 0.
                    for (int i = size; i > 0; i--) {
                        KDList.add(resp.getTraces().get(i - 1));
                    }
                    mAdapter = new LogisticsAdapter(KuaiDiActivity.this, KDList);
                } else {
                    KuaiDiResult noKuaidi = new KuaiDiResult("很抱歉，您的快递单号暂时没有查询结果！", "", "");
                    KDList.add(noKuaidi);
                    mAdapter = new LogisticsAdapter(KuaiDiActivity.this, KDList);
                }
                mList.setAdapter(mAdapter);
            }
        }));
    }

    /**
     * The checks are separate ifs, not else-ifs, so each later test sees the already replaced
     * value; the codes produced match none of the later tests, so the first hit stands. "sto"
     * becomes "STO", and any name matching no rule, including "", is returned unchanged.
     */
    public String getName(String name) {
        // Only an exact match maps here, unlike most rules below, which accept any name containing
        // the keyword.
        if (name.equals("宅急送")) {
            name = "ZJS";
        }
        if (name.equals("zto") || name.contains("中通")) {
            name = "ZTO";
        }
        if (name.equals("yto") || name.contains("圆通")) {
            name = "YTO";
        }
        if (name.equals("sf") || name.contains("顺丰")) {
            name = "SF";
        }
        if (name.contains("韵达")) {
            name = "YD";
        }
        if (name.contains("天天")) {
            name = "HHTT";
        }
        if (name.equals("STO") || name.equals("sto")
                || name.contains("申通")) {
            name = "STO";
        }
        if (name.contains("百世") || name.contains("汇通")) {
            name = "HTKY";
        }
        if (name.contains("全峰")) {
            name = "QFKD";
        }
        if (name.contains("优速")) {
            name = "UC";
        }
        if (name.contains("德邦")) {
            name = "DBL";
        }
        if (name.contains("京东")) {
            name = "JD";
        }
        return name;
    }

    @Override
    protected void init() {
        mImageUrl = getIntent().getStringExtra("img");
        // Defaults to 0 when the extra is missing, and the count line below is shown even then.
        mProductSum = getIntent().getIntExtra("count", 0);
        mKuaiDiId = getIntent().getStringExtra("kuaidiId");
        mKuaiDiName = getIntent().getStringExtra("kuaidiName");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_kuaidi);
    }

    @Override
    protected void initTop() {
        showTitle("物流");
        showLeft(R.drawable.common_back_arrow);
    }

    @Override
    protected void initViews() {

        mList = (NoScrollListView) findViewById(R.id.product_kuaidi_id_list);
        mImage = (ImageView) findViewById(R.id.product_kusidi_id_img);
        mTVCount = (TextView) findViewById(R.id.product_kuaidi_id_num);
        mTVCompany = (TextView) findViewById(R.id.product_kuaidi_id_name);
        mTVKuaiDiId = (TextView) findViewById(R.id.product_kuaidi_id_id);

        // Each header field is filled only when its value is non-blank, leaving the layout's
        // defaults otherwise.
        if (StringUtil.isNotBlank(mImageUrl)) {
            EvlaRiaApplication.mImageLoader.displayImage(mImageUrl, mImage, EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(this));
        }
        mTVCount.setText("共" + mProductSum + "件商品");
        if (StringUtil.isNotBlank(mKuaiDiName)) {
            mTVCompany.setText(mKuaiDiName);
        }
        if (StringUtil.isNotBlank(mKuaiDiId)) {
            mTVKuaiDiId.setText("运单号:" + mKuaiDiId);
        }

        // The null guard keeps getName from calling equals on null.
        getKuaiDiMsg(mKuaiDiId, mKuaiDiName == null ? "" : mKuaiDiName);
    }

}
