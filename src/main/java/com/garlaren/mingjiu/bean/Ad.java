/*
 * Five public string fields with no logic. The field set matches Banner's exactly.
 */
package com.garlaren.mingjiu.bean;

public class Ad {
	           
	public String img;
	public String id;
	public String url;
	public String group;
	public String priority;
	
}
