/*
 * Shows a promotion dialog containing an image scaled to the screen width, an optional description
 * and two buttons. onCreate measures first, then inflates the layout, then sizes the image and
 * binds text and listeners. The left button closes the dialog. The right button opens the post's
 * URL in a web screen and closes the dialog, but only when that URL is not blank.
 */
package com.evlaria.app.ui.dialog;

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
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostActivity;
import com.evlaria.app.system.global.IntentManager;

public class LotteryDialog extends Dialog implements View.OnClickListener {

    private PostActivity post;

    private Button leftButton;

    private Button rightButton;

    private ImageView bgImage;

    private TextView descText;

    private Context context;

    /**
     * 512 by 414 is the base image size; the width is overwritten in computeImageSize.
     */
    private double imageWidth = 512;

    private double imageHeight = 414;

    private double imageRatio = 1.0f;

    public LotteryDialog(Context context, PostActivity postActivity) {
        super(context, R.style.topic_share_style);
        this.context = context;
        this.post = postActivity;

    }

    /**
     * The width starts at 512 or the screen width, whichever is larger, minus 48 times the screen
     * density; the height keeps the 512:414 ratio. For example, a screen 1080 wide at density 3
     * gives 1080 − 144 = 936 and 936 × 414 / 512 ≈ 756.8. Because this subtracts from the current
     * field, each call shrinks the width again.
     */
    private void computeImageSize() {
        DeviceUtil.Device device = DeviceUtil.getDevice(context);
        double screenWidth = device.getWidth();
        double screenHeight = device.getHeight();

        LogUtil.d("------> screenWidth=" + screenWidth + ",screenHeight=" + screenHeight);

        if (screenWidth > 512) {
            imageWidth = screenWidth;
        }

        imageWidth -= 48 * device.getDensity();
        imageRatio = 512 / 414d;
        imageHeight = imageWidth / imageRatio;

        LogUtil.d("------> mImageWidth=" + imageWidth + ",mImageHeight=" + imageHeight);

    }

    /**
     * It does not return after dismissing, so measuring and onCreate's binding still run. This is
     * why bindDesc and onClick check post for null again.
     */
    protected void checkPostAndMeasure() {
        if (post == null) {
            dismiss();
            cancel();
        }
        computeImageSize();
    }

    protected void initLayout() {
        setContentView(R.layout.dialog_post_lottery);
    }

    protected void bindViews() {
        descText = (TextView) findViewById(R.id.post_lotter_desc_tv);
        leftButton = (Button) findViewById(R.id.post_lotter_left_btn);
        rightButton = (Button) findViewById(R.id.post_lotter_right_btn);

        bgImage = (ImageView) findViewById(R.id.post_lotter_bg_id);
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        // Casting truncates, so 756.8 becomes 756.
        layoutParams.width = (int) imageWidth;
        layoutParams.height = (int) imageHeight;
        bgImage.setLayoutParams(layoutParams);

        bindDesc();
        bindListeners();
    }

    protected void bindDesc() {
        // A blank description leaves the layout's own text in place.
        if (post != null && StringUtil.isNotBlank(post.getDesc())) {
            descText.setText(post.getDesc());
        }
    }

    protected void bindListeners() {
        // Touching outside the dialog also closes it.
        setCanceledOnTouchOutside(true);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.post_lotter_left_btn:
            dismiss();
            cancel();
            break;
        case R.id.post_lotter_right_btn:
            // When the URL is blank the click does nothing and the dialog stays open.
            if (post != null && StringUtil.isNotBlank(post.getUrl())) {
                IntentManager.goWebActivity(context, post.getUrl(), null);
                dismiss();
                cancel();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPostAndMeasure();
        initLayout();
        bindViews();
    }
}
