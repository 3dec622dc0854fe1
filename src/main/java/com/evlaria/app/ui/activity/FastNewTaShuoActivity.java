/*
 * Collects a quick post's text, pictures and product count, then hands the text and pictures to
 * the full post editor. An optional serialized item passed in the intent pre-fills the screen:
 * initTop pulls the post id, text and products out of it, and initViews turns its pictures into
 * the grid adapter. Results from the camera, the album, the picture viewer and the product picker
 * come back through onActivityResult by request code and change the adapter or the product label.
 * The right top button builds the list of post parts from the text box and the adapter's pictures
 * and opens the editor.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.data.bean.base.TaShuoItemNew;
import com.evlaria.app.data.bean.base.TaShuoItemPro;
import com.evlaria.app.data.bean.base.TaShuoPicItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.adapter.ReleasePicAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.widget.DragGridView;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷发话说
 */
public class FastNewTaShuoActivity extends BaseTopActivity {

    ReleasePicAdapter     mTaShuoPicAdapter;
    private DragGridView mDragGridView;
    private EditText     mEtContent;
    private TextView     mTvSelectProducts;
    private LinearLayout mLlAddProduct;
    private String         mPostId;
    private String         mCategoryId;

    /**
     * Request codes that onActivityResult switches on; each one must stay distinct so that a
     * result reaches the right branch.
     */
    public static final int REQUEST_TAKE_PICTURE_CODE             = 512;          // 拍照
    public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;          // 选择照片
    public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 514; // 加滤镜


    public static final int REQUEST_PROCESS_IMAGE_CROP_CODE       = 515;          // 剪裁照片
    // 增删改图片
    public static final int REQUEST_PICTURE_CHANGE_CODE           = 516;
    // 添加商品
    public static final int REQUEST_ADD_PRODUCT_CODE              = 517;
    private String       mContent;
    private List<TaShuoItemPro> mProducts;
    private TaShuoItemNew mTaShuoItemNew;

