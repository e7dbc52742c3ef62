/*
 * Builds the catalogue item list while a SAX parser walks the XML. A Row start opens a new bean,
 * the end of each field copies the collected text into it, and the Row end appends it. Read
 * getItemsList only after parsing has finished.
 */
package com.solnemex;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one ItemDbaseBean per Row element of the catalogue XML, filled from its ID, Material,
 * Description, M_O_Q and MRP_Price children.
 */
public class ItemDbaseXMLHandler extends DefaultHandler {

	private final ArrayList<ItemDbaseBean> itemsList = new ArrayList<ItemDbaseBean>();
	private ItemDbaseBean item;
	private final StringBuilder text = new StringBuilder();

	public ArrayList<ItemDbaseBean> getItemsList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing here leaves only the text since the latest start tag in the buffer, so the end
		// of a leaf field sees exactly its own content.
		text.setLength(0);
		if (qName.equals(SplashScreen.KEY_ITEM)) {
			item = new ItemDbaseBean();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several pieces, so each piece is appended rather
		// than stored.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Tags outside any Row are ignored, because no bean is open.
		if (item == null) {
			return;
		}
		String value = text.toString().trim();
		if (qName.equals(SplashScreen.KEY_ITEM)) {
			itemsList.add(item);
			item = null;
		} else if (qName.equals(SplashScreen.KEY_ID)) {
			item.setId(value);
		} else if (qName.equals(SplashScreen.KEY_MATERIAL)) {
			item.setMaterial(value);
		} else if (qName.equals(SplashScreen.KEY_DESC)) {
			item.setDescription(value);
		} else if (qName.equals(SplashScreen.KEY_MOQ)) {
			item.setMOQ(value);
		} else if (qName.equals(SplashScreen.KEY_PRICE)) {
			item.setPrice(value);
		}
	}
}
