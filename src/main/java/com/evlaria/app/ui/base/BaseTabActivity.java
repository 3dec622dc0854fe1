/*
 * Provides a two-tab screen frame whose subclass layouts go into a content area through the
 * overridden setContentView. initBaseViews inflates the frame and binds the content area, the two
 * tab texts and the two tab panels. Clicks are routed by view id. A tab click records selectedTab.
 * Unless a TabSwitchListener reports that it handled the switch, the click then restyles both tab
 * texts and shows the content area. The left and right buttons call their listeners when set and
 * otherwise finish.
 */
package com.evlaria.app.ui.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;

public abstract class BaseTabActivity extends BaseXQActivity
  implements View.OnClickListener
{
  private FrameLayout contentContainer;
  private RelativeLayout leftTabContent;
  private RelativeLayout rightTabContent;
  private TextView leftTabText;
  private TextView rightTabText;
  private RightTabListener rightListener;
  private LeftTabListener leftListener;
  private RetryTabListener retryTabListener;
  private TabSwitchListener tabSwitchListener;
  /**
   * When non-blank, leaving by back or the left button also starts the home activity.
   */
  private String homeTarget;
  /**
   * 0 for the left tab, 1 for the right. Each tab click sets it before the listener runs, even
   * when the listener handles the switch.
   */
  private int selectedTab = 0;

  @Override
  protected void initBaseViews()
  {
    super.initBaseViews();
    // The parent's setContentView, because this class's own adds into contentContainer, which is
    // not bound yet. The layout's middle tab stays hidden.
    super.setContentView(R.layout.activity_base_3tab);
    this.contentContainer = ((FrameLayout)findViewById(R.id.base_tab_id_content));
    this.leftTabContent = ((RelativeLayout)findViewById(R.id.base_tab_id_lerror));
    this.rightTabContent = ((RelativeLayout)findViewById(R.id.base_tab_id_rerror));
    this.leftTabText = ((TextView)findViewById(R.id.base_tab_id_ltab));
    this.rightTabText = ((TextView)findViewById(R.id.base_tab_id_rtab));
  }

  /**
   * A left listener, when set, runs instead of finish; the home redirect happens in either case.
   */
  private void onLeftClick()
  {
    if (this.leftListener != null)
      this.leftListener.onLeftClick();
    else
      finish();
    if (StringUtil.isNotBlank(this.homeTarget))
      IntentManager.goHomeActivity(this);
  }

  /**
   * Retry clicks reach only a RetryTabListener; without one they do nothing.
   */
  private void onLeftRetryClick()
  {
    if (this.retryTabListener != null)
      this.retryTabListener.onLeftRetry();
  }

  private void onLeftTabClick()
  {
    this.selectedTab = 0;
    // the listener may take over the tab switch by returning true
    boolean handled = this.tabSwitchListener != null && this.tabSwitchListener.onLeftTabSelected();
    if (!handled)
    {
      // The selected tab gets the white bar icon and white text, the other gets the transparent
      // bar and gray text. onRightTabClick uses the same values swapped, so change both together.
      this.leftTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
      this.leftTabText.setTextColor(Color.WHITE);
      this.rightTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
      this.rightTabText.setTextColor(Color.GRAY);
      // Both tabs show contentContainer and hide both tab panels.
      this.contentContainer.setVisibility(View.VISIBLE);
      this.leftTabContent.setVisibility(View.GONE);
      this.rightTabContent.setVisibility(View.GONE);
    }
  }

  /**
   * Unlike the left button, this never opens the home activity.
   */
  private void onRightClick()
  {
    if (this.rightListener != null)
      this.rightListener.onRightClick();
    else
      finish();
  }

  private void onRightRetryClick()
  {
    if (this.retryTabListener != null)
      this.retryTabListener.onRightRetry();
  }

  private void onRightTabClick()
  {
    // Mirrors onLeftTabClick with the styling swapped toward the right tab.
    this.selectedTab = 1;
    // the listener may take over the tab switch by returning true
    boolean handled = this.tabSwitchListener != null && this.tabSwitchListener.onRightTabSelected();
    if (!handled)
    {
      this.leftTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_transparent_bar_ic, 0, 0, 0);
      this.leftTabText.setTextColor(Color.GRAY);
      this.rightTabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_tab_white_bar_ic, 0, 0, 0);
      this.rightTabText.setTextColor(Color.WHITE);
      this.contentContainer.setVisibility(View.VISIBLE);
      this.leftTabContent.setVisibility(View.GONE);
      this.rightTabContent.setVisibility(View.GONE);
    }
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
    case R.id.base_tab_id_lretry:
      onLeftRetryClick();
      break;
    case R.id.base_tab_id_rretry:
      onRightRetryClick();
      break;
    case R.id.base_tab_id_ltab:
      onLeftTabClick();
      break;
    case R.id.base_tab_id_rtab:
      onRightTabClick();
      break;
    case R.id.base_tab_id_left:
      onLeftClick();
      break;
    case R.id.base_tab_id_right_icon:
    case R.id.base_tab_id_right:
      onRightClick();
      break;
    default:
      break;
    }
  }

  /**
   * Ids of 0 or below are ignored. The layout is inflated without a parent into contentContainer,
   * which initBaseViews must have bound.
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
   * A null view is ignored; each call adds another child rather than replacing one.
   */
  @Override
  public void setContentView(View view)
  {
    if (view != null)
      this.contentContainer.addView(view);
  }
}
