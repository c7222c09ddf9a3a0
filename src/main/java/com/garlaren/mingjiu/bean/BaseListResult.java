/*
 * Generic wrapper pairing the scode and error strings with a list of T named types.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class BaseListResult<T> {
	
	public String scode;
	
	public String error;
	
	public List<T> types;

}
