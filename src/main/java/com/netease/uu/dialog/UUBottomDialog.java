/*
 * Shows a bottom sheet with optional title, description and message, a list of tappable text items
 * and a cancel button. The constructor looks up each required view, throws naming the first one it
 * cannot find, and sets the sheet to open fully and not respond to dragging. Each item is added as
 * a divider followed by its text view in buttonContainer, and show() removes the leading divider
 * when no header text is visible. The cancel button cancels the dialog and then calls
 * cancelListener. show and dismiss do nothing when ActivityUtils.isAlive reports false.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.uu.R;

import compat.ColorUtils;
import handler.ItemClickListener;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.share.helper.DensityUtils;

public class UUBottomDialog extends BottomSheetDialog {
  /**
   * Built in the constructor; all setters and show() read their views through it.
   */
  public final BottomDialogBinding binding;
  /**
   * Called after the sheet has been cancelled, with the cancel button as the view.
   */
  @Nullable public ViewClickListener cancelListener;

  public UUBottomDialog(@NonNull Context context) {
    super(context, R.style.UUBottomDialog);
    View content = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null, false);
    // Holds the ID of the view about to be looked up, so the exception names the first view that
    // is absent.
    int missingId = R.id.button_cancel;
    TextView buttonCancel = (TextView) ViewBindings.findChildViewById(content, R.id.button_cancel);
    if (buttonCancel != null) {
      missingId = R.id.button_container;
      LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(content, R.id.button_container);
      if (buttonContainer != null) {
        missingId = R.id.content;
        TextView contentText = (TextView) ViewBindings.findChildViewById(content, R.id.content);
        if (contentText != null) {
          missingId = R.id.desc;
          TextView description = (TextView) ViewBindings.findChildViewById(content, R.id.desc);
          if (description != null) {
            missingId = R.id.space_bottom;
            View spaceBottom = ViewBindings.findChildViewById(content, R.id.space_bottom);
            if (spaceBottom != null) {
              missingId = R.id.space_top;
              View spaceTop = ViewBindings.findChildViewById(content, R.id.space_top);
              if (spaceTop != null) {
                missingId = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(content, R.id.title);
                if (title != null) {
                  binding =
                      new BottomDialogBinding(
                          (LinearLayout) content,
                          buttonCancel,
                          buttonContainer,
                          contentText,
                          description,
                          spaceBottom,
                          spaceTop,
                          title);
                  setContentView(content);
                  // An Integer.MAX_VALUE peek height makes the sheet open at full height instead
                  // of partly collapsed.
                  getBehavior().setPeekHeight(Integer.MAX_VALUE);
                  // With dragging off, the user cannot swipe the sheet away and must use an item,
                  // the cancel button or, when cancelable, back or outside taps.
                  getBehavior().setDraggable(false);

                  buttonCancel.setOnClickListener(
                      new ViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                          // cancel() rather than dismiss(), so the dialog's cancel callbacks fire
                          // before the sheet closes.
                          cancel();
                          if (cancelListener != null) {
                            cancelListener.onClick(v);
                          }
                        }
                      });
                  return;
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: "
            .concat(content.getResources().getResourceName(missingId)));
  }

  /**
   * Always passes close = true.
   */
  public UUBottomDialog addItem(@StringRes int res, int color, boolean bold, ViewClickListener l) {
    addItemWithClose(res, color, bold, l, true);
    return this;
  }

  public UUBottomDialog addItemWithClose(
      @StringRes int res, int color, boolean bold, ViewClickListener l, boolean close) {
    String text = getContext().getString(res);
    addItemView(text, color, bold, l, close);
    return this;
  }

  /**
   * A plain item in the common text color that passes close = true.
   */
  public UUBottomDialog t(@StringRes int res, ViewClickListener l) {
    return addItem(res, ColorUtils.getColor(getContext(), R.color.text_primary), false, l);
  }

  /**
   * Green and bold text, with close = true.
   */
  public UUBottomDialog addGreenItem(@StringRes int res, ViewClickListener l) {
    addItemWithClose(
        res, ColorUtils.getColor(getContext(), R.color.common_green), true, l, /* close= */ true);
    return this;
  }

  /**
   * Every call adds two children, a divider and then the text view, so a container filled only by
   * this method has an even child count.
   */
  public UUBottomDialog addItemView(
      String text, int color, boolean bold, ViewClickListener l, boolean close) {
    View divider = new View(getContext());
    divider.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.common_light_bg));
    divider.setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 1.0F)));
    ((LinearLayout) binding.buttonContainer).addView(divider);
    AppCompatTextView view = new AppCompatTextView(getContext());
    view.setText(text);
    view.setTextColor(color);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    int padding = DensityUtils.dpToPx(getContext(), 16.0F);
    view.setPadding(padding, padding, padding, padding);
    view.setGravity(Gravity.CENTER);
    view.setSingleLine(true);
    view.setEllipsize(TextUtils.TruncateAt.END);
    view.setBackgroundResource(R.drawable.item_bg_light);
    if (bold) {
      view.setTypeface(Typeface.DEFAULT_BOLD);
    }
    view.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The click is handled by ItemClickListener, which receives this dialog, the caller's listener
    // and the close flag.
    view.setOnClickListener(new ItemClickListener(this, l, close));
    ((LinearLayout) binding.buttonContainer).addView(view);
    return this;
  }

  public void setDescriptionRes(@StringRes int res) {
    setDescriptionText(getContext().getString(res));
  }

  /**
   * Shows both spacers and the description and left-aligns the title; the title's own visibility
   * is left unchanged.
   */
  public void setDescriptionText(CharSequence text) {
    ((View) binding.spaceTop).setVisibility(View.VISIBLE);
    ((View) binding.spaceBottom).setVisibility(View.VISIBLE);
    ((TextView) binding.description).setVisibility(View.VISIBLE);
    ((TextView) binding.description).setText(text);
    ((TextView) binding.title).setGravity(Gravity.LEFT);
  }

  @Override
  public void setCancelable(boolean cancelable) {
    // Also hides the cancel button when not cancelable, so the only way to close the sheet is an
    // item.
    super.setCancelable(cancelable);
    ((TextView) binding.buttonCancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setTitle(int titleId) {
    // Resolves the string and goes through setTitle(CharSequence).
    setTitle(getContext().getString(titleId));
  }

  @Override
  public void setTitle(CharSequence title) {
    ((View) binding.spaceTop).setVisibility(View.VISIBLE);
    ((TextView) binding.title).setVisibility(View.VISIBLE);
    ((TextView) binding.title).setText(title);
  }

  @Override
  public void dismiss() {
    if (ActivityUtils.isAlive(this)) {
      super.dismiss();
    }
  }

  @Override
  public void show() {
    if (ActivityUtils.isAlive(this)) {
      // The leading divider is kept when there is a header line above the items or there are no
      // items at all.
      boolean needRemoveDivider = true;
      if (((TextView) binding.title).getVisibility() == View.VISIBLE
          || ((TextView) binding.description).getVisibility() == View.VISIBLE
          || ((TextView) binding.content).getVisibility() == View.VISIBLE) {
        needRemoveDivider = false;
      }
      if (((LinearLayout) binding.buttonContainer).getChildCount() <= 0) {
        needRemoveDivider = false;
      }
      // The even-count check makes this run once: for three items the container has six children,
      // the first divider is removed leaving five, and a second show() finds an odd count and
      // removes nothing.
      if (needRemoveDivider && ((LinearLayout) binding.buttonContainer).getChildCount() % 2 == 0) {
        // Without a header, drop the divider in front of the first item
        ((LinearLayout) binding.buttonContainer).removeViewAt(0);
      }
      // Runs only when the host is alive, like the divider adjustment above.
      super.show();
    }
  }

  /**
   * The message under the title.
   */
  public void setMessage(@StringRes int res) {
    ((TextView) binding.content).setVisibility(View.VISIBLE);
    ((TextView) binding.content).setText(res);
  }

  /**
   * The dialog's main action, in green at the top of the items.
   */
  public UUBottomDialog setPositiveButton(@StringRes int res, ViewClickListener l) {
    return addGreenItem(res, l);
  }

  /**
   * View binding of layout dialog_bottom_sheet (the constructor looks its views up).
   */
  public static final class BottomDialogBinding {
    public final LinearLayout root;
    public final TextView buttonCancel;
    public final LinearLayout buttonContainer;
    public final TextView content;
    public final TextView description;
    public final View spaceBottom;
    public final View spaceTop;
    public final TextView title;

    BottomDialogBinding(LinearLayout root, TextView buttonCancel, LinearLayout buttonContainer,
        TextView content, TextView description, View spaceBottom, View spaceTop, TextView title) {
      this.root = root;
      this.buttonCancel = buttonCancel;
      this.buttonContainer = buttonContainer;
      this.content = content;
      this.description = description;
      this.spaceBottom = spaceBottom;
      this.spaceTop = spaceTop;
      this.title = title;
    }
  }
}
