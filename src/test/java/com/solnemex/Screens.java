/*
 * Helpers wrap Robolectric so a test can reach each activity through the intent the app itself
 * started. nextStarted waits on the application's queue of started activities and removes the
 * head, open builds the activity that intent names, and follow chains the two. Input helpers
 * (type, tap, tapRow) idle the main looper after each action, so posted work has run before the
 * test checks anything. idleUntil is the shared wait loop for results that a background thread
 * posts back. The state the helpers share is that started-activity queue and the "myPrefs"
 * preferences.
 */
package com.solnemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Drives the app's screens as a user does: opens the activities it starts, types and taps.
 */
final class Screens {

	private Screens() {
	}

	static SharedPreferences prefs() {
		// Tests read and seed the app's settings here, under the preferences name "myPrefs".
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	/** Puts every network of the device in the DISCONNECTED state. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Runs the main looper until done holds, for work that a background thread posts back. */
	static void idleUntil(BooleanSupplier done) {
		// At most 300 rounds of idling plus a 20 ms sleep, about 6 seconds of sleep in all; a
		// condition that already holds returns at once without idling.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so a condition that turned true in the last round
		// still passes.
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	private static ShadowApplication application() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** The next activity the app started, waiting for it if it is still on its way. */
	static Intent nextStarted() {
		// peek only waits and leaves the intent queued; get then removes it, so the next call sees
		// the following start.
		idleUntil(() -> application().peekNextStartedActivity() != null);
		return application().getNextStartedActivity();
	}

	static void clearStarted() {
		// Each get removes one intent, so the empty loop drains the queue and later nextStarted
		// calls see only activities started after this.
		while (application().getNextStartedActivity() != null) {
		}
	}

	/** Creates, starts and resumes the activity that intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			// The class is loaded from the component's name, so the intent must be explicit; an
			// intent with no component fails here with a NullPointerException.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// The intent is handed to the activity, so it sees the extras the app put on it.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Opens the next activity the app started. */
	static <T extends Activity> T follow() {
		return open(nextStarted());
	}

	/** The manifest's MAIN/LAUNCHER intent for the app. */
	static Intent launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Launches the app from its launcher intent and follows it to the home screen. */
	static NewHomeScreen launchToHome() {
		// The launcher activity starts the home screen itself; if something else starts first, the
		// inferred cast fails with ClassCastException.
		open(launcher());
		return follow();
	}

	static View row(ListView list, int position) {
		// The adapter builds a fresh view with nothing to recycle, so the row need not be on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		// The item-click listener gets this row's view, position and id; the idle then runs
		// whatever it posted.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void longPressRow(ListView list, int position) {
		// Calls the long-click listener directly, which throws if the list has none, and unlike
		// tapRow this does not idle the looper.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
				list.getItemIdAtPosition(position));
	}

	/** On the search screen, finds text, taps the first row and orders quantity of it. */
	static OrderSparesScreen order(SearchListScreen search, String text, String quantity) {
		type(search, R.id.searchfilter, text);
		// Results arrive from a background thread, so the wait needs exactly one row: the text
		// must match a single item or the wait times out.
		idleUntil(() -> search.getListView().getCount() == 1);
		tapRow(search.getListView(), 0);
		// Tapping the row starts the order screen, which is opened from that started intent.
		OrderSparesScreen screen = follow();
		type(screen, R.id.et_quantity, quantity);
		tap(screen, R.id.btn_submit);
		return screen;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of every TextView under view, one a line. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Empty texts are skipped, so blank views add no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		// Depth-first in child order, so lines come out in layout order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
