/*
 * Drives the Settings screen opened from the main grid's menu and checks its buttons against real
 * storage: the image cache size label, the downloads table with the saved files, and the favorites
 * table.
 */
package in.ramazan.wallpapers;

import static in.ramazan.wallpapers.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import in.ramazan.wallpapers.loader.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void clearCacheEmptiesTheImageCacheAndMeasuresAgain() throws Exception {
		Wallpapers main = start();
		final ImageView thumb = (ImageView) main.gv.getChildAt(0).findViewById(R.id.wall_item_iv);
		// A thumbnail bitmap 180 high means the loader finished, so the image cache holds at least
		// one file before Settings measures it.
		assertTrue(await(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight() == 180));
		pick(main, "Settings");
		final Setting setting = follow(main);
		// A first digit of 1 to 9 rules out "Clear cache 0 B" and any other zero size.
		assertTrue(await(() -> setting.stng_btn_clear_chache.getText().toString().matches("Clear cache [1-9].*")));
		setting.stng_btn_clear_chache.performClick();
		assertTrue(await(() -> setting.stng_btn_clear_chache.getText().toString().equals("Clear cache 0 B")));
	}

	@Test
	public void deleteAllDownloadsAndFavoritesAfterTheDialog() throws Exception {
		Wallpapers main = start();
		main.dh.insertDownloads(Splash.wall_list.get(0));
		main.dh.insertFavWall(Splash.wall_list.get(0));
		File saved = new Utils(main).getFile("Ramadan Moon_1");
		// createNewFile returning true also proves no such file was there before.
		assertTrue(saved.createNewFile());
		pick(main, "Settings");
		final Setting setting = follow(main);

		setting.stng_btn_clear_downloads.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete All Downloads", shadowOf(dialog).getTitle());
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(await(() -> "Deleted...".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, main.dh.getAllDownloads().size());
		assertFalse(saved.exists());
		// Deleting downloads leaves the favorites row in place; only the second button clears it.
		assertEquals(1, main.dh.getAllFav().size());

		setting.stng_btn_clear_favorites.performClick();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(await(() -> main.dh.getAllFav().isEmpty()));
	}
}
