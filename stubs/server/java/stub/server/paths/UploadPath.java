package stub.server.paths;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * POST /api/fp/upload {token, data (the file, Base64)}: takes an upload with a token that
 * /api/fp/token gave out (the editors send all the media of one post or comment under one token),
 * keeps the file and answers its URL.
 */
public class UploadPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        if (call.server.state.uploadTokens.get(call.requireParam("token")) == null) {
            throw new ApiError(ApiError.AUTH_INVALID, "上传凭证无效");
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(call.requireParam("data"));
            String name = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)));
            call.server.state.uploads.put(name, data);
            JsonObject reply = new JsonObject();
            reply.addProperty("url", call.server.url() + "/fp/" + name);
            return reply;
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_PARAM, "data is not Base64");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
