/*
 * Two strings, text and color, with no behavior.
 */
package com.garlaren.mingjiu.bean;

public class MyService {

	public String text;

	public String color;
	
}
