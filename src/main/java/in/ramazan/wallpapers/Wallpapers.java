/*
 * Main wallpaper screen: a grid shows the maps in Splash.wall_list, and tapping one opens
 * Wall_detail. On creation a background task fetches the wallpaper list through Soap_functions and
 * caches it to disk. If that list is longer, it replaces Splash.wall_list and the user is asked
 * whether to refresh the grid. The search item runs a remote query into Splash.searchList and
 * opens Search_result. Downloaded and Favorite swap the grid to a Downloaded_adapter over database
 * rows, and the home button rebuilds the main grid from Splash.wall_list.
 */
package in.ramazan.wallpapers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import in.ramazan.wallpapers.loader.Ad_class;
import in.ramazan.wallpapers.loader.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Wallpapers extends SherlockActivity {

	GridView gv;
	/**
	 * Public and static so another screen can read the tapped item; it holds the last tapped grid
	 * entry.
	 */
	public static HashMap<String, String> selected_wall_map;
	Wallpaper_adapter w_adapter;
	Database_handler dh;
	ProgressBar progressBar1;

	Utils utl;
	Soap_functions sf;

	Ad_class ad;

	/**
	 * Kept as a field so onDestroy can cancel the fetch that onCreate starts.
	 */
	AsyncTask<Void, Void, Void> newWallpaperCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpappers);

		gv = (GridView) findViewById(R.id.gridView1);
		utl = new Utils(Wallpapers.this);

		// ad class instance
		ad = new Ad_class(Wallpapers.this, false);
		ad.adMobAddStart();

		// database
		dh = new Database_handler(this);

		// Progress
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// Hidden at start; only the Downloaded and Favorite tasks show it, while their database
		// reads run.
		progressBar1.setVisibility(View.GONE);

		sf = new Soap_functions();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> data, View v, int pos, long id) {
				// The intent below carries no extras, so the tapped item reaches the next screen
				// only through this static field, set before startActivity.
				selected_wall_map = (HashMap<String, String>) data.getItemAtPosition(pos);
				Intent startDetail = new Intent(Wallpapers.this, Wall_detail.class);
				startActivity(startDetail);
			}
		});

		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		// The count comes from the list the grid is built from, e.g. 120 maps gives "120 Ramazan
		// Wallpapers & sBackgrounds".
		getSupportActionBar().setSubtitle(Splash.wall_list.size() + " Ramazan Wallpapers & sBackgrounds");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bar));
		w_adapter = new Wallpaper_adapter(this, R.layout.wallpaper_list_item, Splash.wall_list, false);
		gv.setAdapter(w_adapter);

		// new wallpaper checking and asking for replacement.
		newWallpaperCheck = new AsyncTask<Void, Void, Void>() {
			// Starts empty and is replaced by the fetched list on the worker thread before
			// onPostExecute reads it.
			ArrayList<HashMap<String, String>> wallListNew = new ArrayList<HashMap<String, String>>();

			protected Void doInBackground(Void... params) {
				wallListNew = sf.getWallpaperOfRamazan();
				// Written on the worker thread right after the fetch; through Utils this becomes
				// ramazanWall.srl in the FileCache local cache.
				utl.writeDataToDisc("ramazanWall", wallListNew);
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Only a strictly larger count triggers the prompt: with 120 shown, a fetch of 125
				// asks the user, while 120 or fewer does nothing, even if the contents differ.
				if (wallListNew.size() > Splash.wall_list.size()) {
					// The static list is replaced before the user answers, so even after "No",
					// later reads of Splash.wall_list, such as the home button rebuilding the
					// grid, see the fetched list.
					Splash.wall_list = wallListNew;

					AlertDialog.Builder builder = new AlertDialog.Builder(Wallpapers.this);
					builder.setTitle("New Wallpaper found").setMessage("Do you want to refresh current list?" + "\n" + "There are new wallpapers of ramadan available.");
					builder.setPositiveButton("Yes! refresh it.", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The adapter is emptied and refilled map by map from the fetched
							// list, then the subtitle takes the new count.
							w_adapter.clear();
							for (HashMap<String, String> w_map : wallListNew) {
								w_adapter.add(w_map);
							}
							w_adapter.notifyDataSetChanged();
							getSupportActionBar().setSubtitle(wallListNew.size() + " Ramazan Wallpapers & sBackgrounds");
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.create();
					builder.show();
				}
			}
		}.execute();

	}

	/**
	 * Shuffles the main grid's list in place, then redraws the grid. It is Splash.wall_list unless
	 * the background check replaced that.
	 */
	public void arrangeRandomly() {
		Collections.shuffle(w_adapter.coverList);
		w_adapter.notifyDataSetChanged();
	}

	//search view
	SearchView searchView;

	public boolean onCreateOptionsMenu(Menu menu) {
		// Built with the action bar's themed context so the search field matches the bar's
		// styling.
		searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(final String query) {
				// search task
				new AsyncTask<Void, Void, Void>() {
					ProgressDialog pb;

					protected void onPreExecute() {
						super.onPreExecute();
						pb = new ProgressDialog(Wallpapers.this);
						pb.setMessage("Searching...");
						pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pb.show();
						// Reset on the UI thread before the worker runs; onPostExecute treats a
						// null result the same as an empty list.
						Splash.searchList = new ArrayList<HashMap<String, String>>();
					}

					protected Void doInBackground(Void... params) {
						// Single quotes are doubled before sending, so the query Ali's is passed
						// as Ali''s.
						Splash.searchList = sf.searchWallpapers(query.replace("'", "''"));
						return null;
					}

					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						pb.dismiss();
						// Search_result is opened with no extras; the results reach it only
						// through the static Splash.searchList.
						if (Splash.searchList != null && Splash.searchList.size() > 0) {
							startActivity(new Intent(Wallpapers.this, Search_result.class));
						} else
							showToast("No Wallpaper found that matches the given query");
					}
				}.execute();
				// Returning false lets the SearchView also run its default submit behaviour after
				// the task is started.
				return false;
			}

			public boolean onQueryTextChange(String newText) {
				return false;
			}

		});
		searchView.setQueryHint("Search " + getResources().getString(R.string.app_name));
		// Items are added by title with no id, and onOptionsItemSelected matches them by these
		// exact title strings, so a renamed title must be changed in both places.
		menu.add("Search").setIcon(R.drawable.ic_action_search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add("Sort").setIcon(R.drawable.ic_action_navigation_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Settings").setIcon(R.drawable.ic_setting).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Downloaded").setIcon(R.drawable.ic_download).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Favorite").setIcon(R.drawable.icon_fav_no).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Auto Background Changer").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;

		/// other menuItem is chosen
		if (item.getTitle().equals("Sort")) {
			arrangeRandomly();
		} else if (item.getTitle().equals("Settings")) {
			startActivity(new Intent(Wallpapers.this, Setting.class));
		} else if (item.getTitle().equals("Downloaded")) {
			new AsyncTask<Void, Void, Void>() {
				ArrayList<HashMap<String, String>> downloaded_list;

				protected void onPreExecute() {
					super.onPreExecute();
					// Shown before the worker thread reads the database and hidden again in
					// onPostExecute.
					progressBar1.setVisibility(View.VISIBLE);
				}

				protected Void doInBackground(Void... params) {
					downloaded_list = dh.getAllDownloads();
					return null;
				}

				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// An empty result still swaps in the empty adapter, so the grid clears and the
					// subtitle reads "0 Downloaded Wallpapers".
					if (downloaded_list.size() <= 0)
						showToast("No item in download list");
					gv.setAdapter(new Downloaded_adapter(Wallpapers.this, R.layout.wallpaper_list_item, downloaded_list));
					progressBar1.setVisibility(View.GONE);
					getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
					getSupportActionBar().setSubtitle(downloaded_list.size() + " Downloaded Wallpapers");
					// Enabling the up button is what lets the home case below restore the main
					// grid.
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				}
			}.execute();
		} else if (item.getTitle().equals("Favorite")) {
			new AsyncTask<Void, Void, Void>() {
				ArrayList<HashMap<String, String>> favorites_list;

				protected void onPreExecute() {
					super.onPreExecute();
					progressBar1.setVisibility(View.VISIBLE);
				}

				protected Void doInBackground(Void... params) {
					favorites_list = new ArrayList<HashMap<String, String>>();
					if (favorites_list != null) {
						// The list is replaced with whatever getAllFav returns.
						favorites_list = dh.getAllFav();
					}

					return null;
				}

				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (favorites_list.size() <= 0)
						showToast("No item in favorite list");
					gv.setAdapter(new Downloaded_adapter(Wallpapers.this, R.layout.wallpaper_list_item, favorites_list));
					progressBar1.setVisibility(View.GONE);
					getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
					getSupportActionBar().setSubtitle(favorites_list.size() + " Favorite Wallpapers");
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				}
			}.execute();

		} else if (item.getTitle().equals("Auto Background Changer")) {
			String packageName = "com.in.wallring.sheduler";
			PackageManager packageManager = getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity; in that case the store page for the package is opened instead.
			if (intent == null) {
				Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				startActivity(intentMarket);
			} else {
				startActivity(intent);
			}
		}
		/**
		 * This happens when the home button is pressed
		 */
		switch (item.getItemId()) {
		// Reached after Downloaded or Favorite enabled the up button. A fresh Wallpaper_adapter is
		// built over Splash.wall_list, which may by now hold the list from the background check.
		case android.R.id.home:
			getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
			getSupportActionBar().setSubtitle(Splash.wall_list.size() + " Ramazan Wallpapers & sBackgrounds");
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			w_adapter = new Wallpaper_adapter(Wallpapers.this, R.layout.wallpaper_list_item, Splash.wall_list, false);
			gv.setAdapter(w_adapter);
			b = true;
			break;

		default:
			// Title-matched items also land here, because menu.add(title) gives them no id, so
			// their return value comes from the superclass rather than from b.
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

	/**
	 * cancel(false) does not interrupt a fetch already running, so its disk write can still
	 * finish. AsyncTask then calls onCancelled instead of onPostExecute, so the refresh dialog is
	 * skipped.
	 */
	@Override
	protected void onDestroy() {
		// its dialog can't be shown once this screen is gone
		newWallpaperCheck.cancel(false);
		super.onDestroy();
	}

	/**
	 * Each back press counts toward the interstitial before the dialog appears.
	 * super.onBackPressed is never called, so the screen closes only through finish() when the
	 * user picks "Yes".
	 */
	public void onBackPressed() {
		// ad
		ad.startFullPageAd();

		AlertDialog.Builder builder = new AlertDialog.Builder(Wallpapers.this);
		builder.setTitle("Exit App !").setMessage("Close Application ?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create();
		builder.show();
	}

	///////////////////////////////////////////////////////////////////
	// other methods
	///////////////////////////////////////////////////////////////////
	// show toast
	public void showToast(String txt) {
		Toast.makeText(Wallpapers.this, txt, Toast.LENGTH_SHORT).show();
	}// showToast

}// Wall Activity
