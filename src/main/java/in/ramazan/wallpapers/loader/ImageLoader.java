/*
 * Shows a url's image on an ImageView: a memory hit is set at once; otherwise the view gets the
 * placeholder resource and one of three worker threads reads the file cache copy or downloads it,
 * stores the bitmap in memory and posts it to the UI thread. imageViews keeps the latest url per
 * view, so a result for a recycled view that has moved on is dropped.
 */
package in.ramazan.wallpapers.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Puts images from urls on ImageViews: from memory at once, else from the file cache or the
 * network on a worker thread.
 */
public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	FileCache fileCache;
	Activity activity;
	// The url each view wants now; grid rows are recycled, so a late image may be stale.
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService = Executors.newFixedThreadPool(3);

	public ImageLoader(Activity activity) {
		this.activity = activity;
		fileCache = new FileCache(activity);
	}

	public void DisplayImage(final String url, int loader, final ImageView imageView) {
		// Recorded before the memory lookup, so even a memory hit cancels a load still running for
		// this view's previous url.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(loader);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url);
				if (bmp == null)
					return;
				memoryCache.put(url, bmp);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example: a row asks for url A, then is recycled for B; A's load finishes
						// later, finds B mapped to the view, and leaves the view alone.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	/**
	 * The image from the file cache, else fetched into it; null when it can't be had.
	 */
	public Bitmap getBitmap(String url) {
		File f = fileCache.getFile(url);
		// A file that exists but doesn't decode falls through to a fresh download written over it.
		Bitmap b = f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
		if (b != null)
			return b;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			conn.disconnect();
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		} catch (Exception e) {
			Log.i("getBitmap Exception", e.toString());
			f.delete();
			return null;
		}
	}
}
