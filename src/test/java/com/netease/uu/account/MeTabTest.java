/*
 * Opens MainActivity directly on tab index 2 with AccountServer running and checks the Me tab's
 * views as the login state changes. setUp stores the launch-agreement flag, builds the activity,
 * waits until the splash fragment is gone and a setup response is stored, then sets
 * enableTreasureBox in that response and saves it back. The tests sign in through
 * AccountServer.signIn and use idleUntil to wait for the tab to redraw before asserting.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.EditProfileActivity;
import com.netease.uu.activity.LoginActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Me tab (MyFragment with the VIP card, VipEntranceFragment), the home screen's third
 * tab: logged out it offers the login, logged in the profile, the user's VIP state,
 * the server's VIP card and the treasure box.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
        // Written and committed before the activity is built, so the flag is already in place when
        // the launch reads it.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        // Both conditions are needed. The splash must be gone for the tab's views to be on screen,
        // and the setup response must exist because the next lines change it; a null there would
        // throw.
        AccountServer.idleUntil(() -> !activity.splashFragment.isAdded() && AppPrefs.getSetupResponse() != null);
        SetupResponse setup = AppPrefs.getSetupResponse();
        setup.enableTreasureBox = true;
        // Saved back so that later reads of the setup response see the treasure box turned on.
        AppPrefs.saveSetupResponse(setup);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void headerLogsInThenOpensTheProfile() throws Exception {
        // The logged-out header shows the login prompt, the default VIP type and the not-VIP text.
        assertEquals(activity.getString(R.string.login_uu), text(R.id.nickname));
        assertEquals(activity.getString(R.string.mobile_vip), text(R.id.vip_type));
        assertEquals(activity.getString(R.string.not_vip), text(R.id.vip_time));
        activity.findViewById(R.id.background).performClick();
        // The started intent is resolved through the package manager to the activity class it
        // reaches.
        assertEquals(LoginActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(shadowOf(activity).getNextStartedActivity(), 0).activityInfo.name);

        UserInfo user = AccountServer.signIn("13800000000");
        // "开通会员" in vip_title marks that the logged-in VIP card has loaded.
        AccountServer.idleUntil(() -> "开通会员".equals(text(R.id.vip_title)));
        assertEquals(user.nickname, text(R.id.nickname));
        assertEquals(activity.getString(R.string.view_and_edit_profile), text(R.id.desc));
        AccountServer.idleUntil(() -> activity.findViewById(R.id.treasure_box_container).getVisibility() == View.VISIBLE);
        // For this user the treasure box title is activated and its count is hidden.
        assertTrue(activity.findViewById(R.id.treasure_box_title).isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.treasure_box_count).getVisibility());

        AccountServer.nextClick();
        activity.findViewById(R.id.background).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardPackageWaitsForTheLoginThenOpens() throws Exception {
        // While logged out, the card package starts the login first. After signIn, the pending
        // action goes on and starts WebViewActivity with a URI containing "card-package".
        activity.findViewById(R.id.card_package).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AccountServer.nextClick();
        AccountServer.signIn("13800000302");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.toUri(0), page.toUri(0).contains("card-package"));
    }

    @Test
    public void vipCardGivesWayToTheDefaultAfterItsClicks() throws Exception {
        UserInfo user = AccountServer.signIn("13800000303");
        AccountServer.idleUntil(() -> "开通会员".equals(text(R.id.vip_title)));
        // The card is clicked three times, each with its own nextClick(). Setting the same user
        // again then makes the tab redraw, and the test waits for vip_text_container to be GONE.
        for (int i = 0; i < 3; i++) {
            AccountServer.nextClick();
            activity.findViewById(R.id.vip_base_container).performClick();
        }
        UserManager.getInstance().setUserInfo(user);
        AccountServer.idleUntil(() -> activity.findViewById(R.id.vip_text_container).getVisibility() == View.GONE);
    }
}
