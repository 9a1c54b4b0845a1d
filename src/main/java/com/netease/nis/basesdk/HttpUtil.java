/*
 * doPostRequestByForm URL-encodes the parameters into a form body and passes it to request.
 * request opens a connection on a new thread named "nis-http", sends the headers and body, reads
 * the reply and calls back on that thread. Only status 200 counts as success: every other status,
 * other 2xx codes included, goes to onError with the status and the reply body. An I/O failure
 * goes to onError with -1. Callers must switch threads themselves before touching views.
 */
package com.netease.nis.basesdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The liveness and crash-report SDKs' HTTP calls: each runs on a thread of its own and tells its
 * callback the reply's body, or the HTTP status (or -1 for a network error) with a message.
 */
public class HttpUtil {

    public interface ResponseCallBack {
        void onSuccess(String result);

        void onError(int errorCode, String errorMsg);
    }

    /** POSTs the parameters as an HTML form. */
    public static void doPostRequestByForm(String url, Map<String, String> params, Map<String, String> headers,
                                           ResponseCallBack callBack) {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined by '&' in the map's iteration order. For example, a=1 and b="x
                // y" give a=1&b=x+y, because URLEncoder turns a space into '+'.
                if (form.length() > 0) {
                    form.append('&');
                }
                try {
                    // A null value is sent as an empty one, "key=".
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (IOException e) {
                    // Wraps the checked exception of the encoding lookup in an unchecked one;
                    // UTF-8 is always supported.
                    throw new IllegalStateException(e);
                }
            }
        }
        request("POST", url, "application/x-www-form-urlencoded",
                form.toString().getBytes(StandardCharsets.UTF_8), headers, callBack);
    }

    /** Sends body (may be null) with the given method and content type. */
    public static void request(final String method, final String url, final String contentType, final byte[] body,
                               final Map<String, String> headers, final ResponseCallBack callBack) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                // Connecting and reading each wait at most ten seconds. A time-out throws an
                // IOException and so reaches onError with -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (body != null) {
                    connection.setDoOutput(true);
                    // Content-Type is set only when there is a body, and after the caller's
                    // headers, so it replaces any Content-Type given in headers.
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                // Statuses of 400 and above carry their body in the error stream. A null stream
                // gives an empty text.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? "" : read(in);
                // With no callback, the reply is still read and then dropped.
                if (callBack == null) {
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onError(code, text);
                }
            } catch (IOException e) {
                // The message given to onError is the exception's message, or "null" when it has
                // none.
                Logger.e("HttpUtil", url + ": " + e);
                if (callBack != null) {
                    callBack.onError(-1, String.valueOf(e.getMessage()));
                }
            } finally {
                if (connection != null) {
                    // The connection is disconnected whether the call succeeded, failed or had no
                    // callback.
                    connection.disconnect();
                }
            }
        }, "nis-http").start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads to the end of the stream before decoding the whole as UTF-8, so a multi-byte
            // character split between two reads still decodes correctly.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
