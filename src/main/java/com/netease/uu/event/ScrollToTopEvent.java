package com.netease.uu.event;

/** Asks the boost list to scroll to its top on its next update. */
public class ScrollToTopEvent {
}
