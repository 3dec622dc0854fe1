/*
 * Provides a screen with a search bar on top and a content area below, where subclass layouts go
 * through the overridden setContentView. initBaseViews inflates the frame, binds the bar's views
 * and their clicks, then calls initTop for subclass setup. showLoading, hideLoading and showRetry
 * switch between the content, a loading spinner and a retry text. Clicks are routed by view id to
 * callbacks that run when set. The left and right buttons fall back to finish when no callback is
 * set.
 */
package com.evlaria.app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
  /**
   * Read once in initBaseViews; when non-blank, leaving by back or the left button also starts the
   * home activity.
   */
  private String homeTarget;
  private ImageView leftView;
  private Button rightButton;
  private ImageView rightIcon;
  private ProgressBar loadingView;
  private TextView retryView;

  @Override
  protected void initBaseViews()
  {
    super.initBaseViews();
    // The parent's setContentView, because this class's own adds into contentContainer, which is
    // not bound yet.
    super.setContentView(R.layout.activity_base_search);
    this.contentContainer = ((FrameLayout)findViewById(R.id.base_top_search_id_content));
    this.leftView = ((ImageView)findViewById(R.id.base_top_search_id_left));
    this.searchInput = ((EditText)findViewById(R.id.base_top_search_id_middle));
    this.rightButton = ((Button)findViewById(R.id.base_top_search_id_right));
    this.rightIcon = ((ImageView)findViewById(R.id.base_top_search_id_right_icon));
    this.loadingView = ((ProgressBar)findViewById(R.id.base_top_search_id_progress));
    this.retryView = ((TextView)findViewById(R.id.base_top_search_id_retry));
    this.leftView.setOnClickListener(this);
    this.searchInput.setOnClickListener(this);
    this.rightButton.setOnClickListener(this);
    this.rightIcon.setOnClickListener(this);
    this.retryView.setOnClickListener(this);
    // A non-blank "outBack" extra makes leaving by back or the left button also open home.
    this.homeTarget = getIntent().getStringExtra("outBack");
    // Runs after every view is bound, so subclasses can set up the bar.
    initTop();
  }

  protected abstract void initTop();

  public void showLeft(int resId)
  {
    this.leftView.setVisibility(View.VISIBLE);
    this.leftView.setImageResource(resId);
  }

  /**
   * Shows the text button and hides the icon; both ids go to the same handler in onClick.
   */
  public void showRight(int resId)
  {
    this.rightIcon.setVisibility(View.GONE);
    this.rightButton.setVisibility(View.VISIBLE);
    this.rightButton.setText(resId);
  }

  public void showInput()
  {
    this.searchInput.setVisibility(View.VISIBLE);
  }

  public void setSearchHint(int resId)
  {
    this.searchInput.setHint(resId);
  }

  public void setOnSearchListener(InputCallback listener)
  {
    this.searchListener = listener;
  }

  public void setOnRetryListener(ConfirmCallback listener)
  {
    this.retryListener = listener;
  }

  /**
   * Content, loading and retry are shown one at a time.
   */
  public void showLoading()
  {
    this.contentContainer.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.VISIBLE);
    this.retryView.setVisibility(View.GONE);
  }

  public void hideLoading()
  {
    this.contentContainer.setVisibility(View.VISIBLE);
    this.loadingView.setVisibility(View.GONE);
    this.retryView.setVisibility(View.GONE);
  }

  public void showRetry()
  {
    this.contentContainer.setVisibility(View.GONE);
    this.loadingView.setVisibility(View.GONE);
    this.retryView.setVisibility(View.VISIBLE);
  }

  /**
   * A back listener, when set, runs instead of finish; the home redirect happens in either case.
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
   * With a search listener, the query is passed trimmed and the screen stays open; for example, "
   * shoes " becomes "shoes". Without a listener the button closes the screen.
   */
  private void onRightClick()
  {
    if (this.searchListener != null)
    {
      this.searchListener.onInput(this.searchInput, this.searchInput.getText().toString().trim());
      return;
    }
    finish();
  }

  @Override
  public void onBackPressed()
  {
    // Super runs first, so the activity is already finishing when home is opened.
    super.onBackPressed();
    if (StringUtil.isNotBlank(this.homeTarget))
      IntentManager.goHomeActivity(this);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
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

  /**
   * Ids of 0 or below are ignored. The layout is inflated without a parent and added into
   * contentContainer, so initBaseViews must have run first.
   */
  @Override
  public void setContentView(int layoutResID)
  {
    if (layoutResID > 0)
    {
      this.contentContainer.addView(LayoutInflater.from(this).inflate(layoutResID, null));
    }
  }

  /**
   * A null view is ignored; each call adds another child to the container instead of replacing
   * earlier ones.
   */
  @Override
  public void setContentView(View view)
  {
    if (view != null)
      this.contentContainer.addView(view);
  }
}
