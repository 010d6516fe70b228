/*
 * Base frameless dialog fragment that subclasses complete with a layout name, a view setup step
 * and a size given as fractions of the screen. Each instance registers itself with NbxViewControl
 * when constructed and unregisters in dismiss. The Android lifecycle drives the rest in order:
 * onAttach keeps the context, onCreate uses it to resolve the style, onCreateView inflates the
 * named layout and hands it to initDialog, and onActivityCreated resizes the window from
 * getDialogSize.
 */
package com.welrinex.permission;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class NbxBaseDialog extends DialogFragment {

    protected Context mContext;

    public NbxBaseDialog() {
        // 添加到管理器
        NbxViewControl.getInstance().addView(this);
    }

    protected abstract String getLayoutName();

    protected abstract void initDialog(View view);

    protected abstract DialogSize getDialogSize();

    /**
     * Width and height fractions read directly by onActivityCreated; the first scales the shorter
     * screen side and the second the longer one.
     */
    static class DialogSize {
        private final float mWidthPercent;
        private final float mHeightPercent;

        public DialogSize(float mWidthPercent, float mHeightPercent) {
            this.mWidthPercent = mWidthPercent;
            this.mHeightPercent = mHeightPercent;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // 释放View
        NbxViewControl.getInstance().removeView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DialogSize dialogSize = getDialogSize();

        // Portrait example: 1080x1920 with 0.8 and 0.5 gives 864x960; landscape 1920x1080 takes
        // the else branch and also gives 864x960, so the size does not change with rotation.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        int screenWidth = NbxUtils.getScreenWidth(mContext);
        int screenHeight = NbxUtils.getScreenHeight(mContext);

        if (screenWidth < screenHeight) {
            params.width = (int) (screenWidth * dialogSize.mWidthPercent);
            params.height = (int) (screenHeight * dialogSize.mHeightPercent);
        } else {
            params.width = (int) (screenHeight * dialogSize.mWidthPercent);
            params.height = (int) (screenWidth * dialogSize.mHeightPercent);
        }

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be set here because onCreate, onCreateView and onActivityCreated all read mContext,
        // and onAttach runs before each of them.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,
                NbxUtils.addRInfo(mContext, "style", "nbx_login_dialog"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(NbxUtils.addRInfo(mContext, "layout", getLayoutName()), container);
        initDialog(view);
        return view;
    }

}
