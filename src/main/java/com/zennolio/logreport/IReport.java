/*
 * Declares one callback per SDK event that a data reporter receives. These cover launcher and
 * activity lifecycle, activity and permission results, and register, login and logout. They also
 * cover order, pay and simulated pay, role data, and free-form events with a name and a
 * JSONObject. Reporters implements it by forwarding each call to every registered reporter.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;

/**
 * The events a data reporter receives: activity lifecycle, login, order and pay, role data.
 */
public interface IReport {

    void initDataReport(Application application);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onConfigurationChangedReport(Configuration newConfig);

    void onLauncherCreateReport(Activity activity);

    void onLauncherNewIntentReport(Intent intent);

    void onLauncherResumeReport(Activity activity);

    void onCreateReport(Context context, Bundle savedInstanceState);

    void onDestroyReport();

    void onExitResult();

    /**
     * Shares its parameter shape with onReport; how the two differ is left to implementations.
     */
    void onIntervalReport(String event, JSONObject data);

    void onLoginReport(LoginReturn user);

    void onLogoutResult();

    void onNewIntentReport(Intent intent);

    void onOrderReport(XXPayParams payParams);

    void onPauseReport();

    /**
     * Takes the same pay params as onOrderReport plus whether the order request succeeded.
     */
    void onPayReport(XXPayParams payParams, boolean isGetOrderSucc);

    void onRegisterErrorReport(int code, String msg);

    void onRegisterSuccReport(LoginReturn user);

    void onReport(String event, JSONObject data);

    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onRestartReport();

    void onResumeReport();

    void onRetainedReport(String key, String value);

    void onSaveInstanceStateReport(Bundle outState);

    /**
     * Identifies the payment by an order number and a result flag rather than by pay params.
     */
    void onSimulatePayReport(String orderNum, boolean paymentResult);

    void onStopReport();

    void onSubmitExtendDataReport(XXUserExtraData extraData);
}
