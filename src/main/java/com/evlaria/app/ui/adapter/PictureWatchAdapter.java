/*
 * Pages through a list of image paths, showing one image per page. Each image is loaded from a
 * local file or a URL through the app's shared image loader and fades in. instantiateItem inflates
 * a page, adds it to the pager, registers it with the JazzyViewPager under its position and
 * records its ImageView in imageViews. destroyItem only removes the view. Because getItemPosition
 * returns POSITION_NONE whenever there are pages, each notifyDataSetChanged rebuilds every page.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureWatchAdapter extends PagerAdapter{
	
    /**
     * Maps each position to the ImageView last created for it. An entry is overwritten when that
     * position is instantiated again, and destroyItem does not remove it.
     */
    public HashMap<Integer,ImageView> imageViews = new HashMap<Integer,ImageView>();
    Activity activity;
    private List<String> paths = new ArrayList<String>();
    private JazzyViewPager viewPager;
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the inflated views returned by instantiateItem, so an identity
        // check is enough.
        return view == object;
    }
    
    public PictureWatchAdapter(Activity activity,List<String> paths,JazzyViewPager viewPager) {
        this.activity = activity;
        this.paths = paths;
        this.viewPager = viewPager;
    }

    @Override
    public synchronized void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View)object);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(paths) == 0 ? 0 : ListUtil.getCount(paths);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, so a changed paths list is redrawn. When there are no pages, the
        // default applies.
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public synchronized Object instantiateItem(ViewGroup view, int position) {

        View v = LayoutInflater.from(activity).inflate(R.layout.layout_release_picture_watch_img, null);
        ((ViewPager) view).addView(v);
        // The page is added to the container before it is registered, and both steps happen before
        // the image load starts.
        viewPager.setObjectForPosition(v, position);
		ImageView pictureImage = (ImageView)v.findViewById(R.id.release_watch_picture_image);
		String path = paths.get(position);
		if(path != null){
			String imagePath;
			if(!path.contains("://"))
				imagePath = "file://"+path;
			else
				imagePath = path;
			
	    	EvlaRiaApplication.mImageLoader.displayImage(imagePath, pictureImage, 
	    			EvlaRiaApplication.mImageTopicOptions, new XQImageLoadingListener(activity){
	    		@Override
	    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	    			super.onLoadingComplete(imageUri, view, loadedImage);
	    			if(view != null && view instanceof ImageView && loadedImage != null){
	    				// The transition runs from a transparent layer to the loaded bitmap over
	    				// 300 ms, so the image fades in instead of appearing at once.
	    				TransitionDrawable td = new TransitionDrawable(new Drawable[]{
	    						new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)),
	    						new BitmapDrawable(view.getResources(), loadedImage)
	    						});
	    				if(view instanceof ImageView)
	    					((ImageView)view).setImageDrawable(td);
	    				else
	    					view.setBackgroundDrawable(td);
	    				td.startTransition(300);
	    			}
	    		}
	    	});
		}
        
		// This runs even when path is null; that page's ImageView is still recorded, but no image
		// is loaded into it.
		imageViews.put(position,pictureImage);
        return v;
    }
}
