/*
 * Downloads an XML body as text, parses it into a DOM and reads element text out of it. Failures
 * come back as null or an empty string instead of as exceptions.
 */
package com.solnemex;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fetches an XML feed over HTTP and reads values out of its DOM.
 */
public class XMLfunctions {

	/**
	 * The body fetched from url as UTF-8 text, or null when it cannot be fetched.
	 */
	public static String getXML(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			connection.disconnect();
			// The bytes are always decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("XMLfunctions", "Could not fetch " + url, e);
			return null;
		}
	}

	/**
	 * The DOM of xml, or null when it does not parse.
	 */
	public static Document XMLfromString(String xml) {
		try {
			// A null xml, which getXML returns on failure, makes the StringReader throw. That
			// exception is caught below, so the result is null here too.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XMLfunctions", "XML parse error", e);
			return null;
		}
	}

	/**
	 * The text of the first child element of item named tag, or "" when it has none.
	 */
	public static String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants in document order, so the match may sit
		// deeper than a direct child. getTextContent joins all the text inside it.
		Node node = item.getElementsByTagName(tag).item(0);
		return node == null ? "" : node.getTextContent();
	}
}
