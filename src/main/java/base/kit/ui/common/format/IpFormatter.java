package base.kit.ui.common.format;

import com.netease.uu.model.OperatorIp;

import java.util.List;

/**
 * A node's operator addresses as one log line: "ip[network types], ...".
 */
public class IpFormatter {
    /**
     * Joins entries with ", " and writes each value directly before its key with no separator, so
     * two entries give "v1k1, v2k2". Null or empty input gives an empty string.
     */
    public String format(List<OperatorIp> operatorIps) {
        StringBuilder text = new StringBuilder();
        if (operatorIps != null) {
            for (OperatorIp ip : operatorIps) {
                if (text.length() > 0) text.append(", ");
                text.append(ip.value).append(ip.key);
            }
        }
        return text.toString();
    }
}
