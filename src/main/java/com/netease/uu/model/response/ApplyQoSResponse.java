/*
 * Holds the server's answer to a QoS request and checks it per result code. isValid requires
 * qosResult to be one of the five known codes and publicIP to contain an IP match. It then adds
 * code-specific demands: success needs servers, an id and a positive duration, and phone_needed
 * needs a URL; the other three codes pass. toString lists every field plus the inherited message
 * and status.
 */
package com.netease.uu.model.response;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import c2.IpPatterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class ApplyQoSResponse extends UUNetworkResponse {

    public static final String RESULT_NO_NEEDED = "no_needed";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_IP_NOT_SUPPORT = "ip_not_support";
    public static final String RESULT_FAILED = "failed";
    public static final String RESULT_PHONE_NEEDED = "phone_needed";

    /**
     * Built as an anonymous ArrayList subclass; since it holds no null, a null qosResult fails the
     * contains check.
     */
    private static final Collection<String> RESULTS = new ArrayList<String>() {{
        add(RESULT_NO_NEEDED);
        add(RESULT_SUCCESS);
        add(RESULT_IP_NOT_SUPPORT);
        add(RESULT_FAILED);
        add(RESULT_PHONE_NEEDED);
    }};

    @Expose
    @SerializedName("qos_result")
    public String qosResult;

    @Expose
    @SerializedName("public_ip")
    public String publicIP;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("available_duration")
    public long availableDuration;

    @Expose
    @SerializedName("server")
    public List<String> server;

    @SuppressLint("RestrictedApi")
    @Override
    public boolean isValid() {
        if (!RESULTS.contains(qosResult)) {
            return false;
        }
        // find() accepts an IP pattern match anywhere in the string, not only a whole-string
        // match.
        if (!StringUtils.isNotEmpty(publicIP) || !IpPatterns.IP_PATTERN.matcher(publicIP).find()) {
            return false;
        }
        // qosResult is known non-null here, so switching on it cannot throw.
        switch (qosResult) {
            case RESULT_NO_NEEDED:
            case RESULT_FAILED:
            case RESULT_IP_NOT_SUPPORT:
                return true;
            case RESULT_SUCCESS:
                // For example, one server, id "x" and availableDuration 0 still fail, because the
                // duration must be above zero.
                return StringUtils.isNotEmptyList(server) && !TextUtils.isEmpty(id)
                        && availableDuration > 0;
            case RESULT_PHONE_NEEDED:
                // A null url fails; otherwise find() accepts a URL match anywhere in it.
                if (url != null && IpPatterns.URL_PATTERN.matcher(url).find()) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "ApplyQoSResponse{" +
                "qosResult='" + qosResult + '\'' +
                ", publicIP='" + publicIP + '\'' +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", availableDuration=" + availableDuration +
                ", server=" + server +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
