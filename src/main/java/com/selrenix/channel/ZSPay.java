/*
 * Turns a game order into the channel SDK's payment request and reports the result to ZSGameSDK.
 * onPay copies product, price, role and zone data from the order into PayParams, and SDKAPI.pay
 * then drives the listener. Only onSuccess reports a successful payment. Cancel, failure and
 * completion with an unknown outcome all report false.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public class ZSPay implements IZSPay {

    private Activity mActivity;

    public ZSPay(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPay(ZSCreateOrder order) {
        PayParams params = new PayParams();
        params.setProductName(order.getProduct_name()); // 商品名称
        // The order has no separate description, so the product name is used again.
        params.setProductDesc(order.getProduct_name()); // 商品名称
        params.setProductId(order.getProduct_id()); // 渠道商品ID
        params.setMoney(String.valueOf(order.getAmount())); // 实际所需金额，单位：元
        // getRoleInfo() must not be null, or building the params throws before pay is called.
        params.setRoleID(order.getRoleInfo().getRole_id()); // 充值角色游戏内id
        params.setRoleName(order.getRoleInfo().getRole_name()); // 充值角色游戏内名字
        params.setRoleLevel(order.getRoleInfo().getRole_level()); // 充值角色游戏内等级
        params.setServerID(order.getRoleInfo().getZone_id()); // 充值角色所在服务器id
        params.setServerName(order.getRoleInfo().getZone_name()); // 充值角色所在服务器名字
        //下面两个参数不是必须的
        params.setExtension(order.getOrder_sn());//表示商户自定任意字段，会在充值结果回调的时候原样返回
        params.setGorder(order.getOrder_sn()); // 游戏内部的订单号

        SDKAPI.getInstance().pay(mActivity, params, new PurchaseCallBackListener() {
            @Override
            public void onCancel() {
                //取消充值(已失败)
                ZSGameSDK.getInstance().setPayState(false);
            }

            @Override
            public void onComplete() {
                //支付完成，充值成功/失败结果未知，需要通过发货核实是否充值成功，防止漏发货(未知)
                ZSGameSDK.getInstance().setPayState(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                //充值失败(已失败)
                ZSGameSDK.getInstance().setPayState(false);
            }

            @Override
            public void onOrderId(String orderId) {
                //充值订单号
            }

            @Override
            public void onSuccess() {
                //充值成功(已成功)
                ZSGameSDK.getInstance().setPayState(true);
            }
        });
    }
}
