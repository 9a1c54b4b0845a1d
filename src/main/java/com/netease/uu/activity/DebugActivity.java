/*
 * Wires a few panel rows to other debug screens and to the static switches declared here. Each tap
 * acts at once, often with a toast, and nothing is written to storage. The statics are plain class
 * fields, so a value set here lasts only as long as the app's process.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.ps.framework.utils.PermissionUtils;
import com.netease.uu.R;
import com.netease.uu.model.Host;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.utils.UserManager;
import com.netease.uu.widget.UUToast;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The developer debug panel (the Me tab's debug entry, in debug builds). Its switches are statics
 * that the boost reads in every build; all are off (null or false) until the panel sets them. The
 * rows: the device log (LogcatActivity), the network switch thresholds (NetworkSwitchActivity),
 * white-list or per-process boost, forced error codes (ErrorCodeManager), usage access and the
 * user id. The layout also holds the views that DebugActivity_ViewBinding binds for tools whose
 * settings nothing in the app reads; those rows stay hidden.
 */
public class DebugActivity extends BaseActivity {
    /** Hosts to boost in web views, for tests of web-view boost. */
    public static List<Host> debugHosts;
    /** Forces a white-list boost whatever the server says. */
    public static boolean forceWhiteList;
    /** Forces the system network stack (true) or netguard (false); null follows the server. */
    public static Boolean forceSystemStack;

    View mRoot;
    View mFeedbackLogContainer;
    View mBoostLogContainer;
    View mLogcatContainer;
    View mMultiTunnelBoostContainer;
    SwitchCompat mMultiTunnelBoostSwitch;
    EditText mMultiTunnelBoostTimerSecond;
    View mGameUpgradeContainer;
    View mPayDebugContainer;
    View mCardDebugContainer;
    View mBridgeDebugContainer;
    View mLocaleDebugContainer;
    View mScoreDebugContainer;
    SwitchCompat mForceIPConnectSwitch;
    RadioGroup mIPConnectMode;
    View mForceFrontDelay;
    SwitchCompat mForceFrontDelaySwitch;
    View mCopyUidContainer;
    TextView mCreateLargeFileContainer;
    View mOpenPackegeUsageStatsContainer;
    View mSetGoogleTestContainer;
    View mSetProcessBoostContainer;
    View mSetWhiteListBoostContainer;
    View mEmbellishSpeedTest;
    SwitchCompat mEmbellishSpeedTestSwitch;
    View mForceErrorCode;
    TextView mFakeOperator;
    TextView mFakeIP;
    View mForceTcpipOverUdp;
    SwitchCompat mForceTcpipOverUdpSwitch;
    View mForceGPIntoVpn;
    SwitchCompat mForceGPIntoVpnSwitch;
    TextView mForceApiFailed;
    View mWebShare;
    View mToSAI;
    View mForceHostWebViewBoost;
    SwitchCompat mForceHostWebViewBoostSwitch;
    TextView mWeb;
    TextView mCreateGoogleAccount;
    View mAddAccount;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);

        mLogcatContainer.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                LogcatActivity.startLogcat(v.getContext());
            }
        });
        findViewById(R.id.network_switch_container).setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                NetworkSwitchActivity.start(v.getContext());
            }
        });
        // Sets forceWhiteList; the toast says later boosts will be forced to use white-list boost.
        mSetWhiteListBoostContainer.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                forceWhiteList = true;
                UUToast.display("之后的加速强制使用白名单加速");
            }
        });
        // Clears forceWhiteList; the toast says later boosts will use per-process boost as the
        // server configures.
        mSetProcessBoostContainer.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                forceWhiteList = false;
                UUToast.display("之后的加速按服务器配置使用进程加速");
            }
        });
        mForceErrorCode.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Each check is applied at once through setErrorForceState with the item's index,
                // so the button only closes the dialog. The titles and the states come from
                // ErrorCodeManager in the same order, since the dialog pairs them by position.
                new AlertDialog.Builder(v.getContext())
                        .setTitle("强制错误码")
                        .setMultiChoiceItems(ErrorCodeManager.getErrorTitles(), ErrorCodeManager.getErrorForceState(),
                                (dialog, which, isChecked) -> ErrorCodeManager.setErrorForceState(which, isChecked))
                        .setPositiveButton(R.string.i_know, null)
                        .show();
            }
        });
        mOpenPackegeUsageStatsContainer.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                PermissionUtils.requestPermission(v.getContext());
            }
        });
        mCopyUidContainer.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Logged out shows a toast that says "not logged in". The UID toast appears only
                // when the copy reports success; a failed copy shows nothing.
                UserInfo user = UserManager.getInstance().getLoginUser();
                if (user == null) {
                    UUToast.display("未登录");
                } else if (ClipboardUtils.copy(v.getContext(), user.id)) {
                    UUToast.display("UID已复制: " + user.id);
                }
            }
        });
    }
}
