/*
 * An error string plus a single BaseOrder named order.
 */
package com.garlaren.mingjiu.bean;

public class ScanOrderBean {

	public String error;
	
	public BaseOrder order;
	
}
