/*
 * Collects a designer's application: contact fields, front and back ID photos, a category chosen
 * on three tabs with proof photos, optional food-licence photos, and a title with photos. Each
 * photo is uploaded as soon as it is picked. onClick opens a ChoosePicDialog and records the
 * asking slot in mCurrentClickId, onActivityResult turns the result into local paths, and showPics
 * uploads them and stores each returned URL as an ImageView tag. valid and the right-button
 * handler read those tags back. With a DesignerInfo in the intent the screen edits and returns it;
 * otherwise it builds a new one and opens the shop-info step.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DesignerInfo;
import com.evlaria.app.data.bean.base.DesignerInitItem;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设计师入驻信息填写 Activity
 * <p/>
 */
public class DesignerInfoInputActivity extends BaseTopActivity {

    /**
     * Request code handled in onActivityResult for a camera shot. The shot is read back from the
     * fixed temporary file named by FILE_TAKE_PICTURE_NAME, not from the result intent.
     */
    public static final int REQUEST_TAKE_PICTURE_CODE = 512;
    /**
     * Request code handled in onActivityResult for album picks, whose paths arrive as a string
     * list under the "datas" extra.
     */
    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;

    /**
     * Contact-name field. initDesignerInfo disables it when the passed-in info has status "1".
     */
    EditText mEtIDName;
    /**
     * Phone, WeChat and QQ are first filled from the logged-in user in initViews, then overwritten
     * by initDesignerInfo when editing. All four contact fields must be non-blank for valid to
     * pass.
     */
    EditText mEtPhone;
    EditText mEtWeiXin;
    EditText mEtQQ;

    /**
     * Front and back ID-card images. The tag holds the uploaded image URL and is the value saved
     * into identityCardImgs. A null tag means no photo: valid rejects it, and the delete buttons
     * set it back to null.
     */
    ImageView mIvIdZhengmian;
    ImageView mIvIdFanmian;

    /**
     * Proof-photo row shared by all three tabs: workroom photos for tabs 0 and 1, authorisation or
     * purchase proof for tab 2. Its last child is the add button, so picture items are always
     * inserted at index 0, ahead of it.
     */
    LinearLayout mLlDesignerPics;

    /**
     * When checked, shows the food-licence photo area and makes at least one food photo mandatory
     * in valid.
     */
    ToggleButton mTbFoodToggle;
    /**
     * Food-licence photo row. As in the other rows, its last child is the add button.
     */
    LinearLayout mLlFoodPicContainer;

    /**
     * Title text and its photo row. Title photos stay removable even after approval; see
     * newImgView.
     */
    EditText mEtTouxie;
    LinearLayout mLlTouxiePicContainer;

    /**
     * Selected category tab: 0, 1 or 2, which the right-button handler maps to designer type "1",
     * "2" or "3". It changes only through changeTab.
     */
    int mCurrentTab = 0;

    /**
     * Tab headers for the three categories, restyled by changeTab.
     */
    private TextView mTvSJS;
    private TextView mTvSGJR;
    private TextView mTvDRMS;

    /**
     * Hint under the proof-photo row; its text depends on the tab.
     */
    private TextView mTvTip;

    private RelativeLayout mRlAddDesignerPic;

    private RelativeLayout mRlAddFoodPic;

    private RelativeLayout mRlAddTouxiePic;

    /**
     * Link to a sample image. It is hidden on tab 2, and onClick opens a sample only for tabs 0
     * and 1.
     */
    private TextView mTvDemo;

    /**
     * Id of the control that opened the last picker. onActivityResult passes it to showPics so the
     * uploaded URLs land in the right slot. A newer tap before the result arrives replaces it.
     */
    private int mCurrentClickId;
    /**
     * Name of the temporary file the camera shot is read from; getImageURI resolves the same name.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

    DesignerInfo mDesignerInfo; // 由 Intent 传入, 编辑已有信息时不为null

    List<DesignerInitItem> mDesignerInitItems; // 后台设置的说明项

    /**
     * Sets mCurrentTab and restyles the headers so only the selected one shows white text on a
     * blue background, then sets the hint and the demo link. A position outside 0 to 2 updates
     * mCurrentTab but changes no styling. Photos already in mLlDesignerPics stay when switching,
     * so they are saved under the new tab's category.
     */
    private void changeTab(int position) {
        mCurrentTab = position;
        if (position == 0) {
            mTvSJS.setTextColor(getResources().getColor(R.color.common_white));
            mTvSJS.setBackgroundResource(R.drawable.pm_blue_left_border);

            mTvSGJR.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvSGJR.setBackgroundResource(R.color.common_white);

            mTvDRMS.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvDRMS.setBackgroundResource(R.drawable.pm_empty_right_border);

            mTvTip.setText("请至少上传1张本人在工作室的图片");
            mTvDemo.setVisibility(View.VISIBLE);
        }

        if (position == 1) {

            mTvSJS.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvSJS.setBackgroundResource(R.drawable.pm_empty_left_border);

            mTvSGJR.setTextColor(getResources().getColor(R.color.common_white));
            mTvSGJR.setBackgroundResource(R.color.pm_blue);

            mTvDRMS.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvDRMS.setBackgroundResource(R.drawable.pm_empty_right_border);

            mTvTip.setText("请至少上传1张本人在工作室的图片");
            mTvDemo.setVisibility(View.VISIBLE);
        }

        if (position == 2) {
            mTvSJS.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvSJS.setBackgroundResource(R.drawable.pm_empty_left_border);

            mTvSGJR.setTextColor(getResources().getColor(R.color.pm_blue));
            mTvSGJR.setBackgroundResource(R.color.common_white);

            mTvDRMS.setTextColor(getResources().getColor(R.color.common_white));
            mTvDRMS.setBackgroundResource(R.drawable.pm_blue_right_border);

            mTvTip.setText("请上传 品牌授权 或 进货凭证");
            mTvDemo.setVisibility(View.GONE);
        }
    }

