/*
 * Shows a list of SimpleProduct entries as square image cells sized for two columns. The cell
 * width is computed once from the screen width when the adapter is built. Each cell loads the
 * product image, when it has one, through the shared image loader. A click opens the product
 * detail screen for that product and records a statistics event.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.DeviceUtil.Device;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SimpleProduct;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.ArrayList;
import java.util.List;

public class SimpleProductAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, but the constructor and setProducts replace it with whatever list
     * is passed, including null.
     */
    private List<SimpleProduct> products = new ArrayList<SimpleProduct>();

    private int itemWidth;

    Activity activity;

    private float density;

    public SimpleProductAdapter(Activity activity, List<SimpleProduct> products) {
        this.activity = activity;
        this.products = products;
        initSizes();
    }

    private void initSizes() {
        Device device = DeviceUtil.getDevice(activity);
        int screenWidth = device.getWidth();
        // Two columns with 26 pixels of total gap: a 1080-pixel screen gives (1080 - 26) / 2.0 =
        // 527.
        itemWidth = (int) ((screenWidth - 26) / 2.0f);
        density = device.getDensity();
    }

    public SimpleProduct getProduct(int position) {
        // Returns null for a null or empty list or for a position past the last index.
        return products != null && products.size() > 0 && position <= products.size() - 1 ? products.get(position) : null;
    }

    public void setProducts(List<SimpleProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(products);
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so the tag set below
        // is never read back here.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_simple_product_img, null);
        SimpleProductViewHolder simpleProductViewHolder = new SimpleProductViewHolder(this);
        simpleProductViewHolder.image = (ImageView) view.findViewById(R.id.simple_product_img);
        simpleProductViewHolder.image.getLayoutParams().width = itemWidth;
        simpleProductViewHolder.image.getLayoutParams().height = itemWidth;
        view.setTag(simpleProductViewHolder);

        // Unlike getItem, this indexes the list directly, so position must be within range.
        final SimpleProduct product = products.get(position);
        if (StringUtil.isNotBlank(product.getImage())) {
            EvlaRiaApplication.mImageLoader.displayImage(product.getImage(), simpleProductViewHolder.image, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity));
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler closes over this cell's final product, so each cell opens its own
                // item before the event is logged.
                IntentManager.goProductDetailActivityA(activity, product.getId(), "0");
                EASM.onEvent(activity, EStatEvent.STAT_EVENT_DESIGNER_DETAIL_PRODUCT.getEvtId(), EStatEvent.STAT_EVENT_DESIGNER_DETAIL_PRODUCT.getEvtName());
            }
        });

        return view;
    }

}
