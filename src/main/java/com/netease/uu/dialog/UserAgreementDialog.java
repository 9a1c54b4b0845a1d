/*
 * Shows a user agreement dialog that cannot be closed by back or outside taps, so the user must
 * press one of its two buttons. The constructor looks up each required view, throws naming the
 * first one it cannot find, and chooses overseas or domestic strings through RegionUtils. The
 * agreement text is built by ProtocolTextUtils with the protocol_text color and made clickable.
 * The window is fixed to 360 dp wide. Callers attach behavior only through the agree and disagree
 * setters, which wrap their listeners in DialogAgreeClickListener.
 */
package com.netease.uu.dialog;

import core.shared.app.dialog.DialogAgreeClickListener;
import com.netease.ps.framework.listener.ViewClickListener;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;

import compat.ColorUtils;
import databinding.UserAgreementBinding;
import utils.ProtocolTextUtils;
import utils.RegionUtils;
import com.netease.ps.share.helper.DensityUtils;
import com.netease.ps.framework.utils.StringUtils;

public class UserAgreementDialog extends AppCompatDialog {
  /**
   * Built in the constructor; the listener setters reach the buttons through it.
   */
  public UserAgreementBinding binding;

  public UserAgreementDialog(Context context) {
    super(context, 0);
    View userAgreementContent =
        LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null, false);
    // Moved forward before each lookup so the exception names the first view that is absent.
    int missingId = R.id.content;
    TextView content = (TextView) ViewBindings.findChildViewById(userAgreementContent, R.id.content);
    if (content != null) {
      missingId = R.id.content_container;
      ScrollView contentContainer = (ScrollView) ViewBindings.findChildViewById(userAgreementContent, R.id.content_container);
      if (contentContainer != null) {
        missingId = R.id.divider;
        View divider = ViewBindings.findChildViewById(userAgreementContent, R.id.divider);
        if (divider != null) {
          missingId = R.id.negative;
          Button negative = (Button) ViewBindings.findChildViewById(userAgreementContent, R.id.negative);
          if (negative != null) {
            missingId = R.id.positive;
            Button positive = (Button) ViewBindings.findChildViewById(userAgreementContent, R.id.positive);
            if (positive != null) {
              missingId = R.id.title;
              TextView title = (TextView) ViewBindings.findChildViewById(userAgreementContent, R.id.title);
              if (title != null) {
                binding =
                    new UserAgreementBinding(
                        (RelativeLayout) userAgreementContent,
                        content,
                        contentContainer,
                        divider,
                        negative,
                        positive,
                        title);
                // getRoot() is the inflated RelativeLayout passed to the binding above.
                setContentView(binding.getRoot());
                // Both back presses and outside taps are ignored, so the dialog closes only
                // through its buttons' handlers.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                final String protocolText;
                // The title, both button labels and the agreement text all switch together between
                // the overseas and domestic strings.
                if (RegionUtils.isOverseas()) {
                  ((TextView) binding.title).setText(R.string.user_agreement_dialog_title_oversea);
                  ((Button) binding.negative).setText(R.string.disagree_and_exit_oversea);
                  ((Button) binding.positive).setText(R.string.user_agreement_agree_ovesea);
                  protocolText = context.getString(R.string.user_agreement_dialog_content_oversea);
                } else {
                  ((TextView) binding.title).setText(R.string.user_agreement_dialog_title);
                  ((Button) binding.negative).setText(R.string.disagree_and_exit);
                  ((Button) binding.positive).setText(R.string.user_agreement_agree);
                  protocolText = context.getString(R.string.user_agreement_dialog_content);
                }
                // When the chosen string is empty, the content view keeps whatever text the layout
                // gives it.
                if (StringUtils.isNotEmpty(protocolText)) {
                  ((TextView) binding.content).setMovementMethod(LinkMovementMethod.getInstance());
                  ((TextView) binding.content).setText(
                      ProtocolTextUtils.buildProtocolText(
                          getContext(),
                          protocolText,
                          ColorUtils.getColor(getContext(), R.color.protocol_text),
                          true));
                }
                // getWindow() can be null, so sizing is skipped in that case.
                if (getWindow() != null) {
                  // Fixed 360 dp width, converted to pixels for this context's density, with
                  // height following the content.
                  getWindow().setLayout(DensityUtils.dpToPx(context, 360.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                  getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
                }
                return;
              }
            }
          }
        }
      }
    }
    String resourceName = userAgreementContent.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /** Agree: the listener runs, then the dialog closes. */
  public void setOnAgreeListener(ViewClickListener listener) {
    // Both buttons use the same wrapper class and differ only in the listener passed.
    binding.positive.setOnClickListener(new DialogAgreeClickListener(this, listener));
  }

  /** Disagree: the listener runs, then the dialog closes. */
  public void setOnDisagreeListener(ViewClickListener listener) {
    binding.negative.setOnClickListener(new DialogAgreeClickListener(this, listener));
  }
}
