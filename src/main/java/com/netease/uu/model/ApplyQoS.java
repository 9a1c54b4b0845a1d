/*
 * Request body naming a phone, its private IP, game ids and QoS targets. toString renders the body
 * as JSON through GsonHelper, and gids starts as an empty list while server starts null.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import we.GsonHelper;

public class ApplyQoS {

    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("private_ip")
    @Expose
    public String privateIP;
    @SerializedName("gids")
    @Expose
    public ArrayList<String> gids = new ArrayList<>();
    @SerializedName("server")
    @Expose
    public ArrayList<QoSTarget> server;

    @Override
    public String toString() {
        return new GsonHelper().toJson(this);
    }
}
