/*
 * Handles taps on the floating ball. Each tap reports an interval event first. What happens next
 * depends on the URL flag and the logo value in XxBaseInfo: the tap opens a web page, adds a
 * user-center dialog fragment, or toggles a side menu. The side menu is a FloatMenu created lazily
 * for each side. The side comes from setPosition, which FloatView's handler calls with
 * POSITIONLEFT or POSITIONRIGHT. When a menu opens, a SHOWFLOATPOP message goes to that shared
 * handler so FloatView holds off its shrink countdown. resumePop and destory close both menus and
 * manage a one-shot timer that calls FloatViewOntouch.floatViewToGo on the ball's UI thread.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗点击事件监听器
 */
public class FloatMenuOnClick implements View.OnClickListener {
    private Context mContext;    // 上下文
    private boolean mIsPopShow = false;    // 是否正在弹出

    private FloatMenu mViewLeft;       // 左悬浮菜单
    private FloatMenu mViewRight;       // 右悬浮菜单

    private DialogFragment userCenterDialog;//个人中心弹窗
    private Handler mHandler;
    /**
     * Chooses which menu onClick toggles. It starts at left and changes only through setPosition.
     */
    private int mPosition = FloatView.POSITIONLEFT;
    private ImageButton mFloatView;
    private int[] viewLocation;
    /**
     * One-shot timer and task from resumePop, kept so destory and the next resumePop can cancel
     * them.
     */
    private Timer mResumeTimer;
    private TimerTask mTimerTask;
    private View mParentView;

    public FloatMenuOnClick(Context context, Handler handler, ImageButton floatView, View parentView) {
        this.mContext = context;
        this.mHandler = handler;
        this.mFloatView = floatView;
        this.mParentView = parentView;
    }

