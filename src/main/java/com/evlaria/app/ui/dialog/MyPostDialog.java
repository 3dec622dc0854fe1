/*
 * Shows a two-entry pop-up menu over a TaShuoDetailActivity for editing or deleting the post held
 * in a TaShuoDetail. onCreate inflates the menu layout and then calls setupMenu, which builds the
 * entries, wires one pick listener and moves the window to a density-scaled offset. Picking edit
 * converts the post's contents into PostItem objects and opens the edit screen. Picking delete
 * calls deletePost, which sends the request and reports success or failure back through the
 * activity.
 */
package com.evlaria.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.data.bean.base.TaShuoDetail;
import com.evlaria.app.data.bean.base.TaShuoListContent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.TaShuoDetailActivity;
import com.evlaria.app.ui.adapter.SimpleMenuDialogAdapter;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPostDialog extends Dialog {

    TaShuoDetail            detail;

    TaShuoDetailActivity    activity;

    private SimpleMenuDialogAdapter adapter;

    ArrayList<PostItem> postItems = new ArrayList<>();

    public MyPostDialog(TaShuoDetailActivity activity, TaShuoDetail detail){
        super(activity, R.style.menu_dialog_style);
        this.activity = activity;
        this.detail = detail;
    }
    /**
     * Sends the deletion request for this post's id; the listener reports the outcome back to the
     * same activity that opened the dialog.
     */
    final void deletePost(){
        EvlaRiaApplication.mEvlaRiaFuture.DelTaPost(detail.getId(), new EvlaRiaFutureListener(activity){
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
            }
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // On success, the deletion broadcast goes out first, then the toast, then the
                // activity's own delSuccess handling.
                IntentManager.sendDeletTaShuoBroadcast(mContext);
                EvlaRiaUtil.toast(activity,activity.getString( R.string.tashuo_delet_seccess));
                activity.delSuccess();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // A failure that is not an AgnettyException always shows the failure toast.
                // Otherwise the code decides: 500 shows the toast, while 750 does not.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException e = (AgnettyException) result
                            .getException();
                    // No failure toast for code 200, 700-799, 4001 and 999
                    if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799)
                            && e.getCode() != 4001 && e.getCode() != 999) {
                        EvlaRiaUtil.toast(activity, R.string.tashuo_delet_unseccess);
                    }
                } else {
                    EvlaRiaUtil.toast(activity, R.string.tashuo_delet_unseccess);
                }

            }
        });
    }
    /**
     * Requires the content view to be set already, because the list view is looked up from the
     * inflated layout.
     */
    protected void setupMenu() {
        ListView list = (ListView) findViewById(R.id.menu_dialog_list);
        List<MyPostItem> items = new ArrayList<MyPostItem>();
        MyPostItem editItem = new MyPostItem(this);
        editItem.title="编辑";
        editItem.id = R.drawable.icn_edit480;
        MyPostItem delItem = new MyPostItem(this);
        delItem.title="删除";
        delItem.id = R.drawable.icn_delete480;

        // The order of insertion fixes the positions seen by the listener: edit is 0 and delete is
        // 1.
        items.add(editItem);
        items.add(delItem);

        adapter = new SimpleMenuDialogAdapter(activity, items);
        // The listener is built only when none exists yet, so repeated setup keeps the same
        // instance.
        if (clickListener == null) {
            clickListener = new ItemPickListener() {
                @Override
                public void onItemPick(int position, String title) {
                    dismiss();
                    if (position == 0) {
                        // Cleared first so a second edit pick on this dialog does not append the
                        // post's contents twice.
                        postItems.clear();
                        for (TaShuoListContent taShuoListContent : detail.getContents()) {
                            String content = "";
                            // The boolean cover flag is passed on as the string "1" or "0".
                            String frontCover = taShuoListContent.isFrontCover() ? "1" : "0";
                            String imgkey = "";
                            // Type 1 entries carry text in content and a separate image key. For
                            // any other type the content field holds the image key, so the text
                            // stays empty.
                            if (taShuoListContent.getType() == 1) {
                                content = taShuoListContent.getContent();
                                imgkey = taShuoListContent.getImgKey();
                            } else {
                                imgkey = taShuoListContent.getContent();
                            }
                            PostItem item = new PostItem(taShuoListContent.getType(), imgkey, content, frontCover);
                            postItems.add(item);
                        }
                        // The id, title and rebuilt item list are passed to the edit screen along
                        // with the fixed value 2.
                        IntentManager.goTAshuoEditActivity(activity,detail.getId(), detail.getPostTitle(), postItems,2);
                    }
                    if (position == 1) {
                        deletePost();
                    }
                }
            };
        }
        adapter.setListener(clickListener);
        list.setAdapter(adapter);
        // Offsets scale with density. For a width of 1080 and s = 3, x = 540 - 288 = 252. For a
        // height of 1920, a status bar of 72 and s = 3, y = 960 - 72 - 249 = 639, and params.y
        // becomes -639.
        final float s = DeviceUtil.getDevice(activity).getDensity();
        int x = (int) ((DeviceUtil.getDevice(activity).getWidth()/2) - 96*s);
        int y = (int) ((DeviceUtil.getDevice(activity).getHeight()
                /2) - DeviceUtil.getDevice(activity).getStatusBarHeight() -
                s*83);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = x;
        params.y = -y;
        win.setAttributes(params);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private ItemPickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView so findViewById in setupMenu can find the menu list.
        setupMenu();
    }
}
