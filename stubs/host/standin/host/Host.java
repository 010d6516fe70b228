/*
 * Android's and the player's part for the start runner and the tests (not a test of the project): starts this
 * app's activities from intents under Robolectric on a device with an ANDROID_ID, answers permission requests (the
 * player allows), hosts the activities the app starts (the one beneath paused, and resumed when they finish) and
 * hands back their results, runs the main looper while HTTP threads work, and finds, clicks and types into views
 * of the open windows. Subclasses may report what happens (report, note).
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class Host {
    /** An activity this host started: its controller, and who asked for its result with which intent (or null). */
    private static class Hosted {
        final ActivityController<? extends Activity> controller;
        final Activity requester;
        final Intent request;

        Hosted(ActivityController<? extends Activity> controller, Activity requester, Intent request) {
            this.controller = controller;
            this.requester = requester;
            this.request = request;
        }
    }

    private final List<Hosted> hosted = new ArrayList<>();
    /** Every activity intent the app started (permission requests left out), in order. */
    public final List<Intent> started = new ArrayList<>();
    private int seen;

    /** Starts the activity of the manifest's launcher intent, as the launcher does. */
    public Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7c1e4b92a05fd386"); // a device's id
        note("> launch " + launch.getComponent().getClassName());
        return start(launch, launch, null, false);
    }

    /** Starts an activity of this app and gives it the window focus. */
    private Activity start(Intent intent, Intent request, Activity requester, boolean forResult) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!hosted.isEmpty()) hosted.get(hosted.size() - 1).controller.pause(); // the one beneath, as Android does
        Hosted h = new Hosted(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true), requester,
                forResult ? request : null);
        hosted.add(h);
        return h.controller.get();
    }

    /** Ends the activities still open. */
    public void finishAll() {
        for (int i = hosted.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = hosted.remove(i).controller;
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** Runs the main looper with time going on, until nothing has happened for a while (at most a few seconds). */
    public void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + Long.getLong("settle", 5000);
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            if (turn()) quietSince = System.currentTimeMillis();
        }
    }

    /** Runs the main looper with time going on until done holds (at most ten seconds); whether it holds. */
    public boolean await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) turn();
        return done.getAsBoolean();
    }

    private boolean turn() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean busy = !looper.isIdle();
        looper.idleFor(50, TimeUnit.MILLISECONDS);
        boolean any = report() | host() || busy;
        Thread.sleep(50);
        return any;
    }

    /** A step of the start runner's script (see HostRun). */
    public void step(JSONObject step) throws Exception {
        if (step.has("calling_method_name")) {
            AndroidNDKHelper.RecieveCppMessage(step);
        } else if (step.has("type")) {
            JSONObject fields = step.optJSONObject("type");
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String name = it.next();
                type(name, fields.optString(name));
            }
        } else if (step.has("click")) {
            click(step.optString("click"));
        } else if (step.has("key")) {
            key(step.optString("key"));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The game calls a method of the app with these values (JSON text). */
    public static void call(String method, String params) {
        try {
            AndroidNDKHelper.RecieveCppMessage(new JSONObject().put("calling_method_name", method)
                    .put("calling_method_params", new JSONObject(params)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets the text of the view with that id name or tag in the open windows. */
    public static void type(String name, String text) {
        Application app = RuntimeEnvironment.getApplication();
        View view = find(app.getResources().getIdentifier(name, "id", app.getPackageName()), name, null);
        if (!(view instanceof TextView)) throw new IllegalStateException("no text view " + name + " in the open windows");
        ((TextView) view).setText(text);
    }

    /** Clicks the visible view with that text (or its clickable parent). */
    public static void click(String text) {
        View view = find(0, null, text);
        if (view == null) throw new IllegalStateException("no visible view with text " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** A key press (e.g. "BACK") to the window in front. */
    public static void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View front = front();
        long now = SystemClock.uptimeMillis();
        front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    /** Tells what is new (default: nothing, only whether anything is). True when there was any. */
    protected boolean report() {
        int now = ShadowLog.getLogs().size() + AndroidNDKHelper.SENT.size() + ShadowDialog.getShownDialogs().size()
                + shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        boolean any = now != seen;
        seen = now;
        return any;
    }

    /** A line about what the host did (default: dropped). */
    protected void note(String line) {
    }

    /**
     * Android's part for activities: answers permission requests (the player allows), starts the app's activities
     * it asked for, ends finished ones and hands back their results.
     */
    private boolean host() throws ClassNotFoundException {
        boolean any = false;
        Application app = RuntimeEnvironment.getApplication();
        Activity front = hosted.isEmpty() ? null : hosted.get(hosted.size() - 1).controller.get();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            any = true;
            ShadowActivity.IntentForResult forResult = front == null ? null : shadowOf(front).peekNextStartedActivityForResult();
            boolean wantsResult = forResult != null && forResult.intent.filterEquals(intent);
            if (wantsResult) shadowOf(front).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && front != null) {
                String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app).grantPermissions(names);
                int[] results = new int[names.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                note("permissions granted: " + Arrays.toString(names));
                shadowOf(front).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                continue;
            }
            started.add(intent);
            note("started: " + intent + (intent.getExtras() == null ? "" : " extras " + intent.getExtras()));
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target != null && app.getPackageName().equals(target.activityInfo.packageName)) {
                start(new Intent(intent).setClassName(app, target.activityInfo.name), intent, front, wantsResult);
            }
        }
        for (int i = hosted.size() - 1; i >= 0; i--) {
            Hosted h = hosted.get(i);
            Activity activity = h.controller.get();
            if (!activity.isFinishing()) continue;
            any = true;
            boolean top = i == hosted.size() - 1;
            hosted.remove(i);
            note("finished: " + activity.getClass().getName());
            h.controller.pause();
            if (h.request != null) {
                shadowOf(h.requester).receiveResult(h.request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (top && !hosted.isEmpty() && !hosted.get(hosted.size() - 1).controller.get().isFinishing()) {
                hosted.get(hosted.size() - 1).controller.resume(); // the one beneath comes back
            }
            h.controller.stop().destroy();
        }
        return any;
    }

    /** Runs action and returns the status it called System.exit with; fails when it didn't call it. */
    public static int exitStatus(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        final int[] status = {Integer.MIN_VALUE};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) { // the exit refused, maybe wrapped by the looper
            if (status[0] == Integer.MIN_VALUE) throw e;
        } finally {
            System.setSecurityManager(old);
        }
        if (status[0] == Integer.MIN_VALUE) throw new AssertionError("System.exit expected");
        return status[0];
    }

    /** A dialog in words: its type, and title, message and buttons (alert) or the texts in its window. */
    public static String describe(Dialog dialog) {
        StringBuilder out = new StringBuilder(dialog.getClass().getSimpleName());
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            out.append(" title=").append(shadowOf(alert).getTitle()).append(" message=").append(shadowOf(alert).getMessage());
            List<String> buttons = new ArrayList<>();
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = alert.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) buttons.add(button.getText().toString());
            }
            return out.append(" buttons=").append(buttons).toString();
        }
        List<String> texts = new ArrayList<>();
        if (dialog.getWindow() != null) texts(dialog.getWindow().getDecorView(), texts);
        return out.append(" texts=").append(texts).toString();
    }

    /** The visible texts under view, in order. */
    public static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) into.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The open windows' root views, the one in front first. */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(roots);
        roots.removeIf(v -> !v.isShown());
        return roots;
    }

    /** The window that takes keys: the front one that can take focus. */
    private static View front() {
        for (View root : windows()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            return root;
        }
        throw new IllegalStateException("no window open");
    }

    /** The first shown view with that id or tag (text null), or with that text, searching the windows front to back. */
    public static View find(int id, String tag, String text) {
        for (View root : windows()) {
            View found = find(root, id, tag, text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, int id, String tag, String text) {
        if (!view.isShown()) return null;
        if (text == null ? (id != 0 && view.getId() == id) || tag.equals(view.getTag())
                : view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, tag, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
