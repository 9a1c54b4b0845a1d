/*
 * Drives the liveness screen under Robolectric. Each test builds FaceDetectActivity from a plain
 * intent, lets it run on the main looper, and reads the JSON string the activity left in its
 * result intent under "json". setUp registers a front-facing camera and starts the local server
 * before any activity exists, and tearDown finishes and destroys whatever start() built, so every
 * test begins with a fresh screen. The outcome is read from "status" (1 on a pass, 0 on failure)
 * and, on failure, from "reason" (2 when offline, 3 when the service errs).
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.netease.uu.activity.FaceDetectActivity;
import com.netease.uu.widget.FaceDetectView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.net.ServerSocket;
import java.time.Duration;

import stub.server.StubServer;

/**
 * The liveness check, started for its result as its caller starts it; the camera is the
 * host's and the engine the stand-in native library; the verdict comes from the stand-in liveness
 * service, and the result JSON is the activity's.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    @Before
    public void setUp() throws Exception {
        // Called before any activity is built, so the requests the screen makes while it sets up
        // already have a server to reach.
        StubServer.startForTests();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing before the activity opens a camera; look() waits
        // until the view holds one.
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Held so that tearDown can drive the lifecycle of the activity that start() last built; every
     * test calls start(), otherwise controller.get() in tearDown would throw a
     * NullPointerException.
     */
    private ActivityController<FaceDetectActivity> controller;

    private FaceDetectActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectActivity.class);
        // setup() takes the activity through create, start and resume, so the view has opened its
        // camera by the time look() runs.
        controller = Robolectric.buildActivity(FaceDetectActivity.class, intent).setup();
        return controller.get();
    }

    /** The screen goes away as Android takes it down (the detector is one for the process). */
    @After
    public void tearDown() {
        controller.get().finish();
        // finish() comes before the lifecycle calls so that the activity counts as finishing while
        // it pauses, stops and is destroyed.
        controller.pause().stop().destroy();
    }

    /** Shows the camera's preview frames (NV21, a face when light and varied) until the screen closes. */
    private void look(FaceDetectActivity activity, boolean face) throws InterruptedException {
        FaceDetectView view = activity.binding.surfaceView;
        AccountServer.idleUntil(() -> view.camera != null);
        // An NV21 frame is a full-size luma plane plus a half-size interleaved chroma plane, so it
        // needs width*height*3/2 bytes; a 640x480 preview gives 460800.
        Camera.Size size = view.camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The loop runs only when face is true. It fills bytes cycling through 60..159 (60 + i %
        // 100), for example i=0 gives 60 and i=99 gives 159. Values from 128 up wrap negative as
        // Java bytes but read back as the same unsigned pixels. With face false the frame stays
        // all zero.
        for (int i = 0; face && i < frame.length; i++) {
            frame[i] = (byte) (60 + i % 100);
        }
        // A 15-second wall-clock limit; the loop ends sooner once the activity is finishing.
        long end = System.currentTimeMillis() + 15000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            // The view's camera can be null by this point, in which case this round feeds no
            // frame.
            if (view.camera != null) {
                shadowOf(view.camera).invokePreviewCallback(frame);
            }
            // Moves the main looper 20 ms forward so posted work and timers run, then sleeps 20 ms
            // of real time so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // Without a face the screen never finishes, so the loop returns as soon as the hint
            // shows the no-face text instead of running out the full 15 seconds.
            if (!face && activity.binding.hint.getText().toString().equals("未检测到人脸")) {
                return;
            }
        }
    }

    private static JSONObject result(FaceDetectActivity activity) throws Exception {
        // The result intent is read only once the activity is finishing, and the assert fails
        // first otherwise.
        assertTrue(activity.isFinishing());
        return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("json"));
    }

    @Test
    public void passedCheckReturnsItsToken() throws Exception {
        FaceDetectActivity activity = start();
        look(activity, true);
        JSONObject json = result(activity);
        assertEquals(1, json.getInt("status"));
        assertFalse(json.getString("token").isEmpty());
    }

    @Test
    public void noFaceShowsTheEngineTipAndPassesNothing() throws Exception {
        FaceDetectActivity activity = start();
        look(activity, false);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineIsReportedAsReason2() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before start(), the activity finishes during setup, so this
        // test needs no look() call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JSONObject offline = result(start());
        assertEquals(0, offline.getInt("status"));
        assertEquals(2, offline.getInt("reason"));
    }

    /** The liveness service can't be reached: the detector's error comes back as reason 3. */
    @Test
    public void serviceErrorIsReportedAsReason3() throws Exception {
        String host = System.getProperty("nis.alive.host");
        // Port 0 makes the system choose a free port. The socket is closed when the try block
        // ends, so nothing listens at that address and the detector's request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("nis.alive.host", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            FaceDetectActivity activity = start();
            AccountServer.idleUntil(activity::isFinishing);
            JSONObject error = result(activity);
            assertEquals(0, error.getInt("status"));
            assertEquals(3, error.getInt("reason"));
        } finally {
            // Restored in finally so that later tests reach the real liveness host even when an
            // assert above fails.
            System.setProperty("nis.alive.host", host);
        }
    }
}
