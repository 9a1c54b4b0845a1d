/*
 * Builds a fresh list on each call and caches nothing.
 */
package common;

import com.elrozo.virtual.client.core.g_2;
import com.elrozo.virtual.remote.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages that U-Zone holds for virtual user 0.
 */
public final class PackageIdStore {
    private PackageIdStore() {
    }

    public static List<String> getPackageIds() {
        List<String> ids = new ArrayList<>();
        // An entry's id field a is kept only when b(0) is non-null; order follows the returned
        // entries, and none gives an empty list.
        for (InstalledAppInfo info : g_2.c().a(0)) {
            if (info.b(0) != null) ids.add(info.a);
        }
        return ids;
    }
}
