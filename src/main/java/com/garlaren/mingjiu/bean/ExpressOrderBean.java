/*
 * Holds two strings, id and error, with no behavior.
 */
package com.garlaren.mingjiu.bean;

public class ExpressOrderBean {

	public String id;
	
	public String error;
	
}
