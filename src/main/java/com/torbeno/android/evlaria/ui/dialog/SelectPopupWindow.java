/*
 * Wraps an inflated menu layout in a focusable, full-width popup that closes on its cancel button
 * or on a tap above the menu panel. The layout passed in must contain the photo_id_cancel button
 * and the pop_layout panel. Callers then reveal and wire more buttons from the same layout through
 * addPopupMenu.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evlaria.app.R;

public class SelectPopupWindow extends PopupWindow {

    private Button btnCancel;

    private final View menuView;

    @SuppressWarnings("deprecation")
    public SelectPopupWindow(Context context, int layoutId) {
	super(context);
	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflated without a parent, so the width and height set on the popup below decide its size.
	menuView = inflater.inflate(layoutId, null);
	// 取消按钮
	btnCancel = (Button) menuView.findViewById(R.id.photo_id_cancel);
	// 取消按钮监听
	btnCancel.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// 销毁弹出框
		dismiss();
	    }
	});
	// 设置SelectPopupWindow的View
	this.setContentView(menuView);
	// 设置SelectPopupWindow弹出窗体的宽
	this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	// 设置SelectPopupWindow弹出窗体的高
	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

	// 设置SelectPopupWindow弹出窗体可获取焦点
	this.setFocusable(true);

	// 设置SelectPopupWindow弹出窗体动画效果
	this.setAnimationStyle(R.style.commom_popup_up_style);

	// 设置SelectPopupWindow弹出窗体的背景
	ColorDrawable dw = new ColorDrawable(0xb0000000);
	this.setBackgroundDrawable(dw);

	// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
	menuView.setOnTouchListener(new View.OnTouchListener() {

	    // Compares where the finger lifts with the top of pop_layout, both in menuView's
	    // coordinates. With the panel top at 400 and a release at y 150, the tap fell in the space
	    // above the panel and the popup closes. Returning true consumes every touch on menuView,
	    // including down and move events.
	    public boolean onTouch(View v, MotionEvent event) {

		int height = menuView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height)
			dismiss();
		}
		return true;
	    }
	});

    }

    /**
     * Finds the button with the given id in the inflated layout, attaches the listener and makes
     * the button visible. The id must name a Button in that layout, or the cast or the listener
     * call fails.
     */
    public void addPopupMenu(int id, View.OnClickListener listen) {
	Button mMenu = null;
	if (null == mMenu) {
	    mMenu = (Button) menuView.findViewById(id);
	    mMenu.setOnClickListener(listen);
	}
	mMenu.setVisibility(View.VISIBLE);
    }
}
