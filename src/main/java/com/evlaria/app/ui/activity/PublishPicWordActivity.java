/*
 * Lets a signed-in user publish a post of text and up to three local pictures to a topic, starting
 * from a picture passed in the intent. The "imgurl" and "id" extras seed the images list and
 * topicId. Each picture path in images gets a thumbnail in mLlPicsContainer, followed by a final
 * add tile that opens a picture picker, whose result appends another path. The right top button
 * checks login, a bound phone and at least one picture, then sends everything through
 * publishPicWord behind a waiting dialog. On success the files are deleted, an optional Weibo
 * share is sent, the result is returned and the screen finishes, while onDestroy deletes remaining
 * files and cancels a pending request.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.PublishPicWordResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.PublishPostTipDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishPicWordActivity extends BaseTopActivity {

    EditText mEtWord;
    TextView mTvMaxWord;
    LinearLayout mLlPicsContainer;
    ImageView mWeiBoPic;
    private DeviceUtil.Device mDevice;

    private String picUri;
    String topicId;
    /**
     * Weibo sharing starts enabled. The icon click handler in initViews flips it, and the publish
     * success callback reads it.
     */
    boolean isSendWeibo = true;

    /**
     * Request code given to the picture picker and matched again in onActivityResult.
     */
    int RequestSelectPicCode = 201;

    /**
     * Kept so onDestroy can cancel a publish request that is still running.
     */
    AgnettyFuture mPublishFuture;

    /**
     * Local file paths of the attached pictures, in the same order as their thumbnails. Every path
     * left here is deleted from disk when publishing succeeds and again in onDestroy.
     */
    List<String> images = new ArrayList<String>();

    private View getImageView(final String imagePath) {
        final View rootView = LayoutInflater.from(this).inflate(R.layout.layout_topic_pic, null);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(rlp);
        rootView.setPadding(0, 0, (int) (10 * mDevice.getDensity()), 0);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.publish_picword_id_picture);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (65 * mDevice.getDensity()), (int) (65 * mDevice.getDensity()));
        imageView.setLayoutParams(lp);
        ImageView delete = (ImageView) rootView.findViewById(R.id.publish_picword_id_picture_delete);

        String uri = imagePath;
        if (StringUtil.isNotBlank(imagePath) && !imagePath.startsWith("file://")) {
            uri = "file://" + imagePath;
        }
        EvlaRiaApplication.mImageLoader.displayImage(uri, imageView);

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // List.remove drops only the first equal entry, so a path listed twice would stay
                // listed once.
                images.remove(imagePath);
                mLlPicsContainer.removeView(rootView);
                FileUtil.deleteFile(imagePath);
            }
        });

        return rootView;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_publish_picword);

    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.publish_picword_title);
        showRight(R.string.publish_picword_action);
        // Back hides the keyboard and shows PublishPostTipDialog rather than finishing here.
        setOnLeftListener(new OnLeftClickListener() {


            @Override
            public void onLeft() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtWord.getWindowToken(), 0);

                new PublishPostTipDialog(PublishPicWordActivity.this, R.style.topic_share_style).show();
            }
        });
        setOnRightListener(new OnRightSwipeListener() {

            @Override
            public void onRight() {
                // Checks run in order: with no user the login screen opens, a user without a bound
                // phone goes to phone binding, and only then is the post validated and sent.
                if (EvlaRiaApplication.mUser == null) {
                    IntentManager.goLoginActivity(PublishPicWordActivity.this);
                } else if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                    IntentManager.goBindPhoneActivity(PublishPicWordActivity.this, true);
                } else {
                    final String content = mEtWord.getText().toString().trim();
                    // The text may be empty, but at least one picture must be attached.
                    if (ListUtil.isEmpty(images)) {
                        EvlaRiaUtil.toast(PublishPicWordActivity.this, R.string.publish_picword_no_pic_tip);
                    } else {
                        // The dialog is shown from onStart and cancelled in the completion,
                        // exception and no-network callbacks.
                        final WaitingDialog dialog = new WaitingDialog(PublishPicWordActivity.this, getString(R.string.common_submiting_tips));
                        mPublishFuture = EvlaRiaApplication.mEvlaRiaFuture.publishPicWord(topicId,
                                EvlaRiaApplication.mUser.getUserId(),
                                content,
                                images,
                                new EvlaRiaFutureListener(PublishPicWordActivity.this) {
                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);
                                        dialog.cancel();

                                        // When the response or its data is missing, only the
                                        // dialog closes and the screen stays open with its
                                        // pictures kept for another try.
                                        PublishPicWordResp resp = (PublishPicWordResp) result.getAttach();

                                        if (resp != null && resp.getData() != null) {
                                            // Local picture files are deleted only once the post
                                            // is published, so a retry can send them again.
                                            for (String p : images) {
                                                FileUtil.deleteFile(p);
                                            }

                                            // Sharing happens only with the toggle on and at least
                                            // one image URL returned by the server, and the first
                                            // URL is the one sent.
                                            if (isSendWeibo && ListUtil.isNotEmpty(resp.getData().getImageList())) {
                                                EvlaRiaApplication.mEvlaRiaFuture.sendWeibo(2,
                                                        EvlaRiaApplication.mUser.getUserId(),
                                                        content, resp.getData().getImageList().get(0), null);
                                            }

                                            // The caller receives the trimmed text and the
                                            // server's post data, and a topic-update broadcast
                                            // goes out before the screen finishes.
                                            Intent intent = new Intent();
                                            intent.putExtra("content", content);
                                            intent.putExtra("data", resp.getData());
                                            setResult(RESULT_OK, intent);
                                            IntentManager.sendTopicUpdateBroadcast(mContext);
                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onException(AgnettyResult result) {
                                        super.onException(result);
                                        dialog.cancel();

                                        if (result.getException() instanceof AgnettyException) {
                                            AgnettyException e = (AgnettyException) result.getException();
                                            // A failure toast appears for an AgnettyException
                                            // whose code is not 200, not within 700 to 799, and
                                            // not 4001 or 999. For example, code 500 toasts and
                                            // 750 does not. Exceptions of any other type always
                                            // toast.
                                            if (e.getCode() != 200
                                                    && (e.getCode() < 700 || e.getCode() > 799)
                                                    && e.getCode() != 4001
                                                    && e.getCode() != 999) {
                                                EvlaRiaUtil.toast(mContext,
                                                        R.string.publish_picword_action_fail_tips);
                                            }
                                        } else {
                                            EvlaRiaUtil.toast(mContext,
                                                    R.string.publish_picword_action_fail_tips);
                                        }
                                    }

                                    @Override
                                    public void onNetUnavaiable(AgnettyResult result) {
                                        super.onNetUnavaiable(result);
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onStart(AgnettyResult result) {
                                        super.onStart(result);
                                        dialog.show();
                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The starting picture becomes the first entry of images, and its tile becomes the first
        // child of the container.
        picUri = getIntent().getStringExtra("imgurl");
        topicId = getIntent().getStringExtra("id");
        images.add(picUri);

        mEtWord = (EditText) findViewById(R.id.publish_picword_id_word);
        mTvMaxWord = (TextView) findViewById(R.id.publish_picword_id_max_word);
        mLlPicsContainer = (LinearLayout) findViewById(R.id.publish_picword_id_picture_container);
        mWeiBoPic = (ImageView) findViewById(R.id.publish_picword_id_weibo_ic);

        mDevice = DeviceUtil.getDevice(this);

        final View imgView = getImageView(picUri);
        if (imgView != null) {
            mLlPicsContainer.addView(imgView);
        }

        mEtWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates only while the text is at most 250 characters. Longer text
                // leaves the label on the last value shown, so typing a 251st character keeps
                // "250/250".
                if (mEtWord.getText().toString().length() <= 250) {
                    mTvMaxWord.setText(String.valueOf(mEtWord.getText().toString().length()) + "/250");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The add tile is added after the first thumbnail and stays the last child, because picked
        // pictures are inserted before it.
        ImageView selfView = new ImageView(this);
        selfView.setLayoutParams(new LinearLayout.LayoutParams((int) (65 * mDevice.getDensity()), (int) (65 * mDevice.getDensity())));
        selfView.setImageResource(R.drawable.add_post_pic);
        selfView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Picking is refused once three paths are listed. Starting from one picture, two
                // more can be added, and deleting a tile frees a slot again.
                if (ListUtil.getCount(images) == 3) {
                    EvlaRiaUtil.toast(PublishPicWordActivity.this, R.string.publish_picword_max_pic_tip);
                } else {
                    IntentManager.goPictureIndexActivity(PublishPicWordActivity.this, 1, 1, 1, RequestSelectPicCode);
                }
            }
        });
        mLlPicsContainer.addView(selfView);

        mWeiBoPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon switches to the new state before the flag flips, so the image shown
                // always matches isSendWeibo after the click.
                if (isSendWeibo) {
                    mWeiBoPic.setImageResource(R.drawable.common_share_sina_wb_small_no_icon);
                } else {
                    mWeiBoPic.setImageResource(R.drawable.common_share_sina_wb_small_icon);
                }
                isSendWeibo = !isSendWeibo;
            }
        });

        // The keyboard for the text field is requested after a 500 ms delay run through the
        // future's delay task.
        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(PublishPicWordActivity.this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtWord, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for RequestSelectPicCode that carries a non-blank "imgurl"
        // extra adds a picture.
        if (RequestSelectPicCode == requestCode
                && RESULT_OK == resultCode
                && data != null
                && StringUtil.isNotBlank(data.getStringExtra("imgurl"))) {
            images.add(data.getStringExtra("imgurl"));
            View imgView = getImageView(data.getStringExtra("imgurl"));
            // Inserting at childCount - 1 keeps the add tile last. For example, [first, add] has 2
            // children, so the new tile goes in at index 1, giving [first, new, add].
            mLlPicsContainer.addView(imgView, mLlPicsContainer.getChildCount() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every picture file still listed, including ones already deleted after a
        // successful publish. Any request still running is then cancelled.
        if (ListUtil.isNotEmpty(images)) {
            for (String p : images) {
                FileUtil.deleteFile(p);
            }
        }

        if (mPublishFuture != null) {
            mPublishFuture.cancel();
        }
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
