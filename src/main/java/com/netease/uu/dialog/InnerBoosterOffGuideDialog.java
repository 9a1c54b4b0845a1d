/*
 * Builds a non-cancelable guide dialog that either opens a guide web page or goes on to boosting a
 * game, with a "do not remind again" toggle. The constructor inflates the layout, binds its views,
 * fills the texts and restores the toggle from AppPrefs. It then wires three click listeners that
 * share the ignoreChecked flag. Each of the two buttons saves that flag, dismisses the dialog if
 * it is still alive and then starts its screen. show must be called separately to display the
 * dialog.
 */
package com.netease.uu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.ContextUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppPrefs;

/**
 * InnerBoosterOffGuideDialog 对话框
 */
public class InnerBoosterOffGuideDialog {
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.ignore)
    TextView mIgnore;

    @BindView(R.id.negative)
    TextView mNegative;

    @BindView(R.id.positive)
    TextView mPositive;

    private AlertDialog dialog;

    /**
     * Mirrors the toggle's icon. It is saved to AppPrefs only when one of the two buttons is
     * pressed, so toggling alone stores nothing.
     */
    private boolean ignoreChecked = false;

    public InnerBoosterOffGuideDialog(final Context context, final Game game) {
        View view = View.inflate(context, R.layout.dialog_acc_user_guide, null);
        // Binding must come before the setText calls below, since the annotated fields stay null
        // until then.
        ButterKnife.bind(this, view);
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();

        mContent.setText(R.string.inner_booster_off_guide_content);
        mIgnore.setText(R.string.donot_remind_again);
        mNegative.setText(R.string.acc_continue);
        mPositive.setText(R.string.see_guide);

        //设置忽略默认状态，默认false
        if (AppPrefs.isOffGuideIgnored()) {
            ignoreChecked = true;
            mIgnore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on, 0, 0, 0);
        }

        //相当于按钮点击 不再提示
        mIgnore.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The icon switches to the state the flag is about to take. For example, with the
                // flag true, a click shows ic_check_off and leaves the flag false.
                if (ignoreChecked) {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_off, 0, 0, 0);
                } else {
                    mIgnore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_on, 0, 0, 0);
                }
                ignoreChecked = !ignoreChecked;
            }
        });

        //postive点击，前往查看引导
        mPositive.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                AppPrefs.setOffGuideIgnored(ignoreChecked);

                if (ContextUtils.isAlive(dialog)) {
                    dialog.dismiss();
                }

                final BaikeUrls baikeUrls = AppPrefs.getBaikeUrls();
                // Without valid URLs the dialog still closes, but no page opens.
                if (StringUtils.isValid(baikeUrls)) {
                    WebViewActivity.launch(context, "", baikeUrls.replaceVpnTips);
                }
            }
        });

        //negative点击，加速游戏
        mNegative.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                AppPrefs.setOffGuideIgnored(ignoreChecked);

                if (ContextUtils.isAlive(dialog)) {
                    dialog.dismiss();
                }

                BoostDetailActivity.launch(context, game, false);
            }
        });
    }

    public void show(){
        if (ContextUtils.isAlive(dialog)) {
            // The shown mark is written only when the dialog is alive, just before it appears.
            AppPrefs.markOffGuideShown();
            dialog.show();
        }
    }
}
