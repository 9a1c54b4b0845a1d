package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/upcode/verify: whether the device's up-code has been texted to the server's number.
 * Once it has, the reply names the phone it came from and a sign-in code for that phone;
 * until then "input error".
 */
public class UpCodeVerifyPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        String[] sender = call.server.state.accounts.takeUpCodeSender(call.device().account);
        if (sender == null) {
            throw new ApiError(ApiError.INPUT_ERROR, "尚未收到短信，请确认已发送");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mobile", sender[1]);
        reply.addProperty("code", call.server.state.accounts.sendCode(sender[0], sender[1]));
        return reply;
    }
}