    /**
     * The camera result is always read back from this one fixed file name under app storage, so
     * each capture replaces the last one.
     */
    private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_fast_tashuo);
    }
    @Override
    protected void initTop() {
        showLeft(getResources().getString(R.string.common_cancel));
        showTitle(R.string.fast_tashuo_title);
        showRight(R.string.unbind_next_tip);

        // The passed item is optional; when it is absent, every field filled below stays null and
        // the screen starts empty.
        mTaShuoItemNew = (TaShuoItemNew)getIntent().getSerializableExtra("TaShuoItem");
        if(mTaShuoItemNew != null){
            mPostId = mTaShuoItemNew.getPostId();
           mCategoryId = mTaShuoItemNew.getCategoryId();
            if(ListUtil.isNotEmpty(mTaShuoItemNew.getItems())){
                for(TaShuoPicItem item : mTaShuoItemNew.getItems()){
                    // Type "2" items carry text; if there are several, the last one's text is
                    // kept.
                    if("2".equals(item.getType())){
                        mContent = item.getContent();
                    }
                }
            }

            // Products are kept only when the list is non-empty, so an empty list leaves mProducts
            // null, as in a fresh post.
            if(ListUtil.isNotEmpty(mTaShuoItemNew.getProducts())){
                mProducts = mTaShuoItemNew.getProducts();
            }
        }

    }
    @Override
    protected void initViews() {
        mDragGridView = (DragGridView) findViewById(R.id.fast_tashuo_id_pics); // 照片列表
        mEtContent = ((EditText)findViewById(R.id.fast_tashuo_id_content));
        mLlAddProduct = ((LinearLayout)findViewById(R.id.fast_tashuo_id_add_pics_container));
        mTvSelectProducts = ((TextView)findViewById(R.id.fast_tashuo_id_add_pics));

        // Only type "1" items become grid pictures, in their original order; text items are
        // skipped here because initTop already took them.
        if(mTaShuoItemNew != null && ListUtil.isNotEmpty(mTaShuoItemNew.getItems())) {
            ArrayList<String> strings = new ArrayList<>();
            for(TaShuoPicItem item : mTaShuoItemNew.getItems()){
                if("1".equals(item.getType())) {
                    strings.add(item.getContent());
                }
            }

            mTaShuoPicAdapter = new ReleasePicAdapter(this, strings);
        }else{
            mTaShuoPicAdapter = new ReleasePicAdapter(this, null);
        }


        mEtContent.setText(mContent);

        // The label shows how many products the passed item had, and onActivityResult later
        // replaces it with the count returned by the product picker.
        mTvSelectProducts.setText(getString(R.string.fast_tashuo_add_product_num, ListUtil.getCount(mProducts)));
        mDragGridView.setAdapter(mTaShuoPicAdapter);
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last grid cell is the add tile, so any other position opens the viewer on
                // that picture.
                if (position == parent.getCount() - 1) { // 点击了加图片
                    if (mTaShuoPicAdapter.getCount() < 10) { // 小于9张才有加的权利
                        ChoosePicDialog dialog = new ChoosePicDialog(FastNewTaShuoActivity.this, R.style.common_dialog_style);
                        // The dialog may pick at most the remaining room: with an adapter count of
                        // 4, it gets a limit of 6.
                        dialog.setMaxCount(10 - mTaShuoPicAdapter.getCount());
                        dialog.show();
                    } else {
                        EvlaRiaUtil.toast(FastNewTaShuoActivity.this, "\u6700\u591a\u6dfb\u52a09\u5f20\u56fe\u7247");
                    }
                } else{ // 点击了一张图片，进入图片浏览
                    IntentManager.goReleasePictureWatchActivity(FastNewTaShuoActivity.this, mTaShuoPicAdapter.getPics(), position, REQUEST_PICTURE_CHANGE_CODE);
                }
            }
        });
        mLlAddProduct.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        switch (requestCode) {
            case REQUEST_TAKE_PICTURE_CODE: // 点击了拍照
                // Rebuilds the same fixed temp path that the camera result is read from.
                path = getImageURI().getPath(); // 返回记录的那个路径
                if (StringUtil.isNotBlank(path) && resultCode == RESULT_OK) {
                    // The stored copy is named after the current time in milliseconds, so
                    // successive captures do not overwrite each other.
                    String storagePath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
                    int[] imageInfo = BitmapUtils.getImageInfo(path);
                    BitmapUtils.getBitmapDegree(path); // 读取旋转角度，结果未使用

                    // Compares the third value of the image info with 524288 (512 × 1024); larger
                    // files are re-encoded as JPEG, and compressImage returns the new path.
                    if (imageInfo[2] > 512 * 1024) { // 超过512K则压缩一下
                        storagePath = BitmapUtils.compressImage(this, path, Bitmap.CompressFormat.JPEG,
                                512 * 1024);
                    } else {
                        // If the copy fails, the temp file is moved instead; if that fails too,
                        // nothing is added.
                        if (!FileUtil.copyFile(path, storagePath) && (storagePath == null
                                || !new File(path).renameTo(new File(storagePath)))) {
                            storagePath = null;
                        }
                    }

                    // A null or blank path means neither compression nor copy produced a file, so
                    // no picture is added; the temp file is deleted either way.
                    if(StringUtil.isNotBlank(storagePath))
                        mTaShuoPicAdapter.addPic("file://" + storagePath);
                    FileUtil.deleteFile(path);
                }
                break;

            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE: // 点击了从相册选
                if (resultCode == RESULT_OK && data!= null) {
                    List<String> pics = data.getStringArrayListExtra("datas");
                    if (ListUtil.isNotEmpty(pics)) {
                        List<String> newPics = new ArrayList<String>();
                        for (String pic : pics) {
                            if (!pic.startsWith("file://")) {
                                newPics.add("file://" + pic);
                            } else {
                                newPics.add(pic);
                            }
                        }
                        mTaShuoPicAdapter.addPics(newPics);
                    }
                }
                break;

            case REQUEST_PICTURE_CHANGE_CODE: // 增删改图片
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> pics = data.getStringArrayListExtra("datas");
                    // The viewer returns the full edited list, which replaces the adapter's
                    // pictures rather than being merged with them.
                    mTaShuoPicAdapter.setPics(pics);
                }
                break;

            case REQUEST_ADD_PRODUCT_CODE: // 添加商品
                if (resultCode == RESULT_OK && data != null) {
                    // The label takes the picker's "count" extra, and shows 0 when the extra is
                    // missing.
                    mTvSelectProducts.setText(getString(R.string.fast_tashuo_add_product_num, data.getIntExtra("count", 0)));
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Builds the Uri of the fixed temp file and makes sure its directory exists, without creating
     * the file itself.
     */
    private Uri getImageURI() {
        File file = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
        StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
        Uri imageUri = Uri.fromFile(file);
        return imageUri;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_top_id_right: // 下一步
                // The base closes this screen, and the editor goes on with its words and pictures.
                ArrayList<PostItem> postItems = new ArrayList<PostItem>();
                // Blank text adds no text part; otherwise the text is sent as a type 2 part with
                // cover "0".
                if (StringUtil.isNotBlank(mEtContent.getText().toString())) {
                    postItems.add(new PostItem(2, mEtContent.getText().toString(), null, "0"));
                }
                if (mTaShuoPicAdapter.getPics() != null) {
                    String cover = "1";
                    for (String pic : mTaShuoPicAdapter.getPics()) {
                        // The editor shows and uploads a local picture by its path; the first is the cover.
                        postItems.add(new PostItem(1, null, pic.replaceFirst("^file://", ""), cover));
                        cover = "0";
                    }
                }
                IntentManager.goTAshuoEditActivity(this, mPostId, null, postItems, -1); // 本页已关闭，不取结果
                break;
            case R.id.fast_tashuo_id_add_pics_container: // 添加商品
                // The product picker reports its count back through REQUEST_ADD_PRODUCT_CODE in
                // onActivityResult.
                IntentManager.goTaShuoAddProductActivity(this, REQUEST_ADD_PRODUCT_CODE);
                break;
            default:
                break;
        }
    }

}
