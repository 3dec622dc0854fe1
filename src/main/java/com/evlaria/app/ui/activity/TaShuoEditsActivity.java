/*
 * Runs the screen for writing or editing a post: a title field in the list header, then a
 * drag-sortable list of text rows (type 2) and picture rows (type 1) held by mDragAdapter. Rows
 * come from the intent extras when editing, or else from the saved draft. Pictures from the album
 * or camera are first rotated upright, then placed around the focused text row and uploaded at
 * once. Publishing compresses and uploads any picture row that still has no key, then sends the
 * title and rows through mEvlaRiaFuture. After a successful publish the draft is cleared and
 * RESULT_OK is returned. For a picture row, content holds the uploaded image key, and frontCover
 * "1" marks the one cover picture.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ImageUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.data.bean.base.PostPicItem;
import com.evlaria.app.data.bean.base.UploadPostItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.TaShuoEditAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.DraftDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.dragsort.DragSortListView;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits one post. mDragAdapter is the only store of rows: every add, move, delete and publish step
 * reads and writes its items in place. Nearly every change ends with one empty text row at the end
 * of the list. Picture upload results find their rows again later, either by stored index or by
 * the image path set as a row view's tag.
 */
public class TaShuoEditsActivity extends BaseFullActvity {
    DragSortListView mDragListView;
    EditText mEtTitle;
    TaShuoEditAdapter mDragAdapter;

    RelativeLayout mRlBottomView;
    private List<PostItem> mPostItems;
    private String mTitle;
    /**
     * Index of the picture row that an album or camera result should replace, or -1 to insert new
     * pictures. replacePicByAlbum and replacePicByTakePhoto set it, and both result branches put
     * it back to -1 whether or not a picture came back.
     */
    private int mPicActionPosition = -1;
    /**
     * The two request codes are the only cases onActivityResult handles. Results with any other
     * code are ignored after the super call.
     */
    private final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 1000;
    private final int REQUEST_TAKE_PICTURE_CODE = 1001;
    /**
     * The same key is used to restore the draft in initViews, write it in saveToDraft and erase it
     * in clearDraft. If it changes in one place, the other two stop finding the draft.
     */
    private String POST_ITEMS_CACHE_KEY = "POST_ITEMS_CACHE_KEY";

    //帖子ID
    String mPostId;

    /**标记键盘状态（默认为收起状态）**/
    private ImageView mIvShowKeyBoard;

    @Override
    protected void initLayout() {
        // The window soft-input mode is chosen from the device model string. A model beginning
        // with "SM" but not "SM-" gets ADJUST_PAN. Every other model, blank ones included, starts
        // with the keyboard always hidden.
        setContentView(R.layout.activity_ta_shuo_edit);

        // The same model test appears in initViews to hide the keyboard toggle button. The two
        // checks must stay the same so the pan mode and the hidden button go together.
        if (StringUtil.isNotBlank(EvlaRiaApplication.mAppInfo.getModel()) && EvlaRiaApplication.mAppInfo.getModel().startsWith("SM") && !EvlaRiaApplication.mAppInfo.getModel().startsWith("SM-")){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    protected void initViews() {
        // A blank or missing "id" marks a new post. It is passed unchanged to publishPost, and it
        // picks which exit message the draft dialog shows.
        mPostId = getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
        // When this list is non-empty it takes priority over any saved draft, and the intent title
        // goes with it.
        mPostItems = (List<PostItem>) getIntent().getSerializableExtra("postItems");
        // The header is inflated without a parent and added as a list header. The title EditText
        // therefore scrolls with the rows and is found through this view, not the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ta_shuo_head, null);
        mEtTitle = (EditText) view.findViewById(R.id.post_edit_id_title);
        // DragSortListView positions count the header row. This is why the key-down handler below
        // subtracts one to get an adapter index.
        mDragListView = (DragSortListView) findViewById(R.id.drag_sort_list);

        mDragAdapter = new TaShuoEditAdapter(this, R.layout.layout_ta_shuo_edit_item, mDragListView);

        mDragListView.setTag("Picture");
        mDragListView.addHeaderView(view);
        mDragListView.setAdapter(mDragAdapter);
        mIvShowKeyBoard = (ImageView) findViewById(R.id.show_key_board);
        // The tag stores the keyboard state as a Boolean, false meaning closed. The show_key_board
        // click reads it, and setShowKeyBoardIcon and setCloseBoardIcon switch it along with the
        // icon.
        mIvShowKeyBoard.setTag(false);
        // Uses the same model rule as initLayout. On pan-mode devices the manual keyboard toggle
        // is hidden.
        if (StringUtil.isNotBlank(EvlaRiaApplication.mAppInfo.getModel()) && EvlaRiaApplication.mAppInfo.getModel().startsWith("SM") && !EvlaRiaApplication.mAppInfo.getModel().startsWith("SM-")){
            mIvShowKeyBoard.setVisibility(View.GONE);
        }else{
            mIvShowKeyBoard.setVisibility(View.VISIBLE);
        }

        mRlBottomView = (RelativeLayout) findViewById(R.id.bottom_edit_add_view);

        //如果传递了postItems（编辑的帖子或快捷发布的图文），则从传递的参数里取值，否则取草稿
        if (ListUtil.isNotEmpty(mPostItems)) {
            // The intent title is applied only when postItems were passed. In the draft path the
            // title comes from preferences.
            mEtTitle.setText(mTitle);
            mDragAdapter.addAll(mPostItems);
        } else {
            // Stored by saveToDraft and set to null by clearDraft.
            String postTitle = EvlaRiaApplication.mPreferences.getPostTitle();
            mEtTitle.setText(postTitle);

            // The draft is read back as a List<PostItem> through a Gson TypeToken so the generic
            // element type survives. A null or empty result leaves the adapter with only the
            // trailing text row added later.
            List<PostItem> draftItems = EvlaRiaApplication.mCacheFactory
                    .getPostItemsCache().get(POST_ITEMS_CACHE_KEY,
                            new TypeToken<List<PostItem>>() {
                            }.getType());
            if (ListUtil.isNotEmpty(draftItems)) {
                mDragAdapter.addAll(draftItems);
            }
        }
        // Runs when a drag ends. It moves the row, then tidies the list so blank text rows do not
        // build up between pictures.
        mDragListView.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                // A move is done as a remove followed by an insert at the target index. Dropping a
                // row where it started skips this, but the cleanup below still runs.
                if (from != to) {
                    PostItem item = mDragAdapter.getItem(from);
                    mDragAdapter.remove(item);
                    mDragAdapter.insert(item, to);
                }
                mDragAdapter.setTouching(false);
                // Blank text rows are removed only when there are two or more rows. The i-- makes
                // sure the row that slides into slot i is checked too. Example: [text "", pic,
                // text ""] becomes [pic].
                if (mDragAdapter.getCount() >= 2) {
                    for (int i = 0; i < mDragAdapter.getCount(); i++) {
                        if (mDragAdapter.getItem(i).getType() == 2
                                && StringUtil.isBlank(mDragAdapter.getItem(i).getContent())) {
                            mDragAdapter.removeItem(i);
                            i--;
                        }
                    }
                }
                // Focus and cursor are reset because the removals may have moved or removed the
                // focused row. An empty text row is then added at the end so there is always a
                // place to type after the last picture.
                mDragAdapter.setFocusIndex(-1);
                mDragAdapter.setCursorPos(0);
                mDragAdapter.insert(
                        new PostItem(2, null, null, "0"),
                        mDragAdapter.getCount());

            }
        });
        // Runs when a row is swiped or deleted away. Before the row goes, it hands the cover flag
        // on.
        mDragListView.setRemoveListener(new DragSortListView.RemoveListener() {

            @Override
            public void remove(int which) {
                PostItem item = mDragAdapter.getItem(which);

                // If the removed row was the cover, the first other picture row from the top
                // becomes the cover, and the search stops there. Example: [pic A (cover), text,
                // pic B] with A removed makes B the cover. If there is no other picture, no row is
                // left with the cover flag.
                if ("1".equals(item.getFrontCover())) {
                    for (int i = 0; i < mDragAdapter.getCount(); i++) {
                        if((i != which)&&mDragAdapter.getItem(i).getType() == 1){
                            mDragAdapter.getItem(i).setFrontCover("1");
                            break;
                        }
                    }
                }
                // The row is removed by object and not by index. Focus and cursor are reset
                // because indices after it move up by one.
                mDragAdapter.remove(item);
                mDragAdapter.setFocusIndex(-1);
                mDragAdapter.setCursorPos(0);

            }
        });
        // 在最后插入一个EditText
        mDragAdapter.insertItem(mDragAdapter.getCount(), new PostItem(2, null,
                null, "0"));
        // All four buttons and the keyboard toggle go to onClick, which switches on the view id.
        findViewById(R.id.take_photo_img).setOnClickListener(this);
        findViewById(R.id.select_pic_img).setOnClickListener(this);
        findViewById(R.id.post_edit_id_cancel).setOnClickListener(this);
        findViewById(R.id.post_edit_id_publish).setOnClickListener(this);
        mIvShowKeyBoard.setOnClickListener(this);

