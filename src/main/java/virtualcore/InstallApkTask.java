/*
 * Runs the engine call on a background thread and turns its InstallResult into reporter calls on
 * the main thread: onStart before the work, then onSuccess with the app's VirtualAppInfo, or
 * onFailure. After the install, two checks can turn a success into a failure. Each passes the
 * package name to g, clears isSuccess and sets an error text.
 */
package virtualcore;

import android.os.AsyncTask;

import com.elrozo.virtual.client.core.g_2;
import com.elrozo.virtual.remote.InstallResult;
import com.netease.uu.virtual.VirtualApiUtilsKt;

import java.io.File;
import java.util.Collections;
import java.util.List;

import virtualimpl.InstallResultReporter;

/**
 * Installs an APK into U-Zone off the main thread. When signatures are given, the installed app
 * must carry one of them, or it is removed again and the install fails.
 */
public class InstallApkTask extends AsyncTask<Void, Void, InstallResult> {
    private final InstallResultReporter reporter;
    private final File apk;
    private final List<String> signatures;
    private final boolean upgradeOnly;

    public InstallApkTask(InstallResultReporter reporter, File apk, List<String> signatures, boolean upgradeOnly) {
        this.reporter = reporter;
        this.apk = apk;
        this.signatures = signatures;
        this.upgradeOnly = upgradeOnly;
    }

    @Override
    protected void onPreExecute() {
        reporter.onStart();
    }

    @Override
    protected InstallResult doInBackground(Void... voids) {
        // Everything in this task works with virtual user 0.
        InstallResult result = g_2.c().a(apk.getPath(), 0);
        // A null or empty signatures list skips the check. Otherwise the installed package's name
        // is mapped to the allowed signatures and verified as one entry.
        if (result.isSuccess && signatures != null && !signatures.isEmpty()
                && !VirtualApiUtilsKt.getVirtualManager().verifySignatures(0, Collections.singletonMap(result.packageName, signatures))) {
            g_2.c().g(result.packageName, 0);
            result.isSuccess = false;
            result.error = "signature mismatch: " + result.packageName;
        }
        // Runs after the signature check, so a package that already failed there is not touched
        // again. With upgradeOnly set, a fresh install (isUpdate false) fails with "not installed:
        // " and its name.
        if (result.isSuccess && upgradeOnly && !result.isUpdate) {
            g_2.c().g(result.packageName, 0);
            result.isSuccess = false;
            result.error = "not installed: " + result.packageName;
        }
        return result;
    }

    @Override
    protected void onPostExecute(InstallResult result) {
        if (result.isSuccess) {
            reporter.onSuccess(VirtualConfig.findAppInfo(0, result.packageName), result.isUpdate);
        } else {
            // Every failure reaches the reporter as code 1 with the error text, whatever the
            // cause.
            reporter.onFailure(1, new Exception(result.error));
        }
    }
}
