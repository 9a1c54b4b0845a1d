package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/sms/check {country_code, mobile, code}: the signed-in user proves they hold their
 * phone: the code must be the one sent to it (and to the user's own phone).
 */
public class CheckCodePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonObject user = UserInfoPath.user(call);
        String mobile = call.requireParam("mobile");
        String countryCode = call.param("country_code") == null ? "86" : call.param("country_code");
        if (!user.has("mobile") || !mobile.equals(user.get("mobile").getAsString())
                || !call.server.state.accounts.useCode(countryCode, mobile, call.requireParam("code"))) {
            throw new ApiError(ApiError.INPUT_ERROR, "验证码错误");
        }
        return new JsonObject();
    }
}
