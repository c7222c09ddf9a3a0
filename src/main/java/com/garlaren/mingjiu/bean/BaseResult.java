/*
 * Generic wrapper pairing the scode and error strings with a single T named user.
 */
package com.garlaren.mingjiu.bean;

public class BaseResult<T> {
	
	public String scode;
	
	public String error;
	
	public T user;

}
