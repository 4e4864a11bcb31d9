package com.jj.ipicpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appserver.AppServer;
import onboarding.yahoo.com.yahoonewsonboarding.YahooGuideMainActivity;

/**
 * The README's start, not a test (run with -Dtest=AppStart): opens the app through its launcher
 * intent with the servers of stubs/ up, runs the main looper as a device would, and prints each
 * screen shown with a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start(new File("stubs/data"));
		Context context = com.jj.base.common.BaseApplication.getContext();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		run(3500);
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next != null) {
			Activity guide = Robolectric.buildActivity(YahooGuideMainActivity.class, next).setup().get();
			show(guide);
			((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		}
		run(1500);
		show(main);
		server.stop();
	}

	/** Runs the main looper for ms of real time, its clock keeping pace. */
	private static void run(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	private static void show(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + activity.getClass().getSimpleName() + ", screenshot: " + file);
	}
}
