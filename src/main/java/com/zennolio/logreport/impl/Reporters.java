/*
 * Fans each IReport event out to a list of reporters. setReport appends non-null reporters. Every
 * override loops over the list in insertion order, passing its arguments on unchanged and
 * returning nothing. A reporter added twice gets each event twice, and with none registered an
 * event does nothing. No call is wrapped, so an exception from one reporter ends that loop and
 * later reporters miss the event. Changing the list while a loop runs throws
 * ConcurrentModificationException, so reporters are registered before events flow.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The registered reporters, in the order they were added; every event goes to each of them.
 */
public class Reporters implements IReport {

    /**
     * Insertion order is delivery order, and duplicates are kept. With no removal method, a
     * reporter stays for this object's life.
     */
    private final List<IReport> reports = new ArrayList<IReport>();

    public void setReport(IReport report) {
        // Null is dropped here so the loops need no null check.
        if (report != null) {
            reports.add(report);
        }
    }

    @Override
    public void initDataReport(Application application) {
        for (IReport report : reports) {
            report.initDataReport(application);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport report : reports) {
            report.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherCreateReport(activity);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onLauncherNewIntentReport(intent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        for (IReport report : reports) {
            report.onLauncherResumeReport(activity);
        }
    }

    /**
     * Forwards savedInstanceState as received, null included.
     */
    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (IReport report : reports) {
            report.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        // Teardown events also run in registration order, not reversed.
        for (IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String event, JSONObject data) {
        // One JSONObject instance is shared by all reporters; keys one adds or removes reach the
        // rest.
        for (IReport report : reports) {
            report.onIntervalReport(event, data);
        }
    }

    @Override
    public void onLoginReport(LoginReturn user) {
        for (IReport report : reports) {
            report.onLoginReport(user);
        }
    }

    @Override
    public void onLogoutResult() {
        for (IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for (IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams payParams) {
        for (IReport report : reports) {
            report.onOrderReport(payParams);
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport report : reports) {
            report.onPauseReport();
        }
    }

    @Override
    public void onPayReport(XXPayParams payParams, boolean isGetOrderSucc) {
        // The boolean passes through uninterpreted; this class never branches on event contents.
        for (IReport report : reports) {
            report.onPayReport(payParams, isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int code, String msg) {
        for (IReport report : reports) {
            report.onRegisterErrorReport(code, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn user) {
        for (IReport report : reports) {
            report.onRegisterSuccReport(user);
        }
    }

    @Override
    public void onReport(String event, JSONObject data) {
        for (IReport report : reports) {
            report.onReport(event, data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are passed as they are, without copying, so a reporter writing into them
        // alters what later reporters receive.
        for (IReport report : reports) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String key, String value) {
        for (IReport report : reports) {
            report.onRetainedReport(key, value);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        // Each reporter may write into the outState bundle, and later reporters see those entries.
        for (IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onSimulatePayReport(String orderNum, boolean paymentResult) {
        for (IReport report : reports) {
            report.onSimulatePayReport(orderNum, paymentResult);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        // Like every other forwarder, this one returns after the last reporter and collects
        // nothing from them.
        for (IReport report : reports) {
            report.onSubmitExtendDataReport(extraData);
        }
    }
}
