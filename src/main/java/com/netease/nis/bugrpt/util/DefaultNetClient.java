/*
 * Sends one POST per call on a fresh HttpURLConnection: it writes the body as UTF-8 JSON, reads
 * the response to its end, and reports success only for status 200. Connecting and reading each
 * time out after Timeouts.getReportTimeout() ms. I/O failures are thrown to the caller, and the
 * connection is always disconnected in finally.
 */
package com.netease.nis.bugrpt.util;

import com.netease.nis.bugrpt.user.AbstractNetClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts reports over HttpURLConnection.
 */
public class DefaultNetClient extends AbstractNetClient {
    @Override
    public boolean post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(Timeouts.getReportTimeout());
            connection.setReadTimeout(Timeouts.getReportTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the request and blocks until the status arrives or the
            // read timeout passes.
            int code = connection.getResponseCode();
            // Statuses of 400 and above deliver their body through getErrorStream, which can be
            // null; either body is drained and discarded.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    while (in.read() != -1) {
                    }
                }
            }
            // Any other status, including 201 or 204, counts as not accepted, so ReportSender
            // stores an async report that got one.
            return code == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }
}
