/*
 * Drives the hand-added spares screens end to end through the Screens helpers. It adds two spares,
 * edits one, deletes the other and orders the one left, then checks what the order table and
 * TOTALVALUE hold. A second test checks the length rule the add screen applies before anything is
 * stored.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Spares added by hand, reached from the search screen's Add Record button.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSparesTest {

	/**
	 * Returns the list screen that submit opens, so callers must carry on with the returned
	 * instance and not the one passed in.
	 */
	private static AddSparesListScreen add(AddSparesListScreen list, String description, String material, String price) {
		Screens.tap(list, R.id.btn_register);
		AddSparesScreen screen = Screens.follow();
		Screens.type(screen, R.id.et_description, description);
		Screens.type(screen, R.id.et_material, material);
		Screens.type(screen, R.id.et_price, price);
		Screens.tap(screen, R.id.btn_submit);
		return Screens.follow();
	}

	private static String shown(ListView list, int position, int id) {
		return ((android.widget.TextView) Screens.row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void sparesAreAddedEditedDeletedAndOrdered() {
		Screens.tap(Screens.launchToHome(), R.id.selectsparesbtn);
		Screens.tap(Screens.follow(), R.id.add_record);
		AddSparesListScreen list = Screens.follow();
		list = add(list, "Mirror bracket", "MB100", "75");
		list = add(list, "Horn relay", "HR200", "40");
		ListView rows = list.findViewById(R.id.lv_name);
		assertEquals(2, rows.getCount());
		// Row 0 is the first spare added, so rows follow insertion order here.
		assertEquals("MB100", shown(rows, 0, R.id.ad_material));
		assertEquals("Mirror bracket", shown(rows, 0, R.id.ad_description));

		Screens.longPressRow(rows, 0);
		AddSparesEditScreen edit = Screens.follow();
		assertEquals("Mirror bracket", Screens.text(edit, R.id.et_description));
		Screens.type(edit, R.id.et_description, "Mirror bracket left");
		Screens.tap(edit, R.id.btn_update);
		list = Screens.follow();
		rows = list.findViewById(R.id.lv_name);
		assertEquals("Mirror bracket left", shown(rows, 0, R.id.ad_description));

		// Row 1 is the second spare, and delete on its edit screen leaves one row.
		Screens.longPressRow(rows, 1);
		Screens.tap(Screens.follow(), R.id.btn_delete);
		list = Screens.follow();
		rows = list.findViewById(R.id.lv_name);
		assertEquals(1, rows.getCount());

		Screens.tapRow(rows, 0);
		OrderSparesScreenManual order = Screens.follow();
		assertEquals("MB100", Screens.text(order, R.id.et_material));
		Screens.type(order, R.id.et_quantity, "3");
		Screens.tap(order, R.id.btn_submit);
		// The order line columns read here are 2 description, 3 material, 6 quantity and 7 amount.
		Cursor line = new OrderSparesRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName();
		assertEquals(1, line.getCount());
		line.moveToFirst();
		assertEquals("Mirror bracket left", line.getString(2));
		assertEquals("MB100", line.getString(3));
		assertEquals("3", line.getString(6));
		// The amount is quantity times price: 3 x 75 gives 225.0. With no earlier lines, the
		// running total equals it.
		assertEquals("225.0", line.getString(7));
		assertEquals("225.0", Screens.prefs().getString("TOTALVALUE", null));
	}

	@Test
	public void descriptionAndMaterialNeedFourCharacters() {
		AddSparesScreen screen = Screens.open(AddSparesScreen.class);
		// In each pair exactly one field has only three characters, the description in the first
		// pair and the material in the second. Both pairs must be refused with the same message.
		String[][] refused = { { "Nut", "M10X" }, { "Bolt", "M10" } };
		for (String[] values : refused) {
			Screens.type(screen, R.id.et_description, values[0]);
			Screens.type(screen, R.id.et_material, values[1]);
			Screens.tap(screen, R.id.btn_submit);
			assertEquals("Enter a valid Material or Model value.", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, new AddSparesRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());

		// The description field still holds the four-letter word from the last loop pass, so only
		// the material changes and the record is stored.
		Screens.type(screen, R.id.et_material, "M10X");
		Screens.tap(screen, R.id.btn_submit);
		assertEquals(1, new AddSparesRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());
	}
}
