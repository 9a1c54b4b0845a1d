/*
 * Binds the views of the debug screen's layout to fields of the given DebugActivity, looking each
 * id up once, in the constructor, under the root view passed in. Plain rows and containers are
 * stored as View. Switches, the timer EditText, the radio group and some text rows are fetched and
 * cast to their concrete types. This class keeps no state, so the activity's fields are usable as
 * soon as the constructor returns.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class DebugActivity_ViewBinding implements Unbinder {
    /**
     * The view passed in must already hold the inflated debug layout. ButterKnife's
     * findRequiredView throws IllegalStateException, with the field description in its message,
     * when an id is absent. A layout missing any one of these ids therefore fails the whole
     * binding instead of leaving one field null.
     */
    public DebugActivity_ViewBinding(DebugActivity debugActivity, View view) {
        debugActivity.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        debugActivity.mFeedbackLogContainer = Utils.findRequiredView(view, R.id.feedback_log_container, "field 'mFeedbackLogContainer'");
        debugActivity.mBoostLogContainer = Utils.findRequiredView(view, R.id.boost_log_container, "field 'mBoostLogContainer'");
        debugActivity.mLogcatContainer = Utils.findRequiredView(view, R.id.logcat_container, "field 'mLogcatContainer'");
        debugActivity.mMultiTunnelBoostContainer = Utils.findRequiredView(view, R.id.multi_tunnel_boost_container, "field 'mMultiTunnelBoostContainer'");
        // The AsType lookups also cast the found view. They fail with IllegalStateException if,
        // for example, the view at R.id.multi_tunnel_boost is not a SwitchCompat.
        debugActivity.mMultiTunnelBoostSwitch = Utils.findRequiredViewAsType(view, R.id.multi_tunnel_boost, "field 'mMultiTunnelBoostSwitch'", SwitchCompat.class);
        // The id here is R.id.second, which does not echo the field name. Renaming that id in the
        // layout must be matched on this line; the quoted description only appears in error
        // messages.
        debugActivity.mMultiTunnelBoostTimerSecond = Utils.findRequiredViewAsType(view, R.id.second, "field 'mMultiTunnelBoostTimerSecond'", EditText.class);
        debugActivity.mGameUpgradeContainer = Utils.findRequiredView(view, R.id.game_upgrade_container, "field 'mGameUpgradeContainer'");
        debugActivity.mPayDebugContainer = Utils.findRequiredView(view, R.id.pay_debug_container, "field 'mPayDebugContainer'");
        debugActivity.mCardDebugContainer = Utils.findRequiredView(view, R.id.card_debug_container, "field 'mCardDebugContainer'");
        debugActivity.mBridgeDebugContainer = Utils.findRequiredView(view, R.id.bridge_debug_container, "field 'mBridgeDebugContainer'");
        debugActivity.mLocaleDebugContainer = Utils.findRequiredView(view, R.id.locale_debug_container, "field 'mLocaleDebugContainer'");
        debugActivity.mScoreDebugContainer = Utils.findRequiredView(view, R.id.score_debug_container, "field 'mScoreDebugContainer'");
        debugActivity.mForceIPConnectSwitch = Utils.findRequiredViewAsType(view, R.id.force_ip_connect, "field 'mForceIPConnectSwitch'", SwitchCompat.class);
        debugActivity.mIPConnectMode = Utils.findRequiredViewAsType(view, R.id.ip_connect_mode, "field 'mIPConnectMode'", RadioGroup.class);
        // Several options are bound as two separate views, a plain row and its own SwitchCompat,
        // as with force_front_delay and force_front_delay_switch. Both ids must exist in the
        // layout.
        debugActivity.mForceFrontDelay = Utils.findRequiredView(view, R.id.force_front_delay, "field 'mForceFrontDelay'");
        debugActivity.mForceFrontDelaySwitch = Utils.findRequiredViewAsType(view, R.id.force_front_delay_switch, "field 'mForceFrontDelaySwitch'", SwitchCompat.class);
        debugActivity.mCopyUidContainer = Utils.findRequiredView(view, R.id.copy_uid_container, "field 'mCopyUidContainer'");
        // This field is cast to TextView, so the view with id create_large_file must be a TextView
        // or a subclass of it.
        debugActivity.mCreateLargeFileContainer = Utils.findRequiredViewAsType(view, R.id.create_large_file, "field 'mCreateLargeFileContainer'", TextView.class);
        debugActivity.mOpenPackegeUsageStatsContainer = Utils.findRequiredView(view, R.id.open_packege_usage_stats_container, "field 'mOpenPackegeUsageStatsContainer'");
        debugActivity.mSetGoogleTestContainer = Utils.findRequiredView(view, R.id.set_google_test_container, "field 'mSetGoogleTestContainer'");
        debugActivity.mSetProcessBoostContainer = Utils.findRequiredView(view, R.id.set_process_boost_container, "field 'mSetProcessBoostContainer'");
        debugActivity.mSetWhiteListBoostContainer = Utils.findRequiredView(view, R.id.set_whitelist_boost_container, "field 'mSetWhiteListBoostContainer'");
        debugActivity.mEmbellishSpeedTest = Utils.findRequiredView(view, R.id.embellish_speed_test, "field 'mEmbellishSpeedTest'");
        debugActivity.mEmbellishSpeedTestSwitch = Utils.findRequiredViewAsType(view, R.id.embellish_speed_test_switch, "field 'mEmbellishSpeedTestSwitch'", SwitchCompat.class);
        debugActivity.mForceErrorCode = Utils.findRequiredView(view, R.id.force_error_code, "field 'mForceErrorCode'");
        debugActivity.mFakeOperator = Utils.findRequiredViewAsType(view, R.id.fake_operator, "field 'mFakeOperator'", TextView.class);
        debugActivity.mFakeIP = Utils.findRequiredViewAsType(view, R.id.fake_ip, "field 'mFakeIP'", TextView.class);
        // Field and id names differ here (mForceTcpipOverUdp against force_tcp_over_udp). Only the
        // id is used for the lookup.
        debugActivity.mForceTcpipOverUdp = Utils.findRequiredView(view, R.id.force_tcp_over_udp, "field 'mForceTcpipOverUdp'");
        debugActivity.mForceTcpipOverUdpSwitch = Utils.findRequiredViewAsType(view, R.id.force_tcp_over_udp_switch, "field 'mForceTcpipOverUdpSwitch'", SwitchCompat.class);
        debugActivity.mForceGPIntoVpn = Utils.findRequiredView(view, R.id.force_gp_into_vpn, "field 'mForceGPIntoVpn'");
        debugActivity.mForceGPIntoVpnSwitch = Utils.findRequiredViewAsType(view, R.id.force_gp_into_vpn_switch, "field 'mForceGPIntoVpnSwitch'", SwitchCompat.class);
        debugActivity.mForceApiFailed = Utils.findRequiredViewAsType(view, R.id.force_api_failed, "field 'mForceApiFailed'", TextView.class);
        debugActivity.mWebShare = Utils.findRequiredView(view, R.id.web_share, "field 'mWebShare'");
        // mToSAI is found by R.id.sai. Like every plain findRequiredView call, this lookup applies
        // no type check.
        debugActivity.mToSAI = Utils.findRequiredView(view, R.id.sai, "field 'mToSAI'");
        debugActivity.mForceHostWebViewBoost = Utils.findRequiredView(view, R.id.force_host_webview_boost, "field 'mForceHostWebViewBoost'");
        debugActivity.mForceHostWebViewBoostSwitch = Utils.findRequiredViewAsType(view, R.id.force_host_webview_boost_switch, "field 'mForceHostWebViewBoostSwitch'", SwitchCompat.class);
        debugActivity.mWeb = Utils.findRequiredViewAsType(view, R.id.web, "field 'mWeb'", TextView.class);
        debugActivity.mCreateGoogleAccount = Utils.findRequiredViewAsType(view, R.id.create_google_account, "field 'mCreateGoogleAccount'", TextView.class);
        // The id add_account_virtual, not the field name mAddAccount, is what must match the
        // layout.
        debugActivity.mAddAccount = Utils.findRequiredView(view, R.id.add_account_virtual, "field 'mAddAccount'");
    }

    /**
     * unbind does no work, and the activity's fields keep pointing at their views after it is
     * called.
     */
    @Override
    public void unbind() {
    }
}
