package com.game.channel.sdk;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXArrays;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;

/**
 * Creating this adapter starts Tsdk initialisation with the XXSDK params.
 */
public class GameUserAdapter extends XXUserAdapter {

    public GameUserAdapter(Activity activity) {
        Log.d("xinxin","reflect b constronter u");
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
        String strData = CommonFunctionUtils.getControlType(XXSDK.getInstance().getContext());
        String[] strings;//创建返回的String类型数组
        ArrayList<String> stringArrayList = new ArrayList<>();
        String str = strData;//开始位置
        while (true) {//因为不知道需要循环的次数
            if (!str.contains(",")) {// no comma left: the rest is one name
                stringArrayList.add(str);
                break;
            }
            String str1 = str.substring(0, str.indexOf(","));//将第一个逗号前的字符串取出
            str = str.substring(str.indexOf(",") + 1, str.length());//将字符串","后面的字符串取出继续处理
            stringArrayList.add(str1);//放入集合
        }
        strings = new String[stringArrayList.size()];
        for (int i = 0; i < stringArrayList.size(); i++) {
            strings[i] = stringArrayList.get(i);
            Log.d("xinxin","method : " + strings[i]);
        }
        return  XXArrays.contain(strings, methodName);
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
        // The base handling runs first, then the data goes to Tsdk.
        super.submitExtraData(extraData);
        Tsdk.getInstance().submitExtraData(extraData);
    }
}
