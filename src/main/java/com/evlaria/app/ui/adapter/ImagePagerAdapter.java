/*
 * Supplies a JazzyViewPager with one zoomable, fit-to-screen image page for each URL in the list
 * it is given. instantiateItem builds a page through createImageView, adds it to the container and
 * registers it with the pager by position, and destroyItem later looks the page up from the pager
 * by that same position to remove it. Each page loads its image through the application's shared
 * image loader. A single tap goes to the hosting NewImageActivity's onFinish and a long press to
 * its saveCurrentImage, so the context passed in must be a NewImageActivity.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.NewImageActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<String> imageUrls;

    Context context;

    private JazzyViewPager jazzyPager;

    public ImagePagerAdapter(Context context, JazzyViewPager jazzyPager, List<String> imageUrls) {
        this.context = context;
        this.jazzyPager = jazzyPager;
        this.imageUrls = imageUrls;
    }

    private View createImageView(int position) {
        Log.d("test", "onCreateView");
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // instantiateItem adds the view to the container itself.
        RelativeLayout view = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.layout_image,null);
        final ImageViewTouch imageView = (ImageViewTouch)view.findViewById(R.id.image_content);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setClickable(true);
        EvlaRiaApplication.mImageLoader.displayImage(imageUrls.get(position), imageView, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(context));
        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			
			@Override
			public void onSingleTapConfirmed() {
				Log.d("test", "onSingleTapConfirmed");
				((NewImageActivity)context).onFinish();
				
			}
			
		});
        
		imageView
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						((NewImageActivity) context).saveCurrentImage();
						Log.d("test", "onLongClick");
						// Returning true consumes the long press.
						return true;
					}

				});
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view the pager stored for this position in instantiateItem, which is the
        // same view that call returned as the page object.
        container.removeView(jazzyPager.findViewFromObject(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        Log.d("test", "getItemPosition");
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("test", ":" + position);
        View view = createImageView(position);
        container.addView(view);
        // Registering the view by position is what lets destroyItem find it again.
        jazzyPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.d("test", "notifyDataSetChanged");
    }

}
