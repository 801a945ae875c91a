/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	// Takes the ad's size, as a loaded banner does.
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? MeasureSpec.getSize(widthSpec) : (int) (adSize.width * density);
		setMeasuredDimension(width, (int) (adSize.height * density));
	}

	// No ad server is asked, so the unit id is not kept.
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always answers onAdLoaded here; the SDK asks the server and may call onAdFailedToLoad
	 * instead.
	 */
	public void loadAd(AdRequest request) {
		AdRequest.answerLater(() -> listener);
	}
}
