/*
 * Names the file in the app's files folder that FileIOUtils uses; the Builder fills one instance
 * and build hands back that same object.
 */
package com.renreria.crash.util;

/** Names the app file that FileIOUtils reads or writes. */
public class FileIODriver {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public static class Builder {
        private final FileIODriver driver = new FileIODriver();

        public Builder setFileName(String fileName) {
            driver.fileName = fileName;
            return this;
        }

        public FileIODriver build() {
            return driver;
        }
    }
}
