/*
 * Checks the app's Room database: its schema at version 69, how games are stored and read back,
 * the boost list, and an upgrade from an old file. setUp sets AppContext.context and clears
 * AppDatabase.INSTANCE before each test. tearDown closes the instance and clears it again, so each
 * test works on its own open database. The game helper builds valid games from JSON for the
 * boost-list test.
 */
package com.netease.uu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.gson.Gson;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.PayVerify;
import com.netease.uu.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dao.GameDao;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Before
    public void setUp() {
        AppContext.context = RuntimeEnvironment.getApplication();
        AppDatabase.INSTANCE = null;
    }

    @After
    public void tearDown() {
        // Closing before clearing releases the database file, which the next test may open again;
        // the migration test writes its own file under the same name.
        AppDatabase.getInstance().close();
        AppDatabase.INSTANCE = null;
    }

    private static Game game(String gid, int seq) {
        // The JSON is built by hand from the id and seq, for example {"gid":"c","name":"Game
        // c","seq":3}; asserting isValid makes a broken fixture fail here and not later.
        Game game = new Gson().fromJson("{\"gid\":\"" + gid + "\",\"name\":\"Game " + gid + "\",\"seq\":" + seq + "}", Game.class);
        assertTrue(game.isValid());
        return game;
    }

    @Test
    public void freshDatabaseOpensAtVersion69WithItsTables() {
        SupportSQLiteDatabase db = AppDatabase.getInstance().getOpenHelper().getReadableDatabase();
        assertEquals(69, db.getVersion());
        Set<String> tables = new HashSet<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        // Android, Room and SQLite create these bookkeeping tables; dropping them leaves only the
        // app's tables, so the set below must match the schema exactly, and any added or removed
        // table fails the test.
        tables.removeAll(Arrays.asList("android_metadata", "room_master_table", "sqlite_sequence"));
        assertEquals(new HashSet<>(Arrays.asList("games", "pay_verify", "categories", "pay_history",
                "comment_draft", "game_config", "boost", "top_search", "all_tab", "search_history", "notice",
                "virtual_game", "post_draft", "ignore_install", "collection", "community_header_topic")), tables);
    }

    @Test
    public void storedGameIsReadBackAsTheServerSentIt() {
        // The server-style JSON includes a blank package name, nested download and zone objects,
        // and one sub-game, so that each of these goes through storage.
        Game sent = new Gson().fromJson("{\"gid\":\"g1\",\"name\":\"PUBG\",\"packages\":[\"com.pubg\",\"\"],"
                + "\"download_info\":{\"download_url\":\"https://d/g1.apk\",\"version_code\":7,\"supported_abi\":[\"x86\"]},"
                + "\"u_zone_config\":{\"u_zone_only\":true,\"sim_info\":{\"mcc\":\"460\",\"mnc\":\"01\",\"iso\":\"cn\"}},"
                + "\"subs\":[{\"gid\":\"g1a\",\"name\":\"Asia\"}]}", Game.class);
        assertTrue(sent.isValid());
        sent.isBoosted = true;
        GameDao dao = AppDatabase.getInstance().gameDao();
        dao.insertAll(new ArrayList<>(Arrays.asList(sent)));

        // The row is found by the local id built from the gid and Game.LOCAL_USER_ID.
        Game stored = dao.findByLocalId(Game.toLocalId("g1", Game.LOCAL_USER_ID));
        assertEquals(sent, stored);
        // The blank entry in packages is gone when the game is read back.
        assertEquals(Arrays.asList("com.pubg"), stored.packages);
        assertEquals(7, stored.downloadInfo.versionCode);
        assertEquals("460", stored.uZoneConfig.simInfo.getMcc());
        assertTrue(stored.uZoneBoostOnly());
        // The sub-game g1a comes back linked to its parent g1.
        assertEquals("g1", stored.getAreaGame("g1a").parentGid);
        // Setting isBoosted before the insert makes the game count among the boosted games.
        assertEquals(1, dao.getBoostedGames().size());
        assertEquals("PUBG", dao.getGame("g1").name);
    }

    @Test
    public void boostListFollowsSeqAndLosesDeletedGames() {
        // The games are saved out of order; the list comes back sorted by seq as a, b, c.
        List<Game> games = Arrays.asList(game("c", 3), game("a", 1), game("b", 2));
        AppDatabase.getInstance().boostDao().saveBoostList(games);

        List<String> order = new ArrayList<>();
        for (Game game : AppDatabase.getInstance().boostDao().getBoostList()) {
            order.add(game.gid);
        }
        assertEquals(Arrays.asList("a", "b", "c"), order);

        // Deleting every game also empties the boost list.
        AppDatabase.getInstance().gameDao().deleteAll();
        assertTrue(AppDatabase.getInstance().boostDao().getBoostList().isEmpty());
    }

    @Test
    public void databaseStoredAtVersion35UpgradesAndKeepsItsOrders() throws Exception {
        // The file an install at version 35 left: built from a version-1 games table by the app's
        // own steps up to 35, holding an order still to be verified.
        List<Migration> upTo35 = new ArrayList<>();
        // Collects, by reflection, every public static Migration on AppDatabase that ends at
        // version 35 or earlier; get(null) works because the fields are static.
        for (Field field : AppDatabase.class.getFields()) {
            if (field.getType() == Migration.class && ((Migration) field.get(null)).endVersion <= 35) {
                upTo35.add((Migration) field.get(null));
            }
        }
        // Sorting by start version applies the steps in the order 1→2, 2→3 and so on up to 35.
        upTo35.sort(Comparator.comparingInt(step -> step.startVersion));
        // Built before any AppDatabase call in this test, so the file does not exist yet and
        // onCreate runs, stamping the file as version 35.
        SupportSQLiteOpenHelper old = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name("uu_database").callback(new SupportSQLiteOpenHelper.Callback(35) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Builds the version-1 games table by hand, then runs each collected step
                        // on it.
                        db.execSQL("CREATE TABLE `games` (`gid` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`gid`))");
                        for (Migration step : upTo35) {
                            step.migrate(db);
                        }
                    }

                    // Left empty because the helper only ever creates this file, never upgrades
                    // it.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
        // Inserts an order using the pay_verify columns as they stand at version 35.
        old.getWritableDatabase().execSQL("INSERT INTO pay_verify (order_id, uid, price, pay_method) VALUES (?, ?, ?, ?)",
                new Object[]{"o1", "u1", 6.0, 0});
        // Closed so that AppDatabase can open the same file next.
        old.close();

        // Opening through AppDatabase upgrades the file from 35 to 69; the order is still there
        // afterwards, and the version check below confirms the upgrade.
        List<PayVerify> orders = AppDatabase.getInstance().payVerifyDao().getByUserId("u1");
        assertEquals(1, orders.size());
        assertEquals("o1", orders.get(0).orderId);
        assertEquals(69, AppDatabase.getInstance().getOpenHelper().getReadableDatabase().getVersion());
    }
}
