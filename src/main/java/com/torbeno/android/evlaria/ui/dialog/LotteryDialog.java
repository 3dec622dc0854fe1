/*
 * Shows a lottery prompt for a post activity, with a background image sized to the screen, a
 * description and two buttons. onCreate first runs init, which works out the image size from the
 * device width. It then inflates the layout and applies that size, the text and the listeners. The
 * left button only closes the dialog, while the right one opens the activity's URL in a web page
 * and closes.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.PostActivity;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

public class LotteryDialog extends Dialog implements View.OnClickListener{
    /**
     * Pixel size of the background artwork; its 512:414 ratio sets the image height from the
     * computed width.
     */
    private static final double LOTTER_BG_WIDTH = 512;
    private static final double LOTTER_BG_HEIGHT = 414;
    
    private double mImageWidth = LOTTER_BG_WIDTH;
    private double mImageHeight = LOTTER_BG_HEIGHT;
    private double mWHRate = 1;
    
    private Context mContext;
    private PostActivity mData;
    private Button mBtnLeft;
    private Button mBtnRight;
    private ImageView mLotterBg;
    private TextView mTvDesc;//抽奖信息
    
    public LotteryDialog(Context context, int theme,PostActivity data) {
        super(context, theme);
        mContext = context;
        mData = data;
    }
    public LotteryDialog(Context context, PostActivity data) {
        super(context, R.style.topic_share_style);
        mContext = context;
        mData = data;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initLayouts();
        initViews();
    }
    
    protected void init(){
        // Null data closes the dialog, but the later steps still run; initDatas and onClick check
        // for null themselves.
        if(null==mData){
            dismiss();
            cancel();
        }
        initImageViewWidth();
    }
    
    protected void initLayouts() {
        this.setContentView(R.layout.dialog_post_lottery);
    }

    protected void initViews() {
        mTvDesc = (TextView) findViewById(R.id.post_lotter_desc_tv);
        mBtnLeft = (Button) findViewById(R.id.post_lotter_left_btn);
        mBtnRight = (Button) findViewById(R.id.post_lotter_right_btn);
        mLotterBg = (ImageView) findViewById(R.id.post_lotter_bg_id);
        ViewGroup.LayoutParams params = mLotterBg.getLayoutParams();
        params.width = (int)mImageWidth;
        params.height = (int)mImageHeight;
        mLotterBg.setLayoutParams(params);
        initDatas();
        initListeners();
    }

    protected void initDatas(){
        if(mData!=null && StringUtil.isNotBlank(mData.getDesc())){
            mTvDesc.setText(mData.getDesc());
        }
    };
    
    protected void initListeners(){
        // Touching outside closes the dialog.
        this.setCanceledOnTouchOutside(true);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch(view.getId()){
       case R.id.post_lotter_left_btn :{
           dismiss();
           cancel();
       }break;
       case R.id.post_lotter_right_btn :{
           // Without a non-blank URL the tap is ignored and the dialog stays open.
           if(mData!=null && StringUtil.isNotBlank(mData.getUrl())){
               IntentManager.goWebActivity(mContext, mData.getUrl(), null);
               dismiss();
               cancel();
           }
       }break;
       }
    }
    private void initImageViewWidth(){

        DeviceUtil.Device dev = DeviceUtil.getDevice(mContext);
        double screenWidth = dev.getWidth();
        double screenHeight = dev.getHeight();
        LogUtil.d("------> screenWidth="+screenWidth+",screenHeight="+screenHeight);
        
        // Screens no wider than 512 px keep the 512 default. The margin taken off is 48 times the
        // density: at 1080 px and density 3 that gives 1080 − 144 = 936, and the height is 936 ×
        // 414 / 512 ≈ 756 after the int cast in initViews.
        if(screenWidth > LOTTER_BG_WIDTH) {
            mImageWidth = screenWidth;
        }
        //减去左右边距共48dp
        mImageWidth -= (32f*3f/2f*dev.getDensity());
        mWHRate = LOTTER_BG_WIDTH/LOTTER_BG_HEIGHT;
        mImageHeight = mImageWidth/mWHRate;
        LogUtil.d("------> mImageWidth="+mImageWidth+",mImageHeight="+mImageHeight);
    }
}
