/*
 * Holds one client's name, two numbers and five address parts as plain strings. The database row
 * id is set afterwards by whoever reads the row, not by the constructor.
 */
package com.solnemex;

/**
 * One client of the dealer's client list, as stored by ClientListHandler.
 */
public class ClientListBean {

	/**
	 * Stays 0 for a bean built by the constructor. getAllContacts fills it from the row's _id
	 * column, and addContact ignores it because the table assigns ids itself.
	 */
	int id;
	String name, mobile, phoneNumber, address_line_1, address_line_2, city, district, state;

	public ClientListBean(String name, String mobile, String phoneNumber, String address_line_1,
			String address_line_2, String city, String district, String state) {
		this.name = name;
		this.mobile = mobile;
		this.phoneNumber = phoneNumber;
		this.address_line_1 = address_line_1;
		this.address_line_2 = address_line_2;
		this.city = city;
		this.district = district;
		this.state = state;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getAddress_line_1() {
		return address_line_1;
	}

	public String getAddress_line_2() {
		return address_line_2;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getState() {
		return state;
	}
}
