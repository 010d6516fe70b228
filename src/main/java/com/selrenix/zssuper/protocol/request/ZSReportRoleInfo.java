/*
 * Carries a role report made of trimmed string fields plus an int event. Each String setter trims
 * its argument, so passing null throws NullPointerException instead of clearing the field. The
 * Parcel constructor reads everything through readFromParcel, which reads the shared fields via
 * the parent before its own. CREATOR builds this subtype, so an unparcelled report keeps its role
 * fields.
 */
package com.selrenix.zssuper.protocol.request;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Role report request. Its fields join the common ones in the signed parameters. Its parcel holds
 * the six common fields, then its own in field order.
 */
public class ZSReportRoleInfo extends CommonObject {

    /**
     * 游戏角色 ID（唯一）
     */
    @SerializedName("role_id")
    private String role_id;

    /**
     * 令牌，用户登陆成功后的 AccessToken
     */
    @SerializedName("token")
    private String token;

    /**
     * 游戏角色名称
     */
    @SerializedName("role_name")
    private String role_name;

    /**
     * 游戏角色等级
     */
    @SerializedName("role_level")
    private String role_level;

    /**
     * 游戏分区 ID，例如 1,2,3
     */
    @SerializedName("zone_id")
    private String zone_id;

    /**
     * 游戏分区名字，例如 一区，二区
     */
    @SerializedName("zone_name")
    private String zone_name;

    /**
     * 角色所在帮派名字
     */
    @SerializedName("party_name")
    private String party_name;

    /**
     * 游戏 VIP 等级
     */
    @SerializedName("vip")
    private String vip;

    /**
     * 游戏货币余额
     */
    @SerializedName("balance")
    private String balance;

    /**
     * 事件类型
     */
    @SerializedName("event")
    private int event;

    /**
     * 透传用户参数
     */
    @SerializedName("attach")
    private String attach;

    public ZSReportRoleInfo() {
        super();
    }

    /**
     * The no-arg parent constructor runs first; the shared fields are then read once, inside
     * readFromParcel.
     */
    protected ZSReportRoleInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns this subtype, so unparcelling keeps the role fields instead of only the six shared
     * ones.
     */
    public static final Creator<ZSReportRoleInfo> CREATOR = new Creator<ZSReportRoleInfo>() {
        @Override
        public ZSReportRoleInfo createFromParcel(Parcel in) {
            return new ZSReportRoleInfo(in);
        }

        @Override
        public ZSReportRoleInfo[] newArray(int size) {
            return new ZSReportRoleInfo[size];
        }
    };

    @Override
    public void readFromParcel(Parcel in) {
        // The shared fields come first in the parcel, so they must be read before the role fields.
        super.readFromParcel(in);
        role_id = in.readString();
        token = in.readString();
        role_name = in.readString();
        role_level = in.readString();
        zone_id = in.readString();
        zone_name = in.readString();
        party_name = in.readString();
        vip = in.readString();
        balance = in.readString();
        // event must use readInt to match the writeInt in writeToParcel; any other read here would
        // shift attach out of place.
        event = in.readInt();
        attach = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(role_id);
        dest.writeString(token);
        dest.writeString(role_name);
        dest.writeString(role_level);
        dest.writeString(zone_id);
        dest.writeString(zone_name);
        dest.writeString(party_name);
        dest.writeString(vip);
        dest.writeString(balance);
        // Written as an int, matching readInt in readFromParcel.
        dest.writeInt(event);
        dest.writeString(attach);
    }

    public String getRole_id() {
        return role_id;
    }

    public String getToken() {
        return token;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getZone_id() {
        return zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public String getParty_name() {
        return party_name;
    }

    public String getVip() {
        return vip;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Returns 0 when the event was never set.
     */
    public int getEvent() {
        return event;
    }

    public String getAttach() {
        return attach;
    }

    /**
     * Spaces around the value are removed before signing, so " 42 " is stored and signed as "42".
     */
    public void setRole_id(String role_id) {
        this.role_id = role_id.trim();
    }

    public void setToken(String token) {
        this.token = token.trim();
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name.trim();
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level.trim();
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id.trim();
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name.trim();
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name.trim();
    }

    public void setVip(String vip) {
        this.vip = vip.trim();
    }

    public void setBalance(String balance) {
        this.balance = balance.trim();
    }

    /**
     * Unlike the String fields, event is never skipped in signing: an unset event serializes as 0,
     * and 0 is not an empty value.
     */
    public void setEvent(int event) {
        this.event = event;
    }

    /**
     * A blank attach trims to an empty string, which buildString then leaves out of the signed
     * parameters.
     */
    public void setAttach(String attach) {
        this.attach = attach.trim();
    }
}
