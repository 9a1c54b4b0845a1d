/*
 * A parcelable copy of a plugin's id, package and state; from builds it from a Plugin, and the
 * parcel methods keep the field order id, apkPackage, state.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The local state of one plugin (Plugin's state codes) that UUBroadcastManager hands to the plugin
 * lists.
 */
public class PluginState implements Parcelable {
    public String id;
    public String apkPackage;
    public int state;

    /**
     * Copies values only, so later changes to the plugin do not show up in this state.
     */
    public static PluginState from(Plugin plugin) {
        PluginState pluginState = new PluginState();
        pluginState.id = plugin.id;
        pluginState.apkPackage = plugin.apkPackage;
        pluginState.state = plugin.state;
        return pluginState;
    }

    public PluginState() {
    }

    protected PluginState(Parcel in) {
        id = in.readString();
        apkPackage = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(apkPackage);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PluginState> CREATOR = new Creator<PluginState>() {
        @Override
        public PluginState createFromParcel(Parcel in) {
            return new PluginState(in);
        }

        @Override
        public PluginState[] newArray(int size) {
            return new PluginState[size];
        }
    };
}
