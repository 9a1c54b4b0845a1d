package com.netease.ps.framework.utils;

/**
 * NetworkUtils under the name that the video players, logs and editors call.
 */
public class NetworkHelper extends NetworkUtils {
}
