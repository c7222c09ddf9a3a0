package com.garlaren.mingjiu.bean;

import java.io.Serializable;

/**
 * Serializable step record of an int id, which reads 0 when unset, and five strings.
 */
public class CookBookStep implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	
	public String title;
	
	public String img;
	
	public String text;
	
	public String tool;
	
	public String food;
	
}
