package com.tellerel.gamesdk.common.utils_base.logger.core;

/**
 * Settings of the SDK logger: which levels print, how many caller lines follow a message, and the
 * default tag.
 */
public class LogConfig {

    /**
     * Levels ranked from the most severe (1 would be error, which PleAnLog has no method for): a
     * line prints when its rank is at most logLevel, so 0 prints nothing and 5 prints every level.
     */
    static final int RANK_WARN = 2, RANK_INFO = 3, RANK_DEBUG = 4, RANK_VERBOSE = 5;

    private final int logLevel;
    private final int logLineDepth;
    private final String loggerTag;

    private LogConfig(Builder builder) {
        logLevel = builder.logLevel;
        logLineDepth = builder.logLineDepth;
        loggerTag = builder.loggerTag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getLogLevel() {
        return logLevel;
    }

    /** Number of caller lines ("at Class.method(File:line)") added after a message; 0 adds none. */
    public int getLogLineDepth() {
        return logLineDepth;
    }

    public String getLoggerTag() {
        return loggerTag;
    }

    public static class Builder {
        private int logLevel = RANK_VERBOSE;
        private int logLineDepth;
        private String loggerTag = "PleAnLog";

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder logLineDepth(int logLineDepth) {
            this.logLineDepth = logLineDepth;
            return this;
        }

        /** Taken from callers and not kept: AndroidLogBuilder prints to the system log only. */
        public Builder saveLog(boolean saveLog) {
            return this;
        }

        public Builder loggerTag(String loggerTag) {
            this.loggerTag = loggerTag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
