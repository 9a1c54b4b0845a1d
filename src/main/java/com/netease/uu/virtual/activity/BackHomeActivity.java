/*
 * Brings the app's main screen back to the front and then closes itself. onCreate scans the
 * running tasks for one whose base or top activity is MainActivity and moves that task forward. If
 * none is found, it starts MainActivity in a new task instead.
 */
package com.netease.uu.virtual.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.netease.uu.boost.MainActivity;
import com.netease.uu.core.UUActivity;

import java.util.List;

public class BackHomeActivity extends UUActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final ComponentName mainName = new ComponentName(this, MainActivity.class);

        boolean recentTaskFind = false;
        int taskId = -1;

        final List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(Integer.MAX_VALUE);

        // The first matching task wins, and a base match counts the same as a top match.
        for (final ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
            if (taskInfo.baseActivity != null && taskInfo.baseActivity.equals(mainName)) {
                recentTaskFind = true;
                taskId = taskInfo.id;
                break;
            } else if (taskInfo.topActivity != null && taskInfo.topActivity.equals(mainName)) {
                recentTaskFind = true;
                taskId = taskInfo.id;
                break;
            }
        }

        if (recentTaskFind) {
            am.moveTaskToFront(taskId, 0);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        // Both branches reach this call, so this activity does not stay on the back stack.
        finish();
    }
}
