/*
 * Drives MainActivity under Robolectric against the in-process StubServer: each test logs in
 * through AppTestBase, then checks the bottom tabs, the update download, the notification prompt,
 * the red dot, the popup overlay and the forced logout, and finally the rules of Request,
 * GlobalCache, ACache and SPUtils. Results that depend on a server reply are read only after
 * waitUntil, and clicks whose effects are posted to the main looper are followed by settle. Tests
 * that edit StubServer.db() do so under the StubServer.class lock and put the old values back in
 * finally, because the server data is shared by every later test of the class. The helpers at the
 * end find the showing dialog an activity opened, a fragment of the main screen, a server user by
 * id, and a callback that records what Request delivered.
 */
package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallanex.myleague.beas.BaseDialog;
import com.jallanex.myleague.eventBus.Data;
import com.jallanex.myleague.login.quicklogin.QuickLoginActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.main.UpdateDialog;
import com.jallanex.myleague.main.bottom.BottomBar;
import com.jallanex.myleague.my.MyFragment;
import com.jallanex.myleague.request.GlobalCache;
import com.jallanex.myleague.request.MStringCallback;
import com.jallanex.myleague.request.Request;
import com.jallanex.myleague.tribe.TribeFragment;
import com.jallanex.myleague.utils.ACache;
import com.jallanex.myleague.utils.ProgressBarDialog;
import com.jallanex.myleague.utils.SPUtils;
import com.jallanex.myleague.utils.toast_utils.DialogToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Issue 3 (base classes, network layer, main shell) and issue 11 (my tab): the tabs, update check,
 * notification prompt, red dot, overlay and forced logout of MainActivity, then the rules of
 * Request, GlobalCache, ACache and SPUtils.
 */
public class MainShellTest extends AppTestBase {

    /** Records the Data events posted (public: EventBus calls it by reflection). */
    public static class Posts {
        /**
         * Event types in the order they arrived; tests compare the whole list, so both order and
         * duplicates matter.
         */
        final List<Integer> types = new ArrayList<>();

