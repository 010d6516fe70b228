package com.tellerel.gamesdk.common.utils_base.log;

import com.tellerel.gamesdk.common.utils_base.logger.core.AndroidLogBuilder;
import com.tellerel.gamesdk.common.utils_base.logger.core.LogConfig;
import com.tellerel.gamesdk.common.utils_base.logger.core.PleAnLog;

/**
 * 应用SDK日志打印类。
 * 可以在LOG日志里以{@link SdkLog#TAG}或自定义tag进行过滤日志。
 * 主要是方便调试，过滤日志。
 **/
public class SdkLog {
    /**
     * Default tag for every call that passes a null tag; also set as loggerTag on the config
     * below.
     */
    public static final String TAG = "SYSDK";

    /**
     * Gates only debug(String), debug(String, String), error, fatal, warn2 and verbose2. info,
     * warn, verbose, debug(Object) and debug(String, Object) print whatever its value.
     */
    public static boolean debugEnabled;

    // 初始化日志输出配置
    static {
        // Runs once, on first use of SdkLog, so PleAnLog has its builder before any method here
        // forwards to it. The level and line-depth numbers are passed through as they stand.
        LogConfig logConfig = LogConfig.builder()
                .logLevel(5)
                .logLineDepth(2)
                .saveLog(false)
                .loggerTag(TAG)
                .build();

        AndroidLogBuilder androidLogBuilder = new AndroidLogBuilder(logConfig);
        PleAnLog.setLogbuilder(androidLogBuilder);
    }

    /**
     * 禁止实例化
     */
    private SdkLog() {
    }


    /**
     * 打印info级别的日志（标签为{@link SdkLog#TAG}）
     *
     * @param text 打印的文本
     */
    public static void info(Object text) {
        // The cast picks info(String, Object) over info(String, String). A null text arrives as
        // the string "null".
        info(null, (Object) String.valueOf(text));
    }


    /**
     * 打印info级别的日志（标签为{@link SdkLog#TAG}）
     *
     * @param text 打印的文本
     */
    public static void info(String text) {
        // Resolves to info(String, String), which hands text to printString unchanged, null
        // included.
        info(null, text);
    }

    /**
     * 同{@link SdkLog#info(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void info(String tag, Object text) {
        if (tag == null) {
            PleAnLog.info(String.valueOf(text));
        } else {
            PleAnLog.tag(tag).info(String.valueOf(text));
        }
    }

    /**
     * 同{@link SdkLog#info(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void info(String tag, String text) {
        if (tag == null) {
            PleAnLog.printString(text);
        } else {
            PleAnLog.tag(tag).printString(text);
        }
    }

    /**
     * Affects only the gated methods listed on debugEnabled.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        SdkLog.debugEnabled = debugEnabled;
    }

    /**
     * 打印测试日志
     * @param object 打印的对象
     */
    public static void debug(Object object) {
        // The Object type resolves to debug(String, Object), which never checks debugEnabled, so
        // this prints in every mode.
        debug(null, object);
    }

    /**
     * 打印debug日志
     * @param msg 打印的文本
     */
    public static void debug(String msg){
        //只在测试环境打印
        if (debugEnabled && msg != null)
            debug(null, msg);
    }

    /**
     * 自定义标签的测试日志
     * @param tag 自定义tag
     * @param object 打印的对象
     */
    public static void debug(String tag, Object object){
        // No debugEnabled or null check here, unlike debug(String, String).
        if (tag == null) {
            PleAnLog.debug(object);
        } else {
            PleAnLog.tag(tag).debug(object);
        }
    }

    /**
     * 自定义标签的测试日志
     * @param tag 自定义tag
     * @param msg 打印的文本
     */
    public static void debug(String tag, String msg) {
        //只在测试环境打印
        if (debugEnabled && msg != null) {
            if (tag == null) {
                PleAnLog.printString(msg);
            } else {
                PleAnLog.tag(tag).printString(msg);
            }
        }
    }

    /**
     * 打印warn级别的日志（标签为{@link SdkLog#TAG}）
     *
     * @param text 打印的文本
     */
    public static void warn(Object text) {
        // There is no warn(String, String), so this goes to warn(String, Object). A null text is
        // logged as "null".
        warn(null, String.valueOf(text));
    }

    /**
     * 同{@link SdkLog#warn(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void warn(String tag, Object text) {
        if (tag == null) {
            PleAnLog.warn(String.valueOf(text));
        } else {
            PleAnLog.tag(tag).warn(String.valueOf(text));
        }
    }

    /**
     * 打印verbose级别的日志（标签为{@link SdkLog#TAG}）
     *
     * @param text 打印的文本
     */
    public static void verbose(Object text) {
        verbose(null, String.valueOf(text));
    }

    /**
     * 同{@link SdkLog#verbose(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void verbose(String tag, Object text) {
        if (tag == null) {
            PleAnLog.verbose(String.valueOf(text));
        } else {
            PleAnLog.tag(tag).verbose(String.valueOf(text));
        }
    }

    /**
     * 打印error级别的日志（标签为{@link SdkLog#TAG}）
     *
     * @param text 打印的文本
     */
    public static void error(Object text) {
        // A null text is dropped, not printed as "null".
        if (debugEnabled && text != null)
            error(null, String.valueOf(text));
    }

    /**
     * 同{@link SdkLog#error(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void error(String tag, Object text) {
        // Writes through PleAnLog.info, so these lines carry the info level and the PleAnLog info
        // path.
        if (debugEnabled && text != null) {
            if (tag == null) {
                PleAnLog.info(String.valueOf(text));
            } else {
                PleAnLog.tag(tag).info(String.valueOf(text));
            }
        }
    }


    /**
     * 同{@link SdkLog#debug(Object)}，debug模式下才打印
     *
     * @param text 打印的文本
     */
    public static void fatal(Object text) {
        // The same check repeats in fatal(String, Object); either entry point is gated on its own.
        if (debugEnabled && text != null)
            fatal(null, text);
    }

    /**
     * 同{@link SdkLog#fatal(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void fatal(String tag, Object text) {
        // Output goes through PleAnLog.debug with the object itself, not its String.valueOf.
        if (debugEnabled && text != null) {
            if (tag == null) {
                PleAnLog.debug(text);
            } else {
                PleAnLog.tag(tag).debug(text);
            }
        }
    }

    /**
     * 打印warn2级别的日志（标签为{@link SdkLog#TAG}）
     * debug模式下才打印
     * @param text 打印的文本
     */
    public static void warn2(Object text) {
        //只在测试环境打印
        if (debugEnabled && text != null)
            warn2(null, String.valueOf(text));
    }

    /**
     * 同{@link SdkLog#warn2(Object)}，
     * 而且使用了自定义tag
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void warn2(String tag, Object text) {
        if (debugEnabled && text != null) {
            if (tag == null) {
                PleAnLog.warn(String.valueOf(text));
            } else {
                PleAnLog.tag(tag).warn(String.valueOf(text));
            }
        }
    }

    /**
     * 同{@link SdkLog#warn2(Object)}
     * @param text 打印的文本
     */
    public static void verbose2(Object text) {
        //只在测试环境打印
        if (debugEnabled && text != null)
            verbose2(null, String.valueOf(text));
    }

    /**
     * 同{@link SdkLog#verbose2(Object)}
     *
     * @param tag  自定义tag
     * @param text 打印的文本
     */
    public static void verbose2(String tag, Object text) {
        if (debugEnabled && text != null) {
            if (tag == null) {
                PleAnLog.verbose(String.valueOf(text));
            } else {
                PleAnLog.tag(tag).verbose(String.valueOf(text));
            }
        }
    }

}
