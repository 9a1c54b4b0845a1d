/*
 * Gson-mapped record pairing a game's gid with its local and server version numbers.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewGameVersion {
    @Expose
    @SerializedName("gid")
    public String gid;

    @Expose
    @SerializedName("local_version")
    public int localVersion;

    @Expose
    @SerializedName("server_version")
    public int serverVersion;
}
