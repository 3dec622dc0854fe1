/*
 * Collects a text review and optional photos for each item of one order, then posts one evaluation
 * request per item that has any content. The order id and item list come from the starting Intent,
 * and the screen closes at once if the list is missing or empty. Photo paths come back through
 * onActivityResult and are stored in mEvalutionPics under the tag of mLlEvalutionImgs. Submission
 * reads that map by each item's sku id, so a tag must equal a sku id for its photos to be sent.
 * Photo files are deleted when a photo is removed and when the activity is destroyed.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.req.ProductEvalutionReq;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.OrderEvaluationAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvaluationActivity extends BaseTopActivity {
    private NoScrollListView mMlvEvalutionList;
    private OrderEvaluationAdapter mEvalutionAdapter;
    /**
     * Lists of photo file paths, keyed by the tag of the image row they were added to; the submit
     * loop looks them up by sku id.
     */
    public Map<String, List<String>> mEvalutionPics = new HashMap<String, List<String>>();
    /**
     * The photo row that currently receives picked images. It is public and is assigned outside
     * this file, and its tag chooses the key in mEvalutionPics.
     */
    public LinearLayout mLlEvalutionImgs;
    private DeviceUtil.Device mDevice;
    private String mOrderId;
    private Button mBtnSubmit;
    /**
     * needNum is how many items will be sent and submitNum is how many requests have completed;
     * the screen closes when the two are equal.
     */
    int needNum, submitNum;
    private TextView mTvShareToXq;
    /**
     * Whether reviews are shared; it starts true, and every request in one submit carries its
     * value at the moment Submit was pressed.
     */
    private boolean shareToXqFlag = true;
    private List<OrderItem> mOrderItems;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_evaluation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203 with a non-blank "imgurl" extra adds a photo; other results are
        // ignored.
        if (requestCode == 203) {
            if (mLlEvalutionImgs != null && data != null && StringUtil.isNotBlank(data.getStringExtra("imgurl"))) {
                View v = getImageView(data.getStringExtra("imgurl"));
                // A first photo for a key starts a new list, and later photos are appended, so a
                // key keeps its photos in the order they were added.
                List<String> uris = mEvalutionPics.get((String) mLlEvalutionImgs.getTag());
                if (uris == null) {
                    uris = new ArrayList<>();
                    uris.add(data.getStringExtra("imgurl"));
                }else{
                    uris.add(data.getStringExtra("imgurl"));
                }
                mEvalutionPics.put((String) mLlEvalutionImgs.getTag(), uris);
                // Inserts before the last child, so whatever child was last stays at the end and
                // the new photo sits just before it.
                mLlEvalutionImgs.addView(v, mLlEvalutionImgs.getChildCount() - 1);
            }
        }
    }

    /**
     * Builds one thumbnail view for a local image path. It relies on mDevice, which initViews
     * sets.
     */
    public View getImageView(final String imgUri) {
        final View v = LayoutInflater.from(this).inflate(R.layout.layout_topic_pic, null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Sizes are in dp scaled by density: a right gap of 10 dp and a square image of 65 dp,
        // which is 130 px at density 2.0.
        v.setPadding(0, 0, (int) (10 * mDevice.getDensity()), 0);
        final ImageView imageView = (ImageView) v.findViewById(R.id.publish_picword_id_picture);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (65 * mDevice.getDensity()), (int) (65 * mDevice.getDensity())));

        final ImageView imgDel = (ImageView) v.findViewById(R.id.publish_picword_id_picture_delete);

        String imgPath = imgUri;
        // The image loader is given a file URI, so bare paths are prefixed; the map and the delete
        // callback still use the unprefixed imgUri.
        if (!imgUri.startsWith("file://")) {
            imgPath = "file://" + imgUri;
        }

        EvlaRiaApplication.mImageLoader.displayImage(imgPath, imageView);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The thumbnail is hidden, not removed from its parent.
                v.setVisibility(View.GONE);
                if (mEvalutionPics.size() == 0) {
                    return;
                } else {
                    for (String orderId : mEvalutionPics.keySet()) {
                        for (String url : mEvalutionPics.get(orderId)) {
                            if (url.equals(imgUri)) {
                                // Removes the first matching path and returns at once, so the loop
                                // never goes on over a list it has just changed, which would raise
                                // ConcurrentModificationException.
                                mEvalutionPics.get(orderId).remove(url);
                                FileUtil.deleteFile(url);
                                return;
                            }
                        }
                    }
                }
            }
        });
        return v;
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.order_evalution_title);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            OrderItemList orderItemList = (OrderItemList) intent.getSerializableExtra("order_items");
            mOrderId = intent.getStringExtra("orderId");
            // Without an item list there is nothing to evaluate, so the screen finishes.
            if (null == orderItemList) {
                finish();
                return;
            }

            if (ListUtil.isEmpty(orderItemList.getmOrderItems())) {
                finish();
                return;
            }
            mOrderItems = orderItemList.getmOrderItems();
        }
        mDevice = DeviceUtil.getDevice(this);
        mTvShareToXq = (TextView) findViewById(R.id.order_evalution_id_share_to_xq);
        mBtnSubmit = (Button) findViewById(R.id.order_evalution_id_submit);
        mMlvEvalutionList = (NoScrollListView) findViewById(R.id.order_evalution_id_data_list);
        // The adapter holds the typed reviews in evaluationTexts, keyed by sku id, and the submit
        // step reads them.
        mEvalutionAdapter = new OrderEvaluationAdapter(this, mOrderItems);
        mMlvEvalutionList.setAdapter(mEvalutionAdapter);
        mBtnSubmit.setOnClickListener(this);
        mTvShareToXq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_evalution_id_share_to_xq:
                // The icon shows the state after the toggle: when the flag is true, the unselected
                // icon is set and the flag becomes false.
                if (shareToXqFlag) {
                    mTvShareToXq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_evalution_unselect, 0, 0, 0);
                } else {
                    mTvShareToXq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_evalution_selected, 0, 0, 0);
                }
                shareToXqFlag = !shareToXqFlag;
                break;
            case R.id.order_evalution_id_submit:
                // Both counters are reset on each press, so a second press starts a fresh round of
                // requests.
                needNum = 0;
                submitNum = 0;

                for (int i = 0; i < mOrderItems.size(); i++) {
                    // An item counts if it has non-blank text or at least one photo. Example: with
                    // three items, of which only two have content, needNum is 2.
                    if (StringUtil.isNotBlank(mEvalutionAdapter.evaluationTexts.get(mOrderItems.get(i).getSkuId())) || (ListUtil.isNotEmpty(mEvalutionPics.get(mOrderItems.get(i).getSkuId())))) {
                        needNum++;
                    }
                }
                // With nothing filled in, a hint toast is shown and no request is sent.
                if (needNum == 0) {
                    EvlaRiaUtil.toast(this, R.string.order_evalution_input_tip);
                    return;
                } else {
                    for (int i = 0; i < mOrderItems.size(); i++) {
                        ProductEvalutionReq req = new ProductEvalutionReq();
                        req.setShareFlag(shareToXqFlag);
                        req.setOrderId(mOrderId);
                        req.setThirdId(mOrderItems.get(i).getProductId());
                        req.setComment(mEvalutionAdapter.evaluationTexts.get(mOrderItems.get(i).getSkuId()));
                        req.setImages(mEvalutionPics.get(mOrderItems.get(i).getSkuId()));

                        // Uses the same test as the counting loop, so the number of requests sent
                        // equals needNum.
                        if (StringUtil.isNotBlank(req.getComment()) || (ListUtil.isNotEmpty(mEvalutionPics.get(mOrderItems.get(i).getSkuId())))) {
                            // Each request has its own waiting dialog. onStart shows it, and every
                            // callback below cancels it.
                            final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
                            EvlaRiaApplication.mEvlaRiaFuture.publishProductEvalution(req, new EvlaRiaFutureListener(this) {
                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    dialog.cancel();
                                    submitNum++;

                                    // In the example above, the second completion makes submitNum
                                    // equal to needNum 2, so a success toast is shown and the
                                    // screen finishes.
                                    if (submitNum == needNum) {
                                        EvlaRiaUtil.toast(OrderEvaluationActivity.this, R.string.common_commit_to_success);
                                        OrderEvaluationActivity.this.finish();
                                    }

                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    dialog.cancel();
                                    if (result.getException() instanceof AgnettyException) {
                                        AgnettyException exception = (AgnettyException) result.getException();
                                        // Codes 200, 700 to 799, 4001 and 999 skip the failure
                                        // toast. The screen finishes after any exception, even
                                        // when other requests are still running.
                                        if (!(exception.getCode() == 200 || (exception.getCode() >= 700 && exception.getCode() <= 799)
                                                || exception.getCode() == 4001 || exception.getCode() == 999)) {
                                            EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
                                    }
                                    OrderEvaluationActivity.this.finish();
                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    super.onNetUnavaiable(result);
                                    // With no network, only the dialog is closed; submitNum does
                                    // not change, so the screen stays open and Submit can be
                                    // pressed again.
                                    dialog.cancel();
                                }

                                @Override
                                public void onStart(AgnettyResult result) {
                                    super.onStart(result);
                                    dialog.show();
                                }
                            });
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every photo file still listed. Paths already removed through the delete button
        // were deleted then and are no longer in the map.
        if (mEvalutionPics != null && mEvalutionPics.size() > 0) {
            for (String key : mEvalutionPics.keySet()) {
                if (ListUtil.isNotEmpty(mEvalutionPics.get(key))) {
                    for (String url : mEvalutionPics.get(key)) {
                        FileUtil.deleteFile(url);
                    }
                }
            }
        }
    }
}
