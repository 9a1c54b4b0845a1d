package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.StubServer;

/**
 * The account's paths (sign-in by SMS code, up-code, one-tap or a social account, profile, phone, treasure boxes, VIP card,
 * uploads) and the stand-in liveness service's.
 */
public class AccountPaths {
    public static void register(StubServer server) {
        server.route("POST", "/api/sms/code", new SendCodePath());
        server.route("POST", "/api/login/mobile", new MobileLoginPath());
        server.route("POST", "/api/sms/check", new CheckCodePath());
        server.route("POST", "/api/login/quick", new QuickLoginPath());
        server.route("POST", "/api/login/social", new SocialLoginPath());
        server.route("GET", "/api/upcode", new UpCodePath());
        server.route("GET", "/api/upcode/verify", new UpCodeVerifyPath());
        server.route("GET", "/api/account/state", new AccountStatePath());
        server.route("POST", "/api/user/info", new UserInfoPath());
        server.route("POST", "/api/user/mobile", new ChangePhonePath());
        server.route("GET", "/api/treasure_box", new TreasureBoxPath());
        server.route("GET", "/api/vip/entrance", new VipEntrancePath());
        server.route("POST", "/api/fp/upload", new UploadPath());
        server.route("POST", "/v1/liveperson/config", new LivenessConfigPath());
        server.route("POST", "/v1/liveperson/check", new LivenessCheckPath());
        server.route("POST", "/v1/liveperson/report", call -> new JsonObject());
    }
}
