package com.renreria.crash.model;

/**
 * What the crash SDK keeps in crashhardwaremsg.ini: the device and its free memory and space (bytes,
 * as text) when the SDK started, plus the stack and thread of the last uncaught Java exception.
 */
public class CrashMsgBean {

    private String device;
    private String memoryAvailable;
    private String storageAvailable;
    private String sdAvailable;
    private String stack;
    private String threadName;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMemoryAvailable() {
        return memoryAvailable;
    }

    public void setMemoryAvailable(String memoryAvailable) {
        this.memoryAvailable = memoryAvailable;
    }

    public String getStorageAvailable() {
        return storageAvailable;
    }

    public void setStorageAvailable(String storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    public String getSdAvailable() {
        return sdAvailable;
    }

    public void setSdAvailable(String sdAvailable) {
        this.sdAvailable = sdAvailable;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
