/*
 * Lets the user review the items of one order, with a comment and photos per item, then submits
 * one request per reviewed item. The items and order id arrive in the launching Intent, and the
 * adapter keeps comments keyed by sku id. Photos come back through onActivityResult into
 * mEvalutionPics under the sku id held in mLlEvalutionImgs's tag. Submitting counts the reviewed
 * items first, so the network callbacks can tell when the last request has completed. The photo
 * files are handed to FileUtil.deleteFile when a photo is removed and when the screen is
 * destroyed.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.OrderItem;
import com.torbeno.android.evlaria.data.bean.base.OrderItemList;
import com.torbeno.android.evlaria.data.bean.req.ProductEvalutionReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.adapter.OrderEvalutionAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.MyListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderEvaluationActivity extends BaseTopActivity {

    private OrderEvalutionAdapter   mEvalutionAdapter;
    /**
     * Maps a sku id to the local paths of the photos picked for that item; public so code outside
     * this class can read it.
     */
    public Map<String, List<String>> mEvalutionPics = new HashMap<String, List<String>>();
    private List<OrderItem>         mOrderItems;
    private String                  mOrderId;
    private TextView                mTvShareToXq;
    private Button                  mBtnSubmit;
    /**
     * Sent with every request; the share text view toggles it and swaps its check drawable to
     * match.
     */
    private boolean                 shareToXqFlag   = true;  //true：分享到邕趣
    /**
     * Not assigned in this class; its tag must hold the sku id that a returning photo belongs to,
     * and it must be set before the result arrives.
     */
    public LinearLayout             mLlEvalutionImgs;
    private DeviceUtil.Device       mDevice;
    private MyListView              mMlvEvalutionList;
    /**
     * Number of items that have a comment or at least one photo; submitNum counts finished
     * requests and is compared against it.
     */
    private int                     needNum;
    private int                     submitNum;
    
    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.order_evalution_title);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_evaluation);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            OrderItemList lists = (OrderItemList) intent.getSerializableExtra("order_items");
            mOrderId = intent.getStringExtra("orderId");
            // Without items there is nothing to review, so the screen closes before any view is
            // set up.
            if (lists == null) {
                finish();
                return;
            }
            else {
                if (ListUtil.isEmpty(lists.getmOrderItems())) {
                    finish();
                    return;
                }
                else {
                    mOrderItems = lists.getmOrderItems();
                }
            }
        }

        mDevice = DeviceUtil.getDevice(this);

        mTvShareToXq = (TextView) findViewById(R.id.order_evalution_id_share_to_xq);
        mBtnSubmit = (Button) findViewById(R.id.order_evalution_id_submit);
        mMlvEvalutionList = (MyListView) findViewById(R.id.order_evalution_id_data_list);

        mEvalutionAdapter = new OrderEvalutionAdapter(this, mOrderItems);
        mMlvEvalutionList.setAdapter(mEvalutionAdapter);

        mBtnSubmit.setOnClickListener(this);
        mTvShareToXq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_evalution_id_share_to_xq:
                if (shareToXqFlag) {
                    // The drawable shows the state after the toggle below: a true flag becomes
                    // false and shows the unselected icon.
                    mTvShareToXq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_evalution_unselect, 0, 0, 0);
                }
                else {
                    mTvShareToXq.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_evalution_selected, 0, 0, 0);
                }
                shareToXqFlag = !shareToXqFlag ? true : false;
                break;

            case R.id.order_evalution_id_submit:
                // Both counters are reset on each press so a retry after a lost connection starts
                // counting again.
                needNum = 0;
                submitNum = 0;
                for (int i = 0; i < mOrderItems.size(); i++) {
                    // An item counts if its comment is not blank or it has a photo; with three
                    // items of which one has only a photo, needNum is 1.
                    if (StringUtil.isNotBlank(mEvalutionAdapter.mComments.get(mOrderItems.get(i).getSkuId())) || ListUtil.isNotEmpty(mEvalutionPics.get(mOrderItems.get(i).getSkuId())))
                        needNum++;
                }
                if (needNum == 0) {
                    AustriaUtil.toast(this, R.string.order_evalution_input_tip);
                    return;
                }
                // Disabled so repeated taps cannot send duplicate requests while these are in
                // flight.
                mBtnSubmit.setEnabled(false);
                for (int i = 0; i < mOrderItems.size(); i++) {
                    
                    ProductEvalutionReq req = new ProductEvalutionReq();
                    req.setShareFlag(shareToXqFlag);
                    req.setOrderId(mOrderId);
                    req.setThirdId(mOrderItems.get(i).getProductId());
                    req.setComment(mEvalutionAdapter.mComments.get(mOrderItems.get(i).getSkuId()));
                    req.setImages(mEvalutionPics.get(mOrderItems.get(i).getSkuId()));

                    // Uses the same test as the counting loop, so exactly needNum requests are
                    // sent.
                    if (StringUtil.isNotBlank(req.getComment()) || ListUtil.isNotEmpty(mEvalutionPics.get(mOrderItems.get(i).getSkuId()))) {
                        // Each request gets its own waiting dialog, shown on start and cancelled
                        // when that request ends.
                        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
                        AustriaApplication.mAustriaFuture.publishProductEvalution(req, new AustriaFutureListener(this) {
                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                                dialog.show();
                            }

                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                dialog.cancel();
                                submitNum++;
                                // The screen closes only after the last counted request completes;
                                // with needNum 2, the first completion only raises submitNum to 1.
                                if(submitNum==needNum){
                                    // 提交成功
                                    AustriaUtil.toast(OrderEvaluationActivity.this, R.string.common_commit_success);
                                    finish();
                                }
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                dialog.cancel();
                                // 提交失败
                                AustriaUtil.toast(OrderEvaluationActivity.this, R.string.common_commit_failture);
                                // A single failure shows the failure toast and closes the screen,
                                // even if other requests are still running.
                                finish();
                            }
                            
                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                                dialog.cancel();
                                // Without a network the button is enabled again so the user can
                                // submit once more.
                                mBtnSubmit.setEnabled(true);
                            }
                        });
                    }
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code this screen checks for a picked photo; the path comes back in
        // the imgurl extra.
        if (requestCode == 203) {
            if (mLlEvalutionImgs != null) {

                if (data != null && StringUtil.isNotBlank(data.getStringExtra("imgurl"))) {
                    View view = getImageView(data.getStringExtra("imgurl"));
                    // The sku id comes from the current image container's tag, and a new list is
                    // created the first time that sku gets a photo.
                    List<String> list = mEvalutionPics.get((String)mLlEvalutionImgs.getTag());
                    if(list==null){
                        list = new ArrayList<String>();
                        list.add(data.getStringExtra("imgurl"));
                    }else{
                        list.add(data.getStringExtra("imgurl"));
                    }
                    
                    mEvalutionPics.put((String)mLlEvalutionImgs.getTag(), list);
                    // Inserted before the container's last child, so that child stays at the end.
                    mLlEvalutionImgs.addView(view, mLlEvalutionImgs.getChildCount() - 1);
                }

            }
        }
    }

    /**
     * Builds one thumbnail for a local photo path, with a delete button that hides it and drops
     * the path from mEvalutionPics.
     */
    public View getImageView(final String picUri) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_topic_pic, null);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(rl);
        // A 10 dp right gap and a 65 dp square picture; at density 2.0 these are 20 px and 130 px.
        view.setPadding(0, 0, (int) (10 * mDevice.getDensity()), 0);

        ImageView pic = (ImageView) view.findViewById(R.id.publish_picword_id_picture);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (65 * mDevice.getDensity()), (int) (65 * mDevice.getDensity()));
        pic.setLayoutParams(lp);

        final ImageView picDelete = (ImageView) view.findViewById(R.id.publish_picword_id_picture_delete);

        String path = picUri;
        if (!picUri.startsWith("file://")) {
            path = "file://" + picUri;
        }
        AustriaApplication.mImageLoader.displayImage(path, pic);

        picDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is only hidden, not removed, so the container's child count still
                // includes it.
                view.setVisibility(View.GONE);
                if(mEvalutionPics.size()!=0){
                    Set<String> skuIds = mEvalutionPics.keySet();
                    for(String skuId:skuIds){
                        List<String> lists = mEvalutionPics.get(skuId);
                        for(String url:lists){
                            // Removes the first match only and returns at once, which also avoids
                            // iterating the list after it has been changed.
                            if(url.equals(picUri)){
                                mEvalutionPics.get(skuId).remove(url);
                                FileUtil.deleteFile(url);
                                return;
                            }
                        }
                        
                    }
                }
            }
        });

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收本地缓存图片
        if (mEvalutionPics != null && mEvalutionPics.size() > 0) {
            Set<String> skuIds = mEvalutionPics.keySet();
            for(String skuId:skuIds){
                if(ListUtil.isNotEmpty(mEvalutionPics.get(skuId))){
                    for(String imageUrl:mEvalutionPics.get(skuId)){
                        FileUtil.deleteFile(imageUrl);
                    }
                }
            }
        }
    }
}
