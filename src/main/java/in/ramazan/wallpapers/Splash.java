/*
 * Shows a splash screen while a background task fills the static wall_list and reads the display
 * metrics, then opens Wallpapers and closes itself. The list comes from the local "ramazanWall"
 * cache, and from the web service only when the cache gives nothing. Screen size is copied into
 * static fields that Wall_detail reads, so they are set only after this task finishes.
 */
package in.ramazan.wallpapers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.actionbarsherlock.app.SherlockActivity;

import in.ramazan.wallpapers.loader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Splash extends SherlockActivity {

	DisplayMetrics metrics;
	public static int screen_width;
	public static int screen_height;

	SharedPreferences Prefs_ad;

	Utils utl;

	public static ArrayList<HashMap<String, String>> wall_list = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();

	Soap_functions sf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		sf = new Soap_functions();
		utl = new Utils(this);

		getSupportActionBar().hide();

		Prefs_ad = getSharedPreferences("Prefs_ad", MODE_PRIVATE);

		// Clears the "showed" flag on every launch; commit writes it before continuing.
		Prefs_ad.edit().putBoolean("showed", false).commit();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				// Prefer the locally cached list, fall back to the web service
				wall_list = utl.getDataFromLocal("ramazanWall");
				// A null or empty cache result both trigger the network fetch.
				if (wall_list == null || wall_list.size() <= 0) {
					wall_list = sf.getWallpaperOfRamazan();
				}
				metrics = getResources().getDisplayMetrics();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// metrics was assigned in doInBackground, which always finishes before
				// onPostExecute runs.
				screen_width = metrics.widthPixels;
				screen_height = metrics.heightPixels;
				startActivity(new Intent(Splash.this, Wallpapers.class));
				// Finishing keeps the back button from returning to the splash.
				finish();
			}

		}.execute();
	}
}
