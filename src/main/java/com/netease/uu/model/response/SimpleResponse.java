/*
 * Compares Status.OK to the inherited status, so a null status is simply invalid.
 */
package com.netease.uu.model.response;

/**
 * A reply that carries only its status and message: valid when the status is ok.
 */
public class SimpleResponse extends UUNetworkResponse {
    @Override
    public boolean isValid() {
        return Status.OK.equals(status);
    }
}
