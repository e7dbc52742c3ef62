/*
 * Exercises the search screen, the order screen, the order list and the line edit screen against
 * the five-item catalogue present at start. Each test checks the order lines in
 * OrderSparesRegistrationAdapter and the running total kept in the TOTALVALUE preference. Every
 * test begins on the search screen opened from home. The item used throughout is 12011KTM at
 * 250.00, so each amount is the quantity times 250.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, order lines, the order list and its edit screen, on the catalogue the app imported.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	SearchListScreen search;

	@Before
	public void openSearch() {
		Screens.tap(Screens.launchToHome(), R.id.selectsparesbtn);
		search = Screens.follow();
	}

	/**
	 * The list is filtered after the text is typed, so the helper waits for the expected row count
	 * rather than checking at once.
	 */
	private void typeAndWait(String text, int rows) {
		Screens.type(search, R.id.searchfilter, text);
		Screens.idleUntil(() -> search.getListView().getCount() == rows);
	}

	private String material(int position) {
		return ((android.widget.TextView) Screens.row(search.getListView(), position).findViewById(R.id.material)).getText().toString();
	}

	@Test
	public void searchFiltersInEachModeAndReappliesTheTypedText() {
		assertEquals(5, search.getListView().getCount());
		typeAndWait("12", 1);
		assertEquals("12011KTM", material(0));

		// The opening mode leaves one of five rows for 12. Switching to the contains-part-number
		// mode re-runs the same text and finds three.
		Screens.tap(search, R.id.containspartnobtn);
		Screens.idleUntil(() -> search.getListView().getCount() == 3);

		Screens.tap(search, R.id.containdescriptionbtn);
		// Description mode re-applies 12 and matches nothing, then CLUTCH matches two
		// descriptions.
		Screens.idleUntil(() -> search.getListView().getCount() == 0);
		typeAndWait("CLUTCH", 2);
		assertEquals("13012KTM", material(0));
		assertEquals("22870KTE", material(1));

		// The statpartnobtn mode, applied to the CLUTCH still typed, matches no row.
		Screens.tap(search, R.id.statpartnobtn);
		Screens.idleUntil(() -> search.getListView().getCount() == 0);
	}

	@Test
	public void searchButtonsOpenAddedSparesAndTheModesList() {
		Screens.tap(search, R.id.add_record);
		assertEquals(AddSparesListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		Screens.tap(search, R.id.maillist);
		assertEquals(OrderSparesListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		// Once Dealer mode is set, the same button opens ClientList instead.
		Screens.prefs().edit().putString("DEALERMODE", "Dealer").commit();
		Screens.tap(search, R.id.maillist);
		assertEquals(ClientList.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	/** Taps the catalogue row of 12011KTM (250.00) and orders quantity on the order screen. */
	private OrderSparesScreen order(String quantity) {
		return Screens.order(search, "12011", quantity);
	}

	private static Cursor lines() {
		// The cursor is moved to its first row so callers can read columns at once: 2 description,
		// 3 material, 6 quantity, 7 amount and 8 comments.
		Cursor c = new OrderSparesRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName();
		c.moveToFirst();
		return c;
	}

	private static String total() {
		// Reads as 0.0 when no total has been written yet.
		return Screens.prefs().getString("TOTALVALUE", "0.0");
	}

	@Test
	public void orderingAnItemSavesALineAndGrowsTheTotal() {
		order("2");
		assertEquals(SearchListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		Cursor line = lines();
		assertEquals(1, line.getCount());
		assertEquals("12011KTM", line.getString(3));
		assertEquals("2", line.getString(6));
		// 2 x 250.00 gives 500.0, which also becomes the total because no line existed before.
		assertEquals("500.0", line.getString(7));
		assertEquals("500.0", total());

		OrderSparesListScreen list = Screens.open(OrderSparesListScreen.class);
		// The order list shows the total with an Rs. prefix.
		assertEquals("Rs.500.0", Screens.text(list, R.id.totalpurchasedamnt));
		ListView lines = list.findViewById(R.id.lv_name);
		assertEquals(1, lines.getCount());
	}

	@Test
	public void emptyQuantityIsRefusedAndResetClearsTheFields() {
		OrderSparesScreen screen = order("");
		assertEquals("Enter quantity.", ShadowToast.getTextOfLatestToast());
		// The refusal stores no line, and reset then empties both the typed quantity and the
		// comments.
		assertEquals(0, lines().getCount());
		Screens.type(screen, R.id.et_quantity, "4");
		Screens.type(screen, R.id.et_comments, "urgent");
		Screens.tap(screen, R.id.btn_reset);
		assertEquals("", Screens.text(screen, R.id.et_quantity));
		assertEquals("", Screens.text(screen, R.id.et_comments));
	}

	@Test
	public void reorderingGrowsTheStoredLine() {
		order("2");
		Screens.clearStarted();
		typeAndWait("12011", 1);
		Screens.tapRow(search.getListView(), 0);
		OrderSparesScreen screen = Screens.follow();
		Screens.type(screen, R.id.et_quantity, "3");
		Screens.type(screen, R.id.et_comments, "by Friday");
		Screens.tap(screen, R.id.btn_submit);
		Cursor line = lines();
		assertEquals(1, line.getCount());
		// The second order adds to the stored line instead of making a new one. 2 + 3 = 5 and 5 x
		// 250 = 1250.0, and the comment is replaced.
		assertEquals("5", line.getString(6));
		assertEquals("1250.0", line.getString(7));
		assertEquals("by Friday", line.getString(8));
		// The total moves by the line's change, from 500.0 to 1250.0, rather than adding 1250.0 to
		// the old 500.0.
		assertEquals("1250.0", total());
	}

	@Test
	public void backOnAReorderLeavesTheStoredLineAsItWas() {
		OrderSparesRegistrationAdapter adapter = new OrderSparesRegistrationAdapter(RuntimeEnvironment.getApplication());
		// The 76 filler rows go straight through the adapter and leave TOTALVALUE untouched. The
		// ordered line is therefore the 77th row stored, which queryAll(77) is expected to return.
		for (int i = 1; i < 77; i++) {
			adapter.insertDetails("0", "FILLER", "FILLER", "1", "1", "1", "1.0", "");
		}
		order("2");
		Screens.clearStarted();
		typeAndWait("12011", 1);
		Screens.tapRow(search.getListView(), 0);
		OrderSparesScreen screen = Screens.follow();
		Screens.type(screen, R.id.et_quantity, "9");
		// Back is sent straight to onKeyDown after quantity 9 is typed, and the line must keep 2
		// and 500.0.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		Cursor line = adapter.queryAll(77);
		line.moveToFirst();
		assertEquals("BRAKE SHOE SET", line.getString(2));
		assertEquals("12011KTM", line.getString(3));
		assertEquals("2", line.getString(6));
		assertEquals("500.0", line.getString(7));
		assertEquals("500.0", total());
	}

	@Test
	public void clearListEmptiesLinesAndTotal() {
		OrderSparesListScreen list = Screens.open(OrderSparesListScreen.class);
		Screens.tap(list, R.id.clearemaillist);
		// With no lines, clearing only shows a message.
		assertEquals("No Orders found to be deleted.", ShadowToast.getTextOfLatestToast());

		order("2");
		list = Screens.open(OrderSparesListScreen.class);
		Screens.tap(list, R.id.clearemaillist);
		assertEquals("Rs.0.0", Screens.text(list, R.id.totalpurchasedamnt));
		assertEquals(0, ((ListView) list.findViewById(R.id.lv_name)).getCount());
		assertEquals(0, lines().getCount());
		assertEquals("0.0", total());
	}

	private OrderSparesEditScreen editFirstLine() {
		Screens.clearStarted();
		OrderSparesListScreen list = Screens.open(OrderSparesListScreen.class);
		Screens.longPressRow(list.findViewById(R.id.lv_name), 0);
		return Screens.follow();
	}

	@Test
	public void updatingALineMovesTheTotalByTheQuantityChange() {
		order("2");
		OrderSparesEditScreen edit = editFirstLine();
		assertEquals("2", Screens.text(edit, R.id.et_quantity));
		Screens.type(edit, R.id.et_quantity, "5");
		Screens.tap(edit, R.id.btn_update);
		assertEquals(OrderSparesListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals("5", lines().getString(6));
		assertEquals("1250.0", lines().getString(7));
		// Changing quantity 2 to 5 recomputes the amount, 5 x 250 = 1250.0, and the total follows.
		// Lowering it to 1 later gives 250.0.
		assertEquals("1250.0", total());

		edit = editFirstLine();
		Screens.type(edit, R.id.et_quantity, "1");
		Screens.tap(edit, R.id.btn_update);
		assertEquals("250.0", lines().getString(7));
		assertEquals("250.0", total());
	}

	@Test
	public void updatingThePriceMovesTheTotalAndAFieldWithNoNumberIsRefused() {
		order("2");
		OrderSparesEditScreen edit = editFirstLine();
		Screens.type(edit, R.id.et_price, "300");
		Screens.tap(edit, R.id.btn_update);
		// With price 300 the amount becomes 2 x 300 = 600.0, and the total follows.
		assertEquals("600.0", lines().getString(7));
		assertEquals("600.0", total());

		edit = editFirstLine();
		Screens.type(edit, R.id.et_quantity, "");
		Screens.tap(edit, R.id.btn_update);
		// An empty quantity is refused, and neither the line nor the total changes.
		assertEquals("Enter quantity and price.", ShadowToast.getTextOfLatestToast());
		assertEquals("2", lines().getString(6));
		assertEquals("600.0", total());
	}

	@Test
	public void deletingALineRemovesItAndSubtractsIt() {
		order("2");
		// The total is set to 700.0 first so the check can tell subtraction from a reset: removing
		// the 500.0 line leaves 200.0.
		Screens.prefs().edit().putString("TOTALVALUE", "700.0").commit();
		Screens.tap(editFirstLine(), R.id.btn_delete);
		assertEquals(0, lines().getCount());
		assertEquals("200.0", total());
	}

	@Test
	public void singleItemShowsItsExtrasAndCancelGoesToSearch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSingleItemScreen.class)
				.putExtra("nameKeyName", "12011KTM").putExtra("priceKeyName", "250.00")
				.putExtra("descKeyName", "BRAKE SHOE SET");
		Screens.clearStarted();
		Activity single = Screens.open(intent);
		assertEquals("12011KTM", Screens.text(single, R.id.name_label));
		// The price extra is shown as passed, with an Rs. prefix and no reformatting.
		assertEquals("Rs.250.00", Screens.text(single, R.id.cost_label));
		assertEquals("BRAKE SHOE SET", Screens.text(single, R.id.description_label));
		Screens.tap(single, R.id.cancelorderbtn);
		assertEquals(SearchListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		// After the one start read above, nothing else is queued, so cancel starts only the search
		// screen.
		assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
