/*
 * Manages banner and interstitial ads for one activity, driven by a purchased flag and a private
 * SharedPreferences file, "Prefs_ad". The banner methods place an AdView in linearLayout_add and
 * keep that container hidden until an ad loads. startFullPageAd counts calls in the preferences
 * and, past a threshold, requests an interstitial with this object as its listener. onAdLoaded
 * then shows it and resets the counter. The "showed" flag is set true after a display, a failed
 * load or setPurchasedApp and is never set back to false here, so at most one interstitial is
 * shown per stored preferences.
 */
package in.ramazan.wallpapers.loader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.ramazan.wallpapers.R;

public class Ad_class extends AdListener {

	private SharedPreferences Prefs_ad;
	private boolean isPuchased = false;
	/**
	 * Stays null when the object is built with isPuchased true.
	 */
	private InterstitialAd interstitial;
	private Activity activity;
	AdView adView;
	LinearLayout layout;

	////////////////////////////////////////////////////////////////
	// storage
	////////////////////////////////////////////////////////////////
	public static String KEY_AD_COUNTER = "ad_counter";

	public Ad_class(Activity context, boolean isPuchased) {
		this.isPuchased = isPuchased;
		activity = context;
		//init self pref
		Prefs_ad = activity.getSharedPreferences("Prefs_ad", Context.MODE_PRIVATE);
		// The interstitial is created only when the app is not purchased.
		if (!this.isPuchased) {
			// Create the interstitial.
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		}

	}

	public void startFullPageAd() {

		// The counter is read before the increment, so calls one to five read 0 through 4. The
		// sixth call reads 5 and passes the counter > 4 test, and later calls keep counting until
		// onAdLoaded resets it to 0.
		int counter = Prefs_ad.getInt(KEY_AD_COUNTER, 0);
		Prefs_ad.edit().putInt(KEY_AD_COUNTER, counter + 1).commit();

		// If isPuchased was true at construction, interstitial is null; this first condition keeps
		// that null from being used.
		if (!isPuchased && !Prefs_ad.getBoolean("showed", false) && counter > 4) {
			// Create an ad request. Check your logcat output for the hashed device ID to
			// get test ads on a physical device.
			AdRequest.Builder adRequest = new AdRequest.Builder();
			// These ids mark devices that receive test ads instead of live ones for this request.
			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequest.addTestDevice("3400DDC0AA6443623620742C2A1C54DA");
			adRequest.addTestDevice("7DB2BCCE6296CF8C9171273EBFD34F4F");
			adRequest.addTestDevice("7C851DD46508F7FB956CB4BF20C80B59");
			adRequest.addTestDevice("33C3572001AB41757ED76835B93E6973");
			adRequest.addTestDevice("66DDD8AB6CBAFCF398C64BDF7A09E35A");
			adRequest.addTestDevice("A390175C007CAFF3EAD0E159D2F69817");
			adRequest.addTestDevice("3140B495F550FDBCBE611C441ADE269E");
			adRequest.addTestDevice("84B0D94855881F6D807C00D92B8C1716");
			interstitial.loadAd(adRequest.build());
			// The listener is this object, so a successful load runs the onAdLoaded below, which
			// displays the ad.
			interstitial.setAdListener(this);
		}
	}

	/**
	 * isPuchased itself is not persisted; only "showed" is stored. A later instance built with
	 * false can still show banners, but it will not request an interstitial.
	 */
	public void setPurchasedApp() {
		isPuchased = true;
		if (adView != null)
			adView.setEnabled(false);
		Prefs_ad.edit().putBoolean("showed", true).commit();
		// Hides the banner container if one of the adMobAddStart methods assigned it.
		if (layout != null)
			layout.setVisibility(View.GONE);
	}

