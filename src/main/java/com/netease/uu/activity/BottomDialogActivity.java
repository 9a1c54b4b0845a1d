/*
 * A bottom confirm sheet opened with startActivityForResult and no window animation either way.
 * Every exit path ends in setResult and the overridden finish. onCreate builds the sheet from the
 * intent's extras: it hides the content row, the negative button or the feedback row, with their
 * dividers, when their extra is missing. The cancelable flag, kept in a field, decides whether
 * Back and taps outside do anything.
 */
package com.netease.uu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.ps.framework.core.BaseActivity;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.model.error.ErrorCode;

import butterknife.ButterKnife;

/**
 * A confirm sheet at the bottom of the screen, started for a result: a title, an optional content
 * text, a positive and an optional negative button, and for an error a feedback link. The caller
 * gets RESULT_POSITIVE (10086), RESULT_NEGATIVE (10010, also for Back or a tap outside when
 * cancelable) or RESULT_FEEDBACK (10011, with the error_code extra).
 */
public class BottomDialogActivity extends BaseActivity {
    /**
     * Result codes read by the caller in onActivityResult, with requestCode telling sheets apart.
     * No result is ever RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_POSITIVE = 10086;
    public static final int RESULT_NEGATIVE = 10010;
    public static final int RESULT_FEEDBACK = 10011;

    View mRoot;
    View mBottomContainer;
    TextView mTitle;
    TextView mPositiveTitle;
    View mButtonDivider2;
    TextView mNegativeTitle;
    View mButtonDividerTop;
    TextView mContent;
    View mContentLayout;
    View mFeedback;
    View mButtonDivider1;

    /**
     * Copied from the intent in onCreate, defaulting to true, and read only by onBackPressed.
     */
    private boolean cancelable;

    /**
     * overridePendingTransition(0, 0) right after the start drops the window animation, so the
     * sheet appears without a slide.
     */
    public static void start(Activity activity, int requestCode, String title, String positiveTitle,
                             String negativeTitle, boolean cancelable) {
        activity.startActivityForResult(intent(activity, title, positiveTitle, negativeTitle, cancelable), requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Same as start, under the name that result-based callers use.
     */
    public static void startForResult(Activity activity, int requestCode, String title, String positiveTitle,
                                      String negativeTitle, boolean cancelable) {
        start(activity, requestCode, title, positiveTitle, negativeTitle, cancelable);
    }

    /** With an error: the sheet also offers feedback about the error's code. */
    public static void show(Activity activity, int requestCode, String title, String positiveTitle, String negativeTitle,
                            String gid, ErrorCode errorCode, boolean cancelable) {
        // Adds gid and the error code to the common extras. The error code is what makes onCreate
        // show the feedback row.
        Intent intent = intent(activity, title, positiveTitle, negativeTitle, cancelable)
                .putExtra("gid", gid)
                .putExtra("error_code", errorCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    private static Intent intent(Activity activity, String title, String positiveTitle, String negativeTitle, boolean cancelable) {
        return new Intent(activity, BottomDialogActivity.class)
                .putExtra("title", title)
                .putExtra("positive_title", positiveTitle)
                .putExtra("negative_title", negativeTitle)
                .putExtra("cancelable", cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_dialog);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra counts as cancelable. Only an explicit false makes the sheet ignore Back
        // and outside taps.
        cancelable = intent.getBooleanExtra("cancelable", true);
        mTitle.setText(intent.getStringExtra("title"));
        String content = intent.getStringExtra("content");
        // No content text hides the whole content layout, not just the text view, so no empty gap
        // is left.
        if (TextUtils.isEmpty(content)) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            mContent.setText(content);
        }
        mPositiveTitle.setText(intent.getStringExtra("positive_title"));
        mPositiveTitle.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onPositiveClicked();
            }
        });
        String negativeTitle = intent.getStringExtra("negative_title");
        // Without a negative title the negative button and its divider are hidden. The only ways
        // out are then the positive button, or Back and an outside tap when cancelable.
        if (TextUtils.isEmpty(negativeTitle)) {
            mNegativeTitle.setVisibility(View.GONE);
            mButtonDivider2.setVisibility(View.GONE);
        } else {
            mNegativeTitle.setText(negativeTitle);
            mNegativeTitle.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    onNegativeClicked();
                }
            });
        }
        final ErrorCode errorCode = intent.getParcelableExtra("error_code");
        // Without an error code the feedback row and its divider are hidden. The feedback result
        // is only possible for sheets opened through show.
        if (errorCode == null) {
            mFeedback.setVisibility(View.GONE);
            mButtonDivider1.setVisibility(View.GONE);
        } else {
            mFeedback.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The error code goes back in the result, so the caller can open feedback for
                    // it without having kept it.
                    setResult(RESULT_FEEDBACK, new Intent().putExtra("error_code", errorCode));
                    finish();
                }
            });
        }
        // A tap outside the sheet acts as Back.
        mRoot.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });
        // setOnClickListener, even with null, makes the container clickable. Taps inside the sheet
        // are therefore used up there and never reach mRoot's listener, which would close it.
        mBottomContainer.setOnClickListener(null);
    }

    void onPositiveClicked() {
        setResult(RESULT_POSITIVE);
        finish();
    }

    void onNegativeClicked() {
        setResult(RESULT_NEGATIVE);
        finish();
    }

    /**
     * When not cancelable this does nothing, not even call super. Back then never closes the
     * sheet, and neither does an outside tap, which calls this.
     */
    @Override
    public void onBackPressed() {
        if (cancelable) {
            onNegativeClicked();
        }
    }

    /**
     * Every way out, buttons, Back and feedback, ends here, so none of them plays a closing
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
