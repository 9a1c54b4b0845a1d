package com.netease.uu.event;

/**
 * Posted once the list of the device's installed apps has been loaded.
 */
public class InstalledAppLoadedEvent {
}
