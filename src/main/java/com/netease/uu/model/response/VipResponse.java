/*
 * Carries VIP products, the allowed payment methods, raw extra data and optional user info.
 * isValid requires a non-empty method list made only of the three Method codes. It then checks the
 * user info if present and the products with StringUtils.allValid.
 */
package com.netease.uu.model.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Product;
import com.netease.uu.model.UserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import com.netease.ps.framework.utils.StringUtils;

public class VipResponse extends UUNetworkResponse {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        int WECHAT_SDK = 99;
        int ALI_SDK = 2;
        int GOOGLE_PAY = 104;
    }

    @Expose
    @SerializedName("products")
    public ArrayList<Product> products;

    @Expose
    @SerializedName("pay_method")
    public int[] payMethods;

    @Expose
    @SerializedName("data")
    public JsonElement data;

    @Expose
    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * Loops over payMethods without a null check, so call it only after isValid has confirmed the
     * array is non-null and non-empty.
     */
    public boolean containGooglePayMethod() {
        for (int payMethod: payMethods) {
            if (payMethod == Method.GOOGLE_PAY)
                return true;
        }
        return false;
    }

    @Override
    public boolean isValid() {
        if (payMethods == null || payMethods.length == 0) {
            return false;
        }
        for (int payMethod : payMethods) {
            // Any unknown code rejects the whole response; for example [2, 5] fails on 5.
            if (payMethod != Method.WECHAT_SDK && payMethod != Method.ALI_SDK && payMethod != Method.GOOGLE_PAY) {
                return false;
            }
        }
        // Absent user info is accepted; user info that is present must also pass
        // StringUtils.isNotNull.
        if (userInfo != null) {
            if (!StringUtils.isNotNull(userInfo)) {
                return false;
            }
        }

        return StringUtils.allValid(products);
    }
}
