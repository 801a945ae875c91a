/*
 * Covers the main grid screen: thumbnails and downloaded marks, the check for new wallpapers
 * against the cached list, search, the Sort, Downloaded, Favorite and Auto Background Changer menu
 * items, and the exit dialog. All tests share AppRunner's one service data file, so a test that
 * changes it puts it back in finally. Grid items are the HashMaps of Splash.wall_list, and order
 * checks compare them by identity.
 */
package in.ramazan.wallpapers;

import static in.ramazan.wallpapers.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import in.ramazan.wallpapers.loader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

	@Test
	public void gridShowsThumbnailsAfterThePlaceholderAndMarksDownloads() throws Exception {
		// start calls startService again; the system property check makes that a no-op.
		startService();
		Wallpapers first = start();
		HashMap<String, String> saved = Splash.wall_list.get(1);
		// An empty file named from the row's Title and wid marks row 1 as downloaded; no download
		// took place.
		new Utils(first).getFile(saved.get("Title") + "_" + saved.get("wid")).createNewFile();
		Wallpapers main = start();
		// A fresh adapter and a null convertView give a new row, so its image starts from the
		// placeholder rather than a loaded grid cell.
		final View row = new Wallpaper_adapter(main, R.layout.wallpaper_list_item, Splash.wall_list, false).getView(0, null, main.gv);
		final ImageView image = row.findViewById(R.id.wall_item_iv);
		assertFalse(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 180);
		assertTrue(await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 180));
		assertEquals(View.GONE, row.findViewById(R.id.wall_item_downloded).getVisibility());
		View savedRow = main.gv.getAdapter().getView(1, null, main.gv);
		assertEquals(View.VISIBLE, savedRow.findViewById(R.id.wall_item_downloded).getVisibility());
	}

	@Test
	public void newWallpaperCheckCachesTheListAndRefillsTheGridOnYes() throws Exception {
		Wallpapers first = start();
		// Waiting until the list is cached locally lets the second start compare the service's
		// rows with that cached copy.
		assertTrue(await(() -> new Utils(first).getDataFromLocal("ramazanWall") != null));
		// Appends a ninth row to the service data; the finally block removes exactly that line so
		// later tests see eight rows again.
		java.nio.file.Files.write(data.toPath(), "9|Ramadan Dawn|Suhoor before dawn|Moon\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
		try {
			Wallpapers main = start();
			// Still 8: the grid keeps the cached list until the dialog is answered with yes.
			assertEquals(8, main.gv.getAdapter().getCount());
			assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("New Wallpaper found", shadowOf(dialog).getTitle());
			answer(dialog, DialogInterface.BUTTON_POSITIVE);
			assertEquals(9, main.gv.getAdapter().getCount());
			assertEquals("9 Ramazan Wallpapers & sBackgrounds", main.getSupportActionBar().getSubtitle());
			assertEquals(9, new Utils(main).getDataFromLocal("ramazanWall").size());
			// Sort still shuffles after the refill, on the new list of 9.
			assertTrue(sortMoves(main));
		} finally {
			String rows = new String(java.nio.file.Files.readAllBytes(data.toPath()));
			java.nio.file.Files.write(data.toPath(), rows.replace("9|Ramadan Dawn|Suhoor before dawn|Moon\n", "").getBytes());
		}
	}

	@Test
	public void searchOpensResultsOrToastsAndTakesQuotes() throws Exception {
		Wallpapers main = start();
		menuItem(main, "Search");
		main.searchView.setQuery("moon", true);
		assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
		Search_result results = follow(main);
		assertEquals(2, ((android.widget.GridView) results.findViewById(R.id.gv_search)).getAdapter().getCount());

		// The first follow took the earlier intent, so this peek waits for the new query's start.
		main.searchView.setQuery("Allah's", true);
		assertTrue(await(() -> shadowOf(main).peekNextStartedActivity() != null));
		// Taking this intent empties the queue, so the later assertNull sees only what the last
		// query starts.
		follow(main);
		// The apostrophe must reach the service intact for this title to match.
		assertEquals("Allah's Mercy", Splash.searchList.get(0).get("Title"));

		main.searchView.setQuery("nothing like this", true);
		assertTrue(await(() -> "No Wallpaper found that matches the given query".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchResultTapOpensTheDetailAndUpFinishes() throws Exception {
		start();
		// Filling Splash.searchList directly sets what Search_result shows, without going through
		// the search menu.
		Splash.searchList = new Soap_functions().searchWallpapers("lantern");
		Search_result results = org.robolectric.Robolectric.buildActivity(Search_result.class).setup().get();
		shadowOf((android.widget.GridView) results.findViewById(R.id.gv_search)).performItemClick(0);
		Wall_detail detail = follow(results);
		assertEquals("Ramadan Lantern", detail.getSupportActionBar().getTitle());
		up(results);
		assertTrue(results.isFinishing());
	}

	@Test
	public void sortShufflesTheGrid() throws Exception {
		Wallpapers main = start();
		assertTrue(sortMoves(main));
		// After sorting, the grid's first item still matches Splash.wall_list's first, so the grid
		// shows that list's current order.
		assertEquals(Splash.wall_list.get(0), main.gv.getAdapter().getItem(0));
	}

	/** Picks Sort until the grid's order changes, five times at most. */
	static boolean sortMoves(Wallpapers main) throws Exception {
		// Snapshot of the current items; since != compares identity, only a reordering of the same
		// maps counts as a move.
		ArrayList<Object> before = new ArrayList<Object>();
		for (int i = 0; i < main.gv.getAdapter().getCount(); i++)
			before.add(main.gv.getAdapter().getItem(i));
		// Up to five tries, as one shuffle may leave the order as it was; false means no try moved
		// any item.
		for (int i = 0; i < 5; i++) {
			pick(main, "Sort");
			for (int j = 0; j < before.size(); j++)
				if (before.get(j) != main.gv.getAdapter().getItem(j))
					return true;
		}
		return false;
	}

	@Test
	public void downloadedAndFavoriteListsComeFromTheirTablesAndUpRestoresTheGrid() throws Exception {
		Wallpapers main = start();
		pick(main, "Downloaded");
		assertTrue(await(() -> "0 Downloaded Wallpapers".equals(main.getSupportActionBar().getSubtitle())));
		// An empty downloads table gives both the zero subtitle and this toast.
		assertEquals("No item in download list", ShadowToast.getTextOfLatestToast());

		main.dh.insertFavWall(Splash.wall_list.get(2));
		pick(main, "Favorite");
		assertTrue(await(() -> "1 Favorite Wallpapers".equals(main.getSupportActionBar().getSubtitle())));
		assertEquals(Splash.wall_list.get(2).get("wid"), ((HashMap<?, ?>) main.gv.getAdapter().getItem(0)).get("wid"));

		// Up leaves the Downloaded or Favorite view and brings back the full list of 8.
		up(main);
		assertEquals("8 Ramazan Wallpapers & sBackgrounds", main.getSupportActionBar().getSubtitle());
		assertEquals(8, main.gv.getAdapter().getCount());
	}

	@Test
	public void autoBackgroundChangerOpensTheSchedulerOrElseItsMarketPage() throws Exception {
		Wallpapers main = start();
		pick(main, "Auto Background Changer");
		// With nothing installed to launch, the item opens the market page for the scheduler
		// package.
		assertEquals("market://details?id=com.in.wallring.sheduler", shadowOf(main).getNextStartedActivity().getDataString());

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.in.wallring.sheduler");
		ResolveInfo scheduler = new ResolveInfo();
		scheduler.activityInfo = new ActivityInfo();
		scheduler.activityInfo.packageName = "com.in.wallring.sheduler";
		scheduler.activityInfo.name = "Main";
		// Registering a launcher activity for that package makes the second pick start the
		// scheduler itself.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(launcher, scheduler);
		pick(main, "Auto Background Changer");
		assertEquals("com.in.wallring.sheduler", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void backAsksToExitAndYesFinishes() throws Exception {
		Wallpapers main = start();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit App !", shadowOf(dialog).getTitle());
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
