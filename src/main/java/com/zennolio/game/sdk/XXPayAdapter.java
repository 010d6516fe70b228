package com.zennolio.game.sdk;

/**
 * The channel's pay plugin, made by XXPluginFactory.initPlugin(1) and driven by XinxinPay.
 */
public abstract class XXPayAdapter {

    public abstract void pay(XXPayParams params);
}
