/*
 * Shows Topic cards as ViewPager pages and sizes each card from the screen's width-to-height
 * ratio, which is computed once in the constructor. Pages are cached in the JazzyViewPager's
 * position map. instantiateItem reuses a cached view or builds one, loads the large or small image
 * according to imageType, then adds and registers the view. destroyItem removes it from both the
 * map and the container. getItemPosition makes notifyDataSetChanged rebuild every page. refresh
 * and add swap the list while moving the current page around the swap. Tapping a card image logs a
 * stat event, records a heat-map spot and opens a web page or an image topic detail.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Topic;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EASM;

import java.util.List;

/**
 * 话题适配器 通过viewPager的MAP来缓存
 */
public class TopicAdapter extends PagerAdapter {
    /**
     * Heat-map spot keys for native and web topic clicks.
     */
    public final static String SPOT_NATIVE_MORE = "topic_native_detail";
	public final static String SPOT_WEB_MORE  = "topic_web_detail";
	
    /**
     * Card size in pixels, set once in the constructor and applied to each new card.
     */
    private int mWidth, mHeight;

    private List<Topic> mTopics;
    private Context mContext;
    private DeviceUtil.Device device;
    private JazzyViewPager mViewPager;

    private boolean imageType = true;

    public TopicAdapter(Context context, JazzyViewPager viewPager, List<Topic> topics){
        //外层与屏幕的比例
        float mRate = 0.75f;
        device = DeviceUtil.getDevice(context);
        // Width over height, so a portrait 1080x1920 screen gives 0.5625.
        float serverud = (float)device.getWidth()*1.0f/(float)device.getHeight()*1.0f;

        //高度系数随屏幕宽高比变化
        float itemRate = serverud < 0.65?serverud * 1.725f:serverud * 1.389f;
        // Narrow screens below 0.65 use the full image and wider ones use the small one; 1536x2048
        // gives 0.75, so the small image and a 1152x1600 card.
        if(serverud < 0.65){
            imageType = true;
        }else{
            imageType = false;
        }
        mWidth = (int)(device.getWidth()*mRate);
        mHeight = (int)(device.getHeight()*mRate*itemRate);
        Log.d("topic","w:"+device.getWidth()+"h:"+ device.getHeight());
        mTopics = topics;
        mContext = context;
        mViewPager = viewPager;
    }
    
    @Override
    public int getCount() {
        return ListUtil.getCount(mTopics);
    }
    
    @Override
    public int getItemPosition(Object object) {
    	// Whenever there are items, every page is reported as gone, so notifyDataSetChanged
    	// destroys and re-creates them all; with no items the PagerAdapter default,
    	// POSITION_UNCHANGED, applies.
    	if (getCount() > 0){
    		return POSITION_NONE;
    	} else {
    		return super.getItemPosition(object);
    	}
    }

    @Override
    public synchronized void destroyItem(View container, int position, Object object) {
        // Looks the view up by position in the pager's map, not from the object passed in; if none
        // is registered, nothing is removed.
        View view = mViewPager.findViewFromObject(position);
        if(null != view){
            mViewPager.removeViewInObjMapByPosition(position);
            ((ViewPager)container).removeView(view);
        }
    }

    @Override
    public synchronized Object instantiateItem(View container, int position) {
        Topic topic = mTopics.get(position);
        // A view already cached for this position is reused and only a missing one is built; the
        // image is loaded again in both cases.
        View view = mViewPager.findViewFromObject(position);
        if(null == view){
            view =  createTopicView(topic, position);
        }
        if(null != view){
            String img = imageType?topic.getImage():topic.getImageMin();
            ImageView img1 = (ImageView)(view.findViewById(R.id.topic_item_id_image));
            EvlaRiaApplication.mImageLoader.displayImage(img, img1,
                    EvlaRiaApplication.mImageIconOptions, new XQImageLoadingListener(mContext));
            ((ViewPager)container).addView(view, 0);
            // Registers the view by position so destroyItem and later instantiateItem calls can
            // find it.
            mViewPager.setObjectForPosition(view, position);
        }
        return view;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object.
        return view == object;
    }
    
    /**
     * 
     * @Description 刷新数据源<br>
     */
    public void refresh(List<Topic> datas){
    	// With currentItem 2 the pager animates to 3, the list is swapped, it moves to 1, the data
    	// change is announced, and it returns to 2; at page 0 the step back is skipped.
    	int currentItem = mViewPager.getCurrentItem();
    	mViewPager.setCurrentItem(currentItem + 1, true);
    	mTopics = datas;
    	if(currentItem > 0){
    		mViewPager.setCurrentItem(currentItem - 1, true);
    	}
    	notifyDataSetChanged();
    	mViewPager.setCurrentItem(currentItem, true);
    }
    
    /**
     * 
     * @Description 加载数据<br>
     */
    public void add(List<Topic> newTopics, Boolean isMore){
    	// Does nothing unless the new list has items and isMore is true.
    	if(ListUtil.isNotEmpty(newTopics) && isMore){
            int currentItem = mViewPager.getCurrentItem();
            // From page 0 the pager first moves to page 1, so the final setCurrentItem changes the
            // page.
            if(currentItem == 0){
                mViewPager.setCurrentItem(1);
            }
            if(null != mTopics){
                // Empties the old list object itself, so any other code holding that list sees it
                // empty.
                mTopics.clear();
            }
        	mTopics = newTopics;
        	notifyDataSetChanged();
            mViewPager.setCurrentItem(currentItem);
    	}
    }

    @SuppressLint("InflateParams")
	private View createTopicView(final Topic topic, final int position){
        // Inflated with no parent; the cover's layout params are then changed in place to the
        // computed card size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_item, null);
        //根据算法改变图片大小
        RelativeLayout rlRoot = (RelativeLayout)view.findViewById(R.id.topic_item_id_cover);
        RelativeLayout.LayoutParams mLp = (RelativeLayout.LayoutParams)rlRoot.getLayoutParams();
        mLp.width = mWidth;
        mLp.height = mHeight;
        
        // The tag holds the small image path.
        view.setTag(topic.getImageMin());
        
        view.findViewById(R.id.topic_item_id_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EASM.onEvent(mContext, EStatEvent.STAT_EVENT_ONTOPICDETAIL.getEvtId(),
                        EStatEvent.STAT_EVENT_ONTOPICDETAIL.getEvtName());
                //web
                if(topic.isFlag()){
					// Heat-map positions are 1-based: the first page is recorded as 1.
					HeatMap.getInstance().put(SPOT_WEB_MORE, "header", position+1);
					HeatMap.getInstance().setSpecialSpm(SPOT_WEB_MORE, position+1,topic.getId());
                    IntentManager.goWebActivity(mContext, topic.getUrl(), null);
                }else{
                    //2 是图片
                    if(topic.getType() == 2){
						HeatMap.getInstance().put(SPOT_NATIVE_MORE, "header", position+1);
						HeatMap.getInstance().setSpecialSpm(SPOT_NATIVE_MORE, position+1,topic.getId());
                        IntentManager.goTopicDetailImageActivity(mContext, topic.getId());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Affects only images loaded after the change; pages already shown keep their image until they
     * are instantiated again.
     */
    public void setImageType(boolean imageType) {
        this.imageType = imageType;
    }

}
