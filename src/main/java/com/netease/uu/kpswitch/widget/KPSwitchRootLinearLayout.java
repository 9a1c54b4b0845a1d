/*
 * Watches the root's own measured height to tell a keyboard opening from a closing, and drives the
 * keyboard panel that the RootLayoutHandler finds. Each measure compares the new height with the
 * handler's stored oldHeight before the normal LinearLayout measure runs. A panel told to hide can
 * therefore collapse within the same pass.
 */
package com.netease.uu.kpswitch.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import fh.KPSwitchPanel;

import gh.RootLayoutHandler;

import hh.DisplayUtil;

public class KPSwitchRootLinearLayout extends LinearLayout {
  public RootLayoutHandler rootHandler;

  public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    rootHandler = new RootLayoutHandler(this);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    RootLayoutHandler handler = rootHandler;
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    // With a translucent status bar and fitsSystemWindows, the spec height is replaced by the
    // height of the visible window frame.
    if (handler.translucentStatus && handler.targetRootView.getFitsSystemWindows()) {
      Rect rect = new Rect();
      handler.targetRootView.getWindowVisibleDisplayFrame(rect);
      height = rect.bottom - rect.top;
    }
    Log.d("KPSRootLayoutHandler", "onMeasure, width: " + width + " height: " + height);

    if (height >= 0) {
      int oldHeight = handler.oldHeight;
      // A negative oldHeight means there is no baseline yet, so the first height is stored and
      // nothing else happens.
      if (oldHeight < 0) {
        handler.oldHeight = height;
      } else {
        // A positive offset means the root shrank. Example: old 1920 and new 1100 give 820, and if
        // that reaches the minimum keyboard height the panel is hidden.
        int offset = oldHeight - height;
        if (offset == 0) {
          Log.d("KPSRootLayoutHandler", offset + " == 0 break;");
        } else if (Math.abs(offset) == handler.statusBarHeight) {
          Log.w("KPSRootLayoutHandler",
              String.format("offset just equal statusBar height %d", offset));
        } else {
          // The baseline moves before the panel lookup and size check, so an offset ignored below
          // is not reconsidered on the next measure. Zero and status-bar-sized offsets keep the
          // old baseline.
          handler.oldHeight = height;
          KPSwitchPanel panel = handler.getPanelLayout(handler.targetRootView);
          if (panel == null) {
            Log.w("KPSRootLayoutHandler", "can't find the valid panel conflict layout, give up!");
          } else if (Math.abs(offset)
              < DisplayUtil.getMinKeyboardHeight(handler.targetRootView.getContext())) {
            Log.w("KPSRootLayoutHandler",
                "system bottom-menu-bar(such as HuaWei Mate7) causes layout changed");
          } else if (offset > 0) {
            // The root got shorter.
            panel.hidePanel();
          } else if (panel.isOpened() && panel.isVisible()) {
            // When the root grows, the panel is shown only while it is both opened and not waiting
            // to hide.
            panel.showPanel();
          }
        }
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