        // index is a list position including the header, or -1. For -1 the last row gets focus.
        // Otherwise the row just before that position is checked (the last row when index is past
        // the end, the first row for index 0 or 1). Focus moves to the last row only when the
        // checked row is not a picture. The empty branches leave focus where it is when that row
        // is a picture.
        mDragListView.setKeyDownListener(new DragSortListView.OnKeyDownListener() {
            @Override
            public void onKeyDown(int index) {
                if (index == -1) {
                    mDragAdapter.focusLastItem(mDragListView);
                } else if (index - 1 >= mDragAdapter.getCount()) {
                    if (mDragAdapter.getItem(mDragAdapter.getCount() - 1)
                            .getType() == 1) {
                    } else {
                        mDragAdapter.focusLastItem(mDragListView);
                    }
                } else if (index > 1) {
                    if (mDragAdapter.getItem(index - 1).getType() == 1) {
                    } else {
                        mDragAdapter.focusLastItem(mDragListView);
                    }
                } else {
                    if (mDragAdapter.getItem(0).getType() == 1) {
                    } else {
                        mDragAdapter.focusLastItem(mDragListView);
                    }
                }
            }
        });
        // Decides whether the keyboard is open by watching where the bottom bar sits. Pushed above
        // the spot it had at first layout means the keyboard is showing. Example: first Y 1800,
        // later Y 1100 shows the close icon, and going back to 1800 shows the open icon again.
        mRlBottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //首次布局时记录底部栏的初始位置
                if(mFirstLayout) {
                    // Only the first layout pass records the reference Y. Every later pass
                    // compares against it, so the keyboard must be closed on the first layout for
                    // the test to hold.
                    mBottomViewY = mRlBottomView.getY();
                    mFirstLayout = false;
                }

