/*
 * Three strings, error, url and name, with no behavior.
 */
package com.garlaren.mingjiu.bean;

public class PicBean {

	public String error;
	
	public String url;
	
	public String name;
	
}
