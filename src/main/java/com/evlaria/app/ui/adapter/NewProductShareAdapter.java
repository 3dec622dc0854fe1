/*
 * Lays out ProductShare items two to a list row. Each row is a horizontal LinearLayout holding a
 * left and a right item view made by createView, and their holders are paired in a ViewHolders
 * tag. initScreenInfo sets the cell size by splitting the screen width, minus padding, into two
 * square cells. getView binds entry 2·position on the left and 2·position+1 on the right, and
 * hides the right cell on the last row when the list has an odd length. On click, the product type
 * decides whether IntentManager opens a product detail or a topic post detail.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.ProductShare;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class NewProductShareAdapter extends BaseAdapter {
    protected List<ProductShare> mList;
    protected Activity mContext;
    protected LayoutInflater mInflater;
    /**
     * Side length in pixels of each square image cell, set once by initScreenInfo from the screen
     * width.
     */
    private int mItemWidth;
    private float mDensity;

    private int from;

    public void setFrom(int from) {
        this.from = from;
    }

    public NewProductShareAdapter(Activity context) {
        this(context, null);
    }

    public NewProductShareAdapter(Activity context, List<ProductShare> list) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        initScreenInfo();
    }

    @Override
    public int getCount() {
        // Counts rows, not items: two items per row, rounded up, so 5 items give (5+1)/2 = 3 rows
        // and 4 items give 2.
        return mList == null ? 0 : (mList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取一个item
     * 
     * @param convertView
     * @return
     */
    public View createView(View convertView) {

        // A fresh item layout is inflated on every call. The like badge, description, tag image
        // and price are hidden once here, because no bind ever shows them.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_list_item_s, null);

        ViewHolder holder = new ViewHolder();

        holder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.product_list_item_root);

        holder.mRll = (RelativeLayout) convertView.findViewById(R.id.product_list_item);

        holder.mItemLike = (TextView) convertView.findViewById(R.id.product_list_item_is_like);
        holder.mItemLike.setVisibility(View.GONE);

        holder.mItemBrand = (TextView) convertView.findViewById(R.id.product_list_item_brand);

        holder.mItemDesc = (TextView) convertView.findViewById(R.id.product_list_item_desc);
        holder.mItemDesc.setVisibility(View.GONE);

        holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_list_item_img);
        holder.mTagImage = (ImageView) convertView.findViewById(R.id.product_list_item_img_tag);
        holder.mTagImage.setVisibility(View.GONE);

        holder.mItemPrice = (TextView) convertView.findViewById(R.id.product_list_item_id_price);
        holder.mItemPrice.setVisibility(View.GONE);

        // Setting width and height to the same value makes each image cell a square half the
        // usable screen width.
        holder.mRll.getLayoutParams().width = mItemWidth;
        holder.mRll.getLayoutParams().height = mItemWidth;

        convertView.setTag(holder);

        return convertView;
    }

    class ViewHolder {
        LinearLayout mLlRoot;
        RelativeLayout mRll;
        TextView mItemBrand;
        TextView mItemDesc;
        TextView mItemLike;
        ImageView mItemImage;
        ImageView mTagImage;
        TextView mItemPrice;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders holders = null;

        if (convertView == null) {
            View leftItem = createView(convertView);
            View rightItem = createView(convertView);

            holders = new ViewHolders();
            holders.left = (ViewHolder) leftItem.getTag();
            holders.right = (ViewHolder) rightItem.getTag();

            LinearLayout ducts = new LinearLayout(mContext);
            // The row has 8dp of padding on its left, top and right, and the right item gets
            // another 8dp on its left. Together these make the 24dp that initScreenInfo subtracts,
            // so the two cells and the gaps fill the screen width.
            ducts.setPadding((int) (mDensity * 8), (int) (mDensity * 8), (int) (mDensity * 8), 0);

            ducts.addView(leftItem);
            rightItem.setPadding((int) (mDensity * 8), 0, 0, 0);
            ducts.addView(rightItem);

            convertView = ducts;
            convertView.setTag(holders);

        } else {
            holders = (ViewHolders) convertView.getTag();
        }

        // Row p shows item 2p on the left and item 2p+1 on the right.
        final ProductShare product = mList.get(position * 2);
        initView(holders.left, product, true, position);

        // With 5 items, row 2 puts item 4 on the left, and index 5 is past the end, so the right
        // cell is hidden. The VISIBLE in the other branch restores it when a recycled row later
        // shows a full pair.
        if (position * 2 + 1 >= mList.size()) {
            holders.right.mLlRoot.setVisibility(View.GONE);

        } else {
            final ProductShare rightProduct = mList.get(position * 2 + 1);
            holders.right.mLlRoot.setVisibility(View.VISIBLE);
            initView(holders.right, rightProduct, false, position);
        }

        return convertView;
    }

    class ViewHolders {
        ViewHolder left; // 左边
        ViewHolder right;// 右边
    }

    private void initView(ViewHolder holder, final ProductShare product, final boolean left, final int position) {

        // Returns without binding anything when either the holder or the product is null.
        if (holder == null || product == null) {
            return;
        }

        String brand = product.getTitle();
        if (StringUtil.isNotEmpty(brand)) {
            holder.mItemBrand.setText(brand);
        } else {
            holder.mItemBrand.setText("");
        }

        String tagUrl = product.getImgPath();
        // Without an image path, the pending load is cancelled and the default drawable is shown,
        // so a recycled cell cannot show a picture from an earlier product.
        if (StringUtil.isNotBlank(tagUrl)) {
            EvlaRiaApplication.mImageLoader.displayImage(tagUrl, holder.mItemImage, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mContext));
        } else {
            EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mItemImage);
            holder.mItemImage.setImageResource(R.drawable.default_img_bg);
        }

        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 logs a one-based position and opens the product detail; type 2 opens the
                // post by its post id; any other type does nothing on click. Both cells of a row
                // log the row position, not the item index.
                if (product.getType() == 1) {
                    HeatMap.getInstance().put("normal_user_share", "header", position + 1);
                	IntentManager.goProductDetailActivityA(mContext, product.getId(),"evlaria");
                } else if (product.getType() == 2) {
                    IntentManager.goTopicItemDetailActivity(mContext, product.getPostId());
                }
            }
        });
    }

    public void refresh(List<ProductShare> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place into the held list, which after refresh is the caller's list.
     */
    public void add(List<ProductShare> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private void initScreenInfo() {
        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);

        int screenWidth = dev.getWidth();
        // Adding 0.5 before the int cast rounds to the nearest pixel: a 1080px screen at density 3
        // gives (1080 − 72) / 2 + 0.5 = 504.5, which casts to 504.
        mItemWidth = (int) (((screenWidth - (24 * dev.getDensity())) / (float) 2) + 0.5);
        mDensity = dev.getDensity();
    }
}
