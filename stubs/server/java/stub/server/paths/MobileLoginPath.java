package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/login/mobile {country_code, mobile, code, device}: signs the device in as the user of
 * the phone when the code is the one sent to it (the user is made on its first sign-in).
 */
public class MobileLoginPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        String mobile = call.requireParam("mobile");
        String countryCode = call.param("country_code") == null ? "86" : call.param("country_code");
        if (!call.server.state.accounts.useCode(countryCode, mobile, call.requireParam("code"))) {
            throw new ApiError(ApiError.INPUT_ERROR, "验证码错误");
        }
        device.user = call.server.state.accounts.mobileUser(countryCode, mobile);
        return UserInfoPath.reply(device.user);
    }
}
