/*
 * Runs as a JUnit class so Robolectric can set up the device, then reads commands from standard
 * input until quit, end of input or the last screen closing. screens is a stack of activities: act
 * works on the top one, settle runs queued work and pushes or pops screens, and show prints the
 * top one's action bar, grid rows, clickable controls, open dialog and any new toast. main exits
 * with 0 only when that run succeeds.
 */
package in.ramazan.wallpapers;

import static in.ramazan.wallpapers.AppRunner.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.widget.SearchView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from Splash under Robolectric, which plays the phone, and takes a user's actions
 * as typed lines (see HELP), printing what the screen shows after each. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class Start {
	static final String HELP = "tap N | menu TITLE | click ID | search TEXT | yes | no | back | up | wait | quit";

	/**
	 * The top screen is the last element; after start only settle pushes, and it also pops
	 * finished screens.
	 */
	final List<Activity> screens = new ArrayList<Activity>();
	/**
	 * Toast count at the last show, so each toast prints once.
	 */
	int toasts;

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		screens.add(start());
		System.out.println("Commands: " + HELP);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; !screens.isEmpty() && (line = in.readLine()) != null;) {
			// The limit of 2 keeps spaces in the argument, so "menu Auto Background Changer"
			// passes the whole title; a blank line gives an empty command, which falls to the help
			// text.
			String[] words = line.trim().split("\\s+", 2);
			String arg = words.length > 1 ? words[1] : "";
			if (words[0].equals("quit"))
				return;
			String hint = act(screens.get(screens.size() - 1), words[0], arg);
			if (hint != null)
				System.out.println(hint);
			settle();
			show();
		}
	}

	/** Does one action on the screen; gives a hint when it can't be done. */
	String act(Activity screen, String command, String arg) throws Exception {
		switch (command) {
		case "tap":
			AdapterView<?> grid = find(screen.getWindow().getDecorView(), AdapterView.class);
			// The digits-only match rejects signs and blanks before parseInt runs; with 8 items, 8
			// is out of range and the hint reads "Give a position from 0 to 7."
			if (grid == null || !arg.matches("\\d+") || Integer.parseInt(arg) >= grid.getCount())
				return grid == null ? "No grid on this screen." : "Give a position from 0 to " + (grid.getCount() - 1) + ".";
			shadowOf(grid).performItemClick(Integer.parseInt(arg));
			return null;
		case "menu":
			if (menuItem(screen, arg) == null)
				return "No menu item \"" + arg + "\" here.";
			pick(screen, arg);
			return null;
		case "click":
			// getIdentifier gives 0 for an unknown name, which is checked before findViewById.
			int id = screen.getResources().getIdentifier(arg, "id", screen.getPackageName());
			View view = id == 0 ? null : screen.findViewById(id);
			// A view in the layout but hidden counts as absent, so clicks match what a user could
			// reach.
			if (view == null || !view.isShown())
				return "No view \"" + arg + "\" shown here.";
			view.performClick();
			return null;
		case "search":
			// Looking up the Search item first builds the options menu when it isn't built yet,
			// before the searchView field is read.
			if (menuItem(screen, "Search") == null)
				return "No search on this screen.";
			((SearchView) screen.getClass().getDeclaredField("searchView").get(screen)).setQuery(arg, true);
			// An empty query is still submitted; the hint only follows it.
			return arg.isEmpty() ? "Type the text after search." : null;
		case "yes":
		case "no":
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog == null || !dialog.isShowing())
				return "No dialog to answer.";
			answer(dialog, command.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			return null;
		case "back":
			screen.onBackPressed();
			return null;
		case "up":
			up(screen);
			return null;
		case "wait":
			return null;
		default:
			return "Commands: " + HELP;
		}
	}

	/** Lets background work finish, opens the screens the app started and closes finished ones. */
	void settle() throws InterruptedException {
		// 60 rounds of idling with 25 ms sleeps give workers about 1.5 s to post back.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		Activity top = screens.get(screens.size() - 1);
		// peek leaves the intent for follow to take; the outside-app branch takes it with
		// getNextStartedActivity so it isn't reported again.
		Intent next = shadowOf(top).peekNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(top.getPackageName())) {
			screens.add(follow(top));
			// Recursing settles the new screen too, which may itself start another.
			settle();
		} else if (next != null) {
			System.out.println("Opened outside the app: " + shadowOf(top).getNextStartedActivity());
		} else if (top.isFinishing()) {
			screens.remove(top);
		}
	}

	void show() {
		if (screens.isEmpty()) {
			System.out.println("The app is closed.");
			return;
		}
		Activity screen = screens.get(screens.size() - 1);
		ActionBar bar = ((SherlockActivity) screen).getSupportActionBar();
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + bar.getTitle() + " | " + bar.getSubtitle()
				+ (bar.isShowing() ? "" : " (action bar hidden)"));
		AdapterView<?> grid = find(screen.getWindow().getDecorView(), AdapterView.class);
		for (int i = 0; grid != null && i < grid.getCount(); i++) {
			HashMap<?, ?> item = (HashMap<?, ?>) grid.getItemAtPosition(i);
			// Children are indexed from the first visible position: with rows 4 onward shown, item
			// 6 is child 2, and items off screen give null.
			View row = grid.getChildAt(i - grid.getFirstVisiblePosition());
			String state = "not on screen";
			if (row != null) {
				ImageView image = (ImageView) row.findViewById(R.id.wall_item_iv);
				// Telling loading from loaded relies on the placeholder being created from
				// R.drawable.loading.
				state = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.loading ? "loading" : "image shown";
				if (row.findViewById(R.id.wall_item_downloded).isShown())
					state += ", downloaded";
			}
			System.out.println("  " + i + ": " + item.get("Title") + " (wid " + item.get("wid") + ") " + state);
		}
		StringBuilder controls = new StringBuilder();
		listControls(screen.getWindow().getDecorView(), controls);
		if (controls.length() > 0)
			System.out.println("  Controls:" + controls);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				if (dialog.getButton(which) != null && dialog.getButton(which).isShown())
					System.out.println("    [" + (which == DialogInterface.BUTTON_POSITIVE ? "yes" : "no") + "] " + dialog.getButton(which).getText());
			}
		}
		if (toasts < ShadowToast.shownToastCount())
			System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
	}

	/** The clickable views shown, by id name, with their text. */
	static void listControls(View view, StringBuilder out) {
		// Only views whose id comes from the app's own package are listed, so platform ids are
		// skipped; a grid is not listed itself, but its children are still walked.
		if (view.getId() > 0 && view.isShown() && view.isClickable() && !(view instanceof AdapterView)
				&& view.getContext().getPackageName().equals(view.getResources().getResourcePackageName(view.getId()))) {
			out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
			// A clickable container takes its label from the first TextView found inside it.
			TextView label = view instanceof TextView ? (TextView) view : find(view, TextView.class);
			if (label != null)
				out.append(" \"").append(label.getText()).append('"');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			listControls(((ViewGroup) view).getChildAt(i), out);
	}

	/**
	 * Depth-first, parent before children; gives the first match or null.
	 */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