        /**
         * With ThreadMode.MAIN a post made on the main thread is delivered at once, so a test that
         * posts or clicks on the main thread can read types right after without idling.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(Data data) {
            types.add(data.getType());
        }
    }

    @Test
    public void tabsComeFromServerAndSelectingThemPostsTheirEvents() {
        MainActivity main = login(USER);
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // The tab bar is filled from the server's names reply, so its four items only exist once
        // that reply has arrived.
        waitUntil(() -> bar.getChildCount() == 4);
        JsonObject names = StubServer.db().getAsJsonObject("names");
        // Keys of the names object in tab order, index i matching bar item i.
        String[] keys = {"index_name", "foot_team", "profit_name", "my_name"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names.get(keys[i]).getAsString(), text(bar.getItem(i), R.id.main_bottom_bar_tab_tv));
        }
        // Registered after login, so only events caused by the clicks below are recorded.
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        // The default bus is shared by all tests, so the subscriber is removed in finally even
        // when an assert fails.
        try {
            bar.getItem(1).performClick();
            settle();
            assertTrue(fragment(main, TribeFragment.class).isVisible());
            bar.getItem(3).performClick();
            settle();
            MyFragment my = fragment(main, MyFragment.class);
            assertTrue(my.isVisible());
            assertEquals("张三", text(my.getView(), R.id.fragment_my_nickname_tv));
            // Data(13) on a later selection shows the profile saved since.
            SPUtils.put(main, "nickname", "新昵称");
            bar.getItem(0).performClick();
            bar.getItem(3).performClick();
            settle();
            assertEquals("新昵称", text(my.getView(), R.id.fragment_my_nickname_tv));
            // Trace: tribe tab posts 11, my tab posts 13, tab 0 posts nothing, my tab again posts
            // 13.
            assertEquals(Arrays.asList(11, 13, 13), posts.types);
        } finally {
            EventBus.getDefault().unregister(posts);
        }
    }

    @Test
    public void updateOfferedOnlyForNewerVersionAndAForeignFileFails() {
        // The seed's app_version is 1 (as restored in finally), so the first login shows no update
        // dialog.
        assertNull(shown(UpdateDialog.class, login(USER)));
        JsonObject app = StubServer.db().getAsJsonObject("app");
        // Seed edits take the same StubServer.class lock as every other edit in these tests.
        synchronized (StubServer.class) {
            app.addProperty("app_version", "2");
        }
        try {
            // A new main screen is built because the version check runs when it is set up.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> shown(UpdateDialog.class, main) != null);
            Dialog update = shown(UpdateDialog.class, main);
            assertEquals(app.get("upgrade_log").getAsString(), text(update.getWindow().getDecorView(), R.id.dialog_update_message_tv));
            // No unknown-sources grant yet: the settings screen for this package is asked for.
            update.findViewById(R.id.dialog_update_iv).performClick();
            Intent settings = null;
            // Login and setup start other activities too, so every started intent is drained and
            // the unknown-sources one is kept.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction())) {
                    settings = i;
                }
            }
            assertNotNull(settings);
            assertEquals("package:" + main.getPackageName(), settings.getDataString());
            // Granted: the download runs under the progress dialog; the served file is no APK of ours.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Answers the settings request with RESULT_OK, as if the user had allowed installs
            // from this package.
            shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
            assertNotNull(shown(ProgressBarDialog.class, main));
            waitUntil(() -> shown(DialogToast.class, main) != null);
            assertEquals("下载新版本失败,请重试!", text(shown(DialogToast.class, main).getWindow().getDecorView(), R.id.dialog_toast_message_tv));
            assertNull(shown(ProgressBarDialog.class, main));
            // The failed download leaves no file ending in lm.apk; a null listing also counts as
            // none.
            File[] left = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith("lm.apk"));
            assertTrue(left == null || left.length == 0);

            // A download that fails (no such file) also closes the progress dialog and says so.
            synchronized (StubServer.class) {
                app.addProperty("app_download_url", "http://api.server.example/file/missing.apk");
            }
            // The first screen's dialog has already been used, so a fresh main screen offers the
            // update again.
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> shown(UpdateDialog.class, second) != null);
            shown(UpdateDialog.class, second).findViewById(R.id.dialog_update_iv).performClick();
            // The settings intent from the first run stands in for this screen's own request,
            // answered with RESULT_OK.
            shadowOf(second).receiveResult(settings, Activity.RESULT_OK, null);
            assertNotNull(shown(ProgressBarDialog.class, second));
            waitUntil(() -> shown(DialogToast.class, second) != null);
            assertEquals("下载新版本失败,请重试!", text(shown(DialogToast.class, second).getWindow().getDecorView(), R.id.dialog_toast_message_tv));
            assertNull(shown(ProgressBarDialog.class, second));
        } finally {
            // Both seed fields go back to their original values even if an assert failed, so later
            // tests see no update.
            synchronized (StubServer.class) {
                app.addProperty("app_version", "1");
                app.addProperty("app_download_url", "http://api.server.example/file/update.apk");
            }
        }
    }

    @Test
    public void notificationPromptShownOnceAndCancelTurnsNoticesOff() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Notifications are reported as disabled, which is what makes the prompt appear after
        // login.
        shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Logs in as the user whose server record is serverUser(3).
        login("13800000003");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("'MyLeague'想给您发送通知", shadowOf(prompt).getTitle().toString());
        // Cancel is expected to switch both notice flags of that user off on the server, which is
        // waited for below.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        JsonObject user = serverUser(3);
        waitUntil(() -> "0".equals(user.get("record").getAsString()) && "0".equals(user.get("income").getAsString()));
        // A second main screen after cancel must not open a new prompt, so the latest alert dialog
        // stays the same object.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void redDotOnMyTabFollowsUnreadIncome() {
        MainActivity main = login(USER);
        BottomBar bar = main.findViewById(R.id.bottomBar);
        waitUntil(() -> bar.getChildCount() == 4);
        // The red dot view of the my tab, read by reference so later waits see its current
        // visibility.
        View red = bar.getItem(3).findViewById(R.id.main_bottom_bar_tab_red);
        // The message check runs one second after each resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> red.getVisibility() == View.VISIBLE);
        List<JsonObject> unread = new ArrayList<>();
        synchronized (StubServer.class) {
            // Each unread income of user 1 is marked read on the server and kept in unread, so
            // finally can undo exactly those rows.
            for (JsonElement e : StubServer.db().getAsJsonArray("incomes")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("user").getAsInt() == 1 && "0".equals(r.get("read").getAsString())) {
                    r.addProperty("read", "1");
                    unread.add(r);
                }
            }
        }
        try {
            // Pause then resume schedules a new message check, which now finds no unread income.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(() -> red.getVisibility() == View.GONE);
        } finally {
            // Restores the read flag of only the rows changed above.
            synchronized (StubServer.class) {
                for (JsonObject r : unread) {
                    r.addProperty("read", "0");
                }
            }
        }
    }

    @Test
    public void overlayFollowsPopupEventsAndItsTapPostsDismiss() {
        MainActivity main = login(USER);
        View overlay = main.findViewById(R.id.main_tv);
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        try {
            // Data(30) is handled synchronously on the main thread, so the overlay state is
            // checked straight after each post.
            EventBus.getDefault().post(new Data(30));
            assertEquals(View.VISIBLE, overlay.getVisibility());
            EventBus.getDefault().post(new Data(32));
            assertEquals(View.GONE, overlay.getVisibility());
            EventBus.getDefault().post(new Data(30));
            // The tap both hides the overlay and posts Data(31), which appears last in the
            // recorded list.
            overlay.performClick();
            assertEquals(View.GONE, overlay.getVisibility());
            // Three events come from the test's posts and the last one from the overlay tap.
            assertEquals(Arrays.asList(30, 32, 30, 31), posts.types);
        } finally {
            EventBus.getDefault().unregister(posts);
        }
    }

    @Test
    public void unknownTokenLogsOutToQuickLogin() {
        MainActivity main = login(USER);
        // A token the server does not know, so the next request is answered as an invalid session.
        GlobalCache.writeToken("bogus");
        // The message check after the resume is the next request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shown(BaseDialog.class, main) != null);
        Dialog dialog = shown(BaseDialog.class, main);
        assertEquals("登录已失效，请重新登录", text(dialog.getWindow().getDecorView(), R.id.dialog_base_meassage_tv));
        dialog.findViewById(R.id.dialog_base_sure_tv).performClick();
        // Confirming finishes the main screen, clears the saved token and opens the quick login
        // screen.
        assertTrue(main.isFinishing());
        assertEquals("", GlobalCache.getToken());
        QuickLoginActivity login = next(main, QuickLoginActivity.class);
        // A 401 answered after 确定 goes to onError only: no second logout dialog.
        Object[] got = new Object[3];
        // With the token now empty the server still answers 401; onError gets the code, and no
        // logout dialog opens on the login screen.
        Request.message(callback(got));
        settle();
        assertEquals(Request.CODE_TOKEN_INVALID, got[0]);
        assertNull(shown(BaseDialog.class, login));
    }

    @Test
    public void myTabShowsTheProfileTheMainScreenRefreshes() {
        // Logs in as the second seeded user, whose referrer is USER.
        MainActivity main = login(CODE_USER);
        // A stale profile is replaced from user_personal_details when the main screen starts again.
        SPUtils.put(main, "nickname", "旧");
        // An empty referrer phone lets the refresh below be seen filling it in.
        SPUtils.put(main, "pid_phone", "");
        // A new main screen is what reloads user_personal_details.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context ctx = main;
        // All three fields are waited for together because they arrive in the same reply.
        waitUntil(() -> "李四".equals(SPUtils.get(ctx, "nickname", "")) && CODE_USER.equals(SPUtils.get(ctx, "mobile", ""))
                && USER.equals(SPUtils.get(ctx, "pid_phone", "")));
        assertEquals("2", SPUtils.get(ctx, "user_id", ""));
        BottomBar bar = main.findViewById(R.id.bottomBar);
        waitUntil(() -> bar.getChildCount() == 4);
        bar.getItem(3).performClick();
        settle();
        View my = fragment(main, MyFragment.class).getView();
        assertEquals("李四", text(my, R.id.fragment_my_nickname_tv));
        // The phone keeps its first three and last four digits, with the middle four masked.
        assertEquals("138****0002", text(my, R.id.fragment_my_phone_tv));
        assertEquals("联盟码：100002", text(my, R.id.fragment_my_alliance_code_tv));
        // The referrer line joins the referrer's name and phone with a space.
        assertEquals("推荐人：张三 " + USER, text(my, R.id.fragment_my_pid_tv));
    }

    @Test
    public void savedTokenIsTheSessionAndCallbacksRunOnTheMainThread() throws Exception {
        login(USER);
        // What a restarted app reads: the token in the preferences file, not in memory.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("global_cache", Context.MODE_PRIVATE).getString("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, GlobalCache.getToken());
        Object[] got = new Object[3];
        Request.user_personal_details(callback(got));
        waitUntil(() -> got[0] != null);
        // got[2] is TRUE only when the callback ran on the main looper.
        assertEquals(Boolean.TRUE, got[2]);
        assertEquals(200, got[0]);
        assertTrue(String.valueOf(got[1]).contains("张三"));

        // No server reachable: onError with -1 and a message, on the main thread as well.
        int closed;
        // Port 0 picks a free port; the socket closes at the end of the block, so nothing listens
        // there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String port = System.getProperty("http.proxyPort");
        // The client's proxy port is pointed at that closed port so the connection is refused.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Object[] failed = new Object[3];
            Request.message(callback(failed));
            waitUntil(() -> failed[0] != null);
            // A connection failure reaches onError with code -1 and a non-empty message.
            assertEquals(-1, failed[0]);
            assertFalse(String.valueOf(failed[1]).isEmpty());
            assertEquals(Boolean.TRUE, failed[2]);
        } finally {
            // The previous proxy port is put back so later tests reach the stub server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void cacheEntriesExpireAndPreferencesKeepTheDefaultsType() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(ctx);
        // The third argument is the lifetime in seconds: after sleeping 1.1 s the entry reads back
        // as null.
        cache.put("mainBean", "x", 1);
        assertEquals("x", cache.getAsObject("mainBean"));
        Thread.sleep(1100);
        assertNull(cache.getAsObject("mainBean"));

        // An int stored under a key is read back as an Integer when the default given is an
        // Integer.
        SPUtils.put(ctx, "isOldFirst", 1);
        assertEquals(1, SPUtils.get(ctx, "isOldFirst", 0));
        // A missing key returns the default passed in, whatever its type.
        assertEquals(0, SPUtils.get(ctx, "missing", 0));
        assertEquals("", SPUtils.get(ctx, "missing", ""));
    }

    /** Stores code, body or msg, and whether it ran on the main thread. */
    private static MStringCallback callback(Object[] got) {
        return new MStringCallback() {
            @Override
            public void onError(int code, String msg) {
                // got[0] is written last because waiters test got[0] != null, so the message and
                // thread flag are already set when it turns non-null.
                got[1] = msg;
                got[2] = Looper.myLooper() == Looper.getMainLooper();
                got[0] = code;
            }

            @Override
            public void onSuccess(String body, int code, int next_page, String msg) {
                // On success got[1] holds the raw response body rather than the message.
                got[1] = body;
                got[2] = Looper.myLooper() == Looper.getMainLooper();
                got[0] = code;
            }
        };
    }

    /**
     * Linear scan of the server's users by id; returns null when no user has that id.
     */
    private static JsonObject serverUser(int id) {
        for (JsonElement e : StubServer.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The showing dialog of that class opened by that activity, or null. */
    private static Dialog shown(Class<? extends Dialog> cls, Activity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // A dialog's context is often a wrapper around the activity, so wrappers are peeled
            // until the owner or a non-wrapper context is reached.
            while (c != owner && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // A dialog that was shown but has since closed does not count.
            if (cls.isInstance(d) && d.isShowing() && c == owner) {
                return d;
            }
        }
        return null;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test when the main screen has not added a fragment of that class.
        throw new AssertionError(cls.getSimpleName() + " not added");
    }
}
