package com.jallanex.myleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jallanex.myleague.login.quicklogin.QuickLoginActivity;
import com.jallanex.myleague.main.MainActivity;
import com.jallanex.myleague.request.Request;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Shared test support: a fresh backend replacement per test class (reached through the http proxy
 * setting), waiting for network callbacks, walking the app from its launcher, and the view and
 * gesture helpers the screen tests have in common.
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

    /** Sends the app's requests to a closed port, so that each fails as a network error, until online(). */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static void online() {
        StubServer.startAndProxy();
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

    /**
     * Lets pending network work finish and its callbacks run: waits until Request's threads have
     * been idle for a while, running the main looper meanwhile.
     */
    protected static void settle() {
        try {
            Field field = Request.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
            int quiet = 0;
            long end = System.currentTimeMillis() + 8000;
            while (quiet < 10 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = executor.getActiveCount() == 0 && executor.getQueue().isEmpty() ? quiet + 1 : 0;
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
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

    /** The next activity {@code from} started of the given class, skipping others (permission screens). */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Waits for {@code from} to start {@code cls} and brings it up; other starts on the way (such as
     * the permission screen) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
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

    /**
     * For a {@code @Rule} field: a copy of the server's data is taken before each test and put back
     * after it, so that a test's edits are undone for the next test.
     */
    protected static TestRule keepSeed() {
        return new ExternalResource() {
            private JsonObject seed;

            @Override
            protected void before() {
                synchronized (StubServer.class) {
                    seed = StubServer.db().deepCopy();
                }
            }

            @Override
            protected void after() {
                synchronized (StubServer.class) {
                    for (String key : seed.keySet()) {
                        StubServer.db().add(key, seed.get(key));
                    }
                }
            }
        };
    }

    /** Waits for a fragment of that class with its view in the manager. */
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** The text of the TextView with this id. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out 1080 wide and tall enough for its rows. */
    protected static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
    }

    /** Adds the texts of the visible TextViews under {@code view}, in view order. */
    protected static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Scrolls the content back to its top and pulls the refresh layout down. */
    protected static void pull(View refresh) {
        ((ViewGroup) refresh).getChildAt(0).scrollTo(0, 0);
        drag(refresh, refresh.getWidth() / 2f, 20, refresh.getWidth() / 2f, 420);
    }

    /** A finger from (x0, y0) to (x1, y1) in six moves, or a tap where both are the same. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 6 && (x0 != x1 || y0 != y1); k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * k / 6, y0 + (y1 - y0) * k / 6, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
