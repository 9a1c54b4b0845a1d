package stub.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's accounts: the users (by the mobile or the sign-in service account they
 * signed in with), the verification codes that it "sent" by SMS or voice call (there is no SMS
 * gateway here: a test or a person reads them with sentCode), the up-codes that devices were asked
 * to text, and the texts that its up-code number received (receiveSms stands for the carrier
 * delivering one).
 */
public class Accounts {
    /** The number that users text their up-code to. */
    public static final String UP_CODE_NUMBER = "10690000";
    public static final String DEFAULT_AVATAR = "https://img.example/avatar/default.png";
    public static final String DEFAULT_NICKNAME_PREFIX = "用户";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> upCodes = new HashMap<>();
    private final Map<String, String> receivedSms = new HashMap<>();

    private static String phoneKey(String countryCode, String mobile) {
        return "+" + countryCode + " " + mobile;
    }

    private String digits(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    /** Makes and "sends" a new code to a phone; it replaces the one sent before. */
    public synchronized String sendCode(String countryCode, String mobile) {
        String code = digits(6);
        sentCodes.put(phoneKey(countryCode, mobile), code);
        return code;
    }

    /** The last code sent to a phone and not used yet, or null. */
    public synchronized String sentCode(String countryCode, String mobile) {
        return sentCodes.get(phoneKey(countryCode, mobile));
    }

    /** True when the code is the one sent to the phone; a code is good once. */
    public synchronized boolean useCode(String countryCode, String mobile, String code) {
        String key = phoneKey(countryCode, mobile);
        if (code == null || !code.equals(sentCodes.get(key))) {
            return false;
        }
        sentCodes.remove(key);
        return true;
    }

    /**
     * The user of an account, made on its first sign-in with a default nickname and avatar.
     * type is the sign-in type that UserInfo reads ("mobile", "facebook", ...).
     */
    public synchronized JsonObject user(String account, String type, String countryCode, String mobile) {
        JsonObject user = users.get(account);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(10000 + users.size() + 1));
            user.addProperty("nickname", DEFAULT_NICKNAME_PREFIX + digits(4));
            user.addProperty("avatar", DEFAULT_AVATAR);
            user.addProperty("type", type);
            user.addProperty("user_type", "normal");
            user.add("vip_info", new JsonObject());
            user.add("mvip_info", new JsonObject());
            user.add("pc_vip_info", new JsonObject());
            user.add("extra", new JsonObject());
            users.put(account, user);
        }
        if (mobile != null) {
            user.addProperty("country_code", countryCode);
            user.addProperty("mobile", mobile);
        }
        return user;
    }

    public JsonObject mobileUser(String countryCode, String mobile) {
        return user("mobile:" + phoneKey(countryCode, mobile), "mobile", countryCode, mobile);
    }

    /** Moves a user from one phone to another (the user keeps its id and profile). */
    public synchronized void changeMobile(JsonObject user, String countryCode, String mobile) {
        users.values().remove(user);
        users.put("mobile:" + phoneKey(countryCode, mobile), user);
        user.addProperty("country_code", countryCode);
        user.addProperty("mobile", mobile);
    }

    /** True while the user still has the nickname and avatar that sign-up gave it. */
    public static boolean isDefault(JsonObject user) {
        return DEFAULT_AVATAR.equals(user.get("avatar").getAsString())
                || user.get("nickname").getAsString().startsWith(DEFAULT_NICKNAME_PREFIX);
    }

    /** A new up-code for a device (by its account) to text to UP_CODE_NUMBER. */
    public synchronized String newUpCode(String deviceAccount) {
        String code = "UP" + digits(6);
        upCodes.put(deviceAccount, code);
        return code;
    }

    /** The carrier delivers a text that a phone sent to the up-code number. */
    public synchronized void receiveSms(String countryCode, String mobile, String body) {
        receivedSms.put(body == null ? "" : body.trim(), countryCode + " " + mobile);
    }

    /**
     * The phone ("code mobile") that texted the device's up-code, or null while none has; once
     * it has, the up-code is used up.
     */
    public synchronized String[] takeUpCodeSender(String deviceAccount) {
        String code = upCodes.get(deviceAccount);
        String sender = code == null ? null : receivedSms.remove(code);
        if (sender == null) {
            return null;
        }
        upCodes.remove(deviceAccount);
        return sender.split(" ");
    }
}
