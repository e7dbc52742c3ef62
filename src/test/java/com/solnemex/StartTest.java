/*
 * Tests the launch flow and the home screen. Robolectric starts each test with empty preferences
 * and an empty database, so a plain launch imports the bundled catalogue, while setting DOWNLOAD
 * first makes it go straight to home. The home checks tap a tile and read the next started intent;
 * nextStarted removes it, so several taps can be checked in a row.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchImportsTheBundledCatalogueThenOpensHome() {
		Screens.open(Screens.launcher());
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());

		// Columns are read by index (2, 3 and 6 of the first row), so a change in the table's
		// column order breaks these checks.
		Cursor rows = new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName();
		assertEquals(5, rows.getCount());
		rows.moveToFirst();
		assertEquals("12011KTM", rows.getString(2));
		assertEquals("BRAKE SHOE SET", rows.getString(3));
		assertEquals("YFT12011KTM", rows.getString(6));
	}

	@Test
	public void cancellingTheImportDialogStillOpensHomeOnceImported() {
		List<Runnable> held = new ArrayList<>();
		// Background tasks are collected rather than run, so the dialog is cancelled while the
		// import is still pending; running them afterwards shows home still opens once the import
		// ends.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Screens.open(Screens.launcher());
		ShadowDialog.getLatestDialog().cancel();
		held.forEach(Runnable::run);
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void laterLaunchOpensHomeWithoutImporting() {
		// With DOWNLOAD set to "URL", the launch skips the import and leaves the item table empty.
		Screens.prefs().edit().putString("DOWNLOAD", "URL").commit();
		Screens.open(Screens.launcher());
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(0, new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());
	}

	private static String opens(Activity home, int button) {
		Screens.tap(home, button);
		// The intent is removed from the queue, so each tap is matched to its own started
		// activity.
		return Screens.nextStarted().getComponent().getClassName();
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		NewHomeScreen home = Screens.open(NewHomeScreen.class);
		assertEquals(SearchListScreen.class.getName(), opens(home, R.id.selectsparesbtn));
		assertEquals(OrderSparesListScreen.class.getName(), opens(home, R.id.emailistbtn));
		assertEquals(Profile.class.getName(), opens(home, R.id.profilebtn));
		assertEquals(AboutUs.class.getName(), opens(home, R.id.aboutusbtn));
		assertEquals(WebSearch.class.getName(), opens(home, R.id.liveinvoicebtn));

		// In dealer mode the same order-list tile opens the client list instead.
		Screens.prefs().edit().putString("DEALERMODE", "Dealer").commit();
		assertEquals(ClientList.class.getName(), opens(home, R.id.emailistbtn));
	}

	@Test
	public void liveInvoiceWithoutNetworkToasts() {
		NewHomeScreen home = Screens.open(NewHomeScreen.class);
		// Going offline after the screen is open means the check made on tap sees no network.
		Screens.offline();
		Screens.tap(home, R.id.liveinvoicebtn);
		assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backShowsTheExitDialogWhichCanBeDismissedAndOtherKeysReachTheSystem() {
		NewHomeScreen home = Screens.open(NewHomeScreen.class);
		// onKeyDown is called directly, so this tests the activity's own key handling, not the
		// system's dispatch.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Screens.tap(dialog.findViewById(R.id.backbtn));
		assertFalse(dialog.isShowing());
		// Keys other than back return false, so the system still handles them.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
