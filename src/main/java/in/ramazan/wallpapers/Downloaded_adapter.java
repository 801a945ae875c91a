/*
 * Fills a grid cell for each wallpaper map. Each cell layout is inflated once and then reused. The
 * thumbnail at thumb_path is loaded by ImageLoader, which shows the loading drawable in the
 * meantime. The downloaded badge in the cell is always hidden.
 */
package in.ramazan.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import in.ramazan.wallpapers.loader.ImageLoader;
import in.ramazan.wallpapers.loader.MemoryCache;
import in.ramazan.wallpapers.loader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class  Downloaded_adapter extends ArrayAdapter<HashMap<String, String>> {
	
	Utils utl;
	private Activity activity;
	private ArrayList<HashMap<String, String>> coverList;
	ImageLoader imgLoader;
	Soap_functions sf;
	int loader = R.drawable.loading;
	MemoryCache memoryCache = new MemoryCache();

	public Downloaded_adapter(Activity a, int textViewResourceId,ArrayList<HashMap<String, String>> objects) {

		super(a, textViewResourceId, objects);
		coverList = objects;
		activity = a;
		imgLoader = new ImageLoader(a);
		utl = new Utils(activity);
		sf = new Soap_functions();
	}

	/**
	 * A recycled view arrives with its ViewHolder in the tag, so findViewById runs only when a new
	 * cell is inflated.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;

		if (v == null) {

			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.wallpaper_list_item, null);
			holder = new ViewHolder();

			holder.image = (ImageView) v.findViewById(R.id.wall_item_iv);
			holder.isDownloaded = (ImageView) v.findViewById(R.id.wall_item_downloded);
			v.setTag(holder);
		}

		else
			holder = (ViewHolder) v.getTag();

		HashMap<String, String> item = coverList.get(position);

		// A null entry leaves a recycled cell showing whatever it held before.
		if (item != null) {
			imgLoader.DisplayImage(item.get("thumb_path"), loader, holder.image);
			holder.isDownloaded.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Holds the two image views of one cell, so reusing the cell skips the lookups.
	 */
	public class ViewHolder {
		public ImageView isDownloaded;
		public ImageView image;
	}
}
