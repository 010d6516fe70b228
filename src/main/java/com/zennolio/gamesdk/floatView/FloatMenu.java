/*
 * A PopupWindow shown beside the float ball, holding a rounded horizontal strip with two text
 * items. "个人中心" closes the menu and shows UserCenterDialog when the context is an Activity.
 * "隐藏悬浮球" only sends DISMISSPOP to the caller's handler. Every dismissal sends TIMERBEGIN, so the
 * handler owns both hiding the ball and the shrink countdown.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.UserCenterDialog;
import com.zennolio.gamesdk.utils.OnlineChatUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 悬浮球旁的菜单：个人中心、隐藏悬浮球。靠左时菜单项从左往右排，靠右时反过来
 */
public class FloatMenu extends PopupWindow {
    /**
     * Any side value other than RIGHT gets the LEFT item order.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Message codes sent to the handler given to the constructor; they must equal the codes that
     * handler checks.
     */
    private static final int DISMISSPOP = 10002;
    private static final int TIMERBEGIN = 10025;

    private final Context mContext;
    private final LinearLayout mView;
    private final TextView mUserCenterItem;

    public FloatMenu(Context context, final Handler handler, ImageButton floatView, int side) {
        super(context);
        mContext = context;
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: nearly opaque white behind the rounded corners.
        background.setColor(0xEEFFFFFF);
        background.setCornerRadius(XxUtils.dip2px(context, 20));
        mView.setBackground(background);
        int pad = XxUtils.dip2px(context, 8);
        // Left padding is three units, right two, top and bottom one; at a density where 8 dp is
        // 24 px, that is 72, 48, 24 and 24 px.
        mView.setPadding(pad * 3, pad, pad * 2, pad);

        mUserCenterItem = item("个人中心");
        mUserCenterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also triggers the dismiss listener's TIMERBEGIN. With a
                // non-Activity context the menu just closes.
                dismiss();
                if (mContext instanceof Activity) {
                    new UserCenterDialog().show(((Activity) mContext).getFragmentManager(), "UserCenterDialog");
                }
            }
        });
        TextView hideItem = item("隐藏悬浮球");
        hideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FloatView hides the ball and closes this menu.
                handler.sendEmptyMessage(DISMISSPOP);
            }
        });
        // RIGHT puts the hide item first, reversing the LEFT order.
        if (side == RIGHT) {
            mView.addView(hideItem);
            mView.addView(mUserCenterItem);
        } else {
            mView.addView(mUserCenterItem);
            mView.addView(hideItem);
        }

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches to dismiss it; a transparent
        // one keeps only the strip's rounded background visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Fires for every way the menu closes, including outside touches and the item clicks
        // above.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The ball's shrink countdown starts again once the menu is gone.
                handler.sendEmptyMessage(TIMERBEGIN);
            }
        });
    }

    /**
     * Builds one menu entry with dark text and 8 dp padding on all sides as its tap area.
     */
    private TextView item(String text) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextColor(0xFF333333);
        int pad = XxUtils.dip2px(mContext, 8);
        item.setPadding(pad, pad, pad, pad);
        return item;
    }

    /** The menu's content; its width is 0 until it has been laid out once. */
    public View getView() {
        return mView;
    }

    /** Marks the user center item while online chat has unread messages. */
    public void setOnlineChatTip() {
        // Reads OnlineChatUtils.unread only at call time; the text does not follow later changes
        // unless this is called again.
        mUserCenterItem.setText(OnlineChatUtils.unread ? "个人中心 ●" : "个人中心");
    }
}
