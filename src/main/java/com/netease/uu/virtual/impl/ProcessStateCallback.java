/*
 * Four abstract hooks with no arguments. A subclass must implement all four, and this class holds
 * no state.
 */
package com.netease.uu.virtual.impl;

/**
 * The U-Zone engine's calls as a virtual process starts, pauses, resumes and stops.
 */
public abstract class ProcessStateCallback {
    public abstract void onProcessStarted();

    public abstract void onProcessPaused();

    public abstract void onProcessResumed();

    public abstract void onProcessStopped();
}
