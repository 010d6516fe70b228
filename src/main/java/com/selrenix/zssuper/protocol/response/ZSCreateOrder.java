/*
 * The order answer: Gson reads it from the data object of a successful /order reply in
 * ZSGameSDK.post, and ZSGameSDK.pay then hands it to the channel's IZSPay.onPay. It has getters
 * only, and a field missing from the reply stays null.
 */
package com.selrenix.zssuper.protocol.response;

import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;

/**
 * The order the server answers an order request with.
 */
public class ZSCreateOrder {

    @SerializedName("order_sn")
    private String order_sn;

    /**
     * 金额，单位：元
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("product_name")
    private String product_name;

    @SerializedName("role_info")
    private ZSReportRoleInfo role_info;

    public String getOrder_sn() {
        return order_sn;
    }

    /**
     * Yuan as text, while ZSPayInfo sends integer fen; compare only after converting, e.g. 600 fen
     * is 6 yuan.
     */
    public String getAmount() {
        return amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public ZSReportRoleInfo getRoleInfo() {
        return role_info;
    }
}
