/*
 * Serializable record of two strings, id and time.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class YHJBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String time;
	
}
