package com.netease.ps.framework.json;

import we.GsonHelper;

/** GsonHelper under the name that its callers import. */
public class JsonHelper extends GsonHelper {
}
