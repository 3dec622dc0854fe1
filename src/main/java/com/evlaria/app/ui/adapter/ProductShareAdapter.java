/*
 * Shows shared products as a two-column grid in which each list row holds two square tiles.
 * getView builds a row once from two tiles made by createItemView and keeps their holders in a
 * ProductRowHolder tag. On every call it binds products 2·position and 2·position+1 through
 * bindItem, and hides the right tile when the list runs out. The constructor runs initSize before
 * any view is made, so the tile size is ready for createItemView.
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
import com.evlaria.app.data.bean.base.ProductShare;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * 商品列表适配器
 * 
 */
public class ProductShareAdapter extends BaseAdapter {
    protected LayoutInflater    inflater;
    protected Activity          activity;
    protected List<ProductShare>  products;
    private int                 itemWidth;            //列表每个item的长
    private float				density;			//设备的密度

    public ProductShareAdapter(Activity activity, List<ProductShare> products) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.products = products;
        this.initSize();
    }

    /**
     * 初始化参数，itemWidth与设备的密度
     */
    private void initSize() {
        DeviceUtil.Device device = DeviceUtil.getDevice(activity);
        // Two tiles share the screen width after 24dp of padding: 8dp on the left, 8dp between and
        // 8dp on the right, as set in getView. Adding 0.5 before the int cast rounds the result,
        // so width 1080px at density 3 gives (1080 − 72) / 2 + 0.5 = 504.5, which becomes 504px.
        this.itemWidth = (int) ((device.getWidth() - 24 * device.getDensity()) / 2 + 0.5);
        this.density = device.getDensity();
    }

    /**
     * 给每个单独的列表Item赋值
     * @param holder 列表Item的holder
     * @param product 要显示的商品
     * @param bool 是否为左侧的Item
     * @param position 行的位置
     */
    private void bindItem(ProductItemHolder holder, final ProductShare product, boolean bool, int position) {
        
        if (holder == null || product == null) {
            return;
        }

        // The title is reset to empty when missing so a recycled tile does not keep the previous
        // product's title.
        if (StringUtil.isNotEmpty(product.getTitle())) {
            holder.brand.setText(product.getTitle());
        } else {
            holder.brand.setText("");
        }
        String image = product.getImgPath();
        if (StringUtil.isNotBlank(image)) {
            EvlaRiaApplication.mImageLoader.displayImage(image, holder.image,
                    EvlaRiaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(activity));
        } else {
            // Cancelling the pending load keeps an earlier image request for this recycled
            // ImageView from finishing later and replacing the default picture.
            EvlaRiaApplication.mImageLoader.cancelDisplayTask(holder.image);
            holder.image
                    .setImageResource(R.drawable.default_img_bg);
        }

        // A new listener is set on each bind so the click acts on the product now shown. Type 1
        // opens the product detail by id, type 2 opens the post by postId, and any other type does
        // nothing.
        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(product.getType() == 1) {	
                	//商品
                	IntentManager.goProductDetailActivityA(activity,
                        product.getId(), "evlaria");
        		 }
        		 else if(product.getType() == 2) {
        			//随拍
        			IntentManager.goTopicItemDetailActivity(
        					activity, product.getPostId());
        		}
        		
            }
        });
    }

    /**
     * 创建表格中每个单独的Item的View
     * @return 新建的Item的View
     */
    public View createItemView(View convertView) {
        // convertView is not used; every call inflates a new tile.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_product_list_item_s, null);
        
        ProductItemHolder holder = new ProductItemHolder(this);
     
        holder.root = (LinearLayout) view.findViewById(R.id.product_list_item_root);
        holder.container = (RelativeLayout) view.findViewById(R.id.product_list_item);
        holder.isLike = (TextView) view.findViewById(R.id.product_list_item_is_like);
        // The like marker, description, tag image and price stay hidden, since bindItem never
        // shows them.
        holder.isLike.setVisibility(View.GONE);
        holder.brand = (TextView) view.findViewById(R.id.product_list_item_brand);
        holder.desc = (TextView) view.findViewById(R.id.product_list_item_desc);
        holder.desc.setVisibility(View.GONE);
        holder.image = (ImageView) view.findViewById(R.id.product_list_item_img);
        holder.imageTag = (ImageView) view.findViewById(R.id.product_list_item_img_tag);
        holder.imageTag.setVisibility(View.GONE);
        holder.idPrice = (TextView) view.findViewById(R.id.product_list_item_id_price);
        holder.idPrice.setVisibility(View.GONE);
        
        // Equal width and height make the image area a square of itemWidth.
        holder.container.getLayoutParams().width = itemWidth;
        holder.container.getLayoutParams().height = itemWidth;
        view.setTag(holder);

        return view;
    }

    public void setProducts(List<ProductShare> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two products fit in each row, rounded up, so 5 products give (5+1)/2 = 3 rows and a null
        // list gives 0.
        return products == null ? 0 : (products.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // This looks up by product index, not by the row index getView uses.
        if (this.products != null && position < this.products.size())
            return this.products.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
        ProductRowHolder rowHolder = null;

        // A row is built only when there is none to recycle; recycled rows already carry their
        // holders in the tag.
        if (convertView == null) {
            View item1 = createItemView(convertView);
            View item2 = createItemView(convertView);

            rowHolder = new ProductRowHolder(this);

            rowHolder.left = (ProductItemHolder) item1.getTag();
            rowHolder.right = (ProductItemHolder) item2.getTag();

            LinearLayout ll = new LinearLayout(activity);   
            convertView = ll;
            ((LinearLayout) convertView).setPadding(
                    (int) (density * 8), 
                    (int) (density * 8), 
                    (int) (density * 8), 0);
            ((LinearLayout) convertView).addView(item1);
            // The right tile's 8dp left padding makes the gap between the columns that initSize
            // subtracted.
            item2.setPadding((int) (density * 8), 0, 0, 0);
            ((LinearLayout) convertView).addView(item2);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ProductRowHolder) convertView.getTag();
        }

        // Row n shows products 2n and 2n+1, and the left one always exists because getCount rounds
        // up.
        ProductShare product1 = products.get(position * 2);
        bindItem(rowHolder.left, product1, true, position);
        // With 5 products, row 2 uses index 4 on the left, and index 5 is past the end, so the
        // right tile is hidden. The VISIBLE branch restores it when the row is recycled for a full
        // pair.
        if (position * 2 + 1 >= products.size()) {
            rowHolder.right.root.setVisibility(View.GONE);
        } else {
            ProductShare product2 = products.get(position * 2 + 1);
            rowHolder.right.root
                    .setVisibility(View.VISIBLE);
            bindItem(rowHolder.right, product2, false, position);
        }

        return convertView;
    }
}
