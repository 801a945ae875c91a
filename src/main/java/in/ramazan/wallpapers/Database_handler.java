/*
 * Keeps two local SQLite tables with the same six text columns keyed by wid: one for favorite
 * wallpapers and one for downloaded wallpapers. Callers pass and receive each wallpaper as a
 * HashMap whose keys match the column names, so maps built by Soap_functions can be stored
 * directly and read back in the same shape. Each public method opens the database, runs one
 * statement and closes it again, so no connection is held between calls. A version change drops
 * both tables and recreates them empty.
 */
package in.ramazan.wallpapers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Database_handler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;
	/**
	 * Database file name; changing it makes the helper open a new, empty database rather than the
	 * existing one.
	 */
	private static String DATABASE_NAME = "ramazan_wallpapper";
	/**
	 * Table used by insertDownloads, removeDownloads, removeAllDownloads and getAllDownloads.
	 */
	private static String table_halal_wallpapper = "table_ramazan_wallpapper";
	/**
	 * Favorites table; it has the same schema as the downloads table, so one map layout serves
	 * both.
	 */
	private static String table_getFav = "table_getFav";
	public Database_handler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// An exception here is logged and swallowed; if the first CREATE fails, the second one is
		// never run.
		try {
			String table_halal_wallpapper_Q = "CREATE TABLE "
					+ table_halal_wallpapper
					+ " (wid int Primary key,original_path VARCHAR,thumb_path VARCHAR,Title VARCHAR,Descr VARCHAR,Category VARCHAR);";

			db.execSQL(table_halal_wallpapper_Q);
			db.execSQL("CREATE TABLE "
					+ table_getFav
					+ " (wid int Primary key,original_path VARCHAR,thumb_path VARCHAR,Title VARCHAR,Descr VARCHAR,Category VARCHAR);");
		} catch (Exception e) {
			Log.e("Exception ",e.toString());
		}
	}

	/**
	 * Copies only the six column keys from the map, so extra keys such as screen_size or
	 * downloaded are dropped, and a missing key is stored as NULL. Because wid is the primary key,
	 * a wid already present is rejected by SQLiteDatabase.insert, which logs the conflict and
	 * returns -1 instead of throwing, so the existing row is kept.
	 */
	public void insertFavWall(HashMap<String, String> WallMap) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
			
			values.put("wid", WallMap.get("wid"));
			values.put("original_path", WallMap.get("original_path"));
			values.put("thumb_path", WallMap.get("thumb_path"));
			values.put("Title", WallMap.get("Title"));
			values.put("Descr", WallMap.get("Descr"));
			values.put("Category", WallMap.get("Category"));
			// Inserting Row
			db.insert(table_getFav, null, values);
		db.close();
	}
	/**
	 * Returns true when at least one favorite row has this wid; the id is bound as a query
	 * parameter rather than pasted into the SQL.
	 */
	public boolean isFavWall(String wid) {
		String selectQuery = "SELECT  * FROM " + table_getFav+" Where wid=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { wid });
		cursor.moveToFirst();
		boolean isExist = false;

		if (cursor.getCount() > 0) {
			isExist = true;
		}
		cursor.close();
		db.close();
		return isExist;
	}
	/**
	 * Deletes the favorite with this wid; an unknown wid deletes nothing and raises no error.
	 */
	public void removeFavWall(String wid) {
		String selectQuery = "delete from " + table_getFav+" Where wid=?";
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(selectQuery, new Object[] { wid });
		db.close();
	}
	/**
	 * Empties the favorites table but keeps the table itself.
	 */
	public void removeAllFav() {
		String selectQuery = "delete from " + table_getFav;
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(selectQuery);
		db.close();
	}

	/**
	 * Reads every favorite into a map with the same six keys that insertFavWall takes, so a map
	 * read here can be passed back unchanged. NULL columns come back as null values, and an empty
	 * table gives an empty list. There is no ORDER BY, so row order is whatever SQLite returns.
	 */
	public ArrayList<HashMap<String, String>> getAllFav() {
		ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM " + table_getFav;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("wid", cursor.getString(cursor.getColumnIndex("wid"))); 
					map.put("original_path", cursor.getString(cursor.getColumnIndex("original_path")));
					map.put("thumb_path", cursor.getString(cursor.getColumnIndex("thumb_path")));
					map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
					map.put("Descr", cursor.getString(cursor.getColumnIndex("Descr")));
					map.put("Category", cursor.getString(cursor.getColumnIndex("Category")));
					itemList.add(map);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return itemList;
	}

	// Download wall...............
	public void insertDownloads(HashMap<String, String> WallMap) {
		// Same column mapping as insertFavWall, but into the downloads table; a duplicate wid
		// leaves the first row in place.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("wid", WallMap.get("wid"));
		values.put("original_path", WallMap.get("original_path"));
		values.put("thumb_path", WallMap.get("thumb_path"));
		values.put("Title", WallMap.get("Title"));
		values.put("Descr", WallMap.get("Descr"));
		values.put("Category", WallMap.get("Category"));
		// Inserting Row
		db.insert(table_halal_wallpapper, null, values);
		db.close();
	}

	/**
	 * Deletes one download row by wid; removeAllDownloads clears the whole table instead.
	 */
	public void removeDownloads(String wid) {
		String selectQuery = "delete from " + table_halal_wallpapper+" Where wid=?";
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(selectQuery, new Object[] { wid });
		db.close();
	}

	public void removeAllDownloads() {
		String selectQuery = "delete from " + table_halal_wallpapper;
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(selectQuery);
		db.close();
	}
	/**
	 * Same read-out as getAllFav, run over the downloads table.
	 */
	public ArrayList<HashMap<String, String>> getAllDownloads() {
		ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM " + table_halal_wallpapper;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("wid", cursor.getString(cursor.getColumnIndex("wid"))); 
					map.put("original_path", cursor.getString(cursor.getColumnIndex("original_path")));
					map.put("thumb_path", cursor.getString(cursor.getColumnIndex("thumb_path")));
					map.put("Title", cursor.getString(cursor.getColumnIndex("Title")));
					map.put("Descr", cursor.getString(cursor.getColumnIndex("Descr")));
					map.put("Category", cursor.getString(cursor.getColumnIndex("Category")));
					itemList.add(map);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return itemList;
	}
	/**
	 * Any version change drops both tables, losing all favorites and downloads, and then rebuilds
	 * them through onCreate. Raising DATABASE_VERSION therefore clears the user's stored rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + table_getFav);
		db.execSQL("DROP TABLE IF EXISTS " + table_halal_wallpapper);
		Log.i("onUpgrade", "onUpgrade");
		onCreate(db);
	}
}
