/*
 * Holds one client's name, phone numbers and address parts as public strings, which
 * ClientDataAdapter shows in list rows. The no-argument constructor leaves every field null.
 */
package com.solnemex;

public class ClientData {
	
	public String name;
	public String mobile;
	public String phone;
	public String address1;
	public String address2;
	public String city;
	public String district;
	public String state;
	
	public ClientData(){
		
	}
	
	public ClientData(String name, String mobile, String phone, String address1, String address2, String city, String district, String state){
		this.name = name;
		this.mobile = mobile;
		this.phone = phone;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.district = district;
		this.state = state;
	}
	
}
