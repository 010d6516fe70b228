/*
 * Holds six shared request parameters and inherits their signing from ZSGameHttpSignGenerator. The
 * class is Parcelable: writeToParcel, the Parcel constructor and readFromParcel must handle the
 * same six strings in the same order. Subclasses append their own fields after these six. The sign
 * field is not written to the parcel.
 */
package com.selrenix.zssuper.protocol.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;

public class CommonObject extends ZSGameHttpSignGenerator implements Parcelable {

    @SerializedName("app_id")
    private String app_id;

    @SerializedName("channel_id")
    private String channel_id;

    @SerializedName("client_id")
    private String client_id;

    @SerializedName("channel_key")
    private String channel_key;

    @SerializedName("client_key")
    private String client_key;

    @SerializedName("ts")
    private String ts;

    /**
     * Reads the six fields directly. A subclass whose Parcel constructor calls readFromParcel
     * instead gets the same order from there.
     */
    protected CommonObject(Parcel in) {
        app_id = in.readString();
        channel_id = in.readString();
        client_id = in.readString();
        channel_key = in.readString();
        client_key = in.readString();
        ts = in.readString();
    }

    public CommonObject() {
    }

    /**
     * Builds only the base type; each subclass needs its own CREATOR to be restored as itself.
     */
    public static final Creator<CommonObject> CREATOR = new Creator<CommonObject>() {
        @Override
        public CommonObject createFromParcel(Parcel in) {
            return new CommonObject(in);
        }

        @Override
        public CommonObject[] newArray(int size) {
            return new CommonObject[size];
        }
    };

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getChannel_key() {
        return channel_key;
    }

    public void setChannel_key(String channel_key) {
        this.channel_key = channel_key;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    /**
     * Kept in step with writeToParcel. Subclasses override it, call this first, then read their
     * own fields.
     */
    public void readFromParcel(Parcel in) {
        app_id = in.readString();
        channel_id = in.readString();
        client_id = in.readString();
        channel_key = in.readString();
        client_key = in.readString();
        ts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that both readers follow.
        dest.writeString(app_id);
        dest.writeString(channel_id);
        dest.writeString(client_id);
        dest.writeString(channel_key);
        dest.writeString(client_key);
        dest.writeString(ts);
    }
}
