/*
 * Builds an alert dialog from the dialog_uu_alert layout and lets callers fill in its title,
 * message, "don't ask again" box and up to three buttons through chainable setters. The
 * constructor looks up every required child view and throws, naming the first one it cannot find.
 * Each button click closes the dialog, then runs the caller's listener, then the stored Runnable
 * for that button (only when a listener was given), and finally tells resultListener true for
 * positive and false for the other two. Final layout is decided in show(): a one-shot pre-draw
 * pass aligns long messages to the start and stacks the buttons when all three are visible.
 * setContentView places views in the inner container, and show and dismiss do nothing when
 * ActivityUtils.isAlive reports false.
 */
package com.netease.uu.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.model.error.ErrorCode;

import databinding.AlertDialogBinding;
import com.netease.ps.framework.listener.ViewClickListener;
import logging.AppLog;
import com.netease.ps.framework.utils.ActivityUtils;

public class UUAlertDialog extends BaseDialog {
  /**
   * Told the outcome after any button click, with true for positive and false for negative or
   * neutral; it is called even when that button was given a null listener.
   */
  @Nullable public BaseDialog.StateListener resultListener;
  /**
   * Runs after the positive listener, and only when a non-null listener was passed to the positive
   * setter; negativeAction and neutralAction follow the same rule for their buttons.
   */
  @Nullable public Runnable positiveAction;
  @Nullable public Runnable negativeAction;
  @Nullable public Runnable neutralAction;

  /**
   * Read only in show(): when true, a message of two or more lines keeps its layout gravity
   * instead of being switched to START.
   */
  public boolean keepCentered;

  /**
   * Assigned in the constructor before any setter can run; every other method reaches its views
   * through it.
   */
  public @NonNull AlertDialogBinding binding;

