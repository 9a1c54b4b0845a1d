/*
 * Builds a transparent-themed dialog from the dialog_gorgeous layout, which holds a banner, close
 * button, ribbons, title, message and one positive button. The constructor binds each view by id
 * and throws if any is absent. Callers set it up through the chained setters and setTitle, then
 * call show, which hides the title and message views when their text is empty. Tapping the close
 * image dismisses the dialog first and then notifies the optional closeListener. Both dismiss and
 * show do nothing when ActivityUtils.isValid rejects the dialog.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;

import databinding.GorgeousDialogBinding;
import dialogsupport.DialogButtonClickListener;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.framework.utils.StringUtils;

public class GorgeousDialog extends BaseDialog {

    /**
     * Assigned only at the end of a successful constructor; every setter and show read it.
     */
    public GorgeousDialogBinding binding;

    /**
     * Read at tap time, not at construction, so a caller may assign it any time before the close
     * button is tapped.
     */
    public ViewClickListener closeListener = null;

    public GorgeousDialog(Context context) {
        super(context, R.style.Widget_AppTheme_Dialog_Transparent);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gorgeous, null, false);
        // missingId always holds the id currently being looked up, and each successful lookup
        // moves it on. On failure it names the first view not found: if banner_img exists but
        // close does not, it holds R.id.close.
        int missingId = R.id.banner_img;
        ImageView bannerImg = (ImageView) ViewBindings.findChildViewById(view, R.id.banner_img);
        if (bannerImg != null) {
            missingId = R.id.close;
            ImageView close = (ImageView) ViewBindings.findChildViewById(view, R.id.close);
            if (close != null) {
                missingId = R.id.container;
                RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.container);
                if (container != null) {
                    missingId = R.id.content;
                    TextView content = (TextView) ViewBindings.findChildViewById(view, R.id.content);
                    if (content != null) {
                        missingId = R.id.positive;
                        Button positive = (Button) ViewBindings.findChildViewById(view, R.id.positive);
                        if (positive != null) {
                            missingId = R.id.ribbons;
                            ImageView ribbons = (ImageView) ViewBindings.findChildViewById(view, R.id.ribbons);
                            if (ribbons != null) {
                                missingId = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                if (title != null) {
                                    // The cast requires the root of dialog_gorgeous to be a
                                    // RelativeLayout.
                                    RelativeLayout root = (RelativeLayout) view;
                                    binding = new GorgeousDialogBinding(root, bannerImg, close, container, content,
                                            positive, ribbons, title);
                                    setContentView(root);
                                    // Back cancels the dialog, but touches outside the content do
                                    // not.
                                    setCancelable(true);
                                    setCanceledOnTouchOutside(false);

                                    // LinkMovementMethod lets clickable spans in the message
                                    // respond to taps. A highlight colour of 0 is fully
                                    // transparent, so tapped links show no highlight.
                                    binding.content.setMovementMethod(LinkMovementMethod.getInstance());
                                    binding.content.setHighlightColor(0);

                                    ((ImageView) binding.close).setOnClickListener(new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            // The dialog is dismissed before closeListener runs,
                                            // so the listener sees it already closed, or left open
                                            // if isValid refused.
                                            dismiss();
                                            if (closeListener != null) {
                                                closeListener.onClick(v);
                                            }
                                        }
                                    });
                                    // Returning here skips the exception below, which is reached
                                    // only when a lookup returned null.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing id for the message.
        String missingName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @Override
    public void dismiss() {
        if (ActivityUtils.isValid(this)) {
            super.dismiss();
        }
    }

    public GorgeousDialog setMessage(CharSequence message) {
        binding.content.setText(message);
        return this;
    }

    /**
     * setOnClickListener replaces any listener set earlier, so calling this again keeps only the
     * last text and listener.
     */
    public GorgeousDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        ((Button) binding.positive).setText(text);
        ((Button) binding.positive).setOnClickListener(new DialogButtonClickListener(this, listener, true));
        return this;
    }

    /**
     * INVISIBLE keeps the ribbon's layout space, so hiding it does not shift neighbouring views.
     */
    public GorgeousDialog setRibbonsVisible(boolean visible) {
        ((ImageView) binding.ribbons).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle sets the window title; the layout's own title view is then set to the
        // same text.
        super.setTitle(title);
        ((TextView) binding.title).setText(title);
    }

    @Override
    public void show() {
        if (ActivityUtils.isValid(this)) {
            // The double negation hides the title when its text is empty. Nothing in this class
            // makes these views visible again, so text set after a hidden show stays hidden on the
            // next show.
            if (!StringUtils.isNotEmpty(((TextView) binding.title).getText().toString())) {
                ((TextView) binding.title).setVisibility(View.GONE);
            }
            if (!StringUtils.isNotEmpty(binding.content.getText().toString())) {
                binding.content.setVisibility(View.GONE);
            }
            super.show();
        }
    }
}
