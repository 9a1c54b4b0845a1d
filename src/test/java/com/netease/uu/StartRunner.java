package com.netease.uu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.dialog.UserAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.StubServer;

/**
 * The README's start command: starts the program at LaunchActivity as the launcher does, prints
 * what the screen shows, saves a screenshot to target/start.png, taps Agree and prints the intent
 * that hands over to the home screen; then starts the stand-in server, builds the home screen from
 * that intent, lets its boot finish, prints what it shows and saves target/home.png. Run it with
 * mvn test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // setup() takes the activity through create, start, resume and visible, so any dialog
        // shown on start is already up when it returns.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the agreement dialog there is nothing to tap, so the test prints whatever
        // LaunchActivity started and stops.
        if (!(dialog instanceof UserAgreementDialog)) {
            System.out.println("No agreement dialog; started: " + shadowOf(activity).getNextStartedActivity());
            return;
        }
        View window = dialog.getWindow().getDecorView();
        // The decor view has no size until a layout pass runs; before that, save would fall back
        // to a 1×1 bitmap.
        TestUUApplication.idleUntil(() -> window.getWidth() > 0);
        System.out.println("== The screen shows ==");
        printTexts(window);
        save(window, new File("target/start.png"));
        System.out.println("== Screenshot: target/start.png ==");

        // The label is read before the click, so the printed line names the button actually
        // tapped.
        System.out.println("== Tap: " + ((UserAgreementDialog) dialog).binding.positive.getText() + " ==");
        ((UserAgreementDialog) dialog).binding.positive.performClick();
        // Runs whatever the click queued on the main thread, so the intent it starts is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also takes the intent off the shadow's queue of started intents.
        Intent home = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + home);
        System.out.println("LaunchActivity finishing: " + activity.isFinishing());

        // The home screen that LaunchActivity hands over to, its boot against the stand-in server.
        StubServer.startForTests();
        // MainActivity is built only after the server is up, since its boot talks to that server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The splash fragment leaves when the boot is done, and idleUntil caps this wait at 30 s.
        TestUUApplication.idleUntil(() -> !main.splashFragment.isAdded());
        // A further 100 ms of device time lets frames and tasks queued by the splash's removal run
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = main.getWindow().getDecorView();
        System.out.println("== The home screen shows ==");
        printTexts(screen);
        Dialog over = ShadowDialog.getLatestDialog();
        // Only a dialog shown over the home screen is printed; the agreement dialog, which is
        // still the latest when no other appeared, is skipped.
        if (over != null && over != dialog && over.isShowing()) {
            printTexts(over.getWindow().getDecorView());
        }
        save(screen, new File("target/home.png"));
        System.out.println("== Screenshot: target/home.png ==");
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped together with all their children, so the output is
        // only what a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // Math.max keeps createBitmap, which rejects a zero width or height, from failing on a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ if needed; FileOutputStream overwrites the file on each run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
