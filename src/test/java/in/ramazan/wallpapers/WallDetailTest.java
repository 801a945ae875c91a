/*
 * Exercises the wallpaper detail screen opened from the main grid's first row, whose wid is 1.
 * Downloading saves a screen-sized file, which savedFile finds through Utils and the screen's
 * imageName, and records a downloads row; setting the wallpaper, sharing and reopening the screen
 * all read that file. Results are seen through WallpaperManager's shadow and the latest toast.
 */
package in.ramazan.wallpapers;

import static in.ramazan.wallpapers.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import in.ramazan.wallpapers.loader.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallDetailTest {

	/** Starts the app and taps the grid's first wallpaper. */
	static Wall_detail openFirst() throws Exception {
		Wallpapers main = start();
		// follow takes the intent the tap started, so the grid's item click must start Wall_detail
		// directly.
		shadowOf(main.gv).performItemClick(0);
		return follow(main);
	}

	static File savedFile(Wall_detail detail) {
		return new Utils(detail).getFile(detail.imageName);
	}

	@Test
	public void detailShowsTitleDescriptionAndTheThumbnailUntilDownloaded() throws Exception {
		Wall_detail detail = openFirst();
		assertEquals("Ramadan Moon", detail.getSupportActionBar().getTitle());
		assertEquals("A crescent over the desert", detail.getSupportActionBar().getSubtitle());
		// Before a download only the download control shows; set-wallpaper appears once the file
		// exists.
		assertEquals(View.VISIBLE, detail.ll_download.getVisibility());
		assertEquals(View.GONE, detail.ll_setwall.getVisibility());
	}

	@Test
	public void favouriteButtonAddsAndRemovesTheRow() throws Exception {
		Wall_detail detail = openFirst();
		detail.imageButton_wall_detail_fav.performClick();
		assertTrue(detail.dh.isFavWall("1"));
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_fav_yes, shadowOf(detail.imageButton_wall_detail_fav.getDrawable()).getCreatedFromResId());
		detail.imageButton_wall_detail_fav.performClick();
		assertFalse(detail.dh.isFavWall("1"));
		assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadSavesTheImageAtScreenSizeAndSetWallpaperUsesIt() throws Exception {
		final Wall_detail detail = openFirst();
		// Sharing before the file exists must only toast.
		detail.share(null);
		assertEquals("Download Wallpaper before share...", ShadowToast.getTextOfLatestToast());

		detail.ll_download.performClick();
		assertTrue(await(() -> detail.ll_setwall.getVisibility() == View.VISIBLE));
		Bitmap saved = BitmapFactory.decodeFile(savedFile(detail).getPath());
		// The download asks for Splash's screen size, so the saved file's dimensions equal it.
		assertEquals(Splash.screen_width, saved.getWidth());
		assertEquals(Splash.screen_height, saved.getHeight());
		assertEquals("1", detail.dh.getAllDownloads().get(0).get("wid"));

		detail.ll_setwall.performClick();
		assertTrue(await(() -> "set".equals(ShadowToast.getTextOfLatestToast())));
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(Splash.screen_width, wallpaper.getWidth());

		detail.share(null);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("file://" + savedFile(detail).getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void savedWallpaperOpensFromItsFileAndSetsFromIt() throws Exception {
		Wall_detail first = openFirst();
		Bitmap image = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		// Writing the file under imageName before reopening makes the second screen find it
		// already downloaded.
		first.saveBitmap(image, first.imageName);
		Wall_detail detail = openFirst();
		assertEquals(View.VISIBLE, detail.ll_setwall.getVisibility());
		// Width 30 proves the shown image is the saved 30 by 40 bitmap rather than the grid
		// thumbnail.
		assertEquals(30, detail.imageView_wall_detail.getDrawable().getIntrinsicWidth());
		detail.ll_setwall.performClick();
		assertTrue(await(() -> "set".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(40, shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());

		// With the file gone but the screen unchanged, a second set has nothing to read and must
		// toast failure.
		assertTrue(savedFile(detail).delete());
		detail.ll_setwall.performClick();
		assertTrue(await(() -> "Wallpaper not set".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void failedDownloadRecordsNothingAndOffersTheDownloadAgain() throws Exception {
		Wall_detail detail = openFirst();
		// The screen reads the path from this shared static map when downloading, so replacing it
		// redirects only this download.
		Wallpapers.selected_wall_map.put("original_path", "unknown");
		detail.ll_download.performClick();
		assertTrue(await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, detail.ll_download.getVisibility());
		assertEquals(View.GONE, detail.ll_setwall.getVisibility());
		assertTrue(detail.dh.getAllDownloads().isEmpty());
		assertFalse(savedFile(detail).exists());
	}

	@Test
	public void showHideTogglesTheActionBar() throws Exception {
		Wall_detail detail = openFirst();
		detail.showHide(null);
		assertTrue(await(() -> !detail.getSupportActionBar().isShowing()));
		detail.showHide(null);
		assertTrue(await(() -> detail.getSupportActionBar().isShowing()));
	}

	@Test
	public void searchFromTheDetailOpensResults() throws Exception {
		Wall_detail detail = openFirst();
		// Building the menu here gives the screen its searchView before setQuery submits.
		menuItem(detail, "Search");
		detail.searchView.setQuery("mosque", true);
		assertTrue(await(() -> shadowOf(detail).peekNextStartedActivity() != null));
		assertEquals(Search_result.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Search_result isn't followed; the results are read from the static Splash.searchList it
		// shows.
		assertEquals("Mosque at Night", Splash.searchList.get(0).get("Title"));
	}
}
