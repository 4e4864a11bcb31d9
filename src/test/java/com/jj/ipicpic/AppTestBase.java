package com.jj.ipicpic;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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

	/** Each test starts as a new process would: no database, user or receivers kept from the last. */
	@Before
	public void freshProcess() throws Exception {
		String[][] statics = {{"com.jj.base.activity.BaseActivity", "db"}, {"com.jj.base.activity.BaseListActivity", "db"},
			{"com.jj.ipicpic.MainActivity", "myshareDb"}, {"com.jj.ipicpic.data.CUser", "single"},
			{"android.support.v4.content.LocalBroadcastManager", "mInstance"}};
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

	static void fill(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Registers through the login screen's register button; both screens close on success. */
	static void register(String un, String pw) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registerButton).performClick();
		RegisterActivity register = startNext(login, RegisterActivity.class);
		fill(register, R.id.userNameEditText, un);
		fill(register, R.id.passwordEditText, pw);
		fill(register, R.id.passwordEditText2, pw);
		register.findViewById(R.id.registerButton).performClick();
		waitFor(() -> register.isFinishing());
		assertTrue(login.isFinishing());
	}

	/** Builds and shows the screen of the given type that the given one started, passing over others. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
				return Robolectric.buildActivity(type, intent).setup().get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}
}
