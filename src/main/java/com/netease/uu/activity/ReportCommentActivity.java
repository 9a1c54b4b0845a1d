/*
 * Shows a report form for a comment or a reply, with the author's nickname and text read from the
 * launching intent, and sends the chosen reason through ReportApi. onCreate closes the screen when
 * a required extra is empty, then applies a single cooldown shared by all comment reports. While
 * that cooldown runs, a CountDownTimer keeps Post disabled and counts the seconds down. The title
 * depends on whether the type is "comment" or "reply", and the quoted text shows the nickname in
 * gray before the content. Posting starts a new cooldown, sends the report and closes the screen.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import text.RichTextBuilder;
import ui.text.rich.span.ColorTextSpan;

import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.uu.utils.ReportCooldownUtils;
import com.netease.uu.widget.UUToast;

import com.netease.ps.framework.listener.ViewClickListener;
import vendor.framework.data.report.ReportApi;

public class ReportCommentActivity extends BaseActivity {
    /**
     * All six values travel as string extras under keys that match their parameter names, and
     * onCreate reads them back by those keys.
     */
    public static void start(Context context, String type, String gid, String id, String uid,
                             String nickname, String content) {
        final Intent intent = new Intent(context, ReportCommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gid", gid);
        intent.putExtra("id", id);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.report_reason)
    RadioGroup mReportReason;
    @BindView(R.id.post)
    Button mPost;

    /**
     * Created only when a cooldown is active at start, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        ButterKnife.bind(this);

        final String type = getIntent().getStringExtra("type");
        final String gid = getIntent().getStringExtra("gid");
        final String id = getIntent().getStringExtra("id");
        final String uid = getIntent().getStringExtra("uid");
        final String nickname = getIntent().getStringExtra("nickname");
        final String content = getIntent().getStringExtra("content");

        // gid and uid are not checked here and are passed on to the report call as they are.
        if (!ValidationUtils.allNotEmpty(type, id, nickname, content)) {
            finish();
            return;
        }

        // Unlike game feedback, this cooldown takes no id, so one comment report delays the next
        // report of any comment.
        long coldTimeEnd = ReportCooldownUtils.getCommentCooldownEnd();
        if (coldTimeEnd - System.currentTimeMillis() > 0) {
            mPost.setEnabled(false);
            // Counts the milliseconds left in one-second ticks; 2,900 ms left shows 2, because the
            // division truncates.
            countDownTimer = new CountDownTimer(
                coldTimeEnd - System.currentTimeMillis(), 1000L
            ) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mPost.setText(getString(R.string.post_with_cold_time_placeholder, + (millisUntilFinished / 1000L)));
                }

                @Override
                public void onFinish() {
                    mPost.setText(R.string.post);
                    mPost.setEnabled(true);
                }
            }.start();
        }

        // Any type other than these two leaves the title as the layout sets it.
        if (type.equals("comment")) {
            mTitle.setText(getString(R.string.report_comment_placeholder, nickname));
        } else if (type.equals("reply")){
            mTitle.setText(getString(R.string.report_reply_placeholder, nickname));
        }

        RichTextBuilder rt = new RichTextBuilder();
        // For a nickname abc the text reads "abc: " in color_gray, followed by the comment
        // content.
        String userName = nickname + ": ";
        getActivity();
        rt.appendSpan(new ColorTextSpan(userName, ContextCompat.getColor(this, R.color.color_gray)));
        rt.append(content);
        SpannableStringBuilder display = rt.build();
        mContent.setText(display);

        this.mPost.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                    UUToast.display(R.string.network_unavailable_check);
                    return;
                }
                // Report reason codes expected by the server
                int reasonType = -1;
                // Maps each reason button to a fixed server code; with nothing checked the id is
                // -1, reasonType stays -1 and the click is ignored.
                switch (mReportReason.getCheckedRadioButtonId()) {
                    case R.id.violations:
                        reasonType = 55;
                        break;
                    case R.id.insults_vulgarity_malicious:
                        reasonType = 53;
                        break;
                    case R.id.politically_sensitive:
                        reasonType = 54;
                        break;
                    case R.id.ad_or_rubbish:
                        reasonType = 52;
                        break;
                    case R.id.meaningless:
                        reasonType = 56;
                        break;
                }
                if (reasonType == -1) {
                    return;
                }
                // The cooldown is recorded before the report call, so it is in place as soon as
                // the button is accepted.
                ReportCooldownUtils.setCommentCooldown();
                ReportApi.getInstance().reportComment(reasonType, type, gid, id, uid,
                    nickname, content);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer updates the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
