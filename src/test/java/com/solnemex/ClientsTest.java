/*
 * Runs the screens that download data, with FeedServer answering them: the ClientList and
 * ClientListScreen client lists and the catalogue update from the home screen. Each test gets a
 * new server. feedFrom swaps it for one that serves a chosen catalogue, or an empty folder that
 * makes downloads fail. The lists fill after their screens open, so checks first wait with
 * Screens.idleUntil.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FeedServer;

/**
 * Everything that downloads from the company's feed server: the two client lists and the
 * catalogue update. The feed server stand-in answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

	/**
	 * feedFrom replaces it during a test, so stopFeed always stops whichever server is current.
	 */
	FeedServer feed;

	@Before
	public void startFeed() throws Exception {
		feed = new FeedServer();
		feed.useAsProxy();
	}

	@After
	public void stopFeed() {
		feed.stop();
	}

	/** Serves the files under a new folder instead: the given catalogue, or nothing at all. */
	private void feedFrom(String catalogue) throws Exception {
		feed.stop();
		Path root = Files.createTempDirectory("feed");
		// With null the folder stays empty, so every request finds no file, and the failure tests
		// rely on that.
		if (catalogue != null) {
			Files.createDirectories(root.resolve("code"));
			Files.writeString(root.resolve("code/items_db.xml"), catalogue);
		}
		feed = new FeedServer(root);
		feed.useAsProxy();
	}

	private static ClientList openClientList() {
		// The preference is committed before launch, so the home screen already sees Dealer mode
		// when the button is tapped.
		Screens.prefs().edit().putString("DEALERMODE", "Dealer").commit();
		Screens.tap(Screens.launchToHome(), R.id.emailistbtn);
		ClientList clients = Screens.follow();
		ListView list = clients.findViewById(R.id.list);
		// The served list has four clients. The wait covers both the adapter being set and all
		// rows arriving.
		Screens.idleUntil(() -> list.getAdapter() != null && list.getCount() == 4);
		return clients;
	}

	@Test
	public void dealerPicksAClientFromTheDownloadedListAndMailsToIt() {
		ClientList clients = openClientList();
		ListView list = clients.findViewById(R.id.list);
		Screens.tapRow(list, 1);
		assertEquals("Bharath Auto Spares", Screens.text(clients, R.id.nametextView));
		assertEquals("4 Bazaar Street", Screens.text(clients, R.id.addresstextView));
		assertEquals("Salem", Screens.text(clients, R.id.citytextView));

		Screens.tap(clients, R.id.mailbtn);
		assertEquals(OrderSparesListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals("Bharath Auto Spares", Screens.prefs().getString("CLIENTDEALERNAME", null));
		assertEquals("9443012345", Screens.prefs().getString("CLIENTPHONE", null));
		// ClientList stores the literal NA for this client's second address line.
		assertEquals("NA", Screens.prefs().getString("CLIENTADDRESS2", null));
		assertEquals("Salem", Screens.prefs().getString("CLIENTDISTRICT", null));

		Screens.tapRow(list, 0);
		Screens.tap(clients, R.id.mailbtn);
		// For row 0, both of the client's numbers are stored in one string joined by a comma.
		assertEquals("9840012345,0442345678", Screens.prefs().getString("CLIENTPHONE", null));
	}

	@Test
	public void mailWithNoClientChosenAsksForOne() {
		ClientList clients = openClientList();
		Screens.clearStarted();
		Screens.tap(clients, R.id.mailbtn);
		assertEquals("Select a Dealer", ShadowToast.getTextOfLatestToast());
		// Without a selection, no client preference is written.
		assertEquals(null, Screens.prefs().getString("CLIENTDEALERNAME", null));
	}

	@Test
	public void sideIndexShowsOnlyClientsStartingWithTheLetter() {
		ClientList clients = openClientList();
		ListView side = clients.findViewById(R.id.sideIndex);
		ListView list = clients.findViewById(R.id.list);
		// Side index position 2 keeps the two clients whose names start with B, position 26
		// matches none, and position 0 brings back all four.
		Screens.tapRow(side, 2);
		assertEquals(2, list.getCount());
		assertEquals("Bharath Auto Spares", ((ClientData) list.getItemAtPosition(0)).name);
		assertEquals("Balaji Two Wheelers", ((ClientData) list.getItemAtPosition(1)).name);
		Screens.tapRow(side, 26);
		assertEquals(0, list.getCount());
		Screens.tapRow(side, 0);
		assertEquals(4, list.getCount());
	}

	@Test
	public void clientListScreenDownloadsShowsAndMailsTheSelectedClient() {
		ClientListScreen screen = Screens.open(ClientListScreen.class);
		Spinner spinner = screen.findViewById(R.id.spinner1);
		// The screen shows the first client by itself once the spinner is filled, so the wait
		// needs both a count of four and a non-empty name.
		Screens.idleUntil(() -> spinner.getCount() == 4 && Screens.text(screen, R.id.nametextView).length() > 0);
		assertEquals("Arun Motors", Screens.text(screen, R.id.nametextView));

		spinner.setSelection(3);
		Screens.idleUntil(() -> Screens.text(screen, R.id.nametextView).equals("Kaveri Automobiles"));
		// Empty phone and district values show as empty text on this screen, unlike the NA that
		// ClientList stores.
		assertEquals("", Screens.text(screen, R.id.phonetextView));
		assertEquals("", Screens.text(screen, R.id.districttextView));
		assertEquals("Karnataka", Screens.text(screen, R.id.statetextView));

		Screens.tap(screen, R.id.mailbtn);
		assertEquals(OrderSparesListScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals("Kaveri Automobiles", Screens.prefs().getString("CLIENTDEALERNAME", null));
		// CLIENTPHONE carries the mobile number, although the phone field shown above is empty.
		assertEquals("9845012345", Screens.prefs().getString("CLIENTPHONE", null));
		assertEquals("Mysuru", Screens.prefs().getString("CLIENTCITY", null));
	}

	@Test
	public void clientListsThatCannotBeDownloadedStayEmptyAndMailAsksForADealer() throws Exception {
		feedFrom(null);
		ClientListScreen screen = Screens.open(ClientListScreen.class);
		Spinner spinner = screen.findViewById(R.id.spinner1);
		// Waiting for the adapter ensures the failed download has finished before mail is tapped.
		Screens.idleUntil(() -> spinner.getAdapter() != null);
		Screens.tap(screen, R.id.mailbtn);
		assertEquals("Select a Dealer", ShadowToast.getTextOfLatestToast());

		// The CLIENTLISTINST preference is removed before ClientList opens, and that screen must
		// then also finish with an empty list.
		Screens.prefs().edit().remove("CLIENTLISTINST").commit();
		ListView list = Screens.open(ClientList.class).findViewById(R.id.list);
		Screens.idleUntil(() -> list.getAdapter() != null);
		assertEquals(0, list.getCount());
	}

	private static Dialog updateDialog(NewHomeScreen home) {
		Screens.tap(home, R.id.updatesparesbtn);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateReplacesTheItemDatabaseWithTheServersCatalogue() {
		NewHomeScreen home = Screens.launchToHome();
		Screens.tap(updateDialog(home).findViewById(R.id.updatesubmit));
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		Cursor rows = new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName();
		// The starting database holds five items, as updateWithoutNetworkSaysSo shows. After the
		// update, only the server's three remain, and column 2 of the first row is its material.
		assertEquals(3, rows.getCount());
		rows.moveToFirst();
		assertEquals("33100KWP", rows.getString(2));
	}

	@Test
	public void updateLeavesOutAnItemWithoutANumericIdAndAFailedUpdateSaysSo() throws Exception {
		String row = "<Row><ID>%s</ID><Material>%s</Material><Description>PART</Description>"
				+ "<M_O_Q>1</M_O_Q><MRP_Price>10.00</MRP_Price></Row>";
		// The two rows differ only in ID: 1 is numeric and kept, while B2 is not and is dropped,
		// which leaves one item.
		feedFrom("<Rows>" + String.format(row, "1", "A100") + String.format(row, "B2", "B200") + "</Rows>");
		NewHomeScreen home = Screens.launchToHome();
		Screens.tap(updateDialog(home).findViewById(R.id.updatesubmit));
		assertEquals(NewHomeScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(1, new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());

		// With the catalogue gone, the second update fails and the one stored item survives, so
		// this failed download does not empty the table.
		feedFrom(null);
		home = Screens.open(NewHomeScreen.class);
		Screens.tap(updateDialog(home).findViewById(R.id.updatesubmit));
		Screens.idleUntil(() -> "Spares could not be updated.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());
	}

	@Test
	public void updateWithoutNetworkSaysSo() {
		NewHomeScreen home = Screens.launchToHome();
		// After going offline, submit shows the no-network message and the five starting items
		// stay untouched.
		Screens.offline();
		Screens.tap(updateDialog(home).findViewById(R.id.updatesubmit));
		assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(5, new ItemDbaseRegistrationAdapter(RuntimeEnvironment.getApplication()).queryName().getCount());
	}
}
