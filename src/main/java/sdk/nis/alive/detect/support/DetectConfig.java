/*
 * Holds static settings and run state that the liveness classes read and write directly, with no
 * locking. The lists are final, but their contents change as a check runs. host() picks the
 * service address from these settings.
 */
package sdk.nis.alive.detect.support;

import java.util.ArrayList;
import java.util.List;

/**
 * The liveness SDK's settings and the state of the running check, shared by its classes.
 */
public class DetectConfig {
    /** Where the liveness service is, unless the setting nis.alive.host or AliveDetector.setHosts names another. */
    public static final String DEFAULT_HOST = "https://verify.example";

    /** The service's hosts that AliveDetector.setHosts gave; null for DEFAULT_HOST. */
    public static String[] hosts;

    /** 1 while a check runs, 3 once the service said that no actions are needed (silent check only). */
    public static int status;

    /** "1": each action's picture is uploaded as it passes; "2": none is (also after an upload failed). */
    public static String uploadMode = "2";

    /** 3 runs the engine in its test mode. */
    public static int detectType;

    /** Whether the picture of an action that was not finished is uploaded when a check stops. */
    public static boolean saveErrorPic;

    /** The step that the check is at ("1" getting the configuration). */
    public static String detectStep = "1";

    /** The actions done in this check, as reported. */
    public static final List<String> actionRecords = new ArrayList<>();

    /** The pictures that the passed actions left, in order. */
    public static final List<String> imagePaths = new ArrayList<>();

    public static String host() {
        // The first configured host wins; for example, hosts {a, b} gives a. A null or empty array
        // falls back to the nis.alive.host system property, then to DEFAULT_HOST.
        return hosts != null && hosts.length > 0 ? hosts[0] : System.getProperty("nis.alive.host", DEFAULT_HOST);
    }
}
