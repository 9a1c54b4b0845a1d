package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.Accounts;
import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/account/state: whether the signed-in user still has the nickname or avatar that
 * sign-up gave it.
 */
public class AccountStatePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        JsonObject reply = new JsonObject();
        reply.addProperty("is_default", Accounts.isDefault(UserInfoPath.user(call)));
        return reply;
    }
}
