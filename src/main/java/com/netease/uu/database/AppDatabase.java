/*
 * Defines the app's Room database: sixteen entity tables caching games, boost and search lists,
 * categories, notices, drafts, collections and payment records. A single shared AppDatabase is
 * built lazily by getInstance under LOCK, and the DAO accessors hand out the query objects that
 * Room generates against it. On a device whose file is at an older schema version, Room runs the
 * listed Migration objects one after another, from that file's version up to 69. Most steps
 * rebuild `games` by DROP plus CREATE rather than ALTER, so cached game rows are thrown away and
 * must be loaded again. Tables such as pay_verify, pay_history and search_history are altered in
 * place or left alone, so their rows carry across.
 */
package com.netease.uu.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.netease.uu.model.AllTabGame;
import com.netease.uu.model.BoostListGame;
import com.netease.uu.model.CHeaderTopicRecord;
import com.netease.uu.model.Category;
import com.netease.uu.model.CollectionListing;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameConfig;
import com.netease.uu.model.IgnoreInstallGame;
import com.netease.uu.model.Notice;
import com.netease.uu.model.PayHistory;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.PostDraft;
import com.netease.uu.model.SearchHistory;
import com.netease.uu.model.TopSearchGame;
import com.netease.uu.model.VirtualGame;
import com.netease.uu.model.comment.CommentDraft;
import com.netease.uu.utils.AppContext;
import utils.RegionUtils;

import dao.CategoryDao;
import dao.BoostDao;
import dao.CollectionDao;
import dao.CommentDraftDao;
import dao.GameConfigDao;
import dao.GameDao;
import dao.NoticeDao;
import dao.PayHistoryDao;
import dao.PayVerifyDao;
import dao.PostDraftDao;
import dao.SearchHistoryDao;

/**
 * The entity list and version form the schema Room expects after opening. A fresh install creates
 * all sixteen tables directly at version 69 and runs no migration. An older file is upgraded
 * through the chain, and Room then checks each entity table's columns, keys and foreign keys
 * against these classes, throwing if any differ. Changing an entity therefore needs a version bump
 * to 70 and a Migration(69, 70) passed to addMigrations in getInstance. exportSchema = false means
 * Room writes no schema JSON at build time, so the CREATE strings below are the only record of
 * each past version.
 */
