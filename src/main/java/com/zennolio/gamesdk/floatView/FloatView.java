/*
 * Shows the floating ball as a singleton PopupWindow over the host activity and shrinks it to a
 * small icon after about three seconds without a reset. startFloatView builds the view and wires
 * FloatViewOntouch for touches and FloatMenuOnClick for taps. It then places the ball from
 * manifest meta-data and starts the countdown. A main-looper Handler is the shared channel: it is
 * handed to FloatMenuOnClick, FloatViewOntouch and each FloatMenu. It reacts to message codes by
 * restarting or cancelling the countdown, toggling visibility, recording the docked side and
 * restoring the full-size icon. The countdown runs on a Timer thread and posts icon and position
 * changes back to the ball view. onDestroyFloatView undoes the listeners, timers and
 * registrations.
 */
package com.zennolio.gamesdk.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DataUtil;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.TurnHideSensorUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    private View mFloatLayout;           // 悬浮窗口布局view
    private ImageButton mFloatView;     // 悬浮图标
    private ImageView mFloatRedDot;

    private Timer mTimer;               // 定时器
    private TimerTask mTimerTask;
    private FloatMenuOnClick mFloatViewOnClick;
    private Activity mContext;          // 上下文
    private View mParentView;
    /**
     * Tick count of the shrink countdown, reset by startTimer and cancelTimer.
     */
    private int mCnt;
    /**
     * True while a side menu is open. While it is true, every handled message ends by cancelling
     * the countdown.
     */
    private boolean mIsPopMenuShow;    // 弹窗是否弹出
    /**
     * Message codes for mHandler. POSITIONLEFT and POSITIONRIGHT also serve as the side values
     * given to FloatMenuOnClick.setPosition, so they must stay distinct from each other and from
     * the other codes.
     */
    private static final int DISMISSPOP = 10002;
    private static final int SHOWFLOATVIEW = 10017;
    static final int SHOWFLOATPOP = 10020;
    private static final int FLOATVIEWANIIMATION = 10021;
    static final int POSITIONLEFT = 10026;
    static final int POSITIONRIGHT = 10022;
    private static final int DISMISSTIMER = 10023;
    private static final int TIMERBEGIN = 10025;
    private static final int SETPOPCLOSE = 10024;
    private static FloatView mInstance;
    /**
     * While false, SHOWFLOATVIEW restarts the countdown. FLOATVIEWANIIMATION sets it false.
     */
    private boolean mIsFloatViewSmall;

    /**
     * Whether the ball is docked right. It picks the small icon and triggers the x correction when
     * the ball is resized.
     */
    private boolean isPopInRight;

    public FloatView() {
        mPosition = POSITIONLEFT;   //默认是左悬浮
    }

    /**
     * Lazily creates the one instance. It is synchronized so concurrent first calls still make
     * only one.
     */
    public static synchronized FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    private int mPosition;
    /**
     * True until the first startTimer call, which then skips setIsTimerStarted(true).
     */
    private boolean mIsFirLogin = true;

    /**
     * Bound to the main looper, so its view changes run on the UI thread whatever thread sent the
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWFLOATVIEW:
                    // The ball shows again, and open menus close. The countdown restarts only when
                    // the ball is full size.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    mFloatViewOnClick.setPopToHint(false);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case DISMISSPOP:
                    mFloatLayout.setVisibility(View.GONE);
                    mFloatViewOnClick.setPopToHint(true);
                    break;
                // Sent by FloatMenuOnClick when a menu opens; it holds the countdown off until
                // TIMERBEGIN.
                case SHOWFLOATPOP:
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case TIMERBEGIN:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case SETPOPCLOSE:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // A side change is recorded both here and in the click handler, then the countdown
                // restarts.
                case POSITIONLEFT:
                    isPopInRight = false;
                    mFloatViewOnClick.setPosition(POSITIONLEFT);
                    startTimer();
                    break;

                case POSITIONRIGHT:
                    isPopInRight = true;
                    mFloatViewOnClick.setPosition(POSITIONRIGHT);
                    startTimer();
                    break;
                case FLOATVIEWANIIMATION:
                    // The handler already runs on the main thread, so runOnUiThread runs this at
                    // once.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFloatNormal();
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isPopInRight) {
                                // On the right, the full-size ball is moved so its right edge
                                // meets the screen edge, keeping the y stored in FloatViewOntouch.
                                int x = (int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth();
                                update(x, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(mIsFloatViewSmall);
                    startTimer();
                    break;
                case DISMISSTIMER:
                    cancelTimer();
                    break;

                default:
                    break;
            }
            // Checked after every message, so while a menu is open even a restart from another
            // case is cancelled at once.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };


    /**
     * Order matters: the ball must exist before setFloatNormal, and mParentView (the decor view's
     * first child) before FloatMenuOnClick and showPop. The EventBus and sensor registrations are
     * undone in onDestroyFloatView.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        mFloatLayout = LayoutInflater.from(mContext).inflate(
                XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        mFloatView = mFloatLayout.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        setFloatNormal();
        mFloatRedDot = mFloatLayout.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = decorView.getChildAt(0);
        mFloatViewOnClick = new FloatMenuOnClick(mContext, mHandler, mFloatView, mParentView);
        // The red dot shows if the gift tip switch is 1 or chat has unread messages. Otherwise it
        // keeps the layout's own visibility.
        if (DataUtil.getInstance().GIFT_RED_TIP_SWITCH() == 1 || OnlineChatUtils.unread) {

            mFloatRedDot.setVisibility(View.VISIBLE);
        }

        // The touch listener is a shared singleton, rebound here to this activity, handler and
        // window on each initView.
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  // 设置宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置高
        setContentView(mFloatLayout);           // 设置view
        fitPopupWindowOverStatusBar(this, true);
        showPop();

        //出于用户设置才register listener
        boolean isHideFloatByTurns = (boolean) SPUtils.get(mContext, "HIDEFLOAT", false);
        if (isHideFloatByTurns && TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                @Override
                public void onReverseUp(boolean isHide) {
                    //发现手机外显
                    setHideShow(isHide);
                }
            });
        }
    }

    /**
     * 设置悬浮球为正常大小
     */
    private void setFloatNormal() {
        String bgString;
        // Only the mori logo entered by URL gets the red-packet background.
        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            bgString = "redpacket_xinxin_toolbar_normalbtn";
        } else {
            bgString = "xinxin_toolbar_normalbtn";
        }
        // With the login activity switch on, the ball is a fixed 55 dp square. Glide loads its
        // image from the event icon URL and falls back to the red-packet drawable on error, so
        // bgString matters only in the else branch.
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 55), XxUtils.dip2px(mContext, 55));
            mFloatView.setLayoutParams(frameLayoutParams);
            Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().error(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon")).into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", bgString));
        }
    }

    /**
     * 设置悬浮球为小图标
     */
    private void setFloatNormalSmall(boolean isRight) {
        String bgString;
        if ("mori".equals(XxBaseInfo.gXinxinLogo) && XxBaseInfo.SDK_ENTER_BY_URL) {
            bgString = "redpacket_xinxin_toolbar_normalbtn_left";
        } else if ("rural".equals(XxBaseInfo.gXinxinLogo) && isRight) {
            bgString = "xinxin_toolbar_normalbtn_right";
        } else {
            bgString = "xinxin_toolbar_normalbtn_left";
        }

        // Same as the normal icon but 35 dp, and here the error fallback is the chosen small
        // background.
        if (DataUtil.getInstance().LOGIN_ACTIVITY_SWITCH()) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(XxUtils.dip2px(mContext, 35), XxUtils.dip2px(mContext, 35));
            mFloatView.setLayoutParams(frameLayoutParams);
            Glide.with(mContext).load(DataUtil.getInstance().getLoginConfig().getEventInfo().getIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().error(XxUtils.addRInfo("drawable", bgString)).into(mFloatView);
        } else {
            mFloatView.setBackgroundResource(XxUtils.addRInfo("drawable", bgString));
        }
    }

    /**
     * 悬浮窗定时缩进
     */
    @SuppressLint("NewApi")
    private void startTimer() {
        // Ticks every 100 ms. Tick 28 (about 2.8 s) flags the coming shrink, and tick 30 (about 3
        // s) shrinks the ball on the UI thread and stops. The old timer is cancelled and mCnt
        // reset so each call restarts the full countdown. The first call after creation skips
        // setIsTimerStarted(true).
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().setIsTimerStarted(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        mTimer.schedule(mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // Tick 28 only sets flags; the icon does not change yet.
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsTimeGet(true);
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    FloatViewOntouch.getInstance().setIsTimeGet(false);
                    // The Timer thread must not touch views, so the shrink is posted to the ball's
                    // UI thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            setFloatNormalSmall(isPopInRight);
                            mFloatRedDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            if (isPopInRight) {
                                //靠右时按比例计算缩进后的横坐标
                                getContentView().measure(0,0);
                                // x leaves 40/162 (rural) or 80/162 of the content view's width on
                                // screen. With a 1080 px screen and a width of 162, x is 1040 or
                                // 1000.
                                int x = "rural".equals(XxBaseInfo.gXinxinLogo) ? (int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth() * 40 / 162 : (int) XxUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162;
                                update(x, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });
                    // Called from the timer thread, this stops further ticks. The shrink already
                    // posted still runs.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Nulls both fields and resets mCnt. With no timer running it changes nothing else.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }

    /**
     * Acts only from Lollipop on and in landscape. It sets PopupWindow's private
     * mLayoutInScreen by reflection so the window can lay out over the status bar. If the field is
     * missing, only a stack trace is printed and the popup is unchanged.
     */
    public void fitPopupWindowOverStatusBar(PopupWindow popupWindow, boolean needFullScreen) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (XxUtils.getScreenOrientation(mContext) != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Field layoutInScreenField;
        try {
            layoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            layoutInScreenField.setAccessible(needFullScreen);
            layoutInScreenField.set(popupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the dot unless chat has unread messages. It does nothing before initView creates the
     * dot.
     */
    public void hideRedDot() {
        if (mFloatRedDot != null) {
            if (!OnlineChatUtils.unread) {
                mFloatRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 销毁悬浮窗
     */
    public void onDestroyFloatView() {
        // Does nothing if startFloatView never set the activity.
        if (mContext != null) {
            if (mFloatViewOnClick != null) {
                mFloatViewOnClick.destory();
            }
            if (isShowing()) {
                try {
                    // dismiss goes through runOnUiThread, so a call from another thread does not
                    // touch the window off the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mFloatViewOnClick != null) {
                // The side goes back to left, so the next startFloatView agrees with the default.
                mFloatViewOnClick.setPosition(POSITIONLEFT);
            }
            mPosition = POSITIONLEFT;
            isPopInRight = false;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            // These two calls undo the EventBus register and the sensor register from initView.
            EventBus.getDefault().unregister(this);
            TurnHideSensorUtils.getInstance().unregisterSensor();
            cancelTimer();
        }
    }

    /**
     * EventBus delivers posted String events here on the main thread. Only the chat-status event
     * is handled, and the dot then follows OnlineChatUtils.unread.
     */
    public void onEventMainThread(String event) {
        if (event != null && event.equals(OnlineChatUtils.ONLINE_CHAT_STATUS_EVENT)) {
            if (OnlineChatUtils.unread) {
                mFloatRedDot.setVisibility(View.VISIBLE);
            } else {
                mFloatRedDot.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 恢复悬浮
     */
    public void resumePop() {
        // Null before initView, so an early call does nothing.
        if (mFloatViewOnClick != null) {
            mFloatViewOnClick.resumePop();
        }
    }

    public void setHideShow(boolean isHide) {
        // Hiding also closes any open side menu. Showing does not restart the countdown.
        if (isHide) {//手机外显
            mFloatLayout.setVisibility(View.GONE);
            mFloatViewOnClick.setPopToHint(false);
        } else {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 手动显示弹出框
     */
    public void showPop() {
        // Runs only after initView has set mParentView, and only while the window is not already
        // showing.
        if (mParentView != null && !isShowing()) {
            int screenX = 0;
            int screenY = 0;
            // The XINXIN_FLOATVIEW meta-data picks the start spot by substring: center or bottom
            // sets y, and right sets x. For example, "bottom_right" gives x = screen width and y =
            // screen height. Each value that is set is also stored in FloatViewOntouch.
            String FloatLocation = XXHttpUtils.getStringFromMateData(mContext, "XINXIN_FLOATVIEW");
            if (FloatLocation.contains("center")) {
                screenY = (int) XxUtils.getScreenHeight(mContext) / 2;
                FloatViewOntouch.getInstance().setmScreenY((int) XxUtils.getScreenHeight(mContext) / 2);
            } else if (FloatLocation.contains("bottom")) {
                screenY = (int) XxUtils.getScreenHeight(mContext);
                FloatViewOntouch.getInstance().setmScreenY((int) XxUtils.getScreenHeight(mContext));
            }
            if (FloatLocation.contains("right")) {

                screenX = (int) XxUtils.getScreenWidth(mContext);
                FloatViewOntouch.getInstance().setmScreenX((int) XxUtils.getScreenWidth(mContext));
                isPopInRight = true;
            }
            // With LEFT | TOP gravity, x and y are offsets from the screen's top-left corner, so
            // 0,0 is the top-left default.
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, screenX, screenY);  // 显示弹窗
        }
    }

    public void startFloatView(Activity context) {
        // Returns early while the singleton is showing, so a second call cannot rebuild it.
        // Otherwise it binds to the given activity, builds and shows the ball, and starts the
        // countdown.
        if (mInstance != null && mInstance.isShowing()) {
            return;
        }
        mContext = context;
        initView();
        startTimer();
    }
}
