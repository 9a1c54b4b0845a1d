/*
 * Registers the device with Google Cloud Messaging through reflection on a background task, then
 * saves the resulting registration ID and broadcasts it within the app. registerPush stores the
 * context and sender ID in static fields, checks Play Services, and starts the task. The task gets
 * the GoogleCloudMessaging instance once, calls register with the sender ID, and saves the ID both
 * through PushManager and in a private preferences file together with the app version code. The
 * main thread then sends the broadcast. Methods that read m_ctx rely on registerPush having set it
 * first.
 */
package com.netease.inner.pushclient.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.netease.patch.placeholder.Placeholder;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;
import com.netease.push.utils.PushLog;

public class PushClient {
    private static final String TAG = "NGPush_Gcm" + PushClient.class.getSimpleName();
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * GCM sender ID, set by {@link #registerPush(Context, String)}.
     */
    private static String m_senderID = "";
    private static Context m_ctx;
    /**
     * Held as a plain Object because the GoogleCloudMessaging type is reached only by reflection;
     * it is created on the first registration and reused after that.
     */
    private static Object m_gcm;
    /**
     * Written on the background thread and read in onPostExecute on the main thread.
     */
    private static String m_regid;

    private void patchPlaceholder() {
        PushLog.i(TAG, Placeholder.class.getSimpleName());
    }

    /**
     *
     * @param ctx
     *            application context
     * @param senderID
     *            Google API project number
     */
    public static void registerPush(Context ctx, String senderID) {
        PushLog.i(TAG, String.format("registerPush, senderid:%s", senderID));

        m_ctx = ctx;
        m_senderID = senderID;

        // When Play Services is unavailable, nothing is registered and no broadcast is sent.
        if (GCM.getInst().isGooglePlayServicesAvailable(ctx)) {
            registerInBackground();
        } else {
            PushLog.e(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private static void registerInBackground() {
        PushLog.i(TAG, "registerInBackground");
        new AsyncTask<Void, Void, String>() {
			@Override
            protected String doInBackground(Void... params) {
                String msg = "";

                PushLog.i(TAG, "registerInBackground, m_senderID:" + m_senderID);

                // GoogleCloudMessaging is accessed by reflection so the library stays optional
                if (null == m_gcm) {
                    try {
                        Class clz_google_cloud_msg = Class.forName("com.google.android.gms.gcm.GoogleCloudMessaging");
                        Method method_get_instance = clz_google_cloud_msg.getMethod("getInstance",
                                new Class[] { Context.class });
                        m_gcm = method_get_instance.invoke(null, m_ctx);
                    } catch (Exception e) {
                        PushLog.e(TAG, "GoogleCloudMessaging.getInstance error:" + e);
                        e.printStackTrace();
                        // This early return skips storing the ID; onPostExecute tests m_regid, not
                        // this returned message.
                        return msg;
                    }
                }

                try {
                    Class clz_google_cloud_msg = m_gcm.getClass();
                    Method method_register = clz_google_cloud_msg.getMethod("register", new Class[] { String[].class });
                    // register takes a String[] parameter, so the sender ID is wrapped in an
                    // array. The outer Object[] is invoke's argument list, which keeps that array
                    // as a single argument instead of spreading it.
                    m_regid = (String) method_register.invoke(m_gcm, new Object[] { new String[] { m_senderID } });
                    msg = "Device registered, regid=" + m_regid;
                    PushLog.e(TAG, msg);
                } catch (Exception e) {
                    PushLog.e(TAG, "register error:" + e);
                    e.printStackTrace();
                    return msg;
                }

                // Persist the regID - no need to register again.
                storeRegistrationID();

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // onPostExecute runs on the main thread after doInBackground returns, so the
                // broadcast happens only after the ID has been stored.
                if (!TextUtils.isEmpty(m_regid)) {
                    broadcastRegid(m_regid);
                }
            }

        }.execute(new Void[0]);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     */
    private static void storeRegistrationID() {
        // Saved under the "gcm" key, which getRegistrationID reads back.
        PushManager.getInstance().setRegistrationID(m_ctx, "gcm", m_regid);

        final SharedPreferences prefs = getGCMPreferences(m_ctx);
        int appVersion = getAppVersion(m_ctx);
        PushLog.i(TAG, "Saving regid on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, m_regid);
        // The version code is saved so that getRegistrationID can tell when the app has been
        // updated since registration.
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private static void broadcastRegid(String regid) {
        Intent intent = PushClientReceiver.createNewIDIntent();
        intent.putExtra("devid", regid);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(m_ctx.getPackageName());
        PushLog.d(TAG, "broadcastRegid:" + regid);
        m_ctx.sendBroadcast(intent);
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The file name comes from the GCM class's simple name.
        return context.getSharedPreferences(GCM.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            // Any package lookup failure is rethrown as an unchecked exception, so callers get no
            // fallback version.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static String getRegistrationID() {
        String regid = PushManager.getInstance().getRegistrationID(m_ctx, "gcm");
        if (TextUtils.isEmpty(regid)) {
            PushLog.e(TAG, "regid is empty");
            return "";
        }

        final SharedPreferences prefs = getGCMPreferences(m_ctx);
        // With the Integer.MIN_VALUE default, a file with no saved version counts as changed.
        // Likewise, a saved 12 against a current 13 returns "", so the caller has to register
        // again.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(m_ctx);
        if (registeredVersion != currentVersion) {
            PushLog.e(TAG, "App version changed.");
            return "";
        }

        return regid;
    }
}
