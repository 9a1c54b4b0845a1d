/*
 * Opens BackHomeActivity after a launch and checks what it starts. When ActivityManager lists no
 * task based on MainActivity, it starts MainActivity with exactly the new-task and
 * reorder-to-front flags. When such a task exists, it starts nothing. In both cases it is
 * finishing once setup returns.
 */
package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.virtual.activity.BackHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * "Back to home" from the virtual space brings the home task to the front, or starts home.
 */
@RunWith(RobolectricTestRunner.class)
public class BackHomeTest {

    private BackHomeActivity backHome() {
        // The flag is committed before LaunchActivity runs. The intent LaunchActivity starts is
        // then consumed, so it cannot be mistaken for BackHomeActivity's own.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(BackHomeActivity.class, new Intent(launch, BackHomeActivity.class)).setup().get();
    }

    @Test
    public void withoutAHomeTaskHomeStartsInANewTask() {
        BackHomeActivity activity = backHome();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal these two exactly; any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHomeTaskIsBroughtToTheFront() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.baseActivity = new ComponentName(context, MainActivity.class);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow's task list makes the activity see one running task, with id 7 and
        // MainActivity as its base, so there is a home task to bring forward.
        shadowOf(am).setTasks(Collections.singletonList(task));

        BackHomeActivity activity = backHome();
        // In this case no activity intent is recorded at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
