/*
 * A single static helper that turns text into a stable non-negative int.
 */
package com.netease.push.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing for push ids.
 */
public class Crypto {
    /**
     * A non-negative int that stands for text, the same for the same text: the first four bytes of
     * its MD5.
     */
    public static int getUniqueInteger(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The four bytes are joined big-endian and the sign bit is masked off, so the result
            // lies in 0..Integer.MAX_VALUE; different texts can still collide.
            return ((md5[0] & 0xff) << 24 | (md5[1] & 0xff) << 16 | (md5[2] & 0xff) << 8 | (md5[3] & 0xff)) & 0x7fffffff;
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, String.hashCode is used with the same mask; it is still
            // stable but gives a different value.
            return text.hashCode() & 0x7fffffff;
        }
    }
}
