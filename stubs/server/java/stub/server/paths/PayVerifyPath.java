package stub.server.paths;

import com.google.gson.JsonObject;

import stub.server.ApiError;
import stub.server.Call;
import stub.server.State;
import stub.server.StubServer;

/**
 * POST /api/pay/verify {order_id, pay_method, google_purchase_json?, signature?}: whether the
 * device's order is paid. No payment service can tell this server that an order was paid, so an
 * order is unpaid (pay_status 1, ask again later) unless a test marks it paid
 * (State.markPaid); a paid order gives the device's user VIP_DAYS of VIP and is answered with it.
 */
public class PayVerifyPath implements StubServer.Handler {
    static final int PAID = 0;
    static final int RETRY = 1;
    static final long VIP_DAYS = 30;

    @Override
    public JsonObject handle(Call call) throws ApiError {
        State.Device device = call.device();
        State.Order order = call.server.state.order(call.requireParam("order_id"));
        if (order == null || order.device != device) {
            throw new ApiError(ApiError.BAD_PARAM, "no such order");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("order_id", order.orderId);
        if (order.paid && device.user != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("vip", 1);
            vip.addProperty("expire_time", System.currentTimeMillis() / 1000 + VIP_DAYS * 24 * 3600);
            vip.addProperty("is_trial", false);
            device.user.add("vip_info", vip);
            reply.addProperty("pay_status", PAID);
            reply.add("user_info", device.user);
        } else {
            reply.addProperty("pay_status", RETRY);
            reply.addProperty("retry_delay_time", 100);
        }
        return reply;
    }
}
