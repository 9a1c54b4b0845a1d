package carrier.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the mobile carriers' one-tap login SDK (a sign-in service that is not rebuilt). The
 * real SDK asks the carrier's network for the number of the SIM that carries mobile data and,
 * once the user agrees, for a token that the app's server exchanges with the carrier for that
 * number. This stand-in reads the SIM's number and operator from the device (TelephonyManager;
 * none without a ready SIM with a number) and gives a token that carries the number, which the
 * stand-in server reads.
 */
public class OneTapLogin {
    public static final int CARRIER_UNKNOWN = 0;
    public static final int CARRIER_MOBILE = 1;
    public static final int CARRIER_UNICOM = 2;
    public static final int CARRIER_TELECOM = 3;

    public interface PrefetchCallback {
        void onSuccess(String maskedNumber, int carrier);

        void onFailure(int carrier, String message);
    }

    public interface TokenCallback {
        void onSuccess(String token);

        void onFailure(String message);
    }

    private final Context context;

    public OneTapLogin(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Which carrier the SIM belongs to (by its operator code). */
    public int getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) {
            return CARRIER_UNKNOWN;
        }
        switch (operator) {
            case "46000": case "46002": case "46007": return CARRIER_MOBILE;
            case "46001": case "46006": case "46009": return CARRIER_UNICOM;
            case "46003": case "46005": case "46011": return CARRIER_TELECOM;
            default: return CARRIER_UNKNOWN;
        }
    }

    /** Whether one-tap login can be tried: a ready SIM of a known carrier. */
    public boolean isSupported() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY
                && getCarrier() != CARRIER_UNKNOWN;
    }

    private String number() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null || !isSupported() ? null : telephony.getLine1Number();
            if (number != null && number.startsWith("+86")) {
                number = number.substring(3);
            }
            return number == null || number.isEmpty() ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The SIM's number with its middle hidden ("138****0000"). */
    public void prefetchNumber(PrefetchCallback callback) {
        String number = number();
        if (number == null || number.length() < 8) {
            callback.onFailure(getCarrier(), "无法获取本机号码");
            return;
        }
        callback.onSuccess(number.substring(0, 3) + "****" + number.substring(number.length() - 4), getCarrier());
    }

    /** The token of the SIM's number, for the app's server. */
    public void getToken(TokenCallback callback) {
        String number = number();
        if (number == null) {
            callback.onFailure("无法获取本机号码");
            return;
        }
        callback.onSuccess(Base64.encodeToString((getCarrier() + ":" + number).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP));
    }
}
