/*
 * Response whose only data is the free list of strings; isValid replaces a null list with an empty
 * one before checking it.
 */
package com.netease.uu.model.response;

import com.netease.ps.framework.utils.y;

import e.c.b.x.a;
import e.c.b.x.c_2;

import java.util.ArrayList;
import java.util.Collection;

public class GameFreeResponse extends UUNetworkResponse {

    @c_2("free")
    @a
    public ArrayList<String> free;

    @Override
    public boolean isValid() {
        // After isValid runs, free is never null, so callers can iterate it without a null check.
        if (free == null) {
            free = new ArrayList<>();
        }
        return y.a((Collection) free);
    }
}
