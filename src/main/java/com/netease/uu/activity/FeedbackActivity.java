/*
 * Report form for one game id, which can be opened from any context through launch. onCreate looks
 * the game up in the local database and fills the header. It prefills the description and, if this
 * game's cooldown is still running, locks submit behind a countdown. A submit needs a network and
 * a chosen reason. It sends the report through ReportApi without waiting for an answer, starts the
 * game's cooldown and closes. A layout listener keeps the bottom of the form visible when the
 * keyboard opens.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.ps.share.view.RoundedImageView;
import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.ReportCooldownUtils;
import com.netease.uu.widget.UUToast;

import butterknife.ButterKnife;
import vendor.framework.data.report.ReportApi;

/**
 * Reports a problem with a game: the game's name and icon, a reason, and what the user writes
 * (prefilled with a comment that the comment editor found to be a problem report). One report a
 * minute for each game.
 */
public class FeedbackActivity extends BaseActivity implements View.OnLayoutChangeListener {

    /**
     * Opens the form with no prefilled description.
     */
    public static void start(Activity activity, String gid) {
        launch(activity, gid, null);
    }

    public static void launch(Context context, String gid, String content) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("content", content);
        // Android needs a new-task flag to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    View mClReportRootView;
    ScrollView mScrollView;
    TextView mTvReportTitle;
    TextView mTvReportContentDetail;
    RoundedImageView mRivReportContentImg;
    TextView mTvReportContentName;
    View mViewReportReasonTitle;
    RadioGroup mRgReportReasonList;
    EditText mEtSpecificDescContent;
    Button mBtnReportSubmit;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        final String gid = getIntent().getStringExtra("gid");
        String content = getIntent().getStringExtra("content");
        // The lookup runs only for a non-empty id; an empty or unknown id both end in the
        // parameter error below.
        Game game = ValidationUtils.isNotEmpty(gid) ? AppDatabase.getInstance().gameDao().getGame(gid) : null;
        if (game == null) {
            UUToast.display(R.string.param_error);
            finish();
            return;
        }
        // Empty or missing content leaves the description field untouched.
        if (ValidationUtils.isNotEmpty(content)) {
            mEtSpecificDescContent.setText(content);
        }
        mTvReportTitle.setText(R.string.report_game);
        mTvReportContentName.setText(game.name);
        mTvReportContentDetail.setText(getString(R.string.report_game_detail, game.name));
        ImageLoader.load(game.iconUrl, mRivReportContentImg);

        // The cooldown is stored per game id, so reopening the form for that game while it runs
        // still finds submit locked.
        long coolDownEnd = ReportCooldownUtils.getFeedbackCooldownEnd(gid);
        if (coolDownEnd > System.currentTimeMillis()) {
            mBtnReportSubmit.setEnabled(false);
            // The remaining time is measured again here. With 41.5 s left, integer division makes
            // the first label show 41, and it counts down until onFinish restores the post label.
            countDownTimer = new CountDownTimer(coolDownEnd - System.currentTimeMillis(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mBtnReportSubmit.setText(getString(R.string.post_with_cold_time_placeholder, millisUntilFinished / 1000L));
                }

                @Override
                public void onFinish() {
                    mBtnReportSubmit.setText(R.string.post);
                    mBtnReportSubmit.setEnabled(true);
                }
            }.start();
        }
        // The listener is on the root so any height change, such as the keyboard opening, reaches
        // onLayoutChange.
        mClReportRootView.addOnLayoutChangeListener(this);

        mBtnReportSubmit.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // This check comes first, so an offline tap neither sends nor starts the cooldown,
                // and the form stays open.
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                // Each reason button maps to a fixed reason number sent with the report. No
                // selection (-1) or any other id stops with a toast.
                int checked = mRgReportReasonList.getCheckedRadioButtonId();
                int reason;
                if (checked == R.id.cannot_download) {
                    reason = 57;
                } else if (checked == R.id.inappropriate_content) {
                    reason = 58;
                } else if (checked == R.id.info_error) {
                    reason = 59;
                } else if (checked == R.id.violation) {
                    reason = 60;
                } else {
                    UUToast.display(R.string.report_reason_required);
                    return;
                }
                // The button's visible text is sent along with the reason number.
                String reasonText = ((RadioButton) findViewById(checked)).getText().toString();
                // The result is not awaited: the cooldown starts and the screen closes right after
                // the call, whatever the server answers.
                ReportApi.getInstance().reportGame(reason, gid, reasonText, mEtSpecificDescContent.getText().toString());
                ReportCooldownUtils.startFeedbackCooldown(gid);
                UUToast.display(R.string.report_sent);
                finish();
            }
        });
    }

    /**
     * When the keyboard shrinks the screen, the description and the button scroll into view.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a shrink, with the old bottom below the new one, scrolls; growing back when the
        // keyboard hides leaves the position alone.
        if (oldBottom > bottom) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped so the countdown does not keep updating the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
