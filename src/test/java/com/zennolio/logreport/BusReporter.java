/*
 * BusReporter subclasses Reporters and appends one short string per call to the static EVENTS
 * list. For example, a login for user u1 appends "login u1", and a pay for p1 that succeeded
 * appends "pay p1 true". LogReportUtilsTest clears the list in setUp and compares it after driving
 * LogReportUtils.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.impl.Reporters;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test reporter: LogReportUtils loads a reporter by this name; it records what reaches it. */
public class BusReporter extends Reporters {
    /**
     * Each add and read goes through synchronizedList. The list is static, so entries stay until a
     * test clears them.
     */
    static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    @Override public void onReport(String event, JSONObject data) { EVENTS.add("report " + event); }
    @Override public void onLoginReport(LoginReturn user) { EVENTS.add("login " + user.getUname()); }
    @Override public void onPayReport(XXPayParams p, boolean ok) { EVENTS.add("pay " + p.getProductId() + " " + ok); }
    @Override public void onLauncherCreateReport(Activity activity) { EVENTS.add("launcher"); }
    @Override public void onCreateReport(Context context, Bundle state) { EVENTS.add("create"); }
}
