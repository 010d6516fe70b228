/*
 * Plain mutable holder for one payment, handed to XXPayAdapter.pay. Each field stays null or 0
 * until its setter runs. No setter checks or converts its value, so the caller must set every
 * field the pay plugin reads.
 */
package com.zennolio.game.sdk;

/**
 * One payment: what the game sells and to which role, plus the order values the server adds.
 */
public class XXPayParams {

    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * Whole fen, so 6.00 yuan is stored as 600. An int holds at most 2147483647 fen, about 21.47
     * million yuan.
     */
    private int price;  // fen
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * An int here, while XXUserExtraData keeps roleLevel as a String, so copying between the two
     * needs a conversion.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * A String here, while XXUserExtraData keeps vip as an int, so copying between the two needs a
     * conversion.
     */
    private String vip;
    private int ratio;
    private String orderID;  // from the order (oi)
    private String showObj;
    private String ntfUrl;
    /**
     * Kept as text; nothing here parses or applies it to price.
     */
    private String discount;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    /**
     * No range check: a zero or negative price is stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getShowObj() {
        return showObj;
    }

    public void setShowObj(String showObj) {
        this.showObj = showObj;
    }

    public String getNtfUrl() {
        return ntfUrl;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
