package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/user/mobile {country_code, mobile, code}: binds the signed-in user to a new phone,
 * when the code is the one sent to that phone.
 */
public class ChangePhonePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonObject user = UserInfoPath.user(call);
        String mobile = call.requireParam("mobile");
        String countryCode = call.param("country_code") == null ? "86" : call.param("country_code");
        if (!call.server.state.accounts.useCode(countryCode, mobile, call.requireParam("code"))) {
            throw new ApiError(ApiError.INPUT_ERROR, "验证码错误");
        }
        call.server.state.accounts.changeMobile(user, countryCode, mobile);
        return UserInfoPath.reply(user);
    }
}
