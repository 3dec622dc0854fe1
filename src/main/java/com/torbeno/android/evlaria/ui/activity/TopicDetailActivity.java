/*
 * Shows one magazine as an image pager with a dot indicator, a home button and a share button.
 * init reads the magazine id and an ott flag from the intent. initViews seeds the adapter from the
 * magazine cache keyed by that id, and getMagezine replaces it with the network result, showing
 * loading or retry only while no magazine is held. A touch listener and the indicator's page
 * listener share mLastImgPosition, mLastImgSliderWidth and mShowMoreProductFlag so that a strong
 * drag past the last image opens the more-products screen. goHome finishes the screen, opening the
 * home activity first when ott is set.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Magezine;
import com.torbeno.android.evlaria.data.bean.base.MagezineImage;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.MagezineAdapter;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.ui.widget.ProductCirclePageIndicator;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class TopicDetailActivity extends BaseFullActvity implements View.OnClickListener {
    
    private static final String TOPIC_DETAIL_SHARE = "topic_detail_share";//分享
    private static final String TOPIC_DETAIL_MORE = "topic_detail_more";//赞与未赞浏览(更多)
    private static final String TOPIC_DETAIL_BACK = "topic_detail_back";//返回
    
    private JazzyViewPager mJvpMagezine;
    private ProductCirclePageIndicator mCpiIndicator;
    
    private ImageView mIvHome;
    private ImageView mIvShare;
    
    
    
    private MagezineAdapter mAdapter;
    
    private Magezine mMagezine;
    
    private String mId;
    
    /**
     * Read from the ott intent extra; when true, leaving logs a back event and opens the home
     * activity.
     */
    private boolean mOTT = false;
    
    /**
     * Set on release of a strong drag from the second-to-last page. Cleared when the pager settles
     * and the more screen is opened.
     */
    private boolean mShowMoreProductFlag = false;
    
    /**
     * Last position and pixel offset reported by onPageScrolled, which the touch listener reads on
     * release.
     */
    private int mLastImgSliderWidth;
    private int mLastImgPosition;
        
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request uses mId, which init reads from the intent extra id.
        getMagezine();
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                getMagezine();
            }
        });
    }
    
    @Override
    protected void init() {
        super.init();
        mId = getIntent().getStringExtra("id");
        mOTT = getIntent().getBooleanExtra("ott", false);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_detail);
    }
    
    @Override
    protected void initViews() {
        mJvpMagezine = (JazzyViewPager) findViewById(R.id.topic_detail_id_image_pager);
        mJvpMagezine.setOffscreenPageLimit(1);
        mIvHome = (ImageView) findViewById(R.id.topic_detail_id_home);
        mCpiIndicator = (ProductCirclePageIndicator) findViewById(R.id.topic_detail_id_indicator);
        mIvShare = (ImageView) findViewById(R.id.topic_detail_id_share);
        
        // The cache key is the magazine API path plus "/" and the id, so each magazine is cached
        // under its own key.
        mMagezine = AustriaApplication.mCacheFactory.getMagezineCache().get(AustriaCst.REQUEST_API.MAGEZINE + "/" + mId,
                Magezine.class);
        mAdapter = new MagezineAdapter(TopicDetailActivity.this, mMagezine,mJvpMagezine);
        mJvpMagezine.setAdapter(mAdapter);
        mCpiIndicator.setViewPager(mJvpMagezine);
        
       
        // 从倒数第二页拖动超过120像素后松手，标记展示更多
        mJvpMagezine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Example: with 5 images, the pager last reported position 3 with a 150 px offset,
                // so lifting the finger sets the flag. Returning false leaves the event for the
                // pager to scroll.
                if ((mLastImgPosition == mAdapter.getCount() - 2)  && mLastImgSliderWidth > 120 && event.getAction() == MotionEvent.ACTION_UP){
                    mShowMoreProductFlag = true;
                }
                return false;
            }
        });
        
        
        // 滑动到最后一张图片，触发展示更多
        mCpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            		Log.d("abc", position+"---"+positionOffsetPixels);
                    // position is the left-edge page, so while dragging from the second-to-last
                    // page toward the last it stays count-2 and the offset grows.
                    mLastImgPosition = position;
                    mLastImgSliderWidth = positionOffsetPixels;
                    // An offset of 0 means the pager has settled on a page. With the flag set,
                    // this clears it first, so later settles don't open the screen again.
                    if(mShowMoreProductFlag && (mLastImgSliderWidth == 0)) {
                        mShowMoreProductFlag = false;
                        
                        EASM.onEvent(TopicDetailActivity.this, EStatEvent.STAT_EVENT_ONLAUNCH.getEvtId(),
                                EStatEvent.STAT_EVENT_ONLAUNCH.getEvtName());
                        HeatMap.getInstance().put(TOPIC_DETAIL_MORE, "header");
                        HeatMap.getInstance().setSpecialSpm(TOPIC_DETAIL_MORE,
                                0, mId);
                        IntentManager.goTopicMoreActivity(TopicDetailActivity.this,
                                mMagezine.getTagid(),
                                mMagezine.getKeyword(),
                                mMagezine.getKeyword(),
                                mMagezine.getType(),
                                -1,
                                mMagezine.getFromPage());
                    }
            }
            
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
            }
        });
        
        
        mIvHome.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        goHome();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.topic_detail_id_home:
            
            goHome();
            
            break;
        case R.id.topic_detail_id_share:
            
            // Sharing needs a loaded magazine with at least one image.
            if (mMagezine == null || ListUtil.isEmpty(mMagezine.getList()) ||ListUtil.getCount(mMagezine.getList()) <= 0) { 
                AustriaUtil.toast(TopicDetailActivity.this, R.string.common_share_failure);
                return;
            }
            
            List<MagezineImage> mMagezineImages = mMagezine.getList();
            
            int position = mJvpMagezine.getCurrentItem();
            
            // An index past the image list falls back to the first image.
            if(position >= ListUtil.getCount(mMagezineImages)){
                position = 0;
            }
            
            MagezineImage mMagezineImage = mMagezineImages.get(position);
            if(null != mMagezineImage && StringUtil.isNotBlank(mMagezineImage.getText())){
                String shareContent = mMagezineImage.getText();
                
                String weiboContent = StringUtil.nullToEmpty(mMagezineImage.getText());
                // Texts over 50 characters are cut to their first 46 before the URL is added, so
                // an 80-character text keeps 46. Texts of 47 to 50 characters are kept whole.
                if(weiboContent.length() > 50){
                    weiboContent = weiboContent.substring(0,46);
                }
                
                //带上url
                weiboContent = getString(R.string.topic_detail_content,weiboContent,mMagezine.getUrl());
                
                // The recorded page number is 1-based.
                HeatMap.getInstance().put(TOPIC_DETAIL_SHARE, "header", (mJvpMagezine.getCurrentItem() + 1)); 
                
                IntentManager.goShareActivity(TopicDetailActivity.this,
                        getString(R.string.topic_detail_share_title),
                        getString(R.string.topic_detail_share_title_more),
                        weiboContent, 
                        shareContent, 
                        shareContent, 
                        mMagezineImage.getImage(), 
                        mMagezine.getUrl(), 
                        null);
            }else{
                AustriaUtil.toast(TopicDetailActivity.this, R.string.common_share_failure);
            }
            
            break;
        }
    }
    
    private void getMagezine() {
        AustriaApplication.mAustriaFuture.getMagezine(mId, new AustriaFutureListener(TopicDetailActivity.this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if (mMagezine == null) {
                    showLoading();
                }
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if (mMagezine == null) {
                    hideLoading();
                }
                // The network result replaces the cached magazine and the adapter is refreshed
                // with it on every completion.
                mMagezine = (Magezine) result.getAttach();
                mAdapter.refresh(mMagezine);
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                // Retry only when no magazine is on screen.
                if (mMagezine == null) {
                    showRetry();
                }
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (mMagezine == null) {
                    showRetry();
                }
            }
        });
    }
    
    private void goHome() {
        // With ott set, the back event is logged with the 1-based page and home is opened before
        // finishing; otherwise the screen just closes.
        if (mOTT) {
            HeatMap.getInstance().put(TOPIC_DETAIL_BACK, "header", (mJvpMagezine.getCurrentItem() + 1));
            IntentManager.goHomeActivity(TopicDetailActivity.this);
        }
        
        TopicDetailActivity.this.finish();
    }
    
}
