/*
 * A Robolectric test that the app_name resource resolves to its expected string, which shows that
 * the resources and the test application load.
 */
package com.netease.uu;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("加速器", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
