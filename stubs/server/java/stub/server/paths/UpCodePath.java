package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.Accounts;
import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/upcode: an up-code for the device: the text that the user sends from their own phone
 * to the server's number when no SMS code arrives.
 */
public class UpCodePath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        String code = call.server.state.accounts.newUpCode(call.device().account);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("to", Accounts.UP_CODE_NUMBER);
        reply.addProperty("country_code", "86");
        return reply;
    }
}
