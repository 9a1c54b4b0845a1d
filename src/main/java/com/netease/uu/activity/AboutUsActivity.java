/*
 * Builds the about screen: it inflates a layout, resolves each required child view into a binding,
 * and wires click handlers whose targets depend on the build channel, the stored setup response
 * and whether the region is overseas. The version text and the update badge come from the cached
 * version-check result. updateVersionInfo runs at creation and again on every resume, so a result
 * stored while the screen was hidden appears when it returns. If any required view is missing,
 * creation aborts with a NullPointerException that names its resource.
 */
package com.netease.uu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.model.ChannelUri;
import com.netease.uu.model.log.ClickAboutUsVersionLog;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.widget.UUToast;

import com.netease.uu.utils.AppPrefs;
import utils.ChannelScoreUtils;
import utils.ProtocolTextUtils;
import utils.RegionUtils;
import utils.UpdateDialogs;
import com.netease.ps.framework.utils.ActivityUtils;
import analytics.Analytics;
import com.netease.ps.framework.listener.ViewClickListener;
import config.AppBuildInfo;
import databinding.ActivityAboutUsBinding;
import listeners.AboutUsClickListener;
import listeners.AboutUsLongClickListener;
import listeners.IntentClickListener;

import java.util.List;

public class AboutUsActivity extends UUActivity {
    /**
     * Zero serves both as the starting value of the two counters below and as the "no drawable"
     * resource id passed to setCompoundDrawablesWithIntrinsicBounds.
     */
    public static final int NONE = 0;
    /**
     * Both counters start at NONE, and no method of this class changes them.
     */
    public long lastClickTime = NONE;
    public int clickCount = NONE;

