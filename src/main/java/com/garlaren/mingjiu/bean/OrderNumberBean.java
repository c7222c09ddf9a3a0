/*
 * Five string fields, error, dfk, dfh, dsh and dpj, with no logic.
 */
package com.garlaren.mingjiu.bean;

public class OrderNumberBean {

	public String error;
	
	public String dfk;
	
	public String dfh;
	
	public String dsh;
	
	public String dpj;
	
}
