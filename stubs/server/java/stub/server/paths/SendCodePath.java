package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/sms/code {country_code, mobile, type (0 SMS, 1 voice call), scene, count}: "sends" a
 * verification code to the phone (kept in Accounts for sign-in; there is no SMS gateway) and
 * tells how long the client waits before it may ask again.
 */
public class SendCodePath implements StubServer.Handler {
    public static final long LOCK_PERIOD_MS = 60_000;

    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.device();
        String mobile = call.requireParam("mobile");
        if (!mobile.matches("\\d{5,15}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号码格式不正确");
        }
        String countryCode = call.param("country_code") == null ? "86" : call.param("country_code");
        call.server.state.accounts.sendCode(countryCode, mobile);
        JsonObject reply = new JsonObject();
        reply.addProperty("lock_period", LOCK_PERIOD_MS);
        return reply;
    }
}
