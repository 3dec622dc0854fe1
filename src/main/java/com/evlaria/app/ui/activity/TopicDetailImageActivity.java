/*
 * Shows one magazine topic as swipeable full-screen images, each with a caption whose first
 * character is drawn larger than the rest. The topic id and an "ott" flag come from the launching
 * intent. A cached copy is shown at once if present, and getMagezine then fetches the topic and
 * replaces it. Page-change and touch listeners fade and retype the caption, animate the selected
 * image, and open the topic's product list when the user keeps dragging past the last picture. The
 * header buttons share the current image or leave the screen.
 */
package com.evlaria.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nineoldandroids.view.ViewHelper;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Magezine;
import com.evlaria.app.data.bean.base.MagezineImage;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.GPUController;
import com.evlaria.app.system.global.HelpsManager;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.MagazinePagerAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.dialog.IndexCancelListener;
import com.evlaria.app.ui.dialog.TopicDetailHelpDialog;
import com.evlaria.app.ui.widget.ProductCirclePageIndicator;
import com.evlaria.app.ui.widget.TyperTextView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class TopicDetailImageActivity extends BaseFullActvity {
    private static final String TOPIC_DETAIL_BACK = "topic_detail_back";
    private static final String TOPIC_DETAIL_SHARE = "topic_detail_share";
    private static final String TOPIC_DETAIL_MORE = "topic_detail_more";
    private ProductCirclePageIndicator mCpiIndicator;
    JazzyViewPager mJvpMagezine;
    TextView mTextView;
    private TyperTextView mTyperTextView;
    private float density;
    MagazinePagerAdapter mAdapter;
    Animation mAnimation;
    private String mId;
    private List<MagezineImage> mDataList;
    Magezine mMagezine;
    /**
     * Set from the "ott" intent extra; when true, leaving this screen also records a heat-map hit
     * and opens the home activity.
     */
    private boolean mOTT = false;

    private ImageView mIvHome;
    private ImageView mIvShare;


    private void checkShowHelper() {
        if(HelpsManager.needShow("evlaria_guides_TOPIC_DETAIL")) {
            TopicDetailHelpDialog helpDialog = new TopicDetailHelpDialog(this);
            helpDialog.setCancelListener(new IndexCancelListener() {

                @Override
                public void cancel(int i) {
                    HelpsManager.set("evlaria_guides_TOPIC_DETAIL", false);
                }
            });
            helpDialog.setCancelable(false);
            helpDialog.show();
        }
    }

    /**
     * Loading and retry views appear only while no topic is held, so a refresh over cached data
     * fails silently and keeps the cached pages. On success the result replaces mMagezine, the
     * adapter and caption are refreshed for the current page, and the first image's animation
     * starts after 500 ms.
     */
    final void getMagezine() {
        EvlaRiaApplication.mEvlaRiaFuture.getMagezine(mId, new EvlaRiaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                if(mMagezine == null) {
                    showLoading();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if(mMagezine == null) {
                    showRetry();
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                if(mMagezine == null) {
                    hideLoading();
                }
                // The result's attachment is cast straight to Magezine and pushed into the
                // adapter, which rebuilds pages from it.
                mMagezine = (Magezine) result.getAttach();
                mAdapter.setMagazine(mMagezine);
                onChangeText(mJvpMagezine.getCurrentItem(),false);
                (new Handler()).postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        if(mAdapter.getImageView(0)!=null){
                            mAdapter.getImageView(0).startAnimation(mAnimation);
                        }
                    }
                }, 500L);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                if(mMagezine == null) {
                    showRetry();
                }
            }
        });
    }

    /**
     * Every route out of the screen ends in finish(); the heat-map record and home navigation
     * happen only for an "ott" launch, with the page number stored 1-based.
     */
    private void goHome() {
        if(mOTT) {
            HeatMap.getInstance().recordHotSpotAt(TOPIC_DETAIL_BACK, "header", mJvpMagezine.getCurrentItem() + 1);
            IntentManager.goHomeActivity(this);
        }
        finish();
    }

    /**
     * Written by onPageScrolled and read by the pager's touch listener to tell whether the user is
     * dragging beyond the last picture.
     */
    int mLastImgPosition;
    int mLastImgSliderWidth;

    /**
     * Redraws the caption for the page at position from the current topic's list, returning early
     * and leaving the previous text when there is no list, the index is out of range, or the entry
     * or its text is missing or blank. With effect true the text is typed in over 700 ms and the
     * black shadow is applied only afterwards.
     */
    final void onChangeText(int position,boolean effect) {

        // Reads the list from the newest topic each time, so a fetched topic replaces the cached
        // list here.
        if(mMagezine!=null){mDataList = mMagezine.getList();}

        if(mDataList == null)return;
        // The adapter has more pages than the list has entries, so positions past the last picture
        // simply leave the caption unchanged.
        if(position<0||position>=mDataList.size()) return ;
        MagezineImage tmpMagezineImage = mDataList.get(position);
        if(tmpMagezineImage==null)return;
        String content = tmpMagezineImage.getText();

        if(StringUtil.isBlank(content))return;

        // Only the first character gets the title size; with density 2.0 it is 54 px while the
        // rest is 30 px. A one-character caption gets an empty second span.
        int sepPosition =  1;
        final int titleFontSize = (int)(27 * density);
        final int txtCtntSize = (int)(15 * density);

        SpannableString ssTitle = new SpannableString(content);
        ssTitle.setSpan(new AbsoluteSizeSpan(titleFontSize),0, sepPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssTitle.setSpan(new AbsoluteSizeSpan(txtCtntSize),sepPosition,content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextView.setText(ssTitle);

        if(effect){
            mTyperTextView = new TyperTextView(mTextView);
            mTyperTextView.setDuration(700L);
            mTyperTextView.startAnimation();
            (new Handler()).postDelayed( new Runnable() {
                @Override
                public void run() {
                    mTextView.setShadowLayer(0.6f, 1f, 1f, Color.BLACK);
                }
            },700L);
        }else {
            mTextView.setShadowLayer(0.6f, 1f, 1f, Color.BLACK);
        }

    }

    /**
     * Records launch and heat-map events, opens the product list with this topic's tag, keyword,
     * type and list extras (the keyword is passed twice), and closes this screen.
     */
    public void goProductList() {
        EASM.onEvent(this, EStatEvent.STAT_EVENT_ONLAUNCH.getEvtId(), EStatEvent.STAT_EVENT_ONLAUNCH.getEvtName());
        HeatMap.getInstance().recordHotSpot(TOPIC_DETAIL_MORE, "header");
        HeatMap.getInstance().setPendingHotSpot(TOPIC_DETAIL_MORE, 0, mId);
        IntentManager.goTopicMoreActivity(this, mMagezine.getTagid(), mMagezine.getKeyword(), mMagezine.getKeyword(),
                mMagezine.getType(), -1, mMagezine.getFromPage(), null, mId, mMagezine.getListExtType(),
                mMagezine.getListExtMap(), mMagezine.getListExtDesc());
        finish();


    }

    @Override
    protected void init() {
        super.init();
        // The id is both the request key for getMagezine and part of the cache key read in
        // initViews.
        this.mId = getIntent().getStringExtra("id");
        mOTT = getIntent().getBooleanExtra("ott", false);

    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_topic_detail_image);
        GPUController.unlockGPU(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        mJvpMagezine = (JazzyViewPager) this.findViewById(R.id.topic_detail_id_image_pager);
        mCpiIndicator = (ProductCirclePageIndicator) this.findViewById(R.id.topic_detail_id_indicator);
        mTextView = (TextView) this.findViewById(R.id.topic_detail_description);
        GPUController.lockGPU(mTextView);
        mIvHome = (ImageView) this.findViewById(R.id.topic_detail_id_home);
        mIvShare = (ImageView) this.findViewById(R.id.topic_detail_id_share);

        // Keeps one page on either side of the current page built.
        mJvpMagezine.setOffscreenPageLimit(1);
        // The cache key is the magazine API path plus "/" and the id; the adapter is built from
        // this cached value, which may be null on first visit.
        mMagezine = EvlaRiaApplication.mCacheFactory.getMagezineCache().get(
                EvlaRiaCst$REQUEST_API.MAGEZINE + "/" + mId, Magezine.class);
        mAdapter = new MagazinePagerAdapter(this, mMagezine,mJvpMagezine);
        mJvpMagezine.setAdapter(mAdapter);
        this.mCpiIndicator.setViewPager(mJvpMagezine);

        // Shows the first caption from cached data without the typing effect.
        onChangeText(0,false);

        mCpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // pos holds the last selected page; pox holds the furthest page reached so far and
            // decides whether the caption is typed in.
            int pos = 0;
            int pox = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int current = mJvpMagezine.getCurrentItem();
                // Once the current item reaches the last two adapter pages, the pager is scrolled
                // back to the last picture (count-2), short of the trailing "more" page.
                if (current >= mAdapter.getCount() - 2) {
                    mJvpMagezine.setCurrentItem(mAdapter.getCount() - 2, true);
                }

                Log.d("sc","c:"+current+" P:"+position);
                float alpha = 0;
                // The caption fades out over the first half of a swipe and back in over the
                // second. Dragging forward from current, offset 0.25 gives 1 - 0.5 = 0.5 and
                // offset 0.5 gives 0; dragging back (position is current - 1), offset 0.75 gives
                // 1.5 - 1 = 0.5. Negative values are clamped to 0.
                alpha = position==current? 1 - positionOffset * 2: positionOffset * 2 - 1;
                alpha = (alpha < 0) ? 0 : alpha;
                ViewHelper.setAlpha(mTextView, alpha);

                mLastImgPosition = position;
                mLastImgSliderWidth = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the shadow so it does not show while the new caption is typed;
                // onChangeText puts it back.
                mTextView.setShadowLayer(0.6f, 1f, 1f, Color.TRANSPARENT);
                // Typing is used only for pages beyond the furthest one seen: going 0, 1, 2 types
                // each time, while returning 2 to 1 or going back to 2 just sets the text.
                if(pox<position){
                    onChangeText(position,true);
                    pox = position;
                }else {
                    onChangeText(position,false);
                }

                pos = position;
                // The animation runs only on pages up to the last picture and only if the adapter
                // has an image view for that page.
                if (position <= mAdapter.getCount() - 2) {

                    if(mAdapter.getImageView(pos)!=null){
                        mAdapter.getImageView(pos).startAnimation(mAnimation);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mJvpMagezine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Triggers when the last scroll position was the last picture (count - 2) and the
                // drag offset exceeds 100 px; the product list opens on finger lift. Returning
                // false lets the pager still handle the touch.
                if(mLastImgPosition==mAdapter.getCount() - 2 && (mLastImgSliderWidth>100)) {
                    if(event.getAction() ==MotionEvent.ACTION_UP){
                        goProductList();
                    }
                }
                return false;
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
            //分享按钮
            case (R.id.topic_detail_id_share):
                // Sharing needs a loaded topic with a non-empty image list.
                if (mMagezine == null || !ListUtil.isNotEmpty(mMagezine.getList()) || ListUtil.getCount(mMagezine.getList()) <= 0) {
                    EvlaRiaUtil.toast(this, R.string.common_share_failure);
                    return;
                }

                List<MagezineImage> magezines = mMagezine.getList();
                int sharePostion = mJvpMagezine.getCurrentItem();

                // The current page can be past the end of the image list because of the extra
                // adapter pages, so such positions share the first image instead.
                sharePostion = sharePostion >= ListUtil.getCount(magezines) ? 0 : sharePostion;
                MagezineImage selectedImg = magezines.get(sharePostion);


                // An image without caption text is not shared, since its text becomes the share
                // description.
                if (selectedImg == null || !StringUtil.isNotBlank(selectedImg.getText())) {
                    EvlaRiaUtil.toast(this, R.string.common_share_failure);
                    return;
                }
                HeatMap.getInstance().recordHotSpotAt(TOPIC_DETAIL_SHARE, "header", mJvpMagezine.getCurrentItem() + 1);
                ShareMessage shareMessage = new ShareMessage();
                String shareTitle = null;
                // The topic name is the share title when present, otherwise a fixed string
                // resource.
                if(StringUtil.isNotBlank(mMagezine.getName())){
                    shareTitle = mMagezine.getName();
                }else {
                    shareTitle = getString(R.string.topic_detail_share_title_more);
                }
                shareMessage.setTitle(shareTitle);
                shareMessage.setDescription(selectedImg.getText());
                shareMessage.setTargetUrl(mMagezine.getUrl());
                shareMessage.setImgUrl(selectedImg.getImage());
                shareMessage.setShareType(EShareType.WEB);
                shareMessage.setShareFrom("app:topic_detail");
                IntentManager.goShareActivity(this, shareMessage);
                break;
            case R.id.topic_detail_id_home:
                goHome();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // density scales caption font sizes in onChangeText and mAnimation is started on page
        // images, so both are set before the first caption or page animation can run.
        density = DeviceUtil.getDevice(this).getDensity();
        mAnimation = AnimationUtils.loadAnimation(this,R.anim.topic_image_anim);
        super.onCreate(savedInstanceState);
        // Fetches on every creation even when a cached topic was loaded; the retry listener
        // repeats the same request after a failure shown with the retry view.
        this.getMagezine();
        setOnRetryListener(new OnRetryActionListener() {

            @Override
            public void onRetry() {
                getMagezine();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
