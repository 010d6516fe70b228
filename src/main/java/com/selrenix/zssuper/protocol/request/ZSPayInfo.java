/*
 * Order request that ZSGameSDK.pay posts to /order. The inherited common fields (app, channel,
 * client, timestamp) are filled in by ZSGameSDK.post just before signing, so the game sets only
 * the order and role fields below. The class has setters but no getters.
 */
package com.selrenix.zssuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * Order request: the product, the amount in fen and the paying role join the common fields.
 */
public class ZSPayInfo extends CommonObject {

    /**
     * 支付金额，单位：分
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("role_id")
    private String role_id;

    @SerializedName("role_name")
    private String role_name;

    @SerializedName("role_level")
    private int role_level;

    @SerializedName("zone_id")
    private String zone_id;

    @SerializedName("zone_name")
    private String zone_name;

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("product_name")
    private String product_name;

    @SerializedName("cp_order_sn")
    private String cp_order_sn;

    @SerializedName("attach")
    private String attach;

    /**
     * Whole fen, e.g. 6 yuan is 600; the order answer (ZSCreateOrder) gives its amount in yuan as
     * text.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    /**
     * Stays 0 if never set, so an unset level cannot be told apart from level 0.
     */
    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setCp_order_sn(String cp_order_sn) {
        this.cp_order_sn = cp_order_sn;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
