package com.elrozo.virtual.client.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.remote.InstalledAppInfo;
import com.elrozo.virtual.server.interfaces.IPackageObserver;
import com.netease.uu.utils.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import callback.AppCreateCallback;

/**
 * Stand-in for the virtual-app engine's core (VirtualCore, under the shrunk name that the app calls):
 * the engine is a whole host program that runs other apps inside this one, which is not rebuilt
 * here. This plain version keeps the virtual space on disk under the app's files
 * (virtual/app/&lt;package&gt;/base.apk, with the virtual users it is installed for), reads each
 * APK's package with the host's package manager, tells the registered observers of installs and
 * uninstalls, and "runs" an app by starting its launcher intent in the host (a first start runs
 * the app's hooks of a new process, with the host's Application, and lists it as running); it
 * runs no code of the installed apps. Member names are the ones the app calls.
 */
public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private boolean ready;
    private final List<IPackageObserver> observers = new ArrayList<>();
    private final Set<String> running = new LinkedHashSet<>();
    private InitCallback initCallback;
    private AppCreateCallback appCallback;

    /** The core. */
    public static g_2 c() {
        return INSTANCE;
    }

    /** The host's package manager. */
    public static PackageManager q() {
        return AppContext.getContext().getPackageManager();
    }

    /** The host context. */
    public Context g() {
        return AppContext.getContext();
    }

    /** Whether the engine's server process has started. */
    public synchronized boolean z() {
        return ready;
    }

    /** Starts the engine's server process. */
    public synchronized void Q() {
        ready = true;
    }

    /** Initialises the engine in this process: the host is the main process. */
    public void a(InitCallback callback) {
        initCallback = callback;
        callback.onMainProcess();
    }

    /** Whether launching needs the engine's startup permission (the outside plugin process). */
    public boolean C() {
        return false;
    }

    /** Whether the package needs the outside plugin process (a 32-bit app on a 64-bit host). */
    public boolean h(String packageName) {
        return false;
    }

    /** Sets the calls around the start of an app in a virtual process. */
    public void setAppCallback(AppCreateCallback callback) {
        appCallback = callback;
    }

    /** Registers a handler of the intents that virtual apps start. */
    public void a(Context context, IntentCallbacks callbacks) {
        intentCallbacks = callbacks;
    }

    private IntentCallbacks intentCallbacks;

    /** Apps of the space, each with the users it is installed for. */
    public List<InstalledAppInfo> a(int flags) {
        List<InstalledAppInfo> apps = new ArrayList<>();
        File[] dirs = appsDir().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                InstalledAppInfo info = b(dir.getName(), flags);
                if (info != null) apps.add(info);
            }
        }
        return apps;
    }

    /** One app of the space, or null. */
    public InstalledAppInfo b(String packageName, int flags) {
        if (packageName == null) return null;
        File dir = new File(appsDir(), packageName);
        File apk = new File(dir, "base.apk");
        if (!apk.isFile()) return null;
        PackageInfo packageInfo = q().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (packageInfo == null) {
            // Signatures that the host can't read: the app is kept without them.
            packageInfo = q().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
        }
        if (packageInfo == null) return null;
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageInfo.applicationInfo.publicSourceDir = apk.getPath();
        return new InstalledAppInfo(packageName, apk.getPath(), packageInfo, readUsers(dir));
    }

    /** Whether the package is installed for the user. */
    public boolean b(int userId, String packageName) {
        InstalledAppInfo info = b(packageName, 0);
        return info != null && info.b(userId) != null;
    }

    /**
     * Installs an APK for user 0 (an update keeps the users). Fails when the file is not an APK
     * that the host can read.
     */
    public InstallResult a(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        PackageInfo packageInfo = apkPath == null ? null : q().getPackageArchiveInfo(apkPath, 0);
        if (packageInfo == null) {
            result.error = "not an apk: " + apkPath;
            return result;
        }
        result.packageName = packageInfo.packageName;
        File dir = new File(appsDir(), packageInfo.packageName);
        result.isUpdate = new File(dir, "base.apk").isFile();
        try {
            dir.mkdirs();
            copy(new File(apkPath), new File(dir, "base.apk"));
            Set<Integer> users = readUsers(dir);
            users.add(0);
            writeUsers(dir, users);
        } catch (IOException e) {
            result.error = e.toString();
            return result;
        }
        result.isSuccess = true;
        for (IPackageObserver observer : observers()) {
            try {
                observer.onPackageInstalled(packageInfo.packageName);
            } catch (RemoteException ignored) {
            }
        }
        return result;
    }

    /** Uninstalls the package for the user; the files go with its last user. */
    public synchronized boolean g(String packageName, int userId) {
        File dir = new File(appsDir(), packageName == null ? "" : packageName);
        Set<Integer> users = readUsers(dir);
        if (packageName == null || !new File(dir, "base.apk").isFile() || !users.remove(userId)) {
            return false;
        }
        running.remove(packageName);
        if (users.isEmpty()) {
            deleteAll(dir);
        } else {
            writeUsers(dir, users);
        }
        for (IPackageObserver observer : observers()) {
            try {
                observer.onPackageUninstalled(packageName);
            } catch (RemoteException ignored) {
            }
        }
        return true;
    }

    /** Uninstalls the package for the user, with no answer. */
    public void e(String packageName, int userId) {
        g(packageName, userId);
    }

    /** Whether the app runs (in the foreground, when asked). */
    public synchronized boolean a(String packageName, int userId, boolean foreground) {
        return running.contains(packageName) && b(userId, packageName);
    }

    /** The processes of the space, the last started first. */
    public synchronized List<ActivityManager.RunningAppProcessInfo> t() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String packageName : running) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = packageName;
            info.pkgList = new String[]{packageName};
            list.add(0, info);
        }
        return list;
    }

    /** The activity that the intent starts in the space, or null. */
    public ActivityInfo a(Intent intent, int userId) {
        ResolveInfo info = b(intent, userId);
        return info == null ? null : info.activityInfo;
    }

    /** Resolves the intent among the user's apps. */
    public ResolveInfo b(Intent intent, int userId) {
        if (intent == null) return null;
        String packageName = intent.getPackage() != null ? intent.getPackage()
                : intent.getComponent() != null ? intent.getComponent().getPackageName() : null;
        InstalledAppInfo app = b(packageName, 0);
        PackageInfo packageInfo = app == null ? null : app.b(userId);
        if (packageInfo == null || packageInfo.activities == null || packageInfo.activities.length == 0) {
            return null;
        }
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = packageInfo.activities[0];
        return resolveInfo;
    }

    /** Registers an observer of installs and uninstalls in the space. */
    public synchronized void a(IPackageObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    /**
     * Starts the app's launcher intent in the host for the user; false when it is not installed
     * for that user.
     */
    public boolean start(Intent intent, int userId) {
        String packageName = intent.getPackage();
        if (!b(userId, packageName)) return false;
        if (!a(packageName, userId, false) && initCallback != null) {
            // The app's process starts: the engine initialises itself there, then calls the app's
            // hook before the app's Application is created (the host's Application here).
            initCallback.onVirtualProcess();
            if (appCallback != null) {
                appCallback.beforeApplicationCreate(packageName, packageName, (Application) g().getApplicationContext());
            }
        }
        Intent launch = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intentCallbacks != null && intentCallbacks.canHandle(launch)) {
            launch = intentCallbacks.transform(launch);
        }
        g().startActivity(launch);
        synchronized (this) {
            running.remove(packageName);
            running.add(packageName);
        }
        return true;
    }

    /** Ends the processes of the packages. */
    public synchronized void kill(List<String> packages) {
        running.removeAll(packages);
    }

    /** Where the space keeps the package's APK. */
    public File apkFile(String packageName) {
        return new File(new File(appsDir(), packageName), "base.apk");
    }

    private synchronized List<IPackageObserver> observers() {
        return new ArrayList<>(observers);
    }

    private File appsDir() {
        File dir = new File(g().getFilesDir(), "virtual/app");
        dir.mkdirs();
        return dir;
    }

    private static Set<Integer> readUsers(File dir) {
        Set<Integer> users = new LinkedHashSet<>();
        File file = new File(dir, "users");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                for (String id : new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8).trim().split(",")) {
                    if (!id.isEmpty()) users.add(Integer.parseInt(id));
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return users;
    }

    private static void writeUsers(File dir, Set<Integer> users) {
        StringBuilder text = new StringBuilder();
        for (Integer id : users) {
            if (text.length() > 0) text.append(',');
            text.append(id);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "users"))) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) return;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteAll(child);
        }
        file.delete();
    }

    /** What the engine tells the process that initialises it. */
    public abstract static class InitCallback {
        public abstract void onMainProcess();

        public abstract void onVirtualProcess();

        public abstract void onServerProcess();

        public abstract void onChildProcess();
    }

    /** The host's handler of intents that virtual apps start. */
    public interface IntentCallbacks {
        boolean canHandle(Intent intent);

        Intent transform(Intent intent);
    }
}
