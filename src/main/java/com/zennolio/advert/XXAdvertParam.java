/*
 * Response model for the ad-parameter request made in XXAbstractAdvert.init; its data block
 * carries the channel media id and site id that become mediaId and posId.
 */
package com.zennolio.advert;

import com.zennolio.gamesdk.net.model.BaseData;

public class XXAdvertParam extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A missing data block makes init report an error; each of the two fields may be null, and
     * init needs at least one of them non-empty.
     */
    public static class DataBean {
        private String channel_mediaid;
        private String channel_siteid;

        public String getChannel_mediaid() {
            return channel_mediaid;
        }

        public String getChannel_siteid() {
            return channel_siteid;
        }

        public void setChannel_mediaid(String channel_mediaid) {
            this.channel_mediaid = channel_mediaid;
        }

        public void setChannel_siteid(String channel_siteid) {
            this.channel_siteid = channel_siteid;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "channel_mediaid='" + channel_mediaid + '\'' +
                    ", channel_siteid='" + channel_siteid + '\'' +
                    '}';
        }
    }
}
