/*
 * Static helpers that inherit the screen utilities and add the app-wide context, a null-safe
 * equality test and a lookup of an external files folder.
 */
package app.base.core.context.env;

import android.content.Context;

import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.utils.AppContext;

import java.io.File;

/**
 * The application context, dp conversion (ScreenUtils), and small helpers around them.
 */
public class AppContextHelper extends ScreenUtils {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /**
     * True when both are null or equal.
     */
    public static boolean equalsNullable(Object a, Object b) {
        // Testing a first avoids calling equals on null. For example, (null, null) gives true and
        // (null, "x") gives false.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A folder of that name in the app's external files, or null without external storage.
     */
    public static File getDir(Context context, String name) {
        return context.getExternalFilesDir(name);
    }
}
