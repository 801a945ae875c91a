/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	// No ad server is asked, so the unit id is not kept.
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answerLater(() -> listener);
	}

	// Draws nothing: the page counts as opened.
	public void show() {
		// Opens even before a load finishes, unlike the SDK, which then shows nothing.
		if (listener != null)
			listener.onAdOpened();
	}
}
