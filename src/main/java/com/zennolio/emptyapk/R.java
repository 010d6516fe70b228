package com.zennolio.emptyapk;

/**
 * 空实现aapt 生成R文件
 */
public final class R {
    private R() {}
}
