/*
 * Builds a bottom bar that shows a line of text with a status icon on the left and, when a close
 * listener is given, a second icon on the right. A parent view is found by walking up from an
 * anchor view, and a custom layout is inflated into it. The layout fades in and out by animating
 * its alpha. The failure and success factories differ only in their icon and background resources.
 */
package com.netease.uu.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.netease.ps.framework.listener.ViewClickListener;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.netease.uu.R;

public class UUSnackbar extends BaseTransientBottomBar<UUSnackbar> {
  private UUSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
    super(parent, content, contentViewCallback);
  }

  /**
   * Walks up from the view and returns the first CoordinatorLayout, or the FrameLayout whose id is
   * android.R.id.content. If neither is found, it returns the topmost other FrameLayout passed on
   * the way, because each new one overwrites fallback. It returns null when there was no
   * FrameLayout at all.
   */
  public static ViewGroup findSuitableParent(View view) {
    ViewGroup fallback = null;
    do {
      if (view instanceof CoordinatorLayout) {
        return (ViewGroup) view;
      } else if (view instanceof FrameLayout) {
        if (view.getId() == android.R.id.content) {
          // If we've hit the decor content view, then we didn't find a CoL in the
          // hierarchy, so use it.
          return (ViewGroup) view;
        } else {
          fallback = (ViewGroup) view;
        }
      }

      if (view != null) {
        // Else, we will loop and crawl up the view hierarchy and try to find a parent
        final ViewParent parent = view.getParent();
        view = parent instanceof View ? (View) parent : null;
      }
    } while (view != null);

    // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
    return fallback;
  }

  private static UUSnackbar make(View anchor, CharSequence text, int svgRes, int duration,
      int backgroundRes, ViewClickListener closeBtnListener) {
    // make needs a parent to attach to, so an anchor that is not inside any FrameLayout or
    // CoordinatorLayout makes it throw instead of building a bar.
    ViewGroup parent = findSuitableParent(anchor);
    if (parent == null) {
      throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
    }

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    final View content = inflater.inflate(R.layout.uunackbar_layout, parent, false);
    content.setClickable(true);
    // The callback only changes the alpha of the inflated content, starting from a fixed 0 or 1,
    // so each show or hide is a plain fade over the duration the base class passes in.
    final UUSnackbar uuSnackbar = new UUSnackbar(parent, content, new ContentViewCallback() {
      @Override
      public void animateContentIn(int delay, int duration) {
        content.setAlpha(0);
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(content);
        animator.alpha(1);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
      }

      @Override
      public void animateContentOut(int delay, int duration) {
        content.setAlpha(1);
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(content);
        animator.alpha(0);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
      }
    });
    int img = 0;
    // With a listener, the right-hand icon is shown and a tap on the content first dismisses the
    // bar and then hands the click to the caller. Without one, img stays 0, so no right icon is
    // drawn.
    if (closeBtnListener != null) {
      img = R.drawable.ic_more_dark;
      content.setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
          uuSnackbar.dismiss();
          closeBtnListener.onClick(v);
        }
      });
    } else {
      // This clears the click handling of the bar's outer view from getView(), not the inflated
      // content view.
      uuSnackbar.getView().setOnClickListener(null);
      uuSnackbar.getView().setClickable(false);
    }
    uuSnackbar.setText(text).setDuration(duration).setIcon(svgRes, img);
    uuSnackbar.getView().setBackgroundResource(backgroundRes);
    return uuSnackbar;
  }

  public static UUSnackbar makeFailure(View anchor, CharSequence text, int duration, ViewClickListener closeBtnListener) {
    return make(anchor, text, R.drawable.ic_fail, duration, R.drawable.bg_failure, closeBtnListener);
  }

  public static UUSnackbar makeSuccess(View anchor, CharSequence text, int duration, ViewClickListener closeBtnListener) {
    return make(anchor, text, R.drawable.ic_success, duration, R.drawable.snack_click_bg, closeBtnListener);
  }

  public TextView getTextView() {
    return getView().findViewById(R.id.snackbar_text);
  }

  public UUSnackbar setIcon(int leftRes, int rightRes) {
    getTextView().setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, rightRes, 0);
    return this;
  }

  public UUSnackbar setText(CharSequence text) {
    getTextView().setText(text);
    return this;
  }
}
