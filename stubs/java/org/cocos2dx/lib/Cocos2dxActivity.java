/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the native game engine (GL view, game loop,
 * native library) can't be had here. A plain activity with an empty content view that, like the engine's GL view,
 * takes focus and consumes the BACK and MENU keys; work for the game's thread runs in order on the main looper,
 * so whatever it touches stays on the thread that owns the UI.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU);
        setContentView(view);
        view.requestFocus();
    }

    /** Queues work for the game's thread (here: the main looper, in order). */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
