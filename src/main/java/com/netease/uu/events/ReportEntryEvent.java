/*
 * Carries only the entry string, final and set once at construction.
 */
package com.netease.uu.events;

/**
 * The all-games catalogue was opened, from the entry that entry names (MY_GAMES: the my-games
 * screen).
 */
public class ReportEntryEvent {
    public final String entry;

    public ReportEntryEvent(String entry) {
        this.entry = entry;
    }
}
