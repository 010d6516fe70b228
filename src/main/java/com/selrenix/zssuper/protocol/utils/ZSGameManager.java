/*
 * A single process-wide instance holds the ZS settings. init reads six manifest meta-data values
 * through MateValueUtils: the client key goes into its own field, and the other five go into a
 * fresh Configuration that replaces the previous one. Until init runs, the getters return a null
 * key and a Configuration whose fields are all null. After init, any key missing from the manifest
 * is also null.
 */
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
        // The new Configuration is filled completely before the swap below, and init never changes
        // an existing Configuration. A reader holding the old one therefore never sees a mix of
        // old and new values.
        Configuration config = new Configuration();
        config.appId = MateValueUtils.getMetaValue(context, "ZS_APP_ID");
        config.clientId = MateValueUtils.getMetaValue(context, "ZS_CLIENT_ID");
        config.channelId = MateValueUtils.getMetaValue(context, "ZS_CHANNEL_ID");
        config.channelKey = MateValueUtils.getMetaValue(context, "ZS_CHANNEL_KEY");
        config.server = MateValueUtils.getMetaValue(context, "ZS_SERVER");
        configuration = config;
        // If ZS_SERVER is absent, string concatenation prints "null" here.
        ZSLog.d("zsgame", "settings loaded, server " + config.server);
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
