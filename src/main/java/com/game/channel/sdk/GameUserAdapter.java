/*
 * Bridges the XXSDK user adapter interface to the Tsdk singleton. Building the adapter starts
 * Tsdk's init with XXSDK's params, and exit, login, logout and extra-data calls are passed on to
 * Tsdk. isSupportMethod decides support from the comma-separated control type string.
 */
package com.game.channel.sdk;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXArrays;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;

public class GameUserAdapter extends XXUserAdapter {

    public GameUserAdapter(Activity activity) {
        Log.d("xinxin","reflect b constronter u");
        // Tsdk is a singleton, so every instance of this adapter starts init on the same shared
        // object.
        Tsdk.getInstance().initSDK(XXSDK.getInstance().getSDKParams());
    }

    @Override
    public void exit() {
        Log.i("xinxin","f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        Log.d("xinxin","method : isSupportMethod");
        String[] methodNames;//创建返回的String类型数组
        // Splits on each comma: "login,logout,pay" gives login, logout and pay; "a," gives "a" and
        // an empty name; an empty string gives one empty name.
        ArrayList<String> names = new ArrayList<>();
        String rest = CommonFunctionUtils.getControlType(XXSDK.getInstance().getContext());//开始位置
        while (true) {//因为不知道需要循环的次数
            if (!rest.contains(",")) {// no comma left: the rest is one name
                names.add(rest);
                break;
            }
            String name = rest.substring(0, rest.indexOf(","));//将第一个逗号前的字符串取出
            rest = rest.substring(rest.indexOf(",") + 1, rest.length());//将字符串","后面的字符串取出继续处理
            names.add(name);//放入集合
        }
        methodNames = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            methodNames[i] = names.get(i);
            Log.d("xinxin","method : " + methodNames[i]);
        }
        // The answer depends only on the configured control type list, not on which methods this
        // class overrides.
        return  XXArrays.contain(methodNames, methodName);
    }

    @Override
    public void login() {
        Log.i("xinxin","f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("xinxin","f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void submitExtraData(XXUserExtraData extraData) {
        super.submitExtraData(extraData);
        // The base XXUserAdapter handling runs first, and then Tsdk turns the same data into a
        // ZSGameSDK role report.
        Tsdk.getInstance().submitExtraData(extraData);
    }
}
