/*
 * Shows the device log live: a background thread runs the logcat command and copies each output
 * line into a text view, posting every append to the UI thread. Reading stops when the stream ends
 * or the activity is finishing, and the logcat process is then destroyed.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.uu.R;
import com.netease.ps.framework.core.BaseActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class LogcatActivity extends BaseActivity {

    public static void startLogcat(Context context) {
        context.startActivity(new Intent(context, LogcatActivity.class));
    }

    @BindView(R.id.log)
    TextView mLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logcat);
        ButterKnife.bind(this);

        // Streams logcat output into the text view until the activity finishes
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Reads every tag at debug level and above, with a timestamp on each line; stderr
                // is merged, so logcat's own error messages appear in the view too.
                ProcessBuilder processBuilder = new ProcessBuilder("logcat", "-v", "time", "*:D");
                processBuilder.redirectErrorStream(true);
                try {
                    Process process = processBuilder.start();
                    LineNumberReader reader = new LineNumberReader(
                            new InputStreamReader(process.getInputStream()));
                    String line;
                    // isFinishing is checked only after a line arrives, so a quiet log leaves the
                    // thread waiting in readLine until the next line.
                    while ((line = reader.readLine()) != null && !isFinishing()) {
                        final String finalLine = line;
                        // Views may only be changed on the UI thread, so each line is posted to
                        // it.
                        mLog.post(new Runnable() {
                            @Override
                            public void run() {
                                mLog.append(finalLine + "\n");
                            }
                        });
                    }
                    process.destroy();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If logcat cannot be started or read, the screen closes.
                    LogcatActivity.this.finish();
                }
            }
        }.start();
    }
}
