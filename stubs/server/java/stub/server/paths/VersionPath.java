package stub.server.paths;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.StubServer;

/**
 * GET /api/version?version_code&channel: the newest release of the app (data/version.json), with
 * the address of its package (data/files, served under /files/) and that file's MD5.
 */
public class VersionPath implements StubServer.Handler {
    @Override
    public JsonObject handle(Call call) throws ApiError {
        call.requireParam("channel");
        JsonObject release = call.data("version").getAsJsonObject().deepCopy();
        String apk = release.remove("apk").getAsString();
        Path file = call.server.file(apk);
        if (file == null) {
            throw new ApiError(ApiError.UNKNOWN_ERROR, "no package: " + apk);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
            release.addProperty("apk_md5", String.format("%032x", new BigInteger(1, digest)));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ApiError(ApiError.UNKNOWN_ERROR, "no package: " + apk);
        }
        release.addProperty("download_url", call.server.url() + "/files/" + apk);
        return release;
    }
}
