/*
 * Sends one file to a server as a single JSON POST: the whole file is read into memory,
 * Base64-encoded into the body beside the token, and written in one go. All file and network work
 * runs on a new thread named "upload". Every outcome, progress included, is posted through MAIN,
 * so UploadCallback methods always run on the main thread. uploadBitmap first writes a JPEG into
 * the cache and then goes the same way.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.lib.framework.upload.UploadCallback;

/**
 * Uploads a file (by its content URI) to the upload URL that the server's token request gave:
 * POST {"token", "data": the file in Base64}, answered with the file's URL. Runs on a thread of its
 * own; the callback hears the outcome on the main thread.
 */
public class UploadUtils {
    /**
     * Handler on the main looper; each callback call is posted here so that callers can touch
     * views from it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void upload(final Context context, final String url, final String token, final Uri uri,
                              final UploadCallback callback) {
        // Each call starts a fresh thread; uploads are neither queued nor limited in number.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                // The whole file sits in memory, and the Base64 text is about a third bigger
                // again; for example, a 3 MB file gives about 4 MB of JSON.
                byte[] file = read(context, uri);
                JSONObject request = new JSONObject();
                request.put("token", token);
                // NO_WRAP keeps the Base64 text on one line, without the line breaks that the
                // default flags insert.
                request.put("data", Base64.encodeToString(file, Base64.NO_WRAP));
                byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // Progress is reported once, as complete (total, total), after the body has been
                // handed to the connection; there are no intermediate steps.
                MAIN.post(() -> callback.onProgress(file.length, file.length));
                final int code = connection.getResponseCode();
                // Codes of 400 and above put the body on the error stream, and getErrorStream can
                // give null, which the next line turns into an empty reply.
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // A missing body becomes an empty object, so the optString calls below give empty
                // strings instead of failing.
                JSONObject reply = stream == null ? new JSONObject()
                        : new JSONObject(new String(readAll(stream), StandardCharsets.UTF_8));
                // Success needs both HTTP 200 and status "ok"; for example, a 200 with status
                // "fail" goes to onFailure with code 200 and the server's message.
                if (code == HttpURLConnection.HTTP_OK && "ok".equals(reply.optString("status"))) {
                    final String fileUrl = reply.optString("url");
                    MAIN.post(() -> callback.onSuccess(code, fileUrl));
                } else {
                    final String message = reply.optString("message");
                    MAIN.post(() -> callback.onFailure(code, message));
                }
            } catch (IOException | JSONException e) {
                final String message = String.valueOf(e.getMessage());
                MAIN.post(() -> callback.onFailure(0, message));
            } finally {
                // connection is still null when the failure came before it was opened, for example
                // while reading the file.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "upload").start();
    }

    /**
     * upload under the name the editors call it.
     */
    public static void uploadUri(Context context, String url, String token, Uri uri, UploadCallback callback) {
        upload(context, url, token, uri, callback);
    }

    /**
     * Uploads a picture (as JPEG), kept in a file of the cache until it has gone.
     */
    public static void uploadBitmap(Context context, String url, String token, android.graphics.Bitmap bitmap,
                                    UploadCallback callback) {
        // nanoTime keeps apart the names of uploads started close together.
        java.io.File file = new java.io.File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // This failure is reported on the calling thread, not posted to the main thread as
            // upload's failures are.
            callback.onFailure(0, String.valueOf(e.getMessage()));
            return;
        }
        upload(context, url, token, Uri.fromFile(file), callback);
    }

    /**
     * Opens the URI through the ContentResolver, so content: and file: URIs both work, including
     * the file: URI that uploadBitmap makes.
     */
    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream is turned into an IOException so that upload reports it like the other
        // read errors.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return readAll(in);
    }

    /**
     * Reads the stream to its end and closes it through try-with-resources, on failure as well.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
