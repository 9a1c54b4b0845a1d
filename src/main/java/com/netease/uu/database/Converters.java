/*
 * Supplies Room's type converters: each list or object column is stored as Gson JSON text, and
 * Room picks the pair whose types match the field. Null passes through both ways as null, so a
 * null field stays a null column.
 */
package com.netease.uu.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.uu.community.model.BoundCommunity;
import com.netease.uu.model.Collection;
import com.netease.uu.model.Game;
import com.netease.uu.model.GooglePurchase;
import com.netease.uu.model.media.MultiMediaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * How the tables store the lists and objects of their rows: as JSON text.
 */
public class Converters {
    /**
     * One Gson is shared by every converter, and its default settings decide the JSON that is
     * stored.
     */
    private static final Gson GSON = new Gson();

    private static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * The type is given explicitly, so Gson builds the declared element classes instead of generic
     * maps.
     */
    private static <T> T fromJson(String json, Type type) {
        return json == null ? null : GSON.fromJson(json, type);
    }

    @TypeConverter
    public static String fromStrings(List<String> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<String> toStrings(String json) {
        // The anonymous TypeToken subclass keeps the List<String> type that erasure would
        // otherwise lose.
        return fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String fromGames(List<Game> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<Game> toGames(String json) {
        return fromJson(json, new TypeToken<List<Game>>() {}.getType());
    }

    @TypeConverter
    public static String fromDialogs(List<Game.GeneralDialogInfo> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<Game.GeneralDialogInfo> toDialogs(String json) {
        return fromJson(json, new TypeToken<List<Game.GeneralDialogInfo>>() {}.getType());
    }

    @TypeConverter
    public static String fromGameExtra(Game.GameExtra value) {
        return toJson(value);
    }

    @TypeConverter
    public static Game.GameExtra toGameExtra(String json) {
        return fromJson(json, Game.GameExtra.class);
    }

    @TypeConverter
    public static String fromGooglePurchase(GooglePurchase value) {
        return toJson(value);
    }

    @TypeConverter
    public static GooglePurchase toGooglePurchase(String json) {
        return fromJson(json, GooglePurchase.class);
    }

    @TypeConverter
    public static String fromCollection(Collection value) {
        return toJson(value);
    }

    @TypeConverter
    public static Collection toCollection(String json) {
        return fromJson(json, Collection.class);
    }

    /**
     * This is declared as ArrayList and not List, so it matches fields of exactly that type. Room
     * finds converters by exact type.
     */
    @TypeConverter
    public static String fromMedia(ArrayList<MultiMediaInfo> value) {
        return toJson(value);
    }

    @TypeConverter
    public static ArrayList<MultiMediaInfo> toMedia(String json) {
        return fromJson(json, new TypeToken<ArrayList<MultiMediaInfo>>() {}.getType());
    }

    /**
     * Any change to the fields of these classes changes their stored JSON, and rows that are
     * already stored are read with the new classes.
     */
    @TypeConverter
    public static String fromCommunities(List<BoundCommunity> value) {
        return toJson(value);
    }

    @TypeConverter
    public static List<BoundCommunity> toCommunities(String json) {
        return fromJson(json, new TypeToken<List<BoundCommunity>>() {}.getType());
    }
}
