/*
 * Models one catalogue game both as the server's JSON and as a Room row, and adds the rules that
 * read its fields: state ranges, merge and area links, package matching, device limits for a
 * download and the virtual-space settings. isValid must run on a freshly parsed game before it is
 * used or stored, since it cleans packages, links subs to their merge game and builds localId.
 * Copying, equality, toString and parceling all go through Gson's JSON of the non-transient
 * fields, so local state travels along while the cached merge-game link does not. The nested
 * GameExtra and GeneralDialogInfo carry the boost-list rows and the server dialog ids.
 */
package com.netease.uu.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.validation.Validatable;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.ImageUrlUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A game of the catalogue, as the server sends it (the exposed fields) and as the games table
 * stores it, with its local state. One gid may be stored several times: once per user space, the
 * device's own (vUserId 999) and the virtual space's (vUserId 0), each row keyed by localId.
 *
 * State codes: 0 installed; 1 not downloaded, 2 paused, 3 waiting, 4 downloading, 5 unzipping,
 * 6 downloaded, 7 installing; 8-14 the same steps for an upgrade; 15-17 a preview game (followed,
 * following, not followed).
 */
@Entity(tableName = "games")
public class Game implements Validatable, Parcelable, Cloneable {

    /** vUserId of the device's own install. */
    public static final int LOCAL_USER_ID = 999;

    /**
     * Joins gid and vUserId in a localId; toGid and toVUserId split at its last occurrence, so a
     * gid that itself holds '#' still splits right, e.g. "a#b#0" gives gid "a#b" and vUserId 0.
     */
    private static final char LOCAL_ID_SEPARATOR = '#';

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtraState {
        String OPEN = "OPEN";
        String CLOSED = "CLOSED";
    }

    /**
     * Never null for Room; it stays empty until the JSON fills it, and isValid rejects a game
     * whose gid is still empty.
     */
    @NonNull
    @Expose
    @SerializedName("gid")
    public String gid = "";

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("subname")
    public String subname;

    @Expose
    @SerializedName("prefix")
    public String prefix;

    /** 2 for a merge game whose areas are in subs. */
    @Expose
    @SerializedName("grade")
    public int grade;

    /** The name an area game shows under its merge game. */
    @Expose
    @SerializedName("as_sub_name")
    public String asSubName;

    /**
     * isValid drops invalid entries and gives each remaining one this game's gid as parentGid,
     * this game as its cached parent and this game's vUserId.
     */
    @Expose
    @SerializedName("subs")
    public List<Game> subs;

    @Expose
    @SerializedName("parent_gid")
    public String parentGid;

    @Expose
    @SerializedName("packages")
    public List<String> packages;

    @Expose
    @SerializedName("package_prefix")
    public List<String> packagePrefix;

    @Expose
    @SerializedName("icon_url")
    public String iconUrl;

    @Expose
    @SerializedName("seq")
    public int seq;

    @Expose
    @SerializedName("dual_channel")
    public boolean dualChannel;

    /**
     * The true default survives when the JSON leaves the key out, because Gson builds the game
     * through the no-arg constructor and so keeps field initializers; the same holds for
     * boostable, state and vUserId.
     */
    @Expose
    @SerializedName("online")
    public boolean online = true;

    @Expose
    @SerializedName("ignore_install")
    public boolean ignoreInstall;

    @Expose
    @SerializedName("launch_uri")
    public String launchUri;

    @Expose
    @SerializedName("online_timestamp")
    public long onlineTimestamp;

    @Expose
    @SerializedName("boostable")
    public boolean boostable = true;

    @Expose
    @SerializedName("unboostable_reason")
    public String unboostableReason;

    @Expose
    @SerializedName("show_boost_effect")
    public boolean showBoostEffect;

    @Expose
    @SerializedName("oversea")
    public boolean oversea;

    @Expose
    @SerializedName("tcpip_over_udp")
    public boolean tcpipOverUdp;

    @Expose
    @SerializedName("corner_badge")
    public String cornerBadge;

    @Expose
    @SerializedName("followed_count")
    public int followedCount;