  public UUAlertDialog(@NonNull Context context) {
    super(context, R.style.Widget_AppTheme_Dialog);
    View root = getLayoutInflater().inflate(R.layout.dialog_uu_alert, null, false);
    // missingId is moved forward just before each lookup, so at the throw it names the first view
    // not found; for example, if every view up to ignore exists but message does not, the error
    // names R.id.message.
    int missingId = R.id.button_container;
    LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.button_container);
    if (buttonContainer != null) {
      missingId = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(root, R.id.container);
      if (container != null) {
        missingId = R.id.hint;
        TextView hint = (TextView) ViewBindings.findChildViewById(root, R.id.hint);
        if (hint != null) {
          missingId = R.id.horizontal_divider;
          View horizontalDivider = ViewBindings.findChildViewById(root, R.id.horizontal_divider);
          if (horizontalDivider != null) {
            missingId = R.id.ignore;
            CheckedTextView ignore = (CheckedTextView) ViewBindings.findChildViewById(root, R.id.ignore);
            if (ignore != null) {
              missingId = R.id.message;
              TextView message = (TextView) ViewBindings.findChildViewById(root, R.id.message);
              if (message != null) {
                missingId = R.id.negative;
                TextView negative = (TextView) ViewBindings.findChildViewById(root, R.id.negative);
                if (negative != null) {
                  missingId = R.id.neutral;
                  TextView neutral = (TextView) ViewBindings.findChildViewById(root, R.id.neutral);
                  if (neutral != null) {
                    missingId = R.id.positive;
                    TextView positive = (TextView) ViewBindings.findChildViewById(root, R.id.positive);
                    if (positive != null) {
                      binding =
                          new AlertDialogBinding(
                              (LinearLayout) root,
                              buttonContainer,
                              container,
                              hint,
                              horizontalDivider,
                              ignore,
                              message,
                              negative,
                              neutral,
                              positive);
                      // Calls the superclass directly, because this class's own setContentView
                      // puts views inside binding.container, and root is the view that holds that
                      // container.
                      super.setContentView(root);
                      ((TextView) binding.message).setHighlightColor(Color.TRANSPARENT);
                      ((TextView) binding.message)
                          .setMovementMethod(LinkMovementMethod.getInstance());
                      return;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when one of the lookups above returned null.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }

  @Override
  public void dismiss() {
    // Skipped when ActivityUtils.isAlive reports false, so a dialog whose host is gone is not
    // dismissed through the superclass.
    if (ActivityUtils.isAlive(this)) {
      super.dismiss();
    }
  }

  @SuppressLint("SetTextI18n")
  @NonNull
  public UUAlertDialog setErrorCode(@NonNull ErrorCode errorCode) {
    // Logs the code and title under the "BOOST" tag each time an error code is attached.
    AppLog.Holder.INSTANCE.log(
        "BOOST",
        errorCode.getErrorCode()
            + "对话框错误码:"
            + errorCode.getErrorCode()
            + " "
            + errorCode.getTitle());
    // Reads the current message so the formatted code is put in front of it; set the message
    // first, and calling this twice puts the code in front twice.
    String originMessage = ((TextView) binding.message).getText().toString();
    ((TextView) binding.message).setText(
        getContext().getString(R.string.error_code_placeholder, errorCode.getErrorCode())
            + originMessage);
    return this;
  }

  @NonNull
  public UUAlertDialog setTitleRes(@StringRes int res) {
    setTitleText(getContext().getText(res));
    return this;
  }

  @NonNull
  public UUAlertDialog setTitleText(CharSequence text) {
    // The title view is shown only once some title is set.
    binding.title.setVisibility(View.VISIBLE);
    binding.title.setText(text);
    return this;
  }

  @NonNull
  public UUAlertDialog setMessageRes(@StringRes int res) {
    // Resolves the string with getText, so styled text and spans in the resource are kept.
    return setMessageText(getContext().getText(res));
  }

  @NonNull
  public UUAlertDialog setMessageText(CharSequence text) {
    ((TextView) binding.message).setVisibility(View.VISIBLE);
    ((TextView) binding.message).setText(text);
    // Also makes the message visible, so a dialog without a message keeps it hidden.
    return this;
  }

  @NonNull
  public UUAlertDialog setMessageText(@StringRes int res) {
    return setMessageRes(res);
  }

  @NonNull
  public UUAlertDialog setMessageCentered(CharSequence text, boolean keepCentered) {
    // Only stores the flag; it takes effect when show() runs its pre-draw pass.
    this.keepCentered = keepCentered;
    return setMessageText(text);
  }

  @NonNull
  public UUAlertDialog setNegativeButton(@StringRes int res, ViewClickListener listener) {
    setNegativeButtonText(getContext().getText(res), listener);
    return this;
  }

  @NonNull
  public UUAlertDialog setNegativeButtonText(CharSequence text, ViewClickListener listener) {
    ((TextView) binding.negative).setVisibility(View.VISIBLE);
    ((TextView) binding.negative).setText(text);
    ((TextView) binding.negative).setOnClickListener(
        new ViewClickListener() {
          // The dialog is dismissed before the caller's listener runs, so the listener sees it
          // already closing; a listener that shows this dialog again runs after the dismiss.
          @Override
          public void onViewClick(View v) {
            UUAlertDialog.this.dismiss();
            if (listener != null) {
              listener.onClick(v);
              // negativeAction is nested inside the listener check, so with a null listener it
              // never runs.
              if (negativeAction != null) {
                negativeAction.run();
              }
            }
            // Reported as false whether or not a listener was given.
            if (resultListener != null) {
              resultListener.onStateChanged(false);
            }
          }
        });
    return this;
  }

  @NonNull
  public UUAlertDialog setNeutralButton(@StringRes int res, ViewClickListener listener) {
    setNeutralButtonText(getContext().getText(res), listener);
    return this;
  }

  @NonNull
  public UUAlertDialog setNeutralButtonText(CharSequence text, ViewClickListener listener) {
    ((TextView) binding.neutral).setVisibility(View.VISIBLE);
    ((TextView) binding.neutral).setText(text);
    ((TextView) binding.neutral).setOnClickListener(
        new ViewClickListener() {
          @Override
          public void onViewClick(View v) {
            // Same order as the negative button: dismiss, listener, then neutralAction only when a
            // listener exists.
            UUAlertDialog.this.dismiss();
            if (listener != null) {
              listener.onClick(v);
              if (neutralAction != null) {
                neutralAction.run();
              }
            }
            // The neutral button also reports false, so resultListener cannot tell it apart from
            // the negative one.
            if (resultListener != null) {
              resultListener.onStateChanged(false);
            }
          }
        });
    return this;
  }

  public boolean isIgnoreChecked() {
    // Reads the check state of the ignore box; setCheckboxText is what makes the box visible and
    // clickable.
    return ((CheckedTextView) binding.ignore).isChecked();
  }

  @NonNull
  public UUAlertDialog setPositiveButton(@StringRes int res, ViewClickListener listener) {
    setPositiveButtonText(getContext().getText(res), listener);
    return this;
  }

  @NonNull
  public UUAlertDialog setPositiveButtonText(CharSequence text, ViewClickListener listener) {
    ((TextView) binding.positive).setVisibility(View.VISIBLE);
    ((TextView) binding.positive).setText(text);
    ((TextView) binding.positive).setOnClickListener(
        new ViewClickListener() {
          @Override
          public void onViewClick(View v) {
            // Dismisses first, then runs the listener, then positiveAction only when a listener
            // was given.
            UUAlertDialog.this.dismiss();
            if (listener != null) {
              listener.onClick(v);
              if (positiveAction != null) {
                positiveAction.run();
              }
            }
            if (resultListener != null) {
              // The only path that reports true to resultListener.
              resultListener.onStateChanged(true);
            }
          }
        });
    return this;
  }

  @NonNull
  public UUAlertDialog setPositiveButtonTextColor(@ColorInt int color) {
    ((TextView) binding.positive).setTextColor(color);
    return this;
  }

  // The same members under the names that other callers use.

  @NonNull
  public UUAlertDialog setTitle(CharSequence message, boolean keepCentered) {
    // Writes to the message view, not the title view, and stores keepCentered just as
    // setMessageCentered does.
    return setMessageCentered(message, keepCentered);
  }

  @NonNull
  public UUAlertDialog setMessage(@StringRes int res) {
    return setMessageRes(res);
  }

  @NonNull
  public UUAlertDialog setMessage(CharSequence text) {
    return setMessageText(text);
  }

  @NonNull
  public UUAlertDialog setPositiveButton(CharSequence text, ViewClickListener listener) {
    return setPositiveButtonText(text, listener);
  }

  @NonNull
  public UUAlertDialog withMessage(@StringRes int res) {
    return setMessageRes(res);
  }

  @NonNull
  public UUAlertDialog withMessageText(CharSequence text) {
    return setMessageText(text);
  }

  @NonNull
  public UUAlertDialog withPositiveButton(@StringRes int res, ViewClickListener listener) {
    return setPositiveButton(res, listener);
  }

  @NonNull
  public UUAlertDialog withNegativeButton(@StringRes int res, ViewClickListener listener) {
    return setNegativeButton(res, listener);
  }

  @NonNull
  public UUAlertDialog setFeedbackButton(@StringRes int res, ViewClickListener listener) {
    return setNeutralButton(res, listener);
  }

  public void setCentered(boolean centered) {
    keepCentered = centered;
  }

  public boolean getCentered() {
    return keepCentered;
  }

  /**
   * Stores the same field as setFirstRunnable; whichever is called last wins.
   */
  public void setRetryAction(@Nullable Runnable action) {
    positiveAction = action;
  }

  /**
   * Same field as setSecondRunnable, run after the negative listener.
   */
  public void setCancelAction(@Nullable Runnable action) {
    negativeAction = action;
  }

  /**
   * Same field as setThirdRunnable, run after the neutral listener.
   */
  public void setFeedbackAction(@Nullable Runnable action) {
    neutralAction = action;
  }

  /**
   * "First" maps to the positive button, "second" to negative and "third" to neutral.
   */
  public void setFirstRunnable(@Nullable Runnable action) {
    positiveAction = action;
  }

  @Nullable
  public Runnable getFirstRunnable() {
    return positiveAction;
  }

  public void setSecondRunnable(@Nullable Runnable action) {
    negativeAction = action;
  }

  @Nullable
  public Runnable getSecondRunnable() {
    return negativeAction;
  }

  public void setThirdRunnable(@Nullable Runnable action) {
    neutralAction = action;
  }

  @Nullable
  public Runnable getThirdRunnable() {
    return neutralAction;
  }

  public void setOnDisplayListener(OnShowListener listener) {
    // Delegates to Dialog.setOnShowListener, which holds a single listener, so a later call
    // replaces an earlier one.
    setOnShowListener(listener);
  }

  /** Shows the "don't ask again" box with this text; a tap toggles it. */
  public void setCheckboxText(@StringRes int res) {
    CheckedTextView ignore = (CheckedTextView) binding.ignore;
    ignore.setVisibility(View.VISIBLE);
    ignore.setText(res);
    // CheckedTextView does not change its own state when clicked, so the click listener toggles
    // it.
    ignore.setOnClickListener(v -> ignore.toggle());
  }

  public boolean isCheckboxChecked() {
    return isIgnoreChecked();
  }

  @Override
  public void setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
  }

  /**
   * Any earlier content in the container is removed first, so each call replaces rather than adds.
   */
  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    ((FrameLayout) binding.container).removeAllViews();
    // Inflated with a null parent, so layout_* attributes on the inflated root are ignored and
    // addView applies default layout params.
    View view = View.inflate(getContext(), layoutResID, null);
    ((FrameLayout) binding.container).addView(view);
  }

  @Override
  public void setContentView(@NonNull View view) {
    ((FrameLayout) binding.container).removeAllViews();
    ((FrameLayout) binding.container).addView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    ((FrameLayout) binding.container).removeAllViews();
    ((FrameLayout) binding.container).addView(view, params);
  }

  @Override
  public <T extends View> T findViewById(@IdRes int id) {
    // Searches from binding.root instead of the window, so views can be found before the dialog is
    // shown.
    return binding.root.findViewById(id);
  }

  /**
   * The listener is added before super.show() so it runs once the message has been laid out, when
   * getLineCount reflects the real width.
   */
  @Override
  public void show() {
    ((TextView) binding.message)
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                ((TextView) binding.message).getViewTreeObserver().removeOnPreDrawListener(this);
                // A one-line message stays centered; at two or more lines it switches to START
                // unless keepCentered is set.
                if (((TextView) binding.message).getLineCount() > 1) {
                  if (!keepCentered) {
                    ((TextView) binding.message).setGravity(Gravity.START);
                  }
                }
                // With two or fewer buttons visible, the layout's own horizontal row is kept.
                if (((TextView) binding.neutral).getVisibility() == View.VISIBLE
                    && ((TextView) binding.negative).getVisibility() == View.VISIBLE
                    && ((TextView) binding.positive).getVisibility() == View.VISIBLE) {
                  // All three buttons shown: stack them vertically at full width
                  ((LinearLayout) binding.buttonContainer).removeAllViews();
                  ((LinearLayout) binding.buttonContainer).setOrientation(LinearLayout.VERTICAL);
                  ((LinearLayout) binding.buttonContainer).addView((TextView) binding.positive);
                  ((LinearLayout) binding.buttonContainer).addView((TextView) binding.neutral);
                  ((LinearLayout) binding.buttonContainer).addView((TextView) binding.negative);
                  // Stacked in the order positive, neutral, negative, each widened to fill the
                  // column.
                  View[] views =
                      new View[] {
                        (TextView) binding.positive,
                        (TextView) binding.neutral,
                        (TextView) binding.negative
                      };
                  for (View v : views) {
                    ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                    layoutParams.width = -1;
                    v.setLayoutParams(layoutParams);
                  }
                }
                // Returning false cancels this frame's draw so the next pass draws with the new
                // gravity and button layout.
                return false;
              }
            });
    // The pre-draw listener has already been added even when the host is not alive and the dialog
    // is not shown.
    if (ActivityUtils.isAlive(this)) {
      super.show();
    }
  }
}
