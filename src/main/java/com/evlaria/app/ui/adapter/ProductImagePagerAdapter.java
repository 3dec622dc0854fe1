/*
 * Supplies ViewPager pages for a product's image list, followed by one trailing page inflated from
 * layout_product_detail_more_image. Each image page is a new ImageView loaded through the shared
 * image loader, with listeners to refit it on load and open the viewer on tap.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter {
    List<String> images;
    Context context;
    
    public ProductImagePagerAdapter(Context context, List<String> images) {
        this.images = images;
        this.context = context;
    }
    
    public List<String> getImages(){
        return images;
    }
    
    public void setImages(List<String> images){
        this.images = images;
        notifyDataSetChanged();
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the added view itself as the page key, which
        // isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One extra page follows the images: 3 images give 4 pages, positions 0 to 2 for images
        // and 3 for the trailing page; no images give no pages.
        return ListUtil.getCount(images) == 0?0:ListUtil.getCount(images) + 1;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page after setImages, so
        // replaced images show.
        return getCount() > 0 ? POSITION_NONE :super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view=null;
        // Any position past the last image index builds the trailing page instead.
        if(position<=ListUtil.getCount(images)-1){
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            EvlaRiaApplication.mImageLoader.displayImage(
                    images.get(position), imageView,
                    EvlaRiaApplication.mImageDefaultOptions, new PagerImageLoadingListener(this, context));
            container.addView(imageView);
            imageView.setOnClickListener(new PagerImageClickListener(this, position));
            
            view = imageView;
        }else{//最后一个item
            View item = LayoutInflater.from(context).inflate(R.layout.layout_product_detail_more_image, null);
            
            container.addView(item);
            
            view = item;
        }
        
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
