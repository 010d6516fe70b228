/*
 * Holds the crash SDK's settings, which the nested Builder fills in and ZDCrash reads: whether to
 * log, the exception callback, the wait before the earlier handler runs, and the platform and SDK
 * version that reports carry. Fields never set keep Java defaults (false, null, 0).
 */
package com.renreria.crash;

/** Settings of the crash SDK, made with {@link Builder}. */
public class CrashConfig {

    private boolean showLog;
    private HandleExceptionCallback exceptionCallback;
    /**
     * A value of 0 or less means the crash handler does not wait at all.
     */
    private int sleepSecond;
    private int platform;
    private String sdkVersion;

    public boolean isShowLog() {
        return showLog;
    }

    public HandleExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    /** Seconds the crashing thread waits (after the callback) before the previous handler runs. */
    public int getSleepSecond() {
        return sleepSecond;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public static class Builder {
        /**
         * Each Builder owns one config, and build returns that same instance every time, so a
         * setter called after build still changes the built config.
         */
        private final CrashConfig config = new CrashConfig();

        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            config.sleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            config.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public CrashConfig build() {
            return config;
        }
    }
}
