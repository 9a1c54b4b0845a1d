/*
 * Acts as a panel that takes the soft keyboard's place, keeping its hidden, opened and height
 * flags in a PanelLayoutHelper built around this view. hidePanel only raises the helper's hidden
 * flag, and the collapse to zero size happens at the next measure. setVisibility(VISIBLE) clears
 * that flag. showPanel calls the RelativeLayout visibility directly, so it skips the override's
 * checks. refreshHeight resizes the helper's panel to the display's valid panel height when a
 * reported keyboard height differs enough from the panel's.
 */
package com.netease.uu.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fh.KPSwitchPanel;
import fh.PanelHost;

import gh.PanelLayoutHelper;

import hh.DisplayUtil;
import hh.WindowUtil;

public class KPSwitchPanelRelativeLayout extends RelativeLayout implements PanelHost,
    KPSwitchPanel {
  public PanelLayoutHelper helper;

  public KPSwitchPanelRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    helper = new PanelLayoutHelper(this, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A pending hide collapses the panel to zero size.
    if (helper.hidden) {
      helper.panelLayout.setVisibility(View.GONE);
      // Exact zero specs make RelativeLayout measure to 0 by 0, whatever size the parent asked
      // for.
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean isOpened() {
    return helper.opened;
  }

  @Override
  public boolean isVisible() {
    return !helper.hidden;
  }

  public void setIgnoreRecommendHeight(boolean flag) {
    helper.ignoreRecommendHeight = flag;
  }

  @Override
  public void showPanel() {
    super.setVisibility(View.VISIBLE);
  }

  @Override
  public void hidePanel() {
    helper.hidden = true;
  }

  @Override
  public void setOpened(boolean flag) {
    helper.opened = flag;
  }

  @Override
  public void refreshHeight(int keyboardHeight) {
    // Once setIgnoreRecommendHeight(true) is called, keyboard reports never resize the panel.
    if (helper.ignoreRecommendHeight) return;

    View panel = helper.panelLayout;
    if (panel.isInEditMode()) return;

    Log.d("ViewUtil", String.format("refresh Height %d %d", panel.getHeight(), keyboardHeight));

    // Worked case for the check below: panel 800, keyboard 860 and status bar 60 give a difference
    // of 60, so the height stays.
    if (panel.getHeight() == keyboardHeight) return;
    // A difference of exactly the status bar height is not a real change.
    if (Math.abs(panel.getHeight() - keyboardHeight)
        == WindowUtil.getStatusBarHeight(panel.getContext())) return;

    // The keyboard height only decides whether to resize. The new height always comes from
    // getValidPanelHeight.
    int validHeight = DisplayUtil.getValidPanelHeight(panel.getContext());
    ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
    // A panel without layout params gets full width. Otherwise only the height changes, and a
    // layout pass is requested.
    if (layoutParams == null) {
      panel.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, validHeight));
    } else {
      layoutParams.height = validHeight;
      panel.requestLayout();
    }
  }

  @Override
  public void setVisibility(int visibility) {
    if (visibility == View.VISIBLE) {
      helper.hidden = false;
    }

    // The call is dropped when it would not change the helper panel's visibility, or when VISIBLE
    // is asked while the panel is marked opened. The hidden flag above is cleared even then.
    boolean interceptFlag = visibility == helper.panelLayout.getVisibility()
        || helper.opened && visibility == View.VISIBLE;

    if (interceptFlag) return;

    super.setVisibility(visibility);
  }
}
