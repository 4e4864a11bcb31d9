/*
 * Robolectric tests of sharing from the main screen and of the square feed that posts appear in.
 * share opens the share dialog through the title bar's forward button and taps one target in it.
 * The first test goes through QQ, Qzone, saving to the gallery and posting; posting needs a login
 * first and then leads to the square. post sends square entries straight to the server over HTTP.
 * This lets the second test fill the feed with 21 entries, then check the two-column grid, its
 * first page of 20 and the older page loaded at the bottom.
 */
package com.jj.ipicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareSquareTest extends AppTestBase {

	/** Opens the share dialog from the title bar and taps one of its targets. */
	private static Dialog share(MainActivity main, int target) {
		main.findViewById(R.id.imagebutton_forward).performClick();
		// The dialog is taken as the latest one Robolectric recorded, so it must be showing before
		// a target is tapped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(target).performClick();
		return dialog;
	}

	@Test
	public void shareSaveAndPostThenGoSeeTheSquare() throws Exception {
		MainActivity main = startMain();
		share(main, R.id.qq_image);
		// mController records the platform and content of the last share; the QQ content must
		// carry an image.
		assertEquals(SHARE_MEDIA.QQ, MainActivity.mController.lastPlatform);
		assertNotNull(((QQShareContent) MainActivity.mController.shareMedia).shareImage);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		share(main, R.id.qqzone_textview);
		assertEquals(SHARE_MEDIA.SINA, MainActivity.mController.lastPlatform);

		share(main, R.id.save_text);
		// Saving writes into the public Pictures/ipicpic folder; one entry means exactly one image
		// was saved here.
		File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ipicpic");
		assertEquals(1, gallery.list().length);

		// Posting needs a user: the login screen opens first.
		share(main, R.id.post_image);
		// Without a user, the post target starts LoginActivity; register then provides one before
		// the second post tap.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		register("poster", "pw");
		Dialog shareDialog = share(main, R.id.post_text);
		// This waits for a new dialog, other than the share dialog, to show; its positive button
		// confirms the post.
		waitFor(() -> ShadowDialog.getLatestDialog() != shareDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10);
		// startNext expects the main screen to have started the square, whose first entry must be
		// the new post by poster.
		STGVActivity square = startNext(main, STGVActivity.class);
		waitFor(() -> !square.getDataArray().isEmpty() && "poster".equals(square.getDataArray().get(0).author));
	}

	private static void post(String author) throws Exception {
		// Entries go straight to the server's api/square, bypassing the app. Height grows with the
		// name: painter, seven letters, gives 200 + 7 * 20 = 340.
		HttpURLConnection http = (HttpURLConnection) new URL(JJConst.getInstance().getBaseUrl() + "api/square").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("author=" + author + "&width=300&height=" + (200 + author.length() * 20)).getBytes("UTF-8"));
		}
		// Any status other than 200 fails the test before the connection is closed.
		assertEquals(200, http.getResponseCode());
		http.disconnect();
	}

	@Test
	public void squareInTwoColumnsLoadsMoreAtTheBottom() throws Exception {
		register("painter", "pw");
		// 21 entries are one more than the first page of 20, so a second page exists.
		for (int i = 0; i < 21; i++) {
			post("painter");
		}
		STGVActivity square = Robolectric.buildActivity(STGVActivity.class).setup().get();
		waitFor(() -> square.getDataArray().size() == 20);
		StaggeredGridView grid = (StaggeredGridView) square.findViewById(R.id.stgv);
		// The grid's first child holds, as its own first child, the row of two columns the items
		// are split into.
		ViewGroup columns = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		assertEquals(2, columns.getChildCount());
		idleFor(100);
		// After idling, all 20 items of the first page are placed across the two columns.
		assertEquals(20, ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount());
		// Scrolling far past the end is clamped to the bottom, which triggers the grid's load-more
		// listener.
		grid.scrollTo(0, 1000000);
		waitFor(() -> square.getDataArray().size() > 20);
		// The next page holds what is older than the last one shown.
		int last = square.getDataArray().size() - 1;
		// Index 19 is the last of the first page; the appended entries must be older by updateat.
		assertTrue(square.getDataArray().get(last).updateat < square.getDataArray().get(19).updateat);
	}
}
