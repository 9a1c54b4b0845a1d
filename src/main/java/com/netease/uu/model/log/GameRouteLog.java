/*
 * Builds a GAME_ROUTE log event for one gid with a nested array of Route records. JsonConverter
 * serializes the Route records. Each Route field's @SerializedName sets the snake_case key it is
 * written under. toString uses the same converter, so a Route prints as the JSON it is logged as.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import serializer.JsonConverter;

public class GameRouteLog extends BaseLog {

    public GameRouteLog(String gid, Route[] routes) {
        super("GAME_ROUTE", makeValue(gid, routes));
    }

    private static JsonElement makeValue(String gid, Route[] routes) {
        JsonObject obj = JsonObjects.create("gid", gid);
        // Converting to a tree lets the routes sit as a real nested JSON array under routes, not
        // as an escaped string.
        obj.add("routes", new JsonConverter().toJsonTree(routes));
        return obj;
    }

    /**
     * One route entry. It holds traffic totals as longs and a count as an int, plus domain
     * settings.
     */
    public static class Route {
        @Expose
        @SerializedName("gid")
        public String gid;

        @Expose
        @SerializedName("local_id")
        public String localId;

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("count")
        public int count;

        @Expose
        @SerializedName("acc")
        public String acc;

        @Expose
        @SerializedName("address")
        public String address;

        @Expose
        @SerializedName("download_size")
        public long downloadSize;

        @Expose
        @SerializedName("upload_size")
        public long uploadSize;

        @Expose
        @SerializedName("total_size")
        public long totalSize;

        /**
         * Starts as an empty list, so a Route with no domains added still has a non-null domains
         * field.
         */
        @Expose
        @SerializedName("domains")
        public ArrayList<String> domains = new ArrayList<>();

        /**
         * The three domain flags default to false, so a Route built without setting them logs all
         * three as false.
         */
        @Expose
        @SerializedName("domain_sni_proxy")
        public boolean domainSniProxy = false;

        @Expose
        @SerializedName("domain_black_list")
        public boolean domainBlackList = false;

        @Expose
        @SerializedName("route_domain")
        public boolean routeDomain = false;


        /**
         * Returns the Route's JSON text from a new converter, for example
         * {"gid":"...","count":2,...}, rather than Object's default string.
         */
        @Override
        public String toString() {
            return new JsonConverter().toJson(this);
        }
    }
}
