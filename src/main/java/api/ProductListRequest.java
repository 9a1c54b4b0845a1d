/*
 * query flattens the page's JSON parameters into alternating names and values. They go to
 * UrlConfig.getApiUrl as the products query, and the reply arrives as a VipResponse.
 */
package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.response.VipResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import requests.BaseRequest;

/**
 * The VIP products and pay methods (GET /vip/products), with the page's query parameters.
 */
public class ProductListRequest extends BaseRequest<VipResponse> {
    public ProductListRequest(JsonObject params, ResponseListener<VipResponse> listener) {
        super(Method.GET, UrlConfig.getApiUrl("/vip/products", query(params)), null, VipResponse.class, listener);
    }

    /** The page's parameters as name, value pairs (nested values as JSON text). */
    static Object[] query(JsonObject params) {
        // A null object adds no pairs, so the bare products path is fetched.
        if (params == null) return new Object[0];
        List<Object> query = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            query.add(entry.getKey());
            // Primitives become their text (3 → "3", true → "true"). JSON null becomes a null
            // value. Objects and arrays become JSON text, so [1,2] becomes "[1,2]".
            query.add(value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? null : value.toString());
        }
        // The array alternates name and value, for example {"a":1} gives ["a","1"], the flat form
        // getApiUrl takes.
        return query.toArray();
    }
}
