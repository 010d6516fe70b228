/*
 * Holds the activity ball's PopupWindow in one lazily created instance. onDestroyFloatView closes
 * the window if it is showing and always drops the reference.
 */
package com.zennolio.gamesdk.floatView;

import android.widget.PopupWindow;

/**
 * 活动悬浮窗（活动入口球）
 */
public class ActivityFloatView {
    private static ActivityFloatView mInstance;
    private PopupWindow mFloatWindow;

    private ActivityFloatView() {
    }

    public static synchronized ActivityFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityFloatView();
        }
        return mInstance;
    }

    /** Dismisses the activity ball if it is showing. */
    public void onDestroyFloatView() {
        // Any exception from dismiss is printed and swallowed, so teardown still reaches the reset
        // below.
        if (mFloatWindow != null && mFloatWindow.isShowing()) {
            try {
                mFloatWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the window was not showing, so no dead window is kept.
        mFloatWindow = null;
    }
}
