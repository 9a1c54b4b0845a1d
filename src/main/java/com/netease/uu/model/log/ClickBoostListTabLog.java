/*
 * A BaseLog event with no payload, named by BaseLog's CLICK_BOOST_LIST_TAB constant.
 */
package com.netease.uu.model.log;

/**
 * The user opened the boost tab of the home screen.
 */
public class ClickBoostListTabLog extends BaseLog {
    public ClickBoostListTabLog() {
        super(CLICK_BOOST_LIST_TAB);
    }
}
