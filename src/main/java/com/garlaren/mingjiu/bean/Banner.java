/*
 * Five string fields with no logic. IndexBean's banner and ad lists use its own nested Banner, not
 * this class.
 */
package com.garlaren.mingjiu.bean;

public class Banner {
	           
	public String img;
	public String id;
	public String url;
	public String group;
	public String priority;
	
}
