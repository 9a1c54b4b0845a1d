package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What clients have told the server while it runs: the devices that logged in, their sessions,
 * the upload tokens given out and the analytics events uploaded.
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
    private final List<JsonObject> logs = new ArrayList<>();

    /**
     * Upload tokens that have been given out and not used yet, with their scene.
     */
    public final Map<String, String> uploadTokens = new ConcurrentHashMap<>();

    /**
     * Files uploaded with those tokens, by name.
     */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /**
     * An HTTP status (such as 500) that uploads are answered with, with no body, as a failing
     * gateway answers; 0 (as it starts) for none.
     */
    public volatile int uploadFailure;

    /**
     * The users and what sign-in needs (codes sent, up-codes).
     */
    public final Accounts accounts = new Accounts();

    /**
     * What users wrote in the community: comments, replies, likes.
     */
    public final Community community = new Community();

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

    /** What the web pages' paths keep (stub.server.paths.WebPaths). */
    public final stub.server.paths.WebPaths.WebState web = new stub.server.paths.WebPaths.WebState();
    private final List<JsonObject> crashReports = new ArrayList<>();

    public synchronized void addCrashReport(JsonObject report) {
        crashReports.add(report);
    }

    public synchronized List<JsonObject> crashReports() {
        return new ArrayList<>(crashReports);
    }

    public synchronized void addLogs(JsonArray batch) {
        for (JsonElement log : batch) {
            logs.add(log.getAsJsonObject());
        }
    }

    public synchronized List<JsonObject> logs() {
        return new ArrayList<>(logs);
    }

    /**
     * A payment order of a device; paid only once a test says so (markPaid): no payment service
     * reaches this server.
     */
    public static class Order {
        public final String orderId;
        public final Device device;
        public final String productId;
        public final int payMethod;
        public boolean paid;

        Order(String orderId, Device device, String productId, int payMethod) {
            this.orderId = orderId;
            this.device = device;
            this.productId = productId;
            this.payMethod = payMethod;
        }
    }

    private final Map<String, Order> orders = new HashMap<>();

    public synchronized Order createOrder(Device device, String productId, int payMethod) {
        Order order = new Order(String.valueOf(orders.size() + 1), device, productId, payMethod);
        orders.put(order.orderId, order);
        return order;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }
}
