/*
 * Adapter that shows one wallpaper map per row. Each row displays the thumbnail from "thumb_path"
 * through ImageLoader and a marker that is visible only when a file keyed by Title_wid counts as
 * downloaded in Utils. Row views are recycled, with their two ImageViews cached in a ViewHolder
 * stored as the view's tag.
 */
package in.ramazan.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import in.ramazan.wallpapers.loader.ImageLoader;
import in.ramazan.wallpapers.loader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Wallpaper_adapter extends ArrayAdapter<HashMap<String, String>> {

	private Activity activity;
	ArrayList<HashMap<String, String>> coverList;
	ImageLoader imgLoader;

	int loader = R.drawable.loading;

	Utils utl;

	boolean isLoading = false;

	boolean isFromRecent = true;

	Soap_functions sf;

	public Wallpaper_adapter(Activity activity, int textViewResourceId,
			ArrayList<HashMap<String, String>> objects, boolean isFromRecent) {
		super(activity, textViewResourceId, objects);
		coverList = objects;
		this.activity = activity;
		imgLoader = new ImageLoader(activity);
		utl = new Utils(activity);
		sf = new Soap_functions();
		
		this.isFromRecent = isFromRecent;
		
		isLoading = true;
	}

	public class ViewHolder {
		public ImageView image, isDownloaded;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// A new view is inflated only when no recycled one is passed in; otherwise its holder
		// comes back from the tag set below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.wallpaper_list_item, null);
			holder = new ViewHolder();

			holder.image = (ImageView) v.findViewById(R.id.wall_item_iv);
			holder.isDownloaded = (ImageView) v
					.findViewById(R.id.wall_item_downloded);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		HashMap<String, String> item = coverList.get(position);

		// For a null entry the recycled view keeps the previous row's image and marker.
		if (null != item) {
			imgLoader.DisplayImage(item.get("thumb_path"), loader, holder.image);

			// Builds the same Title_wid key Wall_detail saves under: Title "Moon" with wid "12"
			// gives "Moon_12".
			String wall = item.get("Title") + "_" + item.get("wid");

			// Visibility is set in both branches because a recycled view may still carry the last
			// row's marker state.
			if (utl.isDownloaded(wall)) {
				holder.isDownloaded.setVisibility(View.VISIBLE);
			} else
				holder.isDownloaded.setVisibility(View.GONE);
		}

		return v;
	}

	public void showToast(String txt) {
		Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();
	}
}