    /**
     * Stores the ball's on-screen position in viewLocation. In portrait on a notched screen,
     * and only without the "android.notch_support" meta-data flag, y is lifted by the status bar
     * height.
     */
    private void getPoint() {
        viewLocation = new int[2];
        mFloatView.getLocationOnScreen(viewLocation);
        boolean notchSupport = XXHttpUtils.getBooleanFromMateData(mContext, "android.notch_support");
        if (XxUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext) && !notchSupport) {
            // For example, a ball read at y 300 with a 72 px status bar is stored as 228.
            viewLocation[1] = viewLocation[1] - NotchUtils.getStatusBarHeight(mContext);
        }
    }

    /**
     * Closes whichever menus are open and cancels a pending resumePop timer. The menus stay
     * allocated, so a later tap reuses them.
     */
    public void destory() {
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
        if (null != mResumeTimer) {
            mResumeTimer.cancel();
            mResumeTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        LogReportUtils.getDefault().onIntervalReport("150");
        // With the URL flag on, the web page opens whatever the logo is, and no menu or handler
        // message follows.
        if (MethodConstant.MORI_SDK_URL()) {
            XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, "");
            return;
        }
        // A switch on a String compares with equals, so a null gXinxinLogo throws
        // NullPointerException here.
        switch (XxBaseInfo.gXinxinLogo) {
            case "redpacket":
                XxWebActivity_redpacket.startAct(mContext, XxBaseInfo.MIXED_SDK_URL, "");
                return;
            case "shiqi":
            case "maoxian":
            case "female":
            case "qiji":
            case "rural":
                // The dialog is created once and reused across taps.
                if (userCenterDialog == null) {
                    userCenterDialog = new UserCenterDialog();
                }
                // These checks keep the same fragment from being added while it is already added,
                // showing or being removed. The cast below requires mContext to be an Activity.
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state.
                if (!userCenterDialog.isAdded() && !userCenterDialog.isVisible() && !userCenterDialog.isRemoving() && userCenterDialog.getTag() == null) {
                    //这里可能会被其他的UserCenterDialog add
                    ((Activity) mContext).getFragmentManager().beginTransaction().add(userCenterDialog, "userCenterDialog").commitAllowingStateLoss();
                }
                return;
            default:
                getPoint();
                // The message starts with what 0 and keeps it unless a menu opens. A tap that only
                // closes a menu still sends it, and FloatView's handler ignores that code.
                Message msg = mHandler.obtainMessage();

                // The position is set through setPosition. Any other value shows nothing and still
                // sends the message.
                switch (mPosition) {
                    case FloatView.POSITIONLEFT:
                        if (mViewLeft == null) {
                            mViewLeft = new FloatMenu(mContext, mHandler, mFloatView, FloatMenu.LEFT);
                        }
                        // mViewLeft is non-null here, so the tap toggles: an open menu closes,
                        // otherwise it opens.
                        if (mViewLeft != null && mViewLeft.isShowing()) {
                            mViewLeft.dismiss();
                        } else {
                            int[] location = new int[2];
                            mFloatView.getLocationOnScreen(location);
                            int X = location[0];
                            int Y = location[1];
                            // Offsets are worked from a 55 dp ball. x is 55 - 26 = 29 dp from the
                            // ball's left edge.
                            int contentViewWidth = XxUtils.dip2px(mContext, 55);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int x = contentViewWidth - XxUtils.dip2px(mContext, 26);
                                int y = contentViewWidth + XxUtils.dip2px(mContext, -1.3f);
                                // From Android O the menu drops down from the ball and is lifted
                                // by 55 - 1.3 = 53.7 dp, so it sits level with the ball instead of
                                // below it.
                                mViewLeft.showAsDropDown(mFloatView, x, -y);
                            } else {
                                int x = contentViewWidth - XxUtils.dip2px(mContext, 26);
                                int y = -XxUtils.dip2px(mContext, -1);
                                // Below O the menu is placed in absolute screen coordinates on the
                                // decor view: the ball's corner plus 29 dp across and 1 dp down.
                                mViewLeft.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                                        Gravity.NO_GRAVITY, X + x, Y + y);
                            }
                            mViewLeft.setOnlineChatTip();
                            // SHOWFLOATPOP marks the menu open and stops the shrink countdown.
                            msg.obj = true;
                            msg.what = FloatView.SHOWFLOATPOP;
                        }
                        break;
                    case FloatView.POSITIONRIGHT:
                        if (mViewRight == null) {
                            mViewRight = new FloatMenu(mContext, mHandler, mFloatView, FloatMenu.RIGHT);
                        }
                        if (mViewRight != null && mViewRight.isShowing()) {
                            mViewRight.dismiss();
                        } else {
                            int[] location = new int[2];
                            mFloatView.getLocationOnScreen(location);
                            int X = location[0];
                            int Y = location[1];
                            int contentViewWidth = XxUtils.dip2px(mContext, 55);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                int x = contentViewWidth - XxUtils.dip2px(mContext, 26);
                                int y = contentViewWidth + XxUtils.dip2px(mContext, -1.3f);
                                // The right menu opens leftward by its own width, which is 0
                                // before its first layout. In that case it is shown once at a far
                                // offset so it gets laid out. The posted runnable then runs,
                                // dismisses it and taps the ball again, so this branch reruns with
                                // a real width.
                                int width = mViewRight.getView().getWidth();
                                if (width == 0) {
                                    mViewRight.getView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("xinxin", mViewRight.getView().getWidth() + "fuck");
                                            mViewRight.dismiss();
                                            mFloatView.performClick();
                                        }
                                    });
                                    mViewRight.showAsDropDown(mFloatView, 10000, 10000);
                                } else {
                                    // The left edge is the ball's left minus the menu width plus
                                    // 24 dp. For example, a 200 px menu at density 2 lands 152 px
                                    // left of the ball.
                                    mViewRight.showAsDropDown(mFloatView, -width + XxUtils.dip2px(mContext, 24), -y);
                                }
                            } else {
                                int x = contentViewWidth - XxUtils.dip2px(mContext, 24);
                                int y = -XxUtils.dip2px(mContext, -0.5f);
                                // Below O, Gravity.RIGHT makes x an offset from the screen's right
                                // edge (55 - 24 = 31 dp in), and y is the ball's top plus 0.5 dp.
                                mViewRight.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                                        Gravity.RIGHT | Gravity.TOP, x, Y + y);
                            }
                            mViewRight.setOnlineChatTip();
                            msg.obj = true;
                            msg.what = FloatView.SHOWFLOATPOP;
                        }
                        break;

                }
                // Sent on every default-branch tap, including those that close a menu.
                mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs only when the ball view exists. It closes any open menu, makes the ball visible, and
     * 100 ms later posts floatViewToGo to the ball's UI thread.
     */
    public void resumePop() {
        if (mFloatView != null) {
            if (mViewRight != null && mViewRight.isShowing()) {
                mViewRight.dismiss();
            }
            if (mViewLeft != null && mViewLeft.isShowing()) {
                mViewLeft.dismiss();
            }
            mFloatView.setVisibility(View.VISIBLE);
            if (mResumeTimer != null) {
                mResumeTimer.cancel(); // the earlier call's timer thread ends; this call moves the ball again
            }
            mResumeTimer = new Timer();
            mResumeTimer.schedule(mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    // The task cancels itself after its single run.
                    cancel();
                }
            }, 100);
        }
    }

    /**
     * 设置弹窗是不显示状态
     */
    public void setPopToHint(boolean isToHint) {
        // Only true clears mIsPopShow, and both values close open menus. FloatView passes true on
        // DISMISSPOP, and false when the ball is shown again or hidden by the sensor.
        if (isToHint) {
            mIsPopShow = false;
        }
        if (mViewLeft != null && mViewLeft.isShowing()) {
            mViewLeft.dismiss();
        }
        if (mViewRight != null && mViewRight.isShowing()) {
            mViewRight.dismiss();
        }
    }

    /**
     * Expected values are FloatView.POSITIONLEFT or POSITIONRIGHT, as switched on in onClick.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }
}
