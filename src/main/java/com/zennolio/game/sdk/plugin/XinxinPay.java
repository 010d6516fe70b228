/*
 * Holds one pay plugin per process. init stores whatever XXPluginFactory's initPlugin(1) returns,
 * cast to XXPayAdapter. pay passes the parameters on, and drops the call without any error while
 * that field is null.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPayAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;

/**
 * Drives the channel's pay plugin; pay does nothing until init has found the plugin.
 */
public class XinxinPay {

    private static XinxinPay instance;

    private XXPayAdapter payPlugin;

    private XinxinPay() {
    }

    public static synchronized XinxinPay getInstance() {
        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    public void init() {
        // The cast throws ClassCastException if the factory hands back an object that is not an
        // XXPayAdapter; a null result just leaves pay inactive.
        payPlugin = (XXPayAdapter) XXPluginFactory.getInstance().initPlugin(1);
    }

    public void pay(XXPayParams params) {
        if (payPlugin != null) {
            payPlugin.pay(params);
        }
    }
}