                //底部栏被顶起说明键盘已弹出
                if(mBottomViewY > mRlBottomView.getY()){
                    setShowKeyBoardIcon();
                }else {
                    setCloseBoardIcon();
                }

            }
        });

    }

    /**
     * Used only by the global layout listener above. They are instance fields, so they are set
     * before initViews runs, even though they are declared after it.
     */
    float mBottomViewY = 0;
    boolean mFirstLayout = true;

    /**
     * Handles both picture sources. Each one either replaces the row at mPicActionPosition or
     * inserts new picture rows around the focused text. Then it cleans up blank text rows, adds
     * the trailing text row and starts uploading the new pictures.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    // Each returned path is rotated upright if its EXIF orientation calls for it.
                    // A null or empty result skips the rest, and a path that fails to process is
                    // left out of the list.
                    List<String> imagePathLst = getRotateImgPaths(data.getStringArrayListExtra("datas"));
                    if (ListUtil.isNotEmpty(imagePathLst)) {
                        // Replacement mode uses only the first returned path. It swaps the image
                        // path and clears the uploaded key so publishing uploads the new image.
                        // Order, cover flag and the trailing text row stay as they were.
                        if (mPicActionPosition != -1) {
                            //替换指定postItem
                            mDragAdapter.getItem(mPicActionPosition).setImgUrl(imagePathLst.get(0));
                            mDragAdapter.getItem(mPicActionPosition).setContent(null);
                            mDragAdapter.notifyDataSetChanged();
                            mPicActionPosition = -1;
                        } else {
                            // Insertion near the focused row happens only when some row has focus
                            // and the list is not just one blank text row. In every other case the
                            // pictures are appended at the end.
                            if (mDragAdapter.getFocusIndex() != -1
                                    && !(mDragAdapter.getCount() == 1 && StringUtil
                                    .isBlank(mDragAdapter.getItem(mDragAdapter.getFocusIndex())
                                            .getContent()))) {
                                // The focused row's text decides where pictures go. A blank
                                // focused row sends them to the end (the else branch below).
                                String content = mDragAdapter.getItem(mDragAdapter.getFocusIndex())
                                        .getContent();
                                if (StringUtil.isNotBlank(content)) {
                                    // If the cursor is at the very end of the last row, nothing
                                    // needs to split, so the pictures are appended after it.
                                    if (mDragAdapter.getFocusIndex() == mDragAdapter.getCount() - 1
                                            && content.length() == mDragAdapter.getCursorPos()) {
                                        for (String path : imagePathLst) {
                                            // hasFrontCover is checked again for each image. In a
                                            // batch added with no cover yet, only the first image
                                            // gets "1". Example: three images and no cover give
                                            // "1", "0", "0".
                                            if(hasFrontCover()){

                                                mDragAdapter.insert(new PostItem(1,
                                                        null, path,
                                                        "0"), mDragAdapter.getCount());
                                            }else{
                                                mDragAdapter.insert(new PostItem(1,
                                                        null, path,
                                                        "1"), mDragAdapter.getCount());
                                            }
                                        }
                                    } else if (mDragAdapter.getCursorPos() >= 0
                                            && content.length() >= mDragAdapter.getCursorPos()) {
                                        // Splits the focused text at the cursor. The text before
                                        // it is put back at the same index, then the images
                                        // follow, then the text after it. Example: "abc\ndef" with
                                        // cursor 3 becomes "abc", the images, then "def". A
                                        // blank text before it is dropped, and the images take
                                        // its index.
                                        mDragAdapter.removeItem(mDragAdapter.getFocusIndex());
                                        // Read after the removal. This is the index the split
                                        // pieces are inserted from.
                                        int at = mDragAdapter.getFocusIndex();

                                        // Text made only of whitespace before the cursor is
                                        // dropped. at++ moves the images past a piece that was
                                        // kept.
                                        if (StringUtil.isNotBlank(content.substring(
                                                0, mDragAdapter.getCursorPos()))) {
                                            mDragAdapter
                                                    .insert(new PostItem(
                                                                    2,
                                                                    content.substring(
                                                                            0,
                                                                            mDragAdapter.getCursorPos()),
                                                                    null,
                                                                    "0"),
                                                            at++);
                                        }

                                        // Images fill consecutive slots from at, so their order
                                        // follows the album result.
                                        for (int i = 0; i < imagePathLst.size(); i++) {
                                            if(hasFrontCover()){

                                                mDragAdapter.insert(new PostItem(1,
                                                                null, imagePathLst.get(i), "0"),
                                                        at + i);
                                            }else{
                                                mDragAdapter.insert(new PostItem(1,
                                                                null, imagePathLst.get(i), "1"),
                                                        at + i);
                                            }
                                        }
                                        if (mDragAdapter.getCursorPos() <= content
                                                .length()) {
                                            String strContent = content.substring(
                                                    mDragAdapter.getCursorPos(),
                                                    content.length());
                                            if (StringUtil.isNotBlank(strContent)) {
                                                // Only one leading newline is removed, so a split
                                                // made at a line break does not start the following
                                                // row with an empty line. Example: "abc\ndef" with
                                                // cursor 3 leaves "\ndef", which becomes "def".
                                                if (strContent.startsWith("\n")) {
                                                    strContent = strContent.substring(1,
                                                            strContent.length());
                                                }
                                                if (StringUtil.isNotBlank(strContent)) {
                                                    // With N images, the text after the cursor goes N
                                                    // rows after the first image, directly after the
                                                    // last inserted image.
                                                    mDragAdapter.insert(new PostItem(2,
                                                                    strContent, null, "0"), at
                                                                    + ListUtil
                                                                    .getCount(imagePathLst));
                                                }

                                            }
                                        }

                                    } else {
                                        // Reached when the cursor is negative or past the text
                                        // length. The text row stays whole and the images go right
                                        // after it.
                                        for (int i = 0; i < imagePathLst.size(); i++) {
                                            if(hasFrontCover()){
                                                mDragAdapter.insert(new PostItem(1,
                                                                null, imagePathLst.get(i), "0"),
                                                        mDragAdapter.getFocusIndex() + i + 1);
                                            }else{
                                                mDragAdapter.insert(new PostItem(1,
                                                                null, imagePathLst.get(i), "1"),
                                                        mDragAdapter.getFocusIndex() + i + 1);
                                            }
                                        }
                                    }
                                } else {
                                    // The focused text row is blank, so the pictures are appended
                                    // at the end and that blank row is removed by the cleanup
                                    // below.
                                    for (String path : imagePathLst) {
                                        if(hasFrontCover()){
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path,
                                                    "0"), mDragAdapter.getCount());
                                        }else{
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path,
                                                    "1"), mDragAdapter.getCount());
                                        }
                                    }
                                }

                            } else {
                                // With no focus, or only one blank text row, the pictures are
                                // appended at the end.
                                for (String path : imagePathLst) {
                                    if(hasFrontCover()){
                                        mDragAdapter.insert(new PostItem(1,
                                                null, path, "0"), mDragAdapter.getCount());
                                    }else{
                                        mDragAdapter.insert(new PostItem(1,
                                                null, path, "1"), mDragAdapter.getCount());
                                    }
                                }
                            }
                            // Same cleanup as the drop listener: reset focus and cursor, remove
                            // blank text rows when there are at least two rows, then add one empty
                            // text row at the end.
                            mDragAdapter.setFocusIndex(-1);
                            mDragAdapter.setCursorPos(0);
                            if (mDragAdapter.getCount() >= 2) {
                                for (int i = 0; i < mDragAdapter.getCount(); i++) {
                                    if (mDragAdapter.getItem(i).getType() == 2
                                            && StringUtil.isBlank(mDragAdapter.getItem(i).getContent())) {
                                        mDragAdapter.removeItem(i);
                                        i--;
                                    }
                                }
                            }

                            mDragAdapter.insert(
                                    new PostItem(2, null, null, "0"),
                                    mDragAdapter.getCount());

                            mDragAdapter.notifyDataSetChanged();

                            // Uploads start as soon as the rows exist. When the upload completes,
                            // keys are written to the rows whose view tag equals each path. Rows
                            // still without a key are uploaded again at publish.
                            uploadPostPics(imagePathLst);
                        }
                    }

                }
                // Reset in every case, including cancelled or empty results, so a later pick does
                // not replace a stale row.
                mPicActionPosition = -1;
                break;
            case REQUEST_TAKE_PICTURE_CODE:
                // The camera wrote to the fixed file from getImageURI. getTakePicPath compresses
                // or copies it to a new file and deletes the temp file, and the copy is then
                // rotated upright.
                List<String> imagePathLstCameral = new ArrayList<String>();
                imagePathLstCameral.add(getTakePicPath(getImageURI().getPath()));
                List<String> imagePathLstCameralS = getRotateImgPaths(imagePathLstCameral);
                // path is null when rotation handling threw or no path came back. In that case
                // nothing is added, whatever resultCode says.
                String path = ListUtil.isNotEmpty(imagePathLstCameralS) ? imagePathLstCameralS.get(0) : null;
                if (StringUtil.isNotBlank(path)) {
                    if (Activity.RESULT_OK == resultCode) {
                        // Replacing a row keeps its position and cover flag. Clearing content
                        // drops the old image key, so the new picture is uploaded again at
                        // publish.
                        if (mPicActionPosition != -1) {
                            // 替换指定postItem
                            mDragAdapter.getItem(mPicActionPosition).setImgUrl(path);
                            mDragAdapter.getItem(mPicActionPosition).setContent(null);
                            mDragAdapter.notifyDataSetChanged();
                            mPicActionPosition = -1;
                        } else {
                            if (mDragAdapter.getFocusIndex() != -1
                                    && !(mDragAdapter.getCount() == 1 && StringUtil
                                    .isBlank(mDragAdapter.getItem(mDragAdapter.getFocusIndex())
                                            .getContent()))) {
                                String content = mDragAdapter.getItem(mDragAdapter.getFocusIndex())
                                        .getContent();
                                if (StringUtil.isNotBlank(content)) {
                                    // Same placement rules as the album branch, for a single
                                    // picture. The cover rule is applied once.
                                    if (mDragAdapter.getFocusIndex() == mDragAdapter.getCount() - 1
                                            && content.length() == mDragAdapter.getCursorPos()) {
                                        if(hasFrontCover()){
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path,
                                                    "0"), mDragAdapter.getCount());
                                        }else{
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path,
                                                    "1"), mDragAdapter.getCount());
                                        }
                                    } else if (mDragAdapter.getCursorPos() >= 0
                                            && content.length() >= mDragAdapter.getCursorPos()) {
                                        // Splits the focused text at the cursor: kept text before,
                                        // then the photo at at, then the text after at at + 1.
                                        mDragAdapter.removeItem(mDragAdapter.getFocusIndex());
                                        int at = mDragAdapter.getFocusIndex();
                                        if (StringUtil.isNotBlank(content.substring(
                                                0,mDragAdapter.getCursorPos()))) {
                                            mDragAdapter
                                                    .insert(new PostItem(
                                                                    2,
                                                                    content.substring(
                                                                            0,
                                                                            mDragAdapter.getCursorPos()),
                                                                    null,
                                                                    "0"),
                                                            at++);
                                        }
                                        if(hasFrontCover()){
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path, "0"),
                                                    at);
                                        }else{
                                            mDragAdapter.insert(new PostItem(1,
                                                    null, path, "1"),
                                                    at);
                                        }

                                        if (mDragAdapter.getCursorPos() <= content.length()) {
                                            String strContent = content.substring(
                                                    mDragAdapter.getCursorPos(), content.length());
                                            if (StringUtil.isNotBlank(strContent)) {
                                                if (strContent.startsWith("\n")) {
                                                    strContent = strContent.substring(1,
                                                            strContent.length());
                                                }
                                                if (StringUtil.isNotBlank(strContent)) {
                                                    // at + 1 puts the remaining text directly after the
                                                    // one photo inserted at at.
                                                    mDragAdapter.insert(new PostItem(2,
                                                            strContent, null, "0"),
                                                            at + 1);
                                                }

                                            }
                                        }
                                    }
                                } else {
                                    if(hasFrontCover()){
                                        mDragAdapter.insert(new PostItem(1,
                                                null, path, "0"), mDragAdapter.getCount());
                                    }else{
                                        mDragAdapter.insert(
                                                new PostItem(1, null, path, "1"),
                                                mDragAdapter.getCount());
                                    }
                                }

                            } else {
                                if(hasFrontCover()){
                                    mDragAdapter.insert(new PostItem(1,
                                            null, path, "0"), mDragAdapter.getCount());
                                }else{
                                    mDragAdapter.insert(
                                            new PostItem(1, null, path, "1"),
                                            mDragAdapter.getCount());
                                }
                            }
                            // Same cleanup and trailing text row as the album branch, so both
                            // sources leave the list in the same shape.
                            mDragAdapter.setFocusIndex(-1);
                            mDragAdapter.setCursorPos(0);
                            if (mDragAdapter.getCount() >= 2) {
                                for (int i = 0; i < mDragAdapter.getCount(); i++) {
                                    if (mDragAdapter.getItem(i).getType() == 2
                                            && StringUtil.isBlank(mDragAdapter.getItem(i).getContent())) {
                                        mDragAdapter.removeItem(i);
                                        i--;
                                    }
                                }
                            }

                            mDragAdapter.insert(
                                    new PostItem(2, null, null, "0"),
                                    mDragAdapter.getCount());

                            mDragAdapter.notifyDataSetChanged();

                            // Only the new photo is uploaded. Keys already stored on other rows
                            // are not touched.
                            List<String> picPaths = new ArrayList<String>();
                            picPaths.add(path);
                            uploadPostPics(picPaths);
                        }
                    }
                }
                mPicActionPosition = -1;
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.take_photo_img:
                //调用API 拍照
                IntentManager.goTakePicture(this, getImageURI(), REQUEST_TAKE_PICTURE_CODE);
                break;
            case R.id.select_pic_img:
                IntentManager.goPictureAlbumComponentsNewActivity(this, true, 5, REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
                break;
            case R.id.post_edit_id_cancel:
                // Closing asks through DraftDialog. A new post (blank mPostId) gets the save-draft
                // message and an edited post gets the exit message. onBackPressed does the same.
                if (StringUtil.isBlank(mPostId)) {
                    new DraftDialog(TaShuoEditsActivity.this,
                            R.style.common_dialog_style,
                            getString(R.string.tashuo_edit_save_draft_tip)).show();
                } else {
                    new DraftDialog(TaShuoEditsActivity.this,
                            R.style.common_dialog_style,
                            getString(R.string.tashuo_edit_exit_tips)).show();
                }
                break;
            case R.id.post_edit_id_publish:
                // Title is required. A title made only of spaces is rejected here as well.
                if (StringUtil.isBlank(mEtTitle.getText().toString())) {
                    EvlaRiaUtil.toast(this, "请输入标题");
                    return;
                }

                // Only a list that is a single blank text row counts as empty. Any picture row,
                // with or without a key, lets publishing go on.
                if (mDragAdapter.getCount() == 1
                        && mDragAdapter.getItem(0).getType() == 2
                        && StringUtil.isBlank(mDragAdapter.getItem(0).getContent())) {
                    EvlaRiaUtil.toast(this, "请输入内容");
                    return;
                }

                // Two parallel lists for picture rows that have no image key yet: their paths and
                // their adapter indices. After upload, the i-th returned key is written to the row
                // at positions.get(i), so the keys come back in the same order as picPaths.
                final List<String> picPaths = new ArrayList<String>();
                final List<Integer> positions = new ArrayList<Integer>();

                for (int i = 0; i < mDragAdapter.getCount(); i++) {
                    if (mDragAdapter.getItem(i).getType() == 1
                            && StringUtil.isBlank(mDragAdapter.getItem(i).getContent())) {
                        picPaths.add(mDragAdapter.getItem(i).getImgUrl());
                        positions.add(i);
                    }
                }

                if (ListUtil.isNotEmpty(picPaths)) {
                    // Compress, then upload, then publish. Each step starts in the completion
                    // callback of the step before, so a failure at any step stops the chain.
                    EvlaRiaApplication.mEvlaRiaFuture.compressPics(picPaths,
                            new EvlaRiaFutureListener(this) {

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    final List<String> compressItems = (List<String>) result
                                            .getAttach();
                                    // Created after compression and shown in the upload onStart.
                                    // It is cancelled by the upload's failure and network
                                    // callbacks and by both publish outcomes.
                                    final WaitingDialog dialog = new WaitingDialog(
                                            TaShuoEditsActivity.this, "正在发布...");
                                    EvlaRiaApplication.mEvlaRiaFuture
                                            .postUploadPic(
                                                    compressItems,
                                                    "post",
                                                    new EvlaRiaFutureListener(
                                                            TaShuoEditsActivity.this) {

                                                        @Override
                                                        public void onComplete(
                                                                AgnettyResult result) {
                                                            super.onComplete(result);
                                                            List<PostPicItem> items = (List<PostPicItem>) result
                                                                    .getAttach();
                                                            if (ListUtil
                                                                    .isNotEmpty(picPaths)) {
                                                                for (int i = 0; i < ListUtil
                                                                        .getCount(positions); i++) {
                                                                    mDragAdapter.getItem(
                                                                            positions.get(i))
                                                                            .setContent(
                                                                                    items.get(i)
                                                                                            .getImgKey());
                                                                }
                                                            }
                                                            // Builds the payload in row order. Every picture row
                                                            // is sent as type "1" with its key and cover flag,
                                                            // and a text row is sent as type "2" only when its
                                                            // text is not blank.
                                                            List<UploadPostItem> uploadPostItems = new ArrayList<UploadPostItem>();
                                                            for (int i = 0; i < mDragAdapter
                                                                    .getCount(); i++) {
                                                                if (mDragAdapter.getItem(i)
                                                                        .getType() == 1) {

                                                                    if("1".equals(mDragAdapter.getItem(i).getFrontCover())){
                                                                        uploadPostItems.add(new UploadPostItem("1",
                                                                                mDragAdapter.getItem(i).getContent(), "1"));
                                                                    }else{
                                                                        uploadPostItems.add(new UploadPostItem("1",
                                                                                mDragAdapter.getItem(i).getContent(), "0"));
                                                                    }

                                                                } else if (StringUtil
                                                                        .isNotBlank(mDragAdapter.getItem(
                                                                                i)
                                                                                .getContent())) {
                                                                    uploadPostItems
                                                                            .add(new UploadPostItem(
                                                                                    "2",
                                                                                    mDragAdapter.getItem(i)
                                                                                            .getContent(),
                                                                                    "0"));
                                                                }
                                                            }

                                                            EvlaRiaApplication.mEvlaRiaFuture
                                                                    .publishPost(
                                                                            mPostId,
                                                                            mEtTitle.getText()
                                                                                    .toString(),
                                                                            uploadPostItems,
                                                                            new EvlaRiaFutureListener(
                                                                                    TaShuoEditsActivity.this) {

                                                                                @Override
                                                                                public void onStart(
                                                                                        AgnettyResult result) {
                                                                                    super.onStart(result);
                                                                                }

                                                                                @Override
                                                                                public void onComplete(
                                                                                        AgnettyResult result) {
                                                                                    super.onComplete(result);
                                                                                    dialog
                                                                                            .cancel();
                                                                                    EvlaRiaUtil
                                                                                            .toast(mContext,
                                                                                                    "发布成功");
                                                                                    IntentManager
                                                                                            .sendPublishTaShuoBroadcast(mContext);
                                                                                    // On success the draft is erased, the broadcast goes
                                                                                    // out, and RESULT_OK is returned to the caller
                                                                                    // before the screen closes.
                                                                                    clearDraft();
                                                                                    Intent intent = new Intent();
                                                                                    setResult(Activity.RESULT_OK, intent);
                                                                                    finish();
                                                                                }

                                                                                @Override
                                                                                public void onException(AgnettyResult result) {
                                                                                    super.onException(result);
                                                                                    dialog.cancel();

                                                                                    if (result.getException() instanceof AgnettyException) {
                                                                                        AgnettyException ae = (AgnettyException) result
                                                                                                .getException();
                                                                                        // No failure toast for codes 200, 700 to 799, 4001
                                                                                        // and 999. Every other code, and any exception that
                                                                                        // is not an AgnettyException, shows the failure
                                                                                        // toast.
                                                                                        if (ae.getCode() != 200 &&
                                                                                                !(ae.getCode() >= 700 && ae.getCode() <= 799) &&
                                                                                                ae.getCode() != 4001
                                                                                                && ae.getCode() != 999) {
                                                                                            EvlaRiaUtil
                                                                                                    .toast(mContext,
                                                                                                            "发布失败");
                                                                                        }
                                                                                    } else {
                                                                                        EvlaRiaUtil
                                                                                                .toast(mContext,
                                                                                                        "发布失败");
                                                                                    }

                                                                                }
                                                                            });
                                                        }

                                                        @Override
                                                        public void onNetUnavaiable(AgnettyResult result) {
                                                            super.onNetUnavaiable(result);
                                                            dialog.cancel();
                                                        }

                                                        @Override
                                                        public void onException(AgnettyResult result) {
                                                            super.onException(result);
                                                            dialog.cancel();

                                                            if (result.getException() instanceof AgnettyException) {
                                                                AgnettyException ae = (AgnettyException) result
                                                                        .getException();
                                                                // Same code filter as the publish failure, with the
                                                                // image-upload message instead.
                                                                if (ae.getCode() != 200 &&
                                                                        !(ae.getCode() >= 700 && ae.getCode() <= 799) &&
                                                                        ae.getCode() != 4001
                                                                        && ae.getCode() != 999) {
                                                                    EvlaRiaUtil
                                                                            .toast(mContext,
                                                                                    "图片上传失败");
                                                                }
                                                            } else {
                                                                EvlaRiaUtil
                                                                        .toast(mContext,
                                                                                "图片上传失败");
                                                            }

                                                        }

                                                        @Override
                                                        public void onStart(AgnettyResult result) {
                                                            super.onStart(result);
                                                            dialog.show();
                                                        }
                                                    });
                                }
                            });
                } else {
                    // All picture rows already have keys, so the payload is built at once and
                    // published without compressing or uploading.
                    List<UploadPostItem> uploadPostItems = new ArrayList<UploadPostItem>();
                    for (int i = 0; i < mDragAdapter.getCount(); i++) {
                        if (mDragAdapter.getItem(i).getType() == 1) {
                            if("1".equals(mDragAdapter.getItem(i).getFrontCover())){
                                uploadPostItems.add(new UploadPostItem("1",
                                        mDragAdapter.getItem(i).getContent(), "1"));
                            }else{
                                uploadPostItems.add(new UploadPostItem("1",
                                        mDragAdapter.getItem(i).getContent(), "0"));
                            }
                        } else if (StringUtil
                                .isNotBlank(mDragAdapter.getItem(i).getContent())) {
                            uploadPostItems
                                    .add(new UploadPostItem(
                                            "2",
                                            mDragAdapter.getItem(i)
                                                    .getContent(), "0"));
                        }
                    }
                    // Shown in onStart and cancelled on completion, on exception and when the
                    // network is unavailable.
                    final WaitingDialog dialog = new WaitingDialog(this, "正在发布...");
                    EvlaRiaApplication.mEvlaRiaFuture.publishPost(
                            mPostId, mEtTitle.getText().toString(),
                            uploadPostItems, new EvlaRiaFutureListener(this) {

                                @Override
                                public void onStart(AgnettyResult result) {
                                    super.onStart(result);
                                    dialog.show();
                                }

                                @Override
                                public void onComplete(
                                        AgnettyResult result) {
                                    super.onComplete(result);
                                    dialog.cancel();
                                    EvlaRiaUtil.toast(mContext, "发布成功");
                                    IntentManager
                                            .sendPublishTaShuoBroadcast(mContext);
                                    clearDraft();
                                    Intent intent = new Intent();
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);

                                    dialog.cancel();
                                    if (result.getException() instanceof AgnettyException) {
                                        AgnettyException ae = (AgnettyException) result
                                                .getException();
                                        // Same code filter as the upload-then-publish path.
                                        if (ae.getCode() != 200 &&
                                                !(ae.getCode() >= 700 && ae.getCode() <= 799) &&
                                                ae.getCode() != 4001
                                                && ae.getCode() != 999) {
                                            EvlaRiaUtil.toast(mContext, "发布失败");
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mContext, "发布失败");
                                    }
                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    super.onNetUnavaiable(result);
                                    dialog.cancel();
                                }
                            });
                }
                break;
            case R.id.show_key_board:
                // true means the keyboard is open. Tapping hides it, and tapping while closed
                // focuses the last row to bring the keyboard up. The icon is switched right away,
                // without waiting for the layout listener.
                if((Boolean) mIvShowKeyBoard.getTag()){
                    //如果键盘处于弹出状态，则点击按钮图标，将键盘收起
                    mDragAdapter.hideKeyboard(mDragListView);
                    setCloseBoardIcon();
                }else{
                    //如果键盘处于收起状态，则点击按钮图标，将键盘弹开
                    mDragAdapter.focusLastItem(mDragListView);
                    setShowKeyBoardIcon();
                }
                break;
        }
    }

    /**设置键盘收起效果**/
    public void setCloseBoardIcon(){
        // Keeps the tag in step with the icon, because the toggle click reads this tag.
        mIvShowKeyBoard.setTag(false);
        mIvShowKeyBoard.setImageResource(R.drawable.btn_keyboard_open);
    }

    /**设置键盘弹出效果**/
    public void setShowKeyBoardIcon(){
        mIvShowKeyBoard.setTag(true);
        mIvShowKeyBoard.setImageResource(R.drawable.btn_keyboard_close);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It always opens the draft dialog, with the message picked the
        // same way as the cancel button.
        if (StringUtil.isBlank(mPostId)) {
            new DraftDialog(TaShuoEditsActivity.this,
                    R.style.common_dialog_style,
                    getString(R.string.tashuo_edit_save_draft_tip)).show();
        } else {
            new DraftDialog(TaShuoEditsActivity.this,
                    R.style.common_dialog_style,
                    getString(R.string.tashuo_edit_exit_tips)).show();
        }

    }

    /**
     * True if any row has the cover flag "1", looking from the last row up. Text rows are created
     * with "0", so in practice only picture rows match.
     */
    private boolean hasFrontCover() {
        for (int i = (mDragAdapter.getCount() - 1); i >= 0; i--) {
            if("1".equals(mDragAdapter.getItem(i).getFrontCover())){
                return true;
            }
        }
        return false;
    }

    /**
     * Compresses and uploads newly added pictures in the background. On success, each returned key
     * is written to every picture row whose view tag equals the matching path. On failure the rows
     * keep blank content, so publish picks them up and uploads them again.
     */
    private void uploadPostPics(final List<String> picPaths) {
        EvlaRiaApplication.mEvlaRiaFuture.compressPics(picPaths,
                new EvlaRiaFutureListener(this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        final List<String> compressItems = (List<String>) result
                                .getAttach();
                        EvlaRiaApplication.mEvlaRiaFuture.postUploadPic(
                                compressItems, "post",
                                new EvlaRiaFutureListener(
                                        TaShuoEditsActivity.this) {

                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);
                                        // The i-th item is taken to belong to picPaths.get(i), so
                                        // the upload must return keys in the same order as the
                                        // paths sent.
                                        List<PostPicItem> items = (List<PostPicItem>) result.getAttach();
                                        for (int i = 0; i < picPaths.size(); i++) {
                                            // getView is called with a null convertView to build a
                                            // fresh row view only to read its tag. Rows whose tag
                                            // is not this path, or text rows, are skipped. Two
                                            // picture rows with the same path both get the same
                                            // key.
                                            for (int j = 0; j < mDragAdapter.getCount(); j++) {
                                                if (picPaths.get(i).equals(
                                                        mDragAdapter.getView(j,
                                                                null, mDragListView).getTag())
                                                        && mDragAdapter.getItem(j).getType() == 1) {
                                                    mDragAdapter
                                                            .getItem(j)
                                                            .setContent(
                                                                    items
                                                                            .get(i)
                                                                            .getImgKey());
                                                }
                                            }

                                        }

                                    }

                                    @Override
                                    public void onException(AgnettyResult result) {
                                        super.onException(result);
                                        if (result.getException() instanceof AgnettyException) {
                                            AgnettyException ae = (AgnettyException) result
                                                    .getException();
                                            // Same code filter as the publish paths, with its own
                                            // message.
                                            if (ae.getCode() != 200 &&
                                                    !(ae.getCode() >= 700 && ae.getCode() <= 799) &&
                                                    ae.getCode() != 4001
                                                    && ae.getCode() != 999) {
                                                EvlaRiaUtil.toast(mContext,
                                                        "上传图片失败~~");
                                            }
                                        } else {
                                            EvlaRiaUtil.toast(mContext,
                                                    "上传图片失败~~");
                                        }
                                    }
                                });

                    }
                });
    }

    /**
     * Gives the smallest scale that fits the pixel budget. lowerBound = ceil(sqrt(w*h /
     * maxNumOfPixels)), and -1 turns a limit off. Example: 4000x3000 with a budget of 1,000,000
     * gives ceil(sqrt(12)) = ceil(3.46) = 4. With minSideLength -1 the upper bound is 128, so 4 is
     * returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                         int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the first estimate up. Values up to 8 go to the next power of two (3 becomes 4, 5
     * becomes 8). Larger values go up to a multiple of 8: (9 + 7) / 8 * 8 = 16, and 12 also gives
     * 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Erases both halves of the draft that initViews reads: the title in preferences and the row
     * list in the cache under POST_ITEMS_CACHE_KEY.
     */
    public void clearDraft() {
        EvlaRiaApplication.mPreferences.setPostTitle(null);
        EvlaRiaApplication.mCacheFactory.getPostItemsCache()
                .clear(POST_ITEMS_CACHE_KEY);
    }

    /**
     * Stores the title text and every row except blank text rows, keeping picture rows with their
     * keys and cover flags. The list holds the adapter's own PostItem objects, and initViews reads
     * it back under the same key.
     */
    public void saveToDraft() {
        List<PostItem> draftItems = new ArrayList<PostItem>();
        for (int i = 0; i < mDragAdapter.getCount(); i++) {
            if (mDragAdapter.getItem(i).getType() == 2
                    && StringUtil.isBlank(mDragAdapter.getItem(i).getContent())) {
            } else {
                draftItems.add(mDragAdapter.getItem(i));
            }
        }
        EvlaRiaApplication.mPreferences.setPostTitle(mEtTitle.getText().toString());
        EvlaRiaApplication.mCacheFactory.getPostItemsCache().save(
                POST_ITEMS_CACHE_KEY, draftItems);

    }

    public void replacePicByAlbum(int position) {
        // Must be set before the album opens, because onActivityResult uses it to pick replace
        // mode. Only the first returned path is used.
        mPicActionPosition = position;
        IntentManager
                .goPictureAlbumComponentsNewActivity(this, false, 1, REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
    }

    public void replacePicByTakePhoto(int position) {
        // Same as replacePicByAlbum, but the photo comes from the camera temp file.
        mPicActionPosition = position;
        IntentManager.goTakePicture(this, getImageURI(), REQUEST_TAKE_PICTURE_CODE);
    }

    public void deleteItem(int position) {
        // Deletion goes through mDragListView, not straight to the adapter.
        mDragListView.removeItem(position);
    }

    /**
     * Leaves exactly one cover among picture rows: the row at position gets "1" and every other
     * picture gets "0". Text rows are not touched.
     */
    public void setPicCover(int position) {
        for (int i = 0; i < mDragAdapter.getCount(); i++) {
            if(mDragAdapter.getItem(i).getType() == 1){
                if(position == i){
                    mDragAdapter.getItem(position).setFrontCover("1");
                }else{
                    mDragAdapter.getItem(i).setFrontCover("0");
                }
            }
        }
        // Redraws every row so the cover badge follows the new flags.
        mDragAdapter.notifyDataSetChanged();
    }

    /**
     * 获取相机使用的uri
     */
    private Uri getImageURI() {
        // The file name is fixed, so every call gives the same Uri. This lets onActivityResult
        // find the photo the camera wrote. Each new capture writes over the last one.
        File file = new File(StorageUtil.getFilePath(this, "take_picture_temp_file.jpg"));
        StorageUtil.createFileDir(this, "take_picture_temp_file.jpg");
        return Uri.fromFile(file);
    }

    /**
     * 根据图片的旋转角度，将需要旋转的图片旋转后保存在设备存储中，然后返回图片的本地路径
     */
    private ArrayList<String> getRotateImgPaths(List<String> paths) {
        // Returns null for null or empty input. Otherwise the list holds one path per input that
        // processed without an exception: the original path when no rotation is needed, or a new
        // rotated file.
        ArrayList<String> rotatedPaths = null;
        if (ListUtil.isNotEmpty(paths)) {
            rotatedPaths = new ArrayList<String>();
            for (String path : paths) {
                try {
                    //图片旋转的角度
                    int bitmapRotateAngle = 0;

                    //actualMetaData表示图片信息实体
                    ExifInterface actualMetaData = new ExifInterface(path);
                    // Only the 90, 180 and 270 orientations lead to rotation. Normal, undefined,
                    // flipped and transposed values keep angle 0, and the original path is
                    // returned unchanged.
                    int orientation = actualMetaData.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmapRotateAngle = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmapRotateAngle = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmapRotateAngle = 270;
                            break;
                        default:
                            break;
                    }

                    if (bitmapRotateAngle != 0) {//需要进行旋转
                        // The rotated copy gets a new file named from the current time in
                        // milliseconds. The source file is not changed.
                        String saveImgPath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels. These are needed for the target size and the sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path,
                                options);

                        // Target width is the screen width minus 24 dp. Multiplication binds
                        // tighter, so the result is width - 24 * density. Example: 1080 px at
                        // density 3 gives 1080 - 72 = 1008. Height keeps the image's aspect ratio.
                        float desWidth = DeviceUtil
                                .getDevice(this).getWidth() - 24.0F
                                * DeviceUtil.getDevice(this).getDensity();

                        float desHeight = desWidth / options.outWidth * options.outHeight;

                        options.inTempStorage = new byte[100 * 1024];
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // The sample size comes from the target pixel area. Example: a 4000x3000
                        // photo with target 1008x756 (762,048 px) gives sqrt(12,000,000 /
                        // 762,048), about 3.97, then 4, so it decodes at 1000x750.
                        options.inSampleSize= computeSampleSize(options, -1, (int) (desWidth * desHeight));
                        options.inJustDecodeBounds = false;
                        Bitmap lastBitmap = BitmapFactory.decodeFile(path,
                                options);

                        //进行旋转
                        Bitmap bitmap = BitmapUtils.rotateBitmapByDegree(
                                lastBitmap, bitmapRotateAngle);
                        // The rotated bitmap is saved to the new path. Both bitmaps are then
                        // recycled because only the saved file is used after this.
                        ImageUtil.saveBitmap(bitmap, saveImgPath);
                        // 回收对象
                        if (!lastBitmap.isRecycled()) {
                            lastBitmap.recycle();
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        rotatedPaths.add(saveImgPath);
                    } else {//无需进行旋转
                        rotatedPaths.add(path);
                    }

                } catch (Exception e) {

                }

            }
        }
        return rotatedPaths;
    }

    /**
     * 返回图片进行质量压缩后的地址
     */
    private String getTakePicPath(String path) {
        // Default target is a new timestamp-named file. The compression branch replaces it with
        // the path that compressImage returns.
        String saveImgPath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
        int[] imageInfo = BitmapUtils.getImageInfo(path);
        BitmapUtils.getBitmapDegree(path);
        // Index 2 of imageInfo is compared against 512 * 1024 = 524,288. Above that the image is
        // compressed, and otherwise it is copied unchanged.
        if (imageInfo[2] > 512 * 1024) {//图片大于512kb
            saveImgPath = BitmapUtils.compressImage(this, path, Bitmap.CompressFormat.JPEG, 512 * 1024);
        } else {//不用进行压缩
            // If the copy fails, the method returns the camera's own path. The delete below then
            // keeps that file, because it is the one being returned.
            if (!FileUtil.copyFile(path, saveImgPath)) {//进行文件复制,复制失败
                saveImgPath = path;
            }
        }
        // The camera's temp file is deleted here unless it is the returned path. The caller must
        // only use the returned path afterwards.
        if (!path.equals(saveImgPath)) {
            FileUtil.deleteFile(path);
        }
        return saveImgPath;
    }

}
