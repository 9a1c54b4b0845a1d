/*
 * Checks the boost page's permission checklist by hosting BoostAuthListLayout in a bare activity.
 * The open-grant count is recovered from the head subtitle by matching formatted strings. The
 * double assurance row is then clicked, and the preference and the row's text view are verified. A
 * refresh must recount the head with one open grant fewer.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.view.View;
import android.view.ViewGroup;

import com.netease.uu.R;
import com.netease.uu.model.BoostAuthListItem;
import com.netease.uu.model.BoostAuthListLayout;
import com.netease.uu.model.BoostAuthName;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The boost page's permission checklist: open grants come first and the head counts them;
 * turning on double assurance from its row (write-settings allowed) turns the row into its done
 * text, and the next refresh counts one grant less.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostAuthListTest {

    /**
     * Searches only the direct children of the binding's root, so a row nested inside another
     * group is not found; a missing row fails with its name.
     */
    private static BoostAuthListItem row(BoostAuthListLayout list, BoostAuthName name) {
        ViewGroup root = list.getBinding().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof BoostAuthListItem && ((BoostAuthListItem) child).getBoostAuthModel().getBoostAuthName() == name) {
                return (BoostAuthListItem) child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Reverse-maps the subtitle by formatting the head string for counts 0 to 9 and comparing; a
     * count of 10 or more, or other text, fails with the head text as the message.
     */
    private static int openGrants(Activity activity, BoostAuthListLayout list) {
        String head = list.getBinding().boostAuthListHeadSubtitle.getText().toString();
        for (int count = 0; count < 10; count++) {
            if (head.equals(activity.getString(R.string.boost_auth_list_head_subtitle, count))) {
                return count;
            }
        }
        throw new AssertionError(head);
    }

    @Test
    public void doubleAssuranceRowTurnsItOnAndLeavesTheOpenGrants() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // App op 23 is set to allowed for this uid and package before the layout exists, so the
        // row reads it when it is built.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(23, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        BoostAuthListLayout list = new BoostAuthListLayout(activity);
        activity.setContentView(list);
        // setParam fills the rows and the head before anything is read from them.
        list.setParam(false, false);
        int open = openGrants(activity, list);
        // At least one grant must be open, so that open - 1 below is a real decrease and not a
        // negative count.
        assertTrue(open >= 1);

        BoostAuthListItem doubleAssurance = row(list, BoostAuthName.DOUBLE_ASSURANCE);
        View button = doubleAssurance.findViewById(R.id.boost_auth_item_click_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(AppPrefs.isDoubleAssuranceEnabled());
        assertEquals(View.VISIBLE, doubleAssurance.findViewById(R.id.boost_auth_item_plain_text).getVisibility());

        // The click alone does not recount the head; the explicit refresh is what makes the
        // subtitle drop from open to open - 1.
        list.refreshBoostAuthList();
        assertEquals(open - 1, openGrants(activity, list));
    }
}
