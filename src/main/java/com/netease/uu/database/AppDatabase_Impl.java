/*
 * Implements a Room database of sixteen tables by giving Room a RoomOpenHelper whose delegate
 * creates, drops, opens and checks the schema, then wrapping it in a framework SQLite open helper.
 * On a new file the delegate runs createAllTables and then onCreate. On each open it turns on
 * foreign keys, sets up the invalidation tracker and then runs the registered onOpen callbacks.
 * onValidateSchema compares each live table with the expected layout. Nine DAO getters each build
 * their implementation once, lazily, on this shared database instance, using double-checked
 * locking on volatile fields.
 */
package com.netease.uu.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.BoostDao;
import dao.BoostDao_Impl;
import dao.CategoryDao;
import dao.CategoryDao_Impl;
import dao.CollectionDao;
import dao.CollectionDao_Impl;
import dao.CommentDraftDao;
import dao.CommentDraftDao_Impl;
import dao.GameConfigDao;
import dao.GameConfigDao_Impl;
import dao.GameDao;
import dao.GameDao_Impl;
import dao.NoticeDao;
import dao.NoticeDao_Impl;
import dao.PostDraftDao;
import dao.PostDraftDao_Impl;
import dao.SearchHistoryDao;
import dao.SearchHistoryDao_Impl;

import util.DbHelper;

