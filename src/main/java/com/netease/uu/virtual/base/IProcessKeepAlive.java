/*
 * Only removeForeNotification must be implemented. Every other method does nothing by default, and
 * isEngineReady answers false, so an implementation that overrides nothing reports an engine that
 * is never ready.
 */
package com.netease.uu.virtual.base;

/**
 * Keeps the U-Zone server process alive with a foreground notification while games are boosted.
 * The defaults are the answers without U-Zone: no process to keep.
 */
public interface IProcessKeepAlive {
    void removeForeNotification();

    /** Starts the U-Zone engine and binds its keep-alive service; listeners hear when it is bound. */
    default void start() {
    }

    default void displayForeNotification() {
    }

    default boolean isEngineReady() {
        return false;
    }

    default void addListener(ProcessKeepAliveListener listener) {
    }

    default void removeListener(ProcessKeepAliveListener listener) {
    }
}