    /**
     * Assigned in onCreate only after every view has been found; updateVersionInfo and all the
     * listeners dereference it, so none of them may run before that point.
     */
    public ActivityAboutUsBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    /**
     * Sets both version labels from the build's version name, then reads the stored check result
     * to decide whether the version row shows a "new" badge and opens the update dialog. Each call
     * replaces the row's click listener, so repeated calls from onResume leave exactly one
     * listener, matching the latest stored result.
     */
    public final void updateVersionInfo() {
        binding.version1.setText(getString(R.string.about_us_version_placeholder, AppBuildInfo.versionName));
        binding.version2.setText(getString(R.string.version_code_template, AppBuildInfo.versionName));
        CheckVersionResult versionResult = AppPrefs.getCheckVersionResult();
        // Either flag is enough. For example, needUpdate false with channelCleaning true still
        // gets the badge and the dialog. A null result, meaning no check has been stored, falls to
        // the plain branch.
        if (versionResult != null && (versionResult.needUpdate || versionResult.channelCleaning)) {
            binding.version2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new, NONE, R.drawable.ic_more_about_us, NONE);
            ((RelativeLayout) binding.versionContainer).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The log flag is true here and false in the plain branch, matching whether
                    // the badge was shown when the row was tapped.
                    Analytics.Holder.INSTANCE.log(new ClickAboutUsVersionLog(true));
                    if (versionResult.needUpdate || versionResult.channelCleaning) {
                        UpdateDialogs.show(AboutUsActivity.this, versionResult, true, false);
                    }
                }
            });
        } else {
            // The left drawable is set to 0 here, which clears a badge that an earlier call may
            // have set while keeping the right-hand arrow.
            binding.version2.setCompoundDrawablesWithIntrinsicBounds(NONE, NONE, R.drawable.ic_more_about_us, NONE);
            ((RelativeLayout) binding.versionContainer).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    Analytics.Holder.INSTANCE.log(new ClickAboutUsVersionLog(false));
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root can be handed to setContentView once every lookup
        // below has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_about_us, null, false);
        // missingId is updated before each lookup, so a break out of the labeled block leaves it
        // holding the id that failed; the throw at the end turns that id into a resource name.
        int missingId;
        // Every view is required; the first missing one aborts with its resource name.
        lookup:
        {
            missingId = R.id.agreement;
            TextView agreement = (TextView) ViewBindings.findChildViewById(root, R.id.agreement);
            if (agreement == null) break lookup;
            missingId = R.id.score;
            TextView score = (TextView) ViewBindings.findChildViewById(root, R.id.score);
            if (score == null) break lookup;
            missingId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
            if (toolbar == null) break lookup;
            missingId = R.id.tv_netease_uu;
            TextView tvNeteaseUu = (TextView) ViewBindings.findChildViewById(root, R.id.tv_netease_uu);
            if (tvNeteaseUu == null) break lookup;
            missingId = R.id.uu_icon;
            ImageView uuIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.uu_icon);
            if (uuIcon == null) break lookup;
            missingId = R.id.version1;
            TextView version1 = (TextView) ViewBindings.findChildViewById(root, R.id.version1);
            if (version1 == null) break lookup;
            missingId = R.id.version2;
            TextView version2 = (TextView) ViewBindings.findChildViewById(root, R.id.version2);
            if (version2 == null) break lookup;
            missingId = R.id.version_container;
            RelativeLayout versionContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.version_container);
            if (versionContainer == null) break lookup;
            missingId = R.id.website_container;
            RelativeLayout websiteContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.website_container);
            if (websiteContainer == null) break lookup;
            missingId = R.id.website_underline;
            View websiteUnderline = ViewBindings.findChildViewById(root, R.id.website_underline);
            if (websiteUnderline == null) break lookup;
            missingId = R.id.wechat_container;
            RelativeLayout wechatContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.wechat_container);
            if (wechatContainer == null) break lookup;
            missingId = R.id.wechat_underline;
            View wechatUnderline = ViewBindings.findChildViewById(root, R.id.wechat_underline);
            if (wechatUnderline == null) break lookup;
            missingId = R.id.weibo_container;
            RelativeLayout weiboContainer = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.weibo_container);
            if (weiboContainer == null) break lookup;
            missingId = R.id.weibo_underline;
            View weiboUnderline = ViewBindings.findChildViewById(root, R.id.weibo_underline);
            if (weiboUnderline == null) break lookup;

            // The root is cast to ScrollView, so the layout's top-level element must be a
            // ScrollView or this line throws ClassCastException.
            binding = new ActivityAboutUsBinding((ScrollView) root, agreement, score, toolbar, tvNeteaseUu,
                    uuIcon, version1, version2, versionContainer, websiteContainer, websiteUnderline,
                    wechatContainer, wechatUnderline, weiboContainer, weiboUnderline);
            setContentView(root);
            setupToolbar((Toolbar) binding.toolbar);

            // Must follow the binding assignment, because it writes to version1, version2 and
            // versionContainer.
            updateVersionInfo();

            // The official channel never shows the rating entry. Other channels show it only if
            // the stored setup response lists channel scores and ChannelScoreUtils resolves an
            // intent from them. A null response, a null list or a null intent each hide it.
            if (AppBuildInfo.channel.equals("official")) {
                binding.score.setVisibility(View.GONE);
            } else {
                // Loads the saved response into the static AppPrefs.setupResponse field, which the
                // next line reads.
                AppPrefs.loadSetupResponse();
                SetupResponse setupResponse = AppPrefs.setupResponse;
                List<ChannelUri> channelScores = setupResponse != null ? setupResponse.channelScores : null;
                if (channelScores == null) {
                    binding.score.setVisibility(View.GONE);
                } else {
                    Intent handIntent = ChannelScoreUtils.getScoreIntent(getApplicationContext(), channelScores);
                    if (handIntent == null) {
                        binding.score.setVisibility(View.GONE);
                    } else {
                        binding.score.setOnClickListener(new IntentClickListener(this, handIntent));
                    }
                }
            }

            binding.uuIcon.setOnClickListener(new AboutUsClickListener(this, 0));

            // Overseas builds hide the wechat, weibo and website rows along with their underlines.
            // The website listener further down is still attached, but its row is gone.
            if (RegionUtils.isOversea()) {
                ((RelativeLayout) binding.wechatContainer).setVisibility(View.GONE);
                ((View) binding.wechatUnderline).setVisibility(View.GONE);
                ((RelativeLayout) binding.weiboContainer).setVisibility(View.GONE);
                ((View) binding.weiboUnderline).setVisibility(View.GONE);
                ((RelativeLayout) binding.websiteContainer).setVisibility(View.GONE);
                binding.websiteUnderline.setVisibility(View.GONE);
            } else {
                ((RelativeLayout) binding.wechatContainer).setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Copies a fixed id to the clipboard and confirms with a toast only when
                        // the clipboard service is returned. With a null manager the click does
                        // nothing.
                        ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("wechat", "example_wechat_id");
                        if (cb != null) {
                            cb.setPrimaryClip(clip);
                            UUToast.display(R.string.wechat_id_copied);
                        }
                    }
                });

                ((RelativeLayout) binding.weiboContainer).setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Tries the app-scheme URI first. A true return from tryStartActivity
                        // means some activity accepted it, and nothing else runs.
                        Intent weiboTabIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaweibo://userinfo?uid=1000000000"));
                        if (ActivityUtils.tryStartActivity(v.getContext(), weiboTabIntent)) {
                            return;
                        }
                        Intent weiboWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.cn/qr/userinfo?uid=1000000000"));
                        // Fallback when the scheme fails. If any activity can open the web URL,
                        // one whose package name contains "weibo" is preferred by pinning the
                        // intent to that package. Otherwise the intent starts unpinned and the
                        // system picks a handler. If no handler exists at all, the URL opens in
                        // WebViewActivity with an empty title.
                        if (ActivityUtils.canResolve(v.getContext(), weiboWebIntent)) {
                            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(weiboWebIntent, 0);
                            for (ResolveInfo resolveInfo : resInfo) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                if (packageName.contains("weibo")) {
                                    weiboWebIntent.setPackage(packageName);
                                    startActivity(weiboWebIntent);
                                    return;
                                }
                            }
                            startActivity(weiboWebIntent);
                        } else {
                            WebViewActivity.start(v.getContext(), "", "http://weibo.cn/qr/userinfo?uid=1000000000");
                        }
                    }
                });
            }

            ((RelativeLayout) binding.websiteContainer).setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    RegionUtils.openWebsite(v.getContext());
                }
            });

            // The agreement text is chosen by region. createLinkText turns it into link text
            // colored #FF0A95FF, and LinkMovementMethod is set on the line below so that those
            // links respond to taps.
            String text = RegionUtils.isOversea() ? getString(R.string.about_us_agreement_oversea) : getString(R.string.about_us_agreement);

            binding.agreement.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreement.setText(ProtocolTextUtils.createLinkText(this, text, Color.parseColor("#FF0A95FF"), true));

            binding.tvNeteaseUu.setOnLongClickListener(AboutUsLongClickListener.INSTANCE);
            // The success path returns here, so the throw below runs only after a break from the
            // lookup block.
            return;
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(missingId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored check result so the badge and the row's listener reflect any result
        // saved while this activity was paused.
        updateVersionInfo();
    }
}
