/*
 * Builds a multipart email from the fields set on it and sends it over SMTP, by default with login
 * and STARTTLS. Set the recipients, sender, subject and body and add any attachment paths, then
 * call send. Each call starts a new mail session from these fields, so a Mail can be changed and
 * sent again.
 */
package com.solnemex;

import android.util.Log;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one message with attachments over SMTP, logging in as the user it is built with. The
 * server is mail.smtp.host and mail.smtp.port; a system property of the same name overrides each
 * setting, as does mail.smtp.starttls.enable.
 */
public class Mail {

	private final String user, password;
	/**
	 * Stays empty until setTo is called, and send then adds no recipient.
	 */
	private String[] to = new String[0];
	private String from, subject, body;
	private final ArrayList<String> attachments = new ArrayList<String>();

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addAttachment(String path) {
		attachments.add(path);
	}

	/**
	 * True when the server accepted the message.
	 */
	public boolean send() {
		Properties props = new Properties();
		props.put("mail.smtp.host", "smtp.gmail.com");
		props.put("mail.smtp.port", "587");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.putAll(System.getProperties());

		// The authenticator passes the constructor's user and password to the server when
		// mail.smtp.auth calls for a login.
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		try {
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			for (String address : to) {
				msg.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
			}
			msg.setSubject(subject);

			// The body text is always the first part, and attachments follow in the order they
			// were added.
			Multipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body);
			multipart.addBodyPart(text);
			for (String path : attachments) {
				MimeBodyPart attachment = new MimeBodyPart();
				// A path that cannot be read makes the whole send fail, so send returns false.
				attachment.attachFile(path);
				multipart.addBodyPart(attachment);
			}
			msg.setContent(multipart);

			Transport.send(msg);
			return true;
		} catch (Exception e) {
			Log.e("Mail", "Could not send the message", e);
			return false;
		}
	}
}