    @Expose
    @SerializedName("oppo_store_id")
    public String oppoStoreId;

    @Expose
    @SerializedName("require_gms")
    public boolean requireGms;

    /** The server dialogs of this game, one per window index. */
    @Expose
    @SerializedName("dialog")
    public List<GeneralDialogInfo> dialog;

    @Expose
    @SerializedName("apk_signatures")
    public List<String> apkSignatures;

    @Expose
    @SerializedName("enable_ocr")
    public boolean enableOCR;

    @Expose
    @SerializedName("ocr_engine")
    public String ocrEngine;

    @Expose
    @SerializedName("ocr_lang")
    public String ocrLang;

    @Expose
    @SerializedName("ocr_notice")
    public String ocrNotice;

    @Expose
    @SerializedName("community_id")
    public String communityId;

    @Expose
    @SerializedName("show_adult_toast_when_download")
    public boolean showAdultToastWhenDownload;

    @Expose
    @SerializedName("dev_options_config")
    public int devOptionsConfig;

    @Expose
    @SerializedName("single_boost")
    public boolean singleBoost;

    @Expose
    @SerializedName("google_play_url")
    public String googlePlayUrl;

    /** Local state, see the class comment. */
    public int state = 1;

    public int progress;

    @Expose
    @SerializedName("followed")
    public boolean followed;

    /**
     * Local only and not exposed, yet the plain Gson used for copies, equality and parcels still
     * writes it, so a boosted copy is not equal to an unboosted one.
     */
    public boolean isBoosted;

    @Expose
    @SerializedName("extra")
    public GameExtra gameExtra;

    /** Where a recommendation of the game leads instead of its detail page; none for most games. */
    @Ignore
    @Expose
    @SerializedName("jump_url")
    public String jumpUrl;

    /** gid and vUserId joined, see toLocalId. */
    @NonNull
    @PrimaryKey
    public String localId = "";

    /**
     * Change it through setVUserId, which keeps localId in step; assigning it directly leaves
     * localId naming the old user space until isValid runs again.
     */
    public int vUserId = LOCAL_USER_ID;

    /**
     * Its columns live in the games row; isValid sets it to null when its own check fails, and
     * checkDownloadLimit then reports the game as not downloadable.
     */
    @Expose
    @SerializedName("download_info")
    @Embedded
    public DownloadInfo downloadInfo;

    /**
     * Also embedded in the row; isValid copies grade into it before checking it and drops it when
     * the check fails, which turns every uZone getter below into its empty default.
     */
    @Expose
    @SerializedName("u_zone_config")
    @Embedded
    public UZoneConfig uZoneConfig;

    /** Set locally: the game's apk can be imported from the device into the virtual space. */
    @Ignore
    public boolean importable;

    @Ignore
    public boolean isConsole;

    /** Whether the boost list shows this game's extra row folded. */
    @Ignore
    public boolean isBoostItemExtraCollapse;

    /** The merge game whose subs hold this area game, linked by isValid. */
    @Ignore
    private transient Game parentMergeGame;

    /**
     * Room and Gson both build games through this constructor, so the field initializers are the
     * defaults of a stored or parsed game.
     */
    public Game() {
    }

    /**
     * E.g. gid "123" in the device space gives "123#999", and in the virtual space "123#0".
     */
    public static String toLocalId(String gid, int vUserId) {
        return gid + LOCAL_ID_SEPARATOR + vUserId;
    }

    /**
     * The gid part of a localId; a plain gid is returned as it is.
     */
    public static String toGid(String localId) {
        if (localId == null) {
            return null;
        }
        // lastIndexOf rather than indexOf, so only the trailing user part is cut off.
        int index = localId.lastIndexOf(LOCAL_ID_SEPARATOR);
        return index < 0 ? localId : localId.substring(0, index);
    }

