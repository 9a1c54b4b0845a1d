/*
 * Registers UUProvider under its authority with a stored, boosted game g9, and makes the shadow
 * provider report the partner package as the caller. Each test installs the partner, with
 * QUERY_GAMES granted or not, before querying, so the permission check sees the intended flags.
 * Lookups use content URIs of the form games/pkg/<package> or games/gid/<gid>.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.UUProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentProvider;

import java.util.Collections;

/**
 * The game-status provider: a partner app holding com.netease.uu.sdk.QUERY_GAMES asks
 * for an installed game by package or gid and reads whether it is boosting.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStatusProviderTest {
    /**
     * Serves both as the calling package and as the installed app whose requested permissions are
     * checked.
     */
    private static final String PARTNER = "com.example.partner";
    private UUProvider provider;

    private void installPartner(boolean granted) {
        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PARTNER;
        info.requestedPermissions = new String[]{"com.netease.uu.sdk.QUERY_GAMES"};
        // The flags array lines up with requestedPermissions by index; 0 means requested but not
        // granted.
        info.requestedPermissionsFlags = new int[]{granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        Game game = new Game();
        game.gid = "g9";
        game.name = "Nine";
        game.packages = Collections.singletonList("com.example.nine");
        game.state = 0;
        // State 0 with isBoosted true is the combination that the query below reports as boosting.
        game.isBoosted = true;
        game.setVUserId(Game.LOCAL_USER_ID);
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        // The database row exists before the provider is created.
        provider = Robolectric.setupContentProvider(UUProvider.class, "com.netease.uu.sdk.provider");
        ShadowContentProvider shadow = shadowOf(provider);
        shadow.setCallingPackage(PARTNER);
    }

    @Test
    public void partnerReadsTheStateOfABoostingGame() {
        installPartner(true);
        // The cursor's columns follow this projection's order, which is why values are read by
        // index 0 to 3.
        String[] columns = {"name", "gid", "pkg", "state"};
        try (Cursor cursor = provider.query(Uri.parse("content://com.netease.uu.sdk.provider/games/pkg/com.example.nine"),
                columns, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Nine", cursor.getString(0));
            assertEquals("g9", cursor.getString(1));
            assertEquals("com.example.nine", cursor.getString(2));
            assertEquals("boosting", cursor.getString(3));
        }
        // An unknown gid yields an empty cursor rather than an error.
        try (Cursor cursor = provider.query(Uri.parse("content://com.netease.uu.sdk.provider/games/gid/nope"),
                columns, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void callerWithoutThePermissionIsRefused() {
        installPartner(false);
        // The refusal is an IllegalArgumentException with the message permission missing; fail()
        // catches a query that returns instead.
        try {
            provider.query(Uri.parse("content://com.netease.uu.sdk.provider/games/gid/g9"), new String[]{"gid"}, null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("permission missing", e.getMessage());
        }
    }
}
