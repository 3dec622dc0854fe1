/*
 * A ListView with a cover header that stretches when the user drags past the top of the list and
 * springs back when they let go. overScrollBy grows the header container by half of each drag
 * step, kept between a resting height and twice that height. On ACTION_UP, onTouchEvent animates
 * the header back with ReleaseAnimimation and calls the refresh listener if the header is taller
 * than 300dp. The setters fill the header's name, intro, tags and cover image. Loading a cover
 * image resets the resting and maximum heights from the bitmap's proportions, and the id given to
 * setId is what a header click opens.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Tag;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class PullAndBiggerListView extends ListView implements OnScrollListener{
    Context mContext;
    public String id = "";
    RelativeLayout mCoverContainer;
    private ImageView mCoverMaskView;
    private TextView mName;
    private TextView mTvIntro;
    private LinearLayout mTagLayout;

    /**
     * Resting height that the header returns to on release; the maximum is twice it, and both are
     * recomputed when a cover image loads.
     */
    int mCoverImageViewHeight;
    int mCoverImageViewMaxHeight;

    /**
     * Last URL passed to setHeaderImage, used to skip reloading the same image.
     */
    private String path = "";
    public PullAndBiggerListView(Context context) {
        super(context);
        init(context);
    }

    public PullAndBiggerListView(Context context, final AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Turns off the list's built-in overscroll effect; the header stretch in overScrollBy
        // takes its place.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_pullandbiggerlistview_header, null);
        mCoverContainer = (RelativeLayout) headerView.findViewById(R.id.layout_header_container);
		mCoverContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Until setId supplies a non-blank id, a click on the header does nothing.
				if(StringUtil.isNotBlank(id)){
					IntentManager.goDesignerDetailActivity(mContext, id);
                    EASM.onEvent(mContext, EStatEvent.STAT_EVENT_RECOMMOND.getEvtId(),EStatEvent.STAT_EVENT_RECOMMOND.getEvtName());
                }				
			}
		});
        mCoverMaskView = (ImageView)headerView.findViewById(R.id.layout_header_mask);
        mCoverMaskView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Kept as a float so the height divisions here and in setHeaderImage keep their fractions.
        mDeviceWidth = Float.valueOf(DeviceUtil.getDevice(mContext).getWidth());
        // Default cover height from the device width and a fixed aspect ratio
        mCoverImageViewHeight = (int) (mDeviceWidth / 1.4883720930232558);
        mCoverImageViewMaxHeight = 2 * mCoverImageViewHeight;
        // Set before the header is added, so the first layout already uses the resting height.
        mCoverContainer.getLayoutParams().height = mCoverImageViewHeight;
        mName=(TextView)headerView.findViewById(R.id.designer_name);
        mTvIntro = (TextView) headerView.findViewById(R.id.textview_intro);
        mTagLayout = (LinearLayout) headerView.findViewById(R.id.tag_layout);
        addHeaderView(headerView);
    }

    public void addTagsView(List<Tag> list) {
        // The tag row is rebuilt from scratch on each call.
        mTagLayout.removeAllViews();
        for (Tag tag : list) {
            TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_simple_textview, null);
            tvTag.setText(tag.getName());
            tvTag.setShadowLayer(1, 0, 2, Color.parseColor("#4c000000"));
            tvTag.setTextColor(Color.WHITE);
            // Measuring with UNSPECIFIED specs gives the tag's natural single-line width.
            tvTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = tvTag.getMeasuredWidth();
            int totalWidth= 0;
            // Sums the widths of the tags already added; a tag that does not fit is skipped, and a
            // later, shorter one may still be added.
            for (int i = 0; i < mTagLayout.getChildCount(); i++) {
                totalWidth += mTagLayout.getChildAt(i).getMeasuredWidth();
            }
            // Only add the tag if it still fits in the remaining width
            if(mTagLayout.getMeasuredWidth() - totalWidth >= width) {
                mTagLayout.addView(tvTag);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Animates a view's height from its height at construction time to a target; the difference is
     * captured once in the constructor.
     */
    public class ReleaseAnimimation extends Animation {
        final View mView;
        final int mTargetHeight;
        final int mExtraHeight;

        protected ReleaseAnimimation(final View view, final int targetHeight) {
            super();
            this.mView = view;
            this.mTargetHeight = targetHeight;
            this.mExtraHeight = mTargetHeight - mView.getHeight();
        }

        @Override
        protected void applyTransformation(final float interpolatedTime,  Transformation t) {
            // Example: height 600 and target 400 give an extra of 200, so the height is 600 at
            // time 0, 500 at 0.5 and 400 at 1.
            mView.getLayoutParams().height = (int)(mTargetHeight - mExtraHeight * (1 - interpolatedTime));
            mView.requestLayout();
        }
    };

    /**
     * Stays null until setOnRefreshActionListener is called; the refresh call is skipped while it
     * is null.
     */
    OnRefreshActionListener mListener = null;
    float mDeviceWidth = 0.f;
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The release animation runs only when the header is stretched beyond its resting
            // height.
            if (mCoverImageViewHeight < mCoverContainer.getHeight()) {
                final Animation release = new ReleaseAnimimation(mCoverContainer, mCoverImageViewHeight);
                release.setDuration(300L);
                mCoverContainer.startAnimation(release);
            }
            // Reads the height at the moment of release, before the animation has shrunk it, so a
            // long pull triggers the refresh.
            if(mCoverContainer.getHeight()>EvlaRiaUtil.dip2px(mContext, 300.0F))
            {
                if (mListener != null) {
                    mListener.OnRefresh();
                }
            }
        }
        // The event is always passed on, so normal list scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        // Only touch-driven overscroll stretches the header, and only while it is no taller than
        // the maximum.
        if(mCoverContainer.getHeight() <= mCoverImageViewMaxHeight && isTouchEvent) {
            // Example: pulling down gives a negative deltaY, so -40 on a 500px header gives 520; a
            // positive delta shrinks the header, but never below the resting height.
            int newHeight = mCoverContainer.getHeight() - deltaY / 2;
            mCoverContainer.getLayoutParams().height = Math.min(mCoverImageViewMaxHeight, Math.max(newHeight, mCoverImageViewHeight));
            mCoverContainer.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public interface OnRefreshActionListener{
        void OnRefresh();
    }

    public void setOnRefreshActionListener(OnRefreshActionListener l){
        mListener = l;
    }

    public void setDesignerIntro(String intro){
        mTvIntro.setText(intro);
    }
    public void setDesignerName(String name,String leval){
    	// Name and level are joined with " | " when both are present; if both are blank, the text
    	// is left unchanged.
    	if(StringUtil.isNotBlank(name)&&StringUtil.isNotBlank(leval)){
    		mName.setText(name+" | "+leval);
    	}else if(StringUtil.isNotBlank(name)&&StringUtil.isBlank(leval)){
    		mName.setText(name);
    	}else if(StringUtil.isBlank(name)&&StringUtil.isNotBlank(leval)){
    		mName.setText(leval);
    	}
    }
    public void setHeaderImage(String url){
		// path is updated as soon as the request is made, not when loading completes.
		if (!this.path.equals(url)) {
			 EvlaRiaApplication.mImageLoader.displayImage(url, mCoverMaskView, EvlaRiaApplication.mImageDefaultOptions,new XQImageLoadingListener(mContext){
				 
	   		        @Override
	   		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	   		        	super.onLoadingComplete(imageUri, view, loadedImage);	   		        	
	   		        	// Scales the bitmap height to the device width. Example: a 1000x800 bitmap
	   		        	// on a 1080px-wide screen gives 800 / (1000 / 1080) = 864.
	   		        	mCoverImageViewHeight = (int) (loadedImage.getHeight() / (loadedImage.getWidth() / mDeviceWidth));
	   		            mCoverImageViewMaxHeight = 2 * mCoverImageViewHeight;
	   		            mCoverContainer.getLayoutParams().height = mCoverImageViewHeight;
	   		        }
	   		    });
			this.path = url;
		}
    }
    public void setId(String id){
    	this.id=id;
    }
}
