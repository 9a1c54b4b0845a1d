/*
 * Subclasses implement all three hooks. Each hook receives the package and process name; the two
 * creation hooks get the Application, while beforeStartApplication gets only a Context.
 */
package callback;

import android.app.Application;
import android.content.Context;

/**
 * The U-Zone engine's calls around the start of an app in a virtual process.
 */
public abstract class AppCreateCallback {
    public abstract void beforeApplicationCreate(String packageName, String processName, Application application);

    public abstract void afterApplicationCreate(String packageName, String processName, Application application);

    public abstract void beforeStartApplication(String packageName, String processName, Context context);
}
