/*
 * Shows an inflated menu layout as a full-width, content-high popup with a dimmed background. It
 * closes on the cancel button or on a release above its panel. The layout passed in must contain a
 * photo_id_cancel button and a pop_layout view. addPopupMenu then wires and reveals further
 * buttons by id.
 */
package com.evlaria.app.ui.dialog;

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

	private final Button btnCancel;
	private final View menuView;

	public SelectPopupWindow(Context context, int resId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(resId, null);
		btnCancel = (Button) menuView.findViewById(R.id.photo_id_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		//设置SelectPopupWindow的View
		this.setContentView(menuView);
		//设置SelectPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置SelectPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//设置SelectPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.commom_popup_up_style);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {
			// Touch y is relative to menuView. A release above the top edge of pop_layout
			// dismisses the window; for example, y 120 against a top of 400.
			public boolean onTouch(View v, MotionEvent event) {
				int height = menuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if ( event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes the event even when the window stays open.
				return true;
			}
		});
	}

	/**
	 * Looks the button up inside the menu layout, so resId must exist there. The given listener
	 * replaces any earlier one, and the button is then made visible.
	 */
	public void addPopupMenu(int resId, View.OnClickListener listener) {
		// 设置按钮监听
		Button view = null;
		if (view == null) {
			view = (Button) menuView.findViewById(resId);
			view.setOnClickListener(listener);
		}
		view.setVisibility(View.VISIBLE);
	}

}
