package com.jj.ipicpic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jj.base.common.BaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Runs the app under Robolectric against the servers of stubs/ on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServers() throws Exception {
        AppServer.start(new File("stubs/data"));
    }

    /** Each test starts as a new process would: no database handle or user kept from the last. */
    @Before
    public void freshProcess() throws Exception {
        String[][] statics = {{"com.jj.base.activity.BaseActivity", "db"}, {"com.jj.base.activity.BaseListActivity", "db"},
            {"com.jj.ipicpic.MainActivity", "myshareDb"}, {"com.jj.ipicpic.data.CUser", "single"}};
        for (String[] name : statics) {
            Field field = Class.forName(name[0]).getDeclaredField(name[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper in real time until the condition holds, for 15 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, so delayed posts fire. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static Context context() {
        return BaseApplication.getContext();
    }

    /** The main screen as on a start after the guide has been seen, its window focused. */
    static MainActivity startMain() throws Exception {
        context().getSharedPreferences("guidemark", Context.MODE_PRIVATE).edit()
                .putString("lastopen", "1.0").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
