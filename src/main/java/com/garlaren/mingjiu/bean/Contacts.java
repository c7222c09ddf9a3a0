/*
 * Name and phone pair. The only constructor takes both values, so there is no no-argument
 * construction.
 */
package com.garlaren.mingjiu.bean;

public class Contacts {
	
	public String name;
	public String phone;
	
	public Contacts(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

}
