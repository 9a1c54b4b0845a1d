package com.netease.nis.bugrpt.user;

import java.io.IOException;

/**
 * How the reporter sends a report: one JSON body posted to the report URL.
 */
public abstract class AbstractNetClient {
    /**
     * Posts body as JSON to url; returns true when the server accepted it.
     */
    public abstract boolean post(String url, String body) throws IOException;
}
