/*
 * Describes an SNI server read from JSON: address, port, an encryption switch, a key number and a
 * map from original port to replacement port. getPort picks the port a connection uses, and
 * getEncryptKey derives a 16-character key from ip and port. isValid rejects an empty address, a
 * negative port or non-numeric map keys, first replacing a null map with an empty one.
 */
package com.netease.uu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import we.GsonHelper;
import com.netease.ps.framework.validation.Validatable;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.nis.basesdk.Logger;
import lib.platform.app.util.ExternalFileHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SNIServer implements Validatable {

    @SerializedName("sni_ip")
    @Expose
    public String ip;

    @SerializedName("sni_port")
    @Expose
    public int port;

    @SerializedName("sni_crypt")
    @Expose
    public int encrypt;

    @SerializedName("obfs_key")
    @Expose
    public int key;

    @SerializedName("port_map")
    @Expose
    public Map<String, Integer> portMap;

    /**
     * Starts with port 0 and an empty map, so getPort passes ports through until either is filled.
     */
    public SNIServer(String ip) {
        this.ip = ip;
        this.key = 0;
        this.portMap = new HashMap<>();
    }

    public String getEncryptKey() {
        if (this.encrypt == 1) {
            // 构造加密Key
            String key = ip + ":" + port;

            final int keySize = 16;

            // The key is ip:port cut or padded to 16 characters: an 11-character ip:port gains
            // five U to reach 16, and a 20-character one loses its last four.
            if (key.length() > keySize) {
                key = key.substring(0, keySize);
            } else if (key.length() < keySize) {
                // 用'U'补足到keySize
                StringBuilder builder = new StringBuilder(keySize);
                builder.append(key);
                for (int i = key.length(); i < keySize; i++) {
                    builder.append('U');
                }
                key = builder.toString();
            }

            return key;
        } else {
            // Any encrypt value other than 1 yields an empty key.
            return "";
        }
    }

    public boolean useCustomSniProtocol() {
        return port != 0;
    }

    /**
     * A non-zero port overrides everything; otherwise the original port is looked up as its
     * decimal string, so 443 maps through key "443", and an unmapped port is returned unchanged.
     */
    public int getPort(int originalPort) {
        if (useCustomSniProtocol()) {
            return port;
        }

        Integer mappedPort = portMap.get(String.valueOf(originalPort));
        if (mappedPort != null) {
            return mappedPort;
        }

        return originalPort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SNIServer sniServer = (SNIServer) o;
        return port == sniServer.port &&
                encrypt == sniServer.encrypt &&
                key == sniServer.key &&
                Objects.equals(ip, sniServer.ip) &&
                Objects.equals(portMap, sniServer.portMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port, encrypt, key, portMap);
    }

    @Override
    public boolean isValid() {
        if (!StringUtils.notEmpty(ip)) {
            return false;
        }

        if (port < 0) {
            return false;
        }

        if (portMap == null) {
            portMap = new HashMap<>();
        }

        try {
            for (String key : portMap.keySet()) {
                // Parsed only to prove that every key is an integer, since getPort looks ports up
                // by their decimal string.
                Integer.parseInt(key);
            }
        } catch (NumberFormatException e) {
            ExternalFileHelper.logException(e);
            Logger.Holder.INSTANCE.log("DATA", "SNIServer不合法: " + new GsonHelper().toJson(this));
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return super.toString() + new GsonHelper().toJson(this);
    }
}
