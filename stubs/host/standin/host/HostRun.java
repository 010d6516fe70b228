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
 * back, as Android would (Host).
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HostRun extends Host {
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
            launch();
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

    @Override
    protected void note(String line) {
        System.out.println(line);
    }

    /** Prints what is new: log lines, messages to the game, dialogs, toasts. True when there was any. */
    @Override
    protected boolean report() {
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
}
