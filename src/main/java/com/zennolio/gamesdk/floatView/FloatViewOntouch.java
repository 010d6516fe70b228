/*
 * A single touch listener for the float ball that does nothing until setTwFloatViewOntouch
 * supplies the activity, handler and FloatView. A press that stays within the touch slop returns
 * false, so the view's own click handling still runs. Movement beyond the slop while no menu is
 * open becomes a drag. A drag moves the window, clamped to the screen, and on release snaps it to
 * the nearer side edge. Handler messages ask FloatView to restore a shrunk ball, stop the shrink
 * timer and record the landing side. FloatView writes position and state back through the setters.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 悬浮球拖动：拖动时跟随手指，松手后贴到较近的一边；点击交给点击监听器
 */
public class FloatViewOntouch implements View.OnTouchListener {
    /**
     * Message codes sent to FloatView's handler; they must equal the codes it checks.
     */
    private static final int FLOATVIEWANIIMATION = 10021;
    private static final int POSITIONRIGHT = 10022;
    private static final int DISMISSTIMER = 10023;
    private static final int POSITIONLEFT = 10026;

    private static FloatViewOntouch mInstance;

    /** The ball's window position (top-left, in screen pixels). */
    public int mScreenY;
    /**
     * Dragging adds finger deltas to mScreenX and mScreenY, so FloatView must set both whenever it
     * places the ball itself.
     */
    private int mScreenX;

    private Activity mActivity;
    private Handler mHandler;
    private FloatView mFloatView;
    /**
     * Distance in pixels a finger may move before a press counts as a drag.
     */
    private int mTouchSlop;

    private boolean mIsPopShow;        // 菜单是否弹出
    private boolean mIsFloatSmall;     // 悬浮球是否已（或即将）缩小
    private boolean mIsTimerStarted;
    private boolean mIsTimeGet;        // 缩进倒计时即将到点

    private boolean mDragging;
    /**
     * The last position is updated on every move to get per-event deltas, while the down position
     * stays fixed for the slop test.
     */
    private float mLastRawX;
    private float mLastRawY;
    private float mDownRawX;
    private float mDownRawY;

    private FloatViewOntouch() {
    }

    public static synchronized FloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    public void setTwFloatViewOntouch(Activity activity, Handler handler, FloatView floatView) {
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
        // The slop depends on the activity's display density, so it is read again for each new
        // activity.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setmScreenX(int screenX) {
        mScreenX = screenX;
    }

    public void setmScreenY(int screenY) {
        mScreenY = screenY;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void setIsTimerStarted(boolean isStart) {
        mIsTimerStarted = isStart;
    }

    public void setIsTimeGet(boolean isTimeGet) {
        mIsTimeGet = isTimeGet;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a FloatView every event is left to the view.
        if (mFloatView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownRawX = mLastRawX = event.getRawX();
                mDownRawY = mLastRawY = event.getRawY();
                // Sent on press, before it is known whether this touch is a tap or a drag.
                if (mIsFloatSmall) {
                    // A touch brings the shrunk ball back to full size.
                    mHandler.sendEmptyMessage(FLOATVIEWANIIMATION);
                }
                // Returning false lets the view's own touch handling see the press, so it can show
                // the pressed state and later fire a click.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop on both axes stay a tap; with a slop of 24 px, a move of
                // 10 px by 5 px is not a drag.
                if (!mDragging) {
                    // The ball stays put while its menu is open.
                    if (mIsPopShow || (Math.abs(event.getRawX() - mDownRawX) <= mTouchSlop
                            && Math.abs(event.getRawY() - mDownRawY) <= mTouchSlop)) {
                        return false;
                    }
                    mDragging = true;
                    // Sent once per drag, when the drag starts.
                    mHandler.sendEmptyMessage(DISMISSTIMER);
                }
                // The int cast truncates each step's fraction of a pixel.
                mScreenX += (int) (event.getRawX() - mLastRawX);
                mScreenY += (int) (event.getRawY() - mLastRawY);
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                View content = mFloatView.getContentView();
                // Keeps the whole ball on screen; with a 1080 px screen and a 150 px ball, x stays
                // within 0 to 930, so -20 becomes 0.
                mScreenX = Math.max(0, Math.min(mScreenX, (int) XxUtils.getScreenWidth(mActivity) - content.getWidth()));
                mScreenY = Math.max(0, Math.min(mScreenY, (int) XxUtils.getScreenHeight(mActivity) - content.getHeight()));
                // -1 for width and height keeps the window's current size.
                mFloatView.update(mScreenX, mScreenY, -1, -1);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The view got the press, so its pressed look is cleared here. Returning true
                    // keeps the release away from the view, so no click follows a drag.
                    v.setPressed(false);
                    floatViewToGo();
                    return true;
                }
                // A release without a drag goes to the view, which turns it into a click.
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return mDragging;
        }
    }

    /**
     * Moves the ball to the nearer screen edge and tells FloatView the side (10026 left, 10022
     * right), which restarts the shrink countdown.
     */
    public void floatViewToGo() {
        if (mFloatView == null || mActivity == null) {
            return;
        }
        int screenWidth = (int) XxUtils.getScreenWidth(mActivity);
        int width = mFloatView.getContentView().getWidth();
        // Compares the ball's centre with the screen's centre. On a 1080 px screen a 150 px ball
        // at x 500 has its centre at 575, which is past 540, so x becomes 930. At x 400 the centre
        // is 475, so x becomes 0.
        boolean right = mScreenX + width / 2 > screenWidth / 2;
        mScreenX = right ? screenWidth - width : 0;
        mFloatView.update(mScreenX, mScreenY, -1, -1);
        mHandler.sendEmptyMessage(right ? POSITIONRIGHT : POSITIONLEFT);
    }

    /**
     * Drops the activity, handler and FloatView so the singleton does not hold them, and resets
     * all state for the next setTwFloatViewOntouch.
     */
    public void onDestory() {
        mActivity = null;
        mHandler = null;
        mFloatView = null;
        mScreenX = 0;
        mScreenY = 0;
        mDragging = false;
        mIsPopShow = false;
        mIsFloatSmall = false;
        mIsTimerStarted = false;
        mIsTimeGet = false;
    }
}
