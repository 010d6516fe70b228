/*
 * Mirrors fourteen Activity lifecycle, input and result methods with the same arguments, so a host
 * activity can forward each event to a plugin. XXActivityCallbackAdapter gives empty versions of
 * all of them.
 */
package com.zennolio.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events XXSDK hands on to the channel plugins.
 */
public interface XXActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent newIntent);

    void onPause();

    /**
     * grantResults lines up index by index with permissions, and requestCode is the value given
     * when the request was made.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
