package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What clients have told the server while it runs: the devices that logged in, their sessions,
 * and the upload tokens given out.
 */
public class State {

    /**
     * A device's account. user is the signed-in user (UserInfo's JSON), null until sign-in.
     */
    public static class Device {
        public final String deviceId;
        public final String account;
        public final String gaccCode;
        public JsonObject user;

        Device(String deviceId, String account, String gaccCode) {
            this.deviceId = deviceId;
            this.account = account;
            this.gaccCode = gaccCode;
        }
    }

    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Device> sessions = new HashMap<>();

    /**
     * Upload tokens that have been given out and not used yet, with their scene.
     */
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>();

    /**
     * Files uploaded with those tokens, by name.
     */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /**
     * The users and what sign-in needs (codes sent, up-codes).
     */
    public final Accounts accounts = new Accounts();

    /**
     * The liveness checks that the stand-in liveness service has begun: token to business id.
     */
    public final Map<String, String> livenessChecks = new ConcurrentHashMap<>();

    /**
     * Logs a device in: its account (made on its first login) and a new session.
     */
    public synchronized String login(String deviceId) {
        Device device = devices.get(deviceId);
        if (device == null) {
            device = new Device(deviceId, String.format("uu%08d", devices.size() + 1),
                    UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            devices.put(deviceId, device);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, device);
        return session;
    }

    public synchronized Device deviceOfSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    /** The device that the account was made for, or null. */
    public synchronized Device deviceOfAccount(String account) {
        for (Device device : devices.values()) {
            if (device.account.equals(account)) {
                return device;
            }
        }
        return null;
    }

    /** Feedback that clients sent, in order. */
    public final java.util.List<JsonObject> feedback = new java.util.ArrayList<>();
    private final List<JsonObject> crashReports = new ArrayList<>();

    public synchronized void addCrashReport(JsonObject report) {
        crashReports.add(report);
    }

    public synchronized List<JsonObject> crashReports() {
        return new ArrayList<>(crashReports);
    }
}
