/*
 * Shows the wallpaper maps held in Splash.searchList in a grid through Downloaded_adapter, under
 * an action bar with a subtitle and an up button. Tapping a cell stores its map in the static
 * Wallpapers.selected_wall_map and starts Wall_detail with no extras, so that static field is the
 * only hand-off. The back key starts a full-page ad before closing, while the up button closes
 * without it.
 */
package in.ramazan.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import in.ramazan.wallpapers.loader.Ad_class;

import java.util.HashMap;

public class Search_result extends SherlockActivity {
	
	Ad_class ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		ad =new Ad_class(Search_result.this,false);
		ad.adMobAddStart();
		GridView gv_result=(GridView) findViewById(R.id.gv_search);
		gv_result.setAdapter(new Downloaded_adapter(Search_result.this, R.layout.wallpaper_list_item, Splash.searchList));
		
		gv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> data, View v, int pos, long id) {
					// The map must be stored before startActivity, because the intent carries
					// nothing else that describes the choice.
					Wallpapers.selected_wall_map = (HashMap<String, String>) data.getItemAtPosition(pos);
					Intent startDetail=new Intent(Search_result.this, Wall_detail.class);
					startActivity(startDetail);
			}
		});
		
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Search Results...");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bar));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		ad.startFullPageAd();
		super.onBackPressed();
	}
}
