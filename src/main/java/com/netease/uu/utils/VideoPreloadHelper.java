package com.netease.uu.utils;

/**
 * The name that SetupCallback uses for VideoCacheUtils (preload).
 */
public class VideoPreloadHelper extends VideoCacheUtils {
}
