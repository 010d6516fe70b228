package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the channel's launcher hooks that ChannelPluginFactory loads by name; both do nothing here.
 */
public class ChannelPluginAdapter {

    public void onLauncherCreate(Activity activity) {
    }

    public void onLauncherNewIntent(Intent intent) {
    }
}
