package com.renreria.crash;

/** Told of each uncaught Java exception before the app's previous handler gets it. */
public interface HandleExceptionCallback {
    void onHandleException(Throwable throwable);
}
