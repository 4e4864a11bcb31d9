/*
 * Robolectric tests of the resource-pack flow, driven through the real screens. The main
 * activity's template strip opens the pack list. A pack row either downloads its zip or opens a
 * selection screen. The strip's child count then shows which templates were added. Across these
 * tests the strip holds four children when no pack templates have been added, six after autumn is
 * downloaded and five when spring_1 alone is added.
 */
package com.jj.ipicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jj.ipicpic.data.CResource;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ResourceTest extends AppTestBase {

	/**
	 * The count includes the add button at index 0, the child openPacks taps.
	 */
	private static int templateButtons(MainActivity main) {
		return ((LinearLayout) main.findViewById(R.id.layoutTemplate)).getChildCount();
	}

	/** The pack list, opened by the main strip's add button once the server's index is in. */
	private static ResourceListActivity openPacks(MainActivity main, int rows) throws Exception {
		((ViewGroup) main.findViewById(R.id.layoutTemplate)).getChildAt(0).performClick();
		ResourceListActivity packs = startNext(main, ResourceListActivity.class);
		// rows counts every pack the list shows: two from the server index, three once a pack has
		// been seeded into the database.
		waitFor(() -> packs.getAdapter().getCount() == rows);
		return packs;
	}

	/** The row of the named pack, as the list shows it. */
	private static View row(ResourceListActivity packs, String zipName) {
		// Each call builds a fresh row through getView with no convertView, so later assertions
		// see only what the click handlers change on this very view.
		ListView list = packs.getListView();
		for (int i = 0; i < packs.getAdapter().getCount(); i++) {
			if (packs.getAdapter().getItem(i).zipName.equals(zipName)) {
				return packs.getAdapter().getView(i, null, list);
			}
		}
		// No pack has that name; the name becomes the failure message.
		throw new AssertionError(zipName);
	}

	@Test
	public void packIsDownloadedUnpackedAndItsTemplatesShown() throws Exception {
		MainActivity main = startMain();
		Context context = context();
		// The pack list is opened only after the app has stored a non-empty lastupdate mark.
		waitFor(() -> !context.getSharedPreferences("resourceMark", 0).getString("lastupdate", "").isEmpty());
		// Spring, stored from ResourceIndex.plist and listed again by the server's Index.plist, once.
		ResourceListActivity packs = openPacks(main, 2);
		// Opening the list must copy lastupdate into lastuse; a missing lastuse falls back to "-",
		// so it fails unless lastupdate itself is "-".
		assertEquals(context.getSharedPreferences("resourceMark", 0).getString("lastupdate", ""),
				context.getSharedPreferences("resourceMark", 0).getString("lastuse", "-"));
		View row = row(packs, "autumn");
		row.findViewById(R.id.clickBtn).performClick();
		waitFor(() -> templateButtons(main) == 6);
		// The zip is unpacked into a folder named after the pack, under the files directory.
		assertTrue(new File(packs.getFilesDir(), "autumn/autumn_2.png").exists());
		// On success the row hides its progress bar and its button switches from the download
		// drawable to the next one.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.progressBar).getVisibility());
		assertEquals(R.drawable.resource_list_next,
				shadowOf(((ImageButton) row.findViewById(R.id.clickBtn)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void packSelectionSavesOnlyTheChosenTemplates() throws Exception {
		MainActivity main = startMain();
		ResourceListActivity packs = openPacks(main, 2);
		// Tapping the row itself, not its button, opens the selection screen for spring.
		row(packs, "spring").performClick();
		SelectionListActivity selection = startNext(packs, SelectionListActivity.class);
		// The pack's Template.plist comes from the server: three templates, one row, all selected.
		waitFor(() -> selection.getAdapter().getCount() == 1);
		// selectMap holds the selected template names; all three start selected.
		assertEquals(3, selection.getAdapter().selectMap.size());
		View line = selection.getAdapter().getView(0, null, selection.getListView());
		// The middle image is spring_2: tapping it hides its check mark and drops its key.
		line.findViewById(R.id.imageViewMiddle).performClick();
		assertEquals(View.GONE, line.findViewById(R.id.imageViewMiddleCheck).getVisibility());
		assertFalse(selection.getAdapter().selectMap.containsKey("spring_2"));
		// Tapping the hidden check mark selects spring_2 again, and tapping the right image
		// deselects the third template.
		line.findViewById(R.id.imageViewMiddleCheck).performClick();
		line.findViewById(R.id.imageViewRight).performClick();
		// Its images are not there yet, so "use" asks the pack list to download it.
		selection.findViewById(R.id.button_forward).performClick();
		// The selection screen shows the downloading toast and finishes without waiting for the
		// download.
		assertEquals(selection.getString(R.string.resource_list_downloading), ShadowToast.getTextOfLatestToast());
		assertTrue(selection.isFinishing());
		// The pack lacks spring_2's image, so spring_1 alone joins the strip.
		waitFor(() -> templateButtons(main) == 5);
	}

	@Test
	public void emptySelectionStaysAndFailedDownloadPutsTheRowBack() throws Exception {
		// A third pack, winter, is seeded into the pack table before the main screen starts. Its
		// download fails.
		CResource winter = new CResource();
		winter.zipName = "winter";
		winter.zipIcon = "winter/icon.png";
		winter.zipSize = "1K";
		winter.zipFormat = "zip";
		winter.strUpdate = 1;
		DbUtils.create(context()).saveOrUpdate(winter);
		MainActivity main = startMain();
		ResourceListActivity packs = openPacks(main, 3);
		View row = row(packs, "winter");
		row.findViewById(R.id.clickBtn).performClick();
		// After the failure no toast has been shown, the progress bar is hidden and the button
		// shows the download drawable again, all in one condition.
		waitFor(() -> ShadowToast.shownToastCount() == 0 && row.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE
				&& shadowOf(((ImageButton) row.findViewById(R.id.clickBtn)).getDrawable()).getCreatedFromResId()
				== R.drawable.resource_list_download);
		assertFalse(new File(packs.getFilesDir(), "winter").exists());

		row(packs, "spring").performClick();
		SelectionListActivity selection = startNext(packs, SelectionListActivity.class);
		waitFor(() -> selection.getAdapter().getCount() == 1);
		View line = selection.getAdapter().getView(0, null, selection.getListView());
		// Tapping all three images deselects every template of spring.
		for (int id : new int[] {R.id.imageViewLeft, R.id.imageViewMiddle, R.id.imageViewRight}) {
			line.findViewById(id).performClick();
		}
		selection.findViewById(R.id.button_forward).performClick();
		// With nothing selected, "use" keeps the screen open and adds nothing to the strip.
		assertFalse(selection.isFinishing());
		assertEquals(4, templateButtons(main));
	}
}
