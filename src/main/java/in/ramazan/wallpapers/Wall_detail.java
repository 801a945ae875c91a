package in.ramazan.wallpapers;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import in.ramazan.wallpapers.loader.Ad_class;
import in.ramazan.wallpapers.loader.ImageLoader;
import in.ramazan.wallpapers.loader.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Wall_detail extends SherlockActivity {

	ImageView imageView_wall_detail, ImageView02;

	SearchView searchView;

	ProgressBar progressBar_wall_small;

	Database_handler dh;

	boolean isFav = false, isActionBarVisible = true;

	ImageButton imageButton_wall_detail_fav;

	ImageLoader imgLoader;

	int loader = R.drawable.loading;

	Soap_functions sf;

	LinearLayout ll_download, ll_setwall;

	Utils utl;

	Ad_class ad;

	int width, height;

	String downPath = "", imageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_detail);

		sf = new Soap_functions();
		utl = new Utils(this);
		dh = new Database_handler(this);

		width = Splash.screen_width;
		height = Splash.screen_height;

		ad = new Ad_class(Wall_detail.this, false);
		ad.adMobAddStartMediumRect();

		imageView_wall_detail = (ImageView) findViewById(R.id.imageView_wall_detail);
		ll_download = (LinearLayout) findViewById(R.id.ll_download);
		ll_setwall = (LinearLayout) findViewById(R.id.ll_setwall);

		ImageView02 = (ImageView) findViewById(R.id.ImageView02);
		progressBar_wall_small = (ProgressBar) findViewById(R.id.progressBar_wall_small);

		imageButton_wall_detail_fav = (ImageButton) findViewById(R.id.imageButton_wall_detail_fav);
		imageButton_wall_detail_fav
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (isFav) {
							dh.removeFavWall(Wallpapers.selected_wall_map
									.get("wid"));

							showToast("Removed from favorites");

							imageButton_wall_detail_fav
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.icon_fav_no));
							isFav = false;
						} else {
							dh.insertFavWall(Wallpapers.selected_wall_map);

							showToast("Added to favorites");

							imageButton_wall_detail_fav
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.icon_fav_yes));
							isFav = true;
						}
					}
				});

		if (dh.isFavWall(Wallpapers.selected_wall_map.get("wid"))) {
			imageButton_wall_detail_fav.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_fav_yes));
			isFav = true;
		} else {
			imageButton_wall_detail_fav.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_fav_no));
			isFav = false;
		}

		imgLoader = new ImageLoader(this);
		ImageView02.setVisibility(View.GONE);
		progressBar_wall_small.setVisibility(View.GONE);
		imageName = Wallpapers.selected_wall_map.get("Title") + "_"
				+ Wallpapers.selected_wall_map.get("wid");

		if (utl.isDownloaded(imageName)) {
			Drawable d = Drawable.createFromPath(utl.getFile(imageName)
					.getAbsolutePath());
			imageView_wall_detail.setAdjustViewBounds(true);
			imageView_wall_detail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView_wall_detail.setImageDrawable(d);

			ll_setwall.setVisibility(View.VISIBLE);
			ll_download.setVisibility(View.GONE);
		} else {
			dh.removeDownloads(Wallpapers.selected_wall_map.get("wid"));
			imgLoader.DisplayImage(
					Wallpapers.selected_wall_map.get("thumb_path"), loader,
					imageView_wall_detail);
			ll_setwall.setVisibility(View.GONE);
			ll_download.setVisibility(View.VISIBLE);

			imageView_wall_detail.setAdjustViewBounds(false);
			imageView_wall_detail.setMinimumHeight(height / 2);

			imageView_wall_detail.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		getSupportActionBar().setTitle(
				Wallpapers.selected_wall_map.get("Title"));
		getSupportActionBar().setSubtitle(
				Wallpapers.selected_wall_map.get("Descr"));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bar));

		ll_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ImageView02.setVisibility(View.VISIBLE);
				progressBar_wall_small.setVisibility(View.VISIBLE);

				ll_download.setVisibility(View.GONE);

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... arg0) {
						downPath = sf.getImageUrlToDownload(
								Wallpapers.selected_wall_map
										.get("original_path"), width, height);
						Bitmap bm = imgLoader.getBitmap(downPath);
						if (bm == null) {
							// "0" or an unreachable url: nothing to save or to set
							downPath = "";
							return null;
						}
						saveBitmap(bm, imageName);
						dh.insertDownloads(Wallpapers.selected_wall_map);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);

						ImageView02.setVisibility(View.GONE);
						progressBar_wall_small.setVisibility(View.GONE);

						if (downPath.length() == 0) {
							ll_download.setVisibility(View.VISIBLE);
							showToast("Download failed");
							return;
						}
						ll_setwall.setVisibility(View.VISIBLE);

						imageView_wall_detail
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						imageView_wall_detail.setAdjustViewBounds(true);

						imgLoader.DisplayImage(downPath, loader,
								imageView_wall_detail);
					}

				}.execute();
			}
		});

		ll_setwall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTask<Void, Void, Void>() {

					ProgressDialog pd;

					boolean isSet = false;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pd = new ProgressDialog(Wall_detail.this);
						pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
						pd.setMessage("Setting wallpaper please wait...");
						pd.show();
					}

					@Override
					protected Void doInBackground(Void... arg0) {
						WallpaperManager myWallpaperManager = WallpaperManager
								.getInstance(getApplicationContext());
						try {
							Bitmap bitmap = null;
							if (downPath.length() > 0) {
								bitmap = imgLoader.getBitmap(downPath);
							} else {
								// Downloaded earlier: load the saved file
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								try {
									FileInputStream in = new FileInputStream(utl.getFile(imageName));
									bitmap = BitmapFactory.decodeStream(in, null,
											options);
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							if (bitmap != null) {
								myWallpaperManager.setBitmap(bitmap);
								isSet = true;
							}
						} catch (IOException e) {
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						pd.dismiss();

						Toast.makeText(Wall_detail.this, isSet ? "set" : "Wallpaper not set",
								Toast.LENGTH_SHORT).show();

					}
				}.execute();
			}
		});

	}

	public void saveBitmap(Bitmap bm, final String imageName) {
		try {
			String mBaseFolderPath = utl.getBaseFolderPath();
			if (imageName.indexOf('/') >= 0
					|| imageName.indexOf(File.separatorChar) >= 0
					|| imageName.indexOf('\u0000') >= 0) {
				throw new IOException("Invalid image name: " + imageName);
			}
			String mFilePath = mBaseFolderPath + imageName + ".jpg";
			FileOutputStream stream = new FileOutputStream(mFilePath);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Wall_detail.this, imageName + " Saved",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			Log.e("Could not save", e.toString());
		}
	}

	public void share(View v) {
		String wall = Wallpapers.selected_wall_map.get("Title") + "_"
				+ Wallpapers.selected_wall_map.get("wid");

		if (utl.isDownloaded(wall)) {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			File fi = utl.getFile(wall);
			Uri screenshotUri = Uri.parse("file://" + fi.getAbsolutePath());

			sharingIntent.setType("image/jpeg");
			sharingIntent
					.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share image using"));
		} else
			showToast("Download Wallpaper before share...");
	}

	public void showHide(View v) {
		if (isActionBarVisible) {
			getSupportActionBar().hide();
			isActionBarVisible = false;
		} else {
			getSupportActionBar().show();
			isActionBarVisible = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(final String query) {
				new AsyncTask<Void, Void, Void>() {

					ProgressDialog pb;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pb = new ProgressDialog(Wall_detail.this);
						pb.setMessage("Searching...");
						pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pb.show();

						Splash.searchList = new ArrayList<HashMap<String, String>>();

					}

					@Override
					protected Void doInBackground(Void... v) {
						Splash.searchList = sf
								.searchWallpapers(query.replace("'", "''"));
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						pb.dismiss();
						if (Splash.searchList != null && Splash.searchList.size() > 0) {
							startActivity(new Intent(Wall_detail.this,
									Search_result.class));
						} else
							showToast("No Wallpaper found that matches the given query");
					}
				}.execute();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		searchView.setQueryHint("Search " + getResources().getString(R.string.app_name));
		menu.add("Search")
				.setIcon(R.drawable.ic_action_search)
				.setActionView(searchView)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add("Settings").setIcon(R.drawable.ic_setting)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals("Settings")) {
			startActivity(new Intent(Wall_detail.this, Setting.class));
		}

		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		ad.startFullPageAd();
		super.onBackPressed();
	}

	public void showToast(String txt) {
		Toast.makeText(Wall_detail.this, txt, Toast.LENGTH_SHORT).show();
	}
}
