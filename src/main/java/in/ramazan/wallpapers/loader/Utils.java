/*
 * Helpers for wallpaper image paths on external storage and for caching lists of string maps with
 * Java serialization. Images resolve to <external storage>/<FileCache.folderName>/<name>.jpg.
 * Lists are written and read as <name>.srl in the directory from FileCache.getLocalCache();
 * Wallpapers caches its fetched list as "ramazanWall".
 */
package in.ramazan.wallpapers.loader;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
	Activity ctx;
	FileCache fc;

	public Utils(Activity c) {
		ctx = c;
		fc = new FileCache(ctx);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. A read or write error goes to the caller,
	 * and neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		while (true) {
			int count = is.read(bytes, 0, bytes.length);
			if (count == -1) {
				return;
			}
			os.write(bytes, 0, count);
		}
	}

	public String getBaseFolderPath() {
		return Environment.getExternalStorageDirectory() + "/" + fc.folderName + "/";
	}

	public File getFile(String Name) {
		// The name gets ".jpg" appended, so "moon" maps to <external>/<folderName>/moon.jpg. No
		// file is created here; isDownloaded checks this same path for existence.
		File file = new File(Environment.getExternalStorageDirectory(), fc.folderName + "/" + Name + ".jpg");
		return file;
	}

	public boolean isDownloaded(String Name) {
		File file = new File(Environment.getExternalStorageDirectory(), fc.folderName + "/" + Name + ".jpg");
		return file.exists();
	}

	public ArrayList<HashMap<String, String>> getDataFromLocal(String name) {
		// Stays null on any failure, such as a missing file, a corrupt stream or an unexpected
		// class. The exception is only logged, so callers must handle null.
		ArrayList<HashMap<String, String>> mapList = null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(fc.getLocalCache() + "/" + name + ".srl")));
			try {
				// The cast is unchecked: element types are not verified when the object is read
				// back.
				mapList = (ArrayList<HashMap<String, String>>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i("getDataFromLocal Exception", e.toString());
		}
		return mapList;

	}

	public void writeDataToDisc(String name, ArrayList<HashMap<String, String>> Dataobjects) {
		// Write the objects to the cache
		try {
			// Any existing file with this name is overwritten. Failures are only logged, so the
			// caller cannot tell whether the write succeeded.
			ObjectOutput out = new ObjectOutputStream(new FileOutputStream(fc.getLocalCache() + "/" + name + ".srl"));
			try {
				out.writeObject(Dataobjects);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.i("setObjectToLocal Exception", e.toString());
		}

	}
}