    /**
     * The user space of a localId, or -1 when it names none.
     */
    public static int toVUserId(String localId) {
        if (localId == null) {
            return -1;
        }
        int index = localId.lastIndexOf(LOCAL_ID_SEPARATOR);
        if (index < 0) {
            return -1;
        }
        try {
            // E.g. "123#0" gives 0; a non-numeric tail such as "123#x" gives -1 instead of
            // throwing.
            return Integer.parseInt(localId.substring(index + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setVUserId(int vUserId) {
        this.vUserId = vUserId;
        // localId is built from the current gid, so gid must already be set when this is called.
        this.localId = toLocalId(gid, vUserId);
    }

    public boolean isVirtualGame() {
        // Any non-negative id other than 999 is a virtual space; the -1 that toVUserId returns for
        // no space is not virtual.
        return vUserId != LOCAL_USER_ID && vUserId >= 0;
    }

    public boolean isInstalled() {
        // An upgrade state (8-14) means an older version is already on the device, so it counts as
        // installed too.
        return state == 0 || isUpgradeState();
    }

    public boolean isNewState() {
        return state >= 1 && state <= 7;
    }

    public boolean isUpgradeState() {
        return state >= 8 && state <= 14;
    }

    public boolean isPreviewState() {
        return state >= 15 && state <= 17;
    }

    public boolean isMergeGame() {
        // A merge game is recognised by non-empty subs, not by its grade.
        return subs != null && !subs.isEmpty();
    }

    public boolean isAreaGame() {
        // Any non-empty parentGid marks an area game; isValid sets it on every sub.
        return StringUtils.isNotEmpty(parentGid);
    }

    /**
     * The area game of this merge game whose localId or gid is the given id.
     */
    public Game getAreaGame(String id) {
        if (subs == null || id == null) {
            return null;
        }
        for (Game sub : subs) {
            // Matching on gid as well lets callers pass either a plain gid or a full localId; null
            // entries are skipped.
            if (sub != null && (id.equals(sub.localId) || id.equals(sub.gid))) {
                return sub;
            }
        }
        return null;
    }

    /**
     * The area game that the user picked for this merge game, or null before any pick.
     */
    public Game getSelectedAreaGameOfMergeGame() {
        if (!isMergeGame()) {
            return null;
        }
        // The stored pick is an id looked up among subs; with no stored id, or one that no sub has
        // any more, the result is null.
        return getAreaGame(AppPrefs.getAreaForGame(this));
    }

    /**
     * The merge game of this area game: the one whose subs it came in, else the stored game of
     * its parentGid in the same user space.
     */
    public Game getParentMergeGame() {
        if (parentMergeGame == null && isAreaGame()) {
            // The database is queried only while no link is cached, in this game's own user space;
            // a null result leaves the cache empty, so the next call queries again.
            parentMergeGame = AppDatabase.getInstance().gameDao().findByLocalId(toLocalId(parentGid, vUserId));
        }
        return parentMergeGame;
    }

    /**
     * Whether the package belongs to this game: one of its packages, or one that starts with one
     * of its package prefixes.
     */
    public boolean match(String packageName) {
        if (packageName == null) {
            return false;
        }
        // Exact package names are checked before prefixes.
        if (packages != null && packages.contains(packageName)) {
            return true;
        }
        if (packagePrefix != null) {
            for (String prefix : packagePrefix) {
                // Empty prefixes are skipped because every package name starts with the empty
                // string.
                if (StringUtils.isNotEmpty(prefix) && packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canUseOCR() {
        return enableOCR;
    }

    public boolean checkDownloadLimit() {
        return checkDownloadLimit(false);
    }

    /**
     * Whether this device can't take the game's apk: nothing to download, a newer Android needed,
     * or none of the ABIs that the apk supports. The virtual space runs only the device's
     * primary ABI.
     */
    public boolean checkDownloadLimit(boolean virtual) {
        // A true result means the game is limited; no download info or no URL means there is
        // nothing to fetch.
        if (downloadInfo == null || downloadInfo.getDownloadUrl() == null) {
            return true;
        }
        // E.g. an apk with minSdkVersion 30 on a device at SDK 29 is refused.
        if (downloadInfo.minSdkVersion > Build.VERSION.SDK_INT) {
            return true;
        }
        List<String> abis = downloadInfo.supportedAbi;
        // An apk that lists no ABIs is taken as fitting every device.
        if (abis == null || abis.isEmpty()) {
            return false;
        }
        // E.g. a device listing arm64-v8a then armeabi-v7a and an apk only for armeabi-v7a: the
        // local install passes, while the virtual one is refused since only arm64-v8a is checked.
        String[] deviceAbis = virtual ? new String[]{Build.SUPPORTED_ABIS[0]} : Build.SUPPORTED_ABIS;
        for (String abi : deviceAbis) {
            if (abis.contains(abi)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasExtraTags() {
        return gameExtra != null && gameExtra.tags != null && !gameExtra.tags.isEmpty();
    }

    public boolean hasExtraTitle() {
        return gameExtra != null && gameExtra.titles != null && !gameExtra.titles.isEmpty();
    }

    public GeneralDialogInfo getGeneralDialogInfo(int windowIndex) {
        // A missing list and an out-of-range index both give null, so callers need no bounds
        // check.
        if (dialog == null || windowIndex < 0 || windowIndex >= dialog.size()) {
            return null;
        }
        return dialog.get(windowIndex);
    }

    public String getUZoneBoostGuide() {
        return uZoneConfig == null ? null : uZoneConfig.uZoneBoostGuide;
    }

    public String getUZoneDownloadGuide() {
        return uZoneConfig == null ? null : uZoneConfig.uZoneDownloadGuide;
    }

    public boolean uZoneBoostOnly() {
        return uZoneConfig != null && uZoneConfig.uZoneBoostOnly;
    }

    public boolean uZoneLocalize() {
        return uZoneConfig != null && uZoneConfig.uZoneLocalize;
    }

    public String getOpenGPAppUrl() {
        return uZoneConfig == null ? null : uZoneConfig.openGPAppUrl;
    }

    /**
     * A virtual-space game that is installed by opening its Google Play page there.
     */
    public boolean isUZoneOpenGPAppDetail() {
        return isVirtualGame() && StringUtils.isNotEmpty(getOpenGPAppUrl());
    }

    public List<String> getGamePlugins() {
        if (uZoneConfig == null || uZoneConfig.plugins == null) {
            // An empty list instead of null lets callers loop without a check; when present, the
            // config's own list is returned, not a copy.
            return Collections.emptyList();
        }
        return uZoneConfig.plugins;
    }

    public List<String> getUZoneProcessBoostLocalPackagesWhitelist() {
        if (uZoneConfig == null || uZoneConfig.processBoostLocalWhitelist == null) {
            return Collections.emptyList();
        }
        return uZoneConfig.processBoostLocalWhitelist;
    }

    public boolean shouldUpgradeUUVersionBeforeAddToUZone() {
        return uZoneConfig != null && uZoneConfig.shouldUpgradeUUVersion();
    }

    /**
     * Whether the game can be downloaded into the virtual space: it has a download guide, and
     * with checkGrade, its grade is the one that asks for that guide (2).
     */
    public boolean checkUZoneDownloadGuide(boolean checkGrade) {
        return uZoneConfig != null && uZoneConfig.uZoneDownloadSupported()
                && (!checkGrade || uZoneConfig.gameGrade == 2);
    }

    public String getScaledIconUrl(int sizeRes, int cornerRadiusRes) {
        return ImageUrlUtils.getResizedUrlByDimen(AppContext.getContext(), sizeRes, cornerRadiusRes, iconUrl);
    }

    /**
     * Told whether the store page could be started; it is called only when
     * checkAndOpenChannelStore returns true.
     */
    public interface ChannelStoreCallback {
        void onResult(boolean opened);
    }

    /**
     * A game with an OPPO store id is installed through that store on OPPO devices. Returns
     * whether the game is such a channel game; the callback then tells whether the store opened.
     */
    public boolean checkAndOpenChannelStore(Activity activity, ChannelStoreCallback callback) {
        // Not a channel game on this device: returns false without calling the callback.
        if (StringUtils.isEmpty(oppoStoreId) || !"oppo".equals(Build.MANUFACTURER.toLowerCase(Locale.ROOT))) {
            return false;
        }
        boolean opened;
        try {
            // The market link with the store id opens that store's detail page; any failure to
            // start it, such as no app handling the link, is reported as not opened instead of
            // being thrown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + oppoStoreId)));
            opened = true;
        } catch (Exception e) {
            opened = false;
        }
        // The callback runs synchronously, before the method returns true.
        callback.onResult(opened);
        return true;
    }

    /**
     * Drops what can't be used, links area games to their merge game and sets localId. A game
     * needs a gid and a name.
     */
    @Override
    public boolean isValid() {
        // The check comes before any change, so a rejected game is left as parsed.
        if (!StringUtils.areNotEmpty(gid, name)) {
            return false;
        }
        if (packages == null) {
            packages = new ArrayList<>();
        }
        // Keeps only the names that StringUtils.isNotEmpty accepts, so match never compares
        // against blank entries.
        packages.removeIf(p -> !StringUtils.isNotEmpty(p));
        if (subs != null) {
            subs = StringUtils.filterInvalid(subs, "无效大区游戏: ");
            for (Game sub : subs) {
                // Each kept area game takes this game's user space, so its localId is built from
                // its own gid and the parent's vUserId.
                sub.parentGid = gid;
                sub.parentMergeGame = this;
                sub.setVUserId(vUserId);
            }
        }
        if (downloadInfo != null && !downloadInfo.isValid()) {
            downloadInfo = null;
        }
        if (uZoneConfig != null) {
            // grade is copied in before the check because checkUZoneDownloadGuide later reads it
            // from the config.
            uZoneConfig.gameGrade = grade;
            if (!uZoneConfig.isValid()) {
                uZoneConfig = null;
            }
        }
        // Built last, from the final gid and vUserId; setVUserId above did the same for each sub.
        localId = toLocalId(gid, vUserId);
        return true;
    }

    @NonNull
    @Override
    public Game clone() {
        // A deep copy through JSON: lists and nested objects are new, but the transient
        // parentMergeGame is not written, so it is put back by reference. The copy's subs come
        // back without their parent link and look it up again through getParentMergeGame.
        Gson gson = new Gson();
        Game copy = gson.fromJson(gson.toJson(this), Game.class);
        copy.parentMergeGame = parentMergeGame;
        return copy;
    }

    /**
     * Two games are equal when every field is, local state included.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the JSON of every non-transient field, exposed or not, so the same gid in
        // another user space, or with another state or progress, is not equal.
        Gson gson = new Gson();
        return gson.toJson(this).equals(gson.toJson(o));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal JSON means equal localId; the hash changes when
        // setVUserId or isValid rewrites localId, so a game must not be changed that way while it
        // sits in a hash set.
        return localId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole game, local state included, travels as one JSON string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every non-transient field is written, ignored columns such as importable included;
        // parentMergeGame is left out and is reloaded on demand after unparceling.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), Game.class);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * The extra rows that the boost list shows under a game: rotating titles and a tag line.
     */
    public static class GameExtra implements Validatable {
        @Expose
        @SerializedName("titles")
        public List<BoostItemExtra> titles;

        @Expose
        @SerializedName("tags")
        public List<BoostItemExtra> tags;

        /**
         * The title to show now: the first one that has not used up its displays.
         */
        public BoostItemExtra currentDisplayTitle(Game game) {
            if (titles == null || titles.isEmpty()) {
                return null;
            }
            for (BoostItemExtra title : titles) {
                // E.g. titles shown 3 of 3 and 1 of 2 times give the second; once every title is
                // used up, the first is shown again.
                if (title.currentDisplay < title.maxDisplay) {
                    return title;
                }
            }
            return titles.get(0);
        }

        @Override
        public boolean isValid() {
            // Always valid: bad titles and tags are dropped instead of rejecting the game.
            titles = StringUtils.filterInvalid(titles, "无效加速项标题: ");
            tags = StringUtils.filterInvalid(tags, "无效加速项标签: ");
            return true;
        }
    }

    /**
     * A server dialog that a game shows at one of its windows, fetched by id.
     */
    public static class GeneralDialogInfo {
        @Expose
        @SerializedName("id")
        public String id;
    }
}
