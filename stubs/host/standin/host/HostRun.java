/*
 * Start runner (not a test of the project): plays Android's part, the native game's part and the player's
 * part. Starts the stand-in server and the app from the manifest's launcher intent under Robolectric, then
 * runs the script given by -Dscript, one step a line:
 *   {"calling_method_name":"...","calling_method_params":{...}}   a native call (AndroidNDKHelper.RecieveCppMessage)
 *   {"type":{"<view id name or tag>":"text"}}                      set the text of that view in the open windows
 *   {"click":"<text>"}                                            click the visible view with that text
 *   {"key":"BACK"}                                                a key press to the window in front
 * It prints every message the app sends to the game, every dialog it opens, every toast, every activity it
 * starts and its log lines of level INFO and up; activities of this app are started and their results handed
 * back, as Android would.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HostRun {
    /** An activity this runner started: its controller, and who asked for its result with which intent (or null). */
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
    private int sentShown;
    private int dialogsShown;
    private int toastsShown;
    private int logsShown;

    @Test
    public void run() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get(System.getProperty("script", "stubs/example.txt")), StandardCharsets.UTF_8);
        StandInServer server = StandInServer.start(Integer.getInteger("standin.port", 18080));
        System.out.println("stand-in server on " + server.host());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("> launch " + launch.getComponent().getClassName());
            start(launch, launch, null, false);
            settle();
            for (String line : steps) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(new JSONObject(line));
                settle();
            }
        } finally {
            server.stop();
        }
    }

    private void step(JSONObject step) {
        if (step.has("calling_method_name")) {
            AndroidNDKHelper.RecieveCppMessage(step);
        } else if (step.has("type")) {
            JSONObject fields = step.optJSONObject("type");
            for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                String name = it.next();
                int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                        RuntimeEnvironment.getApplication().getPackageName());
                View view = find(id, name, null);
                if (!(view instanceof TextView)) throw new IllegalStateException("no text view " + name + " in the open windows");
                ((TextView) view).setText(fields.optString(name));
            }
        } else if (step.has("click")) {
            View view = find(0, null, step.optString("click"));
            if (view == null) throw new IllegalStateException("no visible view with text " + step.optString("click"));
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (step.has("key")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.optString("key"));
            View front = front();
            long now = SystemClock.uptimeMillis();
            front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Runs the main looper with time going on, until nothing has happened for a while (at most a few seconds). */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + Long.getLong("settle", 5000);
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            boolean busy = !looper.isIdle();
            looper.idleFor(50, TimeUnit.MILLISECONDS);
            if (report() | host() || busy) quietSince = System.currentTimeMillis();
            Thread.sleep(50);
        }
    }

    /** Starts an activity of this app and gives it the window focus. */
    private void start(Intent intent, Intent request, Activity requester, boolean forResult) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        hosted.add(new Hosted(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true), requester,
                forResult ? request : null));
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
                System.out.println("permissions granted: " + Arrays.toString(names));
                shadowOf(front).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                continue;
            }
            System.out.println("started: " + intent + (intent.getExtras() == null ? "" : " extras " + intent.getExtras()));
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target != null && app.getPackageName().equals(target.activityInfo.packageName)) {
                start(new Intent(intent).setClassName(app, target.activityInfo.name), intent, front, wantsResult);
            }
        }
        for (Iterator<Hosted> it = hosted.iterator(); it.hasNext(); ) {
            Hosted h = it.next();
            Activity activity = h.controller.get();
            if (!activity.isFinishing()) continue;
            any = true;
            it.remove();
            System.out.println("finished: " + activity.getClass().getName());
            h.controller.pause().stop().destroy();
            if (h.request != null) {
                shadowOf(h.requester).receiveResult(h.request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        return any;
    }

    /** Prints what is new: log lines, messages to the game, dialogs, toasts. True when there was any. */
    private boolean report() {
        boolean any = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++, any = true) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.type >= Log.INFO) System.out.println("log: " + "VDIWEA".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg);
        }
        List<JSONObject> sent;
        synchronized (AndroidNDKHelper.SENT) {
            sent = new ArrayList<>(AndroidNDKHelper.SENT);
        }
        for (; sentShown < sent.size(); sentShown++, any = true) System.out.println("to game: " + sent.get(sentShown));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++, any = true) System.out.println("dialog: " + describe(dialogs.get(dialogsShown)));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++, any = true) {
            View view = toasts.get(toastsShown).getView();
            List<String> texts = new ArrayList<>();
            if (view != null) texts(view, texts);
            System.out.println("toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts)));
        }
        return any;
    }

    private static String describe(Dialog dialog) {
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

    private static void texts(View view, List<String> into) {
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
    private static List<View> windows() {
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
    private static View find(int id, String tag, String text) {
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
