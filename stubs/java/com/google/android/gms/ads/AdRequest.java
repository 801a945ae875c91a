/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * Ignores the id in this stub; the SDK's builder records it as a test device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}

	// Tells the listener set by then that the ad loaded, on the main thread after the caller's
	// code has run, as when the ad server answers.
	static void answerLater(final Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener.get() != null)
					listener.get().onAdLoaded();
			}
		});
	}
}
