/*
 * Checks the Profile screen. Valid details are saved and shown again when it reopens, and each
 * kind of invalid input brings up a dialog and saves nothing. The changedealer control toggles
 * DEALERMODE on every seventh tap.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen: its fields, their checks and the hidden dealer mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Opens a new Profile screen, fills all five fields and presses OK. The invalid cases use it.
	 */
	static Profile fill(String dealer, String user, String phone, String email, String password) {
		Profile profile = Screens.open(Profile.class);
		Screens.type(profile, R.id.et_dealername, dealer);
		Screens.type(profile, R.id.et_username, user);
		Screens.type(profile, R.id.et_phone, phone);
		Screens.type(profile, R.id.et_emailid, email);
		Screens.type(profile, R.id.et_passwword, password);
		Screens.tap(profile, R.id.btn_ok);
		return profile;
	}

	@Test
	public void validDetailsAreSavedAndLoadedAgain() {
		Screens.tap(Screens.launchToHome(), R.id.profilebtn);
		Profile profile = Screens.follow();
		Screens.type(profile, R.id.et_dealername, "Sri Motors");
		Screens.type(profile, R.id.et_username, "Ravi");
		Screens.type(profile, R.id.et_phone, "9840012345");
		Screens.type(profile, R.id.et_emailid, "ravi@srimotors.example");
		Screens.type(profile, R.id.et_passwword, "secret1");
		Screens.tap(profile, R.id.btn_ok);
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());

		// A new Profile instance must load every field back from what OK stored, the password
		// included.
		Profile again = Screens.open(Profile.class);
		assertEquals("Sri Motors", Screens.text(again, R.id.et_dealername));
		assertEquals("Ravi", Screens.text(again, R.id.et_username));
		assertEquals("9840012345", Screens.text(again, R.id.et_phone));
		assertEquals("ravi@srimotors.example", Screens.text(again, R.id.et_emailid));
		assertEquals("secret1", Screens.text(again, R.id.et_passwword));

		Screens.tap(again, R.id.btn_cancel);
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void invalidDetailsShowTheProfileDialogAndSaveNothing() {
		// Each row breaks one rule while the other fields stay valid: an empty dealer name, a
		// space in the phone, a nine-digit phone, an email without @, and a five-character
		// password.
		String[][] invalid = {
				{ "", "Ravi", "9840012345", "ravi@srimotors.example", "secret1" },
				{ "Sri Motors", "Ravi", "98400 1234", "ravi@srimotors.example", "secret1" },
				{ "Sri Motors", "Ravi", "984001234", "ravi@srimotors.example", "secret1" },
				{ "Sri Motors", "Ravi", "9840012345", "ravi.srimotors.example", "secret1" },
				{ "Sri Motors", "Ravi", "9840012345", "ravi@srimotors.example", "short" } };
		for (String[] values : invalid) {
			fill(values[0], values[1], values[2], values[3], values[4]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The dialog's OK button only closes it, and the next row opens a new Profile screen.
			Screens.tap(dialog.findViewById(R.id.customdialogokbtn));
			assertFalse(dialog.isShowing());
		}
		// PHONE serves as the sign that nothing was saved.
		assertNull(Screens.prefs().getString("PHONE", null));
	}

	private static void tapDealerSevenTimes() {
		// The current mode is read first, so the check after six taps works from any starting
		// mode, including none.
		String mode = Screens.prefs().getString("DEALERMODE", null);
		Profile profile = Screens.open(Profile.class);
		for (int i = 0; i < 6; i++) {
			Screens.tap(profile, R.id.changedealer);
		}
		assertEquals(mode, Screens.prefs().getString("DEALERMODE", null));
		// Only the seventh tap switches the mode.
		Screens.tap(profile, R.id.changedealer);
	}

	@Test
	public void sevenTapsSwitchBetweenRetailAndDealerMode() {
		tapDealerSevenTimes();
		// Starting with no mode set, the first seven taps enter Dealer mode, and the next seven go
		// back to Retail.
		assertEquals("Dealer", Screens.prefs().getString("DEALERMODE", null));
		assertEquals("Welcome to Dealer Mode", ShadowToast.getTextOfLatestToast());

		tapDealerSevenTimes();
		assertEquals("Retail", Screens.prefs().getString("DEALERMODE", null));
		assertEquals("Welcome to Retail Mode", ShadowToast.getTextOfLatestToast());
	}
}
