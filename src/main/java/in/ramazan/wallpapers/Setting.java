/*
 * Settings screen with three buttons: clear the file cache, delete all downloads and delete all
 * favorites. Each action does its work in an AsyncTask's doInBackground, so disk and database
 * access stay off the main thread. Button labels change in onPreExecute and onPostExecute, which
 * run on the main thread. The two delete actions first ask for confirmation in an AlertDialog. The
 * cache button shows the cache size, which calculateSize works out at start and again after each
 * clear.
 */
package in.ramazan.wallpapers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import in.ramazan.wallpapers.loader.Ad_class;
import in.ramazan.wallpapers.loader.FileCache;

public class Setting extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// dh, ad and fc must exist before any listener or calculateSize runs, because the
		// background tasks use them directly.
		dh=new Database_handler(Setting.this);
		ad=new Ad_class(Setting.this,false);
		fc=new FileCache(Setting.this);
		
		stng_btn_clear_chache=(Button) findViewById(R.id.stng_btn_clear_chache);
		// Called only after stng_btn_clear_chache is assigned, because its onPreExecute writes to
		// that button.
		calculateSize();
		stng_btn_clear_chache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label reads Deleting... during the clear, then Loading..., and finally Clear
				// cache with the new size once calculateSize has finished.
				AsyncTask<Void, Void, Void> as=new AsyncTask<Void, Void, Void>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						stng_btn_clear_chache.setText("Deleting...");
					}
					@Override
					protected Void doInBackground(Void... params) {
						fc.clear();
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						calculateSize();
					}
				};
				as.execute();
			}
		});
		stng_btn_clear_downloads=(Button) findViewById(R.id.stng_btn_clear_downloads);
		stng_btn_clear_downloads.setText("Delete All Downloads");
		
		stng_btn_clear_downloads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Setting.this);

				// set title
				alertDialogBuilder.setTitle("Delete All Downloads").setMessage("This will delete all Downloaded Data.");
				// set positive button: Yes message
				alertDialogBuilder.setPositiveButton("Yes dot it.",new DialogInterface.OnClickListener() {
									// Runs only on Yes. The database rows are removed first, then
									// fc.deleteAllData runs, both on the background thread.
									// Afterwards the label is restored and a toast is shown.
									public void onClick(DialogInterface dialog,int id) {
										
										AsyncTask<Void, Void, Void> as=new AsyncTask<Void, Void, Void>(){

											@Override
											protected void onPreExecute() {
												
												super.onPreExecute();
												stng_btn_clear_downloads.setText("Deleting...");
											}

											@Override
											protected Void doInBackground(Void... params) {
												dh.removeAllDownloads();
												fc.deleteAllData();
												return null;
											}

											@Override
											protected void onPostExecute(Void result) {
												super.onPostExecute(result);
												stng_btn_clear_downloads.setText("Delete All Downloads");
												showToast("Deleted...");
											}
										};as.execute();
									}
								});
				// set negative button: No message
				alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}});

				// create alert dialog
				alertDialogBuilder.create();

				// show it
				alertDialogBuilder.show();
			}
		});
		
		stng_btn_clear_favorites=(Button) findViewById(R.id.stng_btn_clear_favorites);
		stng_btn_clear_favorites.setText("Delete All Favorite");
		
		stng_btn_clear_favorites.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Setting.this);

				// set title
				alertDialogBuilder.setTitle("Delete All Favorite").setMessage("This will delete all Favorite Data.");
				// set positive button: Yes message
				alertDialogBuilder.setPositiveButton("Yes dot it.",new DialogInterface.OnClickListener() {
									// Same flow as for downloads, but only the favorites table is
									// emptied and no files are touched.
									public void onClick(DialogInterface dialog,int id) {
										
										AsyncTask<Void, Void, Void> as=new AsyncTask<Void, Void, Void>(){

											@Override
											protected void onPreExecute() {
												
												super.onPreExecute();
												stng_btn_clear_favorites.setText("Deleting...");
											}

											@Override
											protected Void doInBackground(Void... params) {
												dh.removeAllFav();
												return null;
											}

											@Override
											protected void onPostExecute(Void result) {
												super.onPostExecute(result);
												stng_btn_clear_favorites.setText("Delete All Favorite");
												showToast("Deleted...");
											}
										};as.execute();
									}
								});
				// set negative button: No message
				alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}});

				// create alert dialog
				alertDialogBuilder.create();

				// show it
				alertDialogBuilder.show();
			}
		});
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setSubtitle("Settings");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Short toast helper that the delete tasks call once they finish.
	 */
	public void showToast(String txt){
		Toast.makeText(Setting.this, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The up button finishes the screen first and then starts the full-page ad, the reverse of the
	 * order used in onBackPressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				ad.startFullPageAd();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * These fields are set in onCreate and then read by the listeners and tasks above.
	 */
	Database_handler dh;
	FileCache fc;
	Ad_class ad;
	Button stng_btn_clear_downloads;
	Button stng_btn_clear_favorites;
	Button stng_btn_clear_chache;
	/**
	 * Reads the cache size off the main thread and shows it on the cache button. The size field
	 * belongs to each task, so every call has its own value. If calls overlap, each one sets the
	 * label when it finishes, so the last to finish wins.
	 */
	public void calculateSize(){
		AsyncTask<Void, Void, Void> as=new AsyncTask<Void, Void, Void>(){
			String size="";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				stng_btn_clear_chache.setText("Loading...");
			}
			@Override
			protected Void doInBackground(Void... params) {
				size=fc.getCacheSize();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				stng_btn_clear_chache.setText("Clear cache "+size);
			}
			
		};
		as.execute();
	}
	/**
	 * The ad is started before super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		ad.startFullPageAd();
		super.onBackPressed();
	}
}
