/*
 * Exercises the main editing screen under Robolectric with the stub servers: the first-start guide
 * and the shake guide overlay, the update download, bundled templates, fonts and suggestions, tab
 * switching and page swipes, shared text and size across pages, font downloads, shake suggestions
 * and the double-back exit. Helpers find views by child index or tag in the pager and the strips,
 * so they depend on the screen's layout order. Sensor events and the vibrator go through
 * Robolectric shadows, and idleFor advances the looper clock so delayed posts fire without real
 * waiting.
 */
package com.jj.ipicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jj.base.activity.BaseWebActivity;
import com.jj.base.activity.FillBarView;
import com.jj.ipicpic.data.CFont;
import com.jj.ipicpic.data.CRecommend;
import com.jj.ipicpic.wxapi.WXEntryActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import onboarding.yahoo.com.yahoonewsonboarding.YahooGuideMainActivity;

public class MainActivityTest extends AppTestBase {

	/**
	 * Only pages the pager currently holds as children are collected, which can be fewer than the
	 * adapter's count.
	 */
	private static List<EditText> pageEdits(MainActivity main) {
		JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.jazzy_pager);
		List<EditText> edits = new ArrayList<EditText>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			edits.add((EditText) pager.getChildAt(i).findViewWithTag("myedit"));
		}
		return edits;
	}

	/**
	 * In the template strip index 0 is the add button, so the button at index i selects page i -
	 * 1.
	 */
	private static ImageButton stripButton(MainActivity main, int id, int index) {
		return (ImageButton) ((ViewGroup) main.findViewById(id)).getChildAt(index);
	}

	/** The shake guide: the only image button stretched over its whole frame. */
	private static View overlay(View view) {
		// Depth-first search of the view tree that returns the first match, or null when none is
		// found.
		if (view instanceof ImageButton && ((ImageButton) view).getScaleType() == ImageView.ScaleType.FIT_XY) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = overlay(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void guideOnFirstStartThenShakeGuideAndUpdateCheck() throws Exception {
		// Adds an accelerometer to the shadow sensor manager so getDefaultSensor returns one, both
		// for the screen and for shake().
		shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// With no "lastopen" stored, the main screen starts the guide.
		YahooGuideMainActivity guide = startNext(main, YahooGuideMainActivity.class);
		// Closed at once, before the pager exists, the main window gets focus back.
		((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(guide.isFinishing());
		controller.windowFocusChanged(true);
		shake(main);
		// "1.0" is the version name the guide stored in its finish.
		assertEquals("1.0", main.getSharedPreferences("guidemark", Context.MODE_PRIVATE).getString("lastopen", ""));
		// No overlay exists yet, before the delayed setup has run.
		assertNull(overlay(main.getWindow().getDecorView()));
		// Five seconds of looper time let the delayed setup build the pager and the shake guide
		// overlay.
		idleFor(5000);
		assertEquals(3, ((JazzyViewPager) main.findViewById(R.id.jazzy_pager)).getAdapter().getCount());
		View overlay = overlay(main.getWindow().getDecorView());
		overlay.performClick();
		// A single tap hides the overlay.
		assertEquals(View.GONE, overlay.getVisibility());
		// Ten seconds after the guide, version.json names 1.1 and its apk is downloaded and opened.
		idleFor(5000);
		// The apk is named by version and lands in the app's external files dir; waitFor polls in
		// real time because the file appears only after the server answers.
		final File apk = new File(main.getExternalFilesDir(null), "iPicpic_1.1_0001.apk");
		waitFor(() -> apk.exists() && shadowOf(main.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		// The install intent carries the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void mainScreenShowsBundledTemplatesFontsAndSuggestions() throws Exception {
		MainActivity main = startMain();
		// Template.plist: the add button and three templates; the pager shows the templates.
		assertEquals(4, ((LinearLayout) main.findViewById(R.id.layoutTemplate)).getChildCount());
		assertEquals(3, ((JazzyViewPager) main.findViewById(R.id.jazzy_pager)).getAdapter().getCount());
		// Two font cells are bundled.
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.layoutFont)).getChildCount());
		// Five bundled suggestions are already in the database before the server's list is merged.
		assertEquals(5, main.getDb().findAll(Selector.from(CRecommend.class).where("stringId", "<", "6")).size());
		// NewRecommandString.plist of the resource server joins them.
		waitFor(() -> main.getDb().findAll(Selector.from(CRecommend.class)).size() == 8);
	}

	@Test
	public void tabsAndTemplatesByButtonAndBySwipe() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.imageButtonFont).performClick();
		// Each tab button shows its own scroll view and hides the others.
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewFont).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.scrollViewTemplate).getVisibility());
		main.findViewById(R.id.imageButtonFontSize).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewFontSize).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.scrollViewFont).getVisibility());
		main.findViewById(R.id.imageButtonTemplate).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.scrollViewTemplate).getVisibility());

		JazzyViewPager pager = (JazzyViewPager) main.findViewById(R.id.jazzy_pager);
		stripButton(main, R.id.layoutTemplate, 2).performClick();
		// Strip index 2 is the second template, hence page 1.
		assertEquals(1, pager.getCurrentItem());

		// A swipe to the third template highlights its button and restyles its text.
		ViewPager.OnPageChangeListener swipe = main.new MyOnPageChangeListener();
		// Feeds the listener the scroll states a real swipe goes through before the page settles.
		swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		swipe.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
		pager.setCurrentItem(2, false);
		idleFor(100);
		// Waits until page 2's image view has its picture before the page is selected.
		waitFor(() -> ((FrameLayout) pager.findViewFromObject(2)).findViewWithTag("myimageview") != null
				&& ((ImageView) pager.findViewFromObject(2).findViewWithTag("myimageview")).getDrawable() != null);
		swipe.onPageSelected(2);
		idleFor(300);
		// Index 3 is the third template's button; the check reads the ColorDrawable set as its
		// background.
		assertEquals(Color.parseColor("#dd6a78"), ((ColorDrawable) stripButton(main, R.id.layoutTemplate, 3).getBackground()).getColor());
		EditText text = (EditText) pager.findViewFromObject(2).findViewWithTag("myedit");
		assertEquals(Color.parseColor("#f5e6a8"), text.getCurrentTextColor());
	}

	/** Types into a page as the user would: the edit has focus (Robolectric keeps it apart). */
	private static void type(MainActivity main, EditText edit, String text) {
		// Robolectric tracks the activity's current focus apart from the view, so both are set
		// before typing for the screen to treat it as user input.
		edit.requestFocus();
		shadowOf(main).setCurrentFocus(edit);
		edit.setText(text);
	}

	@Test
	public void textAndSizeOnEveryPage() throws Exception {
		MainActivity main = startMain();
		List<EditText> edits = pageEdits(main);
		assertTrue(edits.size() > 1);
		type(main, edits.get(0), "春天来了");
		for (EditText edit : edits) {
			// Typing on one page copies the text to every page the pager holds.
			assertEquals("春天来了", edit.getText().toString());
		}
		SeekBar seekBar = (SeekBar) main.findViewById(R.id.seekBar);
		seekBar.setProgress(50);
		main.findViewById(R.id.plusimageButton).performClick();
		// Each plus click adds 10, so 50 becomes 60, and every page's text size follows the seek
		// bar value in px.
		assertEquals(60, seekBar.getProgress());
		for (EditText edit : pageEdits(main)) {
			assertEquals(60f, edit.getTextSize(), 0f);
		}
		main.findViewById(R.id.reduceimageButton).performClick();
		main.findViewById(R.id.reduceimageButton).performClick();
		// Two reduce clicks from 60 give 40.
		assertEquals(40, seekBar.getProgress());
		seekBar.setProgress(seekBar.getMax() - 3);
		main.findViewById(R.id.plusimageButton).performClick();
		// A plus click near the top stops at the maximum rather than passing it.
		assertEquals(seekBar.getMax(), seekBar.getProgress());
	}

	@Test
	public void missingFontIsDownloadedThenUsedOnEveryPage() throws Exception {
		MainActivity main = startMain();
		ViewGroup cell = (ViewGroup) ((ViewGroup) main.findViewById(R.id.layoutFont)).getChildAt(0);
		final View fontButton = cell.getChildAt(0);
		FillBarView fill = (FillBarView) cell.getChildAt(1);
		View download = cell.getChildAt(2);
		// A cell's children are the font button, its FillBarView and the download button, in that
		// order; a font not yet on disk shows a disabled font button and a visible download
		// button.
		assertFalse(fontButton.isEnabled());
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		waitFor(() -> fontButton.isEnabled());
		assertEquals(View.GONE, fill.getVisibility());
		assertEquals(View.GONE, download.getVisibility());
		// On success the bar reaches 1 and is hidden, and the file lands where getFontFile names
		// it.
		assertEquals(1f, fill.getProgress(), 0f);
		assertTrue(new File(main.getFilesDir(), "font/Kai.ttf").exists());
		fontButton.performClick();
		for (EditText edit : pageEdits(main)) {
			// Choosing the font sets a typeface on each page the pager holds.
			assertNotNull(edit.getTypeface());
		}
	}

	@Test
	public void failedFontDownloadGivesTheButtonBack() throws Exception {
		CFont missing = new CFont();
		missing.name = "Missing";
		missing.image = "font_kai";
		missing.value = "font/Missing.ttf";
		missing.strUpdate = 1;
		// Saved before the screen starts, so this record becomes the last font cell, and its
		// download is expected to fail.
		DbUtils.create(context()).saveOrUpdate(missing);
		MainActivity main = startMain();
		LinearLayout fonts = (LinearLayout) main.findViewById(R.id.layoutFont);
		ViewGroup cell = (ViewGroup) fonts.getChildAt(fonts.getChildCount() - 1);
		final View download = cell.getChildAt(2);
		download.performClick();
		// The download button stays disabled while the download runs and comes back after the
		// failure, while the font button stays disabled.
		assertFalse(download.isEnabled());
		waitFor(() -> download.isEnabled());
		assertEquals(View.VISIBLE, download.getVisibility());
		assertFalse(cell.getChildAt(0).isEnabled());
	}

	private static void shake(Context context) {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// (25, 0, 9.8) has a magnitude of about 26.9, above the 19 that ShakeUtils compares
		// against.
		shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {25f, 0f, 9.8f}).build());
	}

	@Test
	public void shakePutsASuggestionOnEveryPageAndAsksFirstOverOwnText() throws Exception {
		shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity main = startMain();
		shake(main);
		// A shake vibrates for 500 ms.
		assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		String suggestion = pageEdits(main).get(0).getText().toString();
		assertFalse(suggestion.isEmpty());
		for (EditText edit : pageEdits(main)) {
			assertEquals(suggestion, edit.getText().toString());
		}
		// Lets 700 ms of delayed posts from the first shake run before typing.
		idleFor(700);
		EditText own = pageEdits(main).get(0);
		type(main, own, "我自己的话");
		shake(main);
		// With the user's own text on the page, a shake asks first and leaves the text alone; only
		// the positive button replaces it.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("我自己的话", own.getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10);
		assertFalse("我自己的话".equals(own.getText().toString()));
	}

	@Test
	public void backTwiceLeavesAboutAndWeChatScreens() throws Exception {
		MainActivity main = startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows a toast; the second one is expected to
		// call System.exit.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.press_home_and_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		// The temporary SecurityManager turns exit(0) into a SecurityException so the JVM keeps
		// running; the empty checkPermission allows everything else, and finally restores the
		// previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(main.isFinishing());

		BaseWebActivity about = Robolectric.buildActivity(BaseWebActivity.class).setup().get();
		// Started with a plain intent, the web screen loads the bundled about page.
		assertEquals("file:///android_asset/about.html",
				shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		// The callback screen finishes as soon as it is created.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
