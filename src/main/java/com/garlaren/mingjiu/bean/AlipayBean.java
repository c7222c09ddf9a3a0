/*
 * Holds two strings, error and post, with no behavior of its own.
 */
package com.garlaren.mingjiu.bean;

public class AlipayBean {

	public String error;
	
	public String post;
	
}
