/*
 * Drives AdMobActivity through Robolectric twice in one test. A fresh screen, fully set up, stays
 * open until it is finished, and finishing it raises a toast that ShadowToast reads back. A second
 * screen, built with a saved-state Bundle, is expected to be finishing already once create
 * returns, with RESULT_CANCELED as its result.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.netease.uu.activity.AdMobActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reward ad screen (AdMobActivity): with no ad to show (the ad SDK's stand-in finds none), the
 * screen waits; closing it unrewarded tells that the exchange was cancelled. A recreated screen
 * does not load again: it closes at once, cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {

    @Test
    public void leavingWithoutRewardCancelsTheExchange() {
        // setup runs create, start and resume, so the screen has finished its own start-up before
        // the isFinishing check.
        AdMobActivity activity = Robolectric.buildActivity(AdMobActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.finish();
        assertEquals("已取消兑换", ShadowToast.getTextOfLatestToast());

        // A non-null Bundle makes onCreate see saved state. Only create runs here, so the
        // finishing state and result code checked next must already be set by then.
        AdMobActivity recreated = Robolectric.buildActivity(AdMobActivity.class).create(new Bundle()).get();
        assertTrue(recreated.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recreated).getResultCode());
    }
}