/**
 * Concrete subclass of AppDatabase that overrides the open-helper, tracker, converter, migration
 * and DAO hooks. The schema lives entirely in the delegate built by createOpenHelper.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Assigned 0 once in the static block below rather than where it is declared; being static
   * final, it cannot change after that.
   */
  public static final int DEFAULT_VALUE;

  /**
   * Cached GameDao, null until getGameDao first runs. It is volatile so that a thread reading it
   * outside the lock in the getter sees a fully built GameDao_Impl and not a half-published one.
   * Without volatile, the double-checked locking there is not sound under the Java memory model.
   */
  public volatile GameDao _gameDao;

  /**
   * Filled only by getSearchHistoryDao, and stays null until that first call. It is volatile for
   * the same double-checked read.
   */
  public volatile SearchHistoryDao _searchHistoryDao;

  /**
   * Filled only by getNoticeDao; once set it is never reassigned by this class.
   */
  public volatile NoticeDao _noticeDao;

  /**
   * Filled only by getCategoryDao on its first call; later calls return this same instance.
   */
  public volatile CategoryDao _categoryDao;

  /**
   * Filled only by getBoostDao, under the lock on this database object.
   */
  public volatile BoostDao _boostDao;

  /**
   * Filled only by getPostDraftDao; null means the getter has not run yet.
   */
  public volatile PostDraftDao _postDraftDao;

  /**
   * Filled only by getCollectionDao, and read without the lock on every later call.
   */
  public volatile CollectionDao _collectionDao;

  /**
   * Filled only by getCommentDraftDao; it is volatile so the unlocked read in the getter is sound.
   */
  public volatile CommentDraftDao _commentDraftDao;

  /**
   * Filled only by getGameConfigDao, whose getter is the first of the nine below.
   */
  public volatile GameConfigDao _gameConfigDao;

  static {
    // Runs once when the class loads, before any instance exists, so the constant is set before
    // any code here can read it.
    DEFAULT_VALUE = 0;
  }

  /**
   * Room calls this while initialising the database to build the helper that owns the real SQLite
   * connection. The RoomOpenHelper callback decides between create, upgrade with migrations, and
   * destructive rebuild. This method throws IllegalArgumentException when the configuration
   * carries no context.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 69 is the schema version Room compares with the version stored in the database file. A lower
    // stored version sends Room through migrations, or through dropAllTables followed by
    // createAllTables when destructive migration applies.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(69) {
      // Runs on a brand-new database file, and again after dropAllTables during a destructive
      // migration. Every statement uses IF NOT EXISTS, so rerunning it over tables that already
      // exist leaves those tables and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The DDL is passed to DbHelper.execSql in groups of four statements. In games, localId
        // alone is the primary key although gid is also NOT NULL, so two rows may share a gid as
        // long as their localIds differ. The four link tables below point at that localId.
        DbHelper.execSql(_db,
            "CREATE TABLE IF NOT EXISTS `games` (`gid` TEXT NOT NULL, `name` TEXT, `subname` TEXT, `prefix` TEXT, `grade` INTEGER NOT NULL, `asSubName` TEXT, `subs` TEXT, `parentGid` TEXT, `packages` TEXT, `packagePrefix` TEXT, `iconUrl` TEXT, `seq` INTEGER NOT NULL, `dualChannel` INTEGER NOT NULL, `online` INTEGER NOT NULL, `ignoreInstall` INTEGER NOT NULL, `launchUri` TEXT, `onlineTimestamp` INTEGER NOT NULL, `boostable` INTEGER NOT NULL, `unboostableReason` TEXT, `showBoostEffect` INTEGER NOT NULL, `oversea` INTEGER NOT NULL, `tcpipOverUdp` INTEGER NOT NULL, `cornerBadge` TEXT, `followedCount` INTEGER NOT NULL, `oppoStoreId` TEXT, `requireGms` INTEGER NOT NULL, `dialog` TEXT, `apkSignatures` TEXT, `enableOCR` INTEGER NOT NULL, `ocrEngine` TEXT, `ocrLang` TEXT, `ocrNotice` TEXT, `communityId` TEXT, `showAdultToastWhenDownload` INTEGER NOT NULL, `devOptionsConfig` INTEGER NOT NULL, `singleBoost` INTEGER NOT NULL, `googlePlayUrl` TEXT, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `isBoosted` INTEGER NOT NULL, `gameExtra` TEXT, `localId` TEXT NOT NULL, `vUserId` INTEGER NOT NULL, `apkPackage` TEXT, `versionCode` INTEGER, `versionName` TEXT, `apkMD5` TEXT, `apkSize` INTEGER, `displayThirdPartDialog` INTEGER, `downloadUrl` TEXT, `displayDefaultHost` INTEGER, `defaultHost` TEXT, `maskUrl` TEXT, `enableXYSDK` INTEGER, `xiaomiDownloadUrl` TEXT, `minSdkVersion` INTEGER, `lastUpdateTime` INTEGER, `enableTimeCheck` INTEGER, `apkSignature` TEXT, `validateAfterDownload` INTEGER, `supportedAbi` TEXT, `isOversea` INTEGER, `uZoneBoostGuide` TEXT, `uZoneDownloadGuide` TEXT, `gmsDependency` TEXT, `ignoreUZoneBoostGuideIfGMSSupported` INTEGER, `virtualBoostStrongRecommendation` INTEGER, `uZoneBoostOnly` INTEGER, `uZoneLocalize` INTEGER, `uZoneBypassGoogleAppLicenseCheck` INTEGER, `openGPAppUrl` TEXT, `plugins` TEXT, `supportedVersion` INTEGER, `bypassXigncode` INTEGER, `processBoostLocalWhitelist` TEXT, `processBoostLocalBlacklist` TEXT, `loginOption` TEXT, `downloadOptions` TEXT, `gameGrade` INTEGER, `mcc` TEXT, `mnc` TEXT, `iso` TEXT, `language` TEXT, `country` TEXT, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `pay_verify` (`order_id` TEXT NOT NULL, `pay_method` INTEGER NOT NULL, `product_id` TEXT, `uid` TEXT, `google_purchase_json` TEXT, `signature` TEXT, PRIMARY KEY(`order_id`))",
            "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pay_history` (`order_id` TEXT NOT NULL, `google_purchase` TEXT, PRIMARY KEY(`order_id`))");
        // boost and top_search each hold only a localId that is both primary key and foreign key
        // to games.localId, so a game appears at most once in each. ON UPDATE CASCADE rewrites the
        // link row when a game's localId changes, and ON DELETE CASCADE removes it with the game.
        DbHelper.execSql(_db,
            "CREATE TABLE IF NOT EXISTS `comment_draft` (`id` TEXT NOT NULL, `content` TEXT, `images` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `game_config` (`appVersion` INTEGER NOT NULL, `localBoostListFetchTime` TEXT, `virtualBoostListFetchTime` TEXT, `allGameTab1FetchTime` TEXT, `allGameTab2FetchTime` TEXT, `allGameTab3FetchTime` TEXT, PRIMARY KEY(`appVersion`))",
            "CREATE TABLE IF NOT EXISTS `boost` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `top_search` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // all_tab keys rows by the pair (localId, category): game X may sit in categories 1 and 2
        // as two rows, but a second (X, 1) row conflicts. search_history is keyed by keyword
        // alone, so each keyword is stored once whatever its time. notice keeps a NOT NULL readed
        // flag per id.
        DbHelper.execSql(_db,
            "CREATE TABLE IF NOT EXISTS `all_tab` (`localId` TEXT NOT NULL, `category` INTEGER NOT NULL, PRIMARY KEY(`localId`, `category`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `search_history` (`time` INTEGER NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`keyword`))",
            "CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `title` TEXT, `summary` TEXT, `time` INTEGER NOT NULL, `readed` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `virtual_game` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`), FOREIGN KEY(`localId`) REFERENCES `games`(`localId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // collection's generateId is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when
        // a row is inserted without one and never reuses ids of deleted rows. The other tables in
        // this group take caller-supplied text keys. post_draft demands non-null title and
        // content, unlike comment_draft's nullable content.
        DbHelper.execSql(_db,
            "CREATE TABLE IF NOT EXISTS `post_draft` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `media` TEXT, `communityInfoList` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `ignore_install` (`localId` TEXT NOT NULL, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `collection` (`uid` TEXT NOT NULL, `collection` TEXT NOT NULL, `tab` INTEGER NOT NULL, `realId` TEXT NOT NULL, `status` INTEGER NOT NULL, `generateId` INTEGER PRIMARY KEY AUTOINCREMENT)",
            "CREATE TABLE IF NOT EXISTS `community_header_topic` (`id` TEXT NOT NULL, `communityId` TEXT NOT NULL, `global` INTEGER NOT NULL, `displayCnt` INTEGER NOT NULL, `clickCnt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table. It is created after the app tables
        // and is neither dropped by dropAllTables nor watched by the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, written with INSERT OR REPLACE so a rebuild overwrites
        // the old row. On later opens Room reads it back and compares it with the hashes handed to
        // RoomOpenHelper. A mismatch makes Room refuse the file, since it was built for a
        // different schema under the same version.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7cc0fe5652bd425d55b090e1ac2b33a')");
      }

      // Run when a migration is missing and destructive migration is allowed: every table goes,
      // and createAllTables builds them again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same sixteen tables that createAllTables builds. IF EXISTS lets this run on a
        // file where some of them were never created.
        DbHelper.execSql(_db,
            "DROP TABLE IF EXISTS `games`",
            "DROP TABLE IF EXISTS `pay_verify`",
            "DROP TABLE IF EXISTS `categories`",
            "DROP TABLE IF EXISTS `pay_history`",
            "DROP TABLE IF EXISTS `comment_draft`",
            "DROP TABLE IF EXISTS `game_config`",
            "DROP TABLE IF EXISTS `boost`",
            "DROP TABLE IF EXISTS `top_search`",
            "DROP TABLE IF EXISTS `all_tab`",
            "DROP TABLE IF EXISTS `search_history`",
            "DROP TABLE IF EXISTS `notice`",
            "DROP TABLE IF EXISTS `virtual_game`",
            "DROP TABLE IF EXISTS `post_draft`",
            "DROP TABLE IF EXISTS `ignore_install`",
            "DROP TABLE IF EXISTS `collection`",
            "DROP TABLE IF EXISTS `community_header_topic`");
        // mCallbacks is read into a local once, so the null check and the loop both use the same
        // list reference.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // The callback list may be null when no callbacks were registered on the builder, in which
        // case nothing is notified.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each registered callback learns the tables were wiped. This happens after the drops,
            // while Room rebuilds the schema.
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      // Runs only after a new database has been created, so callbacks here see freshly built,
      // empty tables. It is not called on an ordinary reopen of an existing file.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks are called in list order, each with the same connection.
            _callback.onCreate(_db);
          }
        }
      }

      // SQLite leaves foreign keys off on each connection, so the CASCADE rules of boost,
      // top_search, all_tab and virtual_game hold only once this pragma runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker made by createInvalidationTracker on this connection. It runs before
        // the user onOpen callbacks, so they see a database whose tracker is already in place.
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // User onOpen callbacks run last, after foreign keys are on and the tracker is set up.
            _callback.onOpen(_db);
          }
        }
      }

      // Room calls this to check that the tables on disk have exactly the shape this schema
      // expects. For each of the sixteen tables it builds the expected TableInfo, reads the actual
      // one and stops at the first mismatch. Tables are checked in the same order createAllTables
      // creates them.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 85 equals the number of columns put below, one for each column in the games
        // DDL.
        final HashMap<String, TableInfo.Column> _columnsGames = new HashMap<String, TableInfo.Column>(85);
        // The Column arguments are: name, SQL type, not-null flag, primary-key position (0 means
        // not in the key), default value (null here) and where the info came from. gid is NOT NULL
        // but has position 0, matching the DDL, where localId alone is the key.
        _columnsGames.put("gid", new TableInfo.Column("gid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("subname", new TableInfo.Column("subname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER NOT NULL columns such as grade carry notNull true. A migration that added such a
        // column without NOT NULL would make this table compare unequal.
        _columnsGames.put("grade", new TableInfo.Column("grade", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("asSubName", new TableInfo.Column("asSubName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("subs", new TableInfo.Column("subs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("parentGid", new TableInfo.Column("parentGid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("packages", new TableInfo.Column("packages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("packagePrefix", new TableInfo.Column("packagePrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("dualChannel", new TableInfo.Column("dualChannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("ignoreInstall", new TableInfo.Column("ignoreInstall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("launchUri", new TableInfo.Column("launchUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("onlineTimestamp", new TableInfo.Column("onlineTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("boostable", new TableInfo.Column("boostable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("unboostableReason", new TableInfo.Column("unboostableReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("showBoostEffect", new TableInfo.Column("showBoostEffect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("oversea", new TableInfo.Column("oversea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("tcpipOverUdp", new TableInfo.Column("tcpipOverUdp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("cornerBadge", new TableInfo.Column("cornerBadge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("followedCount", new TableInfo.Column("followedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("oppoStoreId", new TableInfo.Column("oppoStoreId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("requireGms", new TableInfo.Column("requireGms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("dialog", new TableInfo.Column("dialog", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("apkSignatures", new TableInfo.Column("apkSignatures", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("enableOCR", new TableInfo.Column("enableOCR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("ocrEngine", new TableInfo.Column("ocrEngine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("ocrLang", new TableInfo.Column("ocrLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("ocrNotice", new TableInfo.Column("ocrNotice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("communityId", new TableInfo.Column("communityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("showAdultToastWhenDownload", new TableInfo.Column("showAdultToastWhenDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("devOptionsConfig", new TableInfo.Column("devOptionsConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("singleBoost", new TableInfo.Column("singleBoost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("googlePlayUrl", new TableInfo.Column("googlePlayUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("isBoosted", new TableInfo.Column("isBoosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("gameExtra", new TableInfo.Column("gameExtra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // localId is the only games column with position 1, which is how the single-column PRIMARY
        // KEY(`localId`) appears here.
        _columnsGames.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("vUserId", new TableInfo.Column("vUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("apkPackage", new TableInfo.Column("apkPackage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From versionCode down to the last INTEGER column, every INTEGER column is nullable, so
        // notNull is false. The earlier flag columns up to vUserId are all NOT NULL.
        _columnsGames.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("apkMD5", new TableInfo.Column("apkMD5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("apkSize", new TableInfo.Column("apkSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("displayThirdPartDialog", new TableInfo.Column("displayThirdPartDialog", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("displayDefaultHost", new TableInfo.Column("displayDefaultHost", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("defaultHost", new TableInfo.Column("defaultHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("maskUrl", new TableInfo.Column("maskUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("enableXYSDK", new TableInfo.Column("enableXYSDK", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("xiaomiDownloadUrl", new TableInfo.Column("xiaomiDownloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("minSdkVersion", new TableInfo.Column("minSdkVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("enableTimeCheck", new TableInfo.Column("enableTimeCheck", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("apkSignature", new TableInfo.Column("apkSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("validateAfterDownload", new TableInfo.Column("validateAfterDownload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("supportedAbi", new TableInfo.Column("supportedAbi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("isOversea", new TableInfo.Column("isOversea", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("uZoneBoostGuide", new TableInfo.Column("uZoneBoostGuide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("uZoneDownloadGuide", new TableInfo.Column("uZoneDownloadGuide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("gmsDependency", new TableInfo.Column("gmsDependency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("ignoreUZoneBoostGuideIfGMSSupported", new TableInfo.Column("ignoreUZoneBoostGuideIfGMSSupported", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("virtualBoostStrongRecommendation", new TableInfo.Column("virtualBoostStrongRecommendation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("uZoneBoostOnly", new TableInfo.Column("uZoneBoostOnly", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("uZoneLocalize", new TableInfo.Column("uZoneLocalize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("uZoneBypassGoogleAppLicenseCheck", new TableInfo.Column("uZoneBypassGoogleAppLicenseCheck", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("openGPAppUrl", new TableInfo.Column("openGPAppUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("plugins", new TableInfo.Column("plugins", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("supportedVersion", new TableInfo.Column("supportedVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("bypassXigncode", new TableInfo.Column("bypassXigncode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("processBoostLocalWhitelist", new TableInfo.Column("processBoostLocalWhitelist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("processBoostLocalBlacklist", new TableInfo.Column("processBoostLocalBlacklist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("loginOption", new TableInfo.Column("loginOption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("downloadOptions", new TableInfo.Column("downloadOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("gameGrade", new TableInfo.Column("gameGrade", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("iso", new TableInfo.Column("iso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGames.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // games declares no foreign keys and no indices, so both sets are empty. Any foreign key
        // found on the live table would make the two infos differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGames = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGames = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGames = new TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames);
        // Reads the live table's columns, foreign keys and indices from the open database, for
        // comparison with the expected info.
        final TableInfo _existingGames = TableInfo.read(_db, "games");
        // On a mismatch the method returns at once with isValid false, and RoomOpenHelper raises
        // that as an exception carrying the message below. No later table is checked.
        if (! _infoGames.equals(_existingGames)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts one after the other so they can be compared line by line.
          return new RoomOpenHelper.ValidationResult(false, "games(com.netease.uu.model.Game).\n"
                  + " Expected:\n" + _infoGames + "\n"
                  + " Found:\n" + _existingGames);
        }
        // pay_verify has six columns with order_id as its only key column. The others are nullable
        // text, except pay_method, which is a NOT NULL integer.
        final HashMap<String, TableInfo.Column> _columnsPayVerify = new HashMap<String, TableInfo.Column>(6);
        _columnsPayVerify.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayVerify.put("pay_method", new TableInfo.Column("pay_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayVerify.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayVerify.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayVerify.put("google_purchase_json", new TableInfo.Column("google_purchase_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayVerify.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayVerify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayVerify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayVerify = new TableInfo("pay_verify", _columnsPayVerify, _foreignKeysPayVerify, _indicesPayVerify);
        final TableInfo _existingPayVerify = TableInfo.read(_db, "pay_verify");
        if (! _infoPayVerify.equals(_existingPayVerify)) {
          return new RoomOpenHelper.ValidationResult(false, "pay_verify(com.netease.uu.model.PayVerify).\n"
                  + " Expected:\n" + _infoPayVerify + "\n"
                  + " Found:\n" + _existingPayVerify);
        }
        // categories is keyed by the integer id and has a nullable name.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(2);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(com.netease.uu.model.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // pay_history pairs a required order_id key with one nullable text column.
        final HashMap<String, TableInfo.Column> _columnsPayHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsPayHistory.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayHistory.put("google_purchase", new TableInfo.Column("google_purchase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayHistory = new TableInfo("pay_history", _columnsPayHistory, _foreignKeysPayHistory, _indicesPayHistory);
        final TableInfo _existingPayHistory = TableInfo.read(_db, "pay_history");
        if (! _infoPayHistory.equals(_existingPayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "pay_history(com.netease.uu.model.PayHistory).\n"
                  + " Expected:\n" + _infoPayHistory + "\n"
                  + " Found:\n" + _existingPayHistory);
        }
        // comment_draft has a text id key and nullable content and images columns.
        final HashMap<String, TableInfo.Column> _columnsCommentDraft = new HashMap<String, TableInfo.Column>(3);
        _columnsCommentDraft.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDraft.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentDraft.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentDraft = new TableInfo("comment_draft", _columnsCommentDraft, _foreignKeysCommentDraft, _indicesCommentDraft);
        final TableInfo _existingCommentDraft = TableInfo.read(_db, "comment_draft");
        if (! _infoCommentDraft.equals(_existingCommentDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "comment_draft(com.netease.uu.model.comment.CommentDraft).\n"
                  + " Expected:\n" + _infoCommentDraft + "\n"
                  + " Found:\n" + _existingCommentDraft);
        }
        // game_config is keyed by the integer appVersion, so it holds at most one row per value.
        // Its five fetch-time columns are stored as nullable TEXT, not INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGameConfig = new HashMap<String, TableInfo.Column>(6);
        _columnsGameConfig.put("appVersion", new TableInfo.Column("appVersion", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameConfig.put("localBoostListFetchTime", new TableInfo.Column("localBoostListFetchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameConfig.put("virtualBoostListFetchTime", new TableInfo.Column("virtualBoostListFetchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameConfig.put("allGameTab1FetchTime", new TableInfo.Column("allGameTab1FetchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameConfig.put("allGameTab2FetchTime", new TableInfo.Column("allGameTab2FetchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameConfig.put("allGameTab3FetchTime", new TableInfo.Column("allGameTab3FetchTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGameConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameConfig = new TableInfo("game_config", _columnsGameConfig, _foreignKeysGameConfig, _indicesGameConfig);
        final TableInfo _existingGameConfig = TableInfo.read(_db, "game_config");
        if (! _infoGameConfig.equals(_existingGameConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "game_config(com.netease.uu.model.GameConfig).\n"
                  + " Expected:\n" + _infoGameConfig + "\n"
                  + " Found:\n" + _existingGameConfig);
        }
        // boost's single localId column is both the key (position 1) and the foreign-key column,
        // so the foreign-key set gets capacity 1.
        final HashMap<String, TableInfo.Column> _columnsBoost = new HashMap<String, TableInfo.Column>(1);
        _columnsBoost.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoost = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the parent table, the on-delete and on-update actions, then the child
        // and parent columns. For example, with foreign keys on, deleting the games row whose
        // localId is X also deletes boost row X.
        _foreignKeysBoost.add(new TableInfo.ForeignKey("games", "CASCADE", "CASCADE",Arrays.asList("localId"),Arrays.asList("localId")));
        final HashSet<TableInfo.Index> _indicesBoost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBoost = new TableInfo("boost", _columnsBoost, _foreignKeysBoost, _indicesBoost);
        final TableInfo _existingBoost = TableInfo.read(_db, "boost");
        if (! _infoBoost.equals(_existingBoost)) {
          return new RoomOpenHelper.ValidationResult(false, "boost(com.netease.uu.model.BoostListGame).\n"
                  + " Expected:\n" + _infoBoost + "\n"
                  + " Found:\n" + _existingBoost);
        }
        // top_search has the same one-column, one-foreign-key shape as boost, so its check differs
        // only in table and entity names.
        final HashMap<String, TableInfo.Column> _columnsTopSearch = new HashMap<String, TableInfo.Column>(1);
        _columnsTopSearch.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopSearch = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTopSearch.add(new TableInfo.ForeignKey("games", "CASCADE", "CASCADE",Arrays.asList("localId"),Arrays.asList("localId")));
        final HashSet<TableInfo.Index> _indicesTopSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopSearch = new TableInfo("top_search", _columnsTopSearch, _foreignKeysTopSearch, _indicesTopSearch);
        final TableInfo _existingTopSearch = TableInfo.read(_db, "top_search");
        if (! _infoTopSearch.equals(_existingTopSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "top_search(com.netease.uu.model.TopSearchGame).\n"
                  + " Expected:\n" + _infoTopSearch + "\n"
                  + " Found:\n" + _existingTopSearch);
        }
        // all_tab's key spans two columns, so localId gets position 1 and category position 2,
        // following PRIMARY KEY(`localId`, `category`).
        final HashMap<String, TableInfo.Column> _columnsAllTab = new HashMap<String, TableInfo.Column>(2);
        _columnsAllTab.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllTab.put("category", new TableInfo.Column("category", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllTab = new HashSet<TableInfo.ForeignKey>(1);
        // Only localId carries a foreign key. category is not tied to the categories table, so a
        // category value need not exist there.
        _foreignKeysAllTab.add(new TableInfo.ForeignKey("games", "CASCADE", "CASCADE",Arrays.asList("localId"),Arrays.asList("localId")));
        final HashSet<TableInfo.Index> _indicesAllTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllTab = new TableInfo("all_tab", _columnsAllTab, _foreignKeysAllTab, _indicesAllTab);
        final TableInfo _existingAllTab = TableInfo.read(_db, "all_tab");
        if (! _infoAllTab.equals(_existingAllTab)) {
          return new RoomOpenHelper.ValidationResult(false, "all_tab(com.netease.uu.model.AllTabGame).\n"
                  + " Expected:\n" + _infoAllTab + "\n"
                  + " Found:\n" + _existingAllTab);
        }
        // In search_history, time is required but sits outside the key (position 0). keyword alone
        // is the key, so two searches for the same keyword cannot be stored as separate rows.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(com.netease.uu.model.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // notice has a text id key. time and readed are required integers, and title, summary and
        // url are nullable text.
        final HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<String, TableInfo.Column>(6);
        _columnsNotice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("readed", new TableInfo.Column("readed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotice.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
        final TableInfo _existingNotice = TableInfo.read(_db, "notice");
        if (! _infoNotice.equals(_existingNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "notice(com.netease.uu.model.Notice).\n"
                  + " Expected:\n" + _infoNotice + "\n"
                  + " Found:\n" + _existingNotice);
        }
        // virtual_game repeats the boost layout: localId is both the key and a cascading foreign
        // key to games.
        final HashMap<String, TableInfo.Column> _columnsVirtualGame = new HashMap<String, TableInfo.Column>(1);
        _columnsVirtualGame.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirtualGame = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysVirtualGame.add(new TableInfo.ForeignKey("games", "CASCADE", "CASCADE",Arrays.asList("localId"),Arrays.asList("localId")));
        final HashSet<TableInfo.Index> _indicesVirtualGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVirtualGame = new TableInfo("virtual_game", _columnsVirtualGame, _foreignKeysVirtualGame, _indicesVirtualGame);
        final TableInfo _existingVirtualGame = TableInfo.read(_db, "virtual_game");
        if (! _infoVirtualGame.equals(_existingVirtualGame)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_game(com.netease.uu.model.VirtualGame).\n"
                  + " Expected:\n" + _infoVirtualGame + "\n"
                  + " Found:\n" + _existingVirtualGame);
        }
        // post_draft marks title and content notNull true, while media and communityInfoList stay
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsPostDraft = new HashMap<String, TableInfo.Column>(5);
        _columnsPostDraft.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostDraft.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostDraft.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostDraft.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPostDraft.put("communityInfoList", new TableInfo.Column("communityInfoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPostDraft = new TableInfo("post_draft", _columnsPostDraft, _foreignKeysPostDraft, _indicesPostDraft);
        final TableInfo _existingPostDraft = TableInfo.read(_db, "post_draft");
        if (! _infoPostDraft.equals(_existingPostDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "post_draft(com.netease.uu.model.PostDraft).\n"
                  + " Expected:\n" + _infoPostDraft + "\n"
                  + " Found:\n" + _existingPostDraft);
        }
        // ignore_install holds only a localId key but, unlike boost, declares no foreign key. Its
        // rows are therefore not removed when the matching games row is deleted.
        final HashMap<String, TableInfo.Column> _columnsIgnoreInstall = new HashMap<String, TableInfo.Column>(1);
        _columnsIgnoreInstall.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIgnoreInstall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIgnoreInstall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIgnoreInstall = new TableInfo("ignore_install", _columnsIgnoreInstall, _foreignKeysIgnoreInstall, _indicesIgnoreInstall);
        final TableInfo _existingIgnoreInstall = TableInfo.read(_db, "ignore_install");
        if (! _infoIgnoreInstall.equals(_existingIgnoreInstall)) {
          return new RoomOpenHelper.ValidationResult(false, "ignore_install(com.netease.uu.model.IgnoreInstallGame).\n"
                  + " Expected:\n" + _infoIgnoreInstall + "\n"
                  + " Found:\n" + _existingIgnoreInstall);
        }
        // collection is the only table whose key is generated rather than supplied by the caller.
        // uid, collection, tab, realId and status are all required, and generateId is the key.
        final HashMap<String, TableInfo.Column> _columnsCollection = new HashMap<String, TableInfo.Column>(6);
        _columnsCollection.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("collection", new TableInfo.Column("collection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("tab", new TableInfo.Column("tab", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("realId", new TableInfo.Column("realId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCollection.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // generateId reports notNull false with position 1 because its DDL is INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL. SQLite fills it with the next rowid when an insert
        // leaves it null.
        _columnsCollection.put("generateId", new TableInfo.Column("generateId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollection = new TableInfo("collection", _columnsCollection, _foreignKeysCollection, _indicesCollection);
        final TableInfo _existingCollection = TableInfo.read(_db, "collection");
        if (! _infoCollection.equals(_existingCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "collection(com.netease.uu.model.CollectionListing).\n"
                  + " Expected:\n" + _infoCollection + "\n"
                  + " Found:\n" + _existingCollection);
        }
        // community_header_topic has a text id key and a required communityId. global, displayCnt
        // and clickCnt are required integers.
        final HashMap<String, TableInfo.Column> _columnsCommunityHeaderTopic = new HashMap<String, TableInfo.Column>(5);
        _columnsCommunityHeaderTopic.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityHeaderTopic.put("communityId", new TableInfo.Column("communityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityHeaderTopic.put("global", new TableInfo.Column("global", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityHeaderTopic.put("displayCnt", new TableInfo.Column("displayCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommunityHeaderTopic.put("clickCnt", new TableInfo.Column("clickCnt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommunityHeaderTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommunityHeaderTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommunityHeaderTopic = new TableInfo("community_header_topic", _columnsCommunityHeaderTopic, _foreignKeysCommunityHeaderTopic, _indicesCommunityHeaderTopic);
        final TableInfo _existingCommunityHeaderTopic = TableInfo.read(_db, "community_header_topic");
        if (! _infoCommunityHeaderTopic.equals(_existingCommunityHeaderTopic)) {
          return new RoomOpenHelper.ValidationResult(false, "community_header_topic(com.netease.uu.model.CHeaderTopicRecord).\n"
                  + " Expected:\n" + _infoCommunityHeaderTopic + "\n"
                  + " Found:\n" + _existingCommunityHeaderTopic);
        }
        // Reached only when all sixteen tables matched; the valid result carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7cc0fe5652bd425d55b090e1ac2b33a", "bcbc5b4622ae3a7f3baa83816b9fdf94");
    // Reads the context and file name from the configuration the builder produced.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // No SQLiteOpenHelper can be built without a context, so this fails fast with
    // IllegalArgumentException.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The last argument is false, so the helper does not use the no-backup directory. A null _name
    // gives the framework helper an in-memory database instead of a file.
    return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback, false);
  }

  /**
   * Builds the tracker that turns writes to these sixteen tables into invalidation events for
   * observers. The shadow-table and view maps stay empty because the schema above has no FTS
   * tables and no views. A table left off this list would not notify observers when its rows
   * change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "games","pay_verify","categories","pay_history","comment_draft","game_config","boost","top_search","all_tab","search_history","notice","virtual_game","post_draft","ignore_install","collection","community_header_topic");
  }

  /**
   * Maps each DAO to the type converters it must be given at build time. Every list is empty, so
   * the builder needs no converter instances for these nine DAOs.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GameDao.class, Collections.emptyList());
    _typeConvertersMap.put(SearchHistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(NoticeDao.class, Collections.emptyList());
    _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(BoostDao.class, Collections.emptyList());
    _typeConvertersMap.put(PostDraftDao.class, Collections.emptyList());
    _typeConvertersMap.put(CollectionDao.class, Collections.emptyList());
    _typeConvertersMap.put(CommentDraftDao.class, Collections.emptyList());
    _typeConvertersMap.put(GameConfigDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are required, so the returned set is empty and the builder needs none.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto migrations are generated, so any upgrade from an older version must use migrations or
   * a destructive fallback set on the builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Double-checked locking. The unlocked read returns the cached DAO quickly. If the field is
   * null, the lock on this database object is taken and the field checked again, because another
   * thread may have built it between the two checks. Without that second check, two
   * GameConfigDao_Impl instances could be created.
   */
  @Override
  public GameConfigDao getGameConfigDao() {
    if (_gameConfigDao != null) {
      return _gameConfigDao;
    } else {
      // Locks on this database object, the same monitor every DAO getter here uses, so first calls
      // to different getters also wait on each other.
      synchronized(this) {
        if(_gameConfigDao == null) {
          _gameConfigDao = new GameConfigDao_Impl(this);
        }
        return _gameConfigDao;
      }
    }
  }

  /**
   * Same pattern for CommentDraftDao: built once with this database and then returned without
   * locking.
   */
  @Override
  public CommentDraftDao getCommentDraftDao() {
    if (_commentDraftDao != null) {
      return _commentDraftDao;
    } else {
      synchronized(this) {
        if(_commentDraftDao == null) {
          _commentDraftDao = new CommentDraftDao_Impl(this);
        }
        return _commentDraftDao;
      }
    }
  }

  /**
   * Same pattern for CategoryDao. The field is rechecked inside the lock so a concurrent first
   * call returns the same instance.
   */
  @Override
  public CategoryDao getCategoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Same pattern for GameDao. GameDao_Impl receives this database, so it shares the connection
   * that onOpen set up.
   */
  @Override
  public GameDao getGameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDao_Impl(this);
        }
        return _gameDao;
      }
    }
  }

  /**
   * Same pattern for BoostDao. Once built, the instance lives as long as this database object.
   */
  @Override
  public BoostDao getBoostDao() {
    if (_boostDao != null) {
      return _boostDao;
    } else {
      synchronized(this) {
        if(_boostDao == null) {
          _boostDao = new BoostDao_Impl(this);
        }
        return _boostDao;
      }
    }
  }

  /**
   * Same pattern for NoticeDao. Only the first call on an empty field pays for the lock.
   */
  @Override
  public NoticeDao getNoticeDao() {
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDao_Impl(this);
        }
        return _noticeDao;
      }
    }
  }

  /**
   * Same pattern for SearchHistoryDao, built lazily on first use.
   */
  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  /**
   * Same pattern for PostDraftDao. The return inside the synchronized block reads the field after
   * the recheck.
   */
  @Override
  public PostDraftDao getPostDraftDao() {
    if (_postDraftDao != null) {
      return _postDraftDao;
    } else {
      synchronized(this) {
        if(_postDraftDao == null) {
          _postDraftDao = new PostDraftDao_Impl(this);
        }
        return _postDraftDao;
      }
    }
  }

  /**
   * Same pattern for CollectionDao, the last of the nine lazily built DAOs.
   */
  @Override
  public CollectionDao getCollectionDao() {
    if (_collectionDao != null) {
      return _collectionDao;
    } else {
      synchronized(this) {
        if(_collectionDao == null) {
          _collectionDao = new CollectionDao_Impl(this);
        }
        return _collectionDao;
      }
    }
  }
}
