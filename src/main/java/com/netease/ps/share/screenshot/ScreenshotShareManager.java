package com.netease.ps.share.screenshot;

import screenshot.ScreenShotManager;

/**
 * The screenshot watcher (screenshot.ScreenShotManager) as the share module names it.
 */
public class ScreenshotShareManager extends ScreenShotManager {
}
