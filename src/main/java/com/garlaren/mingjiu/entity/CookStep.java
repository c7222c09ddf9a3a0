/*
 * Serializable holder of five public string fields, so it can travel in a Bundle.
 */
package com.garlaren.mingjiu.entity;

import java.io.Serializable;

public class CookStep implements Serializable {

	public String f;

	public String i;

	public String imgPath;

	public String t;

	public String to;

}
