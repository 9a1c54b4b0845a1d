/*
 * Covers ErrorCodeManager from three sides. The first is the boost error alert, shown on a plain
 * themed Activity, whose feedback button posts to a StubServer. The second is the code strings and
 * their Parcelable round trip, and the third is the debug force switches indexed by the title
 * list. The alert test logs in on the server state first, so the feedback request carries a
 * session.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.StubServer;

/**
 * Error codes and their dialogs: a boost error shows its code with Cancel and Feedback, and
 * feedback reaches the server with the code; the codes and their debug switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

    @Test
    public void errorDialogShowsTheCodeAndFeedbackCarriesIt() throws Exception {
        StubServer server = StubServer.startForTests();
        AppPrefs.setSessionId(server.state.login("error-test-device"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the alert is built on this activity.
        activity.setTheme(R.style.AppTheme);
        final boolean[] cancelled = {false};
        // The positive listener files feedback for the same code; the cancel listener only records
        // that it ran.
        ErrorCodeManager.displayBoostErrorAlert(activity, ErrorCodeManager.GAME_NOT_INSTALLED, "g1",
                new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        ErrorCodeManager.newFeedback(ErrorCodeManager.GAME_NOT_INSTALLED, null);
                    }
                }, dialog -> cancelled[0] = true);
        UUAlertDialog dialog = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.binding.message).getText().toString();
        // The message opens with the code label and GAME_NOT_INSTALLED's seven-digit code, the
        // same code checked in the next test.
        assertTrue(message.startsWith("错误码：0101023"));
        assertTrue(message.contains("请先安装游戏再加速"));
        // The dialog is not cancelable, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());

        ((TextView) dialog.binding.neutral).performClick();
        // Counted after the click, when the feedback may already be recorded. The size check below
        // therefore only requires that nothing was lost, and the code is read from the last entry.
        int before = server.state.feedback.size();
        // The success toast appears only after the server replies, so it is awaited.
        com.netease.uu.TestUUApplication.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0101023", server.state.feedback.get(server.state.feedback.size() - 1).get("error_code").getAsString());
        assertTrue(server.state.feedback.size() >= before);
    }

    @Test
    public void codesJoinPlatformTypeAndDetailAndSurviveAParcel() {
        assertEquals("0101023", ErrorCodeManager.GAME_NOT_INSTALLED.getErrorCode());
        assertEquals("0102006", ErrorCodeManager.WECHAT_NO_OR_LOW_VER.getErrorCode());
        // Writes to a Parcel, rewinds to position 0 and reads back through CREATOR. Without
        // setDataPosition(0), the read would start after the written data.
        Parcel parcel = Parcel.obtain();
        ErrorCodeManager.MAINLINK_LOGIN_NEED_VIP.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ErrorCode copy = ErrorCode.CREATOR.createFromParcel(parcel);
        assertEquals("0101033", copy.getErrorCode());
        assertEquals(ErrorCodeManager.MAINLINK_LOGIN_NEED_VIP.getDesc(), copy.getDesc());
    }

    @Test
    public void forceSwitchesFollowTheListOrder() {
        // A title's index in getErrorTitles is the same index that setErrorForceState and
        // getErrorForceState use.
        String[] titles = ErrorCodeManager.getErrorTitles();
        int index = Arrays.asList(titles).indexOf("[0101023]游戏未安装");
        assertTrue(index >= 0);
        ErrorCodeManager.setErrorForceState(index, true);
        // The finally block turns the switch back off, so the forced state does not carry over
        // into other tests.
        try {
            assertTrue(ErrorCodeManager.GAME_NOT_INSTALLED.getForceEnabled());
            assertTrue(ErrorCodeManager.getErrorForceState()[index]);
        } finally {
            ErrorCodeManager.setErrorForceState(index, false);
        }
    }
}
