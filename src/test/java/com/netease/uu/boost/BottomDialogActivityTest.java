/*
 * Each test opens the sheet from a plain Activity through BottomDialogActivity's static launchers.
 * It then takes the intent recorded as started for a result and builds the sheet from it, so the
 * sheet receives exactly the extras its callers send. Result codes and the result intent are read
 * back from the sheet's shadow.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.BottomDialogActivity;
import com.netease.uu.model.error.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The bottom confirm sheet: started for a result as its callers start it, it hands back
 * the choice (10086 positive, 10010 negative, 10011 feedback with the error code).
 */
@RunWith(RobolectricTestRunner.class)
public class BottomDialogActivityTest {

    /**
     * A fixed code passed to show; the feedback test compares the code it gets back with this
     * one's getErrorCode.
     */
    private static final ErrorCode VPN_PERMISSION_CANCEL =
            new ErrorCode("01", "01", "019", "没有VPN权限", R.string.boost_error_no_vpn_permission, false);

    /**
     * withError picks show, which also takes a gid and an ErrorCode, over start; 130 and 129 are
     * the request codes passed on.
     */
    private BottomDialogActivity open(Activity caller, boolean withError) {
        if (withError) {
            BottomDialogActivity.show(caller, 130, "没有VPN权限，无法加速", "重试", "取消", "g1",
                    VPN_PERMISSION_CANCEL, true);
        } else {
            BottomDialogActivity.start(caller, 129, "确定停止加速吗？", "停止加速", "取消", true);
        }
        // getNextStartedActivityForResult consumes the recorded start, so a second call to open on
        // the same caller gets the second sheet's intent.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(BottomDialogActivity.class, started).setup().get();
    }

    @Test
    public void choicesComeBackAsResults() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BottomDialogActivity sheet = open(caller, false);
        assertEquals("确定停止加速吗？", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        // Without an error code, the feedback button stays hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.feedback).getVisibility());
        sheet.findViewById(R.id.positive_title).performClick();
        ShadowActivity shadow = shadowOf(sheet);
        assertTrue(sheet.isFinishing());
        assertEquals(BottomDialogActivity.RESULT_POSITIVE, shadow.getResultCode());

        sheet = open(caller, false);
        // Pressing back counts as the negative choice.
        sheet.onBackPressed();
        assertEquals(BottomDialogActivity.RESULT_NEGATIVE, shadowOf(sheet).getResultCode());
    }

    @Test
    public void feedbackHandsBackTheErrorCode() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BottomDialogActivity sheet = open(caller, true);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.feedback).getVisibility());
        sheet.findViewById(R.id.feedback).performClick();
        assertEquals(BottomDialogActivity.RESULT_FEEDBACK, shadowOf(sheet).getResultCode());
        // The ErrorCode comes back parcelled in the result intent under error_code.
        ErrorCode code = shadowOf(sheet).getResultIntent().getParcelableExtra("error_code");
        assertEquals(VPN_PERMISSION_CANCEL.getErrorCode(), code.getErrorCode());
    }
}
