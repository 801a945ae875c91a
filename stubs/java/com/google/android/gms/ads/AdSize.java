/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

public final class AdSize {
	// Sizes in dp; -1 is the full width.
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);

	/**
	 * Smart banner height is fixed at 50 here; the SDK's varies with screen height.
	 */
	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
