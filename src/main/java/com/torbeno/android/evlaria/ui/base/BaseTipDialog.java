/*
 * Frames dialog content in a shared layout with a title row, a content container and a cancel row.
 * onCreate inflates that layout, binds the views, hooks the cancel button and the title to
 * optional listeners, calls the subclass's initTip, and then turns off dismissal on an outside
 * touch. The hide, text and setView methods use views bound in onCreate, so they work only from
 * initTip onward.
 */
package com.torbeno.android.evlaria.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;

public abstract class BaseTipDialog extends Dialog {
	private TextView mTvTitle;
	private FrameLayout mFlContent;
	private LinearLayout mLlCancel;
	private LinearLayout mLlTitle;
	private Button mBtnCancel;

	/**
	 * Distinct from the Dialog's own cancel handling: the cancel button notifies only this
	 * listener.
	 */
	private BaseTipDialog.OnCancelListener cancelListener;
	private OnTitleListener titleListener;

	public BaseTipDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_tip);
		mTvTitle = (TextView) findViewById(R.id.dialog_base_tip_id_title);
		mFlContent = (FrameLayout) findViewById(R.id.dialog_base_tip_id_container);
		mLlCancel = (LinearLayout) findViewById(R.id.dialog_base_tip_id_cancel_container);
		mLlTitle = (LinearLayout) findViewById(R.id.dialog_base_tip_id_title_container);
		mBtnCancel = (Button) findViewById(R.id.dialog_base_tip_id_cancel);
		// The button does not dismiss the dialog itself; closing is left to the listener, and with
		// no listener the tap does nothing.
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
		mTvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (titleListener != null) {
					titleListener.onTitle();
				}

			}
		});
		// Called after every view is bound so the subclass can use the setters here.
		initTip();
		// Set after initTip, so it replaces any touch-outside setting the subclass makes there.
		setCanceledOnTouchOutside(false);
	}
	public abstract void initTip();
	/**
	 * Hides the whole title row, not only the title text.
	 */
	public void hideTitle(){
		mLlTitle.setVisibility(View.GONE);
	}
	public void hideContent(){
		mFlContent.setVisibility(View.GONE);
	}
	public void hideCancel(){
		mLlCancel.setVisibility(View.GONE);
	}
	public void setCancelText(String text){
		mBtnCancel.setText(text);
	}
	public void setTitleSize(float size){
		mTvTitle.setTextSize(size);
	}
	public void setTitleText(String title){
		mTvTitle.setText(title);
	}
	/**
	 * Inflated with a null parent; every call appends, so several views can stack in the
	 * container.
	 */
	public void setView(int layoutResID) {
		LayoutInflater inflate = LayoutInflater.from(getContext());
		View view = inflate.inflate(layoutResID, null);
		if (view != null) {
			mFlContent.addView(view);
		}
	}
	public void setView(View view) {
		if (view != null) {
			mFlContent.addView(view);
		}
	}

	public BaseTipDialog.OnCancelListener getCancelListener() {
		return cancelListener;
	}
	public void setCancelListener(BaseTipDialog.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public OnTitleListener getTitleListener() {
		return titleListener;
	}
	public void setTitleListener(OnTitleListener titleListener){
		this.titleListener = titleListener;
	}

	public static interface OnCancelListener {
		public void onCancel();
	}
	public static interface OnTitleListener{
		public void onTitle();
	}
}
