/*
 * One method carries every outcome; ShareListener reports server failures through it with code 1.
 */
package com.netease.ps.share.listener;

import share.ShareEvent;

/**
 * How a share ended: code 0 shared, 1 failed, 2 cancelled, 3 the platform's app is not installed;
 * message is the text to show (may be empty).
 */
public interface ShareCallback {
    void onResult(int code, ShareEvent event, String message);
}
