package com.netease.ps.network.callback;

/**
 * The app's listener of the framework's network (NetworkManager keeps it).
 */
public interface NetworkListener {
}
