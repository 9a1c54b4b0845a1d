/*
 * Returns the user to the main screen and then closes itself. onCreate looks through the running
 * tasks for one whose base or top activity is MainActivity and brings the first match to the
 * front. Only when no task matches does it start MainActivity in a new task.
 */
package com.netease.uu.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.uu.core.UUActivity;

public class BackHomeActivity extends UUActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bring an existing MainActivity task to the front, otherwise start a new one
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName mainActivityComponent = new ComponentName(this, MainActivity.class);
        boolean success = false;
        // Integer.MAX_VALUE asks for every task the system will report. A base-activity match is
        // checked before a top-activity match, and the loop stops at the first task that matches
        // either way.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.baseActivity != null && task.baseActivity.equals(mainActivityComponent)) {
                am.moveTaskToFront(task.id, 0);
                success = true;
                break;
            } else if(task.topActivity != null && task.topActivity.equals(mainActivityComponent)) {
                am.moveTaskToFront(task.id, 0);
                success = true;
                break;
            }
        }

        if (!success) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
        // Finishing in both branches keeps this activity off the back stack.
        finish();
    }
}
