package com.netease.uu.games;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The catalogue's tests: the stand-in server with this device logged in (as the app's boot does),
 * and a wait for replies that the main looper delivers.
 */
final class Catalogue {

    private Catalogue() {
    }

    static void startServer() throws IOException {
        StubServer.startForTests();
        AuthResponse[] auth = new AuthResponse[1];
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).add(new AuthRequest(new ResponseListener<AuthResponse>() {
            @Override
            public void onSuccess(AuthResponse response) {
                auth[0] = response;
            }
        }));
        waitUntil(() -> auth[0] != null);
        AppPrefs.setSessionId(auth[0].sessionId);
    }

    /**
     * The intent that a screen's start method sends (what its caller starts).
     */
    static android.content.Intent startedBy(java.util.function.Consumer<android.content.Context> start) {
        android.content.Intent[] started = new android.content.Intent[1];
        start.accept(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(android.content.Intent intent) {
                started[0] = intent;
            }
        });
        return started[0];
    }

    /**
     * Lets a second pass, as between two taps (the app's click listeners drop a tap that comes
     * within half a second of the one before).
     */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper until the condition holds (15 s at most).
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // the app's own time goes on too (delayed work, such as a load put off after a view)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
