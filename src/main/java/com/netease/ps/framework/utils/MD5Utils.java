/*
 * Computes MD5 digests of text, bytes or a file as 32 lower-case hex characters. The methods share
 * newDigest and hex.
 */
package com.netease.ps.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5Utils {

    public static String md5(String text) {
        // UTF-8 is fixed, so the same text gives the same digest on every device.
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        MessageDigest digest = newDigest();
        digest.update(data);
        return hex(digest.digest());
    }

    /**
     * Whether the file's digest equals the expected one, ignoring case.
     */
    public static boolean checkMD5(String expected, File file) throws IOException {
        MessageDigest digest = newDigest();
        // The file is streamed in 8 KB chunks, so large files are never held in memory whole.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        // Comparing without case lets an upper-case expected digest match; a null expected gives
        // false.
        return hex(digest.digest()).equalsIgnoreCase(expected);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is unexpected and thrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        // Two hex characters per byte: 16 digest bytes make 32 characters.
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x prints a negative byte as its unsigned value with a leading zero kept: -1
            // becomes ff and 10 becomes 0a.
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
