/*
 * Stand-in for the Google Mobile Ads SDK (not served here): only the members that Ad_class calls.
 * It fetches and draws nothing; a load answers its listener later on the main thread.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();
	public static final AdSize LARGE_BANNER = new AdSize();
}
