package stub.server.paths;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeSet;
import java.util.UUID;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/pay/order {product_id, pay_method, extra?}: creates an unpaid order of the calling
 * device. For WeChat (pay_method 99) the reply carries the pay request that the app hands to
 * WeChat, signed with the MD5 of its sorted parameters (no merchant key is here, and no WeChat
 * checks it).
 */
public class PayOrderPath implements StubServer.Handler {
    static final int WECHAT = 99;
    static final int GOOGLE_PAY = 104;

    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        String productId = call.requireParam("product_id");
        int payMethod = Integer.parseInt(call.requireParam("pay_method"));
        if (payMethod != WECHAT && payMethod != GOOGLE_PAY) {
            throw new ApiError(ApiError.BAD_PARAM, "unsupported pay_method " + payMethod);
        }
        State.Order order = call.server.state.createOrder(device, productId, payMethod);
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.orderId);
        reply.addProperty("pay_method", payMethod);
        reply.addProperty("product_id", productId);
        reply.addProperty("extra", call.param("extra"));
        if (payMethod == WECHAT) {
            JsonObject params = new JsonObject();
            params.addProperty("appid", "wx_stand_in");
            params.addProperty("partnerid", "stand_in");
            params.addProperty("prepayid", "prepay_" + order.orderId);
            params.addProperty("package", "Sign=WXPay");
            params.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.addProperty("sign", sign(params));
            reply.add("weixinpay_params", params);
        }
        return reply;
    }

    private static String sign(JsonObject params) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key).getAsString());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
