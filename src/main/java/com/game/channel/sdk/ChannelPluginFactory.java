/*
 * Receives launcher activity creation and new-intent callbacks for the channel plugin, and only
 * logs each one under the "xinxin" tag.
 */
package com.game.channel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zennolio.game.sdk.ChannelPluginAdapter;

public class ChannelPluginFactory extends ChannelPluginAdapter {
    @Override
    public void onLauncherCreate(Activity activity) {
        Log.i("xinxin", "ChannelPluginFactory onLauncherCreate");
    }

    @Override
    public void onLauncherNewIntent(Intent intent) {
        Log.i("xinxin", "ChannelPluginFactory onLauncherNewIntent");
    }
}
