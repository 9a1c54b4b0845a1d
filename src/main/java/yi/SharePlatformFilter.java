package yi;

import com.netease.ps.share.platform.SharePlatforms;

/**
 * SharePlatforms under the name that its callers here use.
 */
public class SharePlatformFilter extends SharePlatforms {
}
