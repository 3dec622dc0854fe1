/*
 * Shows the items of a post in a drag-sortable list: items of type 1 render as an image, and every
 * other type renders as an editable text block. Each call to getView inflates a fresh row and
 * wires its listeners. The shared fields focusIndex and cursorPos record which row's EditText owns
 * focus and where its caret sits, and the end of getView uses them to restore focus after every
 * notifyDataSetChanged rebuild. The touching flag is set while a drag handle is held, and it
 * switches every row into a compact, dash-outlined form with focus cleared. Typed text is written
 * straight back into its PostItem, and emptying a text row other than the last asks the activity
 * to delete that row.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.PostItem;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.TaShuoEditsActivity;
import com.evlaria.app.ui.dialog.PostEditDialog;
import com.evlaria.app.ui.widget.dragsort.DragSortListView;
import com.evlaria.app.utils.BitmapUtils;

public class TaShuoEditAdapter extends ArrayAdapter<PostItem> {

    /**
     * Used to inflate rows, reach system services, open the edit dialog and call deleteItem when a
     * text row is emptied.
     */
    TaShuoEditsActivity activity;
    private int layoutResId;
    /**
     * -1 means no row should be focused; any other value is an adapter position whose EditText
     * getView refocuses.
     */
    int focusIndex = -1;
    /**
     * Caret offset inside the focused row's text; getView clamps it to the text length before
     * applying it.
     */
    int cursorPos = 0;
    /**
     * True from ACTION_DOWN to ACTION_UP on a drag handle; while set, getView renders rows in
     * compact form.
     */
    boolean touching = false;

    /**
     * 24dp converted to pixels and subtracted from the screen width to get the width images may
     * use; at density 3 this is 72px, so on a 1080px screen images get 1008px.
     */
    float reservedWidth = 0f;
    float screenWidth = 0f;
    float density = 0f;
    private boolean pendingEdit = false;
    /**
     * List whose dragging is switched on whenever a drag handle is touched.
     */
    DragSortListView dragList;

    /**
     * Pixel sizes are computed once here from the device metrics, and the touch and image
     * callbacks reuse them.
     */
    public TaShuoEditAdapter(TaShuoEditsActivity activity, int layoutResId, DragSortListView dragList) {
        super(activity, layoutResId);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.reservedWidth = 24 * DeviceUtil.getDevice(activity).getDensity();
        this.screenWidth = DeviceUtil.getDevice(activity).getWidth();
        this.density = DeviceUtil.getDevice(this.activity).getDensity();
        this.dragList = dragList;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * A negative position or a null item is ignored; a position past getCount() is rejected by the
     * underlying list when the item is inserted.
     */
    public void insertItem(int position, PostItem item) {
        if (position >= 0 && item != null) {
            insert(item, position);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves focus and the caret to the end of the last item's text and forces the soft keyboard
     * up; the adapter must hold at least one item, since getItem(-1) fails.
     */
    public void focusLastItem(DragSortListView listView) {
        focusIndex = getCount() - 1;
        if (StringUtil.isNotBlank(getItem(focusIndex).getContent())) {
            cursorPos = getItem(focusIndex).getContent().length();
        } else {
            cursorPos = 0;
        }
        // Takes the list's last visible child as the last item's row, which holds only while the
        // list is scrolled to its end.
        EditText editText = (EditText) listView.getChildAt(listView.getChildCount() - 1).findViewById(R.id.ta_shuo_txt);
        editText.setSelection(cursorPos);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void setTouching(boolean status) {
        this.touching = status;
    }

    public boolean isTouching() {
        return this.touching;
    }

    public int getCursorPos() {
        return cursorPos;
    }

    public void setCursorPos(int cursorPos) {
        this.cursorPos = cursorPos;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(DragSortListView listView) {

        // The last child is used only to reach the window token it shares with every other view in
        // the window.
        EditText editText = (EditText) listView.getChildAt(listView.getChildCount() - 1).findViewById(R.id.ta_shuo_txt);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }

    /**
     * A negative position is ignored; a position past the end fails in getItem.
     */
    public void removeItem(int position) {
        if (position >= 0) {
            remove(getItem(position));
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates every time, so each row gets fresh listeners and no
        // recycled view carries another item's state.
        convertView = LayoutInflater.from(activity).inflate(layoutResId, null);
        final RelativeLayout rl_img_type = (RelativeLayout) convertView.findViewById(R.id.ta_shuo_img_type);
        final ImageView img = (ImageView) convertView.findViewById(R.id.ta_shuo_img);
        final ImageView edit_img = (ImageView) convertView.findViewById(R.id.ta_shuo_img_edit);
        final ImageView drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);

        final RelativeLayout rl_txt_type = (RelativeLayout) convertView.findViewById(R.id.ta_shuo_txt_type);
        final EditText editText = (EditText) convertView.findViewById(R.id.ta_shuo_txt);
        final TextView ta_shuo_img_cover = (TextView) convertView.findViewById(R.id.ta_shuo_img_cover);

        //判断当前修改状态
        drag_handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dragList.setDragEnabled(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TaShuoEditAdapter.this.setTouching(true);
                    // Only type 2 is checked here, although getView renders every non-1 type as
                    // text.
                    if (TaShuoEditAdapter.this.getItem(TaShuoEditAdapter.this.getCount() - 1).getType() == 2
                            && StringUtil.isBlank(TaShuoEditAdapter.this.getItem(TaShuoEditAdapter.this.getCount() - 1).getContent())) {
                        TaShuoEditAdapter.this.remove(TaShuoEditAdapter.this.getItem(TaShuoEditAdapter.this.getCount() - 1));
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TaShuoEditAdapter.this.setTouching(false);
                }
                // Runs on every touch event, moves included, so all rows are rebuilt while the
                // handle is held.
                TaShuoEditAdapter.this.notifyDataSetChanged();

                return false;
            }
        });

        // Type 1 selects the image layout; any other value falls through to the text layout.
        final PostItem item = getItem(position);
        if (item.getType() == 1) {
            //图片显示
            convertView.setTag(item.getImgUrl());
            rl_img_type.setVisibility(View.VISIBLE);
            rl_txt_type.setVisibility(View.GONE);

            if (item.getImgUrl().startsWith("http://") || item.getImgUrl().startsWith("https://")) {
                EvlaRiaApplication.mImageLoader.displayImage(item.getImgUrl(), img, EvlaRiaApplication.mImageDefaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Maps the bitmap's width onto the usable width; scale and scale2 are
                            // equal, so scaling is uniform. Example: 1008px usable and a
                            // 504px-wide image give scale 2.0, so a 300px-tall image is shown
                            // 600px tall.
                            float scale2 = (screenWidth - reservedWidth) / loadedImage.getWidth();
                            float scale = (screenWidth - reservedWidth) / loadedImage.getWidth();
                            // Compact mode clears focus and resets focusIndex and cursorPos so the
                            // restore step at the end of getView does not refocus any row while
                            // dragging.
                            if (isTouching()) {
                                editText.clearFocus();
                                focusIndex = -1;
                                cursorPos = 0;
                                rl_img_type.setBackground(activity.getResources().getDrawable(R.drawable.common_dash_rectangle));
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(loadedImage, scale, scale2);
                                // The scaled image is cut to a top-left strip of (usable width -
                                // 20dp) by 80dp when it is large enough both ways. At density 3
                                // the strip is 948 by 240px, so the width test almost always
                                // passes and the height decides; smaller images are shown whole.
                                if (tempBitmap.getWidth() >= (int) (screenWidth - reservedWidth - DeviceUtil.getDevice(activity).getDensity() * 20) &&
                                        tempBitmap.getHeight() >= (int) (DeviceUtil.getDevice(activity).getDensity() * 80)) {
                                    img.setImageBitmap(Bitmap.createBitmap(tempBitmap, 0, 0, (int) (screenWidth - reservedWidth - DeviceUtil.getDevice(activity).getDensity() * 20),
                                            (int) (DeviceUtil.getDevice(activity).getDensity() * 80)));
                                    if (tempBitmap != null) {
                                        tempBitmap.recycle();
                                    }
                                } else {
                                    img.setImageBitmap(tempBitmap);
                                }
                                // 10dp of padding keeps the picture inside the dashed outline.
                                img.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10), (int) (density * 10));
                                edit_img.setVisibility(View.GONE);
                                drag_handle.setVisibility(View.GONE);
                            } else {
                                // Normal mode removes the outline and sizes the view to the full
                                // usable width and scaled height, then shows the edit icon and
                                // drag handle again.
                                rl_img_type.setBackground(null);
                                img.setPadding(0, 0, 0, 0);
                                img.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth - reservedWidth), (int) (scale * loadedImage.getHeight())));
                                img.setImageBitmap(loadedImage);
                                edit_img.setVisibility(View.VISIBLE);
                                drag_handle.setVisibility(View.VISIBLE);
                            }
                            // The cover label shows only when the front-cover field is exactly the
                            // string "1"; null or any other value hides it.
                            if ("1".equals(item.getFrontCover())) {
                                ta_shuo_img_cover.setVisibility(View.VISIBLE);
                            } else {
                                ta_shuo_img_cover.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Same handling as the remote branch above, applied to a local file path.
                EvlaRiaApplication.mImageLoader.displayImage("file://" + item.getImgUrl(), img, EvlaRiaApplication.mImageDefaultOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            float scale2 = (screenWidth - reservedWidth) / loadedImage.getWidth();
                            float scale = (screenWidth - reservedWidth) / loadedImage.getWidth();
                            if (isTouching()) {
                                editText.clearFocus();
                                focusIndex = -1;
                                cursorPos = 0;
                                rl_img_type.setBackground(activity.getResources().getDrawable(R.drawable.common_dash_rectangle));
                                Bitmap tempBitmap = BitmapUtils.scaleBitmap(loadedImage, scale, scale2);
                                if (tempBitmap.getWidth() >= (int) (screenWidth - reservedWidth - DeviceUtil.getDevice(activity).getDensity() * 20) &&
                                        tempBitmap.getHeight() >= (int) (DeviceUtil.getDevice(activity).getDensity() * 80)) {
                                    img.setImageBitmap(Bitmap.createBitmap(tempBitmap, 0, 0, (int) (screenWidth - reservedWidth - DeviceUtil.getDevice(activity).getDensity() * 20),
                                            (int) (DeviceUtil.getDevice(activity).getDensity() * 80)));
                                    if (tempBitmap != null) {
                                        tempBitmap.recycle();
                                    }
                                } else {
                                    img.setImageBitmap(tempBitmap);
                                }
                                img.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10), (int) (density * 10));
                                edit_img.setVisibility(View.GONE);
                                drag_handle.setVisibility(View.GONE);
                            } else {
                                rl_img_type.setBackground(null);
                                img.setPadding(0, 0, 0, 0);
                                img.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth - reservedWidth), (int) (scale * loadedImage.getHeight())));
                                img.setImageBitmap(loadedImage);
                                edit_img.setVisibility(View.VISIBLE);
                                drag_handle.setVisibility(View.VISIBLE);
                            }
                            if ("1".equals(item.getFrontCover())) {
                                ta_shuo_img_cover.setVisibility(View.VISIBLE);
                            } else {
                                ta_shuo_img_cover.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            //文字显示
            rl_img_type.setVisibility(View.GONE);
            rl_txt_type.setVisibility(View.VISIBLE);
            // Blank content leaves the new field empty, so the hint set below can show.
            if (StringUtil.isNotBlank(item.getContent())) {
                editText.setText(item.getContent());
            }
            // Compact text rows are cut to three lines inside a padded dashed outline, and focus
            // is cleared for the same reason as for compact image rows.
            if (isTouching()) {
                editText.clearFocus();
                focusIndex = -1;
                cursorPos = 0;
                rl_txt_type.setBackground(activity.getResources().getDrawable(R.drawable.common_dash_rectangle));
                editText.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10), (int) (density * 10));
                editText.setMaxLines(3);
            } else {
                rl_txt_type.setBackground(null);
                editText.setPadding(0, 0, 0, 0);
                // 9999 works as an unlimited line count when the row is not compact.
                editText.setMaxLines(9999);
            }

            // The hint appears only when the post has a single item.
            if (getCount() == 1) {
                editText.setHint(R.string.tashuo_content_hint);
            } else {
                editText.setHint(null);
            }

        }

        // On press, records this row and its caret before focus moves; returning false lets the
        // EditText still handle the touch.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //得到焦点的EditText所在列表的项
                    focusIndex = position;
                    cursorPos = editText.getSelectionStart();
                }
                return false;
            }
        });

        // Focus arriving by any route, keyboard included, also records this row as the focused
        // one.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIndex = position;
                    cursorPos = editText.getSelectionStart();
                }
            }
        });

        // Reapplies the recorded caret on click so it stays put after the tap.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusIndex = position;
                cursorPos = editText.getSelectionStart();
                Selection.setSelection(editText.getText(), cursorPos);
            }
        });

        // Added after setText above, so filling the field during binding does not fire it;
        // position and item are fixed at bind time and stay correct because every data change
        // rebuilds the rows.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying any row but the last removes it through the activity and clears focus.
                // The last row may stay empty, which leaves a place to type.
                if (s.length() == 0 && position != getCount() - 1) {
                    activity.deleteItem(position);
                    focusIndex = -1;
                    cursorPos = 0;
                    return;
                }
                focusIndex = position;
                //赋值PostItem内容
                item.setContent(s.toString());
                cursorPos = editText.getSelectionStart();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The edit icon opens the dialog for this row's position.
        edit_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PostEditDialog(activity, R.style.common_dialog_style, position).show();
            }
        });

        //设置焦点、光标
        if (focusIndex != -1 && focusIndex == position) {
            if (cursorPos > editText.getText().toString().length()) {
                editText.setSelection(editText.getText().toString().length());
            } else {
                if (cursorPos <= editText.getText().toString().length() && cursorPos >= 0) {
                    editText.setSelection(cursorPos);
                } else {
                    editText.setSelection(0);
                }
            }
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
        return convertView;
    }
}
