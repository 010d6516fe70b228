package com.zennolio.game.sdk;

/**
 * The channel's user plugin, made by XXPluginFactory.initPlugin(2) and driven by XinxinUser.
 */
public abstract class XXUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract boolean isSupportMethod(String methodName);

    /**
     * Base hook for the role data; a plugin adds its own handling after calling super.
     */
    public void submitExtraData(XXUserExtraData extraData) {
    }
}
