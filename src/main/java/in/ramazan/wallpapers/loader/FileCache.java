/*
 * Keeps three places apart: a folder "images" under the app's cache dir, where each url maps to a
 * file named by its hash code, the app's files dir, and a named folder on external storage. The
 * constructor creates the images and external folders so callers can write at once; clear,
 * getCacheSize and deleteAllData touch only the direct entries of their folder.
 */
package in.ramazan.wallpapers.loader;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * Image cache in the app's cache folder, the .srl lists in its files folder, and the app's folder
 * on external storage where downloaded wallpapers are saved.
 */
public class FileCache {

	public String folderName = "RamazanWallpapers";

	private Context context;
	private File cacheDir;

	public FileCache(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		new File(Environment.getExternalStorageDirectory(), folderName).mkdirs();
	}

	// The cached copy of an image url.
	public File getFile(String url) {
		// Equal urls always give the same name, so a later lookup finds what a download wrote
		// there.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public File getLocalCache() {
		return context.getFilesDir();
	}

	public void clear() {
		deleteFiles(cacheDir);
	}

	public String getCacheSize() {
		long size = 0;
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files)
				size += f.length();
		}
		return Formatter.formatFileSize(context, size);
	}

	// Deletes the saved wallpapers.
	public void deleteAllData() {
		deleteFiles(new File(Environment.getExternalStorageDirectory(), folderName));
	}

	private void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}
}
