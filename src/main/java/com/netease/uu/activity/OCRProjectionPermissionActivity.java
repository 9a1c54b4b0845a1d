package com.netease.uu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.netease.uu.utils.OCRService;

/**
 * The screen-capture consent that the translation ball opens when it has no capture (the first
 * consent was refused, or the capture was stopped). It keeps the game's orientation (extra
 * "extra_orientation"), asks the system for capture, hands the answer to OCRService as ToolHelper
 * does, and closes.
 */
public class OCRProjectionPermissionActivity extends Activity {
    static final int REQUEST_PROJECTION = 1032;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("extra_orientation", Configuration.ORIENTATION_UNDEFINED);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_PROJECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROJECTION && resultCode == RESULT_OK && data != null) {
            startService(new Intent(this, OCRService.class)
                    .putExtra("com.netease.uu.extra.PROJECTION_INTENT", data)
                    .putExtra("com.netease.uu.PROJECTION_RESULT_CODE", resultCode));
        }
        finish();
    }
}