    /**
     * 上传的 工作室/品牌授权/进货凭证 图 Key列表
     *
     * @return
     */
    final List<String> getImageKeyByDesigner() {
        // Collects the URL tags of visible items in the proof row, in display order. The loop
        // stops one short of the child count to skip the trailing add button, and hidden items are
        // skipped. Example: three items with the middle one deleted, plus the add button, make
        // four children; only indices 0 and 2 yield keys.
        List<String> keys = new ArrayList<String>();
        // 最后一个是添加按钮
        for (int i = 0; i < mLlDesignerPics.getChildCount() - 1; i++) {
            View view = mLlDesignerPics.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                ImageView imageView = (ImageView) view.findViewById(R.id.designer_pic_id_img);
                if (imageView != null) {
                    keys.add((String) imageView.getTag());
                }
            }
        }
        return keys;
    }

    /**
     * 上传的 食品许可证 图 Key列表
     *
     * @return
     */
    final List<String> getImageKeyByFood() {
        // Same walk as getImageKeyByDesigner, over the food-licence row. With only the add button
        // present the loop does not run and the list is empty, which valid treats as no photo.
        List<String> keys = new ArrayList<String>();
        // 最后一个是添加按钮
        for (int i = 0; i < mLlFoodPicContainer.getChildCount() - 1; i++) {
            View view = mLlFoodPicContainer.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                ImageView imageView = (ImageView) view.findViewById(R.id.designer_pic_id_img);
                if (imageView != null) {
                    keys.add((String) imageView.getTag());
                }
            }
        }
        return keys;
    }

    /**
     * 上传的 头衔 图 Key列表
     *
     * @return
     */
    final List<String> getImageKeyByTouxie() {
        // Same walk over the title-photo row. An empty result is accepted here, since valid never
        // checks title photos.
        List<String> keys = new ArrayList<String>();
        // 最后一个是添加按钮
        for (int i = 0; i < mLlTouxiePicContainer.getChildCount() - 1; i++) {
            View view = mLlTouxiePicContainer.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                ImageView imageView = (ImageView) view.findViewById(R.id.designer_pic_id_img);
                if (imageView != null) {
                    keys.add((String) imageView.getTag());
                }
            }
        }
        return keys;
    }

    // 获得照片URI
    private Uri getImageURI() {
        // 照相图片文件
        String tempPath = StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME);
        // 设置保存照片的地址
        File file = new File(tempPath);
        // 创建文件夹
        StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);

        // 以下是取得照片的路径和URI
        final Uri takePictureUri = Uri.fromFile(file);
        // onActivityResult calls this only for getPath, so its value matters only as the fixed
        // location of the camera shot. Every call resolves the same file name.
        return takePictureUri;
    }

    /**
     * Prefills the form from an existing DesignerInfo; does nothing for null, which is create
     * mode. Status "1" disables the name field and the food toggle here. Delete buttons and tab
     * headers check the same status on each click instead.
     */
    private void initDesignerInfo(DesignerInfo designerInfo) {
        if (designerInfo == null) {
            return;
        }
        // 基本信息
        mEtIDName.setText(designerInfo.getContactName());
        if("1".equals(designerInfo.getStatus())){ // 审核通过姓名不允许修改
            mEtIDName.setEnabled(false);
        }else{
            mEtIDName.setEnabled(true);
        }
        mEtPhone.setText(designerInfo.getContactPhone());
        mEtWeiXin.setText(designerInfo.getContactWeChat());
        mEtQQ.setText(designerInfo.getContactQQ());

        // Expects the front at index 0 and the back at index 1, the order the save step writes
        // them in. Setting the tags to the URLs lets valid and the save step treat both as already
        // uploaded without a new upload.
        if (ListUtil.isNotEmpty(designerInfo.getIdentityCardImgs())) {

            findViewById(R.id.designer_info_id_zhengmian_click).setVisibility(View.GONE);
            findViewById(R.id.designer_info_id_zhengmian_contaienr).setVisibility(View.VISIBLE);
            EvlaRiaApplication.mImageLoader.displayImage(designerInfo.getIdentityCardImgs().get(0),
                    mIvIdZhengmian, EvlaRiaApplication.mImageDefaultOptions);
            mIvIdZhengmian.setTag(designerInfo.getIdentityCardImgs().get(0));

            findViewById(R.id.designer_info_id_fanmian_click).setVisibility(View.GONE);
            findViewById(R.id.designer_info_id_fanmian_contaienr).setVisibility(View.VISIBLE);
            EvlaRiaApplication.mImageLoader.displayImage(designerInfo.getIdentityCardImgs().get(1),
                    mIvIdFanmian, EvlaRiaApplication.mImageDefaultOptions);
            mIvIdFanmian.setTag(designerInfo.getIdentityCardImgs().get(1));
        }

        // 完善设计师信息
        if ("1".equals(designerInfo.getDesignerType())) { // 设计师
            // Types "1" and "2" fill the row from workRoomImgs; type "3" fills it from
            // authorityImgs. Each image is inserted at index 0, so the list shows reversed: [a, b,
            // c] ends as c, b, a, then the add button.
            changeTab(0);
            if (ListUtil.isNotEmpty(designerInfo.getWorkRoomImgs())) {
                for (String string : designerInfo.getWorkRoomImgs()) {
                    PostPicItem pic = new PostPicItem(string);
                    View view = newImgView(pic, "designer");
                    mLlDesignerPics.addView(view, 0);
                }
            }
        }
        if ("2".equals(designerInfo.getDesignerType())) { // 手工匠人
            changeTab(1);
            if (ListUtil.isNotEmpty(designerInfo.getWorkRoomImgs())) {
                for (String string : designerInfo.getWorkRoomImgs()) {
                    PostPicItem pic = new PostPicItem(string);
                    View view = newImgView(pic, "designer");
                    mLlDesignerPics.addView(view, 0);
                }
            }
        }
        if ("3".equals(designerInfo.getDesignerType())) { // 代入名师
            changeTab(2);
            if (ListUtil.isNotEmpty(designerInfo.getAuthorityImgs())) {
                for (String string : designerInfo.getAuthorityImgs()) {
                    PostPicItem pic = new PostPicItem(string);
                    View view = newImgView(pic, "designer");
                    mLlDesignerPics.addView(view, 0);
                }
            }
        }

        // 完善食品经营许可证
        if (ListUtil.isNotEmpty(designerInfo.getLicenseImgs())) {
            // A non-empty licence list turns the toggle on. The listener registered earlier in
            // initViews reacts to this, and the area's visibility is also set directly below.
            mTbFoodToggle.setChecked(true);
            if (ListUtil.isNotEmpty(designerInfo.getLicenseImgs())) {
                for (String string : designerInfo.getLicenseImgs()) {
                    PostPicItem pic = new PostPicItem(string);
                    View view = newImgView(pic, "food");
                    mLlFoodPicContainer.addView(view, 0);
                }
            }
            findViewById(R.id.designer_info_id_food_pics).setVisibility(View.VISIBLE);
        } else {
            mTbFoodToggle.setChecked(false);
            findViewById(R.id.designer_info_id_food_pics).setVisibility(View.GONE);
        }
        // 审核通过不能修改
        if("1".equals(designerInfo.getStatus())){
            // Once status is "1" the toggle cannot be switched, so the licence requirement in
            // valid stays as loaded.
            mTbFoodToggle.setEnabled(false);
        }else{
            mTbFoodToggle.setEnabled(true);
        }

        // 个人头衔
        mEtTouxie.setText(designerInfo.getAuthentication());
        // Title photos are prefilled whatever the status and remain deletable; see newImgView.
        if (ListUtil.isNotEmpty(designerInfo.getAuthenticationImgs())) {
            for (String string : designerInfo.getAuthenticationImgs()) {
                PostPicItem pic = new PostPicItem(string);
                View view = newImgView(pic, "touxian");
                mLlTouxiePicContainer.addView(view, 0);
            }
        }

    }

    /**
     * Uploads the local paths in list under the "product" category and routes the returned items
     * by clickId. ID slots use only the first returned item and replace the tag; photo rows insert
     * every returned item before the add button. The waiting dialog opens in onStart and is
     * cancelled on completion, exception or no network. On the last two nothing changes, so the
     * slot stays as it was.
     */
    private void showPics(final int clickId, List<String> list) {
        final WaitingDialog dialog = new WaitingDialog(this, "正在上传...");
        EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(list, "product", new EvlaRiaFutureListener(this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                // The attachment is cast to the list of uploaded PostPicItem. Each item's
                // getImageUrl becomes the tag that later ends up in DesignerInfo.
                List<PostPicItem> attach = (List<PostPicItem>) result.getAttach();

                if (clickId == R.id.designer_info_id_zhengmian_click) {
                    findViewById(R.id.designer_info_id_zhengmian_click).setVisibility(View.GONE);
                    findViewById(R.id.designer_info_id_zhengmian_contaienr).setVisibility(View.VISIBLE);
                    EvlaRiaApplication.mImageLoader.displayImage(attach.get(0).getImageUrl(),
                            mIvIdZhengmian, EvlaRiaApplication.mImageDefaultOptions);
                    mIvIdZhengmian.setTag(attach.get(0).getImageUrl());
                } else if (clickId == R.id.designer_info_id_fanmian_click) {
                    findViewById(R.id.designer_info_id_fanmian_click).setVisibility(View.GONE);
                    findViewById(R.id.designer_info_id_fanmian_contaienr).setVisibility(View.VISIBLE);
                    EvlaRiaApplication.mImageLoader.displayImage(attach.get(0).getImageUrl(),
                            mIvIdFanmian, EvlaRiaApplication.mImageDefaultOptions);
                    mIvIdFanmian.setTag(attach.get(0).getImageUrl());
                } else if (clickId == R.id.designer_info_id_designer_pic){
                    if(ListUtil.isNotEmpty(attach)){
                        for (PostPicItem postPicItem : attach) {
                            mLlDesignerPics.addView(newImgView(postPicItem, "designer"), 0);
                        }
                    }
                } else if (clickId == R.id.designer_info_id_food_pic_add){
                    if(ListUtil.isNotEmpty(attach)){
                        for (PostPicItem postPicItem : attach) {
                            mLlFoodPicContainer.addView(newImgView(postPicItem, "food"), 0);
                        }
                    }
                } else if (clickId == R.id.designer_info_id_touxie_pic){
                    if(ListUtil.isNotEmpty(attach)){
                        for (PostPicItem postPicItem : attach) {
                            mLlTouxiePicContainer.addView(newImgView(postPicItem, "touxian"), 0);
                        }
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Checks fields in a fixed order, toasts only the first problem and returns false; it returns
     * true only when all pass. Example: with the name filled but the phone blank, only the phone
     * toast shows and nothing later is checked.
     */
    final boolean valid() {
        boolean isValid = false;

        if (StringUtil.isBlank(mEtIDName.getText().toString())) {
            EvlaRiaUtil.toast(this, "请输入姓名");
        } else if (StringUtil.isBlank(mEtPhone.getText().toString())) {
            EvlaRiaUtil.toast(this, "请输入手机号");
        } else if (StringUtil.isBlank(mEtWeiXin.getText().toString())) {
            EvlaRiaUtil.toast(this, "请输入微信号");
        } else if (StringUtil.isBlank(mEtQQ.getText().toString())) {
            EvlaRiaUtil.toast(this, "请输入QQ号");
        } else if (mIvIdZhengmian.getTag() == null) {
            EvlaRiaUtil.toast(this, "请上传身份证正面");
        } else if (mIvIdFanmian.getTag() == null) {
            EvlaRiaUtil.toast(this, "请上传身份证反面");
        } else {
            // All three tabs read the same mLlDesignerPics; only the toast text differs between
            // tabs 0 and 1 and tab 2.
            if(mCurrentTab == 0 || mCurrentTab == 1){
                if(ListUtil.isEmpty(getImageKeyByDesigner())){
                    EvlaRiaUtil.toast(this, "请上传本人在工作室的照片");
                } else{
                    isValid = true;
                }
            } else{
                if(ListUtil.isEmpty(getImageKeyByDesigner())){
                    EvlaRiaUtil.toast(this, "请上传品牌授权或进货凭证");
                } else{
                    isValid = true;
                }
            }
            // The food check runs only after the proof check has passed and while the toggle is
            // on. An unchecked toggle never asks for licence photos.
            if(isValid && mTbFoodToggle.isChecked()){
                if(ListUtil.isEmpty(getImageKeyByFood())){
                    isValid = false;
                    EvlaRiaUtil.toast(this, "请上传食品经营许可及备案凭证");
                } else{
                    isValid = true;
                }
            }
        }

        return isValid;
    }


    /**
     * 查询后台说明
     * @param key
     * @return
     */
    public String getDesignerInitByKey(String key){
        // Looks up a server-configured text by key with a linear scan that returns the first
        // match. Returns null for a blank key, before getDesignerInit has delivered items, or when
        // no item matches. Callers pass that null on to the image or web screen.
        if(StringUtil.isBlank(key) || ListUtil.isEmpty(mDesignerInitItems)){
            return null;
        }
        for (DesignerInitItem designerInitItem : mDesignerInitItems) {
            if(key.equals(designerInitItem.getKey())){
                return designerInitItem.getValue();
            }
        }
        return null;
    }

    @Override
    protected void initLayout() {
        // initViews looks up its views by id in this layout.
        setContentView(R.layout.activity_designer_info_input);
    }

    @Override
    protected void initTop() {
        // A non-null "data" extra switches to edit mode. The title and right button change, and
        // the right button returns the edited object instead of moving on.
        mDesignerInfo = (DesignerInfo) getIntent().getSerializableExtra("data");
        showLeft(R.drawable.common_back_arrow);
        showTitle("申请入驻");
        setOnLeftListener(new OnLeftClickListener() {
            @Override
            public void onLeft() {
                finish();
            }
        });
        showRight(R.string.release_product_next);
        if(mDesignerInfo != null){
            showTitle("入驻信息编辑");
            showRight(R.string.product_manage_comfirm);
        }
        setOnRightListener(new OnRightSwipeListener() {
            @Override
            public void onRight() {
                // Nothing is saved or sent unless valid passes; otherwise valid has already shown
                // the reason.
                if(valid()){ // 信息输入正常

                    if(mDesignerInfo != null){ // 编辑已有信息
                        // 基本信息
                        mDesignerInfo.setContactName(mEtIDName.getText().toString());
                        mDesignerInfo.setContactPhone(mEtPhone.getText().toString());
                        mDesignerInfo.setContactWeChat(mEtWeiXin.getText().toString());
                        mDesignerInfo.setContactQQ(mEtQQ.getText().toString());

                        // 身份证
                        List<String> idPics = new ArrayList<String>();
                        // Front first, back second; initDesignerInfo reads them back at indices 0
                        // and 1.
                        idPics.add((String) mIvIdZhengmian.getTag());
                        idPics.add((String) mIvIdFanmian.getTag());
                        mDesignerInfo.setIdentityCardImgs(idPics);

                        // 设计师或手工匠人
                        if(mCurrentTab == 0){ // 设计师
                            mDesignerInfo.setDesignerType("1");
                        }
                        if(mCurrentTab == 1){ // 手工匠人
                            mDesignerInfo.setDesignerType("2");
                        }
                        if(mCurrentTab == 2){ // 代入名师
                            mDesignerInfo.setDesignerType("3");
                        }

                        // 设计师/手工匠人 认证照片
                        List<String> designerPics = getImageKeyByDesigner();
                        // The proof row is saved as workroom photos for tabs 0 and 1 and as
                        // authority photos for tab 2. The other list keeps whatever the loaded
                        // object held.
                        if(mCurrentTab == 0 || mCurrentTab == 1){ // 设计师
                            mDesignerInfo.setWorkRoomImgs(designerPics);
                        } else{ // 代入名师
                            mDesignerInfo.setAuthorityImgs(designerPics);
                        }

                        // 食品经营许可证
                        if(mTbFoodToggle.isChecked()){
                            List<String> foodPics = getImageKeyByFood();
                            mDesignerInfo.setLicenseImgs(foodPics);
                        } else{
                            // In edit mode an unchecked toggle clears the licence list, so
                            // previously saved licences are dropped.
                            mDesignerInfo.setLicenseImgs(null);
                        }

                        // 个人头衔
                        mDesignerInfo.setAuthentication(mEtTouxie.getText().toString());
                        mDesignerInfo.setAuthenticationImgs(getImageKeyByTouxie());

                        // 返回
                        Intent intent = new Intent();
                        // The edited object goes back to the caller under the same "data" key it
                        // arrived with.
                        intent.putExtra("data", mDesignerInfo);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else{
                        // 基本信息
                        DesignerInfo designerInfo = new DesignerInfo();
                        designerInfo.setContactName(mEtIDName.getText().toString());
                        designerInfo.setContactPhone(mEtPhone.getText().toString());
                        designerInfo.setContactWeChat(mEtWeiXin.getText().toString());
                        designerInfo.setContactQQ(mEtQQ.getText().toString());

                        // 身份证
                        List<String> idPics = new ArrayList<String>();
                        idPics.add((String) mIvIdZhengmian.getTag());
                        idPics.add((String) mIvIdFanmian.getTag());
                        designerInfo.setIdentityCardImgs(idPics);

                        // 设计师或手工匠人
                        if(mCurrentTab == 0){ // 设计师
                            designerInfo.setDesignerType("1");
                        }
                        if(mCurrentTab == 1){ // 手工匠人
                            designerInfo.setDesignerType("2");
                        }
                        if(mCurrentTab == 2){ // 代入名师
                            designerInfo.setDesignerType("3");
                        }

                        // 设计师/手工匠人 认证照片
                        List<String> designerPics = getImageKeyByDesigner();
                        // In the new object only the list for the chosen category is set.
                        if(mCurrentTab == 0 || mCurrentTab == 1){ // 设计师
                            designerInfo.setWorkRoomImgs(designerPics);
                        } else{ // 代入名师
                            designerInfo.setAuthorityImgs(designerPics);
                        }

                        // 食品经营许可证
                        if(mTbFoodToggle.isChecked()){
                            // Without the toggle, the licence list is never set on the new object.
                            List<String> foodPics = getImageKeyByFood();
                            designerInfo.setLicenseImgs(foodPics);
                        }

                        // 个人头衔
                        designerInfo.setAuthentication(mEtTouxie.getText().toString());
                        // This screen stays open after handing over to the shop-info step. It
                        // closes when the commit broadcast registered in initViews arrives; see
                        // onReceive.
                        designerInfo.setAuthenticationImgs(getImageKeyByTouxie());

                        // 跳转下一步
                        IntentManager.goShopInfoInputActivity(DesignerInfoInputActivity.this, designerInfo);
                    }
                }
            }
        });

    }

    @Override
    protected void initViews() {

        // Binds the views, wires clicks to onClick, then fills values. The order matters because
        // initDesignerInfo below uses these fields and the toggle listener.
        mEtIDName = (EditText) findViewById(R.id.designer_info_id_id_name);
        mEtPhone = (EditText) findViewById(R.id.designer_info_id_id_phone);
        mEtWeiXin = (EditText) findViewById(R.id.designer_info_id_weixin);
        mEtQQ = (EditText) findViewById(R.id.designer_info_id_qq);

        mIvIdZhengmian = (ImageView) findViewById(R.id.designer_info_id_zhengmian);
        mIvIdFanmian = (ImageView) findViewById(R.id.designer_info_id_fanmian);

        mTvSJS = (TextView) findViewById(R.id.designer_info_id_sjs);
        mTvSGJR = (TextView) findViewById(R.id.designer_info_id_sgjr);
        mTvDRMS = (TextView) findViewById(R.id.designer_info_id_drms);

        mLlDesignerPics = (LinearLayout) findViewById(R.id.designer_info_id_designer_pic_container);
        mRlAddDesignerPic = (RelativeLayout) findViewById(R.id.designer_info_id_designer_pic);

        mTbFoodToggle = (ToggleButton) findViewById(R.id.designer_info_id_food_toggle);
        mLlFoodPicContainer = (LinearLayout) findViewById(R.id.designer_info_id_food_pic_container);
        mRlAddFoodPic = (RelativeLayout) findViewById(R.id.designer_info_id_food_pic_add);

        mEtTouxie = (EditText) findViewById(R.id.designer_info_id_touxie);
        mLlTouxiePicContainer = (LinearLayout) findViewById(R.id.designer_info_id_touxie_pic_container);
        mRlAddTouxiePic = (RelativeLayout) findViewById(R.id.designer_info_id_touxie_pic);

        mTvTip = (TextView) findViewById(R.id.designer_info_id_commit_tip);

        mTvDemo = (TextView) findViewById(R.id.designer_info_id_designer_demo);

        // /////////////////////////////////////////////////////////////

        findViewById(R.id.designer_info_id_zhengmian_click).setOnClickListener(this);
        findViewById(R.id.designer_info_id_fanmian_click).setOnClickListener(this);

        mRlAddDesignerPic.setOnClickListener(this);
        mRlAddFoodPic.setOnClickListener(this);
        mRlAddTouxiePic.setOnClickListener(this);

        mTvSJS.setOnClickListener(this);
        mTvSGJR.setOnClickListener(this);
        mTvDRMS.setOnClickListener(this);

        findViewById(R.id.designer_info_id_food_demo).setOnClickListener(this);

        // //////////////////////////////////////////////////////////////

        changeTab(0);

        // Registered before initDesignerInfo runs, so its setChecked call also updates the licence
        // area through this listener.
        mTbFoodToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.designer_info_id_food_pics).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.designer_info_id_food_pics).setVisibility(View.GONE);
                }
            }
        });

        mTvDemo.setOnClickListener(this);

        findViewById(R.id.designer_info_id_zhengmian_delete).setOnClickListener(this);
        findViewById(R.id.designer_info_id_fanmian_delete).setOnClickListener(this);

        // Lets onReceive close this screen once the shop-info step commits.
        registerAction("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION");

        // Prefills contact fields from the logged-in user. initDesignerInfo below overwrites them
        // when editing, so saved values win.
        if(EvlaRiaApplication.mUser != null){
            mEtPhone.setText(EvlaRiaApplication.mUser.getBindPhone());
            mEtQQ.setText(EvlaRiaApplication.mUser.getQq());
            mEtWeiXin.setText(EvlaRiaApplication.mUser.getWeixin());
        }

        // Uses mDesignerInfo as initTop left it; null means create mode and no prefill.
        initDesignerInfo(mDesignerInfo);

        // 查询后台说明
        EvlaRiaApplication.mEvlaRiaFuture.getDesignerInit(new EvlaRiaFutureListener(this){
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Help texts arrive asynchronously; until then getDesignerInitByKey returns null.
                mDesignerInitItems = (List<DesignerInitItem>) result.getAttach();
            }
        });
    }

    /**
     * Inflates one photo item that shows pic's URL and stores that URL as the inner image's tag
     * for the getImageKeyBy methods. Its delete button only hides the item. Under status "1" only
     * "touxian" items can be hidden; other types show a toast instead. The caller inserts the
     * returned view into a row.
     */
    public View newImgView(final PostPicItem pic, final String type){
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_designer_pic_item, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.designer_pic_id_img);
        EvlaRiaApplication.mImageLoader.displayImage(pic.getImageUrl(), imageView, EvlaRiaApplication.mImageDefaultOptions);

        view.findViewById(R.id.designer_pic_id_delet_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    if("touxian".equals(type)){ // 头衔证件可以修改, 其他证件不允许修改
                        view.setVisibility(View.GONE);
                    } else{
                        EvlaRiaUtil.toast(DesignerInfoInputActivity.this, "审核通过不允许修改");
                    }
                } else{
                    view.setVisibility(View.GONE);
                }
            }
        });
        // The getImageKeyBy methods read this tag; an item without it would add a null key to
        // their list.
        imageView.setTag(pic.getImageUrl());
        return view;
    }

    /**
     * Turns picker results into local paths and hands them to showPics with the slot recorded in
     * mCurrentClickId. Other request codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE_CODE:
                String filePath = "";
                // The camera shot is read from the fixed temporary file, not from data.
                String tempPicturePath = getImageURI().getPath();
                if (StringUtil.isNotBlank(tempPicturePath) && resultCode == RESULT_OK) {
                    filePath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
                    
                    int[] sizeArr = BitmapUtils.getImageInfo(tempPicturePath);
                    int degree = BitmapUtils.getBitmapDegree(tempPicturePath);
                    LogUtil.d("------> picture.index.from.takepicture width=" + sizeArr[0] + ",height="
                            + sizeArr[1] + ",size=" + sizeArr[2] + ",degree" + degree);
                    // Shots above 512 * 1024 = 524288 bytes are recompressed to JPEG with that
                    // size as the limit, and compressImage's returned path is used. Smaller ones
                    // are copied to a new timestamp-named file; if the copy fails, the temporary
                    // file itself is uploaded.
                    if (sizeArr[2] > 512 * 1024) {
                        filePath = BitmapUtils.compressImage(this, tempPicturePath, Bitmap.CompressFormat.JPEG, 512 * 1024);
                    } else if (!FileUtil.copyFile(tempPicturePath, filePath)) {
                        filePath = tempPicturePath;
                    }

                    // The temporary file is deleted only when the upload path differs from it, so
                    // a failed copy keeps the file being uploaded.
                    if (!tempPicturePath.equals(filePath)) {
                        FileUtil.deleteFile(tempPicturePath);
                    }
                    // A camera result always uploads exactly one path.
                    List<String> filePaths = Arrays.asList(filePath);
                    showPics(mCurrentClickId, filePaths);
                }
                break;
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> pics = data.getStringArrayListExtra("datas");
                    if (ListUtil.isNotEmpty(pics)) {
                        List<String> paths = new ArrayList<String>();
                        for (String string : pics) {
                            if (!string.startsWith("file://")) { // 相册中的图片名字无file://开头
                                paths.add("file://" + string);
                            }else{
                                paths.add(string);
                            }
                        }
                        showPics(mCurrentClickId, paths);
                    }
                }
                break;
        }
    }

    /**
     * Handles every click wired in initViews. Pickers record mCurrentClickId and wait for
     * onActivityResult. Delete buttons and tab headers are refused with a toast under status "1".
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Deleting an ID side shows its pick button again and clears the tag, which valid then
            // reports as missing.
            case R.id.designer_info_id_zhengmian_delete:
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    EvlaRiaUtil.toast(this, "审核通过不允许修改");
                    break;
                }
                findViewById(R.id.designer_info_id_zhengmian_click).setVisibility(View.VISIBLE);
                findViewById(R.id.designer_info_id_zhengmian_contaienr).setVisibility(View.GONE);
                mIvIdZhengmian.setTag(null);
                break;
            case R.id.designer_info_id_fanmian_delete:
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    EvlaRiaUtil.toast(this, "审核通过不允许修改");
                    break;
                }
                findViewById(R.id.designer_info_id_fanmian_click).setVisibility(View.VISIBLE);
                findViewById(R.id.designer_info_id_fanmian_contaienr).setVisibility(View.GONE);
                mIvIdFanmian.setTag(null);
                break;
            // Each ID side accepts one image, and the slot id tells showPics which ImageView gets
            // the URL.
            case R.id.designer_info_id_zhengmian_click:
                final ChoosePicDialog dialog1 = new ChoosePicDialog(this, R.style.common_dialog_style);
                dialog1.setMaxCount(1);
                dialog1.show();
                mCurrentClickId = R.id.designer_info_id_zhengmian_click;
                break;
            case R.id.designer_info_id_fanmian_click:
                final ChoosePicDialog dialog2 = new ChoosePicDialog(this, R.style.common_dialog_style);
                dialog2.setMaxCount(1);
                dialog2.show();
                mCurrentClickId = R.id.designer_info_id_fanmian_click;
                break;
            case R.id.designer_info_id_sjs:
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    EvlaRiaUtil.toast(this, "审核通过不允许修改");
                    break;
                }
                changeTab(0);
                break;
            case R.id.designer_info_id_sgjr:
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    EvlaRiaUtil.toast(this, "审核通过不允许修改");
                    break;
                }
                changeTab(1);
                break;
            case R.id.designer_info_id_drms:
                if(mDesignerInfo != null && "1".equals(mDesignerInfo.getStatus())){ // 已经审核过了的
                    EvlaRiaUtil.toast(this, "审核通过不允许修改");
                    break;
                }
                changeTab(2);
                break;
            // Only tabs 0 and 1 have a sample image; the argument is the server help key.
            case R.id.designer_info_id_designer_demo:
                if(mCurrentTab == 0){ // 设计师
                    IntentManager.goImageActivity(DesignerInfoInputActivity.this, getDesignerInitByKey("设计师"));
                }
                if(mCurrentTab == 1){ // 手工匠人
                    IntentManager.goImageActivity(DesignerInfoInputActivity.this, getDesignerInitByKey("手工匠人"));
                }
                break;
            case R.id.designer_info_id_designer_pic:
                // Counts only visible items, so deleted photos free their place; with three
                // visible, the picker is not opened. Example: two uploaded and one deleted counts
                // 1, so two more may be added.
                if(ListUtil.getCount(getImageKeyByDesigner()) >= 3){
                    EvlaRiaUtil.toast(this, "最多添加3张图片");
                    break;
                }
                final ChoosePicDialog dialog3 = new ChoosePicDialog(this, R.style.common_dialog_style);
                dialog3.setMaxCount(1);
                dialog3.show();
                mCurrentClickId = R.id.designer_info_id_designer_pic;
                break;
            case R.id.designer_info_id_food_demo:
                // Opens the server's food-licence help text in the web screen; it is null if the
                // help has not loaded.
                IntentManager.goWebActivity(this, getDesignerInitByKey("食品许可说明"), "");
                break;
            case R.id.designer_info_id_food_pic_add:
                final ChoosePicDialog dialog4 = new ChoosePicDialog(this, R.style.common_dialog_style);
                dialog4.setMaxCount(1);
                dialog4.show();
                mCurrentClickId = R.id.designer_info_id_food_pic_add;
                break;
            // Title photos allow up to three picks per dialog and have no total cap here, while
            // food photos allow one per dialog.
            case R.id.designer_info_id_touxie_pic:
                final ChoosePicDialog dialog5 = new ChoosePicDialog(this, R.style.common_dialog_style);
                dialog5.setMaxCount(3);
                dialog5.show();
                mCurrentClickId = R.id.designer_info_id_touxie_pic;
                break;
        }
    }

    // ////////////////////////////////////////////////////////////////////
    //                              广播
    // ////////////////////////////////////////////////////////////////////

    @Override
    protected void onReceive(Intent intent) {
        // Closes the screen on the shop-info commit action registered in initViews; other actions
        // and null intents are ignored.
        super.onReceive(intent);
        if (intent == null) {
            return;
        }
        if ("com.evlaria.app.BROADCAST_ACTION_SHOP_INFO_COMMIT_ACTION".equals(intent.getAction())) {
            finish();
        }
    }

}
