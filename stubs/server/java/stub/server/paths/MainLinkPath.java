package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /mainlink {account, gacc_code}: a boost node's main-link login (the tunnel stand-in's
 * JniKt.startMainLink). Replies code 0 when the account may boost, 4 when it is unknown (session
 * error), 6 when the game's boost needs VIP and the device's user has none.
 */
public class MainLinkPath implements StubServer.Handler {
    public static final int OK = 0;
    public static final int SESSION_ERROR = 4;
    public static final int NEED_VIP = 6;

    @Override
    public JsonObject handle(Call call) throws ApiError {
        String account = call.requireParam("account");
        String gaccCode = call.requireParam("gacc_code");
        JsonObject reply = new JsonObject();
        int dash = account.indexOf('-');
        State.Device device = dash < 0 ? null : call.server.state.deviceOfAccount(account.substring(0, dash));
        if (device == null || !device.gaccCode.equals(gaccCode)) {
            reply.addProperty("code", SESSION_ERROR);
        } else if (AccPath.vipOnly(call, account.substring(dash + 1)) && !isVip(device)) {
            reply.addProperty("code", NEED_VIP);
        } else {
            reply.addProperty("code", OK);
        }
        return reply;
    }

    private static boolean isVip(State.Device device) {
        if (device.user == null || !device.user.has("vip_info")) return false;
        // The same rule as the app's VipInfo.isVipAvailable: a tier and an end in the future.
        JsonObject vip = device.user.getAsJsonObject("vip_info");
        return vip.has("vip") && vip.get("vip").getAsInt() != 0
                && vip.has("expire_time") && vip.get("expire_time").getAsLong() * 1000 > System.currentTimeMillis();
    }
}
