package com.evlaria.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;

public abstract class BaseSearchActivity extends BaseXQActivity
  implements View.OnClickListener
{
  private FrameLayout contentContainer;
  private CancelListener2 middleListener;
  private InputCallback searchListener;
  private DismissListener backListener;
  private ConfirmCallback retryListener;
  private EditText searchInput;
  private String homeTarget;

  /**
   * backListener replaces finish(). The home screen is still opened afterwards whenever homeTarget
   * is not blank.
   */
  private void onLeftClick()
  {
    if (this.backListener != null)
      this.backListener.dismissAction();
    else
      finish();
    if (StringUtil.isNotBlank(this.homeTarget))
      IntentManager.goHomeActivity(this);
  }

  private void onMiddleClick()
  {
    if (this.middleListener != null)
      this.middleListener.onCancel();
  }

  private void onRetryClick()
  {
    if (this.retryListener != null)
      this.retryListener.confirm();
  }

  /**
   * The listener gets the trimmed text, so "  shoes " arrives as "shoes". Without a listener the
   * right button just closes the screen.
   */
  private void onRightClick()
  {
    if (this.searchListener != null)
    {
      InputCallback localInputCallback = this.searchListener;
      EditText localEditText = this.searchInput;
      String str = this.searchInput.getText().toString().trim();
      localInputCallback.onInput(localEditText, str);
      return;
    }
    finish();
  }

  @Override
  public void onBackPressed()
  {
    // super finishes the activity first, then the home screen is started if homeTarget is set.
    super.onBackPressed();
    if (StringUtil.isNotBlank(this.homeTarget))
      IntentManager.goHomeActivity(this);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.base_top_search_id_retry:
      onRetryClick();
      break;
    case R.id.base_top_search_id_left:
      onLeftClick();
      break;
    case R.id.base_top_search_id_right_icon:
    case R.id.base_top_search_id_right:
      onRightClick();
      break;
    case R.id.base_top_search_id_middle:
      onMiddleClick();
      break;
    default:
      break;
    }
  }

  @Override
  public void setContentView(int paramInt)
  {
    // Ids of 0 or below are ignored. The view is added to contentContainer instead of replacing
    // the whole window.
    if (paramInt > 0)
    {
      View localView = LayoutInflater.from(this).inflate(paramInt, null);
      this.contentContainer.addView(localView);
    }
  }

  @Override
  public void setContentView(View paramView)
  {
    if (paramView != null)
      this.contentContainer.addView(paramView);
  }
}
