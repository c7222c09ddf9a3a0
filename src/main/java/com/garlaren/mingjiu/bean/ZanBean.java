/*
 * Holds the error and zan strings, with no logic.
 */
package com.garlaren.mingjiu.bean;

public class ZanBean {

	public String error;
	
	public String zan;
	
}
