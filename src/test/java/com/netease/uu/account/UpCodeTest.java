/*
 * Covers the up-code fallback screen. setUp installs the static result callback, builds
 * UpCodeVerifyActivity with code_for 0, and waits until the server's code is shown next to
 * Accounts.UP_CODE_NUMBER. Tests press the copy-and-send button and either make the server receive
 * the text, then poll until the callback gets the phone and code, or press it again before any
 * text arrives. The server's accounts state is the source both for the texted code and for the
 * sign-in code the screen hands back.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.UpCodeVerifyActivity;
import com.netease.uu.model.response.VerifyUpCodeSendResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stub.server.Accounts;

/**
 * The up-code fallback as the login screen starts it (code_for 0, callback set first): the
 * user texts the shown code from their phone, the screen's polling sees it arrive and hands the
 * phone and a sign-in code back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpCodeTest {
    /**
     * Holds whatever the screen passes to its callback; null means nothing was handed back.
     */
    private final VerifyUpCodeSendResponse[] sent = new VerifyUpCodeSendResponse[1];
    private UpCodeVerifyActivity activity;
    private TextView code;

    @Before
    public void open() throws Exception {
        AccountServer.start();
        // Set before the activity is built, as the login screen does, so the screen can report to
        // it; it stores the response in sent.
        UpCodeVerifyActivity.callback = response -> sent[0] = response;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpCodeVerifyActivity.class)
                .putExtra("code_for", 0).putExtra("is_light", false);
        activity = Robolectric.buildActivity(UpCodeVerifyActivity.class, intent).setup().get();
        code = activity.findViewById(R.id.tv_code);
        // The code text arrives from the server after setup, so the test waits until it is
        // non-empty.
        AccountServer.idleUntil(() -> code.length() > 0);
        assertEquals(Accounts.UP_CODE_NUMBER, ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void textedCodeIsSeenAndHandedBack() throws Exception {
        // The first press copies the shown code to the clipboard.
        activity.findViewById(R.id.btn_copy_send).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Makes the server receive a text from 13900000000 carrying the shown code, as if the user
        // had sent it.
        AccountServer.server.state.accounts.receiveSms("86", "13900000000", code.getText().toString());
        long end = System.currentTimeMillis() + 15000;
        // Each round moves the main looper 2 seconds forward so the screen's polling runs, then
        // sleeps 50 ms of real time, for up to 15 seconds until the callback fires.
        while (sent[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        assertEquals("13900000000", sent[0].mobile);
        // The code handed back is the one the server now records for that phone, not the texted
        // code.
        assertEquals(AccountServer.server.state.accounts.sentCode("86", "13900000000"), sent[0].code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyBeforeTheTextArrivesOffersToSendAgain() throws Exception {
        Button button = activity.findViewById(R.id.btn_copy_send);
        // The first press copies the code. The second press, with nextClick(), asks the server to
        // verify before any text has arrived, so the button switches to copy_resend_message and
        // nothing is handed back.
        button.performClick();
        AccountServer.nextClick();
        button.performClick();
        String again = activity.getString(R.string.copy_resend_message);
        AccountServer.idleUntil(() -> again.contentEquals(button.getText()));
        assertNull(sent[0]);
    }
}