	///////////////////////////////////////////////////////////////
	// ad mob
	///////////////////////////////////////////////////////////////
	public void adMobAddStart() {
		// Precondition: the activity must already have set a content view containing
		// linearLayout_add, as Wallpapers does by calling setContentView first. Otherwise
		// findViewById returns null and addView fails.
		if (!isPuchased) {
			// Create the AdView and load a request.
			adView = new AdView(activity);
			adView.setAdSize(AdSize.SMART_BANNER);

			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			layout = (LinearLayout) activity.findViewById(R.id.linearLayout_add);
			layout.addView(adView);
			// Hidden until the listener below sees a loaded ad, so a failed banner load leaves the
			// container gone.
			layout.setVisibility(View.GONE);

			AdRequest.Builder adRequest = new AdRequest.Builder();
			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequest.addTestDevice("3400DDC0AA6443623620742C2A1C54DA");
			adRequest.addTestDevice("7DB2BCCE6296CF8C9171273EBFD34F4F");
			adRequest.addTestDevice("7C851DD46508F7FB956CB4BF20C80B59");
			adRequest.addTestDevice("33C3572001AB41757ED76835B93E6973");
			adRequest.addTestDevice("66DDD8AB6CBAFCF398C64BDF7A09E35A");
			adRequest.addTestDevice("A390175C007CAFF3EAD0E159D2F69817");
			adRequest.addTestDevice("3140B495F550FDBCBE611C441ADE269E");
			adRequest.addTestDevice("84B0D94855881F6D807C00D92B8C1716");

			AdListener listener = new AdListener() {
				@Override
				public void onAdLoaded() {
					layout.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			};

			adView.setAdListener(listener);

			AdRequest adR = adRequest.build();
			adView.loadAd(adR);
		}
	}

	/**
	 * start admob add with a medium rectangle on tablets, a large banner otherwise
	 */
	public void adMobAddStartMediumRect() {
		if (!isPuchased) {
			// Create the AdView and load a request.
			adView = new AdView(activity);

			// The ad size follows the isTablet boolean resource: a medium rectangle when true, a
			// large banner otherwise.
			boolean tabletSize = activity.getResources().getBoolean(R.bool.isTablet);
			if (tabletSize) {
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			} else {
				adView.setAdSize(AdSize.LARGE_BANNER);
			}

			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			layout = (LinearLayout) activity.findViewById(R.id.linearLayout_add);
			layout.addView(adView);
			layout.setVisibility(View.GONE);

			AdRequest.Builder adRequest = new AdRequest.Builder();
			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adRequest.addTestDevice("3400DDC0AA6443623620742C2A1C54DA");
			adRequest.addTestDevice("7DB2BCCE6296CF8C9171273EBFD34F4F");
			adRequest.addTestDevice("7C851DD46508F7FB956CB4BF20C80B59");
			adRequest.addTestDevice("33C3572001AB41757ED76835B93E6973");
			adRequest.addTestDevice("66DDD8AB6CBAFCF398C64BDF7A09E35A");
			adRequest.addTestDevice("A390175C007CAFF3EAD0E159D2F69817");
			adRequest.addTestDevice("3140B495F550FDBCBE611C441ADE269E");
			adRequest.addTestDevice("84B0D94855881F6D807C00D92B8C1716");

			AdListener listener = new AdListener() {
				@Override
				public void onAdLoaded() {
					layout.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}
			};

			adView.setAdListener(listener);

			AdRequest adR = adRequest.build();
			adView.loadAd(adR);
		}
	}

	/**
	 * Banners use their own anonymous listeners, so this override runs only for the interstitial
	 * registered in startFullPageAd.
	 */
	public void onAdLoaded() {
		// Show the interstitial once it is ready.
		if (interstitial != null && !isPuchased && !Prefs_ad.getBoolean("showed", false)) {
			interstitial.show();
			Prefs_ad.edit().putBoolean("showed", true).commit();
			Prefs_ad.edit().putInt(KEY_AD_COUNTER, 0).commit();
		}

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// A failed interstitial load also sets "showed", which stops every later request from this
		// preferences file.
		Prefs_ad.edit().putBoolean("showed", true).commit();
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdLeftApplication() {
	}

}
