/*
 * Base class for IReport implementations that keep a Reporters collection and forward events to
 * it. addReport registers each reporter through setReport. Most callbacks pass straight to the
 * collection with the same arguments. The three launcher callbacks are empty, so a subclass has to
 * override them to act on launcher events.
 */
package com.zennolio.logreport.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.IReport;

import org.json.JSONObject;

public abstract class AbstractReportSDK implements IReport {
    /**
     * Created in the constructor and never reassigned here, so the null checks below only matter
     * if a subclass changes that.
     */
    private Reporters reporters;

    public AbstractReportSDK() {
        this.reporters = new Reporters();
    }

    /**
     * Registration goes through setReport. Whether duplicates or null are accepted depends on
     * Reporters.
     */
    public void addReport(IReport report) {
        if (this.reporters != null) {
            this.reporters.setReport(report);
        }
    }

    /**
     * Forwards the Application so registered reporters can set themselves up, and should run
     * before the activity-level callbacks.
     */
    @Override
    public void initDataReport(Application application) {
        if (this.reporters != null) {
            this.reporters.initDataReport(application);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (this.reporters != null) {
            this.reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (this.reporters != null) {
            this.reporters.onConfigurationChangedReport(newConfig);
        }
    }

    /**
     * This and the next two launcher callbacks do nothing. Launcher events reach the reporters
     * only if a subclass overrides them.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    @Override
    public void onLauncherResumeReport(Activity activity) {

    }

    /**
     * Forwards both arguments unchanged. savedInstanceState may be null on a first launch, and the
     * reporters must allow that.
     */
    @Override
    public void onCreateReport(Context context,Bundle savedInstanceState) {
        if (this.reporters != null) {
            this.reporters.onCreateReport(context,savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        if (this.reporters != null) {
            this.reporters.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        if (this.reporters != null) {
            this.reporters.onExitResult();
        }
    }

    /**
     * The event and data go through as given. A null data object from the one-argument shortcut is
     * passed through as null.
     */
    @Override
    public void onIntervalReport(String event, JSONObject data) {
        if (this.reporters != null) {
            this.reporters.onIntervalReport(event, data);
        }
    }

    @Override
    public void onLoginReport(LoginReturn user) {
        if (this.reporters != null) {
            this.reporters.onLoginReport(user);
        }
    }

    @Override
    public void onLogoutResult() {
        if (this.reporters != null) {
            this.reporters.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (this.reporters != null) {
            this.reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams payParams) {
        if (this.reporters != null) {
            this.reporters.onOrderReport(payParams);
        }
    }

    @Override
    public void onPauseReport() {
        if (this.reporters != null) {
            this.reporters.onPauseReport();
        }
    }

    /**
     * The flag tells reporters whether the order request succeeded, so one method covers both
     * outcomes.
     */
    @Override
    public void onPayReport(XXPayParams payParams,boolean isGetOrderSucc) {
        if (this.reporters != null) {
            this.reporters.onPayReport(payParams,isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int code, String msg) {
        if (this.reporters != null) {
            this.reporters.onRegisterErrorReport(code, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn user) {
        if (this.reporters != null) {
            this.reporters.onRegisterSuccReport(user);
        }
    }

    /**
     * Generic event path, used when no dedicated callback fits.
     */
    @Override
    public void onReport(String event, JSONObject data) {
        if (this.reporters != null) {
            this.reporters.onReport(event, data);
        }
    }

    /**
     * The arrays are passed as received, so reporters read grantResults by the same index as
     * permissions.
     */
    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (this.reporters != null) {
            this.reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        if (this.reporters != null) {
            this.reporters.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (this.reporters != null) {
            this.reporters.onResumeReport();
        }
    }

    /**
     * Each key-value pair is forwarded on its own, with no batching or de-duplication at this
     * level.
     */
    @Override
    public void onRetainedReport(String key, String value) {
        if (this.reporters != null) {
            this.reporters.onRetainedReport(key, value);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (this.reporters != null) {
            this.reporters.onSaveInstanceStateReport(outState);
        }
    }

    /**
     * Forwards a simulated payment outcome, kept apart from onPayReport so reporters can tell it
     * from a real payment.
     */
    @Override
    public void onSimulatePayReport(String orderNum, boolean paymentResult) {
        if (this.reporters != null) {
            this.reporters.onSimulatePayReport(orderNum, paymentResult);
        }
    }

    @Override
    public void onStopReport() {
        if (this.reporters != null) {
            this.reporters.onStopReport();
        }
    }

    /**
     * Forwards the extra user data object as received, without validation.
     */
    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (this.reporters != null) {
            this.reporters.onSubmitExtendDataReport(extraData);
        }
    }

}
