/*
 * A BaseLog event with no payload, named by BaseLog's CLICK_MY_TAB constant.
 */
package com.netease.uu.model.log;

/**
 * The user opened the "me" tab of the home screen.
 */
public class ClickMyTabLog extends BaseLog {
    public ClickMyTabLog() {
        super(CLICK_MY_TAB);
    }
}
