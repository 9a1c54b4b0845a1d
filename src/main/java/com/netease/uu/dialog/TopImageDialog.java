/*
 * Inflates its layout through TopImageDialogBinding and offers chainable setters that fill a view
 * and make it visible; the alias names each delegate to one method. Both buttons share button(),
 * which sets the label and wraps the caller's listener so the dialog is dismissed first. A part
 * that is never set keeps whatever visibility the layout gives it.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

import databinding.TopImageDialogBinding;

/**
 * A dialog with a picture on top, a title, a message, a small hint and up to two buttons. A
 * button dismisses the dialog, then runs its listener. The setters return the dialog, so the
 * calls chain; each has the other names its callers use.
 */
public class TopImageDialog extends BaseDialog {
    /**
     * Public, so callers may change any view directly.
     */
    public final TopImageDialogBinding binding;

    public TopImageDialog(Context context) {
        super(context);
        binding = TopImageDialogBinding.inflate(getLayoutInflater());
        // The content is set in the constructor, so the setters can run before show().
        setContentView(binding.getRoot());
    }

    public TopImageDialog setImage(int drawableRes) {
        binding.image.setImageResource(drawableRes);
        // Visibility is only ever set to VISIBLE here, so a part once shown cannot be hidden again
        // through these setters.
        binding.image.setVisibility(View.VISIBLE);
        return this;
    }

    public TopImageDialog setTopImage(int drawableRes) {
        return setImage(drawableRes);
    }

    public TopImageDialog withImage(int drawableRes) {
        return setImage(drawableRes);
    }

    public TopImageDialog setTitleRes(int textRes) {
        binding.titleText.setText(textRes);
        binding.titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public TopImageDialog setTitleText(int textRes) {
        return setTitleRes(textRes);
    }

    public TopImageDialog withTitle(int textRes) {
        return setTitleRes(textRes);
    }

    public TopImageDialog setMessage(int textRes) {
        binding.message.setText(textRes);
        binding.message.setVisibility(View.VISIBLE);
        return this;
    }

    public TopImageDialog withMessage(int textRes) {
        return setMessage(textRes);
    }

    public TopImageDialog setHintText(int textRes) {
        binding.hint.setText(textRes);
        binding.hint.setVisibility(View.VISIBLE);
        return this;
    }

    public TopImageDialog setPositiveButton(int textRes, ViewClickListener listener) {
        return button(binding.positive, textRes, listener);
    }

    public TopImageDialog withPositiveButton(int textRes, ViewClickListener listener) {
        return setPositiveButton(textRes, listener);
    }

    public TopImageDialog setNegativeButton(int textRes, ViewClickListener listener) {
        return button(binding.negative, textRes, listener);
    }

    public TopImageDialog withNegativeButton(int textRes, ViewClickListener listener) {
        return setNegativeButton(textRes, listener);
    }

    /** Whether Back and a tap outside close the dialog. */
    public TopImageDialog setDialogCancelable(boolean cancelable) {
        // Sets Back and outside taps together, so both are on or both are off.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public TopImageDialog setDismissible(boolean dismissible) {
        return setDialogCancelable(dismissible);
    }

    public TopImageDialog withCancelable(boolean cancelable) {
        return setDialogCancelable(cancelable);
    }

    /** Runs when the dialog closes, whichever way. */
    public TopImageDialog withCloseListener(DialogInterface.OnDismissListener listener) {
        // Also runs after a button tap, since each button dismisses the dialog; a later call
        // replaces this listener.
        setOnDismissListener(listener);
        return this;
    }

    private TopImageDialog button(android.widget.TextView button, int textRes, ViewClickListener listener) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismiss comes before the caller's listener, so the dialog closes even if that
                // listener throws; a null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }
}
