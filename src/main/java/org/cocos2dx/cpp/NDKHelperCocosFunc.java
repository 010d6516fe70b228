package org.cocos2dx.cpp;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;

/** A message to the game: run on the game's thread, it hands the method name and its values to the game side. */
public class NDKHelperCocosFunc implements Runnable {
    private final String methodName;
    private final JSONObject params;

    public NDKHelperCocosFunc(String methodName, JSONObject params) {
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public void run() {
        AndroidNDKHelper.SendMessageWithParameters(methodName, params);
    }
}
