/*
 * Supplies a dialog frame with a title row, a content area and a cancel button, built in onCreate.
 * The subclass's initContent then fills the content area through addContentView. Title and cancel
 * clicks go to optional listeners; the cancel button does not dismiss the dialog by itself. The
 * setters touch views bound in onCreate, so the dialog must have been created first.
 */
package com.evlaria.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;

public abstract class BaseTipDialog extends Dialog
{
  private TextView titleView;
  private FrameLayout contentContainer;
  private Button cancelButton;
  private LinearLayout cancelContainer;
  private LinearLayout titleContainer;
  CancelListener cancelListener;
  TitleClickListener titleClickListener;

  public BaseTipDialog(Context context, int theme)
  {
    super(context, theme);
  }

  /**
   * A null view is ignored. Call this from initContent or later, once contentContainer is bound.
   */
  public void addContentView(View view)
  {
    if (view != null)
      this.contentContainer.addView(view);
  }

  /**
   * Runs inside onCreate after all views and both click handlers are set up.
   */
  public abstract void initContent();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_base_tip);
    this.titleView = ((TextView)findViewById(R.id.dialog_base_tip_id_title));
    this.contentContainer = ((FrameLayout)findViewById(R.id.dialog_base_tip_id_container));
    this.cancelContainer = ((LinearLayout)findViewById(R.id.dialog_base_tip_id_cancel_container));
    this.titleContainer = ((LinearLayout)findViewById(R.id.dialog_base_tip_id_title_container));
    this.cancelButton = ((Button)findViewById(R.id.dialog_base_tip_id_cancel));
    this.cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (BaseTipDialog.this.cancelListener != null)
          BaseTipDialog.this.cancelListener.onCancel();
      }
    });
    this.titleView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (BaseTipDialog.this.titleClickListener != null)
          BaseTipDialog.this.titleClickListener.onTitleClick();
      }
    });
    initContent();
    // A touch outside the dialog does not cancel it.
    setCanceledOnTouchOutside(false);
  }

  public void setCancelListener(CancelListener listener)
  {
    this.cancelListener = listener;
  }

  public void setCancelText(String text)
  {
    this.cancelButton.setText(text);
  }

  public void setTitle(String title)
  {
    this.titleView.setText(title);
  }

  public void setTitleSize(float size)
  {
    this.titleView.setTextSize(size);
  }

  /**
   * Hides the whole title row, not only the text.
   */
  public void hideTitle()
  {
    this.titleContainer.setVisibility(View.GONE);
  }
}