@Database(entities = {Game.class, PayVerify.class, Category.class, PayHistory.class, CommentDraft.class,
        GameConfig.class, BoostListGame.class, TopSearchGame.class, AllTabGame.class, SearchHistory.class,
        Notice.class, VirtualGame.class, PostDraft.class, IgnoreInstallGame.class, CollectionListing.class,
        CHeaderTopicRecord.class}, version = 69, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // The one shared database object, null until the first getInstance call builds it. Every read
    // and write of it inside this class happens while holding LOCK, so concurrent first calls
    // build only one instance.
    public static AppDatabase INSTANCE;
    // Monitor guarding INSTANCE in getInstance. It is a plain Object rather than the class itself,
    // so other code synchronizing on AppDatabase.class does not contend with database creation.
    public static final Object LOCK = new Object();

    // First schema step, creating the pay_verify table keyed by order_id. price is REAL NOT NULL
    // and sits beside the purchase JSON and signature. MIGRATION_44_45 later removes price and
    // symbol again while keeping the order rows.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes the statement do nothing when a table of that name is already
            // present. A rerun cannot fail, but it also cannot correct a table whose columns
            // differ from this list.
            database.execSQL("CREATE TABLE IF NOT EXISTS `pay_verify` (`order_id` TEXT NOT NULL, `uid` TEXT, `google_purchase_json` TEXT, `signature` TEXT, `price` REAL NOT NULL, `symbol` TEXT, PRIMARY KEY(`order_id`))");
        }
    };

    // Empties `games` before adding a column, then creates `categories` keyed by its `index`
    // column. The categories table is replaced wholesale in MIGRATION_14_15 with an `id` key
    // instead.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Clearing the table first means no old game row survives with a value it never had.
            // The cached list is simply fetched again.
            database.execSQL("DELETE FROM `games`");
            // SQLite rejects ALTER TABLE ... ADD of a NOT NULL column unless a non-null DEFAULT is
            // given, even on an empty table. DEFAULT 0 satisfies that rule, and any row inserted
            // without the column gets 0.
            database.execSQL("ALTER TABLE `games` ADD `isBoosted` INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`index` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`index`))");
        }
    };

    // Adds two payment columns and one games column in place, keeping existing rows. pay_method is
    // NOT NULL with DEFAULT 0, so every order already stored reads back 0 for it. product_id stays
    // NULL for those rows. thirdPartApkUrl does not survive the MIGRATION_7_8 rebuild of games,
    // whose column list lacks it.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `pay_verify` ADD `pay_method` INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE `pay_verify` ADD `product_id` TEXT");
            database.execSQL("ALTER TABLE `games` ADD `thirdPartApkUrl` TEXT");
        }
    };

    // Creates pay_history, one row per order_id with the purchase payload as text. No later step
    // alters or drops this table, so its rows persist through every upgrade up to 69.
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `pay_history` (`order_id` TEXT NOT NULL, `google_purchase` TEXT, PRIMARY KEY(`order_id`))");
        }
    };

    // Adds onlineTimestamp to games in place. Rows already present get 0 from the DEFAULT, as the
    // NOT NULL rule in SQLite requires.
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `games` ADD `onlineTimestamp` INTEGER DEFAULT 0 NOT NULL");
        }
    };

    // Creates the two comment tables in one step. comment_notification is keyed by an INTEGER id
    // and comment_draft by a TEXT id. MIGRATION_29_30 rebuilds the draft table and MIGRATION_62_63
    // drops the notification table outright.
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // comment_notification is not among the entities listed on AppDatabase. Room's
            // post-migration check ignores tables it does not know, so it can exist until
            // MIGRATION_62_63 removes it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `comment_notification` (`id` INTEGER NOT NULL, `readedTime` INTEGER NOT NULL, `readed` INTEGER NOT NULL, `user` TEXT, `createdTime` INTEGER NOT NULL, `messageInfo` TEXT, `type` INTEGER NOT NULL, `cid` TEXT, `content` TEXT, `commentedContent` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // First full rebuild of games. The columns added by ALTER in earlier steps are replaced by a
    // complete list, and every cached game row is discarded.
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The DROP has to come first: CREATE TABLE IF NOT EXISTS does nothing while a `games`
            // table exists. Without the DROP, the old layout would stay and Room's column check
            // after migrating would throw. Every later rebuild of games relies on the same
            // DROP-then-CREATE pairing.
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `keywords` TEXT, `iconUrl` TEXT, `hotSearch` INTEGER NOT NULL, `category` TEXT, `seq` INTEGER NOT NULL, `wifi4gAssist` INTEGER NOT NULL, `online` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, PRIMARY KEY(`gid`))");
        }
    };

    // Empties both games and categories, then adds two columns to games. Both lists are reloaded
    // from scratch after this step.
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM `games`");
            database.execSQL("DELETE FROM `categories`");
            // boostable defaults to 1, unlike the 0 defaults elsewhere, so a row inserted without
            // this column counts as boostable. The table is empty at this point, so the default
            // affects only later inserts that omit the column.
            database.execSQL("ALTER TABLE `games` ADD `boostable` INTEGER DEFAULT 1 NOT NULL");
            database.execSQL("ALTER TABLE `games` ADD `unboostableReason` TEXT");
        }
    };

    // Creates game_config with one row per appVersion integer, holding two fetch-time strings.
    // Several later steps empty this table, and MIGRATION_14_15 and MIGRATION_34_35 drop and
    // recreate it with different fetch-time columns.
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `game_config` (`appVersion` INTEGER NOT NULL, `gameWhiteListFetchTime` TEXT, `gameListFetchTime` TEXT, PRIMARY KEY(`appVersion`))");
        }
    };

    // Empties games, then adds defaultHost and displayDefaultHost. displayDefaultHost is nullable
    // with DEFAULT 1, so an insert that leaves it out stores 1, not NULL.
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE FROM `games`");
            database.execSQL("ALTER TABLE `games` ADD `defaultHost` TEXT");
            database.execSQL("ALTER TABLE `games` ADD `displayDefaultHost` INTEGER DEFAULT 1");
        }
    };

    // Adds one nullable flag column with DEFAULT 0. SQL keywords are case-insensitive, so the
    // lowercase `add` behaves like ADD. Existing game rows are kept in this step.
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `games` add `enableXYSDK` INTEGER DEFAULT 0");

        }
    };

    // Clears game_config and rebuilds games in the layout after the ALTERs of versions 8 to 12. It
    // adds dualChannel and isFree and drops wifi4gAssist. No game row and no stored fetch time
    // survive the step.
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Clearing game_config in the same step as the games rebuild means no stored
            // fetch-time row remains beside a games table that is now empty.
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `keywords` TEXT, `iconUrl` TEXT, `hotSearch` INTEGER NOT NULL, `category` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Creates the notice table keyed by a text id, with a `readed` integer per row.
    // MIGRATION_39_40 rebuilds this table, so notices stored before version 40 do not survive that
    // later step.
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `title` TEXT, `summary` TEXT, `time` INTEGER NOT NULL, `readed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    // The largest restructuring: game_config, games and categories are all dropped and recreated,
    // and five new tables are added. games loses keywords, hotSearch and category, and gains
    // versionName. Lists are now stored as join tables that hold only a game key and point back at
    // games.
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("DROP TABLE `categories`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
            // boost holds one row per gid, and its foreign key ties each row to a games row. While
            // SQLite's foreign-key enforcement is on, deleting a game removes its boost row, and
            // changing a gid rewrites it, through the CASCADE actions. top_search below follows
            // the same pattern.
            database.execSQL("CREATE TABLE IF NOT EXISTS `boost` (`gid` TEXT NOT NULL, PRIMARY KEY(`gid`), FOREIGN KEY (`gid`) REFERENCES games(`gid`) ON DELETE CASCADE ON UPDATE CASCADE)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `top_search` (`gid` TEXT NOT NULL, PRIMARY KEY(`gid`), FOREIGN KEY (`gid`) REFERENCES games(`gid`) ON DELETE CASCADE ON UPDATE CASCADE)");
            // categories now uses `id` as its key instead of `index`. The old table was dropped
            // above, so no category rows cross this step.
            database.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
            // In this version all_tab is keyed by gid alone, so a game can appear in one category
            // row at most. MIGRATION_18_19 changes the key to (gid, category).
            database.execSQL("CREATE TABLE IF NOT EXISTS `all_tab` (`gid` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`gid`), FOREIGN KEY (`gid`) REFERENCES games(`gid`) ON DELETE CASCADE ON UPDATE CASCADE)");

            // search_history keeps one row per keyword, since keyword is the primary key. A second
            // insert of the same keyword conflicts with the first instead of adding a duplicate.
            database.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
            // The new game_config holds a single fetch-time column, boostListFetchTime, in place
            // of the two from MIGRATION_9_10.
            database.execSQL("CREATE TABLE IF NOT EXISTS `game_config` (`appVersion` INTEGER NOT NULL, `boostListFetchTime` TEXT, PRIMARY KEY(`appVersion`))");
        }
    };

    // Clears game_config and rebuilds games with a store URI column added between
    // unboostableReason and state. The new column is nullable TEXT, so server data lacking it
    // stores NULL.
    public static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `vivoStoreUri` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // The rebuilt games table has exactly the same columns as after MIGRATION_15_16. The step
    // therefore changes no layout; its effect is that games and game_config both end up empty.
    public static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `vivoStoreUri` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games, adding showBoostEffect, processBoost and needCheckBackgroundApplication as
    // NOT NULL integers. Because the table is recreated empty, these columns need no DEFAULT,
    // unlike the NOT NULL columns added through ALTER in steps 2 to 6.
    public static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `vivoStoreUri` TEXT, `processBoost` INTEGER NOT NULL, `needCheckBackgroundApplication` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Clears game_config and drops and recreates both games and all_tab. all_tab is recreated
    // after games so its new foreign key names a table that already exists.
    public static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("DROP TABLE `all_tab`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `vivoStoreUri` TEXT, `processBoost` INTEGER NOT NULL, `needCheckBackgroundApplication` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
            // The key becomes the pair (gid, category), so one game can have a row in each of
            // several categories. For example, gid "g1" may sit in categories 1 and 3, while a
            // second (g1, 1) row conflicts.
            database.execSQL("CREATE TABLE IF NOT EXISTS `all_tab` (`gid` TEXT NOT NULL, `category` INTEGER NOT NULL, PRIMARY KEY(`gid`, `category`), FOREIGN KEY(`gid`) REFERENCES `games`(`gid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        }
    };

    // Rebuilds games without needCheckBackgroundApplication and clears game_config. The other
    // columns match MIGRATION_18_19.
    public static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `vivoStoreUri` TEXT, `processBoost` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games with the same columns as MIGRATION_19_20, then widens game_config. The games
    // list and all stored fetch times are emptied in the process.
    public static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `vivoStoreUri` TEXT, `processBoost` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
            // The three allGameTab fetch-time columns are nullable TEXT with no DEFAULT. The table
            // was just emptied, so no existing row is left holding NULL in them.
            database.execSQL("ALTER TABLE `game_config` add `allGameTab1FetchTime` TEXT");

            database.execSQL("ALTER TABLE `game_config` add `allGameTab2FetchTime` TEXT");
            database.execSQL("ALTER TABLE `game_config` add `allGameTab3FetchTime` TEXT");
        }
    };

    // Rebuilds games, removing the store URI column and processBoost and adding a store-id column
    // and an `oversea` NOT NULL flag. game_config is cleared too. From the next step up to
    // MIGRATION_33_34, the games rebuilds leave game_config untouched.
    public static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DELETE from `game_config`");
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, PRIMARY KEY(`gid`))");
        }
    };
    // Rebuilds games with two extra nullable columns at the end: a second download URL and
    // isOversea. It sits beside the NOT NULL `oversea` column added in the previous step.
    public static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games with a tcpipOverUdp NOT NULL flag. The column is placed after `oversea`, and
    // the remaining columns are unchanged.
    public static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games without isFree and with a nullable cornerBadge text column at the end of the
    // list.
    public static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `isOversea` INTEGER, `cornerBadge` TEXT, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games, moving cornerBadge earlier and adding followedCount NOT NULL. Room's schema
    // check compares columns by name, type, nullability and key, not by their order. So moving a
    // column only needs the rebuild for the new followedCount.
    public static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games, adding prefix, grade (NOT NULL), asSubName and subs near the name columns.
    // It also adds minSdkVersion, lastUpdateTime and enableTimeCheck as nullable integers among
    // the download fields.
    public static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games with one more nullable text column, parentGid, after subs. Everything else
    // matches MIGRATION_26_27.
    public static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games with ignoreInstall (NOT NULL) and launchUri after isConsole. A separate
    // ignore_install table appears later in MIGRATION_52_53.
    public static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Creates interaction_notification and rebuilds comment_draft. games is left alone in this
    // step.
    public static final Migration MIGRATION_29_30 = new Migration(29, 30) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // interaction_notification is keyed by a text id. Like comment_notification it is not
            // in the entity list, and MIGRATION_62_63 drops it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `interaction_notification` (`readTime` INTEGER NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `user` TEXT, `reply` TEXT, `subject` TEXT, `comment` TEXT, `extraString` TEXT, PRIMARY KEY(`id`))");
            // The draft table is dropped to add the images column, so every saved comment draft is
            // lost at this step.
            database.execSQL("DROP TABLE `comment_draft`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `content` TEXT, `images` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // Rebuilds games with a nullable store-id column added after followedCount.
    public static final Migration MIGRATION_30_31 = new Migration(30, 31) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Rebuilds games with requireGms NOT NULL, and rebuilds interaction_notification with a
    // readDelete NOT NULL column. Both tables start the new version empty.
    public static final Migration MIGRATION_31_32 = new Migration(31, 32) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
            // The notification table is recreated instead of altered. Adding readDelete as NOT
            // NULL through ALTER would need a DEFAULT, and the rebuild avoids that by starting
            // empty.
            database.execSQL("DROP TABLE `interaction_notification`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `interaction_notification` (`readTime` INTEGER NOT NULL, `readDelete` INTEGER NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `user` TEXT, `reply` TEXT, `subject` TEXT, `comment` TEXT, `extraString` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // Rebuilds games with a nullable gameExtra text column after isBoosted.
    public static final Migration MIGRATION_32_33 = new Migration(32, 33) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, PRIMARY KEY(`gid`))");
        }
    };

    // Moves games from gid to localId as its primary key. It also rebuilds every table that refers
    // to games and adds virtual_game. gid stays a NOT NULL column, but uniqueness now rests on
    // localId. Together with vUserId this allows more than one row per gid. The step also clears
    // game_config and adds a fetch-time column for the virtual list.
    public static final Migration MIGRATION_33_34 = new Migration(33, 34) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("DROP TABLE `games`");
            // localId is TEXT NOT NULL and the primary key; vUserId is a NOT NULL integer.
            // uZoneBoostGuide and uZoneDownloadGuide are added as nullable text.
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, PRIMARY KEY(`localId`))");
            database.execSQL("DROP TABLE `boost`");
            // boost is recreated keyed on localId instead of gid, so its old rows are gone.
            // MIGRATION_34_35 rebuilds this table once more.
            database.execSQL("CREATE TABLE IF NOT EXISTS `boost` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY (`localId`) REFERENCES games(`uniqueId`) ON DELETE CASCADE ON UPDATE CASCADE)");

            // virtual_game follows the same single-key join pattern as boost and top_search. Each
            // row is a localId of games, removed or rewritten with it through the CASCADE actions
            // while foreign keys are enforced.
            database.execSQL("CREATE TABLE IF NOT EXISTS `virtual_game` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY (`localId`) REFERENCES games(`localId`) ON DELETE CASCADE ON UPDATE CASCADE)");
            // game_config is emptied before the ALTER, so the new nullable column starts with no
            // rows at all. The next step then replaces the table completely.
            database.execSQL("DELETE from `game_config`");
            database.execSQL("ALTER TABLE `game_config` add `virtualBoostListFetchTime` TEXT");
            database.execSQL("DROP TABLE `top_search`");

            // top_search and all_tab are dropped and recreated, not altered, because their key
            // column changes from gid to localId. SQLite's ALTER TABLE cannot change a primary
            // key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `top_search` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY (`localId`) REFERENCES games(`localId`) ON DELETE CASCADE ON UPDATE CASCADE)");
            database.execSQL("DROP TABLE `all_tab`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `all_tab` (`localId` TEXT NOT NULL, `category` INTEGER NOT NULL, PRIMARY KEY(`localId`, `category`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        }
    };

    // Rebuilds boost so its foreign key points at games(localId), the same target as top_search,
    // all_tab and virtual_game. It then replaces game_config with its final layout.
    public static final Migration MIGRATION_34_35 = new Migration(34, 35) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `boost`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `boost` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // Dropping game_config discards every stored fetch time. The new table renames
            // boostListFetchTime to localBoostListFetchTime and keeps the virtual and three
            // all-tab fetch-time columns.
            database.execSQL("DROP TABLE `game_config`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `game_config` (`appVersion` INTEGER NOT NULL, `localBoostListFetchTime` TEXT, `virtualBoostListFetchTime` TEXT, `allGameTab1FetchTime` TEXT, `allGameTab2FetchTime` TEXT, `allGameTab3FetchTime` TEXT, PRIMARY KEY(`appVersion`))");
        }
    };

    // Runs after MIGRATION_34_35 and takes the database from version 35 to 36.
    public static final Migration MIGRATION_35_36 = new Migration(35, 36) {
        // Rebuilds games with a nullable gmsDependency text column before isOversea. The other
        // columns match MIGRATION_33_34, including the localId primary key.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `isOversea` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games. gmsDependency moves up beside the boost-guide columns, and
    // ignoreUZoneBoostGuideIfGMSSupported is added as NOT NULL. Its nullable download counterpart
    // is added at the end of the list.
    public static final Migration MIGRATION_36_37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with virtualBoostStrongRecommendation as NOT NULL and a nullable
    // virtualDownloadStrongRecommendation at the end.
    public static final Migration MIGRATION_37_38 = new Migration(37, 38) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `virtualBoostStrongRecommendation` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, `virtualDownloadStrongRecommendation` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with two nullable text columns: dialog among the boost fields, and maskUrl
    // after defaultHost.
    public static final Migration MIGRATION_38_39 = new Migration(38, 39) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `virtualBoostStrongRecommendation` INTEGER NOT NULL, `dialog` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, `virtualDownloadStrongRecommendation` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds notice to add a nullable url column. Dropping the table discards all stored notices
    // and their `readed` flags, so every notice loaded afterwards starts from a fresh row.
    public static final Migration MIGRATION_39_40 = new Migration(39, 40) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `notice`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `title` TEXT, `summary` TEXT, `time` INTEGER NOT NULL, `readed` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // Rebuilds games with a launchLoading NOT NULL flag after dialog. MIGRATION_45_46 removes this
    // column again.
    public static final Migration MIGRATION_40_41 = new Migration(40, 41) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `virtualBoostStrongRecommendation` INTEGER NOT NULL, `dialog` TEXT, `launchLoading` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, `virtualDownloadStrongRecommendation` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Drops and recreates comment_draft with the same three columns it got in MIGRATION_29_30,
    // emptying it, then creates post_draft. In post_draft, title and content are NOT NULL while
    // media may be NULL.
    public static final Migration MIGRATION_41_42 = new Migration(41, 42) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `comment_draft`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `content` TEXT, `images` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `post_draft` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `media` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // Rebuilds games with uZoneBoostOnly and uZoneLocalize as NOT NULL flags after launchLoading.
    public static final Migration MIGRATION_42_43 = new Migration(42, 43) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `virtualBoostStrongRecommendation` INTEGER NOT NULL, `dialog` TEXT, `launchLoading` INTEGER NOT NULL, `uZoneBoostOnly` INTEGER NOT NULL, `uZoneLocalize` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, `virtualDownloadStrongRecommendation` INTEGER, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with three nullable text columns at the end: mcc, mnc and iso.
    public static final Migration MIGRATION_43_44 = new Migration(43, 44) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `uZoneBoostGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER NOT NULL, `virtualBoostStrongRecommendation` INTEGER NOT NULL, `dialog` TEXT, `launchLoading` INTEGER NOT NULL, `uZoneBoostOnly` INTEGER NOT NULL, `uZoneLocalize` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `uZoneDownloadGuide` TEXT, `isOversea` INTEGER, `ignoreUZoneDownloadGuideIfGMSSupported` INTEGER, `virtualDownloadStrongRecommendation` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Removes the price and symbol columns from pay_verify while keeping every order row. It
    // creates a copy table with the six remaining columns, fills it from the old table, drops the
    // old one and renames the copy. This removes columns without relying on ALTER TABLE DROP
    // COLUMN.
    public static final Migration MIGRATION_44_45 = new Migration(44, 45) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("BEGIN TRANSACTION");
            // pay_method can be NOT NULL without a DEFAULT here, because every value is copied
            // from the old pay_method column. That column was itself NOT NULL DEFAULT 0 since
            // MIGRATION_3_4.
            database.execSQL("CREATE TABLE pay_verify_backup(`order_id` TEXT NOT NULL, `pay_method` INTEGER NOT NULL, `product_id` TEXT, `uid` TEXT, `google_purchase_json` TEXT, `signature` TEXT, PRIMARY KEY(`order_id`))");
            // The INSERT has no column list, so values land by position. The SELECT therefore
            // names the six columns in the same order the backup table declares them. For example,
            // swapping `uid` and `product_id` in the SELECT would store each in the other's column
            // without any error.
            database.execSQL("INSERT INTO pay_verify_backup SELECT `order_id`, `pay_method`, `product_id`, `uid`, `google_purchase_json`, `signature` FROM pay_verify");
            database.execSQL("DROP TABLE pay_verify");
            // The rename gives the copy the name pay_verify, so the table is found under the same
            // name as in earlier versions.
            database.execSQL("ALTER TABLE pay_verify_backup RENAME TO pay_verify");
            database.execSQL("COMMIT");
        }
    };

    // Rebuilds games and drops launchLoading, virtualDownloadStrongRecommendation and
    // ignoreUZoneDownloadGuideIfGMSSupported. It adds apkSignatures and gmsPreloading.
    // ignoreUZoneBoostGuideIfGMSSupported, virtualBoostStrongRecommendation, uZoneBoostOnly and
    // uZoneLocalize become nullable and move after isOversea. Room's check compares nullability,
    // so this rebuild is needed even for those that only lost NOT NULL.
    public static final Migration MIGRATION_45_46 = new Migration(45, 46) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with one more nullable flag, uZoneBypassGoogleAppLicenseCheck, after
    // uZoneLocalize.
    public static final Migration MIGRATION_46_47 = new Migration(46, 47) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable openGPAppUrl text column after the license-check flag.
    public static final Migration MIGRATION_47_48 = new Migration(47, 48) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable gameGrade integer placed before mcc. It is separate from the
    // NOT NULL `grade` column added in MIGRATION_26_27.
    public static final Migration MIGRATION_48_49 = new Migration(48, 49) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable plugins text column after openGPAppUrl.
    public static final Migration MIGRATION_49_50 = new Migration(49, 50) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with enableOCR (NOT NULL), ocrLang and ocrNotice after apkSignatures. It also
    // adds a nullable supportedVersion integer after plugins.
    public static final Migration MIGRATION_50_51 = new Migration(50, 51) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `isConsole` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `consoleBaikeId` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games without isConsole and consoleBaikeId, both present since MIGRATION_7_8. No
    // column is added.
    public static final Migration MIGRATION_51_52 = new Migration(51, 52) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Creates ignore_install, keyed by localId. It declares no foreign key, so dropping and
    // recreating games in later steps leaves its rows in place. A localId stays listed here even
    // when no games row with that localId exists.
    public static final Migration MIGRATION_52_53 = new Migration(52, 53) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ignore_install` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`) )");
        }
    };

    // Creates the collection table, the only table in this chain with an AUTOINCREMENT key.
    // generateId is INTEGER PRIMARY KEY, so SQLite makes it the rowid. Inserting NULL there
    // assigns the next id rather than storing NULL. AUTOINCREMENT also keeps ids from being reused
    // after deletes: if the largest id ever given was 7, the next is 8 even if row 7 was removed.
    public static final Migration MIGRATION_53_54 = new Migration(53, 54) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`uid` TEXT NOT NULL, `collection` TEXT NOT NULL, `tab` INTEGER NOT NULL, `realId` TEXT NOT NULL, `status` INTEGER NOT NULL, `generateId` INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
    };

    // Rebuilds games with a nullable bypass flag column, bypassXigncode, after supportedVersion.
    public static final Migration MIGRATION_54_55 = new Migration(54, 55) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable communityId text column after ocrNotice.
    public static final Migration MIGRATION_55_56 = new Migration(55, 56) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with requireCloseDeveloperOptions as a NOT NULL flag after communityId.
    // MIGRATION_63_64 replaces it with devOptionsConfig.
    public static final Migration MIGRATION_56_57 = new Migration(56, 57) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `requireCloseDeveloperOptions` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds post_draft to add a nullable communityInfoList text column. Saved post drafts are
    // discarded by the DROP, while comment drafts are untouched.
    public static final Migration MIGRATION_57_58 = new Migration(57, 58) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `post_draft`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `post_draft` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `media` TEXT, `communityInfoList` TEXT, PRIMARY KEY(`id`))");
        }
    };

    // Rebuilds games with apkSignature (text) and validateAfterDownload (integer), both nullable,
    // after enableTimeCheck. apkSignature is a different column from the plural apkSignatures
    // added in MIGRATION_45_46.
    public static final Migration MIGRATION_58_59 = new Migration(58, 59) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `requireCloseDeveloperOptions` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with supportedAbi after validateAfterDownload, and with language and country
    // after iso. All three are nullable text.
    public static final Migration MIGRATION_59_60 = new Migration(59, 60) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `requireCloseDeveloperOptions` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with showAdultToastWhenDownload as a NOT NULL flag after
    // requireCloseDeveloperOptions.
    public static final Migration MIGRATION_60_61 = new Migration(60, 61) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `requireCloseDeveloperOptions` INTEGER NOT NULL, `showAdultToastWhenDownload` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with processBoostLocalWhitelist and processBoostLocalBlacklist, nullable
    // text, after the bypass flag.
    public static final Migration MIGRATION_61_62 = new Migration(61, 62) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `requireCloseDeveloperOptions` INTEGER NOT NULL, `showAdultToastWhenDownload` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Creates community_header_topic and removes both notification tables. The new table keys each
    // row by a text id and holds per-topic display and click counts plus a global flag. All of its
    // columns are NOT NULL.
    public static final Migration MIGRATION_62_63 = new Migration(62, 63) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `community_header_topic` (`id` TEXT NOT NULL, `communityId` TEXT NOT NULL, `global` INTEGER NOT NULL, `displayCnt` INTEGER NOT NULL, `clickCnt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Dropping these two tables removes every stored comment and interaction notification.
            // No later step recreates them, so a version-69 database has neither table.
            database.execSQL("DROP TABLE `comment_notification`");
            database.execSQL("DROP TABLE `interaction_notification`");
        }
    };

    // Rebuilds games without requireCloseDeveloperOptions and with devOptionsConfig as a NOT NULL
    // integer after showAdultToastWhenDownload.
    public static final Migration MIGRATION_63_64 = new Migration(63, 64) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `gmsPreloading` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games without gmsPreloading, and with loginOption and downloadOptions as nullable
    // text after the process-boost lists.
    public static final Migration MIGRATION_64_65 = new Migration(64, 65) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with singleBoost as a NOT NULL flag after devOptionsConfig.
    public static final Migration MIGRATION_65_66 = new Migration(65, 66) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `singleBoost` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable Play URL text column, googlePlayUrl, after singleBoost.
    public static final Migration MIGRATION_66_67 = new Migration(66, 67) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `singleBoost` INTEGER NOT NULL, `googlePlayUrl` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Rebuilds games with a nullable ocrEngine text column between enableOCR and ocrLang.
    public static final Migration MIGRATION_67_68 = new Migration(67, 68) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `huaweiStoreId` TEXT, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrEngine` TEXT, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `singleBoost` INTEGER NOT NULL, `googlePlayUrl` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");
        }
    };

    // Last step in the chain, producing version 69. It rebuilds games without the store-id column
    // added in MIGRATION_21_22. This CREATE string must match the Game entity exactly, since Room
    // compares the result with it before finishing the upgrade.
    public static final Migration MIGRATION_68_69 = new Migration(68, 69) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE `games`");
            // Like every rebuild before it, this leaves games empty, while boost, top_search,
            // all_tab and virtual_game keep their own rows. Those rows still name localIds, and a
            // localId only matches a game again once that game is inserted with the same localId.
            database.execSQL("CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrEngine` TEXT, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `singleBoost` INTEGER NOT NULL, `googlePlayUrl` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))");

        }
    };

    // Each abstract accessor is implemented by the subclass Room generates for AppDatabase. Calls
    // go through the one instance from getInstance. Eleven accessors are declared here, fewer than
    // the sixteen entities, so some tables, such as top_search, all_tab, virtual_game,
    // ignore_install and community_header_topic, have no accessor of their own on this class.
    public abstract GameConfigDao gameConfigDao();

    public abstract CommentDraftDao commentDraftDao();

    public abstract CategoryDao categoryDao();

    // GameDao reads and writes the games table, which every recent migration empties. Code reading
    // through it right after an upgrade should expect no rows until the list is stored again.
    public abstract GameDao gameDao();

    public abstract BoostDao boostDao();

    public abstract NoticeDao noticeDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract PostDraftDao postDraftDao();

    public abstract CollectionDao collectionDao();

    // The pay DAOs read the two tables whose rows survive the upgrade chain. pay_verify loses only
    // its price and symbol columns in MIGRATION_44_45, and pay_history is never altered.
    public abstract PayVerifyDao payVerifyDao();

    public abstract PayHistoryDao payHistoryDao();

    /**
     * The names that callers of older versions use for the same DAOs: pay orders are kept in
     * pay_verify, Google Play receipts in pay_history, post drafts in post_draft.
     */
    public GameDao getGameDao() {
        // Each of these four methods forwards to the abstract accessor on the same instance.
        // Calling one alias or the direct accessor reaches the same DAO.
        return gameDao();
    }

    // Returns the DAO for the pay_verify table.
    public PayVerifyDao payOrderDao() {
        return payVerifyDao();
    }

    // Returns the DAO for the pay_history table, whose rows are keyed by order_id.
    public PayHistoryDao googlePayDao() {
        return payHistoryDao();
    }

    // Returns the DAO for post_draft. Comment drafts use commentDraftDao instead.
    public PostDraftDao draftDao() {
        return postDraftDao();
    }

    // Returns the process-wide database, building it on first use. Building does not open the
    // file: Room opens it, and runs any needed migrations, on the first query through a DAO. A
    // failing migration or schema mismatch therefore surfaces at that first DAO call, not here.
    // AppContext.getContext() must return a non-null context by then, because Room.databaseBuilder
    // rejects a null one.
    public static AppDatabase getInstance() {
        // Holding LOCK for the whole check-and-build means two threads arriving together cannot
        // both see null and build two databases on the same file. Later calls still take the lock,
        // which only costs a short wait.
        synchronized (LOCK) {
            if (INSTANCE == null) {
                Context context = AppContext.getContext();
                // "uu_database" is the file name under the app's database directory. Keeping this
                // name is what lets an existing install be opened and migrated rather than
                // replaced by a new empty file.
                Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "uu_database");
                // Room picks a path through these steps from the file's stored version to 69. For
                // example, a file at version 66 runs MIGRATION_66_67, MIGRATION_67_68 and
                // MIGRATION_68_69 in that order, inside the transaction the platform's open helper
                // places around an upgrade. If a step is missing from this list, no path exists,
                // and opening throws unless the destructive fallback below is set.
                builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                        MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                        MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16,
                        MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21,
                        MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24, MIGRATION_24_25, MIGRATION_25_26,
                        MIGRATION_26_27, MIGRATION_27_28, MIGRATION_28_29, MIGRATION_29_30, MIGRATION_30_31,
                        MIGRATION_31_32, MIGRATION_32_33, MIGRATION_33_34, MIGRATION_34_35, MIGRATION_35_36,
                        MIGRATION_36_37, MIGRATION_37_38, MIGRATION_38_39, MIGRATION_39_40, MIGRATION_40_41,
                        MIGRATION_41_42, MIGRATION_42_43, MIGRATION_43_44, MIGRATION_44_45, MIGRATION_45_46,
                        MIGRATION_46_47, MIGRATION_47_48, MIGRATION_48_49, MIGRATION_49_50, MIGRATION_50_51,
                        MIGRATION_51_52, MIGRATION_52_53, MIGRATION_53_54, MIGRATION_54_55, MIGRATION_55_56,
                        MIGRATION_56_57, MIGRATION_57_58, MIGRATION_58_59, MIGRATION_59_60, MIGRATION_60_61,
                        MIGRATION_61_62, MIGRATION_62_63, MIGRATION_63_64, MIGRATION_64_65, MIGRATION_65_66,
                        MIGRATION_66_67, MIGRATION_67_68, MIGRATION_68_69);
                // TRUNCATE keeps the rollback journal and truncates it to zero length after each
                // transaction instead of deleting it. It also stops Room from choosing write-ahead
                // logging, so readers and writers on the file do not run concurrently as they
                // could under WAL.
                builder.setJournalMode(JournalMode.TRUNCATE);
                // Room normally throws IllegalStateException when a query runs on the main thread.
                // This turns that check off, so DAO calls from UI code run synchronously and block
                // that thread until they finish.
                builder.allowMainThreadQueries();

                // Only when RegionUtils.isOversea() returns true may Room, if no migration path
                // reaches 69, delete the file and create fresh tables. That also covers a file
                // stored at a higher version than 69. In that case all tables are wiped, including
                // pay_verify and pay_history. When it returns false, the same situation makes
                // opening throw instead.
                if (RegionUtils.isOversea()) {
                    builder.fallbackToDestructiveMigration();
                }

                // build() only assembles the configured RoomDatabase; assigning it under the lock
                // makes it the object every later call returns.
                INSTANCE = builder.build();
            }
            // Once set, INSTANCE is returned as is on every call. No code in this class closes it
            // or sets it back to null.
            return INSTANCE;
        }

    }

}
