/*
 * Shows one editable review row per order item, with the product image and name, a share icon, a
 * comment box and a strip for adding pictures. Text typed into each comment box is kept in the
 * public mComments map, keyed by the item's skuId, so that comments survive when rows are
 * recycled. Each row's EditText carries its current skuId as a tag, and both the text watcher and
 * the add-picture button read that tag to find the item they belong to. Tapping the add button
 * stores the row's picture container on the activity and opens the picture picker, unless that
 * skuId already has three pictures.
 */
package com.evlaria.app.ui.adapter;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.OrderEvaluationActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderEvalutionAdapter extends BaseAdapter {

    private OrderEvaluationActivity  mContext;
    private LayoutInflater           mInflater;
    private List<OrderItem>          mItemList;
    /**
     * Share link template; the "{orderId}" placeholder is replaced with the item's product id when
     * the share icon is tapped.
     */
    private String                   mShareUrl         = "http://www.shop.example/dtl/{orderId}.html";
    /**
     * Used only for its density, to turn the 65 dp size of the add-picture button into pixels.
     */
    private DeviceUtil.Device        mDevice;
    /**
     * Maps skuId to comment text. Only the row watchers write to it, and a skuId with no entry
     * comes back as null, which setText shows as an empty box.
     */
    public Map<String, String>       mComments         = new HashMap<String, String>();

    public OrderEvalutionAdapter(OrderEvaluationActivity context, List<OrderItem> list) {
        this.mContext = context;
        this.mItemList = list;
        this.mInflater = LayoutInflater.from(context);
        mDevice = DeviceUtil.getDevice(context);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItemList);
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            // The row is inflated without a parent, and its Holder is cached in the view tag so a
            // recycled row skips the findViewById calls.
            convertView = mInflater.inflate(R.layout.layout_evalution_item, null);
            holder = new Holder();
            holder.mIvProductImg = (ImageView) convertView.findViewById(R.id.order_evalution_id_product_img);
            holder.mTvProductDesc = (TextView) convertView.findViewById(R.id.order_evalution_id_product_desc);
            holder.mIvShareIc = (ImageView) convertView.findViewById(R.id.order_evalution_id_share);
            holder.mEtEvalutionText = (EditText) convertView.findViewById(R.id.order_evalution_id_text);
            holder.mLlEvalutionImg = (LinearLayout) convertView.findViewById(R.id.order_evalution_id_img_container);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (ListUtil.isEmpty(mItemList))
            return convertView;
        final Holder holderRef = holder;
        final OrderItem mItem = mItemList.get(position);
        if (mItem == null)
            return convertView;

        // The tag is set to the new skuId before anything else, so any watcher still tied to the
        // earlier item fails its tag check from here on.
        holder.mEtEvalutionText.setTag(mItem.getSkuId());
        final EditText et = holder.mEtEvalutionText;
        // The old watcher is removed so that recycled rows do not pile up listeners that all fire
        // on each keystroke.
        if (holder.mWatcher != null)
            et.removeTextChangedListener(holder.mWatcher);
        // The saved text is restored before the new watcher is attached, so restoring it does not
        // trigger a write back into mComments.
        et.setText(mComments.get(mItem.getSkuId()));

        // A watcher is added on every bind, replacing the one from the earlier item. The tag
        // check below lets only the watcher whose skuId matches the current tag
        // write.
        holder.mWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tag = (String) et.getTag();
                // This compares the EditText's current tag with the skuId this watcher was created
                // for, so only the row's current item is written.
                if (mItem.getSkuId().equals(tag)) {
                    LogUtil.d("position:" + position + "---skuId:" + mItem.getSkuId() + "----inputStr:"
                            + s.toString());
                    mComments.put(mItem.getSkuId(), s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.mEtEvalutionText.addTextChangedListener(holder.mWatcher);

        // Once the image has loaded, the scale type is switched to CENTER through the holder
        // captured for this bind.
        EvlaRiaApplication.mImageLoader.displayImage(mItem.getProductImgUrl(), holder.mIvProductImg,
                EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext) {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (view != null && view instanceof ImageView) {
                            holderRef.mIvProductImg.setScaleType(ImageView.ScaleType.CENTER);
                        }
                    }
                });

        holder.mTvProductDesc.setText(mItem.getProductName());
        holder.mIvShareIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareMessage shareMessage = new ShareMessage();
                shareMessage.setTitle(mItem.getProductName());
                shareMessage.setDescription(mItem.getProductName());
                // For example, a product id of "42" turns the placeholder into "42" inside the
                // template path.
                shareMessage.setTargetUrl(mShareUrl.replace("{orderId}", mItem.getProductId()));
                shareMessage.setImgUrl(mItem.getProductImgUrl());
                shareMessage.setShareType(EShareType.WEB);
                shareMessage.setShareFrom("app:order_evalution");
                IntentManager.goShareActivity(mContext, shareMessage);

            }
        });

        // The add button is created only while the container is empty, so a recycled row keeps its
        // existing button instead of getting another one.
        if (holder.mLlEvalutionImg.getChildCount() == 0) {
            ImageView addImagerView = new ImageView(mContext);
            // Both sides are 65 dp in pixels; at a density of 2.0 that is (int)(65 * 2.0) = 130
            // px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (65 * mDevice.getDensity()), (int) (65 * mDevice.getDensity()));
            addImagerView.setLayoutParams(lp);
            addImagerView.setImageResource(R.drawable.add_post_pic);
            addImagerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skuId is read from the tag at click time, not captured from mItem, so
                    // after recycling the click follows the item the row now shows.
                    String skuId = (String) holderRef.mEtEvalutionText.getTag();
                    // Once the activity holds exactly three pictures for this skuId, a toast is
                    // shown instead of opening the picker.
                    if (ListUtil.getCount(mContext.mEvalutionPics.get(skuId)) == 3) {
                        EvlaRiaUtil.toast(mContext, R.string.publish_picword_max_pic_tip);
                    } else {
                        // The activity is given this row's container, tagged with the skuId,
                        // before the picker opens.
                        mContext.mLlEvalutionImgs = holderRef.mLlEvalutionImg;
                        mContext.mLlEvalutionImgs.setTag(skuId);
                        IntentManager.goPictureIndexActivity(mContext, 1, 1, 1, 203);
                    }
                }
            });

            holder.mLlEvalutionImg.addView(addImagerView);
        }

        return convertView;
    }

    /**
     * Caches the row's views and the watcher currently attached to its EditText, so the next bind
     * can remove that watcher.
     */
    class Holder {
        public ImageView    mIvProductImg;
        public TextView     mTvProductDesc;
        public ImageView    mIvShareIc;
        public EditText     mEtEvalutionText;
        public LinearLayout mLlEvalutionImg;
        public TextWatcher  mWatcher;
    }

}
