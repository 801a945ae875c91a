/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
