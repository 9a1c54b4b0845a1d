package com.netease.uu.virtual.base;

/**
 * Keeps the U-Zone server process alive with a foreground notification while games are boosted.
 */
public interface IProcessKeepAlive {
    void removeForeNotification();
}
