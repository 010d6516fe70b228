package com.selrenix.zssuper.protocol.utils;

import android.content.Context;

/**
 * Holds the ZS settings read from the ZS_* meta-data.
 */
public class ZSGameManager {

    private static final ZSGameManager INSTANCE = new ZSGameManager();

    private String clientKey;
    private Configuration configuration = new Configuration();

    private ZSGameManager() {
    }

    public static ZSGameManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads (again) every ZS_* value from the manifest.
     */
    public void init(Context context) {
        clientKey = MateValueUtils.getMetaValue(context, "ZS_CLIENT_KEY");
        Configuration c = new Configuration();
        c.appId = MateValueUtils.getMetaValue(context, "ZS_APP_ID");
        c.clientId = MateValueUtils.getMetaValue(context, "ZS_CLIENT_ID");
        c.channelId = MateValueUtils.getMetaValue(context, "ZS_CHANNEL_ID");
        c.channelKey = MateValueUtils.getMetaValue(context, "ZS_CHANNEL_KEY");
        c.server = MateValueUtils.getMetaValue(context, "ZS_SERVER");
        configuration = c;
        ZSLog.d("zsgame", "settings loaded, server " + c.server);
    }

    public String getClientKey() {
        return clientKey;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        private String appId;
        private String clientId;
        private String channelId;
        private String channelKey;
        private String server;

        public String getAppId() {
            return appId;
        }

        public String getClientId() {
            return clientId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelKey() {
            return channelKey;
        }

        /**
         * Base URL of the ZS server; requests go to server + "/login", "/order", "/role".
         */
        public String getServer() {
            return server;
        }
    }
}
