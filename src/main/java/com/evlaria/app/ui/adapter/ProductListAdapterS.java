/*
 * Displays a flat list of products as a two-column grid: each adapter row is a horizontal
 * LinearLayout holding two cells built by createView, and getView maps row n to products 2n and
 * 2n+1. initScreenInfo runs once in the constructor and fixes the square cell size from the screen
 * width, which createView then applies to every cell. initView binds one product into a cell and
 * attaches click handlers that either toggle the like state through the app-wide future object or
 * open the product detail screen. refresh, add, addFaver and delFaver change the backing list or
 * its items and then trigger a redraw.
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
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapterS extends BaseAdapter {

    protected Context mContext;
    protected List<Product> mList;
    protected LayoutInflater mInflater;

    /**
     * Side length in pixels of each square cell area, computed by initScreenInfo and applied to
     * every cell in createView.
     */
    private int mItemWidth;

    /**
     * Screen density used to turn the dp padding values in getView into pixels.
     */
    private float mDensity;

    /**
     * Marker of the screen that opened this list, set through setFrom; a value of 1 or 2 selects a
     * heat map key when a cell is tapped, and any other value records nothing.
     */
    private int from;

    public ProductListAdapterS(Context ctx) {
        this(ctx, null);
    }

    public ProductListAdapterS(Context ctx, List<Product> products) {
        this.mContext = ctx;
        mInflater = (LayoutInflater) ctx.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The list is stored by reference rather than copied, so add() appends to the caller's
        // list; a null list is allowed and makes getCount return 0.
        this.mList = products;
        // 计算新的bitmap大小
        initScreenInfo();
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public int getCount() {
        // Counts rows, not products, at two per row rounded up; for example, 5 products give
        // (5+1)/2 = 3 rows, and the last row holds only one product.
        return mList == null ? 0 : (mList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the product list directly with the given position and returns null past its end.
        return position < ListUtil.getCount(mList) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View res, ViewGroup parent) {
        ViewHolders holders;
        // A fresh row is built from two new cells. A recycled row reuses the ViewHolders pair
        // stored in the container's tag, while each cell's own tag still holds its single
        // ViewHolder.
        if (res == null) {
            View view01 = createView(res);
            View view02 = createView(res);
            holders = new ViewHolders();
            holders.left = (ViewHolder) view01.getTag();
            holders.right = (ViewHolder) view02.getTag();

            // 组合两个view
            LinearLayout content = new LinearLayout(mContext);

            // 8dp of padding on the left, top and right, plus the 8dp left padding on the right
            // cell below, adds up to the 24dp that initScreenInfo subtracts from the screen width,
            // so the two cells exactly fill the row.
            content.setPadding((int) (8 * mDensity),
                    (int) (8 * mDensity),
                    (int) (8 * mDensity),
                    0);

            // 添加左边一个条目
            content.addView(view01);
            view02.setPadding((int) (8 * mDensity),
                    0, 0, 0);
            // 添加右边一个条目
            content.addView(view02);

            res = content;
            res.setTag(holders);
        } else {
            holders = (ViewHolders) res.getTag();
        }

        // 设置左边数据
        Product left = mList.get(position * 2);

        // The left cell always has a product, because getCount keeps position * 2 below the list
        // size.
        initView(holders.left, left, true);

        // An odd-sized list leaves the last row's right slot empty; for example, with 5 products
        // row 2 shows index 4 on the left and hides the right cell. The else branch sets the cell
        // VISIBLE again because a recycled row may have hidden it.
        if (position * 2 + 1 >= mList.size()) {
            holders.right.mLlRoot.setVisibility(View.GONE);
        } else {
            // 设置右边数据
            Product right = mList.get(position * 2 + 1);
            holders.right.mLlRoot.setVisibility(View.VISIBLE);
            initView(holders.right, right, false);
        }

        return res;
    }

    /**
     * Does nothing when either argument is null. The listeners are attached again on every bind so
     * that they capture the product now shown in a recycled cell.
     */
    private void initView(final ViewHolder holder, final Product product, boolean isLeft) {
        if (holder != null && product != null) {
            holder.mItemPrice.setText(mContext.getString(R.string.product_price_type,
                    product.getPrice() + ""));

            // Empty text is set explicitly so a recycled cell does not keep an earlier product's
            // description; the brand below follows the same rule.
            if (StringUtil.isNotEmpty(product.getProductDescription())) {
                holder.mItemDesc.setText(product.getProductDescription());
            } else {
                holder.mItemDesc.setText("");
            }

            if (StringUtil.isNotEmpty(product.getBrand())) {
                holder.mItemBrand.setText(product.getBrand());
            } else {
                holder.mItemBrand.setText("");
            }

            holder.mItemLike.setText(String.valueOf(product.getFavNum()));

            String imgPath = product.getImage();
            if (StringUtil.isNotBlank(imgPath)) {
                EvlaRiaApplication.mImageLoader.displayImage(imgPath,
                        holder.mItemImage, EvlaRiaApplication.mImageDefaultOptions,
                        new XQImageLoadingListener(mContext));
            } else {
                // Cancelling first stops a load that is still running for this recycled view from
                // replacing the placeholder later.
                EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.mItemImage);
                holder.mItemImage.setImageResource(R.drawable.default_img_bg);
            }

            ArrayList<String> imgsTagPath = product.getPicTagImages();
            // Only the first tag image is shown, and the tag view is hidden when the product has
            // none.
            if (ListUtil.isNotEmpty(imgsTagPath)) {
                holder.mTagImage.setVisibility(View.VISIBLE);
                EvlaRiaApplication.mImageLoader.displayImage(imgsTagPath.get(0),
                        holder.mTagImage, EvlaRiaApplication.mImageDefaultOptions,
                        new XQImageLoadingListener(mContext));
            } else {
                holder.mTagImage.setVisibility(View.GONE);
            }

            if (product.isHasFaver()) {
                holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_small_liked_ic, 0, 0, 0);
            } else {
                holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.common_small_like_ic, 0, 0, 0);
            }

            holder.mItemLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvlaRiaApplication.mUser != null) {
                        String uid = EvlaRiaApplication.mUser.getUserId();

                        // The flag and heart icon change immediately, before the request is sent,
                        // so the cell reflects the tap without waiting for the server; the
                        // displayed like count is left as it was.
                        if (!product.isHasFaver()) {
                            product.setHasFaver(true);
                            holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.common_small_liked_ic, 0, 0, 0);
                            EvlaRiaApplication.mEvlaRiaFuture.likeProduct(uid,
                                    product.getProductId(),
                                    new EvlaRiaFutureListener(mContext));
                        } else {
                            // 取消收藏
                            product.setHasFaver(false);
                            holder.mItemLike.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.common_small_like_ic, 0, 0, 0);
                            EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(uid,
                                    product.getProductId(),
                                    new EvlaRiaFutureListener(mContext));
                        }
                    } else {
                        // This path casts mContext, so it requires the context to be an Activity.
                        IntentManager.goLoginActivity((Activity) mContext);
                    }
                }
            });

            holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which category screen led to the detail page, then opens that page.
                    if (from == 1) {
                        HeatMap.getInstance().put("category_product_detail", "header");
                    } else if (from == 2) {
                        HeatMap.getInstance().put("category2_product_detail", "header");
                    }

                    IntentManager.goProductDetailActivityA(mContext, product.getProductId() + "",
                            "evlaria");
                }
            });
        }
    }

    public View createView(View res) {
        View convertView;
        ViewHolder holder;
        // Each call builds a separate cell, and getView calls this twice for every new row.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_product_list_item_s, null);
        holder = new ViewHolder();
        holder.mLlRoot = (LinearLayout) convertView
                .findViewById(R.id.product_list_item_root);

        holder.mRll = (RelativeLayout) convertView
                .findViewById(R.id.product_list_item);
        holder.mItemLike = (TextView) convertView
                .findViewById(R.id.product_list_item_is_like);
        holder.mItemBrand = (TextView) convertView
                .findViewById(R.id.product_list_item_brand);
        holder.mItemDesc = (TextView) convertView
                .findViewById(R.id.product_list_item_desc);
        holder.mItemImage = (ImageView) convertView
                .findViewById(R.id.product_list_item_img);
        holder.mTagImage = (ImageView) convertView
                .findViewById(R.id.product_list_item_img_tag);
        holder.mItemPrice = (TextView) convertView
                .findViewById(R.id.product_list_item_id_price);

        // 设置item宽高相等
        holder.mRll.getLayoutParams().width = mItemWidth;
        holder.mRll.getLayoutParams().height = mItemWidth;

        // The holder is stored on the cell itself, and getView reads it back from there when it
        // assembles the row's ViewHolders pair.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * The pair of cell holders stored in the tag of each row container.
     */
    class ViewHolders {
        ViewHolder left;
        ViewHolder right;
    }

    class ViewHolder {
        LinearLayout mLlRoot;
        RelativeLayout mRll;
        TextView mItemLike;
        TextView mItemBrand;
        TextView mItemDesc;
        ImageView mItemImage;
        ImageView mTagImage;
        TextView mItemPrice;
    }

    /**
     * Finds the first product whose id, turned into a string, equals productId, clears its liked
     * flag, lowers its count by one and redraws. If nothing matches, the list is untouched.
     */
    public void delFaver(String productId) {
        if (ListUtil.isNotEmpty(mList)) {
            for (Product p : mList) {
                if (productId.equals(p.getProductId() + "")) {
                    p.setHasFaver(false);
                    p.setFavNum(p.getFavNum() - 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Works like delFaver in reverse: it marks the first matching product as liked and raises its
     * count by one.
     */
    public void addFaver(String productId) {
        if (ListUtil.isNotEmpty(mList)) {
            for (Product p : mList) {
                if (productId.equals(p.getProductId() + "")) {
                    p.setHasFaver(true);
                    p.setFavNum(p.getFavNum() + 1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Replaces the list reference; passing null shows an empty grid.
     */
    public void refresh(List<Product> products) {
        this.mList = products;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so mList must already be non-null.
     */
    public void add(List<Product> products) {
        this.mList.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * 初始化屏幕信息
     */
    private void initScreenInfo() {
        // Worked example: a screen 1080 px wide at density 3 gives (1080 - 72) / 2 = 504, and
        // adding 0.5 before truncation rounds the result, so each cell is 504 px square.
        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
        int screenWidth = dev.getWidth();

        // item真实宽度
        mItemWidth = (int) (((screenWidth - 24.0f * dev.getDensity()) / 2.0f) + 0.5);

        mDensity = dev.getDensity();
    }
}
