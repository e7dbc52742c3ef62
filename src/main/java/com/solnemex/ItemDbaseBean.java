/*
 * Carries the five text fields of one catalogue item. Every value stays a string, so nothing here
 * parses the MOQ or price as a number.
 */
package com.solnemex;

/**
 * One Row of the catalogue XML.
 */
public class ItemDbaseBean {

	private String id, material, description, moq, price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMOQ() {
		return moq;
	}

	public void setMOQ(String moq) {
		this.moq = moq;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
