package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.jallanex.myleague.login.quicklogin.QuickLoginActivity;
import com.jallanex.myleague.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared test support: a fresh backend replacement per test class (reached through the http proxy
 * setting), waiting for network callbacks, and walking the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER = "13800000001";
    protected static final String CODE_USER = "13800000002";
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubServer.startAndProxy();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(15);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending network work finish and its callbacks run. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app the way the launcher does. */
    protected static QuickLoginActivity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        assertEquals(QuickLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    /**
     * Waits for {@code from} to start {@code cls} and brings it up; other starts on the way (such as
     * the permission screen) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, final Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Quick login with a code from the backend replacement, from the launcher to the main screen. */
    protected static MainActivity login(String phone) {
        QuickLoginActivity quick = launch();
        type(quick, R.id.activity_quick_login_phone, phone);
        click(quick, R.id.activity_quick_login_getCode_tv);
        waitUntil(() -> StubServer.lastCode(phone) != null);
        type(quick, R.id.activity_quick_login_code_et, StubServer.lastCode(phone));
        click(quick, R.id.activity_quick_login_tv);
        MainActivity main = next(quick, MainActivity.class);
        settle();
        return main;
    }
}
