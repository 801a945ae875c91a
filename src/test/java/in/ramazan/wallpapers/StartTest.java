/*
 * Checks the first launch end to end: Splash hands on to the main grid, which shows the 8 rows of
 * the loopback service's data with the count in the subtitle, and Splash has recorded a screen
 * width.
 */
package in.ramazan.wallpapers;

import static org.junit.Assert.*;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashOpensTheMainGridWithTheServiceList() throws Exception {
		Wallpapers main = AppRunner.start();
		assertNotNull(main);
		GridView grid = main.gv;
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("8 Ramazan Wallpapers & sBackgrounds", main.getSupportActionBar().getSubtitle());
		assertTrue(Splash.screen_width > 0);
	}
}
