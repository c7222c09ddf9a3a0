/*
 * Holds three public string fields, tit, cnt and aid, and nothing else. Each starts as null until
 * assigned.
 */
package com.garlaren.mingjiu.bean;

public class ActivityBean {

	public String tit;
	
	public String cnt;
	
	public String aid;
	
}
