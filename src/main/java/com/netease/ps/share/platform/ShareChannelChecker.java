package com.netease.ps.share.platform;

/**
 * SharePlatforms under the name that its callers here use.
 */
public class ShareChannelChecker extends SharePlatforms {
}
