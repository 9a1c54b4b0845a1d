/*
 * Shows a feedback form for one game, loaded from the local database by the game id in the
 * launching intent, and sends the chosen reason and text through ReportApi. onCreate checks the id
 * and the game first and closes the screen if either check fails. It then restores a per-game
 * cooldown: while the cooldown runs, a CountDownTimer keeps the Post button disabled and shows the
 * seconds left. A post records a new cooldown for that game before closing, so reopening the form
 * for the same game starts disabled. The touch and layout listeners keep the multi-line text box
 * and the outer ScrollView from fighting over drags, and keep the end of the form in view when the
 * window shrinks.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.ReportCooldownUtils;
import com.netease.uu.widget.RoundedImageView;
import com.netease.uu.widget.UUToast;

import com.netease.ps.framework.listener.ViewClickListener;
import vendor.framework.data.report.ReportApi;
import com.netease.uu.utils.ImageLoader;

public class GameFeedbackActivity extends BaseActivity implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Opens the form with no prefilled text; the content extra is stored as null.
     */
    public static void start(Context context, String gid) {
        start(context, gid, null);
    }

    /**
     * Both values travel as intent extras under the keys "gid" and "content", which onCreate reads
     * back; content is optional text to prefill the input box.
     */
    public static void start(Context context, String gid, String content) {
        final Intent intent = new Intent(context, GameFeedbackActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.riv_icon)
    RoundedImageView mIcon;
    @BindView(R.id.report_reason)
    RadioGroup mReportReason;
    @BindView(R.id.edit_content)
    EditText mEditText;
    @BindView(R.id.root)
    View mRoot;
    @BindView(R.id.post)
    Button mPost;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Set only when a cooldown is still running at creation, and kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_feedback);
        ButterKnife.bind(this);

        final String gid = getIntent().getStringExtra("gid");
        String content = getIntent().getStringExtra("content");

        // Without a game id there is nothing to look up or report, so the screen closes before any
        // view is filled.
        if (!ValidationUtils.isNotEmpty(gid)) {
            finish();
            return;
        }
        if (ValidationUtils.isNotEmpty(content)) {
            mEditText.setText(content);
        }
        // The game must exist in the local database, since its name and icon fill the header; a
        // lookup that ValidationUtils rejects closes the screen.
        Game game = AppDatabase.getInstance().gameDao().getGame(gid);
        if (!ValidationUtils.isValid(game)) {
            finish();
            return;
        }

        // The cooldown end is an absolute time in milliseconds, stored per game; an end at or
        // before now means posting is allowed at once and no timer is made.
        long coldTimeEnd = ReportCooldownUtils.getFeedbackCooldownEnd(gid);
        if (coldTimeEnd - System.currentTimeMillis() > 0) {
            mPost.setEnabled(false);
            // The timer runs for the time left and ticks every second; for example, 4,500 ms left
            // shows 4 on the button, because the division truncates.
            countDownTimer = new CountDownTimer(coldTimeEnd - System.currentTimeMillis(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mPost.setText(getString(R.string.post_with_cold_time_placeholder, + (millisUntilFinished / 1000L)));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the plain label comes back and posting is enabled
                    // again.
                    mPost.setText(R.string.post);
                    mPost.setEnabled(true);
                }
            }.start();
        }

        mTvName.setText(game.name);
        String iconUrl = game.getScaledIconUrl(R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius_zero);
        ImageLoader.getInstance().displayImage(iconUrl, mIcon);

        // Touches on the text box and layout changes of the root are routed to onTouch and
        // onLayoutChange below.
        mEditText.setOnTouchListener(this);
        mRoot.addOnLayoutChangeListener(this);

        mPost.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Without a network the click only shows a toast; nothing is sent and no cooldown
                // starts.
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                // Report type codes expected by the server
                int type = -1;
                // Each reason button maps to a fixed server code; with no button checked (id -1)
                // or any other id, type stays -1 and the click does nothing.
                switch (mReportReason.getCheckedRadioButtonId()) {
                    case R.id.info_error:
                        type = 59;
                        break;
                    case R.id.violation:
                        type = 60;
                        break;
                    case R.id.cannot_download:
                        type = 57;
                        break;
                    case R.id.inappropriate_content:
                        type = 58;
                        break;
                }
                if (type == -1) {
                    return;
                }
                // The checked button's label is sent along with the code as the readable reason.
                String reason = ((RadioButton) findViewById(mReportReason.getCheckedRadioButtonId()))
                    .getText().toString();
                String content = mEditText.getText().toString();
                ReportApi.getInstance().reportGame(type, gid, reason, content);
                // The cooldown is keyed by game id, so posting here does not hold back feedback
                // for other games.
                ReportCooldownUtils.startFeedbackCooldown(gid);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge smaller than before means the root got shorter, so scrolling to the end
        // keeps the bottom of the scroll content in view.
        if (oldBottom > bottom) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Only the text box registers this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.edit_content:
                // While the text itself can scroll either way, ancestors are asked not to
                // intercept, so a drag scrolls the text instead of the outer ScrollView; the
                // request is dropped on ACTION_UP so the page can scroll again once the finger
                // lifts. Returning false lets the EditText still handle the touch normally.
                if (mEditText.canScrollVertically(1) || mEditText.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }
}
