/*
 * Adds two lists of rules read from JSON to UUNetworkResponse; isValid replaces each list with
 * what b0.j returns for it, then requires b0.d to accept both.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.ps.framework.utils.b0;
import com.netease.uu.model.ResponseHeadersHack;
import com.netease.uu.model.UrlHack;

import java.util.List;

public class JsInjectResponse extends UUNetworkResponse {

    @Expose
    @SerializedName("response_headers_hacking")
    public List<ResponseHeadersHack> responseHeadersHacks;

    @Expose
    @SerializedName("url_hacking")
    public List<UrlHack> urlHacks;

    @Override
    public boolean isValid() {
        // These assignments change the fields themselves, so later readers of the lists see what
        // b0.j returned.
        responseHeadersHacks = b0.j(responseHeadersHacks, "无效response_headers_hacking: ");
        urlHacks = b0.j(urlHacks, "无效url_hacking: ");

        return b0.d(responseHeadersHacks) && b0.d(urlHacks);
    }
}
