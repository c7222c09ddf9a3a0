/*
 * A text string with the ints full and use, both 0 until assigned.
 */
package com.garlaren.mingjiu.bean;

public class MyActivity {

	public String text;
	
	public int full;
	
	public int use;
	
}
