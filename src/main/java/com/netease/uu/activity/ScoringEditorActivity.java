/*
 * Lets the user rate one game in whole hearts and write a review, then submits both with the
 * device model through BaseActivity.sendRequest. start() puts the game id, the starting score and
 * the score id in the intent. onCreate reads them back and checks them, and the send button's
 * listener validates the input before calling send(). Only a success closes the screen; a network
 * error or a server failure logs its result, shows a toast and leaves the text in place for
 * another try.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.VolleyError;
import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.event.scoring.ScoringCreatedEvent;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.log.scoring.ScoringEditorSendClickLog;
import com.netease.uu.model.log.scoring.ScoringEditorSendResultLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.ScoringGameResponse;
import com.netease.uu.request.ScoringGameRequest;
import com.netease.uu.widget.UUToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Scores a game: 1 to 5 hearts and a review, sent for the logged-in user (ScoringGameRequest).
 * Opened on the user's own score (scoreId), it changes that one. A score taken by the server is
 * posted as a ScoringCreatedEvent whose total is the hearts on a scale of 10: the reply holds no
 * total, and the game's page takes this one only as the game's first score.
 */
public class ScoringEditorActivity extends BaseActivity {

    public static void start(Activity activity, String gid, int score, String scoreId) {
        activity.startActivity(new Intent(activity, ScoringEditorActivity.class)
                .putExtra("gid", gid)
                .putExtra("score", score)
                .putExtra("score_id", scoreId));
    }

    private String gid;
    /**
     * True when a non-empty score id came in; it goes to the click and result logs, while the
     * request is built from gid, score, text and model.
     */
    private boolean modify;
    private int originalScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring_editor);
        gid = getIntent().getStringExtra("gid");
        // An invalid gid ends the screen before any view is wired; the return keeps onCreate from
        // reading the other extras or setting the listener.
        if (!StringUtils.isValidGid(gid)) {
            UUToast.display(R.string.param_error);
            finish();
            return;
        }
        originalScore = getIntent().getIntExtra("score", 0);
        modify = StringUtils.isNotEmpty(getIntent().getStringExtra("score_id"));
        RatingBar rating = findViewById(R.id.rating);
        EditText content = findViewById(R.id.content);
        // The score extra defaults to 0, which leaves the bar empty, so a first rating can't be
        // sent until a heart is picked.
        rating.setRating(originalScore);
        findViewById(R.id.send).setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The cast drops any fraction: 3.5 hearts are sent as 3, and 0.5 falls below 1 and
                // is refused.
                int score = (int) rating.getRating();
                // Trimmed, so a review of only spaces counts as empty.
                String text = content.getText().toString().trim();
                if (score < 1) {
                    UUToast.display(R.string.scoring_pick_score);
                    return;
                }
                if (text.isEmpty()) {
                    UUToast.display(R.string.scoring_write_review);
                    return;
                }
                // The third flag compares against the opening score: opened at 4 and sent at 4
                // logs false, while sent at 5 it logs true.
                LogManager.getInstance().log(new ScoringEditorSendClickLog(gid, modify, score != originalScore));
                send(score, text);
            }
        });
    }

    private void send(int score, String text) {
        sendRequest(new ScoringGameRequest(gid, score, text, Build.MODEL, new ResponseListener<ScoringGameResponse>() {
            @Override
            public void onSuccess(ScoringGameResponse response) {
                LogManager.getInstance().log(new ScoringEditorSendResultLog(gid, modify, true, ""));
                EventBus.getDefault().post(new ScoringCreatedEvent(gid, true, score * 2f));
                UUToast.display(R.string.scoring_sent);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // String.valueOf turns a null error into the text "null" instead of throwing.
                LogManager.getInstance().log(new ScoringEditorSendResultLog(gid, modify, false, String.valueOf(error)));
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<ScoringGameResponse> failure) {
                LogManager.getInstance().log(new ScoringEditorSendResultLog(gid, modify, false, failure.status));
                UUToast.display(failure.message);
                return false;
            }
        }));
    }
}
