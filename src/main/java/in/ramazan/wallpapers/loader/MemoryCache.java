/*
 * Size is counted in bitmap bytes through sizeOf, so with a 256 MB maximum heap the cache holds 32
 * MB of pixels before it evicts.
 */
package in.ramazan.wallpapers.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by url, held up to an eighth of the heap; the least recently used go first.
 */
public class MemoryCache {

	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
