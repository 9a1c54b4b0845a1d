/*
 * Covers profile editing for a user signed in through AccountServer: the profile hub, the nickname
 * editor, built-in and cropped avatars, the two-step phone change, and the prompt to set a
 * nickname and avatar. Screens are chained the way the app starts them. next() takes the intent
 * the previous screen started, checks its target class and builds that activity. Server outcomes
 * are awaited with AccountServer.idleUntil, and results are read back from UserManager's current
 * user. One test makes uploads fail through the shared server state and resets it in finally.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.BuiltInAvatarActivity;
import com.netease.uu.activity.CropAvatarActivity;
import com.netease.uu.activity.EditNicknameActivity;
import com.netease.uu.activity.EditPhoneActivity;
import com.netease.uu.activity.EditProfileActivity;
import com.netease.uu.activity.NewPhoneActivity;
import com.netease.uu.dialog.ModifyUserInfoDialog;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The profile of a signed-in user, from the profile hub that the Me tab opens
 * (EditProfileActivity.launch): nickname, avatars (built-in, or a photo cropped and uploaded),
 * the phone change, and the prompt to set a nickname and avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The signed-in user as the server returned it, compared against later changes such as the
     * unchanged avatar and id.
     */
    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        AccountServer.start();
        user = AccountServer.signIn("13800000000");
    }

    /**
     * Takes the next started intent, so it must follow the click that started the screen, and
     * fails if that intent targets another class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void hubShowsTheUserAndItsNicknameChanges() throws Exception {
        EditProfileActivity hub = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals(user.nickname, ((TextView) hub.findViewById(R.id.nickname_value)).getText().toString());
        // The phone is shown with its prefix and its middle four digits masked: 13800000000
        // becomes "+86 138****0000".
        assertEquals("+86 138****0000", ((TextView) hub.findViewById(R.id.phone_value)).getText().toString());

        hub.findViewById(R.id.nickname).performClick();
        EditNicknameActivity editor = next(hub, EditNicknameActivity.class);
        EditText name = editor.findViewById(R.id.nickname);
        // A one-character nickname is rejected on the editor itself: the warning shows
        // nickname_invalid, and no nextClick() was made for this click.
        name.setText("a");
        editor.findViewById(R.id.change_nickname).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.warning).getVisibility());
        assertEquals(editor.getString(R.string.nickname_invalid), ((TextView) editor.findViewById(R.id.warning)).getText());

        // A valid nickname sent with nextClick(). The editor finishes once the server accepts it,
        // and UserManager then holds the new name.
        name.setText("小明同学");
        AccountServer.nextClick();
        editor.findViewById(R.id.change_nickname).performClick();
        AccountServer.idleUntil(editor::isFinishing);
        assertEquals("小明同学", UserManager.getInstance().getUserInfo().nickname);
    }

    @Test
    public void builtInAvatarAndCroppedPhotoBecomeTheAvatar() throws Exception {
        BuiltInAvatarActivity avatars = Robolectric.buildActivity(BuiltInAvatarActivity.class).setup().get();
        GridView grid = avatars.findViewById(R.id.grid);
        // Position 1 is the second avatar in the grid, which becomes builtin-2.png as the avatar
        // URL.
        shadowOf(grid).performItemClick(1);
        AccountServer.idleUntil(avatars::isFinishing);
        assertEquals("https://img.example/avatar/builtin-2.png", UserManager.getInstance().getUserInfo().avatar);

        CropAvatarActivity crop = cropPhoto();
        crop.findViewById(R.id.confirm).performClick();
        AccountServer.idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String avatar = UserManager.getInstance().getUserInfo().avatar;
        // A cropped photo is uploaded, and the new avatar URL starts with the server's own url()
        // plus "/fp/".
        assertTrue(avatar, avatar.startsWith(AccountServer.server.url() + "/fp/"));
    }

    /** The crop screen of a photo, as the profile hub opens it, with the photo read in. */
    private static CropAvatarActivity cropPhoto() throws Exception {
        EditProfileActivity hub = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // A blank 200x100 PNG written to the hub's cache directory serves as the photo.
        File photo = new File(hub.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop is written to avatar.jpg in the cache, and 1002 is the request code the hub
        // would receive the result under.
        CropAvatarActivity.start(hub, Uri.fromFile(photo), Uri.fromFile(new File(hub.getCacheDir(), "avatar.jpg")), 1002);
        CropAvatarActivity crop = next(hub, CropAvatarActivity.class);
        // The photo is read in once the crop area is laid out.
        AccountServer.idleUntil(() -> crop.findViewById(R.id.crop_view).getWidth() > 0);
        return crop;
    }

    @Test
    public void uploadAnsweredWithAServerErrorKeepsTheAvatar() throws Exception {
        CropAvatarActivity crop = cropPhoto();
        // With uploadFailure set to 500 the server answers uploads with that status.
        // AccountServer.server is static, so the finally resets it to 0 to keep the failure out of
        // later tests.
        AccountServer.server.state.uploadFailure = 500;
        try {
            crop.findViewById(R.id.confirm).performClick();
            AccountServer.idleUntil(() -> crop.getString(R.string.network_error_retry).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AccountServer.server.state.uploadFailure = 0;
        }
        assertFalse(crop.isFinishing());
        // The crop screen stays open and the user keeps the avatar from sign-in.
        assertEquals(user.avatar, UserManager.getInstance().getUserInfo().avatar);
    }

    @Test
    public void phoneChangesAfterBothPhonesAreVerified() throws Exception {
        EditPhoneActivity current = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        // No number is typed on the first step; the code goes to the signed-in user's phone,
        // 13800000000.
        current.findViewById(R.id.send_by_sms).performClick();
        AccountServer.idleUntil(() -> AccountServer.server.state.accounts.sentCode("86", "13800000000") != null);
        ((EditText) current.findViewById(R.id.verify_edit)).setText(AccountServer.server.state.accounts.sentCode("86", "13800000000"));
        current.findViewById(R.id.change_phone_number).performClick();
        // Verifying the current phone finishes this screen, which has started NewPhoneActivity for
        // the second step.
        AccountServer.idleUntil(current::isFinishing);

        NewPhoneActivity newPhone = next(current, NewPhoneActivity.class);
        ((EditText) newPhone.findViewById(R.id.new_phone_edit)).setText("13700000000");
        newPhone.findViewById(R.id.send_by_sms).performClick();
        AccountServer.idleUntil(() -> AccountServer.server.state.accounts.sentCode("86", "13700000000") != null);
        ((EditText) newPhone.findViewById(R.id.verify_edit)).setText(AccountServer.server.state.accounts.sentCode("86", "13700000000"));
        newPhone.findViewById(R.id.new_phone_number).performClick();
        // The change takes effect only after the new phone's code is verified, and the account id
        // stays the same.
        AccountServer.idleUntil(() -> "13700000000".equals(UserManager.getInstance().getUserInfo().mobile));
        assertEquals(user.id, UserManager.getInstance().getUserInfo().id);
    }

    @Test
    public void promptToSetNicknameAndAvatarShowsTwiceAtMost() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Rounds 1, 2 and 3 expect a prompt count of min(shown, 2), that is 1, 2 and 2, so the
        // third call shows no new prompt. Each round dismisses the latest dialog before the next
        // call.
        for (int shown = 1; shown <= 3; shown++) {
            ModifyUserInfoDialog.showIfDefaultUserInfo(screen);
            final int count = Math.min(shown, 2);
            AccountServer.idleUntil(() -> AppPrefs.getPromptCount(user.id) == count);
            if (ShadowDialog.getLatestDialog() != null) {
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertEquals(2, AppPrefs.getPromptCount(user.id));
        // A latest dialog still exists, so the prompt was shown in earlier rounds before the limit
        // was reached.
        assertNotEquals(null, ShadowDialog.getLatestDialog());
    }
}
