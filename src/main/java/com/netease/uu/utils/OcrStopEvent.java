package com.netease.uu.utils;

/**
 * The OCR translation ball was stopped (from its notification or by the user).
 */
public class OcrStopEvent {
}
