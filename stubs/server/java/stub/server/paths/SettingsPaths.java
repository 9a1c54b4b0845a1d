package stub.server.paths;

import stub.server.StubServer;

/**
 * The paths of the settings screens: sign-out, the app's update check and its apk, the message
 * push switches.
 */
public class SettingsPaths {
    public static void register(StubServer server) {
        server.route("POST", "/api/logout", new LogoutPath());
        server.route("GET", "/api/version", new VersionPath());
        server.route("GET", "/api/push/message", new MessagePushPath());
        server.route("POST", "/api/push/message", new MessagePushPath());
    }
}
