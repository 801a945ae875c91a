/*
 * Gives the tests one shared wallpaper service per JVM and helpers that drive Robolectric as a
 * user would. start is the usual entry: it runs startService, builds Splash, waits with await for
 * its hand-off and opens the main grid with follow. follow consumes each started intent, so
 * successive calls see successive starts.
 */
package in.ramazan.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import wallpaperservice.WallpaperService;

/**
 * Plays the device for the tests and the start: the wallpaper service on loopback, activities
 * started the way the app starts them, background work waited for, menu items picked by title.
 */
public class AppRunner {
	public static File data;

	/** Starts the service once, on a copy of its data file, and points Soap_functions at it. */
	public static synchronized void startService() throws Exception {
		// The system property is the once-only guard: later calls in the same JVM, from any test
		// class, reuse the first service and its data file.
		if (System.getProperty("wallpapers.service") != null)
			return;
		// A temp copy lets tests append rows to the data without touching the file under stubs.
		data = File.createTempFile("wallpapers", ".txt");
		Files.copy(Paths.get("stubs/service/wallpapers.txt"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("wallpapers.service", new WallpaperService(0, data).url());
	}

	/** Runs the main thread's work until the condition holds, for ten seconds at most. */
	public static boolean await(BooleanSupplier condition) {
		// 400 rounds of 25 ms give the ten seconds; idling before each check means a condition met
		// by queued work returns without sleeping.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The activity that this one started, created and shown, or null when it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity removes the intent, so the next call sees the next start; an
		// implicit intent with no component gives null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null)
			return null;
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start and resume until it is visible, as a
			// launch would.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app from Splash and gives the main grid once Splash hands on to it. */
	public static Wallpapers start() throws Exception {
		startService();
		final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Wallpapers main = follow(splash);
		// Waiting on Splash.wall_list too means callers that read it or the grid find the
		// service's rows.
		await(() -> !Splash.wall_list.isEmpty());
		return main;
	}

	/** The item of the options menu with that title; ABS builds it on the window's panel. */
	public static MenuItem menuItem(Activity activity, String title) throws Exception {
		Window window = activity.getWindow();
		// getPanelState is reached by reflection on the window's runtime class; no panel state yet
		// means the menu was never built, so invalidateOptionsMenu and an idle build it before the
		// second try.
		Method panel = window.getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		panel.setAccessible(true);
		Object state = panel.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
		if (state == null) {
			activity.invalidateOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
			state = panel.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
		}
		Field menuField = state.getClass().getDeclaredField("menu");
		menuField.setAccessible(true);
		android.view.Menu menu = (android.view.Menu) menuField.get(state);
		for (int i = 0; i < menu.size(); i++) {
			// contentEquals matches any CharSequence title, such as a spanned one.
			if (title.contentEquals(menu.getItem(i).getTitle()))
				return menu.getItem(i);
		}
		return null;
	}

	/** Presses Up on the action bar; its item has the bar's title, as on the device. */
	public static void up(Activity activity) {
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);
		home.setTitle(activity.getActionBar().getTitle());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
	}

	/** Taps a dialog's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
	public static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs whatever the listener queued on the main looper before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the menu item with that title, as a tap on it does. */
	public static void pick(Activity activity, String title) throws Exception {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(activity, title));
	}
}
