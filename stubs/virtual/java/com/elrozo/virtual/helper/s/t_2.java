package com.elrozo.virtual.helper.s;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the virtual-app engine's APK helper (see client.core.g_2): whether a split APK
 * carries native libraries.
 */
public class t_2 {
    public static boolean a(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                if (entries.nextElement().getName().startsWith("lib/")) return true;
            }
        } catch (IOException ignored) {
        }
        return false;
    }
}
