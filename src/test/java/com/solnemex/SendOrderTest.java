/*
 * Each test gets a new MailServer for EMAIL and "secret1" in @Before, which is stopped in @After,
 * so the messages received belong to that test alone. orderTwoLines goes from home to search,
 * orders two items, drains the started intents and opens the order list. sent taps the send button
 * and the dialog's proceed button, waits for the success toast and returns the only message
 * received. profile stores a complete profile through ProfileTest.fill; tests that skip it or
 * change the password exercise the failure paths.
 */
package com.solnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.MailServer;

/**
 * Sending the order by e-mail, with the mail server stand-in; About Us; Live Invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTest {

	/**
	 * The profile's e-mail is also the server's only account, so it serves as both the login and
	 * the expected From address.
	 */
	static final String EMAIL = "ravi@srimotors.example";
	MailServer mail;

	@Before
	public void startMail() {
		// "secret1" is the one password the server accepts; profile() uses it and the
		// refused-login test deliberately does not.
		mail = new MailServer(EMAIL, "secret1");
	}

	@After
	public void stopMail() {
		mail.stop();
	}

	private static OrderSparesListScreen orderTwoLines() {
		Screens.tap(Screens.launchToHome(), R.id.selectsparesbtn);
		SearchListScreen search = Screens.follow();
		// Each search text must match exactly one item, since Screens.order waits for a one-row
		// list; quantities 2 and 4 reappear in the CSV.
		Screens.order(search, "12011", "2");
		Screens.order(search, "22870", "4");
		// Discards intents the order screens started, so the list screen is opened directly and
		// later nextStarted calls see only new starts.
		Screens.clearStarted();
		return Screens.open(OrderSparesListScreen.class);
	}

	private static void proceed(OrderSparesListScreen list) {
		Screens.tap(list, R.id.add2emaillist);
		// The send button only shows a dialog; its proceed button is what sends.
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.proceedemaildialogbtn));
	}

	private MimeMessage sent(OrderSparesListScreen list) {
		proceed(list);
		// The send runs off the main thread, so the test waits for the success toast instead of
		// idling once.
		Screens.idleUntil(() -> "Your Order successfully placed.".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one message, so a repeated send would fail here.
		assertEquals(1, mail.getReceivedMessages().length);
		return mail.getReceivedMessages()[0];
	}

	private static void profile() {
		ProfileTest.fill("Sri Motors", "Ravi", "9840012345", EMAIL, "secret1");
	}

	@Test
	public void aRetailOrderIsMailedAsCsvAndTheListClears() throws Exception {
		profile();
		OrderSparesListScreen list = orderTwoLines();
		MimeMessage message = sent(list);

		assertEquals(EMAIL, message.getFrom()[0].toString());
		assertEquals("sales@orders.example", message.getAllRecipients()[0].toString());
		assertEquals("Sri Motors order.", message.getSubject());
		MimeMultipart parts = (MimeMultipart) message.getContent();
		assertEquals("This is an email sent from Sri Motors\n\nWith regards,\nRavi\n9840012345",
				parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
		MimeBodyPart csv = (MimeBodyPart) parts.getBodyPart(1);
		assertEquals("Sri Motors.csv", csv.getFileName());
		// The searches matched short numbers, so the CSV holds the full part numbers 12011KTM and
		// 22870KTE in the order added; CRLF is normalised because MIME text may use it.
		assertEquals("Part Number,Part Description,Quantity,SOQ\n12011KTM,BRAKE SHOE SET,2,2\n22870KTE,CLUTCH CABLE,4,4\n",
				new String(csv.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n"));

		// After a good send the list is emptied, the stored total becomes "0.0" and no CSV named
		// after the shop is left in external storage.
		assertEquals(0, ((ListView) list.findViewById(R.id.lv_name)).getCount());
		assertEquals("0.0", Screens.prefs().getString("TOTALVALUE", null));
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "Sri Motors.csv").exists());
	}

	@Test
	public void aDealerOrderCarriesTheChosenClientsAddress() throws Exception {
		profile();
		// In dealer mode the subject, greeting, signature and file name come from the CLIENT*
		// keys, not the profile; commit writes synchronously, so the values are present before the
		// send.
		Screens.prefs().edit().putString("DEALERMODE", "Dealer").putString("CLIENTDEALERNAME", "Arun Motors")
				.putString("CLIENTUSERNAME", "Arun Motors").putString("CLIENTPHONE", "9840012345,0442345678")
				.putString("CLIENTADDRESS1", "12 Mount Road").putString("CLIENTADDRESS2", "Anna Salai")
				.putString("CLIENTCITY", "Chennai").putString("CLIENTDISTRICT", "Chennai")
				.putString("CLIENTSTATE", "Tamil Nadu").commit();
		MimeMessage message = sent(orderTwoLines());
		assertEquals("Arun Motors order.", message.getSubject());
		MimeMultipart parts = (MimeMultipart) message.getContent();
		// The body appends the address lines, with a comma after the city and "Dt.," after the
		// district, each on its own line.
		assertEquals("This is an email sent from Arun Motors\n\nWith regards,\nArun Motors\n9840012345,0442345678\n"
				+ "12 Mount Road\nAnna Salai\nChennai,\nChennaiDt.,\nTamil Nadu",
				parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
		assertEquals("Arun Motors.csv", parts.getBodyPart(1).getFileName());
	}

	@Test
	public void anIncompleteProfileShowsTheProfileDialogAndSendsNothing() {
		// No profile() call, so the profile is incomplete.
		OrderSparesListScreen list = orderTwoLines();
		proceed(list);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK leads to the Profile screen, while nothing is mailed and both lines stay listed.
		Screens.tap(dialog.findViewById(R.id.customdialogokbtn));
		assertEquals(Profile.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(0, mail.getReceivedMessages().length);
		assertEquals(2, ((ListView) list.findViewById(R.id.lv_name)).getCount());
	}

	@Test
	public void aRefusedLoginShowsItsDialogAndTheNextSendMailsEachLineOnce() throws Exception {
		// The server refuses this password, so the login fails.
		ProfileTest.fill("Sri Motors", "Ravi", "9840012345", EMAIL, "wrongpass");
		OrderSparesListScreen list = orderTwoLines();
		proceed(list);
		// The failure is reported from the background send, so the test waits for the dialog that
		// carries text.
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.customdialogtext) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("The order could not be sent. Check your profile.", ((TextView) dialog.findViewById(R.id.customdialogtext)).getText().toString());
		Screens.tap(dialog.findViewById(R.id.customdialogokbtn));
		assertEquals(Profile.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(2, ((ListView) list.findViewById(R.id.lv_name)).getCount());

		// With the password corrected, resending must list each line once, so the failed attempt
		// must not leave duplicate rows in the CSV.
		Screens.prefs().edit().putString("PASSWORD", "secret1").commit();
		MimeBodyPart csv = (MimeBodyPart) ((MimeMultipart) sent(list).getContent()).getBodyPart(1);
		assertEquals("Part Number,Part Description,Quantity,SOQ\n12011KTM,BRAKE SHOE SET,2,2\n22870KTE,CLUTCH CABLE,4,4\n",
				new String(csv.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n"));
	}

	@Test
	public void anEmptyListSaysNoOrdersFound() {
		profile();
		// A fresh list screen holds no lines, so the send stops at a toast.
		proceed(Screens.open(OrderSparesListScreen.class));
		assertEquals("No Orders found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	public void aboutUsShowsItsText() {
		Screens.tap(Screens.launchToHome(), R.id.aboutusbtn);
		AboutUs about = Screens.follow();
		WebView web = about.findViewById(R.id.webview);
		// The About Us page is loaded as data from the englishabout string, not from a URL.
		assertEquals(about.getString(R.string.englishabout), shadowOf(web).getLastLoadData().data);
	}

	@Test
	public void liveInvoiceLoadsTheSearchPage() {
		Screens.tap(Screens.launchToHome(), R.id.liveinvoicebtn);
		WebSearch search = Screens.follow();
		WebView web = search.findViewById(R.id.MyWebview);
		// Robolectric's WebView only records the URL, so this passes without reaching the page.
		assertEquals(Constants.ramsunsearchlink, shadowOf(web).getLastLoadedUrl());
	}
}
