package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/**
 * Stand-in for the mail server, which can't be had here: GreenMail's SMTP server on a free
 * loopback port. It holds one account, the one the run's profile uses, refuses other logins and
 * keeps what it receives. The JVM's mail.smtp.* properties, which Mail reads, point at it.
 */
public class MailServer {

	private final GreenMail greenMail;

	public MailServer(String email, String password) {
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.setUser(email, email, password);
		greenMail.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		System.setProperty("mail.smtp.starttls.enable", "false");
	}

	public MimeMessage[] getReceivedMessages() {
		return greenMail.getReceivedMessages();
	}

	public void stop() {
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		System.clearProperty("mail.smtp.starttls.enable");
		greenMail.stop();
	}
}
