/*
 * Robolectric tests of NbxPermissionUtils: permission requests driven by nbx_permission.json in
 * each NbxStyle, and the protect dialog for the user agreements. A test requests through the
 * helper and answers the system prompt through answer, which grants or denies every name asked. It
 * then inspects the fragments found by class-name tag, the latest toast and the flags stored in
 * the nbx_permission preferences. The main looper is idled after each step so that posted dialogs
 * and callbacks run.
 */
package com.welrinex.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

@RunWith(RobolectricTestRunner.class)
public class NbxPermissionUtilsTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    // From API 29 the READ_PHONE_STATE entry becomes an app-side entry (Robolectric runs 35).
    private static final String PHONE = "nbx_" + Manifest.permission.READ_PHONE_STATE;
    /**
     * Reset in setUp so that each test counts only its own agree calls.
     */
    private static int protectedCalls;
    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so this starts at 0 without a reset.
     */
    private int callbacks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        protectedCalls = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request(NbxStyle style) {
        // Each finished request adds one to callbacks.
        NbxPermissionUtils.getInstance().requestPermission(activity, "nbx_permission.json", true, style, () -> callbacks++);
        idle();
    }

    /** Answers the pending system prompt the way the system does and returns the names asked. */
    private static String[] answer(Activity a, boolean granted) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric records the permission prompt as an activity started for result. Its extras
        // hold the names asked, and the reply below copies the form of the system's result intent.
        String[] names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        return names;
    }

    private static View view(Fragment f, String id) {
        // View ids are looked up by name at run time through NbxUtils.addRInfo.
        return f.getView().findViewById(NbxUtils.addRInfo(f.getActivity(), "id", id));
    }

    private static String text(Fragment f, String id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    private static Fragment shown(Activity a, Class<?> c) {
        // Each dialog is tagged with its simple class name, so this returns null when none of that
        // class is showing.
        return a.getFragmentManager().findFragmentByTag(c.getSimpleName());
    }

    private static boolean asked(Activity a, String key) {
        return NbxSharedPreferencesUtils.getBool(a, "nbx_permission", key);
    }

    @Test
    public void noDescMakesOneSystemRequestThenCallsBack() {
        // NoDesc shows no dialog and goes straight to the system prompt, and the callback waits
        // for the answer.
        request(NbxStyle.NoDesc);
        assertEquals(0, callbacks);
        assertArrayEquals(new String[]{STORAGE}, answer(activity, true));
        assertEquals(1, callbacks);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void noDescDenialIsRememberedAndNotAskedAgain() {
        request(NbxStyle.NoDesc);
        answer(activity, false);
        // A denial sets nbx_deny_permission, so the next request calls back at once without a
        // prompt.
        assertTrue(asked(activity, "nbx_deny_permission"));
        request(NbxStyle.NoDesc);
        assertEquals(2, callbacks);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void testActivityShowsOneDialogPerEntryThenToasts() {
        // Setting up TestActivity starts its own request, shown as one NbxPermissionDialog per
        // entry.
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        Fragment first = shown(a, NbxPermissionDialog.class);
        assertEquals("存储权限", text(first, "nbx_permission_title"));
        // The storage dialog hides its skip button. The second dialog, for notifications, offers
        // one.
        assertEquals(View.GONE, view(first, "nbx_permission_skip_btn").getVisibility());
        view(first, "nbx_permission_allow_btn").performClick();
        assertArrayEquals(new String[]{STORAGE}, answer(a, true));

        Fragment second = shown(a, NbxPermissionDialog.class);
        assertNotSame(first, second);
        assertEquals("用于接收活动开启与版本更新提醒。", text(second, "nbx_permission_content"));
        assertNull(ShadowToast.getTextOfLatestToast());
        view(second, "nbx_permission_skip_btn").performClick();
        idle();

        // Skipping the last entry ends the flow: TestActivity's callback shows the 回调 toast, no
        // dialog is left, and only storage, which was actually asked, is stored as asked.
        assertEquals("回调", ShadowToast.getTextOfLatestToast());
        assertNull(shown(a, NbxPermissionDialog.class));
        assertTrue(asked(a, STORAGE));
        assertFalse(asked(a, "nbx_notification"));
    }

    @Test
    public void addedDescShowsTextOverTheSystemPromptAndAgreesAppEntries() {
        request(NbxStyle.AddedDesc);
        Fragment desc = shown(activity, NbxPermissionDialogWithDesc.class);
        assertEquals("用于保存游戏资源与账号登录信息。", text(desc, "nbx_permission_content"));
        // With AddedDesc the app-side phone entry is marked as asked right away, without a system
        // prompt of its own.
        assertTrue(asked(activity, PHONE));
        assertEquals(0, callbacks);

        assertArrayEquals(new String[]{STORAGE}, answer(activity, false));
        assertEquals(1, callbacks);
        assertNull(shown(activity, NbxPermissionDialogWithDesc.class));
        assertNull(shown(activity, NbxPermissionDialog.class));
        assertTrue(asked(activity, STORAGE));
        // Even after a denial the callback runs once, both dialogs are gone, and the notification
        // entry is stored as asked as well.
        assertTrue(asked(activity, "nbx_notification"));
    }

    @Test
    public void addedDescCancelledPromptCountsAsDenied() {
        request(NbxStyle.AddedDesc);
        // A cancelled result with no data intent is handled like a denial: the callback still runs
        // and the text dialog closes.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, callbacks);
        assertNull(shown(activity, NbxPermissionDialogWithDesc.class));
    }

    @Test
    public void askedAndNoAskEntriesAreSkipped() {
        // Both system entries are marked as asked and the notification is flagged not to ask, so
        // nothing is shown and the callback runs at once.
        NbxSharedPreferencesUtils.setParam(activity, "nbx_permission", PHONE, true);
        NbxSharedPreferencesUtils.setParam(activity, "nbx_permission", STORAGE, true);
        NbxSharedPreferencesUtils.setParam(activity, "nbx_permission", "nbx_notification_noask", true);
        request(NbxStyle.SingleDialogDesc);
        assertEquals(1, callbacks);
        assertNull(shown(activity, NbxPermissionDialog.class));
    }

    private Fragment showProtect() {
        NbxPermissionUtils.getInstance().showProtectView(activity, "用户协议", "请阅读《用户服务协议》与《用户隐私协议》",
                "http://127.0.0.1/service.html", "http://127.0.0.1/privacy.html", () -> protectedCalls++);
        idle();
        return shown(activity, NbxProtectDialog.class);
    }

    @Test
    public void protectDialogLinksOpenTheWebViewAndAgreeCallsTheListener() {
        Fragment d = showProtect();
        assertEquals("用户协议", text(d, "nbx_first_activity_title"));
        TextView content = (TextView) view(d, "nbx_first_activity_content");
        Spanned spanned = (Spanned) content.getText();
        // Finds the clickable span that starts at the privacy title and clicks it, as a tap on
        // that text would.
        int privacy = spanned.toString().indexOf("《用户隐私协议》");
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.getSpanStart(span) == privacy) {
                span.onClick(content);
            }
        }
        WebView web = (WebView) view(d, "nbx_first_activity_web");
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(web).getLastLoadedUrl());
        View back = view(d, "nbx_iv_back");
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back icon is visible while a document is open in the web view and is hidden again
        // once it is pressed.
        back.performClick();
        assertEquals(View.GONE, back.getVisibility());

        view(d, "nbx_first_activity_enable_btn").performClick();
        idle();
        assertEquals(1, protectedCalls);
        assertNull(shown(activity, NbxProtectDialog.class));
    }

    @Test
    public void protectDialogDeclineFinishesAndExits() {
        Fragment d = showProtect();
        // Host.exitStatus runs the click and returns the status the app exits with. Declining
        // exits with 0 and finishes the activity without calling the listener.
        assertEquals(0, Host.exitStatus(() -> view(d, "nbx_first_activity_disable_btn").performClick()));
        assertTrue(activity.isFinishing());
        assertEquals(0, protectedCalls);
    }
}
