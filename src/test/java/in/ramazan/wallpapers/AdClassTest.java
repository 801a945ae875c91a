/*
 * Checks the ad helper through what it writes under "Prefs_ad": the full-page ad counter and the
 * "showed" flag, the purchase path, and the sizes of the banners the main grid and the detail
 * screen put in their ad containers. Every test starts the app from Splash through AppRunner, so
 * each uses the loopback service.
 */
package in.ramazan.wallpapers;

import static in.ramazan.wallpapers.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.ramazan.wallpapers.loader.Ad_class;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdClassTest {

	@Test
	public void fullPageAdShowsFromTheSixthCallOnceAndThenNotAgain() throws Exception {
		Wallpapers main = start();
		SharedPreferences prefs = main.getSharedPreferences("Prefs_ad", Context.MODE_PRIVATE);
		Ad_class ad = new Ad_class(main, false);
		// Trace: calls one to five raise the counter to 5 without showing; the sixth shows the ad,
		// sets "showed" and resets the counter to 0; six more calls leave it at 6, not 0, so no
		// second showing reset it.
		for (int i = 0; i < 5; i++)
			ad.startFullPageAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("showed", false));
		assertEquals(5, prefs.getInt(Ad_class.KEY_AD_COUNTER, 0));
		ad.startFullPageAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("showed", false));
		assertEquals(0, prefs.getInt(Ad_class.KEY_AD_COUNTER, -1));
		for (int i = 0; i < 6; i++)
			ad.startFullPageAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, prefs.getInt(Ad_class.KEY_AD_COUNTER, 0));
	}

	@Test
	public void purchaseStopsAdsWithOrWithoutABanner() throws Exception {
		Wallpapers main = start();
		Ad_class bought = new Ad_class(main, true);
		bought.startFullPageAd();
		bought.setPurchasedApp();
		// Covers both constructor flags; the assertion only checks that "showed" ends true.
		new Ad_class(main, false).setPurchasedApp();
		assertTrue(main.getSharedPreferences("Prefs_ad", Context.MODE_PRIVATE).getBoolean("showed", false));
	}

	@Test
	public void bannerContainerShowsOnceItsAdLoads() throws Exception {
		Wallpapers main = start();
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.linearLayout_add);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertSame(AdSize.SMART_BANNER, ((AdView) banner.getChildAt(0)).getAdSize());
		assertSame(AdSize.LARGE_BANNER, detailAdSize());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void detailTakesTheMediumRectangleOnTablets() throws Exception {
		assertSame(AdSize.MEDIUM_RECTANGLE, detailAdSize());
	}

	/**
	 * Reads the first child of the detail screen's ad container, which must be an AdView; the size
	 * it reports follows the screen qualifiers in force.
	 */
	static AdSize detailAdSize() throws Exception {
		Wall_detail detail = WallDetailTest.openFirst();
		return ((AdView) ((LinearLayout) detail.findViewById(R.id.linearLayout_add)).getChildAt(0)).getAdSize();
	}
}
